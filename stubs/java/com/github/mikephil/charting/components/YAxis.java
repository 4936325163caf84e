// Stand-in for MPAndroidChart 3.0.x's YAxis (MPAndroidChart is not served): a value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
