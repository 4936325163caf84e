/*
 * Decides whether stored weather for an address can be reused or must be fetched, both for the
 * current forecast and for single hourly slots. Both paths read the local store through the shared
 * WeatherManager and answer from it when the data is usable. Otherwise they enqueue a forecast
 * request whose ApiCallback carries the address id, plus the timestamp for hourly slots. Except
 * when the local store is missing, each outcome notifies the listener and then calls releaseFor.
 * Current data is reused only if it is under 15 minutes old, in the current language, and within 2
 * km of the address.
 */
package app.presenters;

import android.content.Context;
import android.location.Location;

import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.data.WeatherUtils;
import app.listeners.AddressWeatherListener;
import app.weather.manager.WeatherManager;
import app.weather.network.ApiCallback;

import app.utils.Logger;

public class WeatherLoader {

    private final Context context;
    private final AddressWeatherListener listener;
    private ApiCallback loader;
    private WeatherManager weatherManager;


    public WeatherLoader(Context context, AddressWeatherListener listener) {
        this.context = context;
        this.listener = listener;
        // Ensure WeatherManager initialized
        WeatherManager.getInstance().ensureInit(this.context);
        this.weatherManager = WeatherManager.getInstance();
    }

    /**
     * addressId is both the key for getAddress and the id given to setLocationId.
     */
    public void loadWeather(double latitude, double longitude, long addressId) {
        if (weatherManager == null || weatherManager.getLocalStore() == null) {
            if (listener != null) {
                listener.onAddressWeatherFailed("", addressId);
            }
            return;
        }
        Address address = weatherManager.getLocalStore().getAddress(addressId);
        if (address == null) {
            if (listener != null) {
                listener.onAddressWeatherFailed("", addressId);
            }
            releaseCache();
            return;
        }

        WeatherEntity weather = address.getWeatherEntity();
        // A stored entity without current conditions counts as no data, which forces a fetch.
        boolean noData = weather == null || weather.getCurrently() == null;
        // Cached data is reused for 15 minutes
        boolean recent = !noData && System.currentTimeMillis() - weather.getUpdated() < 900000L;

        // Example: data updated 10 minutes ago (600000 ms, under 900000 ms), in the current
        // language and at the address's coordinates, is reused; at 16 minutes, or once isStale is
        // true, a fetch follows.
        if (recent && !isStale(address, weather)) {
            Logger.log("Use data in DB");
            if (listener != null) {
                // Passes an empty message because nothing was fetched; the data is the stored
                // entity.
                listener.onWeatherLoaded("", addressId);
            }
            releaseCache();
            return;
        }

        this.loader = new ApiCallback<>(context, new AddressWeatherListener() {
            @Override
            public void onWeatherLoaded(String json, long addressId) {
                if (listener != null) {
                    listener.onWeatherLoaded(json, addressId);
                }
                releaseCache();
            }

            @Override
            public void onAddressWeatherFailed(String json, long addressId) {
                if (listener != null) {
                    listener.onAddressWeatherFailed(json, addressId);
                }
                releaseCache();
            }
        });
        // setLocationId ties the request to this address; the inner listener forwards whatever id
        // ApiCallback passes back and then releases.
        loader.setLocationId(addressId);
        // Fetch with the current language
        loader.enqueue(weatherManager.getWeatherService().getForecast(
                latitude, longitude, WeatherUtils.getLanguage(context)));
    }

    /**
     * Like loadWeather, but for one hourly slot keyed by (addressId, timestamp). Freshness is
     * judged only by language, not by age.
     */
    public void loadWeatherAt(double latitude, double longitude, long addressId, long timestamp) {
        // Local store must be available
        if (weatherManager == null || weatherManager.getLocalStore() == null) {
            if (listener != null) listener.onAddressWeatherFailed("", addressId);
            return;
        }
        // Check local DB cache first
        WeatherEntity weatherEntity = weatherManager.getLocalStore().getHourlyWeatherByTime(addressId, timestamp);
        // String.valueOf turns a null language into the text null, which does not match a normal
        // language code, so such an entry is handled as a mismatch.
        if (weatherEntity != null && String.valueOf(weatherEntity.getLanguage()).equals(WeatherUtils.getLanguage(context))) {
            Logger.log("Use data in DB");
            if (listener != null) listener.onWeatherLoaded("", addressId);
            releaseCache();
            return;
        }
        // If cached data language differs, delete and refresh
        if (weatherEntity != null && !String.valueOf(weatherEntity.getLanguage()).equals(WeatherUtils.getLanguage(context))) {
            Logger.log("Must refresh weather data when language has been changed.");
            // Deleted before the request is sent, so if the fetch fails the slot is gone rather
            // than left in the old language.
            weatherManager.getLocalStore().deleteHourlyWeatherByTime(addressId, timestamp);
        }
        // Fetch from the network
        this.loader = new ApiCallback<>(context, new AddressWeatherListener() {
            @Override
            public void onWeatherLoaded(String json, long addressId) {
                if (listener != null) listener.onWeatherLoaded(json, addressId);
                releaseCache();
            }

            @Override
            public void onAddressWeatherFailed(String json, long addressId) {
                if (listener != null) listener.onAddressWeatherFailed(json, addressId);
                releaseCache();
            }
        });
        loader.setLocationId(addressId);
        // Unlike loadWeather, the callback also gets the slot timestamp.
        loader.setHourlyTime(timestamp);
        loader.enqueue(weatherManager.getWeatherService().getForecastAtTime(latitude, longitude, timestamp, WeatherUtils.getLanguage(context)));
    }

    /**
     * True when the stored language differs from getLanguage, or when the stored weather's
     * coordinates lie 2000 m or more from the address's. Example: a 0.02 degree latitude offset is
     * about 2.2 km and counts as stale, while 0.01 degree, about 1.1 km, does not. A null address
     * skips the distance test, and null weather data makes both tests false.
     */
    private boolean isStale(Address address, WeatherEntity weatherData) {
        if (weatherData != null && !String.valueOf(weatherData.getLanguage()).equals(WeatherUtils.getLanguage(context))) {
            Logger.log("Must refresh weather data when language has been changed.");
            return true;
        }
        boolean isBig = false;
        if (address != null && weatherData != null) {
            Location loc1 = new Location("");
            loc1.setLatitude(address.getLatitude());
            loc1.setLongitude(address.getLongitude());
            Location loc2 = new Location("");
            loc2.setLatitude(weatherData.getLatitude());
            loc2.setLongitude(weatherData.getLongitude());
            // Result in meters
            float distanceInMeters = loc1.distanceTo(loc2);
            if (distanceInMeters >= 2000) {
                Logger.log("distanceTo > 2km : " + distanceInMeters);
                isBig = true;
            }
        }
        return isBig;
    }

    private void releaseCache() {
        if (weatherManager != null) {
            weatherManager.releaseFor(context);
        }
    }

}
