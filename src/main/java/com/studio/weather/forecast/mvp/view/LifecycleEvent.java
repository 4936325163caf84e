/*
 * The lifecycle stages that LifecycleDispatcher maps to BaseMvpView hook methods.
 */
package com.studio.weather.forecast.mvp.view;

public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
