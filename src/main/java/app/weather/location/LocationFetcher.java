/*
 * Turns the device's position into the stored current-location address and reports that address's
 * id, or a failure, through AddressIdCallback. When the network and GPS are both available,
 * requestLocation takes one live high-accuracy fix under a 15-second timeout and caches it in
 * Prefs. Otherwise it reuses the cached coordinates or hands over to CityWeatherLoader.
 * resolveAddress looks for a GeoPlace stored under the coordinates rounded to four decimals, and
 * only then reverse-geocodes through GeoPlaceLoader. Results come back through onPlaceFound and
 * onPlaceMissing, and saveAddress writes the address and reports its id.
 */
package app.weather.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.LocationRequest;
import com.patloew.rxlocation.RxLocation;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.GeoPlace;

import app.data.WeatherUtils;
import app.listeners.CityWeatherListener;
import app.listeners.PlaceListener;
import app.presenters.CityWeatherLoader;
import app.presenters.GeoPlaceLoader;
import app.utils.Logger;
import app.utils.NetworkUtils;
import app.utils.Prefs;
import app.weather.manager.WeatherManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationFetcher implements CityWeatherListener, PlaceListener.PlaceResultListener {

    private final Context appContext;
    /**
     * Read by the timeout runnable and by the result callbacks; while it is true, requestLocation
     * returns at once.
     */
    private volatile boolean inProgress = false;
    private io.reactivex.disposables.Disposable subscription;
    private AddressIdCallback callback;
    private Handler handler;
    private WeatherManager sdk;
    /**
     * The coordinates used by resolveAddress and saveAddress, set from each live fix or from the
     * cache.
     */
    private Location lastLocation;

    // Cancels the pending location request if no result arrived in time.
    private Runnable timeoutTask = () -> {
        Logger.log("End timeout");
        Logger.log("Disposable: " + subscription.isDisposed());
        // Acts only while a request is still pending, so a result that has already cleared
        // inProgress makes the timeout do nothing.
        if (inProgress) {
            if (subscription != null) {
                subscription.dispose();
                inProgress = false;
                if (callback != null) callback.onError(new NullPointerException(""));
            }
        }
    };

    public LocationFetcher(final Context appContext, AddressIdCallback callback) {
        this.appContext = appContext;
        this.callback = callback;
        // new Handler() binds to the calling thread's Looper, so the fetcher must be built on a
        // thread that has one.
        handler = new Handler();
    }

    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void onCityWeather(String address, long addressId) {
        // Result of the CityWeatherLoader fallback: the loader's address id is passed on directly,
        // without going through saveAddress.
        inProgress = false;
        if (callback != null) callback.onSuccess(addressId);
    }

    @Override
    public void onCityWeatherFailed(String error) {
        inProgress = false;
        releaseSdk();
        if (callback != null)
            callback.onError(new IllegalStateException(error == null ? "" : error));
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public void setSdk(WeatherManager sdk) {
        this.sdk = sdk;
    }

    public void requestLocation(Context context) {
        // Overlapping requests are ignored; the flag is set only on the live-fix path.
        if (inProgress) return;

        Logger.log("");
        boolean online = NetworkUtils.isNetworkAvailable(context);
        if (online && WeatherUtils.isGpsEnabled(context)) {
            startTimeout();
            inProgress = true;
            RxLocation locationClient = new RxLocation(context);
            // This matches the 15-second handler timeout that startTimeout posts.
            locationClient.setDefaultTimeout(15L, TimeUnit.SECONDS);
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Updates come every 5000 ms, but the subscriber disposes after the first emission, so
            // only one fix is used.
            locationRequest.setInterval(5000L);

            if (subscription != null) {
                subscription.dispose();
                subscription = null;
            }

            subscription = locationClient.location()
                    .updates(locationRequest)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((Location location) -> {
                        if (location != null) {
                            lastLocation = location;
                            cacheLocation(context, location); // Save for later
                            resolveAddress();
                        } else {
                            inProgress = false;
                            if (callback != null) callback.onError(new NullPointerException(""));
                        }
                        subscription.dispose();
                        // A fix arrived, so the pending timeout is cancelled before it can report
                        // an error.
                        handler.removeCallbacks(timeoutTask);
                    }, error -> {
                        subscription.dispose();
                        // The timeout stays posted here, but it finds inProgress false and does
                        // nothing.
                        inProgress = false;

                        if (callback != null)
                            callback.onError(new IllegalStateException(error.getMessage()));
                    });
        } else {
            // No live fix possible: fall back to the cached location or the loader
            lastLocation = loadCachedLocation(context);
            // On this path inProgress stays false and no timeout runs, so results arrive only
            // through the place or city callbacks.
            if (lastLocation != null) {
                resolveAddress(); // Will use cached location
            } else {
                // The loader reports back through onCityWeather or onCityWeatherFailed, since this
                // fetcher is passed in as its listener.
                CityWeatherLoader loader = new CityWeatherLoader(context, this);
                loader.loadCachedOrFetch();
            }
        }
    }

    /**
     * Load cached lat/lng.
     */
    private Location loadCachedLocation(Context context) {
        // The Prefs key is shared with cacheLocation. The default means nothing is cached, and
        // JSON that lacks either field also yields null.
        String json = Prefs.getString(context, "last_gps_location", "");
        if (!json.isEmpty()) {
            try {
                JSONObject obj = new JSONObject(json);
                double lat = obj.getDouble("latitude");
                double lng = obj.getDouble("longitude");

                // Build a standard Android Location object
                Location loc = new Location("");
                loc.setLatitude(lat);
                loc.setLongitude(lng);
                return loc;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Cache lat/lng so it can be used when no live location is requested.
     */
    private void cacheLocation(Context context, Location loc) {
        try {
            // Stored as a JSON object with latitude and longitude fields; a failed write only
            // prints the error.
            JSONObject obj = new JSONObject();
            obj.put("latitude", loc.getLatitude());
            obj.put("longitude", loc.getLongitude());
            Prefs.putString(context, "last_gps_location", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseSdk() {
        if (sdk != null) {
            sdk.releaseFor(appContext);
        }
    }

    @Override
    public void onPlaceFound(GeoPlace geoPlace) {
        inProgress = false;
        if (callback != null) {
            // The short name is used when GPS is off, e.g. on the cached-coordinates path, and the
            // full name otherwise. With no callback, nothing is saved.
            if (!WeatherUtils.isGpsEnabled(appContext)) saveAddress(geoPlace.getShort_address_name());
            else saveAddress(geoPlace.getFull_address_name());
        }
    }

    @Override
    public void onPlaceMissing(String errorMessage) {
        inProgress = false;
        releaseSdk();
        if (callback != null)
            callback.onError(new IllegalStateException(errorMessage == null ? "" : errorMessage));
    }

    private void reverseGeocode(double latitude, double longitude) {
        Logger.log("getAddressFromLatLng");
        // GeoPlaceLoader answers through onPlaceFound or onPlaceMissing, because this fetcher is
        // its listener.
        GeoPlaceLoader loader = new GeoPlaceLoader(appContext, this);
        loader.updateLocation(latitude, longitude);
    }

    private void resolveAddress() {
        if (lastLocation != null) {
            // Opened again on each request, since the previous one may have released it.
            WeatherManager.getInstance().ensureInit(appContext);
            sdk = WeatherManager.getInstance();
            // Without a local store, the cache check is skipped and the address goes straight to
            // reverse geocoding.
            if (sdk.getLocalStore() != null) {
                DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
                // Locale.US keeps the decimal point a '.', and "#.0000" rounds to four decimals
                // with no forced leading zero: 21.02851 becomes "21.0285" and 0.5 becomes ".5000".
                df.applyPattern("#.0000");

                String latitude = df.format(lastLocation.getLatitude());
                String longitude = df.format(lastLocation.getLongitude());

                // The lookup uses these strings, so a stored GeoPlace is found only when it was
                // keyed with the same formatting.
                GeoPlace localGeo = sdk.getLocalStore().getGeoPlace(latitude, longitude);
                if (localGeo != null) {
                    if (!WeatherUtils.isGpsEnabled(appContext)) saveAddress(localGeo.getShort_address_name());
                    else saveAddress(localGeo.getFull_address_name());
                    return;
                }
            }
            reverseGeocode(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    }



    private void startTimeout() {
        if (handler == null) handler = new Handler();
        Logger.log("Start timeout");
        // Clearing first leaves at most one pending timeout; 15 * 1000 ms is 15 seconds.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 15 * 1000);
    }

    private void saveAddress(String address) {
        try {
            // Needs lastLocation to be set; if it is null, the exception lands in the catch below
            // and is reported through onError.
            WeatherManager.getInstance().getLocalStore().updateCurrentLocation(address, "", lastLocation.getLatitude(), lastLocation.getLongitude(), true);
            Address mine = WeatherManager.getInstance().getLocalStore().getCurrentAddress();
            if (mine != null) {
                if (callback != null) {
                    callback.onSuccess(mine.getId());
                }
            } else {
                if (callback != null) {
                    callback.onError(new NullPointerException(""));
                }
            }
            handler.removeCallbacks(timeoutTask);
            inProgress = false;
            releaseSdk();
        } catch (Exception e) {
            Logger.logException(e);
            // On failure, the exception itself goes to the callback, not a wrapped one.
            inProgress = false;
            if (callback != null) callback.onError(e);
        }
    }
}
