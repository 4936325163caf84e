/*
 * Binds the alerts fragment's views and clicks. The constructor finds each view by id in the
 * inflated layout, casts it to the field's type, stores it on the fragment, and sets a debouncing
 * click listener that calls the fragment's handler. It keeps its own reference to every clicked
 * view so unbind() can remove the listeners later. unbind() is called through the Unbinder the
 * fragment holds; it nulls the fragment's view fields and listeners and may run only once.
 */
package com.studio.weather.forecast.ui.settings.alerts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class AlertsSettingFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind() sets it to null, which is how a second call is detected.
     */
    private AlertsSettingFragment target;

    /**
     * Every view given a click listener is kept here, including one with no field on the fragment,
     * so unbind() can clear its listener.
     */
    private View fragmentContainerView;
    private View switchSevereAlertsView;
    private View rlSevereAlertsView;
    private View ivOverlaySettingSevereAlertsView;
    private View frLocationsSevereAlertsView;
    private View switchRainSnowAlarmView;
    private View rlRainSnowAlarmView;
    private View rlChanceOfPrecipitationView;
    private View ivOverlayRainSnowAlarmView;
    private View rlLocationRainSnowAlarmView;

    /**
     * Any id missing from source makes findRequiredView throw, with the quoted field and method
     * names in its message. A wrong view type makes castView throw. Either way, a layout mismatch
     * fails at bind time rather than at the first click.
     */
    public AlertsSettingFragment_ViewBinding(final AlertsSettingFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer' and method 'onViewClicked'");
        target.fragmentContainer = Utils.castView(view, R.id.fragment_container, "field 'fragmentContainer'", RelativeLayout.class);
        fragmentContainerView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The switch and its row share onSwitchSevereAlertsClicked(), so a tap on either one
        // toggles the setting.
        view = Utils.findRequiredView(source, R.id.switch_severe_alerts, "field 'switchSevereAlerts' and method 'onSwitchSevereAlertsClicked'");
        target.switchSevereAlerts = Utils.castView(view, R.id.switch_severe_alerts, "field 'switchSevereAlerts'", SwitchCompat.class);
        switchSevereAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchSevereAlertsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_severe_alerts, "field 'rlSevereAlerts' and method 'onSwitchSevereAlertsClicked'");
        target.rlSevereAlerts = Utils.castView(view, R.id.rl_severe_alerts, "field 'rlSevereAlerts'", RelativeLayout.class);
        rlSevereAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchSevereAlertsClicked();
            }
        });
        // Both overlays and the container go to the empty onViewClicked(), only so that taps on
        // them are consumed.
        view = Utils.findRequiredView(source, R.id.iv_overlay_setting_severe_alerts, "field 'ivOverlaySettingSevereAlerts' and method 'onViewClicked'");
        target.ivOverlaySettingSevereAlerts = Utils.castView(view, R.id.iv_overlay_setting_severe_alerts, "field 'ivOverlaySettingSevereAlerts'", ImageView.class);
        ivOverlaySettingSevereAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_locations_severe_alerts, "field 'frLocationsSevereAlerts' and method 'onLocationsSevereAlertsClicked'");
        target.frLocationsSevereAlerts = Utils.castView(view, R.id.fr_locations_severe_alerts, "field 'frLocationsSevereAlerts'", FrameLayout.class);
        frLocationsSevereAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationsSevereAlertsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_rain_snow_alarm, "field 'switchRainSnowAlarm' and method 'onSwitchRainSnowAlarmClicked'");
        target.switchRainSnowAlarm = Utils.castView(view, R.id.switch_rain_snow_alarm, "field 'switchRainSnowAlarm'", SwitchCompat.class);
        switchRainSnowAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchRainSnowAlarmClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_rain_snow_alarm, "field 'rlRainSnowAlarm' and method 'onSwitchRainSnowAlarmClicked'");
        target.rlRainSnowAlarm = Utils.castView(view, R.id.rl_rain_snow_alarm, "field 'rlRainSnowAlarm'", RelativeLayout.class);
        rlRainSnowAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchRainSnowAlarmClicked();
            }
        });
        // The label has no click handler, so it is only looked up and cast, and needs no stored
        // view.
        target.tvChanceOfPrecipitation = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_precipitation, "field 'tvChanceOfPrecipitation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_chance_of_precipitation, "field 'rlChanceOfPrecipitation' and method 'onChanceOfPrecipitationClicked'");
        target.rlChanceOfPrecipitation = Utils.castView(view, R.id.rl_chance_of_precipitation, "field 'rlChanceOfPrecipitation'", RelativeLayout.class);
        rlChanceOfPrecipitationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChanceOfPrecipitationClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_overlay_rain_snow_alarm, "field 'ivOverlayRainSnowAlarm' and method 'onViewClicked'");
        target.ivOverlayRainSnowAlarm = Utils.castView(view, R.id.iv_overlay_rain_snow_alarm, "field 'ivOverlayRainSnowAlarm'", ImageView.class);
        ivOverlayRainSnowAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // This row has a handler but no field on the fragment, so only the listener is set and the
        // view is kept for unbind().
        view = Utils.findRequiredView(source, R.id.rl_location_rain_snow_alarm, "method 'onLocationRainSnowAlarm'");
        rlLocationRainSnowAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationRainSnowAlarm();
            }
        });
    }

    @Override
    public void unbind() {
        AlertsSettingFragment target = this.target;
        // A second unbind() throws here instead of failing later on the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fragment's view fields, so the fragment no longer keeps the destroyed view
        // hierarchy alive.
        target.fragmentContainer = null;
        target.switchSevereAlerts = null;
        target.rlSevereAlerts = null;
        target.ivOverlaySettingSevereAlerts = null;
        target.frLocationsSevereAlerts = null;
        target.switchRainSnowAlarm = null;
        target.rlRainSnowAlarm = null;
        target.tvChanceOfPrecipitation = null;
        target.rlChanceOfPrecipitation = null;
        target.ivOverlayRainSnowAlarm = null;

        // Removing each listener drops the anonymous listener, which holds the fragment, from its
        // view.
        fragmentContainerView.setOnClickListener(null);
        fragmentContainerView = null;
        switchSevereAlertsView.setOnClickListener(null);
        switchSevereAlertsView = null;
        rlSevereAlertsView.setOnClickListener(null);
        rlSevereAlertsView = null;
        ivOverlaySettingSevereAlertsView.setOnClickListener(null);
        ivOverlaySettingSevereAlertsView = null;
        frLocationsSevereAlertsView.setOnClickListener(null);
        frLocationsSevereAlertsView = null;
        switchRainSnowAlarmView.setOnClickListener(null);
        switchRainSnowAlarmView = null;
        rlRainSnowAlarmView.setOnClickListener(null);
        rlRainSnowAlarmView = null;
        rlChanceOfPrecipitationView.setOnClickListener(null);
        rlChanceOfPrecipitationView = null;
        ivOverlayRainSnowAlarmView.setOnClickListener(null);
        ivOverlayRainSnowAlarmView = null;
        rlLocationRainSnowAlarmView.setOnClickListener(null);
        rlLocationRainSnowAlarmView = null;
    }
}
