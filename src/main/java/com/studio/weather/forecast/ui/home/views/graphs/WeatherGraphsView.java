/*
 * Callbacks used by the temperature graph presenter: first the full weather entity for an address,
 * then the per-day temperatures built from it.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import com.studio.weather.forecast.model.ForecastSettings;
import com.studio.weather.forecast.ui.base.ProgressView;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public interface WeatherGraphsView extends ProgressView{
    void showWeather(WeatherEntity weatherEntity);
    void showDailyTemps(List<ForecastSettings> temps);
}
