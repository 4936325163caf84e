/*
 * Holds one place from a JSON search reply as three fields that Gson fills; there are no setters,
 * so the fields are read-only here.
 */
package com.studio.weathersdk.models;

/**
 * Gson model of one item of the Nominatim /search?format=json array; lat and lon come as strings.
 */
public class PlacesOSM {

    private String display_name;

    private String lat;

    private String lon;

    public String getDisplay_name() {
        return display_name;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
