/*
 * Refreshes the stored weather of every visible address in turn, and optionally the device
 * location, within one JobIntentService work item. onHandleWork sets up WeatherManager, builds the
 * id list and starts refreshNext. refreshNext loads one address and continues from either listener
 * callback until nextAddress runs dry and clears running. When current location is on and
 * permitted, a LocationFetcher is posted to the handler with an UpdateFrequencyCallback that
 * clears locating. onHandleWork returns only when both flags are false.
 */
package com.studio.weather.forecast.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import app.utils.Logger;
import com.studio.weather.forecast.util.PermissionUtils;
import app.weather.manager.WeatherManager;
import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;
import app.weather.location.LocationFetcher;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

public class UpdateFrequencyService extends JobIntentService {
    private Context appContext;
    private WeatherManager weatherManager;
    private List<Long> addressIds;
    private volatile int queueIndex = 0;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the service, which is the main thread for services.
     */
    private Handler handler = new Handler();
    /**
     * Package-visible so UpdateFrequencyCallback can clear locating. Each flag tracks one of the
     * two parallel jobs.
     */
    volatile boolean running = false;
    volatile boolean locating = false;

    /**
     * Returns the address at queueIndex, or null past the end or on an exception; the index
     * advances either way. With ids [3, 4], calls return address 3, then 4, then null.
     */
    private Address nextAddress() {
        Address address = null;
        try {
            if (addressIds.isEmpty() && queueIndex == 0) {
                address = weatherManager.getLocalStore().getVisibleAddresses().get(0);
            } else if (!addressIds.isEmpty() && queueIndex < addressIds.size()) {
                address = weatherManager.getLocalStore().getAddress(addressIds.get(queueIndex));
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            queueIndex++;
        }
        return address;
    }

    /**
     * Chains loads one after another: each listener outcome calls back in, so only one load is in
     * flight at a time.
     */
    private void refreshNext() {
        Address nextAddress = nextAddress();
        if (nextAddress != null) {
            WeatherLoader weatherLoader = new WeatherLoader(this, new AddressWeatherListener() {
                @Override
                public void onWeatherLoaded(String cityName, long addressId) {
                    UpdateFrequencyService.this.refreshNext();
                }

                @Override
                public void onAddressWeatherFailed(String cityName, long addressId) {
                    UpdateFrequencyService.this.refreshNext();
                }
            });

            weatherLoader.loadWeather(nextAddress.getLatitude(), nextAddress.getLongitude(), nextAddress.getId());
        } else if (queueIndex < addressIds.size() && !addressIds.isEmpty()) {
            refreshNext();
        } else {
            running = false;
        }
    }

    private void loadAddressIds() {
        // Built fresh on each run from the visible addresses, so the id list reflects the store at
        // the moment the work starts.
        addressIds = new ArrayList<>();
        queueIndex = 0;
        final List<Address> addresses = weatherManager.getLocalStore().getVisibleAddresses();
        // With no visible addresses, running is cleared at once, and the wait depends only on the
        // location request.
        if (WeatherUtils.isListEmpty(addresses)) {
            running = false;
            return;
        }
        for (Address address : addresses) {
            addressIds.add(address.getId());
        }
        refreshNext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    @Override
    public void onDestroy() {
        if (weatherManager != null) {
            weatherManager.releaseFor(appContext);
        }
        Logger.log("Destroy UpdateFrequencyService");
        super.onDestroy();
    }

    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, UpdateFrequencyService.class, 16, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        WeatherManager.getInstance().ensureInit(appContext);
        weatherManager = WeatherManager.getInstance();

        if (weatherManager.getLocalStore() == null) {
            return;
        }
        running = true;
        loadAddressIds();
        // The location request has its own flag, so the wait ends only when both it and the
        // queue have finished.
        if (AppPreferences.isCurrentLocationEnabled(this) && PermissionUtils.hasLocationPermissions(this)) {
            // Set before the post, so the wait loop already counts the location request before the
            // handler runs it.
            locating = true;
            handler.post(() -> {
                final LocationFetcher locationFetcher = new LocationFetcher(UpdateFrequencyService.this, new UpdateFrequencyCallback(this));
                locationFetcher.setSdk(weatherManager);
                locationFetcher.requestLocation(this);
            });
        }

        // Keep the work alive until the refresh has finished
        while (running || locating) {

        }
    }
}
