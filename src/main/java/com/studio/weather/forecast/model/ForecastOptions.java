package com.studio.weather.forecast.model;

public class ForecastOptions {

    /**
     * The jobs read days as hours and offset as minutes, so the defaults mean 6:00.
     */
    public int days = 6;
    public int offset = 0;

}
