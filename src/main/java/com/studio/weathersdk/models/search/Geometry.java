/*
 * Wraps the location object that carries a result's coordinates.
 */
package com.studio.weathersdk.models.search;

/**
 * Gson model of a geocode result's geometry.
 */
public class Geometry {

    public Location location;
}
