/*
 * Turns a geocoding JSON reply into a GeoPlace. buildGeoPlace parses the text with Gson into
 * ResultSearch and takes the first result. From that result's address components it derives a long
 * name with buildAddressName and a short region name with buildRegionName; whether the GPS
 * provider is on decides which becomes the full name. Coordinates come from the caller rather than
 * the reply and are stored as four-decimal strings. Each helper catches its own exceptions and
 * falls back to formatted_address or to null.
 */
package app.data;

import android.content.Context;

import com.studio.weathersdk.models.search.AddressComponent;
import com.studio.weathersdk.models.search.ResultSearch;
import com.studio.weathersdk.models.GeoPlace;
import com.studio.weathersdk.models.search.Components;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.utils.Logger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GeoPlaceParser {

    /**
     * Null input, or a JsonSyntaxException, gives null instead of throwing.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        try {
            Gson parser = new Gson();
            return parser.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds "<level-1 area>, <country>" in component order, e.g. [Bavaria (admin1), Germany
     * (country)] gives "Bavaria, Germany". Without an admin-1 component it gives just "Germany".
     * Any exception falls back to formatted_address.
     */
    private static String buildRegionName(AddressComponent addressLocation) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<Components> components = addressLocation.address_components;
            for (int i = 0; i < components.size(); i++) {
                Components addressComponent = components.get(i);
                if (addressComponent.types.contains("administrative_area_level_1")) {
                    stringBuilder.append(components.get(i).long_name);
                }
                if (addressComponent.types.contains("country")) {
                    if (stringBuilder.length() > 0) stringBuilder.append(", ");
                    stringBuilder.append(components.get(i).long_name);
                }
            }
            return stringBuilder.toString().trim();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return addressLocation.formatted_address;
    }

    /**
     * Only the first result is used. With no results, or when an exception was caught, it returns
     * null.
     */
    public static GeoPlace buildGeoPlace(Context context, String location, double latitude, double longitude) {
        try {
            GeoPlace myPlace = null;
            ResultSearch data = fromJson(location, ResultSearch.class);
            // If fromJson returned null for null or malformed JSON, reading data.results throws,
            // and the outer catch then returns null.
            if (data.results != null && !data.results.isEmpty()) {
                myPlace = new GeoPlace();
                String fullAddress = buildAddressName(data.results.get(0));
                String shortName = buildRegionName(data.results.get(0));
                String fullNameGps = "";
                // With GPS off, the short region name fills both fields; with it on, the full name
                // keeps the finer address parts.
                if (!WeatherUtils.isGpsEnabled(context)) {
                    fullNameGps = shortName;
                } else {
                    fullNameGps = fullAddress;
                }
                // Locale.US forces a dot as decimal separator whatever the device locale. With
                // #.0000, 48.856613 becomes 48.8566 and 0.5 becomes .5000, since the integer digit
                // is optional.
                DecimalFormat numFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
                numFormat.applyPattern("#.0000");
                myPlace.setLatitude(numFormat.format(latitude));
                myPlace.setLongitude(numFormat.format(longitude));
                myPlace.setFull_address_name(fullNameGps);
                myPlace.setShort_address_name(shortName);
            }
            return myPlace;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Joins long_name of every component after the first, comma separated: 12, Main St,
     * Springfield, USA gives Main St, Springfield, USA. One component gives an empty string; a
     * null list throws and falls back to formatted_address.
     */
    private static String buildAddressName(AddressComponent addressLocation) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<Components> components = addressLocation.address_components;
            for (int i = 1; i < components.size(); i++) {
                if (!stringBuilder.toString().isEmpty()) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(components.get(i).long_name);
            }
            return stringBuilder.toString().trim();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return addressLocation.formatted_address;
    }
}
