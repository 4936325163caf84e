/*
 * Lists the kinds of change and selection events that TimedEvent carries.
 */
package app.weather.event;

public enum EventType {
    DATA_CHANGED,
    WEATHER_DATA_CHANGED,
    WEATHER_HOURLY_BY_TIME_DATA_CHANGED,
    ADDRESS_LIST_CHANGED,
    CURRENT_LOCATION_DATA_CHANGED,
    CURRENT_LOCATION_ENABLE,
    ADDRESS_SELECTED;
}
