// Stand-in for rxlocation's FusedLocation (Google Play services' fused provider is not on any host
// here): updates() asks android.location.LocationManager for fixes from the provider that matches the
// request's priority.
package com.patloew.rxlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Observable;

public class FusedLocation {
    private final RxLocation rxLocation;

    FusedLocation(RxLocation rxLocation) {
        this.rxLocation = rxLocation;
    }

    /**
     * High accuracy uses GPS, balanced and low power the network provider, no power the passive
     * one. Updates come on the main looper until the subscription is disposed; a missing permission
     * or provider is reported as an error.
     */
    public Observable<Location> updates(LocationRequest locationRequest) {
        return Observable.create(emitter -> {
            Context context = rxLocation.getContext();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) throw new IllegalStateException("No LocationManager");
            String provider;
            // One platform provider is picked per priority; the fused provider mixes GPS, network
            // and sensor data instead.
            switch (locationRequest.getPriority()) {
                case LocationRequest.PRIORITY_HIGH_ACCURACY:
                    provider = LocationManager.GPS_PROVIDER;
                    break;
                case LocationRequest.PRIORITY_NO_POWER:
                    provider = LocationManager.PASSIVE_PROVIDER;
                    break;
                default:
                    provider = LocationManager.NETWORK_PROVIDER;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    emitter.onNext(location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            // Only the interval and smallest displacement are passed on; the fastest interval,
            // update count and expiry in the request are ignored, which the fused provider
            // honours.
            manager.requestLocationUpdates(provider, locationRequest.getInterval(),
                    locationRequest.getSmallestDisplacement(), listener, Looper.getMainLooper());
            emitter.setCancellable(() -> manager.removeUpdates(listener));
        });
    }
}
