/*
 * Decides when a daily weather news prompt may appear, keeps a prompt counter in preferences and
 * registers a screen-state receiver. Dates are stored as "dd/MM/yyyy" strings under one preference
 * key. shouldShowNews reads that key and saveNewsDate writes it, so both must use the same pattern
 * for the same-day check to match.
 */
package com.studio.weather.forecast.radar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.receivers.ScreenStateReceiver;

import app.utils.Prefs;

import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NewsPromptHelper {

    /**
     * Prints the epoch milliseconds with a Joda pattern in the default time zone.
     */
    private static String formatTime(long time, String pattern) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
        formatter.withLocale(Locale.ENGLISH);
        return formatter.print(time);
    }
    /**
     * A true result does not record the date. The caller must call saveNewsDate, or the prompt
     * stays due for the rest of the hour window.
     */
    public static boolean shouldShowNews(Context context) {
        String dateString = Prefs.getString(context, "show_weather_news_flag", "");
        if (dateString.isEmpty()) {
            // no date stored yet: only remember today's date
            saveNewsDate(context);
            return false;
        }
        if (!AppPreferences.isDailyWeatherNewsEnabled(context)) {
            return false;
        }
        int hour = Integer.parseInt(formatTime(System.currentTimeMillis(), "HH"));
        // Only hours 5 through 8 pass, so 08:59 is inside the window and 09:00 is not.
        if(hour < 5 || hour > 8){
            return false;
        }

        String today = formatTime(System.currentTimeMillis(), "dd/MM/yyyy");
        // This is a plain string comparison, so any stored day other than today counts as due.
        return !dateString.equals(today);
    }


    public static void registerScreenReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // ACTION_USER_UNLOCKED exists only from API 24, so it is added only on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                filter.addAction(Intent.ACTION_USER_UNLOCKED);
            }
            // Each call registers a new receiver instance; registration failures are printed and
            // swallowed.
            context.registerReceiver(new ScreenStateReceiver(), filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void incrementTurnOffCount(Context context) {
        int count = Prefs.getInt(context, "count_turn_off_description", 0);
        Prefs.putInt(context, "count_turn_off_description", count + 1);
    }

    public static void saveNewsDate(Context context) {
        Prefs.putString(context, "show_weather_news_flag", formatTime(System.currentTimeMillis(), "dd/MM/yyyy"));
    }

    public static boolean shouldShowTurnOffFeature(Context context) {
        int count = Prefs.getInt(context, "count_turn_off_description", 0);
        return false;
    }
}
