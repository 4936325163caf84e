/*
 * Three-row grid widget that picks among four size-tiered layouts and, after the shared update,
 * binds remote adapters, refreshes the widget and pushes the result to AppWidgetManager.
 */
package com.studio.weather.forecast.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.GridWidgetProvider;
import com.studio.weather.forecast.appwidgets.render.WidgetRefresher;

import app.utils.Logger;

/**
 * Widget 4x3
 */
public class WidgetProvider_4x3 extends GridWidgetProvider {

    @Override
    public int getLayoutId(Context context) {
        // Largest tier is tested first; the first passing check picks the layout, otherwise the
        // plain 4x3 layout is used.
        if (isHeightSufficient(context)) {
            return R.layout.view_widget_4x3_xxlarge;
        } else if (hasMinRowHeight(context)) {
            return R.layout.view_widget_4x3_xlarge;
        } else if (hasMinRowHeightForDevice(context)) {
            return R.layout.view_widget_4x3_large;
        }
        return R.layout.view_widget_4x3;
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // The parent update runs first; the views field read below is used only if it is non-null
        // after this call.
        super.updateWidget(context, appWidgetManager, appWidgetId);

        try {
            if (views != null) {
                bindRemoteAdapters(context, views, appWidgetId);
                WidgetRefresher.refresh(context, appWidgetId);
                // Pushed only after the adapters are bound, so the host receives the views with
                // them attached.
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        } catch (Exception e) {
            // Any failure while binding or refreshing is logged and swallowed, so this widget
            // keeps whatever it last displayed.
            Logger.logException(e);
        }
    }
}
