// Stand-in for MPAndroidChart 3.0.x's Description (MPAndroidChart is not served): the chart description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
