/*
 * Keeps a foreground service alive while home-screen widgets exist, so widgets are redrawn as the
 * clock changes. onCreate posts the ongoing notification a foreground service needs. It then
 * registers a receiver for time ticks and time changes that calls WidgetRefresher.refreshWidgets;
 * onDestroy removes both. Each start command posts the notification again and stops the service
 * when no widgets remain, and START_STICKY asks the system to restart it if it is killed. start
 * and stop are the static entry points, and both ignore a null context.
 */
package com.studio.weather.forecast.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.WidgetRefresher;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.LanguageUtil;

import app.utils.DateTimeUtils;
import app.utils.Logger;

public class WidgetService extends Service {

    private Context appContext;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * ACTION_TIME_TICK is sent every minute and only to receivers registered at run time. That is
     * why this receiver is registered in code rather than declared.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WidgetRefresher.refreshWidgets(context);
        }
    };

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent service = new Intent(context, WidgetService.class);
        service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On Android O and later this requires the service to call startForeground soon after it
        // starts, which onCreate and onStartCommand do. Below O, ContextCompat falls back to
        // startService.
        ContextCompat.startForegroundService(context, service);
    }

    public static void stop(Context context) {
        if (context == null) {
            return;
        }
        // Stops the service only when isServiceRunning reports it running.
        if (DateTimeUtils.isServiceRunning(context, WidgetService.class)) {
            context.stopService(new Intent(context, WidgetService.class));
        }
    }

    private void unregisterTimeReceiver() {
        try {
            // unregisterReceiver throws when the receiver was never registered, for example after
            // registerTimeReceiver failed. The exception is logged, so onDestroy still finishes.
            unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageUtil.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LanguageUtil.applyLocale(this);
        appContext = this;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The foreground notification is posted before any other setup, so the startForeground
        // requirement is met early.
        showForegroundNotification();
        registerTimeReceiver();
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        unregisterTimeReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LanguageUtil.applyLocale(this);
        appContext = this;
        // startForeground runs even when the service is about to stop. A start made through
        // startForegroundService must reach it, or the system reports an error.
        showForegroundNotification();
        // With no widgets left, there is nothing to redraw, so the service takes itself down.
        if (!WidgetRefresher.hasWidgets(appContext)) {
            stopForeground(true);
            stopSelf();
        }

        return START_STICKY;
    }

    private void registerTimeReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            registerReceiver(timeReceiver, intentFilter);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void showForegroundNotification() {
        // The builder and channel are made once and reused, so later calls only call
        // startForeground again with the same content.
        if (notificationBuilder == null) {
            Intent appIntent = new Intent(appContext, MainActivity.class);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent mainActPendingIntent = PendingIntent.getActivity(appContext, 0, appIntent, 0);
            notificationBuilder = new NotificationCompat.Builder(
                    getApplicationContext(), "Weather_Widget_Service");
            notificationBuilder.setContentTitle(getString(R.string.lbl_app_widgets));
            notificationBuilder.setContentText(getString(R.string.lbl_keep_control_widget_service_running));
            notificationBuilder.setContentIntent(mainActPendingIntent);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setPriority(Notification.PRIORITY_MIN);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

            // The check is strict, so API 21 keeps the launcher icon and API 22 and up use the
            // forecast drawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.drawable.forecast);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setGroup("Weather Widget");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Default importance with sound, vibration and lights off keeps the notification
                // quiet on O and later. Below O, the notification's minimum priority applies
                // instead.
                NotificationChannel channel = new NotificationChannel("Weather_Widget_Service",
                        "Weather Widget Service",
                        NotificationManager.IMPORTANCE_DEFAULT);
                // Disable sound
                channel.setSound(null, null);
                // Disable vibrations
                channel.enableVibration(false);
                // Disable lights
                channel.enableLights(false);

                notificationBuilder.setGroupSummary(true);
                notificationBuilder.setChannelId("Weather_Widget_Service");
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

        }

        // A fixed id means repeated calls update the same foreground notification rather than
        // adding new ones.
        startForeground(111, notificationBuilder.build());

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
