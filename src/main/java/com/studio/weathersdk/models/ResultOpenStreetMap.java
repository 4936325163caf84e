/*
 * Groups the places returned by one search into a single mutable list field.
 */
package com.studio.weathersdk.models;

import java.util.ArrayList;

/**
 * The Nominatim places of one search, as the search listeners receive them.
 */
public class ResultOpenStreetMap {

    public ArrayList<PlacesOSM> placesOSMArrayList;
}
