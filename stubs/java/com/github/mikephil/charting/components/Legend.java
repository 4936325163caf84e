// Stand-in for MPAndroidChart 3.0.x's Legend (MPAndroidChart is not served): the chart legend settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
