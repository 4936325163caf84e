/*
 * Static helpers for a weather app: unit conversion and formatting, Glide image loading, an
 * address-selection event, language-code lookup, and launching clock or calendar apps. The format
 * methods take raw values in hPa, inches, mph or Fahrenheit. They read the unit preference from
 * AppPreferences on each call, convert the value, then append the label for that same stored unit.
 * So each stored preference must be the exact name of a constant of the matching unit enum. The
 * class has no fields, so no state is kept between calls.
 */
package com.studio.weather.forecast.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.model.PrecipitationUnit;
import com.studio.weather.forecast.model.PressureUnit;
import com.studio.weather.forecast.model.WindSpeedUnit;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.utils.Logger;
import app.weather.event.EventType;
import app.weather.event.TimedEvent;
import com.afollestad.materialdialogs.MaterialDialog;
import org.greenrobot.eventbus.EventBus;

public class WeatherUtils {
    /**
     * Treats null and an empty list the same, so callers need only one check.
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Example: a standard 1013 hPa gives 1013 × 0.02953 ≈ 29.91 inHg.
     */
    public static double hpaToInHg(double hpa) {
        return hpa * 0.029529983071445;
    }

    /**
     * Converts inches to millimetres by dividing by inches-per-millimetre, and returns a string
     * rather than a number. The pattern "#0.0##" always prints at least one and at most three
     * decimals. Example: 0.5 in gives 12.7, shown as "12.7"; 1 in gives about 25.40005, shown as
     * "25.4".
     */
    public static String inToMm(double value) {
        return new DecimalFormat("#0.0##").format(value / 0.03937);
    }

    /**
     * Example: 1013 hPa gives about 759.8 mmHg.
     */
    public static double hpaToMmHg(double hpa) {
        return 0.750061683 * hpa;
    }

    /**
     * Expects a fraction, not a percentage. Example: 0.456 × 100 rounds to 46, giving "46" plus an
     * optional space plus the percent label.
     */
    public static String formatPercent(Context context, double value, boolean addSpace) {
        return String.valueOf(Math.round(value * 100.0d)) + (addSpace ? " " : "") + context.getString(R.string.unit_percent);
    }

    /**
     * Input is in hPa. mmHg and inHg go through the caller's DecimalFormat. hPa, and any other
     * stored unit such as mBar, are rounded to a whole number with no conversion. Example: 1013.4
     * hPa shown as mmHg with df "#.#" becomes "760.1".
     */
    public static String formatPressure(Context context, double value, DecimalFormat df, boolean addSpace) {
        StringBuilder formattedPressure = new StringBuilder();
        if (TextUtils.equals(AppPreferences.getPressureUnit(context), PressureUnit.mmHg.toString())) {
            formattedPressure.append(df.format(hpaToMmHg(value)));
        } else if (TextUtils.equals(AppPreferences.getPressureUnit(context), PressureUnit.inHg.toString())) {
            formattedPressure.append(df.format(hpaToInHg(value)));
        } else if (TextUtils.equals(AppPreferences.getPressureUnit(context), PressureUnit.hPa.toString())) {
            formattedPressure.append(Math.round(value));
        } else {
            formattedPressure.append(Math.round(value));
        }
        if (addSpace) {
            formattedPressure.append(" ");
        }
        // PressureUnit.valueOf throws IllegalArgumentException if the stored preference is not a
        // constant name, so this line sets the rule on what AppPreferences may hold.
        formattedPressure.append(getPressureUnitLabel(context, PressureUnit.valueOf(AppPreferences.getPressureUnit(context)))).toString();
        // trim drops the added space when the label comes back empty from the default branch.
        return formattedPressure.toString().trim();
    }

    /**
     * Returns an empty string for any constant without its own case.
     */
    public static String getPressureUnitLabel(Context context, PressureUnit unit) {
        switch (unit) {
            case mmHg:
                return context.getString(R.string.unit_mmHg);
            case inHg:
                return context.getString(R.string.unit_inHg);
            case hPa:
                return context.getString(R.string.unit_hPa);
            case mBar:
                return context.getString(R.string.unit_mBar);
            default:
                return "";
        }
    }

    public static String getPrecipitationUnitLabel(Context context, PrecipitationUnit unit) {
        switch (unit) {
            case mm:
                return context.getString(R.string.unit_mm);
            case in:
                return context.getString(R.string.unit_in);
            default:
                return "";
        }
    }

