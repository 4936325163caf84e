/*
 * Recognises devices by their manufacturer string and opens the vendor's per-app permission editor
 * for this package, falling back to the standard app details screen.
 */
package com.studio.weather.forecast.util.miui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.studio.weather.forecast.util.PermissionUtils;

/**
 * MIUI (Xiaomi devices) keeps its own autostart and pop-up permissions, outside Android's.
 */
public class MiuiUtils {

    public static boolean isMiui() {
        // The constant is compared first and case-insensitively, so a null manufacturer returns
        // false instead of throwing.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Opens MIUI's permission editor for this app; where it is missing, the app's details screen.
     */
    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // Starting an activity from a context that is not an Activity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null result means no installed activity matches the explicit component, so the
        // fallback runs instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            PermissionUtils.openAppSettings(context);
        }
    }
}
