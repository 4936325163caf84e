/*
 * Keeps a persistent weather notification up to date as a foreground service. onStartCommand, and
 * then a refresh runnable on a 15-minute cycle, loads the visible addresses. selectAddress picks
 * the configured or the first one, and fetchWeather loads fresh weather and redraws. For the
 * device-location address a LocationFetcher runs instead, and its results go to an
 * OngoingNotificationCallback built with this service. Other code controls the service through the
 * static start and stop helpers, and the service stops itself when the preference is off.
 */
package com.studio.weather.forecast.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.studio.weather.forecast.notification.OngoingNotification;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.util.LanguageUtil;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.storevn.weather.forecast.pro.R;

import app.utils.DateTimeUtils;
import app.utils.Logger;
import app.weather.manager.WeatherManager;
import app.weather.location.LocationFetcher;
import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;
import app.weather.store.AddressRepository;

import java.util.List;

public class OngoingNotificationService extends Service {
    private Context appContext;
    private List<Address> addresses;
    /**
     * These fields have no access modifier, so other classes in this package can reach them.
     */
    Address currentAddress;
    AddressRepository addressRepository;
    /**
     * The id whose load result replaces the shown data; results for other ids only clear the
     * updating state.
     */
    long currentAddressId;
    private WeatherEntity weatherEntity;
    private Currently currently;
    private LocationFetcher fetcher;
    private WeatherManager weatherManager;
    /**
     * True from loadCurrentAddress until a load result is handled, and passed to every
     * notification redraw.
     */
    volatile boolean isUpdating = false;
    Handler handler = new Handler();
    /**
     * Once the ongoing notification is disabled, this returns without rescheduling, which ends the
     * refresh cycle.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!AppPreferences.isOngoingNotificationEnabled(appContext)) {
                return;
            }
            loadAddresses();
            scheduleRefresh();
        }
    };

    private void loadAddresses() {
        try {
            if (addressRepository == null) {
                initManager();
            }
            addresses = addressRepository.getVisibleAddresses();
            // With no visible addresses the notification is stopped instead of an address being
            // selected.
            if (addresses == null || addresses.isEmpty()) {
                OngoingNotification.stopOngoingNotification(appContext);
            } else {
                selectAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startForegroundNotification() {
        // Show foreground notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, OngoingNotification.channelName)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.lbl_ongoing_notification_get_data))
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.forecast);
            // Create channel for Foreground service
            OngoingNotification.createChannel(this, builder);
            // Start foreground service
            startForeground(OngoingNotification.notificationId, builder.build());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        LanguageUtil.applyLocale(base);
        super.attachBaseContext(base);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LanguageUtil.applyLocale(this);
        appContext = this;
        startForegroundNotification();
        initManager();
    }

    @Override
    public void onDestroy() {
        if (weatherManager != null) {
            weatherManager.releaseFor(appContext);
        }
        // Removing the pending refresh keeps the 15-minute cycle from firing into a destroyed
        // service.
        handler.removeCallbacks(refreshTask);
        Logger.log("");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("");
        LanguageUtil.applyLocale(this);
        appContext = this;
        startForegroundNotification();
        // With the setting off, the service tears itself down; START_STICKY is still returned, so
        // any restart runs this check again.
        if (!AppPreferences.isOngoingNotificationEnabled(appContext)) {
            OngoingNotification.stopOngoingNotification(appContext);
            // Stop foreground
            stopForeground(true);
            // Stop service
            stopSelf();
            return START_STICKY;
        }
        loadAddresses();
        return START_STICKY;
    }

    public static void stop(Context context) {
        // Does nothing for a null context or when the service isn't running.
        if (context == null || !DateTimeUtils.isServiceRunning(context, OngoingNotificationService.class)) {
            return;
        }
        context.stopService(new Intent(context, OngoingNotificationService.class));
    }

    void scheduleRefresh() {
        // Removing first leaves at most one pending refresh, so overlapping callbacks can't stack
        // cycles; 900,000 ms is 15 minutes.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 900000);
    }

    private void initManager() {
        try {
            WeatherManager.getInstance().ensureInit(appContext);
            // The manager and repository are fetched only once; later calls only repeat
            // ensureInit.
            if (this.addressRepository == null) {
                this.weatherManager = WeatherManager.getInstance();
                this.addressRepository = weatherManager.getLocalStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCurrentAddress() {
        // Marks an update as in progress and redraws from cached weather before anything is
        // loaded.
        if (currentAddress == null) {
            return;
        }
        isUpdating = true;
        weatherEntity = currentAddress.getWeatherEntity();
        if (weatherEntity != null) {
            currently = weatherEntity.getCurrently();
        }
        // Update ongoing notification
        updateNotification();
        // The device-location address gets a new location first instead of a direct weather load.
        if (currentAddress.getIsCurrentAddress()) {
            // Start location update
            startLocationUpdates();
            return;
        }
        fetchWeather();
    }

    public void fetchWeather() {
        new WeatherLoader(this, new AddressWeatherListener() {
            @Override
            public void onWeatherLoaded(String formattedAddress, long addId) {
                // Each finished load, successful or not, pushes the next refresh back 15 minutes.
                scheduleRefresh();
                // Only a result for the still-selected id replaces the address and weather, and
                // isUpdating is cleared and the notification redrawn after 1.5 s.
                if (currentAddressId == addId) {
                    currentAddress = addressRepository.getAddress(addId);
                    weatherEntity = currentAddress.getWeatherEntity();
                    if (weatherEntity != null) {
                        currently = weatherEntity.getCurrently();
                    }
                    handler.postDelayed(() -> {
                        isUpdating = false;
                        updateNotification();
                    }, 1500);
                } else {
                    isUpdating = false;
                    updateNotification();
                }
            }

            @Override
            public void onAddressWeatherFailed(String errorMessage, long addId) {
                scheduleRefresh();
                handler.postDelayed(() -> {
                    isUpdating = false;
                    updateNotification();
                }, 1500);
            }
        }).loadWeather(currentAddress.getLatitude(), currentAddress.getLongitude(), currentAddressId);
    }

    public void updateNotification() {
        OngoingNotification.startOngoingNotification(this, appContext, currentAddress, weatherEntity, currently, isUpdating);
    }

    public void selectAddress() {
        // Get current selected address id
        long displayAddressId = AppPreferences.getOngoingLocationDisplayed(appContext);
        // 0 means no address was chosen for the ongoing notification.
        if (displayAddressId != 0) {
            // Use the chosen address if it is still active
            Address selectedAddress = addressRepository.getAddress(displayAddressId);
            // A chosen address that is missing or inactive falls back to the first visible one.
            if (selectedAddress != null && selectedAddress.getIsActive()) {
                currentAddressId = selectedAddress.getId();
                currentAddress = selectedAddress;
                // This path loads weather directly: it doesn't redraw from cache first or set
                // isUpdating, and it uses the stored coordinates even for the device-location
                // address.
                fetchWeather();
                return;
            }
        }
        // Fall back to the first address
        Address newAddress = this.addresses.get(0);
        if (newAddress != null) {
            currentAddressId = newAddress.getId();
            currentAddress = newAddress;
            loadCurrentAddress();
        }
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        // The service is started as a foreground service, which is why it calls startForeground on
        // create and on every start.
        ContextCompat.startForegroundService(context, new Intent(context, OngoingNotificationService.class));
    }

    public void startLocationUpdates() {
        // Posted to the handler so the fetcher is created and used on the main thread; the same
        // fetcher is reused across refreshes.
        handler.post(() -> {
            if (fetcher == null) {
                fetcher = new LocationFetcher(appContext, new OngoingNotificationCallback(this));
            }
            fetcher.requestLocation(appContext);
        });
    }
}
