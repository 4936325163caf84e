/*
 * Posts the daily weather notification and switches its scheduling on and off. enableNotifications
 * and disableNotifications schedule or cancel the morning and afternoon jobs together.
 * showDailyNotification builds one notification for an address from its cached current weather,
 * opening MainActivity on that address when tapped.
 */
package com.studio.weather.forecast.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.job.AfternoonNotificationJob;
import com.studio.weather.forecast.job.MorningNotificationJob;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;

public class DailyNotifier {

    public static void enableNotifications(Context context) {
        MorningNotificationJob.schedule(context);
        AfternoonNotificationJob.schedule(context);
    }

    public static void disableNotifications(Context context) {
        MorningNotificationJob.cancelScheduled();
        AfternoonNotificationJob.cancelScheduled();
    }

    /**
     * requestCode is both the PendingIntent request code and the notification id, so posts with
     * the same code replace each other, and FLAG_UPDATE_CURRENT swaps the earlier tap's ADDRESS_ID
     * for the new one. Returns without posting when the address, the preference or the current
     * weather is missing.
     */
    public static void showDailyNotification(Context context, int requestCode, Address address) {
        if (address == null) return;
        WeatherEntity weatherEntity = address.getWeatherEntity();

        if (!AppPreferences.isDailyNotificationEnabled(context)) return;
        if (weatherEntity == null || weatherEntity.getCurrently() == null) return;

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("ADDRESS_ID", address.getId());

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flag);

        Currently currently = weatherEntity.getCurrently();
        // Temperatures arrive in Fahrenheit: 68.0 converts to 20, giving 20 followed by the temp_c
        // string and the localized summary in parentheses. With the Fahrenheit setting, the next
        // line shows the rounded raw value with temp_f instead.
        String temperatureCelsius = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) + context.getString(R.string.temp_c) + " (" + WeatherIconHelper.getLocalizedSummary(currently.getSummary(), context, true) + ")";
        String temperature = AppPreferences.isFahrenheit(context) ? Math.round(currently.getTemperature()) + context.getString(R.string.temp_f) + " (" + WeatherIconHelper.getLocalizedSummary(currently.getSummary(), context, true) + ")" : temperatureCelsius;
        String conditionIcon = currently.getIcon();
        // The small icon is chosen from the condition together with the location's local hour.
        int hour = WeatherIconHelper.getLocalHour(weatherEntity);
        int iconRes = WeatherIconHelper.getNotificationIcon(conditionIcon, hour);

        String addressName = address.getAddressName();

        // INITIALIZE TOP NOTIFICATION
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(pendingIntent)
                .setContentTitle(addressName)
                .setContentText(temperature)
                .setSmallIcon(iconRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(context.getResources().getColor(R.color.notification_color));
        }
        // From Android O a notification needs a channel. Calling createNotificationChannel on
        // every post does not reset the importance or other settings of a channel that already
        // exists under this id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "weather_daily_notification";
            NotificationChannel channel = new NotificationChannel(id, context.getString(R.string.pref_daily_notification), NotificationManager.IMPORTANCE_HIGH);
            builder.setChannelId(id);
            notificationManager.createNotificationChannel(channel);
        }

        Notification notification = builder.build();
        // AUTO_CANCEL removes the notification when tapped. The sound and vibrate defaults take
        // effect before O; from O on, the channel's high importance decides alerting.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(requestCode, notification);
    }
}
