/*
 * Keeps the chosen language code in Prefs under one key, with "auto" as the default. applyLocale()
 * turns the stored code into a Locale. It sets that Locale as the process default and writes it
 * into the context's resource configuration, so it has to run before that context loads its
 * strings. getLocale() and getLanguage() read the locale back out of a configuration.
 */
package com.studio.weather.forecast.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import app.utils.Prefs;

/**
 * The app's display language: "auto" (follow the device) or a code such as "de" or "pt-BR",
 * chosen in the settings and applied to each context as it is attached.
 */
public class LanguageUtil {

    private static final String KEY_LANGUAGE_CODE = "app_language_code";

    public static String getLanguageCode(Context context) {
        // "auto" is returned when nothing has been stored.
        return Prefs.getString(context, KEY_LANGUAGE_CODE, "auto");
    }

    public static void setLanguageCode(Context context, String languageCode) {
        Prefs.putString(context, KEY_LANGUAGE_CODE, languageCode);
    }

    /**
     * Switches the context's resources (and the default locale) to the chosen language. With
     * "auto" the device's own locale is used.
     */
    public static void applyLocale(Context context) {
        String languageCode = getLanguageCode(context);
        Locale locale;
        // The check ignores case, so "AUTO" also follows the device.
        if ("auto".equalsIgnoreCase(languageCode)) {
            // System resources carry the device's configuration, which the app's own updates do
            // not change.
            locale = getLocale(Resources.getSystem());
        } else {
            // "pt-BR" is language "pt" with region "BR", as in the settings list.
            String[] parts = languageCode.split("-");
            // "pt-BR" becomes language pt with region BR, and "de" becomes language de alone;
            // anything after a second "-" is dropped.
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(languageCode);
        }
        // The default locale also affects number and date formatting done anywhere in the process.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Locale getLocale(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        // From Android 7 the configuration holds a list of locales, and the first is the preferred
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * The language the context now shows, e.g. "en".
     */
    public static String getLanguage(Context context) {
        return getLocale(context.getResources()).getLanguage();
    }
}
