package com.studio.weather.forecast.model;

/**
 * The measuring unit for Precipitation parameter.
 */
public enum PrecipitationUnit {

    /**
     * Millimeter unit
     */
    mm("mm"),

    /**
     * Inch unit
     */
    in("in");

    /**
     * Each constant passes its own name, so name() yields the same text.
     */
    private PrecipitationUnit(String backendName) {
    }
}
