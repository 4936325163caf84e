/*
 * Callbacks the hourly presenter makes on its screen: the weather for the background and adapter,
 * the hour list, and a load failure.
 */
package com.studio.weather.forecast.ui.hourly;

import com.studio.weather.forecast.ui.base.ProgressView;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public interface HourlyView extends ProgressView {
    void showHourlyData(List<DataHour> hourList);
    void showWeather(WeatherEntity weather, String iconDescription);
    void showLoadError();
}
