/*
 * Reverse-geocodes a coordinate pair and delivers a GeoPlace. updateLocation stores the
 * coordinates and enqueues the reverseGeocode request with this object as the PlaceListener.
 * onPlaceResult turns the reply into a GeoPlace using those stored coordinates, saves it in the
 * local store, and notifies the result listener. Both outcomes end by calling releaseFor on the
 * shared WeatherManager.
 */
package app.presenters;

import android.content.Context;

import com.studio.weathersdk.models.GeoPlace;

import app.data.GeoPlaceParser;
import app.listeners.PlaceListener;
import app.listeners.PlaceListener.PlaceResultListener;
import app.weather.manager.WeatherManager;
import app.weather.network.ApiCallback;
import app.weather.store.AddressRepository;

public class GeoPlaceLoader implements PlaceListener {

    private final Context context;
    private final PlaceResultListener listener;
    private ApiCallback loader;
    /**
     * Kept for onPlaceResult, which formats these rather than coordinates from the reply. A second
     * updateLocation before the first reply arrives overwrites them.
     */
    private double latitude;
    private double longitude;
    private WeatherManager weatherManager;
    private AddressRepository database;


    public GeoPlaceLoader(Context context, PlaceResultListener listener) {
        this.context = context;
        this.listener = listener;
        // Ensure WeatherManager initialized
        WeatherManager.getInstance().ensureInit(context);
        this.weatherManager = WeatherManager.getInstance();
        this.database = weatherManager.getLocalStore();
    }

    public void updateLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.loader = new ApiCallback<>(context, this);
        loader.enqueue(weatherManager.getWeatherService().reverseGeocode(latitude, longitude));
    }

    @Override
    public void onPlaceResult(String address) {
        GeoPlace geoPlace = GeoPlaceParser.buildGeoPlace(context, address, latitude, longitude);
        if (database != null && geoPlace != null) {
            database.saveGeoPlace(geoPlace);
        }
        if (listener != null) {
            if (geoPlace != null) {
                listener.onPlaceFound(geoPlace);
            } else {
                // Reached when the reply has no result or buildGeoPlace threw.
                listener.onPlaceMissing("");
            }
        }
        // Here the release runs after the listener is told, whereas onPlaceError releases before
        // notifying.
        releaseCache();
    }

    @Override
    public void onPlaceError(String message) {
        releaseCache();
        if (listener != null) {
            listener.onPlaceMissing("");
        }
    }

    private void releaseCache() {
        if (weatherManager != null) {
            weatherManager.releaseFor(context);
        }
    }

}
