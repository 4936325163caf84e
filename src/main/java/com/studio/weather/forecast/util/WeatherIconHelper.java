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

    private static boolean isNight(int hour) {
        return hour < 6 || hour >= 18;
    }

    public static int getIconResId(String icon, int hour) {
        boolean night = isNight(hour);
        if (icon == null) {
            return R.drawable.ic_cloudy;
        }
        switch (icon) {
            case "clear-day":
            case "clear-night":
                return night ? R.drawable.ic_clear_night : R.drawable.ic_clear_day;
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                return night ? R.drawable.ic_partly_cloudy_night : R.drawable.ic_partly_cloudy_day;
            case "rain":
                return R.drawable.ic_rain;
            case "snow":
                return R.drawable.ic_snow;
            case "sleet":
                return R.drawable.ic_sleet;
            case "hail":
                return R.drawable.ic_hail;
            case "wind":
                return R.drawable.ic_wind;
            case "tornado":
                return R.drawable.ic_tornado;
            case "fog":
                return R.drawable.ic_fog;
            case "thunderstorm":
                return R.drawable.ic_thunderstorm;
            default:
                return R.drawable.ic_cloudy;
        }
    }

    // Status bar icon for the condition: the same choice as getIconResId, as one-colour shapes.
    public static int getNotificationIcon(String icon, int hour) {
        boolean night = isNight(hour);
        if (icon == null) {
            return R.drawable.cloudy;
        }
        switch (icon) {
            case "clear-day":
            case "clear-night":
                return night ? R.drawable.clear_night : R.drawable.clear_day;
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                return night ? R.drawable.partly_cloudy_night : R.drawable.partly_cloudy_day;
            case "rain":
                return R.drawable.rain;
            case "snow":
                return R.drawable.snow;
            case "sleet":
                return R.drawable.sleet;
            case "hail":
                return R.drawable.hail;
            case "wind":
                return R.drawable.wind;
            case "tornado":
                return R.drawable.tornado;
            case "fog":
                return R.drawable.fog;
            case "thunderstorm":
                return R.drawable.thunderstorm;
            default:
                return R.drawable.cloudy;
        }
    }

    public static int getBackgroundResource(String icon, int hour) {
        boolean night = isNight(hour);
        if (icon == null) {
            return R.drawable.bg_cloudy;
        }
        switch (icon) {
            case "clear-day":
            case "clear-night":
                return night ? R.drawable.bg_clear_night : R.drawable.bg_clear_day;
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                return night ? R.drawable.bg_partly_cloudy_night : R.drawable.bg_partly_cloudy_day;
            case "rain":
                return R.drawable.bg_rain;
            case "snow":
                return R.drawable.bg_snow;
            case "sleet":
                return R.drawable.bg_sleet;
            case "hail":
                return R.drawable.bg_hail;
            case "wind":
                return R.drawable.bg_wind;
            case "tornado":
                return R.drawable.bg_tornado;
            case "fog":
                return R.drawable.bg_fog;
            case "thunderstorm":
                return R.drawable.bg_thunderstorm;
            default:
                return R.drawable.bg_cloudy;
        }
    }

    // Background behind the widget previews: a clear sky, by day or night as it is on the device.
    public static int getPreviewBackground() {
        return getBackgroundResource("clear-day", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Offset of the place from UTC in milliseconds. Without forecast data it is the device's
     * current offset.
     */
    public static int getTimezoneOffset(WeatherEntity weatherEntity) {
        if (weatherEntity == null) {
            return TimeZone.getDefault().getOffset(System.currentTimeMillis());
        }
        return (int) (weatherEntity.getOffset() * 60 * 60 * 1000);
    }

    // Hour of the day (0-23) now at the place.
    public static int getLocalHour(WeatherEntity weatherEntity) {
        return getLocalHour(System.currentTimeMillis() / 1000L, weatherEntity);
    }

    // Hour of the day (0-23) at the place for a time in seconds.
    public static int getLocalHour(long timeSeconds, WeatherEntity weatherEntity) {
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
            Locale locale = context.getResources().getConfiguration().locale;
            summary = summary.substring(0, 1).toUpperCase(locale) + summary.substring(1);
        }
        return summary;
    }

    // Name of the precipitation type; no type (no precipitation expected) reads as rain.
    public static String getPrecipTypeLabel(Context context, String precipType) {
        if ("snow".equalsIgnoreCase(precipType)) {
            return context.getString(R.string.lbl_snow);
        } else if ("sleet".equalsIgnoreCase(precipType)) {
            return context.getString(R.string.lbl_sleet);
        }
        return context.getString(R.string.lbl_rain);
    }

    public static int getPrecipIconResId(String precipType) {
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
        return Math.round(uvIndex) + " (" + context.getString(level) + ")";
    }

    /**
     * Compass point (of 16) the wind comes from; the bearing is in degrees, 0 = north.
     */
    public static String getWindDirection(double bearing, Context context) {
        String[] directions = context.getResources().getStringArray(R.array.wind_directions);
        double degrees = ((bearing % 360) + 360) % 360;
        return directions[(int) Math.round(degrees / 22.5) % 16];
    }

    // Moon phase 0..1 (0 new, 0.25 first quarter, 0.5 full, 0.75 last quarter) to one of 8 phases.
    private static int moonPhaseIndex(double moonPhase) {
        return (int) Math.round(moonPhase * 8) % 8;
    }

    public static String getMoonPhaseName(double moonPhase, Context context) {
        return context.getResources().getStringArray(R.array.moon_phases)[moonPhaseIndex(moonPhase)];
    }

    public static int getMoonPhaseIcon(double moonPhase) {
        return MOON_PHASE_ICONS[moonPhaseIndex(moonPhase)];
    }
}
