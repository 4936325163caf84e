/*
 * Shows the severe-alert and rain/snow-alarm settings, each a switch whose state lives in
 * AppPreferences, with an overlay image shown while that feature is off. It also has rows that
 * open the location pickers and the precipitation-chance dialog through AlertSettingsPresenter.
 * onCreate() stores the context, onCreateView() binds views and attaches the presenter,
 * onViewCreated() loads the switch and overlay state, and onDestroyView() unbinds and detaches.
 * Click handlers therefore work only between onCreateView() and onDestroyView().
 */
package com.studio.weather.forecast.ui.settings.alerts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.settings.AppPreferences;

public class AlertsSettingFragment extends BaseFragment implements AlertsView {
    @BindView(R.id.fragment_container)
    RelativeLayout fragmentContainer;
    @BindView(R.id.switch_severe_alerts)
    SwitchCompat switchSevereAlerts;
    @BindView(R.id.rl_severe_alerts)
    RelativeLayout rlSevereAlerts;
    @BindView(R.id.iv_overlay_setting_severe_alerts)
    ImageView ivOverlaySettingSevereAlerts;
    @BindView(R.id.fr_locations_severe_alerts)
    FrameLayout frLocationsSevereAlerts;
    @BindView(R.id.switch_rain_snow_alarm)
    SwitchCompat switchRainSnowAlarm;
    @BindView(R.id.rl_rain_snow_alarm)
    RelativeLayout rlRainSnowAlarm;
    @BindView(R.id.tv_chance_of_precipitation)
    TextView tvChanceOfPrecipitation;
    @BindView(R.id.rl_chance_of_precipitation)
    RelativeLayout rlChanceOfPrecipitation;
    @BindView(R.id.iv_overlay_rain_snow_alarm)
    ImageView ivOverlayRainSnowAlarm;
    /**
     * Set in onCreateView(); it releases the view fields and click listeners in onDestroyView().
     */
    private Unbinder unbinder;
    private Context context;
    private AlertSettingsPresenter presenter;

    /**
     * The arguments are an empty bundle; the fragment takes no parameters.
     */
    public static AlertsSettingFragment newInstance() {
        Bundle args = new Bundle();
        AlertsSettingFragment fragment = new AlertsSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_setting_alerts, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);
        // The presenter gets the context set in onCreate(). If onCreate() has not run yet, it receives null.
        presenter = new AlertSettingsPresenter(context);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void setPrecipitationText(String text) {
        tvChanceOfPrecipitation.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These null checks cover a teardown where onCreateView() never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @OnClick(R.id.rl_chance_of_precipitation)
    public void onChanceOfPrecipitationClicked() {
        presenter.showPrecipitationDialog();
    }

    @OnClick(R.id.rl_location_rain_snow_alarm)
    public void onLocationRainSnowAlarm() {
        // false selects the rain/snow alarm picker and true the severe-alert one; the presenter
        // decides what each flag does.
        presenter.showLocationPicker(false);
    }

    @OnClick(R.id.fr_locations_severe_alerts)
    public void onLocationsSevereAlertsClicked() {
        presenter.showLocationPicker(true);
    }

    @OnClick({R.id.switch_rain_snow_alarm, R.id.rl_rain_snow_alarm})
    public void onSwitchRainSnowAlarmClicked() {
        // The new state is the stored flag negated, not the switch's own state. A tap on the
        // switch has already toggled it while a tap on the row has not, and both routes end in the
        // same state.
        switchRainSnowAlarm.setChecked(!AppPreferences.isRainSnowAlarmEnabled(context));
        presenter.setRainSnowReminderEnabled(switchRainSnowAlarm.isChecked());
        // The overlay is recomputed from the preference, so it shows what the presenter stored
        // rather than what the switch shows.
        updateRainSnowOverlay();
    }

    @OnClick({R.id.switch_severe_alerts, R.id.rl_severe_alerts})
    public void onSwitchSevereAlertsClicked() {
        switchSevereAlerts.setChecked(!AppPreferences.isSevereAlertsEnabled(context));
        presenter.setSevereAlertsEnabled(switchSevereAlerts.isChecked());
        updateSevereOverlay();
    }

    /**
     * Hides the overlay when the feature is on and shows it when the feature is off.
     */
    public void updateRainSnowOverlay() {
        if (AppPreferences.isRainSnowAlarmEnabled(context)) {
            ivOverlayRainSnowAlarm.setVisibility(View.GONE);
        } else {
            ivOverlayRainSnowAlarm.setVisibility(View.VISIBLE);
        }
    }

    public void updateSevereOverlay() {
        if (AppPreferences.isSevereAlertsEnabled(context)) {
            ivOverlaySettingSevereAlerts.setVisibility(View.GONE);
        } else {
            ivOverlaySettingSevereAlerts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView(), so the presenter and the bound views already exist here.
        presenter.updateChanceLabel();
        switchSevereAlerts.setChecked(AppPreferences.isSevereAlertsEnabled(context));
        switchRainSnowAlarm.setChecked(AppPreferences.isRainSnowAlarmEnabled(context));
        updateSevereOverlay();
        updateRainSnowOverlay();
    }

    /**
     * An empty handler still makes the container and both overlays clickable, so taps on them are
     * consumed and do nothing.
     */
    @OnClick({R.id.fragment_container, R.id.iv_overlay_setting_severe_alerts, R.id.iv_overlay_rain_snow_alarm})
    public void onViewClicked() {
    }
}