    /**
     * Input is in inches. Only the mm preference converts, via inToMm, which uses its own fixed
     * pattern and ignores df. Every other stored unit formats the inch value with df.
     */
    public static String formatLength(Context context, double value, DecimalFormat df, boolean addSpace) {
        StringBuilder formattedPrecipitation = new StringBuilder();
        if (TextUtils.equals(AppPreferences.getPrecipitationUnit(context), PrecipitationUnit.mm.toString())) {
            formattedPrecipitation.append(inToMm(value));
        } else {
            formattedPrecipitation.append(df.format(value));
        }
        if (addSpace) {
            formattedPrecipitation.append(" ");
        }
        // As with pressure, valueOf requires the stored preference to be an exact
        // PrecipitationUnit constant name.
        formattedPrecipitation.append(getPrecipitationUnitLabel(context, PrecipitationUnit.valueOf(AppPreferences.getPrecipitationUnit(context)))).toString();
        return formattedPrecipitation.toString().trim();
    }

    /**
     * Dividing by miles-per-kilometre: 10 mph gives about 16.09 km/h, shown as 16.
     */
    public static double mphToKmh(double mph) {
        return mph / 0.62137d;
    }

    /**
     * One mph is 5280 ft per 3600 s, about 1.4667 ft/s; 10 mph gives about 14.67, shown as 15.
     */
    private static double mphToFts(double mph) {
        return mph * 1.46666667d;
    }

    /**
     * 10 mph gives about 8.69 knots, shown as 9.
     */
    private static double mphToKnots(double mph) {
        return mph * 0.86897624190065d;
    }

    /**
     * Converts miles per hour to metres per second through metres per mile: 10 mph gives 10 / 3600
     * × 1609.344 ≈ 4.47, shown as 4.
     */
    public static double mphToMs(double mph) {
        return mph / 3600.0d * 1609.344d;
    }

    public static String getWindSpeedUnitLabel(Context context, WindSpeedUnit unit) {
        switch (unit) {
            case Kmh:
                return context.getString(R.string.unit_km_per_h);
            case Mph:
                return context.getString(R.string.unit_mph);
            case Ms:
                return context.getString(R.string.unit_met_per_s);
            case Knot:
                return context.getString(R.string.unit_knot);
            case Fts:
                return context.getString(R.string.unit_fts);
            default:
                return "";
        }
    }

    /**
     * Input is in mph and every unit is rounded to a whole number. The final else covers Fts and
     * any other stored value. The label step still needs a valid WindSpeedUnit name.
     */
    public static String formatWindSpeed(Context context, double mph, boolean addSpace) {
        StringBuilder formattedWindSpeed = new StringBuilder();
        if (TextUtils.equals(AppPreferences.getWindSpeedUnit(context), WindSpeedUnit.Kmh.toString())) {
            formattedWindSpeed.append(String.valueOf(Math.round(mphToKmh(mph))));
        } else if (TextUtils.equals(AppPreferences.getWindSpeedUnit(context), WindSpeedUnit.Ms.toString())) {
            formattedWindSpeed.append(String.valueOf(Math.round(mphToMs(mph))));
        } else if (TextUtils.equals(AppPreferences.getWindSpeedUnit(context), WindSpeedUnit.Mph.toString())) {
            formattedWindSpeed.append(String.valueOf(Math.round(mph)));
        } else if (TextUtils.equals(AppPreferences.getWindSpeedUnit(context), WindSpeedUnit.Knot.toString())) {
            formattedWindSpeed.append(String.valueOf(Math.round(mphToKnots(mph))));
        } else {
            formattedWindSpeed.append(String.valueOf(Math.round(mphToFts(mph))));
        }
        if (addSpace) {
            formattedWindSpeed.append(" ");
        }
        formattedWindSpeed.append(getWindSpeedUnitLabel(context, WindSpeedUnit.valueOf(AppPreferences.getWindSpeedUnit(context)))).toString();
        return formattedWindSpeed.toString().trim();
    }

    /**
     * Uses the same resource as placeholder, error image and source, so the view never shows a
     * blank slot while loading or after a failure. Out-of-memory errors during decoding are caught
     * and logged along with ordinary exceptions, so the call never throws.
     */
    public static void loadResourceImage(Context context, int resourceId, ImageView target, boolean centerCrop) {
        if (context != null && target != null) {
            try {
                Glide.with(context).load(resourceId).apply(centerCrop ? new RequestOptions().error(resourceId).centerCrop().placeholder(resourceId) : new RequestOptions().error(resourceId).fitCenter().placeholder(resourceId)).into(target);
            } catch (Exception e) {
                Logger.logException(e);
            } catch (OutOfMemoryError e2) {
                Logger.logException(e2);
            }
        }
    }

