/*
 * Typed get and put wrappers over the app's default SharedPreferences file. Every method looks the
 * file up again from the given context, so callers never hold a preferences object.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default SharedPreferences. Writes are committed at once, so a value
 * stored just before the process is killed (the crash restart counter) is there on the next start.
 */
public class Prefs {

    /**
     * All keys in the app share this one default file. Distinct key strings are the only thing
     * that keeps their values apart.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the disk write ends.
        // Avoid calling the put methods in a tight loop on the main thread.
        preferences(context).edit().putString(key, value).commit();
    }

    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        // The boxed defaultValue is unboxed for the call, so passing null throws
        // NullPointerException. The same holds for getInt and getLong.
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static Integer getInt(Context context, String key, Integer defaultValue) {
        // Reading a key that was stored with another type throws ClassCastException. Each key must
        // always go through the same typed pair of methods.
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, Integer value) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public static Long getLong(Context context, String key, Long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, Long value) {
        preferences(context).edit().putLong(key, value).commit();
    }
}
