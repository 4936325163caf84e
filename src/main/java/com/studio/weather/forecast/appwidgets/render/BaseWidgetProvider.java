/*
 * Builds and drives the home-screen weather widgets for providers that differ only in row count,
 * layout and per-widget drawing. Framework callbacks and the widget's own tap broadcasts arrive
 * through onUpdate, onReceive and the other lifecycle methods. Each widget button sends a
 * broadcast back to the same provider class, with the real action in an extra, and onReceive
 * routes it to address paging, refresh, list paging or app launch. Launcher-reported heights are
 * saved per row count and later compared against fixed thresholds. Every callback also starts or
 * stops WidgetService, depending on whether any widget exists.
 */
package com.studio.weather.forecast.appwidgets.render;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.ToastUtils;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.items.WidgetDailyService;
import com.studio.weather.forecast.appwidgets.items.WidgetHourlyService;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.services.WidgetDataService;
import com.studio.weather.forecast.services.WidgetService;
import com.studio.weather.forecast.ui.custom.BlurDrawable;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.LanguageUtil;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.DateTimeUtils;
import app.utils.Logger;
import app.utils.Prefs;
import app.weather.manager.WeatherManager;
import app.utils.NetworkUtils;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
    /**
     * Set in onUpdate to the number of visible addresses in the local store, just before each
     * widget is redrawn.
     */
    protected int addressCount = 0;
    /**
     * Created lazily in onUpdate or onReceive from the shared local store, then reused by later
     * calls on the same instance.
     */
    protected AddressLoader widgetHandler;

    /**
     * The date and hour texts send their own actions instead of opening an app directly, so
     * onReceive can choose at tap time, from the widget settings, between the calendar or alarm
     * clock and the main screen.
     */
    private void setDateHourClicks(Context context, RemoteViews rv, int appWidgetId) {
        PendingIntent forecastIntent = createActionIntent(context, appWidgetId, "WIDGET_OPEN_CALENDAR");
        PendingIntent hourlyIntent = createActionIntent(context, appWidgetId, "WIDGET_OPEN_ALARM");
        rv.setOnClickPendingIntent(R.id.tv_widget_date, forecastIntent);
        rv.setOnClickPendingIntent(R.id.tv_widget_hour, hourlyIntent);
    }

    /**
     * Opens the main screen on the address stored for this widget; the action is set to the widget
     * id, so launches from different widgets stay distinct Intents. Any failure to start the
     * activity is only printed.
     */
    private void openMainActivity(Context context, int appWidgetId) {
        try {
            long addressId = WidgetPrefs.getAddressId(context, appWidgetId);
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setAction(String.valueOf(appWidgetId));
            mainIntent.putExtra("ADDRESS_ID", addressId);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(mainIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract int getLayoutId(Context context);

    /**
     * Drives every height check here: only 1 to 4 rows are recognised, and any other value makes
     * those checks return false.
     */
    public abstract int getRowCount();

    /**
     * Called once per id from onUpdate, after the locale, the weather manager and the address
     * loader are ready.
     */
    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    /**
     * Keeps WidgetService in line with whether any widget exists: it starts when widgets exist and
     * it is not running, and stops when none exist and it is running. It is called from every
     * lifecycle callback and on every received broadcast, so it has to stay cheap and idempotent.
     */
    public static void updateWidgetService(Context context) {
        if (context != null) {
            if (WidgetRefresher.hasWidgets(context) && !DateTimeUtils.isServiceRunning(context, WidgetService.class)) {
                WidgetService.start(context);
            }
            if (!WidgetRefresher.hasWidgets(context) && DateTimeUtils.isServiceRunning(context, WidgetService.class)) {
                WidgetService.stop(context);
            }
        }
    }

    /**
     * Wires every tappable view of a full widget layout. Provider-bound actions go through
     * createActionIntent, and app launches use MainActivity Intents.
     */
    protected void bindClickHandlers(Context context, RemoteViews rv, int appWidgetId, Address address) {
        PendingIntent nextIntent = createActionIntent(context, appWidgetId, "com.storevn.weather.forecast.pro.WIDGET_NEXT");
        PendingIntent prevIntent = createActionIntent(context, appWidgetId, "com.storevn.weather.forecast.pro.WIDGET_PREVIOUS");
        PendingIntent refreshIntent = createActionIntent(context, appWidgetId, "com.storevn.weather.forecast.pro.WIDGET_REFRESH");
        // "Fake Refresh" matches none of the action branches in onReceive, so a tap on the
        // animation view runs only the common steps there.
        PendingIntent refresh = createActionIntent(context, appWidgetId, "Fake Refresh");
        PendingIntent powerSaveMode = createActionIntent(context, appWidgetId, "WIDGET_POWER_SAVE_MODE_WARNING");
        rv.setOnClickPendingIntent(R.id.iv_next_widget, nextIntent);
        rv.setOnClickPendingIntent(R.id.iv_previous_widget, prevIntent);
        rv.setOnClickPendingIntent(R.id.iv_refresh_widget, refreshIntent);
        rv.setOnClickPendingIntent(R.id.iv_refresh_widget_animation, refresh);
        rv.setOnClickPendingIntent(R.id.iv_widget_warning, powerSaveMode);
        // List rows supply fill-in Intents that are merged into these templates. A row tap
        // therefore reaches onReceive as the daily or hourly "next" action for this widget.
        rv.setPendingIntentTemplate(R.id.widget_daily_list, createActionIntent(context, appWidgetId, "com.storevn.weather.forecast.pro.WIDGET_DAILY_NEXT"));
        rv.setPendingIntentTemplate(R.id.widget_hourly_list, createActionIntent(context, appWidgetId, "com.storevn.weather.forecast.pro.WIDGET_HOURLY_NEXT"));
        setDateHourClicks(context, rv, appWidgetId);
        Intent appIntent = new Intent(context, MainActivity.class);
        appIntent.setAction(String.valueOf(appWidgetId));
        // A null address sends no id, and the app opens on its first address.
        if (address != null) {
            appIntent.putExtra("ADDRESS_ID", address.getId().longValue());
        }
        appIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 is shared, but the action carries the widget id, so each widget keeps its
        // own PendingIntent and FLAG_UPDATE_CURRENT only refreshes that widget's address extra.
        rv.setOnClickPendingIntent(R.id.iv_background_widget, PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        Intent settingsIntent = new Intent(context, MainActivity.class);
        settingsIntent.putExtra("OPEN_WIDGET_SETTINGS", "OPEN_WIDGET_SETTINGS");
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        rv.setOnClickPendingIntent(R.id.iv_widget_setting, PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Both the settings icon and the warning icon are re-evaluated on every bind, so changing
        // the setting or the power-save state shows up on the next widget update.
        if (WidgetSettings.isShowSettingOnWidget(context)) {
            rv.setViewVisibility(R.id.iv_widget_setting, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.iv_widget_setting, View.GONE);
        }
        if (WeatherUtils.isPowerSaveMode(context)) {
            rv.setViewVisibility(R.id.iv_widget_warning, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.iv_widget_warning, View.GONE);
        }
    }

    // Compares the stored maximum widget height with a per-row threshold
    protected boolean isHeightSufficient(Context context) {
        // Unset heights read as 1, so every check fails until onAppWidgetOptionsChanged has stored
        // a height. These thresholds are higher than the ones in hasMinRowHeight; for example, a
        // two-row height of 250 passes there (at least 224) but fails here (under 270).
        boolean checkH = false;
        if (getRowCount() == 1) {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1).intValue() >= 125) {
                checkH = true;
            }
            return checkH;
        } else if (getRowCount() == 2) {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1).intValue() >= 270) {
                checkH = true;
            }
            return checkH;
        } else if (getRowCount() == 3) {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1).intValue() >= 415) {
                checkH = true;
            }
            return checkH;
        } else if (getRowCount() != 4) {
            return false;
        } else {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1).intValue() >= 560) {
                checkH = true;
            }
            return checkH;
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        LanguageUtil.applyLocale(context);
        // Reads the launcher's maximum height for this widget, which Android reports in dp, from
        // the options bundle.
        int maxHeight = ((Integer) newOptions.get("appWidgetMaxHeight")).intValue();
        // Stores the height under a key shared by every widget with the same row count, then sets
        // one height flag. The flag takes no widget id, so the last options change wins. For
        // example, a three-row widget resized to 350 stores 350 and sets the flag true, because
        // 350 is at least 345.
        if (getRowCount() == 1) {
            Prefs.putInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);
            if (maxHeight >= 100) {
                WidgetPrefs.setHeightSufficient(context, true);
            } else {
                WidgetPrefs.setHeightSufficient(context, false);
            }
        } else if (getRowCount() == 2) {
            Prefs.putInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);
            if (maxHeight >= 224) {
                WidgetPrefs.setHeightSufficient(context, true);
            } else {
                WidgetPrefs.setHeightSufficient(context, false);
            }
        } else if (getRowCount() == 3) {
            Prefs.putInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);
            if (maxHeight >= 345) {
                WidgetPrefs.setHeightSufficient(context, true);
            } else {
                WidgetPrefs.setHeightSufficient(context, false);
            }
        } else if (getRowCount() == 4) {
            Prefs.putInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);
            if (maxHeight >= 468) {
                WidgetPrefs.setHeightSufficient(context, true);
            } else {
                WidgetPrefs.setHeightSufficient(context, false);
            }
        }
        // All widgets are redrawn, not just this one, because the stored height and the flag are
        // shared.
        WidgetRefresher.refreshWidgets(context);
        Logger.log("\n---------------\nRow: " + getRowCount() + "\nmaxHeight: " + maxHeight + "\n---------------");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIDs) {
        // Removing widgets may leave none, so the service check runs after the framework handling.
        super.onDeleted(context, appWidgetIDs);
        updateWidgetService(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        updateWidgetService(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        updateWidgetService(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The framework dispatch runs first, so standard widget broadcasts still reach onUpdate,
        // onDeleted and the others. Only Intents carrying the custom action extra go further.
        super.onReceive(context, intent);
        updateWidgetService(context);
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            String widgetAction = "";
            if (extras.containsKey("com.storevn.weather.forecast.pro.WIDGET_ACTION")) {
                // The routed action comes from the extra, not from Intent.getAction(), which
                // createActionIntent suffixes with the widget id.
                widgetAction = String.valueOf(extras.getString("com.storevn.weather.forecast.pro.WIDGET_ACTION", ""));
            }
            // Stays -1 when the Intent has no widget id extra. Actions then run against that id.
            int widgetID = -1;
            if (extras.containsKey("appWidgetId")) {
                widgetID = extras.getInt("appWidgetId", 0);
            }
            if (!widgetAction.isEmpty()) {
                // Each handled action is bracketed by ensureInit here and releaseFor at the end of
                // the block, so the weather manager is ready for the address loader and the
                // local-store reads.
                WeatherManager.getInstance().ensureInit(context);
                Logger.log("[" + widgetID + "]: " + widgetAction);
                if (this.widgetHandler == null) {
                    this.widgetHandler = new AddressLoader(context, WeatherManager.getInstance().getLocalStore());
                }
                // The branches are independent ifs, but each Intent carries one action, so at most
                // one of them matches.
                if (widgetAction.equals("com.storevn.weather.forecast.pro.WIDGET_NEXT")) {
                    this.widgetHandler.showNextAddress(context, widgetID);
                }
                if (widgetAction.equals("com.storevn.weather.forecast.pro.WIDGET_PREVIOUS")) {
                    this.widgetHandler.showPreviousAddress(context, widgetID);
                }
                if (widgetAction.equals("com.storevn.weather.forecast.pro.WIDGET_REFRESH") && WeatherManager.getInstance().getLocalStore() != null) {
                    long addressId = WidgetPrefs.getAddressId(context, widgetID);
                    // A stale refreshing state is cleared before a new refresh starts
                    if (WidgetPrefs.isRefreshing(context, addressId)) {
                        WidgetPrefs.stopRefreshing(context, addressId);
                    }
                    // A refresh starts only when weather is already cached for the widget's
                    // address and the network is up. Otherwise the tap leaves the widget
                    // unchanged. When it starts, the widget switches to its loading state before
                    // the background work is queued.
                    if (WeatherManager.getInstance().getLocalStore().getWeatherEntityByAddressId(addressId) != null && NetworkUtils.isNetworkAvailable(context)) {
                        refreshWidget(context, widgetID, addressId);
                        WidgetPrefs.markRefreshing(context, widgetID, addressId);
                        startDataRefresh(context, addressId, widgetID);
                    }
                }
                if (widgetAction.equals("com.storevn.weather.forecast.pro.WIDGET_HOURLY_NEXT")) {
                    // Records that this widget asked for the next hourly page, then redraws only
                    // this widget so its list can read that mark.
                    WidgetPrefs.hourlyNextIds.add(String.valueOf(widgetID));
                    WidgetRefresher.updateWidget(context, widgetID);
                }
                if (widgetAction.equals("com.storevn.weather.forecast.pro.WIDGET_DAILY_NEXT")) {
                    // Same as the hourly case, using the daily marks.
                    WidgetPrefs.dailyNextIds.add(String.valueOf(widgetID));
                    WidgetRefresher.updateWidget(context, widgetID);
                }
                if (widgetAction.equals("WIDGET_OPEN_CALENDAR")) {
                    if (WidgetSettings.isOpenCalendar(context)) {
                        WeatherUtils.openCalendar(context);
                    } else {
                        openMainActivity(context, widgetID);
                    }
                }
                if (widgetAction.equals("WIDGET_OPEN_ALARM")) {
                    if (WidgetSettings.isOpenAlarm(context)) {
                        WeatherUtils.launchAlarmClock(context);
                    } else {
                        openMainActivity(context, widgetID);
                    }
                }
                if (widgetAction.equals("WIDGET_POWER_SAVE_MODE_WARNING")) {
                    ToastUtils.showLong(context.getString(R.string.msg_power_save_mode_is_active));
                }
                WeatherManager.getInstance().releaseFor(context);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The locale is applied before any text is drawn, so widget labels follow the app's chosen
        // language.
        LanguageUtil.applyLocale(context);
        WeatherManager.getInstance().ensureInit(context);
        // Without a local store, no widget is drawn in this pass, but the service check and the
        // framework call still run.
        if (WeatherManager.getInstance().getLocalStore() != null) {
            if (this.widgetHandler == null) {
                this.widgetHandler = new AddressLoader(context, WeatherManager.getInstance().getLocalStore());
            }
            this.addressCount = WeatherManager.getInstance().getLocalStore().getVisibleAddresses().size();
            int N = appWidgetIds.length;
            for (int i = 0; i < N; i++) {
                updateWidget(context, appWidgetManager, appWidgetIds[i]);
            }
        }
        updateWidgetService(context);
        // The framework onUpdate is called last, after every widget has been pushed.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Fallback layout for a widget with no usable address: it shows the not-found message plus the
     * current date and time. The full click wiring is applied to whatever views this layout
     * contains.
     */
    protected RemoteViews buildTransparentViews(Context context, int appWidgetId) {
        RemoteViews emptyViews = new RemoteViews(context.getPackageName(), R.layout.view_widget_transparent_empty);
        emptyViews.setTextViewText(R.id.lbl_location_not_found, context.getString(R.string.msg_alert_location_not_found));
        // The date uses the device's default time zone, because no address zone is known here.
        emptyViews.setTextViewText(R.id.tv_widget_date, DateFormatUtils.formatCurrentDateWithDay(context, TimeZone.getDefault().getID()));
        if (AppPreferences.is12HourFormat(context)) {
            emptyViews.setTextViewText(R.id.tv_widget_hour, DateTimeUtils.format(System.currentTimeMillis(), "hh:mm a"));
        } else {
            emptyViews.setTextViewText(R.id.tv_widget_hour, DateTimeUtils.format(System.currentTimeMillis(), "HH:mm"));
        }
        setDateHourClicks(context, emptyViews, appWidgetId);
        bindClickHandlers(context, emptyViews, appWidgetId, WidgetSettings.getCurrentAddress(context));
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(String.valueOf(appWidgetId));
        intent.putExtra("appWidgetId", appWidgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The whole widget root opens the main screen with the widget id as an extra, and the
        // action carries the widget id so each widget's PendingIntent stays distinct.
        emptyViews.setOnClickPendingIntent(R.id.rl_widget, PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return emptyViews;
    }

    /**
     * Uses the same thresholds that onAppWidgetOptionsChanged applies for the height flag, read
     * back from the stored per-row heights. An unset height reads as 1 and fails.
     */
    protected boolean hasMinRowHeight(Context context) {
        boolean checkH = false;
        if (getRowCount() == 1) {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1).intValue() >= 100) {
                checkH = true;
            }
            return checkH;
        } else if (getRowCount() == 2) {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1).intValue() >= 224) {
                checkH = true;
            }
            return checkH;
        } else if (getRowCount() == 3) {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1).intValue() >= 345) {
                checkH = true;
            }
            return checkH;
        } else if (getRowCount() != 4) {
            return false;
        } else {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1).intValue() >= 468) {
                checkH = true;
            }
            return checkH;
        }
    }

    // Same check with lower thresholds; one- and two-row widgets always pass on SM-G950F
    protected boolean hasMinRowHeightForDevice(Context context) {
        // The model prefix check makes one- and two-row widgets pass even before any height is
        // stored.
        String deviceModel = Build.MODEL;
        boolean checkH = false;
        if (getRowCount() == 1) {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1).intValue() >= 89 || deviceModel.startsWith("SM-G950F")) {
                checkH = true;
            }
            return checkH;
        } else if (getRowCount() == 2) {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1).intValue() >= 198 || deviceModel.startsWith("SM-G950F")) {
                checkH = true;
            }
            return checkH;
        } else if (getRowCount() == 3) {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1).intValue() >= 308) {
                checkH = true;
            }
            return checkH;
        } else if (getRowCount() != 4) {
            return false;
        } else {
            if (Prefs.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1).intValue() >= 417) {
                checkH = true;
            }
            return checkH;
        }
    }

    /**
     * Binds both list views to their RemoteViewsService for this widget.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void bindRemoteAdapters(Context context, RemoteViews rv, int appWidgetId) {
        Intent hourlyServiceIntent = new Intent(context, WidgetHourlyService.class);
        hourlyServiceIntent.putExtra("appWidgetId", appWidgetId);
        // Android compares Intents without their extras, so the widget id is folded into the data
        // URI. This makes each widget get its own list factory instead of sharing one bound to
        // another widget's id.
        hourlyServiceIntent.setData(Uri.parse(hourlyServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.widget_hourly_list, hourlyServiceIntent);
        rv.setEmptyView(R.id.widget_hourly_list, R.layout.view_widget_empty);
        Intent dailyServiceIntent = new Intent(context, WidgetDailyService.class);
        dailyServiceIntent.putExtra("appWidgetId", appWidgetId);
        dailyServiceIntent.setData(Uri.parse(dailyServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.widget_daily_list, dailyServiceIntent);
        rv.setEmptyView(R.id.widget_daily_list, R.layout.view_widget_empty);
    }

    /**
     * Placeholder layout with the weekday and full date on two lines, from the pattern below, and
     * the time in the user's 12- or 24-hour format.
     */
    protected RemoteViews buildEmptyViews(Context context, int appWidgetId) {
        RemoteViews emptyViews = new RemoteViews(context.getPackageName(), R.layout.view_widget_empty);
        emptyViews.setTextViewText(R.id.tv_day_widget_empty, DateTimeUtils.format(System.currentTimeMillis(), "EEEE,\nMMMM dd yyyy"));
        if (AppPreferences.is12HourFormat(context)) {
            emptyViews.setTextViewText(R.id.tv_time_widget_empty, DateTimeUtils.format(System.currentTimeMillis(), "hh:mm a"));
        } else {
            emptyViews.setTextViewText(R.id.tv_time_widget_empty, DateTimeUtils.format(System.currentTimeMillis(), "HH:mm"));
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(String.valueOf(appWidgetId));
        intent.putExtra("appWidgetId", appWidgetId);
        // Unlike the other MainActivity launches here, these flags do not clear the existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        emptyViews.setOnClickPendingIntent(R.id.rl_widget_empty, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return emptyViews;
    }

    /**
     * A null id array updates every instance of the concrete subclass, because the ComponentName
     * is built from getClass(), not from this base class.
     */
    protected void pushViews(Context context, int[] widgetIds, RemoteViews remoteViews) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        if (widgetIds != null) {
            widgetManager.updateAppWidget(widgetIds, remoteViews);
        } else {
            widgetManager.updateAppWidget(new ComponentName(context, getClass()), remoteViews);
        }
    }

    /**
     * Builds a broadcast back to the concrete provider class. The action name goes into the extra
     * that onReceive reads, and the Intent action becomes that name plus the widget id. For
     * example, widget 17's refresh becomes the refresh action name with "17" appended. That suffix
     * keeps PendingIntents distinct even though every one uses request code 0 with
     * FLAG_UPDATE_CURRENT.
     */
    protected PendingIntent createActionIntent(Context context, int appWidgetId, String action) {
        Intent intentRefresh = new Intent(context, getClass());
        intentRefresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentRefresh.putExtra("appWidgetId", appWidgetId);
        intentRefresh.putExtra("com.storevn.weather.forecast.pro.WIDGET_ACTION", action);
        intentRefresh.setAction(action + String.valueOf(appWidgetId));
        return PendingIntent.getBroadcast(context, 0, intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Queues the download on WidgetDataService with the address and widget ids. Any failure to
     * enqueue is only printed, so the widget may stay in its loading state.
     */
    protected void startDataRefresh(Context context, long addressId, int widgetId) {
        try {
            Intent refresh = new Intent(context, WidgetDataService.class);
            refresh.putExtra("com.storevn.weather.forecast.pro.WIDGET_REFRESH", "com.storevn.weather.forecast.pro.WIDGET_REFRESH");
            refresh.putExtra("ADDRESS_ID", addressId);
            refresh.putExtra("appWidgetId", widgetId);
            WidgetDataService.enqueueWork(context, refresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the address as refreshing for this widget and switches the widget to its loading view
     * before any data arrives.
     */
    protected void refreshWidget(Context context, int appWidgetId, long addressId) {
        WidgetPrefs.markRefreshing(context, appWidgetId, addressId);
        WidgetRefresher.setWidgetLoading(context, appWidgetId);
    }

    /**
     * backgroundAlpha is a 0 to 1 fraction scaled to 0 to 255; for example, 0.5 gives round(127.5)
     * = 128. Both gradient ends use the same dark colour, so the result is a flat translucent
     * fill. It is blurred with radius 50 onto the same bitmap, which then becomes the widget
     * background. Only a missing resource is caught.
     */
    protected void setBackgroundAlpha(Context context, RemoteViews rv, int appWidgetId, float backgroundAlpha) {
        try {
            Drawable background = createGradientBackground(context, R.color.dark, R.color.dark);
            background.setAlpha(Math.round(backgroundAlpha * 255.0f));
            Bitmap bitmap = BlurDrawable.toBitmap(background);
            Canvas c = new Canvas(bitmap);
            BlurDrawable blurImage = new BlurDrawable(bitmap);
            blurImage.setBlurRadius(50.0f);
            blurImage.draw(c);
            rv.setImageViewBitmap(R.id.iv_background_widget, bitmap);
        } catch (Resources.NotFoundException e) {
            Logger.logException(e);
        }
    }

    private GradientDrawable createGradientBackground(Context context, int colorResIn, int colorResOut) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{androidx.core.content.ContextCompat.getColor(context, colorResIn), androidx.core.content.ContextCompat.getColor(context, colorResOut)});
    }

    // Offset in milliseconds; during daylight time the zone's raw offset plus DST savings is used
    protected int getTimeZoneOffset(Address address, WeatherEntity forecast) {
        int timeZoneOffset = 0;
        try {
            // The forecast offset is in hours, possibly fractional; for example, 5.5 becomes 5.5 ×
            // 3,600,000 = 19,800,000 ms.
            timeZoneOffset = (int) (forecast.getOffset() * 60.0f * 60.0f * 1000.0f);
            // For the device-located address, the device's default zone is trusted over the
            // forecast. If the zone is in daylight time with raw +1 h and 1 h of savings, a
            // forecast offset of 1.0 (3,600,000) differs from 7,200,000, so 7,200,000 is returned.
            // Outside daylight time, the forecast offset is returned as is.
            if (address.isCurrentAddress()) {
                int timeZoneRawOffset = TimeZone.getDefault().getRawOffset();
                boolean isInDaylightTime = TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime());
                if (isInDaylightTime) {
                    int localTimeOffset = timeZoneRawOffset + TimeZone.getDefault().getDSTSavings();
                    if (timeZoneOffset != localTimeOffset) {
                        return localTimeOffset;
                    }
                    return timeZoneOffset;
                }
                return timeZoneOffset;
            }
            // Other addresses use the forecast's own zone id. Java maps an unknown id to GMT,
            // which has no daylight time, so the forecast offset is then kept.
            TimeZone tz = TimeZone.getTimeZone(forecast.getTimezone());
            int timeZoneRawOffset = tz.getRawOffset();
            if (tz.inDaylightTime(Calendar.getInstance().getTime())) {
                int localTimeOffset = timeZoneRawOffset + tz.getDSTSavings();
                if (timeZoneOffset != localTimeOffset) {
                    return localTimeOffset;
                }
                return timeZoneOffset;
            }
            return timeZoneOffset;
        } catch (Exception e) {
            Logger.logException(e);
            return 0;
        }
    }
}
