package com.studio.weather.forecast.model;

/**
 * The measuring unit for Wind Speed.
 */
public enum WindSpeedUnit {


    /**
     * Kilometers per hour unit.
     */
    Kmh("Kmh"),

    /**
     * Miles per hour unit.
     */
    Mph("Mph"),

    /**
     * Metters per second unit.
     */
    Ms("Ms"),

    /**
     * Knots unit.
     */
    Knot("Knot"),

    /**
     * Feet per second unit.
     */
    Fts("Fts");

    /**
     * Each constant passes its own name, so name() gives the same text.
     */
    WindSpeedUnit(String backendName) {
    }
}
