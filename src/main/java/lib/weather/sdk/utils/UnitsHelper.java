/*
 * Two one-shot steps write all four unit preferences through AppPreferences, each step guarded by
 * its own Prefs flag. init uses the device's region at first start, and applyCountry later uses
 * the located country once. Because the flags are separate, applyCountry still runs after init and
 * overwrites what init wrote.
 */
package lib.weather.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.studio.weather.forecast.model.PrecipitationUnit;
import com.studio.weather.forecast.model.PressureUnit;
import com.studio.weather.forecast.model.WindSpeedUnit;
import com.studio.weather.forecast.settings.AppPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.utils.Prefs;

/**
 * Picks the default units for the user's country: imperial (°F, mph, inHg, in) where it is in
 * everyday use, metric elsewhere. Each default is set once, so a unit the user chooses later stays.
 */
public class UnitsHelper {

    // Country codes of the countries that use imperial units.
    private static final List<String> IMPERIAL_COUNTRIES = Arrays.asList("US", "LR", "MM");

    /**
     * On the first start, the units follow the device's region.
     */
    public static void init(Context context) {
        // Example: a device locale with country "US" gives imperial units; any country outside the
        // list gives metric.
        if (!Prefs.getBoolean(context, "units_initialized", false)) {
            applyUnits(context, isImperial(Locale.getDefault().getCountry()));
            // Set only after the units are written.
            Prefs.putBoolean(context, "units_initialized", true);
        }
    }

    /**
     * Once the current location is first known, the units follow its country, given as a code
     * ("US") or an English name ("United States").
     */
    public static void applyCountry(Context context, String country) {
        // An empty or null country returns before the flag is set, so a later call with a real
        // country still applies.
        if (TextUtils.isEmpty(country) || Prefs.getBoolean(context, "units_country_applied", false)) {
            return;
        }
        applyUnits(context, isImperial(country));
        Prefs.putBoolean(context, "units_country_applied", true);
    }

    private static boolean isImperial(String country) {
        for (String code : IMPERIAL_COUNTRIES) {
            // Matches either the code or its English country name, both case-insensitively: "us"
            // and "United States" both match "US".
            if (code.equalsIgnoreCase(country)
                    || new Locale("", code).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    private static void applyUnits(Context context, boolean imperial) {
        // All four units are written together, so any earlier value for each of them is replaced.
        AppPreferences.setTemperatureUnit(context, imperial ? "F" : "C");
        AppPreferences.setWindSpeedUnit(context, (imperial ? WindSpeedUnit.Mph : WindSpeedUnit.Kmh).toString());
        AppPreferences.setPressureUnit(context, (imperial ? PressureUnit.inHg : PressureUnit.mBar).toString());
        AppPreferences.setPrecipitationUnit(context, (imperial ? PrecipitationUnit.in : PrecipitationUnit.mm).toString());
    }
}
