/*
 * Two-row, 4-wide transparent widget. It only chooses among the 4x2 layouts and reports its row
 * count. All drawing comes from ForecastWidgetRenderer.
 */
package com.studio.weather.forecast.appwidgets;

import android.content.Context;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.ForecastWidgetRenderer;

/**
 * Transparent widget 4x2: the 4x2 layouts drawn by ForecastWidgetRenderer over a background of the
 * chosen opacity.
 */
public class TransparentWidgetProvider_4x2 extends ForecastWidgetRenderer {

    /**
     * Checks go from the largest layout down and the first match wins. The plain 4x2 layout is the
     * fallback.
     */
    @Override
    public int getLayoutId(Context context) {
        if (isHeightSufficient(context)) {
            // The size checks are inherited from ForecastWidgetRenderer. Keep the order largest
            // first, or a smaller layout would win for tall widgets.
            return R.layout.view_widget_4x2_xxlarge;
        } else if (hasMinRowHeight(context)) {
            return R.layout.view_widget_4x2_xlarge;
        } else if (hasMinRowHeightForDevice(context)) {
            return R.layout.view_widget_4x2_large;
        }
        return R.layout.view_widget_4x2;
    }

    @Override
    public int getRowCount() {
        // The row span of this size. Each transparent provider returns the second number of its
        // own size.
        return 2;
    }
}
