/*
 * Holds one named part of an address, in long and short form, with its type tags.
 */
package com.studio.weathersdk.models.search;

import java.util.List;

/**
 * Gson model of one address_components[] item of a geocode result.
 */
public class Components {

    public String long_name;

    public String short_name;

    public List<String> types;
}
