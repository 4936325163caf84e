/*
 * Fragment for the daily weather news setting. It shows a switch, an overlay image that covers the
 * options while the feature is off, and a row that opens a location picker. The context saved in
 * onCreate is passed to the presenter built in onCreateView; the presenter is attached there and
 * detached in onDestroyView. Turning the feature on needs overlay permission, and without it a
 * click asks for permission instead of toggling. The switch and overlay are set from the stored
 * preference, not from their own state.
 */
package com.studio.weather.forecast.ui.settings.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.ui.settings.SettingsActivity;

import com.studio.weather.forecast.util.PermissionUtils;

public class WeatherNewsSettingFragment extends BaseFragment implements WeatherNewsSettingView {

    public static WeatherNewsSettingFragment newInstance() {
        Bundle args = new Bundle();
        WeatherNewsSettingFragment fragment = new WeatherNewsSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.switch_daily_weather_news)
    SwitchCompat switchDailyWeatherNews;
    @BindView(R.id.iv_overlay_setting_weather_news)
    ImageView ivOverlaySettingWeatherNews;
    private WeatherNewsSettingPresenter presenter;
    /**
     * Set in onCreate and used by every handler; it is null before onCreate runs.
     */
    private Context context;
    /**
     * Released in onDestroyView, which clears the bound view fields.
     */
    private Unbinder unbinder;

    /**
     * Builds the presenter from the context field, so onCreate(Bundle) must have stored it before this
     * runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_daily_news, container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = new WeatherNewsSettingPresenter(context);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    // Consumes clicks so they do not reach the views underneath.
    @OnClick({R.id.fragment_container, R.id.iv_overlay_setting_weather_news})
    public void fakeClick() {
    }

    /**
     * Turning the feature off is allowed at any time. Turning it on goes ahead only with overlay
     * permission; otherwise permission is requested and the switch is left as it was.
     */
    @OnClick({R.id.rl_daily_weather_news, R.id.switch_daily_weather_news})
    public void onSwitchDailyWeatherNewsClicked() {
        if (AppPreferences.isDailyWeatherNewsEnabled(context) || PermissionUtils.hasOverlayPermission(context)) {
            toggleDailyNews();
        } else {
            PermissionUtils.requestOverlayPermission(context);
        }
    }

    @OnClick(R.id.fr_location_daily_weather_news)
    public void onLocationDailyWeatherNewsClicked() {
        presenter.showLocationDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * The new state is the inverse of the stored flag, not of the switch. This overwrites the
     * switch's own toggle on click with the right value.
     */
    public void toggleDailyNews() {
        switchDailyWeatherNews.setChecked(!AppPreferences.isDailyWeatherNewsEnabled(context));
        // The presenter saves the switch state, so the preference now matches the switch.
        presenter.setDailyNewsEnabled(switchDailyWeatherNews.isChecked());
        updateOverlayVisibility();
        // The flag is read after saving, so background location is requested only when the feature
        // was just turned on.
        if (AppPreferences.isDailyWeatherNewsEnabled(context)) {
            ((SettingsActivity) context).requestBackgroundLocation();
        }
        // The permission rows are refreshed only when the host is SettingsActivity.
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).updatePermissionRows();
        }
    }

    /**
     * Sets the switch and overlay again from the stored flag. onViewCreated calls this so the
     * first frame shows the saved state.
     */
    public void refreshSwitchState() {
        switchDailyWeatherNews.setChecked(AppPreferences.isDailyWeatherNewsEnabled(context));
        updateOverlayVisibility();
    }

    /**
     * The overlay is hidden while the feature is on and shown while it is off. When shown, it
     * consumes taps meant for the covered options.
     */
    public void updateOverlayVisibility() {
        if (AppPreferences.isDailyWeatherNewsEnabled(context)) {
            ivOverlaySettingWeatherNews.setVisibility(View.GONE);
        } else {
            ivOverlaySettingWeatherNews.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshSwitchState();
    }
}
