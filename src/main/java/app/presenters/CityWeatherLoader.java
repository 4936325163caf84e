/*
 * Loads city weather from an IP lookup, first getting an API key when none is stored in Prefs.
 * loadCachedOrFetch checks the API_KEY preference. If it is empty, it calls fetchApiKey, whose
 * success calls loadCachedOrFetch again; otherwise it enqueues getIpLookup and forwards the result
 * to the caller's listener. fallbackUsed allows one key refresh after a failed lookup, so a second
 * failure reaches the listener.
 */
package app.presenters;

import android.content.Context;

import app.listeners.CityWeatherListener;
import app.listeners.ForecastListener;
import app.weather.manager.WeatherManager;
import app.weather.network.ApiCallback;

import app.utils.Logger;
import app.utils.Prefs;

public class CityWeatherLoader {

    private final Context context;
    private final CityWeatherListener listener;
    private WeatherManager weatherManager;
    /**
     * Set by fetchApiKey and never cleared, so the refresh happens at most once per loader
     * instance.
     */
    private boolean fallbackUsed = false;
    private ApiCallback loader;

    public CityWeatherLoader(Context context, CityWeatherListener listener) {
        this.context = context;
        this.listener = listener;
        // Ensure WeatherManager initialized
        this.weatherManager = new WeatherManager();
        // This loader builds its own WeatherManager with new rather than getInstance, so its
        // services come from this instance's initServices call.
        this.weatherManager.initServices();
    }

    private String readApiKey(Context context) {
        return Prefs.getString(context, "API_KEY", "");
    }

    private void fetchApiKey() {
        fallbackUsed = true;
        this.loader = new ApiCallback<>(context, new ForecastListener() {
            @Override
            public void onApiKeyLoaded(String key) {
                // The key itself is only logged; loadCachedOrFetch reads API_KEY from Prefs again.
                Logger.log(key);
                loadCachedOrFetch();

            }

            @Override
            public void onApiKeyFailed(String message) {
                if (listener != null) {
                    listener.onCityWeatherFailed(message);
                }
            }
        });
        loader.enqueue(weatherManager.getWeatherService().getIpLocation());
    }

    public void loadCachedOrFetch() {
        String api = readApiKey(context);
        if (api.isEmpty()) {
            // No API key stored yet: request one first
            fetchApiKey();
            return;
        }
        this.loader = new ApiCallback<>(context, new CityWeatherListener() {
            @Override
            public void onCityWeather(String json, long addressId) {
                if (listener != null) {
                    listener.onCityWeather(json, addressId);
                }
            }

            @Override
            public void onCityWeatherFailed(String message) {
                if (!fallbackUsed) {
                    // Request a new API key once before giving up
                    fetchApiKey();
                    return;
                }
                // Second failure: surface error to listener
                if (listener != null) {
                    listener.onCityWeatherFailed(message);
                }
            }
        });
        loader.setEncoded(false);
        loader.enqueue(weatherManager.getWeatherService().getIpLookup(context));
    }

}
