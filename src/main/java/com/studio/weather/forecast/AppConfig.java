/*
 * Holds the app's purchase flag as a constant.
 */
package com.studio.weather.forecast;

/**
 * Purchase state. There is no billing in this build, so the app is never paid for: isPro stays
 * false and nothing may set it.
 */
public final class AppConfig {

    public static final boolean isPro = false;

    /**
     * The private constructor keeps the class from being instantiated; it only carries constants.
     */
    private AppConfig() {
    }
}
