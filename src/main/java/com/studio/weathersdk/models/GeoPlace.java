/*
 * Holds one cached reverse-geocoding result as a greenDAO row: the coordinate pair as text plus a
 * full and a short place name. Because the coordinates are strings, two points match the same row
 * only when their formatted text is identical.
 */
package com.studio.weathersdk.models;

/**
 * Entity mapped to table "GEO_PLACE": a cached reverse-geocode name, keyed by the coordinates
 * formatted as "#.0000" strings.
 */
public class GeoPlace {

    private Long id;
    /**
     * These are formatted text, not numbers. A value formatted another way, such as "12.3" against
     * "12.3000", would not equal the stored one.
     */
    private String latitude;
    private String longitude;
    private String full_address_name;
    private String short_address_name;

    public GeoPlace() {
    }

    /**
     * Arguments follow GeoPlaceDao's column order: id, latitude, longitude, full name, short name.
     */
    public GeoPlace(Long id, String latitude, String longitude, String full_address_name, String short_address_name) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.full_address_name = full_address_name;
        this.short_address_name = short_address_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getFull_address_name() {
        return full_address_name;
    }

    public void setFull_address_name(String full_address_name) {
        this.full_address_name = full_address_name;
    }

    public String getShort_address_name() {
        return short_address_name;
    }

    public void setShort_address_name(String short_address_name) {
        this.short_address_name = short_address_name;
    }

}
