// Stand-in for MPAndroidChart 3.0.x's Entry (MPAndroidChart is not served): a chart point.
package com.github.mikephil.charting.data;

public class Entry extends BaseEntry {
    float x = 0f;

    public Entry() {
    }

    public void setX(float x) {
        this.x = x;
    }
}
