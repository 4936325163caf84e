/*
 * Mutable holder of time and interval values. The constructor sets hour, intervalMinutes and
 * durationMinutes, while minute, speed and index stay 0 until assigned.
 */
package com.studio.weather.forecast.model;

public class ForecastSettings {

    public int durationMinutes = 0;
    public int intervalMinutes = 0;

    public int minute = 0;
    public int hour = 0;

    public int count = 0;
    public int speed = 0;

    public int index;

    public ForecastSettings(int hour, int intervalMinutes, int durationMinutes) {
        this.hour = hour;
        this.intervalMinutes = intervalMinutes;
        this.durationMinutes = durationMinutes;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setCount(int count) {
    }
}
