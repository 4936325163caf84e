// Stand-in for MPAndroidChart 3.0.x's BaseEntry (MPAndroidChart is not served): a chart value.
package com.github.mikephil.charting.data;

public abstract class BaseEntry {
    float y = 0f;

    public void setY(float y) {
        this.y = y;
    }
}
