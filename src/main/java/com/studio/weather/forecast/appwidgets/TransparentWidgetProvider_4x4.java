/*
 * Four-row, 4-wide transparent widget. It picks among the 4x4 layouts and adds the hourly and
 * daily lists. After the renderer has filled the shared views field, it binds the list adapters to
 * those views, tells both lists to reload and pushes the views again.
 */
package com.studio.weather.forecast.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.ForecastWidgetRenderer;
import com.studio.weather.forecast.appwidgets.render.WidgetRefresher;

import app.utils.Logger;

/**
 * Transparent widget 4x4: the 4x4 layouts drawn by ForecastWidgetRenderer over a background of the
 * chosen opacity, with the hourly and daily lists.
 */
public class TransparentWidgetProvider_4x4 extends ForecastWidgetRenderer {

    /**
     * Checks go from the largest layout down and the first match wins. The plain 4x4 layout is the
     * fallback.
     */
    @Override
    public int getLayoutId(Context context) {
        if (isHeightSufficient(context)) {
            // The size checks are inherited from ForecastWidgetRenderer. Keep the order largest
            // first, or a smaller layout would win for tall widgets.
            return R.layout.view_widget_4x4_xxlarge;
        } else if (hasMinRowHeight(context)) {
            return R.layout.view_widget_4x4_xlarge;
        } else if (hasMinRowHeightForDevice(context)) {
            return R.layout.view_widget_4x4_large;
        }
        return R.layout.view_widget_4x4;
    }

    @Override
    public int getRowCount() {
        // The row span of this size.
        return 4;
    }

    /**
     * The lists are bound after super.updateWidget has filled views, and pushed with them.
     */
    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        super.updateWidget(context, appWidgetManager, appWidgetId);

        try {
            // views is the field filled by the renderer. When it is null there is nothing to bind,
            // and this step is skipped.
            if (views != null) {
                bindRemoteAdapters(context, views, appWidgetId);
                // Marking the list data changed makes the factories reload. The adapters must
                // already be set on views, and the final updateAppWidget delivers them with the
                // rest of the layout.
                WidgetRefresher.refresh(context, appWidgetId);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        } catch (Exception e) {
            // A failure while binding or pushing is logged, not thrown, so updates of other widget
            // ids are not stopped by it.
            Logger.logException(e);
        }
    }
}
