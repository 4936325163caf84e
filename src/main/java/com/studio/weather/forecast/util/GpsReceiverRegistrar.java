/*
 * Keeps one static GPSStateReceiver registered for location provider changes, replacing the
 * previous receiver on each register call.
 */
package com.studio.weather.forecast.util;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.studio.weather.forecast.receivers.GPSStateReceiver;

public class GpsReceiverRegistrar {

    // The receiver registered last, so it can be unregistered before registering again
    private static GPSStateReceiver gpsStateReceiver;

    public static void register(@NonNull final Context context) {
        try {
            // Unregistering first means repeated calls do not stack receivers; the old one is
            // dropped before the new one is registered.
            unregister(context);
            final GPSStateReceiver receiver = new GPSStateReceiver();
            final IntentFilter filter =
                    new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            // Stored only after registration succeeds, so a failed register leaves the field null.
            gpsStateReceiver = receiver;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void unregister(@NonNull final Context context) {
        try {
            final GPSStateReceiver receiver = gpsStateReceiver;
            if (receiver != null) {
                // Cleared before unregistering, so a receiver that fails to unregister is not
                // tried again.
                gpsStateReceiver = null;
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
