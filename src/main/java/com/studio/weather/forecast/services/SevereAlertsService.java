/*
 * Posts a notification for each weather alert in force at the addresses picked for severe alerts,
 * refreshing each address's weather along the way. onHandleWork sets up the shared WeatherManager,
 * reads the picked ids from preferences and starts processQueue, then loops until running is
 * cleared. processQueue takes one address at a time through nextAddress and notifies from stored
 * data. It then loads fresh weather, and either listener outcome moves on to the next address.
 * When no picks are saved, only the first visible address is processed.
 */
package com.studio.weather.forecast.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import app.utils.Logger;
import app.weather.manager.WeatherManager;
import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.LanguageUtil;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Alert;

import java.util.List;

public class SevereAlertsService extends JobIntentService {
    private Context appContext;
    private WeatherManager weatherManager;
    private List<Long> addressIds;
    /**
     * Position in addressIds of the next address to take. loadAddressIds resets it to 0, and
     * nextAddress advances it on every call.
     */
    private volatile int queueIndex = 0;
    /**
     * Set true just before the queue starts, and cleared by processQueue once nextAddress has
     * nothing left; onHandleWork waits on it.
     */
    private volatile boolean running = false;

    /**
     * Returns the address at queueIndex, or null when the queue is used up or the lookup throws.
     * With no picked ids it returns the first visible address on the first call only. The finally
     * block advances the index even after an exception, so a bad entry can't stall the queue.
     * Example: ids [5, 9] give address 5 (index becomes 1), then 9 (2), then null (3).
     */
    private Address nextAddress() {
        Address address = null;
        try {
            Logger.log("queue: " + queueIndex);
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

    private void processQueue() {
        Address nextAddress = nextAddress();
        if (nextAddress != null) {
            // Notifying from the stored weather first means alerts still appear when the load
            // below fails.
            notifyAlerts(nextAddress);
            WeatherLoader weatherLoader = new WeatherLoader(this, new AddressWeatherListener() {
                @Override
                public void onWeatherLoaded(String cityName, long addressId) {
                    // The address is fetched again by id, so notifyAlerts sees what the store
                    // holds after the load, not the object read before it.
                    notifyAlerts(SevereAlertsService.this.weatherManager.getLocalStore().getAddress(addressId));
                    processQueue();
                }

                @Override
                public void onAddressWeatherFailed(String cityName, long addressId) {
                    processQueue();
                }
            });
            weatherLoader.loadWeather(nextAddress.getLatitude(), nextAddress.getLongitude(), nextAddress.getId());
        } else if (queueIndex < addressIds.size() && !addressIds.isEmpty()) {
            processQueue();
        } else {
            // Nothing is left to take, which ends onHandleWork's wait.
            running = false;
        }
    }

    private void loadAddressIds() {
        // An empty list here makes nextAddress fall back to the first visible address.
        addressIds = AppPreferences.getSevereAlertsLocations(appContext);
        queueIndex = 0;
        processQueue();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied before attaching, so getString, as used for the channel name,
        // gives the app's language.
        LanguageUtil.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    @Override
    public void onDestroy() {
        if (weatherManager != null) {
            // Releases what ensureInit in onHandleWork set up. The guard covers a service
            // destroyed before any work ran.
            weatherManager.releaseFor(appContext);
        }
        Logger.log("Destroy DailyNotificationService");
        super.onDestroy();
    }

    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, SevereAlertsService.class, 12, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Returning here leaves running false, so the method returns without the wait.
        WeatherManager.getInstance().ensureInit(appContext);
        weatherManager = WeatherManager.getInstance();

        if (weatherManager.getLocalStore() == null) {
            return;
        }
        running = true;
        loadAddressIds();
        // Keep the work alive until the address queue has been processed
        while (running) {

        }
    }

    private void notifyAlerts(Address address) {
        if (address == null || address.getWeatherEntity() == null || WeatherUtils.isListEmpty(address.getWeatherEntity().getAlerts())) {
            return;
        }
        for (Alert alert : address.getWeatherEntity().getAlerts()) {
            if (alert == null) {
                continue;
            }
            long currentTime = System.currentTimeMillis();
            // Alert times are in seconds and are scaled to milliseconds to compare with the clock;
            // for example, 1000 s becomes 1,000,000 ms. Only alerts whose window includes now,
            // ends inclusive, are posted.
            long alertNotifyStartTime = alert.getTime() * 1000L;
            long alertNotifyEndTime = alert.getExpires() * 1000L;
            if (currentTime < alertNotifyStartTime || currentTime > alertNotifyEndTime) {
                continue;
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("ALERT", alert);
            intent.putExtra("ADDRESS_ID", address.getId());

            // The request code is the notification id, so each address's alert notification keeps
            // its own extras, across runs too; FLAG_UPDATE_CURRENT gives them the alert shown last.
            int requestCode = (int) (address.getId() + 1200);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "severe_weather_warning_notification");

            notificationBuilder.setContentTitle(alert.getTitle());
            notificationBuilder.setContentText(alert.getDescription());
            notificationBuilder.setContentIntent(resultPendingIntent);
            notificationBuilder.setSmallIcon(R.drawable.ic_alert);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(appContext.getResources().getColor(R.color.notification_color));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setGroup("GROUP_KEY_SEVERE_NOTIFICATIONS");
            }
            final Notification notification = notificationBuilder.build();
            // Auto-cancel makes tapping the notification dismiss it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A missing manager ends the loop, so the rest of this address's alerts are dropped
            // too.
            if (notificationManager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created before each notify on Android O and later. Creating an
                // existing channel again leaves its importance unchanged.
                NotificationChannel notificationChannel = new NotificationChannel("severe_weather_warning_notification", getString(R.string.pref_severe_alerts),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The id depends only on the address, so alerts at one address replace each other. The
            // last in-force alert in the list stays shown; address 7, for instance, always uses
            // 1207.
            notificationManager.notify((int) (address.getId() + 1200), notification);
        }
    }
}
