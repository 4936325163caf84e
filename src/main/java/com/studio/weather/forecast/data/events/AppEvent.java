/*
 * Event object carrying which setting changed.
 */
package com.studio.weather.forecast.data.events;

/**
 * Posted on the default EventBus by AppPreferences after a setting is written.
 */
public class AppEvent {

    /**
     * Subscribers switch on this value. It is final, so an event can be shared between subscribers
     * without changing.
     */
    public final SettingsEventType type;

    public AppEvent(SettingsEventType type) {
        this.type = type;
    }
}
