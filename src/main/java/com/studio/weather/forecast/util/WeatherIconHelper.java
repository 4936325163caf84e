/*
 * Maps forecast icon names and hours to drawables, and forecast values to display text. Every icon
 * lookup goes through conditionIndex(), which returns a position shared by three parallel resource
 * arrays. Those arrays must keep the order of CONDITIONS plus one final cloudy entry. The time
 * helpers turn the place's UTC offset into the local hour that the icon lookups take.
 */
package com.studio.weather.forecast.util;

import android.content.Context;

import com.storevn.weather.forecast.pro.R;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Pictures and labels for forecast values. Icon names are those of the forecast data (clear-day,
 * clear-night, partly-cloudy-day, partly-cloudy-night, cloudy, rain, snow, sleet, wind, fog, hail,
 * thunderstorm, tornado). Day or night is chosen by the hour (0-23) at the place: 6 to 17 is day.
 */
public class WeatherIconHelper {

    /**
     * Eight entries, matching the 0..7 range of moonPhaseIndex.
     */
    private static final int[] MOON_PHASE_ICONS = {
            R.drawable.moon_phase_0,
            R.drawable.moon_phase_1,
            R.drawable.moon_phase_2,
            R.drawable.moon_phase_3,
            R.drawable.moon_phase_4,
            R.drawable.moon_phase_5,
            R.drawable.moon_phase_6,
            R.drawable.moon_phase_7
    };

    // One entry a condition, in the order conditionIndex gives: clear day, clear night, partly
    // cloudy day, partly cloudy night, rain, snow, sleet, hail, wind, tornado, fog, thunderstorm,
    // cloudy (also for a missing or unknown icon).
    private static final String[] CONDITIONS = {"clear-day", "clear-night", "partly-cloudy-day",
            "partly-cloudy-night", "rain", "snow", "sleet", "hail", "wind", "tornado", "fog", "thunderstorm"};

    /**
     * 13 entries: one per CONDITIONS name plus cloudy at the end. A new condition needs an entry
     * at the same position in all three arrays.
     */
    private static final int[] ICONS = {R.drawable.ic_clear_day, R.drawable.ic_clear_night,
            R.drawable.ic_partly_cloudy_day, R.drawable.ic_partly_cloudy_night, R.drawable.ic_rain,
            R.drawable.ic_snow, R.drawable.ic_sleet, R.drawable.ic_hail, R.drawable.ic_wind,
            R.drawable.ic_tornado, R.drawable.ic_fog, R.drawable.ic_thunderstorm, R.drawable.ic_cloudy};

    // Status bar icons: the same choice as ICONS, as one-colour shapes.
    private static final int[] NOTIFICATION_ICONS = {R.drawable.clear_day, R.drawable.clear_night,
            R.drawable.partly_cloudy_day, R.drawable.partly_cloudy_night, R.drawable.rain,
            R.drawable.snow, R.drawable.sleet, R.drawable.hail, R.drawable.wind,
            R.drawable.tornado, R.drawable.fog, R.drawable.thunderstorm, R.drawable.cloudy};

    private static final int[] BACKGROUNDS = {R.drawable.bg_clear_day, R.drawable.bg_clear_night,
            R.drawable.bg_partly_cloudy_day, R.drawable.bg_partly_cloudy_night, R.drawable.bg_rain,
            R.drawable.bg_snow, R.drawable.bg_sleet, R.drawable.bg_hail, R.drawable.bg_wind,
            R.drawable.bg_tornado, R.drawable.bg_fog, R.drawable.bg_thunderstorm, R.drawable.bg_cloudy};

    // The day or night form of clear and partly cloudy follows the hour, not the icon's own suffix.
    private static int conditionIndex(String icon, int hour) {
        // The match is exact and case-sensitive. Null or an unknown name gives -1; "cloudy" is not
        // in the list, so it also gives -1.
        int index = java.util.Arrays.asList(CONDITIONS).indexOf(icon);
        if (index < 0) {
            // Index 12, the cloudy entry.
            return CONDITIONS.length;
        }
        // Hour 17 counts as day and hour 18 as night.
        boolean night = hour < 6 || hour >= 18;
        // For the first four entries the pair's even (day) index is kept and 1 is added at night.
        // So "clear-night" (1) at hour 12 gives 0, clear day, and "partly-cloudy-day" (2) at hour
        // 22 gives 3.
        return index < 4 ? (index & ~1) + (night ? 1 : 0) : index;
    }

    public static int getIconResId(String icon, int hour) {
        return ICONS[conditionIndex(icon, hour)];
    }

    public static int getNotificationIcon(String icon, int hour) {
        return NOTIFICATION_ICONS[conditionIndex(icon, hour)];
    }

    public static int getBackgroundResource(String icon, int hour) {
        return BACKGROUNDS[conditionIndex(icon, hour)];
    }

