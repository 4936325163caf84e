// Stand-in for MPAndroidChart 3.0.x's ComponentBase (MPAndroidChart is not served): keeps the settings
// the app gives a chart component.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected int mTextColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTextSize(float size) {
        // The size is kept as given; the library clamps it to 6–24 and converts it from dp to
        // pixels.
        mTextSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
