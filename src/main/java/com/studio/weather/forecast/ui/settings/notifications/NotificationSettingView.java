/*
 * Receives the formatted morning, afternoon and status-bar information labels from the presenter.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import com.studio.weather.forecast.ui.base.ProgressView;

interface NotificationSettingView extends ProgressView {
    void setAfternoonTime(String afternoonTime);
    void setMorningTime(String morningTime);
    void setInformationOnStatusBar(String information);
}
