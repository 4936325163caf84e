/*
 * Works out from PowerManager whether the app is still under battery optimization, and opens the
 * system list where the user can exempt it. When a callback is wanted, a view-less ResultFragment
 * is added to the activity. It starts the settings screen for a result and checks the state again
 * on return. It reports that as a permission-style result and then removes itself.
 */
package com.studio.weather.forecast.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The "keep running in the background" permission: the app left out of battery optimization, so
 * widgets, notifications and jobs keep updating.
 */
public class PermissionHelper {

    /**
     * Used only as the permission name handed to the callback.
     */
    private static final String PERMISSION = "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS";

    public interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    /**
     * Battery optimization exists from Android 6; below that nothing is needed.
     */
    public static boolean needsRunningBackgroundPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With no power manager service, the method reports that nothing is needed.
        return powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Opens the system's battery optimization list. With a callback and an activity, the callback
     * hears whether the app is exempt once the user comes back.
     */
    public static void openRunningBackgroundSettings(Context context, Callback callback) {
        // Opens the full optimization list, not a request dialog for this app alone.
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // Without a callback or a FragmentActivity, the screen is just started and no result comes
        // back.
        if (callback != null && context instanceof FragmentActivity) {
            ResultFragment fragment = new ResultFragment();
            fragment.intent = intent;
            fragment.callback = callback;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, ResultFragment.class.getName()).commitAllowingStateLoss();
            return;
        }
        context.startActivity(intent);
    }

    /**
     * A view-less fragment that starts the settings screen and waits for its return.
     */
    public static class ResultFragment extends Fragment {
        /**
         * Set directly and not through arguments, so they are lost when the system recreates the
         * fragment.
         */
        private Intent intent;
        private Callback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system after a restart, it has nothing to wait for.
            if (intent == null) {
                // The same commit style is used, so removal works even after state is saved.
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1 is the only request this fragment makes.
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (callback != null) {
                // The result code is ignored. Instead, the state is read again from PowerManager:
                // still optimized gives PERMISSION_DENIED, exempt gives PERMISSION_GRANTED.
                int result = needsRunningBackgroundPermission(requireContext())
                        ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
                callback.onResult(new String[]{PERMISSION}, new int[]{result});
            }
            // The fragment removes itself after reporting, so each call leaves none behind.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
