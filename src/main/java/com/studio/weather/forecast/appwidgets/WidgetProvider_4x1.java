/*
 * One-row grid widget that picks among four layouts by available size.
 */
package com.studio.weather.forecast.appwidgets;

import android.content.Context;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.GridWidgetProvider;

/**
 * Widget 4x1
 */
public class WidgetProvider_4x1 extends GridWidgetProvider {

    @Override
    public int getLayoutId(Context context) {
        // Size checks run from largest layout to smallest; the first check that passes wins, and
        // the plain layout is the fallback when none do.
        if (isHeightSufficient(context)) {
            return R.layout.view_widget_4x1_xxlarge;
        } else if (hasMinRowHeight(context)) {
            return R.layout.view_widget_4x1_xlarge;
        } else if (hasMinRowHeightForDevice(context)) {
            return R.layout.view_widget_4x1_large;
        }
        return R.layout.view_widget_4x1;
    }

    @Override
    public int getRowCount() {
        // One row.
        return 1;
    }
}
