/*
 * Shows a weather news dialog for one chosen or default location, first from cached weather and
 * then updated when fresh data arrives. onHandleWork picks the address, shows the cached data and
 * posts location and weather requests to the main-thread handler. onSuccess and onWeatherLoaded
 * receive those results, reread the address and update the dialog. dataPending keeps onHandleWork
 * spinning until onDismiss clears it; onDismiss is the dialog's dismiss listener and is also
 * called on failures, and it drops the references and stops the service.
 */
package com.studio.weather.forecast.services;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import com.studio.weather.forecast.radar.NewsPromptHelper;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.news.WeatherNewsDialog;
import com.studio.weather.forecast.util.LanguageUtil;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.Logger;
import com.studio.weather.forecast.util.PermissionUtils;
import app.weather.manager.WeatherManager;
import app.weather.location.AddressIdCallback;
import app.weather.location.LocationFetcher;
import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;
import app.weather.store.AddressRepository;
import app.data.WeatherUtils;

import java.util.List;

public class GetDataNewsService extends JobIntentService
        implements AddressWeatherListener, AddressIdCallback, DialogInterface.OnDismissListener {

    private Context appContext;
    private WeatherNewsDialog newsDialog;
    private Address currentAddress;
    private WeatherEntity weatherEntity;
    private WeatherManager weatherManager;
    private AddressRepository addressRepository;

    /**
     * Android creates services on the main thread, so this handler posts to it; the dialog and the
     * location and weather requests all go through it.
     */
    private Handler handler = new Handler();
    /**
     * Set on every path that expects more work and cleared only in onDismiss; onHandleWork waits
     * on it.
     */
    private volatile boolean dataPending = false;

    public static void enqueue(Context context, Intent work) {
        JobIntentService.enqueueWork(context, GetDataNewsService.class, 10, work);
    }

    private void showNews(WeatherEntity weatherEntity) {
        // appContext is nulled on dismiss and on destroy, so a result that arrives after that
        // shows nothing.
        if (appContext == null) {
            return;
        }
        handler.post(() -> {
            dataPending = true;
            // The first result creates and shows the dialog, with this service as its dismiss
            // listener; later results only rebind the weather on the same dialog.
            if (newsDialog == null) {
                newsDialog = new WeatherNewsDialog();
                newsDialog.show(appContext, currentAddress, weatherEntity, GetDataNewsService.this);
            } else {
                newsDialog.bindWeather(weatherEntity);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        LanguageUtil.applyLocale(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onAddressWeatherFailed(String errorMessage, long addressId) {
        // A failed load closes everything only when no weather, cached or loaded, is being shown;
        // otherwise the cached dialog stays up.
        if (this.weatherEntity == null) {
            onDismiss(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtil.applyLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // If initialisation throws, addressRepository stays null and onHandleWork returns without
        // doing anything.
        try {
            WeatherManager.getInstance().ensureInit(appContext);
            weatherManager = WeatherManager.getInstance();
            addressRepository = weatherManager.getLocalStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (weatherManager != null) {
            weatherManager.releaseFor(appContext);
        }
        appContext = null;
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unbinds and forgets the dialog, then clears dataPending to release the loop in
        // onHandleWork and stops the service; the failure callbacks call this with a null dialog.
        if (newsDialog != null) {
            newsDialog.unbind();
            newsDialog = null;
        }
        dataPending = false;
        appContext = null;
        this.weatherEntity = null;
        stopSelf();
        Logger.log("");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (addressRepository == null) {
            return;
        }
        if (!NewsPromptHelper.shouldShowNews(appContext)) {
            return;
        }
        // If the lookup below throws, addressList stays null; falling back to get(0) then throws
        // into the outer catch, which logs the error and stops the service.
        List<Address> addressList = null;
        try {
            addressList = addressRepository.getVisibleAddresses();
            if (addressList == null || addressList.isEmpty()) {
                stopSelf();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            long id = AppPreferences.getDailyWeatherNewsLocation(this);
            // An id of 0 or less means no news location was chosen; a chosen id that no longer
            // resolves also falls back to the first visible address.
            if (id > 0) {
                currentAddress = addressRepository.getAddress(id);
            }
            if (currentAddress == null) {
                currentAddress = addressList.get(0);
            }
            weatherEntity = currentAddress.getWeatherEntity();
            // Show cached weather right away
            if (weatherEntity != null) {
                dataPending = true;
                showNews(weatherEntity);
            }
            // For the device-location address, a location fix is requested when location
            // permission and GPS are available; onSuccess then rereads the updated address.
            if (currentAddress.isCurrentAddress() && PermissionUtils.hasLocationPermissions(this) && WeatherUtils.isGpsEnabled(this)) {
                // Get current location data
                dataPending = true;
                // Run on main thread
                handler.post(() -> new LocationFetcher(getApplicationContext(), GetDataNewsService.this)
                        .requestLocation(getApplicationContext()));
            }
            // Missing weather, or weather older than 15 minutes (900,000 ms), is reloaded; for
            // example, data updated 20 minutes ago is refreshed, while data from 10 minutes ago is
            // only shown.
            if (weatherEntity == null || System.currentTimeMillis() - weatherEntity.getUpdated() > 15 * 60 * 1000) {
                dataPending = true;
                // Run on main thread
                handler.post(() -> new WeatherLoader(getApplicationContext(), GetDataNewsService.this)
                        .loadWeather(currentAddress.getLatitude(), currentAddress.getLongitude(), currentAddress.getId()));
            }
        } catch (Exception e) {
            Logger.logException(e);
            stopSelf();
            return;
        }
        // Holds the job open until onDismiss clears dataPending, whether or not results arrive.
        while (dataPending) {}
    }

    @Override
    public void onSuccess(long addressId) {
        if (appContext == null || addressRepository == null) {
            return;
        }
        currentAddress = addressRepository.getAddress(addressId);
        // With no weather yet, the new location leads to a weather load; when weather is already
        // shown, only the dialog's address is updated.
        if (this.weatherEntity == null) {
            handler.post(() -> new WeatherLoader(appContext, GetDataNewsService.this)
                    .loadWeather(currentAddress.getLatitude(), currentAddress.getLongitude(), currentAddress.getId()));
        } else if (newsDialog != null) {
            newsDialog.updateAddress(currentAddress);
        }
    }

    @Override
    public void onError(Exception ex) {
        // A location error closes the service only when the address still has coordinates 0,0 and
        // no weather exists, so there is nothing to show.
        if (currentAddress != null && currentAddress.getLatitude() == 0 && currentAddress.getLongitude() == 0 && this.weatherEntity == null) {
            onDismiss(null);
        }
    }

    @Override
    public void onWeatherLoaded(String formattedAddress, long addressId) {
        if (appContext == null || addressRepository == null) {
            return;
        }
        // The address is reread from the store so that the dialog gets the weather now stored for
        // that id.
        currentAddress = addressRepository.getAddress(addressId);
        this.weatherEntity = currentAddress.getWeatherEntity();
        showNews(weatherEntity);
    }
}
