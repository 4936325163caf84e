package com.studio.weather.forecast.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

public class BackStackUtils {

    public static void clearBackStack(@NonNull final FragmentManager fragmentManager) {
        // getBackStackEntryCount() is re-read each pass. The call below runs only if it is still above zero.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }

        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
