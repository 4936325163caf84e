/*
 * Re-applies the user's notification and widget settings in a background job. onHandleWork reads
 * three preference switches and, for each one that is on, starts the ongoing notification, enables
 * the daily notifications or registers the screen receiver for news. The GPS receiver registration
 * and the widget update then run on every call. Callers start the job through enqueue, which uses
 * job id 13.
 */
package com.studio.weather.forecast.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.studio.weather.forecast.appwidgets.render.BaseWidgetProvider;
import com.studio.weather.forecast.util.GpsReceiverRegistrar;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.notification.DailyNotifier;
import com.studio.weather.forecast.notification.OngoingNotification;
import com.studio.weather.forecast.radar.NewsPromptHelper;

public class CheckSettingService extends JobIntentService {
    private Context serviceContext;

    public static void enqueue(Context context, Intent work) {
        JobIntentService.enqueueWork(context, CheckSettingService.class, 13, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onHandleWork reads every preference through this context, so it must be set first; in
        // the service lifecycle onCreate runs before any work is handled.
        serviceContext = this;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A single try wraps all the steps, so an exception in an earlier step skips every later
        // one, including the GPS registration and the widget update.
        try {
            if (AppPreferences.isOngoingNotificationEnabled(serviceContext)) {
                OngoingNotification.initOngoingNotification(serviceContext.getApplicationContext());
            }
            if (AppPreferences.isDailyNotificationEnabled(serviceContext)) {
                DailyNotifier.enableNotifications(serviceContext.getApplicationContext());
            }
            if (AppPreferences.isDailyWeatherNewsEnabled(serviceContext)) {
                NewsPromptHelper.registerScreenReceiver(serviceContext.getApplicationContext());
            }
            GpsReceiverRegistrar.register(serviceContext.getApplicationContext());
            BaseWidgetProvider.updateWidgetService(serviceContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
