/*
 * Fields left out of the reply keep the default 0.0.
 */
package com.studio.weathersdk.models.search;

/**
 * Gson model of geometry.location: the result's coordinates.
 */
public class Location {

    public double lat;

    public double lng;
}
