/*
 * Dialog operations that BaseActivity implements directly and BaseFragment forwards to its host
 * activity.
 */
package com.studio.weather.forecast.ui.base;

public interface ProgressView extends BaseContract {

    void dismissProgress();

    void showProgress();

    void showProgressMessage(String message);

    void showAlert(String message);
}
