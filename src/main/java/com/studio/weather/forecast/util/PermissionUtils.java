/*
 * Checks and requests location and overlay permissions and opens the app settings screen, with
 * choices based on the Android version. The check methods return booleans from ContextCompat or
 * Settings. The request methods act only when given an Activity, which receives the results
 * through onRequestPermissionsResult or onActivityResult. Location requests use
 * locationRequestCode and the overlay request uses 1002.
 */
package com.studio.weather.forecast.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * Request code passed with both location requests; permission results must be matched against
     * it.
     */
    public  static int locationRequestCode = 1004;

    // Below Android 10 there is no separate background permission: the location grant covers it.
    public static boolean hasBackgroundLocation(@NonNull final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return hasLocationPermissions(context);
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasLocationPermissions(@NonNull final Context context) {
        int locationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coursePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Fine and coarse must both be granted, so coarse alone returns false.
        return locationPermission == PackageManager.PERMISSION_GRANTED &&
                        coursePermission == PackageManager.PERMISSION_GRANTED;
    }

    // Drawing over other apps (the daily weather news overlay). Granted at install before Android 6.
    public static boolean hasOverlayPermission(@NonNull final Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen that grants drawing over other apps. The activity gets the result
     * with request code 1002. Does nothing unless the context is an Activity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestOverlayPermission(@NonNull final Context context) {
        if (context instanceof Activity) {
            // The package: URI opens the overlay settings entry for this app directly.
            final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, 1002);
        }
    }

    public static void openAppSettings(@NonNull final Context context) {
        try {
            // Opens this app's details page in system settings, where the user can grant
            // permissions after refusing them; failures such as no matching activity are only
            // printed.
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestLocationPermissions(@NonNull final Context context) {
        if (context instanceof Activity) {
            // Background location is asked for together with fine and coarse, whatever the SDK
            // level.
            final String[] permissions = new String[] {
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            androidx.core.app.ActivityCompat.requestPermissions((Activity) context, permissions, locationRequestCode);
        }
    }

    /**
     * Requests FINE and COARSE location, plus BACKGROUND location on Android 10 (Q) and above.
     */
    public static void requestLocationPermissionsAdaptive(@NonNull final Context context) {
        if (context instanceof Activity) {
            final String[] permissions;
            // Results come back in request order, so a handler reading grantResults by index sees
            // background last here but first in requestLocationPermissions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                };
            } else {
                permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };
            }
            androidx.core.app.ActivityCompat.requestPermissions((Activity) context, permissions, locationRequestCode);
        }
    }
}
