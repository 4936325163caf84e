// Stand-in for MPAndroidChart 3.0.x's Utils (MPAndroidChart is not served): init keeps the display
// metrics the library sizes its text and offsets with.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class Utils {
    private static DisplayMetrics mMetrics;

    /**
     * Only the metrics are kept; the library also reads fling velocities from ViewConfiguration.
     */
    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }
}
