// Stand-in for MPAndroidChart 3.0.x's LineData (MPAndroidChart is not served): keeps the line sets and
// their value range.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> mDataSets;
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;

    public LineData(LineDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    /**
     * The flag is only kept here; the library passes it on to every data set.
     */
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /**
     * The smallest y of all points, or Float.MAX_VALUE without points, as in the library.
     */
    public float getYMin() {
        // All points are scanned on each call; the library caches the bounds when the data is
        // built or changed.
        float min = Float.MAX_VALUE;
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.mValues) min = Math.min(min, e.y);
        }
        return min;
    }

    /**
     * The largest y of all points, or -Float.MAX_VALUE without points.
     */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.mValues) max = Math.max(max, e.y);
        }
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.mValues) min = Math.min(min, e.x);
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.mValues) max = Math.max(max, e.x);
        }
        return max;
    }
}
