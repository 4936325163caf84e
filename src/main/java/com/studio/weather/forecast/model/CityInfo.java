/*
 * Holds a city's name, country and numeric code, all set in the constructor and read through
 * getters. With no setters, an instance keeps those three values for its whole life.
 */
package com.studio.weather.forecast.model;

public class CityInfo {

    private String name;
    private String country;
    private int code;

    public CityInfo(String name, String country, int code, int userId) {
        this.name = name;
        this.country = country;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

}
