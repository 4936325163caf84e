/*
 * Reads and writes the app-wide widget options in SharedPreferences through Prefs. Every widget
 * shares the same values. It also looks up the current-location address through the WeatherManager
 * store.
 */
package com.studio.weather.forecast.appwidgets.render;

import android.content.Context;

import com.studio.weathersdk.models.Address;

import app.utils.Prefs;
import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;

/**
 * The widget options set on the widget settings screen and read by every widget when it is drawn
 * or tapped. The opacity is kept in percent.
 */
public class WidgetSettings {

    public static float getOpacity(Context context) {
        // The default 50 reads back as 0.5. Stored values are whole percents, so 73 gives 0.73.
        return Prefs.getInt(context, "WIDGET_OPACITY", 50) / 100f;
    }

    public static void setOpacity(Context context, float opacity) {
        // Converting to whole percent rounds the fraction: 0.734 is stored as 73 and read back as
        // 0.73. Two opacities that round to the same percent can't be told apart.
        Prefs.putInt(context, "WIDGET_OPACITY", Math.round(opacity * 100));
    }

    public static boolean isShowSettingOnWidget(Context context) {
        // Unset, the settings shortcut is shown, and calendar and alarm taps are opened; all three
        // default to true.
        return Prefs.getBoolean(context, "WIDGET_SHOW_SETTING", true);
    }

    public static void setShowSettingOnWidget(Context context, boolean show) {
        Prefs.putBoolean(context, "WIDGET_SHOW_SETTING", show);
    }

    public static boolean isOpenCalendar(Context context) {
        return Prefs.getBoolean(context, "WIDGET_OPEN_CALENDAR", true);
    }

    public static void setOpenCalendar(Context context, boolean open) {
        Prefs.putBoolean(context, "WIDGET_OPEN_CALENDAR", open);
    }

    public static boolean isOpenAlarm(Context context) {
        return Prefs.getBoolean(context, "WIDGET_OPEN_ALARM", true);
    }

    public static void setOpenAlarm(Context context, boolean open) {
        Prefs.putBoolean(context, "WIDGET_OPEN_ALARM", open);
    }

    /**
     * The current-location address, or null when there is none or no store.
     */
    public static Address getCurrentAddress(Context context) {
        AddressRepository repository = WeatherManager.getInstance().getLocalStore();
        // A null store gives null rather than an error, the same as an empty store, so callers
        // cannot tell the two apart.
        return repository != null ? repository.getCurrentAddress() : null;
    }
}
