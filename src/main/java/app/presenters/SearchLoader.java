/*
 * Sends place-search requests through ApiCallback to the given SearchListener. Each call replaces
 * the loader field with a new callback carrying the query. The OpenStreetMap variant also sets
 * setOpenStreetMap(true) and calls the searchPlaces endpoint instead of geocode.
 */
package app.presenters;

import android.content.Context;

import app.listeners.SearchListener;
import app.weather.manager.WeatherManager;
import app.weather.network.ApiCallback;

public class SearchLoader {

    private final Context context;
    private final SearchListener listener;
    private ApiCallback loader;

    public SearchLoader(Context context, SearchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void searchPlaces(String query) {
        this.loader = new ApiCallback<>(context, listener);
        loader.setQuery(query);
        loader.enqueue(WeatherManager.getInstance().getWeatherService().geocode(query));
    }

    public void searchPlacesOsm(String query) {
        this.loader = new ApiCallback<>(context, listener);
        loader.setQuery(query);
        loader.setOpenStreetMap(true);
        loader.enqueue(WeatherManager.getInstance().getWeatherService().searchPlaces(query));
    }
}