    /**
     * Returns only the number, with no degree sign or unit. Example: 77 °F in Celsius mode gives
     * (77 − 32) / 1.8 = 25.
     */
    public static String formatTemperature(Context context, double fahrenheit) {
        StringBuilder formattedTemperature = new StringBuilder();
        if (AppPreferences.isFahrenheit(context)) {
            formattedTemperature.append(Math.round(fahrenheit));
        } else {
            formattedTemperature.append(Math.round(fahrenheitToCelsius(fahrenheit)));
        }
        return formattedTemperature.toString().trim();
    }

    /**
     * Already rounds, so the result is a whole Celsius value. Example: 50 °F gives 10.
     */
    public static long fahrenheitToCelsius(double fahrenheit) {
        return Math.round((fahrenheit - 32.0d) / 1.8d);
    }

    /**
     * Does nothing when path or context is null.
     */
    public static void loadImage(Context context, Object path, ImageView target) {
        if (path != null && context != null) {
            Glide.with(context).load(path).into(target);
        }
    }

    /**
     * Skipping the memory cache makes each call decode the image again instead of reusing a cached
     * bitmap. The given resource is used both while loading and on failure.
     */
    public static void loadImageWithPlaceholder(Context context, Object path, int errorImageResId, ImageView target) {
        if (path != null && context != null) {
            Glide.with(context).load(path).apply(new RequestOptions().skipMemoryCache(true).placeholder(errorImageResId).error(errorImageResId).centerCrop()).into(target);
        }
    }

    /**
     * Posts on the default EventBus instance, so only subscribers registered there for TimedEvent
     * receive the selection.
     */
    public static void postAddressSelected(long addressId) {
        TimedEvent event = new TimedEvent(EventType.ADDRESS_SELECTED);
        event.setAddressId(addressId);
        EventBus.getDefault().post(event);
    }

    /**
     * Celsius is at index 0 and Fahrenheit at index 1. Callers that map a chosen index to a unit
     * depend on this order.
     */
    public static String[] getTemperatureUnitOptions(Context context) {
        return new String[]{context.getString(R.string.lbl_celsius) + " (" + context.getString(R.string.temp_c) + ")", context.getString(R.string.lbl_fahrenheit) + " (" + context.getString(R.string.temp_f) + ")"};
    }

    /**
     * Returns seven fixed labels; the last one is exact 100% rather than a threshold.
     */
    public static String[] getPrecipitationChanceOptions() {
        return new String[]{"> 40%", "> 50%", "> 60%", "> 70%", "> 80%", "> 90%", "100%"};
    }

    /**
     * Each CountryCodes entry is split on "_". Entries without an underscore are skipped. The
     * returned value is always the language part, and only if key_language_support lists it.
     * Example: with an entry "pt_BR", lang "BR" fails the first loop but matches in the second and
     * returns "pt". Returns null when nothing matches.
     */
    public static String getSupportedLanguageCode(Context context, String lang) {
        String[] countryCodes = context.getResources().getStringArray(R.array.CountryCodes);
        List<String> supportedLanguages = Arrays.asList(context.getResources().getStringArray(R.array.key_language_support));
        // Match by language part first, then by country part
        for (String countryCode : countryCodes) {
            String[] data = countryCode.split("_");
            if (data.length > 1 && data[0].equalsIgnoreCase(lang) && supportedLanguages.contains(data[0])) {
                return data[0];
            }
        }
        for (String countryCode : countryCodes) {
            String[] data = countryCode.split("_");
            if (data.length > 1 && data[1].equalsIgnoreCase(lang) && supportedLanguages.contains(data[0])) {
                return data[0];
            }
        }
        return null;
    }

    /**
     * Lower-cases every character that does not start a word. Example: "NEW york-city" becomes
     * "New York-City". A null argument throws NullPointerException from toCharArray.
     */
    public static String capitalizeWords(String str) {
        StringBuilder builder = new StringBuilder();
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        for (char c : arr) {
            if (capitalizeNext) {
                c = Character.toUpperCase(c);
            } else {
                c = Character.toLowerCase(c);
            }
            builder.append(c);
            // A word starts after a space, apostrophe, hyphen or slash
            capitalizeNext = " '-/".indexOf(c) >= 0;
        }
        return builder.toString();
    }

