/*
 * Posts the daily weather notification for each configured location when the clock is within two
 * minutes of the morning or afternoon notification time. onHandleWork checks that window and a
 * stored per-slot flag, saves the flag, and then walks the location ids one at a time. nextAddress
 * advances queueIndex, and notifyNext posts a notification from cached weather, loads fresh
 * weather and calls itself again from the loader callback. isBusy stays true until the queue runs
 * out, and onHandleWork spins on it so the job doesn't finish while loads are still in flight.
 */
package com.studio.weather.forecast.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.studio.weather.forecast.model.ForecastOptions;
import com.studio.weather.forecast.notification.DailyNotifier;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.util.LanguageUtil;
import com.studio.weathersdk.models.Address;

import app.utils.DateTimeUtils;
import app.utils.Logger;
import app.weather.manager.WeatherManager;
import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;

import java.util.List;

public class DailyNotificationService extends JobIntentService {
    private Context appContext;
    private WeatherManager   weatherManager;
    private List<Long> addressIds;
    /**
     * queueIndex and isBusy are written from loader callbacks and read by the spinning
     * onHandleWork thread, hence volatile.
     */
    private volatile int     queueIndex = 0;
    private volatile boolean isBusy     = false;

    private boolean shouldNotify() {
        int hours   = Integer.parseInt(DateTimeUtils.format(System.currentTimeMillis(), "HH"));
        int minutes = Integer.parseInt(DateTimeUtils.format(System.currentTimeMillis(), "mm"));
        ForecastOptions notifyOptions = getNotifyTime();
        // The key is today's date followed by hours:minutes without zero padding, so a notify time
        // of 7:05 ends in "7:5".
        String notifyTime = formatTimeKey(notifyOptions);
        String latestTime = AppPreferences.getDailyNotificationFlag(appContext);
        long notifyTimeValue = toMillis(notifyOptions.hours, notifyOptions.minutes);
        long currentTimeValue = toMillis(hours, minutes);
        long diff = Math.abs(notifyTimeValue - currentTimeValue);
        // Notifies only if this slot's key differs from the last stored one and the current minute
        // is within two minutes either side of the notify time. Example: a notify time of 7:30 is
        // 27,000,000 ms; at 7:32 the current value is 27,120,000, the diff is 120,000 and the
        // check passes, while at 7:33 the diff is 180,000 and it fails.
        return !TextUtils.equals(notifyTime, latestTime) && diff >= 0 && diff <= 2 * 60000;
    }

    private ForecastOptions getNotifyTime() {
        int hours = Integer.parseInt(DateTimeUtils.format(System.currentTimeMillis(), "HH"));
        // From hour 12 onward the afternoon time is used, otherwise the morning time; the choice
        // follows the current hour, not which notify time is nearer.
        if (hours >= 12) {
            return AppPreferences.getAfternoonNotificationTime(appContext);
        }
        return AppPreferences.getMorningNotificationTime(appContext);
    }

    /**
     * Returns the address at queueIndex, or null when the list is used up or the lookup throws.
     * The finally block advances queueIndex on every call, failures included, so the walk always
     * moves forward. With an empty id list, only the first call (index 0) yields an address.
     */
    private Address nextAddress() {
        try {
            Logger.log("queue: " + queueIndex);
            if (addressIds.isEmpty() && queueIndex == 0) {
                // No locations chosen: use the first address
                return weatherManager.getLocalStore().getVisibleAddresses().get(0);
            }
            if (!addressIds.isEmpty() && queueIndex < addressIds.size()) {
                return weatherManager.getLocalStore().getAddress(addressIds.get(queueIndex));
            }
            return null;
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        } finally {
            queueIndex++;
        }
    }

    private void notifyNext() {
        Address address = nextAddress();
        if (address != null) {
            // The notification id is address id + 1100. It is first posted from cached weather,
            // then replaced once loading succeeds, from the address read again with what was stored.
            DailyNotifier.showDailyNotification(appContext, (int) (address.getId() + 1100), address);
            // The next address is started only from the loader callbacks, so addresses are handled
            // strictly one after another; a failed load moves on without a second notification.
            new WeatherLoader(this, new AddressWeatherListener() {
                @Override
                public void onWeatherLoaded(String formattedAddress, long addressId) {
                    DailyNotifier.showDailyNotification(appContext, (int) (address.getId() + 1100), weatherManager.getLocalStore().getAddress(addressId));
                    notifyNext();
                }
                @Override
                public void onAddressWeatherFailed(String errorMessage, long addId) {
                    notifyNext();
                }
            }).loadWeather(address.getLatitude(), address.getLongitude(), address.getId());
        } else if (queueIndex < addressIds.size() && !addressIds.isEmpty()) {
            notifyNext();
        } else {
            // The queue is exhausted, so clearing isBusy releases the loop in onHandleWork.
            isBusy = false;
        }
    }

    private void loadAndNotify() {
        addressIds = AppPreferences.getDailyNotificationLocations(appContext);
        // Resetting the index makes every run start from the first configured location.
        queueIndex = 0;
        notifyNext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        LanguageUtil.applyLocale(base);
        super.attachBaseContext(base);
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
        Logger.log("Destroy DailyNotificationService");
        super.onDestroy();
    }

    public static void enqueue(Context context, Intent work) {
        JobIntentService.enqueueWork(context, DailyNotificationService.class, 15, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (shouldNotify()) {
            WeatherManager.getInstance().ensureInit(appContext);
            weatherManager = WeatherManager.getInstance();
            // Without a local store there is nothing to read, and isBusy is still false, so the
            // job ends at once.
            if (weatherManager.getLocalStore() == null) {
                return;
            }
            isBusy = true;
            // The flag is stored before loading, so a second run in the same slot is rejected by
            // shouldNotify even while this one is still working.
            AppPreferences.setDailyNotificationFlag(appContext, formatTimeKey(getNotifyTime()));
            loadAndNotify();
        }
        // When shouldNotify was false, isBusy is already false and this returns immediately.
        while (isBusy) {}
    }

    private String formatTimeKey(ForecastOptions options) {
        return (DateTimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd") + " " + options.hours + ":" + options.minutes).trim();
    }

    private long toMillis(int hours, int minutes) {
        // Converts a clock time to milliseconds since midnight; for example, 7:30 gives 25,200,000
        // + 1,800,000 = 27,000,000.
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000;
    }
}
