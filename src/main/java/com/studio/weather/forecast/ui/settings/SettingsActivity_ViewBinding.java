/*
 * Connects SettingsActivity's bound fields and click handlers to views in the layout. The
 * constructor looks up each view by id, casts and assigns the eight field views into the activity,
 * and puts a debouncing click listener on ten views, each forwarding to one activity handler.
 * unbind undoes this by clearing the fields and listeners and dropping its own references, and it
 * can succeed only once.
 */
package com.studio.weather.forecast.ui.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private SettingsActivity target;

    /**
     * Clicked views are kept so that unbind can remove their listeners; three also back activity
     * fields, and the other seven are held only here.
     */
    private View viewRunningBackgroundPermission;
    private View viewMiuiOsPermission;
    private View viewBackgroundLocationPermission;
    private View viewUnitsSetting;
    private View viewNotification;
    private View viewAlerts;
    private View viewDailyWeatherNews;
    private View viewWeatherWidgets;
    private View viewLanguages;
    private View viewAbout;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is missing or the view has another type, so a layout change fails at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvLocationWeatherNews = Utils.findRequiredViewAsType(source, R.id.tv_location_weather_news, "field 'tvLocationWeatherNews'", TextView.class);
        target.tvUpdateFrequency = Utils.findRequiredViewAsType(source, R.id.tv_update_frequency, "field 'tvUpdateFrequency'", TextView.class);
        target.tvDefaultLanguage = Utils.findRequiredViewAsType(source, R.id.tv_default_language, "field 'tvDefaultLanguage'", TextView.class);
        target.frBannerBottom = Utils.findRequiredViewAsType(source, R.id.fr_banner_bottom, "field 'frBannerBottom'", FrameLayout.class);
        // One lookup serves both the field and the click handler, and the description names both
        // so a missing view reports each use.
        View view = Utils.findRequiredView(source, R.id.rl_running_background_permission, "field 'rlRunningBackgroundPermission' and method 'onRunningBackgroundPermissionClicked'");
        target.rlRunningBackgroundPermission = Utils.castView(view, R.id.rl_running_background_permission, "field 'rlRunningBackgroundPermission'", RelativeLayout.class);
        viewRunningBackgroundPermission = view;
        // DebouncingOnClickListener filters repeat clicks that arrive in quick succession before
        // calling doClick, so a rapid double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRunningBackgroundPermissionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_miui_os_permission, "field 'rlMiuiOsPermission' and method 'onMiuiOsPermissionClicked'");
        target.rlMiuiOsPermission = Utils.castView(view, R.id.rl_miui_os_permission, "field 'rlMiuiOsPermission'", RelativeLayout.class);
        viewMiuiOsPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMiuiOsPermissionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_background_location_permission, "field 'rlBackgroundLocationPermission' and method 'onBackgroundLocationPermission'");
        target.rlBackgroundLocationPermission = Utils.castView(view, R.id.rl_background_location_permission, "field 'rlBackgroundLocationPermission'", RelativeLayout.class);
        viewBackgroundLocationPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackgroundLocationPermission();
            }
        });
        // This row and the ones after it have no field in the activity; only the view and its
        // listener are kept here.
        view = Utils.findRequiredView(source, R.id.rl_units_setting, "method 'onUnitsSetting'");
        viewUnitsSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUnitsSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_notification, "method 'onNotificationClicked'");
        viewNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_alerts, "method 'onAlertsClicked'");
        viewAlerts = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlertsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_daily_weather_news, "method 'onDailyWeatherNewsClicked'");
        viewDailyWeatherNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDailyWeatherNewsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_weather_widgets, "method 'onWeatherWidgets'");
        viewWeatherWidgets = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWeatherWidgets();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_languages, "method 'onLanguagesClicked'");
        viewLanguages = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLanguagesClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'onAboutClicked'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAboutClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind call fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the remaining steps so the guard above trips even if a later step throws.
        this.target = null;

        // Drops the activity's references to the bound views.
        target.toolbar = null;
        target.tvLocationWeatherNews = null;
        target.tvUpdateFrequency = null;
        target.tvDefaultLanguage = null;
        target.frBannerBottom = null;
        target.rlRunningBackgroundPermission = null;
        target.rlMiuiOsPermission = null;
        target.rlBackgroundLocationPermission = null;

        // Each anonymous listener holds target, so listeners are removed before the stored views
        // are released.
        viewRunningBackgroundPermission.setOnClickListener(null);
        viewRunningBackgroundPermission = null;
        viewMiuiOsPermission.setOnClickListener(null);
        viewMiuiOsPermission = null;
        viewBackgroundLocationPermission.setOnClickListener(null);
        viewBackgroundLocationPermission = null;
        viewUnitsSetting.setOnClickListener(null);
        viewUnitsSetting = null;
        viewNotification.setOnClickListener(null);
        viewNotification = null;
        viewAlerts.setOnClickListener(null);
        viewAlerts = null;
        viewDailyWeatherNews.setOnClickListener(null);
        viewDailyWeatherNews = null;
        viewWeatherWidgets.setOnClickListener(null);
        viewWeatherWidgets = null;
        viewLanguages.setOnClickListener(null);
        viewLanguages = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
    }
}
