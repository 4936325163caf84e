/*
 * Reads and writes the app's settings through the Prefs key-value store: units, formats,
 * notification and alarm options, and dialog counters and flags. Each getter passes its own
 * default for an absent key, and the unit and format setters also post an AppEvent on the default
 * EventBus so that subscribers can react. Location lists are stored as comma-separated id strings
 * and parsed back into Long lists. The morning and afternoon notification times share one JSON
 * object under "daily_notification_settings", which is seeded with defaults the first time either
 * time is read or written. Parse and JSON errors are logged and swallowed, so callers get an empty
 * or partial list, or a freshly constructed ForecastOptions, instead of an exception.
 */
package com.studio.weather.forecast.settings;

import android.content.Context;

import com.studio.weather.forecast.data.events.AppEvent;
import com.studio.weather.forecast.data.events.SettingsEventType;
import com.studio.weather.forecast.model.ForecastOptions;
import com.studio.weather.forecast.model.PrecipitationUnit;
import com.studio.weather.forecast.model.PressureUnit;
import com.studio.weather.forecast.model.WindSpeedUnit;
import com.studio.weather.forecast.util.format.DateFormatPatterns;

import app.utils.Logger;
import app.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AppPreferences {
    /**
     * Defaults to "C". isFahrenheit reads the same key and treats only "F" as Fahrenheit.
     */
    public static String getTemperatureUnit(Context context) {
        return Prefs.getString(context, "temperature_unit", "C");
    }

    public static void setRadarLayerType(Context context, String value) {
        Prefs.putString(context, "radar_layer_type", value);
    }

    public static void setCountryCodeByIp(Context context, String value) {
        Prefs.putString(context, "country_code_by_ip", value);
    }

    public static void setPrefStartInBackgroundShowed(Context context, boolean value) {
        Prefs.putBoolean(context, "pref_start_in_background_showed", value);
    }

    /**
     * Read-modify-write of the shared JSON that replaces only the morning entry and keeps the
     * afternoon one. Example: with nothing stored, defaults are seeded first, and
     * setMorningNotificationTime(7, 30) then stores morning 7:30 and afternoon 18:00. Hours and
     * minutes are not range-checked.
     */
    public static void setMorningNotificationTime(Context context, int hours, int minutes) {
        try {
            String storedJson = Prefs.getString(context, "daily_notification_settings", "");
            String settingsJson = storedJson;
            // The JSON is reread after seeding because the defaults go to Prefs rather than being
            // returned. If seeding failed, the string stays empty, the JSONObject constructor
            // throws, and nothing is written.
            if (storedJson.isEmpty()) {
                setDefaultDailyNotificationSettings(context);
                settingsJson = Prefs.getString(context, "daily_notification_settings", "");
            }
            JSONObject settings = new JSONObject(settingsJson);
            // Throws if the stored JSON has no "morning" object. The catch then logs the error and
            // the new time is not saved.
            JSONObject morning = settings.getJSONObject("morning");
            morning.put("hours", hours);
            morning.put("minutes", minutes);
            settings.put("morning", morning);
            Prefs.putString(context, "daily_notification_settings", settings.toString());
        } catch (Exception exception) {
            Logger.logException(exception);
        }
    }

    public static void setOngoingLocationDisplayed(Context context, Long value) {
        Prefs.putLong(context, "ongoing_location_displayed", value);
    }

    /**
     * Epoch milliseconds read back by isOpaExpired.
     */
    public static void setOpaShowTime(Context context, long time) {
        Prefs.putLong(context, "opa_show_time", Long.valueOf(time));
    }

    public static void setDailyWeatherNewsEnabled(Context context, boolean value) {
        Prefs.putBoolean(context, "daily_weather_news_enable", value);
    }

    public static void setDailyWeatherNewsLocation(Context context, Long value) {
        Prefs.putLong(context, "daily_weather_news_location", value);
    }

    /**
     * Callers must pass the comma-separated form that getSevereAlertsLocations parses, for example
     * "3,7".
     */
    public static void setSevereAlertsLocations(Context context, String value) {
        Prefs.putString(context, "severe_alerts_locations", value);
    }

    /**
     * Same read-modify-write as the morning setter, but it replaces only the afternoon entry.
     */
    public static void setAfternoonNotificationTime(Context context, int hours, int minutes) {
        try {
            String storedJson = Prefs.getString(context, "daily_notification_settings", "");
            String settingsJson = storedJson;
            if (storedJson.isEmpty()) {
                // Seeding writes both default times, so the morning entry reads 8:00 afterwards
                // unless it is changed separately.
                setDefaultDailyNotificationSettings(context);
                settingsJson = Prefs.getString(context, "daily_notification_settings", "");
            }
            JSONObject settings = new JSONObject(settingsJson);
            JSONObject afternoon = settings.getJSONObject("afternoon");
            afternoon.put("hours", hours);
            afternoon.put("minutes", minutes);
            settings.put("afternoon", afternoon);
            Prefs.putString(context, "daily_notification_settings", settings.toString());
        } catch (Exception exception) {
            Logger.logException(exception);
        }
    }

    /**
     * 0 is returned when no location has been chosen.
     */
    public static Long getDailyWeatherNewsLocation(Context context) {
        return Prefs.getLong(context, "daily_weather_news_location", 0L);
    }

    public static String getDailyNotificationFlag(Context context) {
        return Prefs.getString(context, "daily_notification_flag", "");
    }

    public static void setDailyNotificationFlag(Context context, String value) {
        Prefs.putString(context, "daily_notification_flag", value);
    }

    public static void setNotificationAppearOnOngoingNotification(Context context, String value) {
        Prefs.putString(context, "notification_appear_on_ongoing_notification", value);
    }

    /**
     * Stored as given. getRainSnowAlarmLocations splits the string on commas and expects plain
     * integers with no spaces.
     */
    public static void setRainSnowAlarmLocations(Context context, String value) {
        Prefs.putString(context, "rain_snow_alarm_locations", value);
    }
    public static void setRainSnowChancePrecipitation(Context context, String value) {
        Prefs.putString(context, "rain_snow_chance_of_precipitation", value);
    }

    public static void setRainSnowAlarmEnabled(Context context, boolean value) {
        Prefs.putBoolean(context, "rain_snow_alarm_enable", value);
    }

    public static void setOngoingNotificationEnabled(Context context, boolean value) {
        Prefs.putBoolean(context, "ongoing_notification_enable", value);
    }

    public static void setShowDialogGetProVersion(Context context, boolean value) {
        Prefs.putBoolean(context, "show_dialog_get_pro_version", Boolean.valueOf(value));
    }

    public static void setSevereAlertsEnabled(Context context, boolean value) {
        Prefs.putBoolean(context, "severe_alerts_enable", value);
    }

    public static void setShowDialogEnableGps(Context context, boolean value) {
        Prefs.putBoolean(context, "show_dialog_enable_gps", value);
    }

    public static void setTemperatureUnit(Context context, String value) {
        Prefs.putString(context, "temperature_unit", value);
        // Posted after the write, so subscribers that reread the preference see the new unit.
        EventBus.getDefault().post(new AppEvent(SettingsEventType.TEMPERATURE_UNIT_CHANGED));
    }

    public static boolean isCurrentLocationEnabled(Context context) {
        // Defaults to true, so the current location counts as enabled until it is explicitly
        // turned off.
        return Prefs.getBoolean(context, "current_location_enable", true);
    }

    public static List<Long> getDailyNotificationLocations(Context context) {
        return parseLongList(context, "daily_notification_locations");
    }

    // Reads a comma-separated list of ids stored under the given key.
    private static List<Long> parseLongList(Context context, String key) {
        ArrayList<Long> list = new ArrayList();
        try {
            String stored = Prefs.getString(context, key, "");
            if (!stored.isEmpty()) {
                int index = 0;
                // String.split drops trailing empty pieces, so "5,6," yields [5, 6]. A leading
                // comma in ",5" produces an empty first piece that fails to parse, so the result
                // is empty.
                String[] parts = stored.split(",");
                int count = parts.length;
                while (index < count) {
                    // A bad entry throws out of the loop, and the entries parsed before it are
                    // kept: "1,2,x,4" returns [1, 2].
                    list.add(Long.parseLong(parts[index]));
                    index++;
                }
            }
        } catch (Exception exception) {
            Logger.logException(exception);
        }
        return list;
    }

    public static List<Long> getSevereAlertsLocations(Context context) {
        return parseLongList(context, "severe_alerts_locations");
    }

    public static List<Long> getRainSnowAlarmLocations(Context context) {
        return parseLongList(context, "rain_snow_alarm_locations");
    }

    public static String getRainSnowChancePrecipitation(Context context) {
        // The threshold is stored as a string, and "40" is returned when unset.
        return Prefs.getString(context, "rain_snow_chance_of_precipitation", "40");
    }
    public static Long getOngoingLocationDisplayed(Context context) {
        return Prefs.getLong(context, "ongoing_location_displayed", 0L);
    }

    public static boolean isOngoingNotificationEnabled(Context context) {
        // This and the other alert and news enable flags default to false, unlike the daily
        // notification flag.
        return Prefs.getBoolean(context, "ongoing_notification_enable", false);
    }

    public static boolean isShowDialogGetProVersion(Context context) {
        return Prefs.getBoolean(context, "show_dialog_get_pro_version", Boolean.valueOf(true));
    }

    public static boolean isSevereAlertsEnabled(Context context) {
        return Prefs.getBoolean(context, "severe_alerts_enable", false);
    }

    public static boolean isLocationPermissionDoNotAskAgain(Context context) {
        return Prefs.getBoolean(context, "pref_location_permission_do_not_asked_again", false);
    }

    public static void setShowDialogExitAppAgain(Context context, boolean value) {
        Prefs.putBoolean(context, "show_dialog_exit_app_again", value);
    }

    public static void setLocationPermissionDoNotAskAgain(Context context, boolean value) {
        Prefs.putBoolean(context, "pref_location_permission_do_not_asked_again", value);
    }

    /**
     * A string value, defaulting to "30".
     */
    public static String getUpdateFrequency(Context context) {
        return Prefs.getString(context, "update_frequency", "30");
    }

    public static boolean isDailyWeatherNewsEnabled(Context context) {
        return Prefs.getBoolean(context, "daily_weather_news_enable", false);
    }

    public static boolean isRainSnowAlarmEnabled(Context context) {
        return Prefs.getBoolean(context, "rain_snow_alarm_enable", false);
    }

    public static String getTimeFormat(Context context) {
        return Prefs.getString(context, "time_format", "24h");
    }

    public static boolean isDarkBackgroundEnabled(Context context) {
        return Prefs.getBoolean(context, "dark_background_enable", false);
    }

    /**
     * Reading can write: on first use this seeds the defaults into Prefs and returns 8:00.
     */
    public static ForecastOptions getMorningNotificationTime(Context context) {
        ForecastOptions forecastOptions = new ForecastOptions();
        try {
            String storedJson = Prefs.getString(context, "daily_notification_settings", "");
            String settingsJson = storedJson;
            if (storedJson.isEmpty()) {
                setDefaultDailyNotificationSettings(context);
                settingsJson = Prefs.getString(context, "daily_notification_settings", "");
            }
            // A missing "morning" key or bad JSON throws, and the caller receives the
            // ForecastOptions exactly as its constructor left it.
            JSONObject morning = (new JSONObject(settingsJson)).getJSONObject("morning");
            forecastOptions.hours = morning.getInt("hours");
            forecastOptions.minutes = morning.getInt("minutes");
        } catch (Exception exception) {
            Logger.logException(exception);
        }
        return forecastOptions;
    }

    /**
     * Mirrors getMorningNotificationTime for the afternoon entry, which reads 18:00 after seeding.
     */
    public static ForecastOptions getAfternoonNotificationTime(Context context) {
        ForecastOptions forecastOptions = new ForecastOptions();
        try {
            String storedJson = Prefs.getString(context, "daily_notification_settings", "");
            String settingsJson = storedJson;
            if (storedJson.isEmpty()) {
                setDefaultDailyNotificationSettings(context);
                settingsJson = Prefs.getString(context, "daily_notification_settings", "");
            }
            JSONObject afternoon = (new JSONObject(settingsJson)).getJSONObject("afternoon");
            forecastOptions.hours = afternoon.getInt("hours");
            forecastOptions.minutes = afternoon.getInt("minutes");
        } catch (Exception exception) {
            Logger.logException(exception);
        }
        return forecastOptions;
    }

    // Stores the default notification times: 8:00 in the morning and 18:00 in the afternoon.
    private static void setDefaultDailyNotificationSettings(Context context) {
        try {
            JSONObject settings = new JSONObject();
            JSONObject morning = new JSONObject();
            JSONObject afternoon = new JSONObject();
            morning.put("hours", 8);
            morning.put("minutes", 0);
            afternoon.put("hours", 18);
            afternoon.put("minutes", 0);
            settings.put("morning", morning);
            settings.put("afternoon", afternoon);
            Prefs.putString(context, "daily_notification_settings", settings.toString());
        } catch (Exception exception) {
            Logger.logException(exception);
        }
    }

    public static String getPressureUnit(Context context) {
        // Stored and compared as the enum constant's toString form, here the mBar name.
        return Prefs.getString(context, "pressure_unit", PressureUnit.mBar.toString());
    }

    public static String getPrecipitationUnit(Context context) {
        return Prefs.getString(context, "precipitation_unit", PrecipitationUnit.mm.toString());
    }

    public static String getRadarLayerType(Context context) {
        // Defaults to the layer constant from DateFormatPatterns.
        return Prefs.getString(context, "radar_layer_type", DateFormatPatterns.DEFAULT_RADAR_LAYER);
    }

    public static String getCountryCodeByIp(Context context) {
        return Prefs.getString(context, "country_code_by_ip", "");
    }

    public static String getWindSpeedUnit(Context context) {
        return Prefs.getString(context, "wind_speed_unit", WindSpeedUnit.Kmh.toString());
    }

    public static boolean isShowDialogEnableGps(Context context) {
        return Prefs.getBoolean(context, "show_dialog_enable_gps", true);
    }

    public static void setDailyNotificationEnabled(Context context, boolean value) {
        Prefs.putBoolean(context, "daily_notification_enable", value);
    }

    public static void setDailyNotificationLocations(Context context, String value) {
        Prefs.putString(context, "daily_notification_locations", value);
    }

    /**
     * Posts PRESSURE_FORMAT_CHANGED after saving. The precipitation, wind, date and time setters
     * below follow the same write-then-post order with their own event types.
     */
    public static void setPressureUnit(Context context, String value) {
        Prefs.putString(context, "pressure_unit", value);
        EventBus.getDefault().post(new AppEvent(SettingsEventType.PRESSURE_FORMAT_CHANGED));
    }

    public static void setShowDialogRateApp(Context context, boolean value) {
        Prefs.putBoolean(context, "show_dialog_rate_app", value);
    }

    public static void setPrecipitationUnit(Context context, String value) {
        Prefs.putString(context, "precipitation_unit", value);
        EventBus.getDefault().post(new AppEvent(SettingsEventType.PRECIPITATION_FORMAT_CHANGED));
    }

    public static void setWindSpeedUnit(Context context, String value) {
        Prefs.putString(context, "wind_speed_unit", value);
        EventBus.getDefault().post(new AppEvent(SettingsEventType.WIND_SPEED_UNIT_CHANGED));
    }

    // True once more than three minutes have passed since the stored show time.
    public static boolean isOpaExpired(Context context) {
        // The comparison is strictly greater than 180000 ms (three minutes). Example: with the
        // time stored at t, a call at t+120000 returns false, one at t+180000 still returns false,
        // and one at t+180001 returns true. When nothing is stored, the default 0 makes this true
        // at once.
        return (System.currentTimeMillis() - Prefs.getLong(context, "opa_show_time", Long.valueOf(0L)) > 180000L);
    }

    public static String getDateFormat(Context context) {
        // Returns the literal "SYSTEM_DATE_FORMAT" when unset.
        return Prefs.getString(context, "date_format", "SYSTEM_DATE_FORMAT");
    }

    public static void setDateFormat(Context context, String value) {
        Prefs.putString(context, "date_format", value);
        EventBus.getDefault().post(new AppEvent(SettingsEventType.DATE_FORMAT_CHANGED));
    }

    /**
     * Nothing here increments the counter. Callers read it, add to it and write it back through
     * setCountShowDialogRateApp.
     */
    public static int getCountShowDialogRateApp(Context context) {
        return Prefs.getInt(context, "count_show_dialog_rate_app", 0);
    }

    public static void setCountShowDialogRateApp(Context context, int count) {
        Prefs.putInt(context, "count_show_dialog_rate_app", count);
    }

    public static boolean isShowDialogRateApp(Context context) {
        // Defaults to true, so the rate dialog stays eligible until a caller turns it off.
        return Prefs.getBoolean(context, "show_dialog_rate_app", true);
    }

    public static int getCountShowDialogGetProVersion(Context context) {
        return Prefs.getInt(context, "count_show_dialog_get_pro_version", Integer.valueOf(0));
    }

    public static boolean is12HourFormat(Context context) {
        // Only the exact string "12h" selects 12-hour time. The default "24h" and any other value
        // mean 24-hour time.
        return Prefs.getString(context, "time_format", "24h").equals("12h");
    }

    public static void setCountShowDialogGetProVersion(Context context, int count) {
        Prefs.putInt(context, "count_show_dialog_get_pro_version", Integer.valueOf(count));
    }

    public static void setTimeFormat(Context context, String value) {
        Prefs.putString(context, "time_format", value);
        EventBus.getDefault().post(new AppEvent(SettingsEventType.TIME_FORMAT_CHANGED));
    }

    public static boolean isFahrenheit(Context context) {
        return Prefs.getString(context, "temperature_unit", "C").equals("F");
    }

    public static boolean isDailyNotificationEnabled(Context context) {
        // Defaults to true, the opposite of most other enable flags in this class.
        return Prefs.getBoolean(context, "daily_notification_enable", true);
    }

    public static boolean isShowDialogExitAppAgain(Context context) {
        return Prefs.getBoolean(context, "show_dialog_exit_app_again", false);
    }

    public static String getNotificationAppearOnOngoingNotification(Context context) {
        // Defaults to "temperature" when nothing has been chosen.
        return Prefs.getString(context, "notification_appear_on_ongoing_notification", "temperature");
    }
}
