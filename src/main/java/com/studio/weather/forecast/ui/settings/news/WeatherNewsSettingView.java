/*
 * Marker view type for the news settings screen; it adds nothing to ProgressView.
 */
package com.studio.weather.forecast.ui.settings.news;

import com.studio.weather.forecast.ui.base.ProgressView;

public interface WeatherNewsSettingView extends ProgressView {

}
