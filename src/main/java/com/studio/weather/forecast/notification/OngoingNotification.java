/*
 * Keeps a persistent weather notification in the foreground for OngoingNotificationService.
 * startOngoingNotification fills a custom RemoteViews layout with address, temperature, summary,
 * icons and background, points a tap at MainActivity and the refresh buttons at the service, then
 * makes the passed service foreground under notificationId. createChannel supplies the silent
 * channel just before build. stopOngoingNotification cancels that same id and stops the service
 * and its periodic job, which initOngoingNotification starts. Sharing one id between
 * startForeground and cancel is what lets the stop path remove the notification.
 */
package com.studio.weather.forecast.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.job.OngoingNotificationJob;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.Logger;

public class OngoingNotification {
    /**
     * One id serves startForeground, cancel and the tap PendingIntent's request code.
     */
    public static int notificationId = 112233;
    /**
     * The channel's name; createChannel gives the builder the channel id.
     */
    public static String channelName = "Weather Forecast Ongoing Notification";

    /**
     * The preference is checked first, so a disabled setting tears down notification, service and
     * job even during a refresh. A null address returns before anything is shown. service must be
     * non-null, since startForeground is called on it. onRefresh swaps the refresh icon for its
     * animated counterpart.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void startOngoingNotification(final Service service, Context context, Address address, WeatherEntity weatherEntity, Currently currently, boolean onRefresh) {
        if (!AppPreferences.isOngoingNotificationEnabled(context)) {
            stopOngoingNotification(context);
            return;
        }

        if (address == null) return;
        final String addressName = address.getAddressName();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelName);

        RemoteViews mNotificationTemplate = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification);

        // Dark background is the starting value; the weather branch below may replace it with a
        // condition background.
        mNotificationTemplate.setImageViewResource(R.id.iv_notification_background, R.drawable.bg_dark_widget);
        mNotificationTemplate.setTextViewText(R.id.tv_notification_address_name, addressName);
        mNotificationTemplate.setTextViewText(R.id.tv_temperature_unit, context.getString(AppPreferences.isFahrenheit(context) ? R.string.temp_f : R.string.temp_c));

        Intent mNotificationIntent = new Intent(context, MainActivity.class);
        mNotificationIntent.putExtra("ADDRESS_ID", address.getId());

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // The request code equals the FLAG_UPDATE_CURRENT value. The two service intents below
        // share component and action, so they resolve to the same PendingIntent. The tap uses the
        // notification id: the widgets' settings tap, also MainActivity without action, has this
        // code and would replace the tap's extras.
        int requestCode = PendingIntent.FLAG_UPDATE_CURRENT;
        mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Because of FLAG_UPDATE_CURRENT, a later call for another address replaces ADDRESS_ID in
        // this same pending tap.
        final PendingIntent mNotifyIntent = PendingIntent.getActivity(context, notificationId, mNotificationIntent, flag);

        mBuilder.setContentIntent(mNotifyIntent);
        mBuilder.setContent(mNotificationTemplate);
        mBuilder.setOngoing(true);

        Intent notifyIntent = new Intent(context, OngoingNotificationService.class);
        notifyIntent.setAction("REFRESH_ONGOING_NOTIFICATION");
        PendingIntent onClickNotifyIntent = PendingIntent.getService(context, requestCode, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationTemplate.setOnClickPendingIntent(R.id.iv_refresh_notification, onClickNotifyIntent);

        // Both refresh views send the same REFRESH_ONGOING_NOTIFICATION action, so whichever of
        // the two is visible triggers the same refresh in the service.
        Intent animationRefreshIntent = new Intent(context, OngoingNotificationService.class);
        animationRefreshIntent.setAction("REFRESH_ONGOING_NOTIFICATION");
        PendingIntent onClickAnimationRefreshIntent = PendingIntent.getService(context, requestCode, animationRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationTemplate.setOnClickPendingIntent(R.id.iv_refresh_notification_animation, onClickAnimationRefreshIntent);

        // Without weather data the notification still appears, with dashes, a cloudy icon and the
        // refresh views at their layout's default visibility.
        if (weatherEntity == null || currently == null) {
            mBuilder.setSmallIcon(R.drawable.cloudy);

            mNotificationTemplate.setTextViewText(R.id.tv_notification_weather_summary, "--");
            mNotificationTemplate.setTextViewText(R.id.tv_notification_temperature, "--");
            mNotificationTemplate.setImageViewResource(R.id.iv_notification_summary, R.drawable.cloudy);
        } else {
            String currentlyCondition = currently.getIcon();
            String conditionSummary = currently.getSummary();
            String localizedConditionSummary = WeatherIconHelper.getLocalizedSummary(conditionSummary, context, true);
            int hour = WeatherIconHelper.getLocalHour(weatherEntity);

            int temperatureVal;
            // Math.round on a double yields a long, hence the cast to int; 71.6°F becomes 72.
            if (AppPreferences.isFahrenheit(context)) {
                temperatureVal = (int) Math.round(currently.getTemperature());
            } else {
                temperatureVal = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature()));
            }
            // In "temperature" mode the status bar icon is the number itself, found as a drawable
            // by name: a unit and sign prefix plus the absolute value. 72°F gives "f72", -5°C
            // gives "t_5", and -140°F falls outside the negative range, giving "f140".
            if (AppPreferences.getNotificationAppearOnOngoingNotification(context).equals("temperature")) {
                String pickIcon;
                if (AppPreferences.isFahrenheit(context)) {
                    pickIcon = "f";
                    if (-130 <= temperatureVal && temperatureVal <= -1) {
                        pickIcon = "ft";
                    }
                } else {
                    pickIcon = "t";
                    if (-60 <= temperatureVal && temperatureVal <= -1) {
                        pickIcon = "t_";
                    }
                }
                pickIcon += Math.abs(temperatureVal) + "";
                int resourceId = context.getResources().getIdentifier(pickIcon, "drawable", "com.storevn.weather.forecast.pro");
                // If no drawable has that name, the method returns before startForeground, leaving
                // any earlier notification unchanged.
                if (resourceId == 0) return;
                mBuilder.setSmallIcon(resourceId);
            } else {
                mBuilder.setSmallIcon(WeatherIconHelper.getNotificationIcon(currentlyCondition, hour));
            }
            if (onRefresh) {
                mNotificationTemplate.setViewVisibility(R.id.iv_refresh_notification, View.INVISIBLE);
                mNotificationTemplate.setViewVisibility(R.id.iv_refresh_notification_animation, View.VISIBLE);
            } else {
                mNotificationTemplate.setViewVisibility(R.id.iv_refresh_notification, View.VISIBLE);
                mNotificationTemplate.setViewVisibility(R.id.iv_refresh_notification_animation, View.INVISIBLE);
            }
            mNotificationTemplate.setTextViewText(R.id.tv_notification_weather_summary, localizedConditionSummary);
            mNotificationTemplate.setTextViewText(R.id.tv_notification_temperature, temperatureVal + "");
            mNotificationTemplate.setTextViewText(R.id.tv_notification_address_name, addressName);

            // The dark-background setting overrides the condition and hour background chosen by
            // WeatherIconHelper.
            boolean darkBackground = AppPreferences.isDarkBackgroundEnabled(context);
            if (darkBackground) {
                mNotificationTemplate.setImageViewResource(R.id.iv_notification_background, R.drawable.bg_dark_widget);
            } else {
                mNotificationTemplate.setImageViewResource(R.id.iv_notification_background, WeatherIconHelper.getBackgroundResource(weatherEntity.getCurrently().getIcon(), hour));
            }
            mNotificationTemplate.setImageViewResource(R.id.iv_notification_summary, WeatherIconHelper.getIconResId(currently.getIcon(), hour));
        }

        createChannel(context, mBuilder);
        Notification mNotification = mBuilder.build();
        // This is an assignment, not |=, so it replaces every flag build() set with ONGOING_EVENT
        // alone.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT; // disables swipe to dismiss


        // startForeground with an id already shown replaces that notification in place, which is
        // how each refresh updates it.
        service.startForeground(notificationId, mNotification);
    }

    /**
     * Undoes initOngoingNotification: removes the notification by id, stops the service and
     * cancels the periodic job.
     */
    public static void stopOngoingNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(notificationId);
        OngoingNotificationService.stop(context);
        OngoingNotificationJob.cancelScheduled();
    }

    /**
     * Acts only on O and later. The channel is silent, with no vibration, lights or badge. Android
     * keeps a channel's sound and vibration settings from its first creation, so changing them
     * here reaches only devices where the channel does not yet exist. The builder gets the channel
     * id even if no NotificationManager is found.
     */
    public static void createChannel(Context context, NotificationCompat.Builder mBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String id = "weather_ongoing_notification";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, channelName, importance);
            mChannel.setSound(null, null);
            mChannel.enableVibration(false);
            mChannel.enableLights(false);
            mChannel.setShowBadge(false);
            mBuilder.setChannelId(id);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    /**
     * Starts the service, then schedules the job on the application context. If the start throws,
     * the exception is logged and the job is never scheduled.
     */
    public static void initOngoingNotification(Context context) {
        try {
            OngoingNotificationService.start(context);
            OngoingNotificationJob.schedule(context.getApplicationContext());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