    // Background behind the widget previews: a clear sky, by day or night as it is on the device.
    public static int getPreviewBackground() {
        // The device's own hour is used here, not the hour at any place.
        return getBackgroundResource("clear-day", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Offset of the place from UTC in milliseconds. Without forecast data it is the device's
     * current offset.
     */
    public static int getTimezoneOffset(WeatherEntity weatherEntity) {
        if (weatherEntity == null) {
            // The device's zone offset for the present moment, with daylight saving included.
            return TimeZone.getDefault().getOffset(System.currentTimeMillis());
        }
        // The entity's offset is in hours, so -5 gives -18,000,000 ms.
        return (int) (weatherEntity.getOffset() * 60 * 60 * 1000);
    }

    // Hour of the day (0-23) now at the place.
    public static int getLocalHour(WeatherEntity weatherEntity) {
        return getLocalHour(System.currentTimeMillis() / 1000L, weatherEntity);
    }

    // Hour of the day (0-23) at the place for a time in seconds.
    public static int getLocalHour(long timeSeconds, WeatherEntity weatherEntity) {
        // A fixed offset zone, so every time gets the same offset, with no daylight saving change
        // in between.
        DateTimeZone zone = DateTimeZone.forOffsetMillis(getTimezoneOffset(weatherEntity));
        return new DateTime(timeSeconds * 1000L, zone).getHourOfDay();
    }

    /**
     * The summary as the server wrote it (in the language it was asked for); with capitalize, its
     * first letter is upper-cased in the app's locale. Null gives "".
     */
    public static String getLocalizedSummary(String summary, Context context, boolean capitalize) {
        if (summary == null) {
            return "";
        }
        if (capitalize && !summary.isEmpty()) {
            // Reads the configuration's locale field, which applyLocale sets through setLocale.
            Locale locale = context.getResources().getConfiguration().locale;
            // Only the first character changes; the rest of the text is kept as it is.
            summary = summary.substring(0, 1).toUpperCase(locale) + summary.substring(1);
        }
        return summary;
    }

    // Name of the precipitation type; no type (no precipitation expected) reads as rain.
    public static String getPrecipTypeLabel(Context context, String precipType) {
        // Calling equalsIgnoreCase on the constant makes a null type fall through to rain.
        if ("snow".equalsIgnoreCase(precipType)) {
            return context.getString(R.string.lbl_snow);
        } else if ("sleet".equalsIgnoreCase(precipType)) {
            return context.getString(R.string.lbl_sleet);
        }
        return context.getString(R.string.lbl_rain);
    }

    public static int getPrecipIconResId(String precipType) {
        // Sleet shares the snow icon.
        if ("snow".equalsIgnoreCase(precipType) || "sleet".equalsIgnoreCase(precipType)) {
            return R.drawable.ic_precip_snow;
        }
        return R.drawable.ic_precip_rain;
    }

    /**
     * The UV index with its level on the WHO scale, e.g. "7 (High)".
     */
    public static String getUvIndexText(Context context, float uvIndex) {
        int level;
        // The checks run from lowest to highest: 2.9 is low, 3 moderate, 7.9 high, 8 very high, 11
        // extreme.
        if (uvIndex < 3) {
            level = R.string.lbl_uv_low;
        } else if (uvIndex < 6) {
            level = R.string.lbl_uv_moderate;
        } else if (uvIndex < 8) {
            level = R.string.lbl_uv_high;
        } else if (uvIndex < 11) {
            level = R.string.lbl_uv_very_high;
        } else {
            level = R.string.lbl_uv_extreme;
        }
        // The level comes from the unrounded value, so 2.6 reads "3 (Low)".
        return Math.round(uvIndex) + " (" + context.getString(level) + ")";
    }

    /**
     * Compass point (of 16) the wind comes from; the bearing is in degrees, 0 = north.
     */
    public static String getWindDirection(double bearing, Context context) {
        String[] directions = context.getResources().getStringArray(R.array.wind_directions);
        // Brings any bearing into 0..360: -10 becomes 350.
        double degrees = ((bearing % 360) + 360) % 360;
        // Each point covers 22.5 degrees. 350 / 22.5 = 15.56, which rounds to 16, and 16 % 16
        // wraps to 0, the same point as 0 degrees.
        return directions[(int) Math.round(degrees / 22.5) % 16];
    }

    // Moon phase 0..1 (0 new, 0.25 first quarter, 0.5 full, 0.75 last quarter) to one of 8 phases.
    private static int moonPhaseIndex(double moonPhase) {
        // 0.5 * 8 = 4. 0.95 * 8 = 7.6 rounds to 8, which wraps to 0, the same as 0.
        return (int) Math.round(moonPhase * 8) % 8;
    }

    public static String getMoonPhaseName(double moonPhase, Context context) {
        // The moon_phases string array must hold at least 8 entries in the same order as
        // MOON_PHASE_ICONS.
        return context.getResources().getStringArray(R.array.moon_phases)[moonPhaseIndex(moonPhase)];
    }

    public static int getMoonPhaseIcon(double moonPhase) {
        return MOON_PHASE_ICONS[moonPhaseIndex(moonPhase)];
    }
}
