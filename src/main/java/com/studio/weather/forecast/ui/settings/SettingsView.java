/*
 * Text that the settings screen displays, set per item, on top of ProgressView's progress calls.
 */
package com.studio.weather.forecast.ui.settings;

import com.studio.weather.forecast.ui.base.ProgressView;

public interface SettingsView extends ProgressView {
    void showUpdateFrequency(String interval);

    void showDefaultLanguage(String defaultLanguage);

    void showLocationWeatherNews(String weatherNewsLocation);
}
