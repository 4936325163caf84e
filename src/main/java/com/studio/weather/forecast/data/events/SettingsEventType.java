/*
 * Names the setting changes that listeners react to; each constant carries no data, so a listener
 * tells them apart by identity alone.
 */
package com.studio.weather.forecast.data.events;

/**
 * A changed setting, posted on the default EventBus inside an AppEvent; OPEN_NAV_MENU is posted
 * on its own.
 */
public enum SettingsEventType {
    TEMPERATURE_UNIT_CHANGED,
    PRESSURE_FORMAT_CHANGED,
    PRECIPITATION_FORMAT_CHANGED,
    WIND_SPEED_UNIT_CHANGED,
    DATE_FORMAT_CHANGED,
    TIME_FORMAT_CHANGED,
    OPEN_NAV_MENU
}
