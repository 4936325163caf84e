/*
 * Collects the entries of a reply's results array into one list.
 */
package com.studio.weathersdk.models.search;

import java.util.List;

/**
 * Gson model of a Google-style geocode reply (forward search and reverse lookup): results[].
 */
public class ResultSearch {

    public List<AddressComponent> results;
}
