/*
 * Lets the presenter set the precipitation-chance label text on the alerts screen.
 */
package com.studio.weather.forecast.ui.settings.alerts;

import com.studio.weather.forecast.ui.base.ProgressView;

public interface AlertsView extends ProgressView {
    void setPrecipitationText(String value);
}
