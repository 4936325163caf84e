/*
 * Holds one place-search result as public fields; the two insert methods let a caller fill it from
 * a plain title or a latitude/longitude pair.
 */
package com.studio.weathersdk.models.search;

import java.util.ArrayList;

public class AddressComponent {

    public String formatted_address;

    public ArrayList<Components> address_components;

    public Geometry geometry;

    /**
     * Replaces any existing component list with a single entry whose long_name is the given title.
     */
    public void insertComponents(String custom_title){
        this.address_components = new ArrayList<>();
        Components components = new Components();
        components.long_name = custom_title;
        address_components.add(components);
    }

    public void insertLocation(double latitude, double longitude){
        this.geometry = new Geometry();
        Location location = new Location();
        location.lat = latitude;
        location.lng = longitude;
        this.geometry.location = location;
    }
}
