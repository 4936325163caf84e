/*
 * Finds placed widgets by asking AppWidgetManager for the ids of each provider class in a fixed
 * list. It redraws them by calling onUpdate directly on a freshly made provider, so no broadcast
 * is involved. It also reloads a widget's hourly and daily lists and shows the refresh animation
 * through a partial update. The list must name every widget provider the app declares, or those
 * widgets are skipped by all the methods here.
 */
package com.studio.weather.forecast.appwidgets.render;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.TransparentWidgetProvider_4x1;
import com.studio.weather.forecast.appwidgets.TransparentWidgetProvider_4x2;
import com.studio.weather.forecast.appwidgets.TransparentWidgetProvider_4x3;
import com.studio.weather.forecast.appwidgets.TransparentWidgetProvider_4x4;
import com.studio.weather.forecast.appwidgets.TransparentWidgetProvider_5x1;
import com.studio.weather.forecast.appwidgets.TransparentWidgetProvider_5x2;
import com.studio.weather.forecast.appwidgets.TransparentWidgetProvider_5x3;
import com.studio.weather.forecast.appwidgets.TransparentWidgetProvider_5x4;
import com.studio.weather.forecast.appwidgets.WidgetProvider_4x1;
import com.studio.weather.forecast.appwidgets.WidgetProvider_4x2;
import com.studio.weather.forecast.appwidgets.WidgetProvider_4x3;
import com.studio.weather.forecast.appwidgets.WidgetProvider_4x4;
import com.studio.weather.forecast.appwidgets.WidgetProvider_5x1;
import com.studio.weather.forecast.appwidgets.WidgetProvider_5x2;
import com.studio.weather.forecast.appwidgets.WidgetProvider_5x3;
import com.studio.weather.forecast.appwidgets.WidgetProvider_5x4;

import app.utils.Logger;

/**
 * Redraws placed widgets. A redraw runs the onUpdate of a new instance of the widget's own provider,
 * as an APPWIDGET_UPDATE to it would, so it also counts the addresses for the arrows.
 */
public class WidgetRefresher {

    /**
     * The order matters only to updateWidget, which stops at the first provider holding the id. A
     * new widget provider has to be added here to be counted, refreshed or found.
     */
    private static final Class<?>[] PROVIDERS = {
            WidgetProvider_4x1.class, WidgetProvider_4x2.class, WidgetProvider_4x3.class, WidgetProvider_4x4.class,
            WidgetProvider_5x1.class, WidgetProvider_5x2.class, WidgetProvider_5x3.class, WidgetProvider_5x4.class,
            TransparentWidgetProvider_4x1.class, TransparentWidgetProvider_4x2.class,
            TransparentWidgetProvider_4x3.class, TransparentWidgetProvider_4x4.class,
            TransparentWidgetProvider_5x1.class, TransparentWidgetProvider_5x2.class,
            TransparentWidgetProvider_5x3.class, TransparentWidgetProvider_5x4.class};

    private static int[] getWidgetIds(Context context, Class<?> provider) {
        // Returns the ids placed for that one provider class, or an empty array when none are
        // placed.
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
    }

    /**
     * newInstance needs a public no-argument constructor on every listed provider. Each call makes
     * a new instance, so no provider state carries over between updates. The application context
     * keeps the provider from holding on to a short-lived caller context. Only reflective failures
     * are caught; an exception from onUpdate itself goes to the caller.
     */
    private static void sendUpdate(Context context, Class<?> provider, int[] widgetIds) {
        try {
            ((AppWidgetProvider) provider.newInstance()).onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context), widgetIds);
        } catch (ReflectiveOperationException e) {
            Logger.logException(e);
        }
    }

    /**
     * Whether any widget of the app is placed; the widget service runs only then.
     */
    public static boolean hasWidgets(Context context) {
        // This returns at the first provider with any placed widget, so it need not query the
        // rest.
        for (Class<?> provider : PROVIDERS) {
            if (getWidgetIds(context, provider).length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each provider gets one onUpdate call with all of its ids. Providers with no placed widgets
     * are not instantiated at all.
     */
    public static void refreshWidgets(Context context) {
        for (Class<?> provider : PROVIDERS) {
            int[] widgetIds = getWidgetIds(context, provider);
            if (widgetIds.length > 0) {
                sendUpdate(context, provider, widgetIds);
            }
        }
    }

    /**
     * Only the provider that owns the id is updated, and only for that id. An id that no listed
     * provider holds does nothing.
     */
    public static void updateWidget(Context context, int widgetId) {
        for (Class<?> provider : PROVIDERS) {
            for (int id : getWidgetIds(context, provider)) {
                if (id == widgetId) {
                    sendUpdate(context, provider, new int[]{widgetId});
                    return;
                }
            }
        }
    }

    /**
     * Reloads the hourly and daily lists of the widget from their factories.
     */
    public static void refresh(Context context, int widgetId) {
        // Both lists are notified for every widget id. The framework asks the bound factories to
        // reload, which is where the paging in WidgetPrefs.hourlyNextIds and dailyNextIds takes
        // effect.
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetId, R.id.widget_hourly_list);
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetId, R.id.widget_daily_list);
    }

    /**
     * Shows the refresh animation on the widget. It is a partial update, so the rest of what the
     * widget shows stays; all widget layouts carry these two ids.
     */
    public static void setWidgetLoading(Context context, int widgetId) {
        // The layout here only carries the two visibility actions. A partial update applies those
        // actions to whatever layout the widget already shows.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_widget_4x1);
        views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
        views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(widgetId, views);
    }
}
