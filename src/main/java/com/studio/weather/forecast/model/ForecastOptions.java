/*
 * Hour-and-minute pair that the notification jobs read to place their daily window.
 */
package com.studio.weather.forecast.model;

public class ForecastOptions {

    /**
     * The defaults mean 6:00.
     */
    public int hours = 6;
    public int minutes = 0;

}
