/*
 * A static wrapper around android.util.Log that tags every line "Weather" and can be switched off
 * as a whole.
 */
package app.utils;

import android.util.Log;

/**
 * The app's log. Messages go out at debug level, throwables at error level with their stack
 * trace. Nothing is written while enabled is false.
 */
public class Logger {
    private static final String TAG = "Weather";

    /**
     * This is public and mutable, so any code can silence all logging at run time. It is checked
     * on every call.
     */
    public static boolean enabled = true;

    public static void log(String message) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void logException(Throwable throwable) {
        if (enabled) {
            // The message text is the throwable's toString, which is its class name and message.
            // The stack trace follows it.
            Log.e(TAG, String.valueOf(throwable), throwable);
        }
    }
}
