/*
 * Forwards progress and alert calls to the host BaseActivity, so a fragment and its activity share
 * one pair of dialogs. The host is captured in onAttach only when it is a BaseActivity. Otherwise
 * every forwarding method does nothing.
 */
package com.studio.weather.forecast.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.studio.weather.forecast.util.LanguageUtil;

public abstract class BaseFragment extends Fragment implements ProgressView {

    private BaseActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        // Locale is applied to the context before super.onAttach, matching the activity's
        // attachBaseContext order.
        LanguageUtil.applyLocale(context);
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.hostActivity = (BaseActivity) context;
            hostActivity.onAttached();
        }
    }

    @Override
    public void onDestroy() {
        // Because the dialogs are shared, a fragment being destroyed also closes any alert or
        // progress dialog the activity itself opened.
        if (hostActivity != null) {
        hostActivity.dismissAlert();
        }
        if (hostActivity != null) {
        hostActivity.dismissProgress();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Option menu contributions are off for every subclass unless it calls
        // setHasOptionsMenu(true) after this.
        setHasOptionsMenu(false);
    }

    public void dismissProgress() {
        if (hostActivity != null) {
            hostActivity.dismissProgress();
        }
    }

    public void showProgress() {
        if (hostActivity != null) {
        hostActivity.showProgress();
        }
    }

    public void showProgressMessage(String message) {
        if (hostActivity != null) {
            hostActivity.showProgressMessage(message);
        }
    }

    public void showAlert(String message) {
        if (hostActivity != null) {
            hostActivity.showAlert(message);
        }
    }

    /**
     * Returns null before onAttach or when the host is not a BaseActivity.
     */
    public BaseActivity getHostActivity() {
        return hostActivity;
    }

}
