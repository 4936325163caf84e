package com.studio.weather.forecast.model;

/**
 * The measuring unit for pressure parameter.
 */
public enum PressureUnit {

    /**
     * Each constant passes its own name as the label.
     */
    mmHg("mmHg"),
    inHg("inHg"),
    hPa("hPa"),
    mBar("mBar");

    PressureUnit(String backendName) {
    }
}
