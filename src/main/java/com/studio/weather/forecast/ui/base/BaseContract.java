/*
 * Empty marker type that bounds BasePresenter's view parameter and that ProgressView extends.
 */
package com.studio.weather.forecast.ui.base;

public interface BaseContract {
}
