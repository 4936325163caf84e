package app.data;

import android.content.Context;

import com.studio.weathersdk.models.AddressLocation;
import com.studio.weathersdk.models.CurrentLocation;
import com.studio.weathersdk.models.GeoPlace;
import com.studio.weathersdk.models.search.Components;

import e.c.d.f_2;
import e.c.d.t;

import app.utils.JsonParser;
import app.utils.Logger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GeoPlaceParser {

    /**
     * Null input, or a parse exception of type t, gives null instead of throwing.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        try {
            f_2 parser = new f_2();
            JsonParser.ClassType type = new JsonParser.ClassType(classOfT);
            return parser.a(json, type);
        } catch (t e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds "<level-1 area>, <country>" in component order, e.g. [Bavaria (admin1), Germany
     * (country)] gives "Bavaria, Germany". Without an admin-1 component the leading comma stays:
     * ", Germany". Any exception falls back to formatted_address.
     */
    private static String buildRegionName(AddressLocation addressLocation) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<Components> components = addressLocation.address_components;
            for (int i = 0; i < components.size(); i++) {
                Components addressComponent = components.get(i);
                if (addressComponent.types.contains("administrative_area_level_1")) {
                    stringBuilder.append(components.get(i).long_name);
                }
                if (addressComponent.types.contains("country")) {
                    stringBuilder.append(", ");
                    stringBuilder.append(components.get(i).long_name);
                }
            }
            return stringBuilder.toString().trim();
        } catch (Exception e) {
            Logger.error(e);
        }
        return addressLocation.formatted_address;
    }

    /**
     * Only the first result is used. With no results it returns an empty GeoPlace, not null; null
     * means an exception was caught.
     */
    public static GeoPlace buildGeoPlace(Context context, String location, double latitude, double longitude) {
        try {
            GeoPlace myPlace = new GeoPlace();
            CurrentLocation data = JsonParser.fromJson(location, CurrentLocation.class);
            if (data.results != null && !data.results.isEmpty()) {
                String fullAddress = buildAddressName(data.results.get(0));
                String shortName = buildRegionName(data.results.get(0));
                String fullNameGps = "";
                // GPS off shows the shorter region name; GPS on shows the full component list.
                if (!WeatherUtils.isGpsEnabled(context)) {
                    fullNameGps = shortName;
                } else {
                    fullNameGps = fullAddress;
                }
                // Locale.US keeps "." as the separator. "#.0000" gives four decimals: 10.123456
                // becomes "10.1235", and 0.5 becomes ".5000" with no leading zero.
                DecimalFormat numFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
                numFormat.applyPattern("#.0000");
                myPlace.setLatitude(numFormat.format(latitude));
                myPlace.setLongitude(numFormat.format(longitude));
                myPlace.setFull_address_name(fullNameGps);
                myPlace.setShort_address_name(shortName);
            }
            return myPlace;
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Skips component 0 and joins the rest with ", ": [a, b, c] gives "b, c", and a single
     * component gives "". A null list falls back to formatted_address.
     */
    private static String buildAddressName(AddressLocation addressLocation) {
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
            Logger.error(e);
        }
        return addressLocation.formatted_address;
    }
}