    /**
     * Before Lollipop this always reports false. A missing PowerManager makes requireNonNull
     * throw, which is caught and logged, also giving false.
     */
    public static boolean isPowerSaveMode(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return ((PowerManager) Objects.requireNonNull(context.getSystemService(Context.POWER_SERVICE))).isPowerSaveMode();
            }
            return false;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * Tries a fixed table of vendor clock activities first, then a package found through
     * getClockPackageName. Returns false if neither is found or an exception is thrown.
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an Activity.
     */
    public static boolean launchAlarmClock(Context context) {
        try {
            boolean activityExists = false;
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String[][] clockImpls = {new String[]{"HTC Alarm Clock", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"}, new String[]{"Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmClock"}, new String[]{"Mobiistar Alarm Clock", "com.android.deskclock", "com.android.deskclock.DeskClock"}, new String[]{"Huawei Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmsMainActivity"}, new String[]{"Vivo Alarm Clock", "com.android.BBKClock", "com.android.BBKClock.Timer"}, new String[]{"Froyo Nexus Alarm Clock", "com.google.android.deskclock", "com.android.deskclock.DeskClock"}, new String[]{"OPPO Clock", "com.coloros.alarmclock", "com.coloros.alarmclock.AlarmClock"}, new String[]{"Moto Blur Alarm Clock", "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"}, new String[]{"Samsung Galaxy Clock", "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"}, new String[]{"Sony Ericsson Xperia Z", "com.sonyericsson.organizer", "com.sonyericsson.organizer.Organizer_WorldClock"}, new String[]{"ASUS Tablets", "com.asus.deskclock", "com.asus.deskclock.DeskClock"}, new String[]{"LG Alarm Clock", "com.lge.clock", "com.lge.clock.AlarmClockActivity"}, new String[]{"LG Alarm Clock", "com.lge.clock", "com.lge.clock.DefaultAlarmClockActivity"}};
            // The last installed vendor clock activity found is the one launched
            for (String[] clockImpl : clockImpls) {
                String vendor = clockImpl[0];
                String packageName = clockImpl[1];
                String className = clockImpl[2];
                try {
                    ComponentName cn = new ComponentName(packageName, className);
                    // Used only as an existence check: it throws NameNotFoundException when the
                    // package or class is not installed. That sends control to the catch, and the
                    // intent is left unchanged.
                    pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
                    intent.setComponent(cn);
                    Logger.log("Found " + vendor + " --> " + packageName + "/" + className);
                    activityExists = true;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.log(vendor + " does not exists");
                }
            }
            if (activityExists) {
                context.startActivity(intent);
                return true;
            }
            // Reached only when no table entry resolved. AppUtils.launchApp opens the package's
            // own launcher activity.
            String clockPackageName = getClockPackageName(context);
            if (!TextUtils.isEmpty(clockPackageName)) {
                AppUtils.launchApp(clockPackageName);
                return true;
            }
        } catch (Exception e2) {
            Logger.logException(e2);
        }
        return false;
    }

    /**
     * Prefers an app that handles SHOW_ALARMS. If none does, it falls back to a MAIN activity in
     * the DESK_DOCK category. Returns an empty string when both fail.
     */
    public static String getClockPackageName(Context context) {
        String packageName = resolvePackageName(context, new Intent("android.intent.action.SHOW_ALARMS"));
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        Intent defaultIntent = new Intent("android.intent.action.MAIN");
        defaultIntent.addCategory("android.intent.category.DESK_DOCK");
        return resolvePackageName(context, defaultIntent);
    }

    /**
     * Takes the first match in query order that does not belong to the "android" system package.
     * That skips the system chooser entry and yields a real app package, or "" if none.
     */
    private static String resolvePackageName(Context context, Intent intent) {
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (!resolveInfo.activityInfo.packageName.equalsIgnoreCase("android")) {
                return resolveInfo.activityInfo.packageName;
            }
        }
        return "";
    }

    /**
     * The dialog can be dismissed by touching outside it and has only a positive OK button.
     */
    public static MaterialDialog buildOkDialog(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.canceledOnTouchOutside(true);
        builder.positiveText(context.getString(R.string.action_ok));
        return builder.build();
    }

    /**
     * Any failure to start the calendar, such as no app handling APP_CALENDAR, is logged and
     * swallowed; the caller gets no result.
     */
    public static void openCalendar(Context context) {
        try {
            Intent calendarIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.APP_CALENDAR");
            calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(calendarIntent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
