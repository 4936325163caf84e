/*
 * Lists the eight radar overlay kinds as constants, in this fixed order.
 */
package com.studio.weather.forecast.ui.radar.layers;

public enum RadarLayer {
    WIND,
    RAIN_SNOW,
    TEMPERATURE,
    CLOUDS,
    HUMIDITY,
    PRESSURE,
    WAVES,
    CURRENTS
}
