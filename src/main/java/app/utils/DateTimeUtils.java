/*
 * Static helpers used across the app, each a thin call into Android, Joda-Time or the blankj
 * utilcode library. They turn times and numbers into text, convert dp to pixels, check location
 * services, running services and installed packages, and show short toasts. No state is kept
 * between calls: each method works from its arguments, the default locale and the system.
 */
package app.utils;

import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.core.location.LocationManagerCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ServiceUtils;

import org.joda.time.format.DateTimeFormat;

import java.util.Locale;

/**
 * General helpers: time and number text, dp to px, location, app and service checks, and toasts.
 */
public class DateTimeUtils {

    /**
     * Formats a time in milliseconds in the device's time zone and locale, with a Joda pattern
     * (the same patterns DateFormatUtils takes), e.g. "HH:mm".
     */
    public static String format(long timeMillis, String pattern) {
        return DateTimeFormat.forPattern(pattern).print(timeMillis);
    }

    // Two digits for an hour or minute: 7 gives "07".
    public static String formatTimeNumber(int number) {
        // %02d sets a minimum width, not a maximum. For example, 123 stays "123" and -5 gives
        // "-5". The default locale picks the digit characters.
        return String.format(Locale.getDefault(), "%02d", number);
    }

    public static String formatNumber(long number) {
        // There is no grouping flag, so 12345 prints as "12345" with no separators. Only the digit
        // characters follow the default locale.
        return String.format(Locale.getDefault(), "%d", number);
    }

    public static int dpToPx(Context context, int dp) {
        return ConvertUtils.dp2px(dp);
    }

    // Location services on in any mode (GPS, network or both).
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // LocationManagerCompat checks the setting in a way that works across API levels, which
        // the raw LocationManager calls do not.
        return LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * Whether a service of this app with the given class is running now.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        return ServiceUtils.isServiceRunning(serviceClass);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    public static void showToast(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, so call this from the main thread. Both
        // overloads show for the short duration.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }
}
