package com.studio.weather.forecast.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.m;

public class BackStackUtils {

    public static void clearBackStack(@NonNull final m fragmentManager) {
        // n() is re-read each pass. The call below runs only if n() is still above zero.
        for (int i = 0; i < fragmentManager.n(); i++) {
            fragmentManager.z();
        }

        if (fragmentManager.n() > 0) {
            fragmentManager.a(null, 1);
        }
    }
}
