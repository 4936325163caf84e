/*
 * Callbacks a forecast screen implements to show either a missing location or a forecast.
 */
package com.studio.weather.forecast.ui.main;

import com.studio.weather.forecast.ui.base.ProgressView;

public interface ForecastView extends ProgressView {
    void showLocationNotFound();

    void showForecast(long locationId);
}
