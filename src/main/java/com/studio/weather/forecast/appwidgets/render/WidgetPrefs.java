/*
 * Widget state kept in SharedPreferences through Prefs, keyed by widget id or address id. It holds
 * the address each widget shows and which widget is refreshing an address, which lets only that
 * widget show the refresh animation. It also holds the row-size flag. Two in-memory id lists mark
 * which widget lists should page forward on their next reload.
 */
package com.studio.weather.forecast.appwidgets.render;

import android.content.Context;

import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.utils.Prefs;
import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;

/**
 * Per-widget state: the address each widget shows, which widget is refreshing an address, and the
 * list row height flag. Values live in the app's SharedPreferences through Prefs.
 */
public class WidgetPrefs {

    /**
     * Widget ids (as strings) whose hourly or daily list moves to its next page on the next data
     * reload. The provider adds an id on a row tap, and the list factory removes it.
     */
    public static List<String> hourlyNextIds = Collections.synchronizedList(new ArrayList<>());
    /**
     * Same contract as hourlyNextIds, for the daily list. The synchronized wrapper makes a single
     * add, remove or contains atomic, but iterating either list still needs a lock on it.
     */
    public static List<String> dailyNextIds = Collections.synchronizedList(new ArrayList<>());

    public static long getAddressId(Context context, int widgetId) {
        // A widget that has never had an address stored reads back 0.
        return Prefs.getLong(context, "WIDGET_ADDRESS_ID_" + widgetId, 0L);
    }

    public static void setWidgetAddressId(Context context, int widgetId, long addressId) {
        Prefs.putLong(context, "WIDGET_ADDRESS_ID_" + widgetId, addressId);
    }

    /**
     * Returns the widget's address. When it is gone or inactive, the first visible address takes
     * its place and is stored for the widget. Null when there is no store or no address.
     */
    public static Address loadAddress(Context context, long addressId, int widgetId) {
        // The store comes from the WeatherManager singleton and can be null, for example before
        // the store is set up. Callers must handle a null result.
        AddressRepository repository = WeatherManager.getInstance().getLocalStore();
        if (repository == null) {
            return null;
        }
        Address address = repository.getAddress(addressId);
        // A missing address and an inactive one are handled the same way. Either way the widget
        // switches to the first visible address and keeps it from then on.
        if (address == null || !address.isActive()) {
            List<Address> addresses = repository.getVisibleAddresses();
            address = addresses.isEmpty() ? null : addresses.get(0);
            if (address != null) {
                setWidgetAddressId(context, widgetId, address.getId());
            }
        }
        return address;
    }

    /**
     * Records the widget whose refresh of the address is running. 0 (no valid widget id) means
     * none.
     */
    public static void markRefreshing(Context context, int widgetId, long addressId) {
        // One widget per address is tracked, so a later call for the same address replaces the
        // earlier widget id.
        Prefs.putInt(context, "WIDGET_REFRESHING_" + addressId, widgetId);
    }

    public static void stopRefreshing(Context context, long addressId) {
        Prefs.putInt(context, "WIDGET_REFRESHING_" + addressId, 0);
    }

    /**
     * Whether any widget is refreshing the address.
     */
    public static boolean isRefreshing(Context context, long addressId) {
        // Any non-zero stored id counts. The unset default of 0 means no widget is refreshing.
        return Prefs.getInt(context, "WIDGET_REFRESHING_" + addressId, 0) != 0;
    }

    /**
     * Whether this widget is the one refreshing the address.
     */
    public static boolean isRefreshing(Context context, int widgetId, long addressId) {
        // Example: with 17 stored for an address, widget 17 gets true and widget 5 gets false.
        // Widget id 0 always gets false, because of the first check.
        return isRefreshing(context, addressId) && Prefs.getInt(context, "WIDGET_REFRESHING_" + addressId, 0) == widgetId;
    }

    /**
     * Set from the height of the widget resized last. The list factories then use the large row
     * layouts.
     */
    public static void setHeightSufficient(Context context, boolean sufficient) {
        Prefs.putBoolean(context, "WIDGET_LARGE_ROWS", sufficient);
    }

    public static boolean isLargeWidget(Context context) {
        // A single app-wide flag, not per widget, so every widget's list rows follow the size of
        // whichever widget set it last.
        return Prefs.getBoolean(context, "WIDGET_LARGE_ROWS", false);
    }
}
