/*
 * Settings screen with permission rows, section entries and summary text. onCreate binds the views
 * with ButterKnife, sets up the toolbar, decides which permission rows to show and attaches a
 * GeneralSettingsPresenter to this SettingsView. Tapping a section adds its fragment over
 * fr_fragment_settings on the back stack and renames the toolbar; going back pops it and restores
 * the title when the stack is empty. Background location is requested through a dialog. The
 * permission result records whether the system prompt can still appear, and the dialog's Allow
 * button uses that to choose between prompting and opening app settings.
 */
package com.studio.weather.forecast.ui.settings;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.WidgetRefresher;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.base.BaseActivity;
import com.studio.weather.forecast.ui.about.AboutActivity;
import com.studio.weather.forecast.ui.settings.alerts.AlertsSettingFragment;
import com.studio.weather.forecast.ui.settings.news.WeatherNewsSettingFragment;
import com.studio.weather.forecast.ui.settings.notifications.NotificationSettingFragment;
import com.studio.weather.forecast.ui.settings.units.UnitSettingFragment;
import com.studio.weather.forecast.ui.widgets.AppWidgetsActivity;
import com.studio.weather.forecast.util.PermissionHelper;
import com.studio.weather.forecast.util.PermissionUtils;
import com.studio.weather.forecast.util.miui.MiuiUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import app.utils.DateTimeUtils;

import java.util.Objects;

public class SettingsActivity extends BaseActivity implements SettingsView {
    /**
     * Created in onCreate after binding, and detached in onDestroy.
     */
    private GeneralSettingsPresenter settingsPresenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_location_weather_news)
    TextView tvLocationWeatherNews;

    @BindView(R.id.tv_update_frequency)
    TextView tvUpdateFrequency;

    @BindView(R.id.tv_default_language)
    TextView tvDefaultLanguage;

    @BindView(R.id.fr_banner_bottom)
    FrameLayout frBannerBottom;

    @BindView(R.id.rl_running_background_permission)
    RelativeLayout rlRunningBackgroundPermission;

    @BindView(R.id.rl_miui_os_permission)
    RelativeLayout rlMiuiOsPermission;

    @BindView(R.id.rl_background_location_permission)
    RelativeLayout rlBackgroundLocationPermission;

    /**
     * Kept so requestBackgroundLocation can tell whether a dialog is already on screen and avoid
     * opening a second one.
     */
    private MaterialDialog permissionDialog;

    @Override
    protected ViewGroup getBannerContainer() {
        // Hands BaseActivity the bound bottom frame for its banner; it stays null until onCreate
        // binds the views.
        return frBannerBottom;
    }

    @Override
    public void showUpdateFrequency(String interval) {
        tvUpdateFrequency.setText(interval);
    }

    @Override
    public void showDefaultLanguage(String defaultLanguage) {
        tvDefaultLanguage.setText(defaultLanguage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must run before updatePermissionRows and the toolbar setup, which use the bound
        // views.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.action_settings);

        updatePermissionRows();

        // Attached before updateView so that the presenter has this view to report to.
        settingsPresenter = new GeneralSettingsPresenter(getHostContext());
        settingsPresenter.attachView(this);
        settingsPresenter.updateView();
    }

    public void updatePermissionRows() {
        // All three rows are hidden first so each call reflects current state: a row shown earlier
        // disappears once its condition no longer holds.
        rlRunningBackgroundPermission.setVisibility(View.GONE);
        rlMiuiOsPermission.setVisibility(View.GONE);
        rlBackgroundLocationPermission.setVisibility(View.GONE);

        // Each row is decided on its own, so any combination of the three can be visible.
        if (PermissionHelper.needsRunningBackgroundPermission(getHostContext()))
            rlRunningBackgroundPermission.setVisibility(View.VISIBLE);

        if (MiuiUtils.isMiui())
            rlMiuiOsPermission.setVisibility(View.VISIBLE);

        if (needsBackgroundLocation()) {
            rlBackgroundLocationPermission.setVisibility(View.VISIBLE);
        }
    }

    public boolean needsBackgroundLocation() {
        // True only when at least one checked feature is on (a home-screen widget, the ongoing or
        // daily notification, the rain/snow alarm or daily weather news), the device runs API 29
        // (Q) or later, and background location is not yet granted; below API 29 it is always
        // false.
        if (WidgetRefresher.hasWidgets(this)
                || AppPreferences.isOngoingNotificationEnabled(this)
                || AppPreferences.isDailyNotificationEnabled(this)
                || AppPreferences.isRainSnowAlarmEnabled(this)
                || AppPreferences.isDailyWeatherNewsEnabled(this)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!PermissionUtils.hasBackgroundLocation(this)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void requestBackgroundLocation() {
        // Returns early when nothing needs the permission, so tapping a row that is out of date
        // does nothing.
        if (!needsBackgroundLocation()) return;

        if (permissionDialog != null && permissionDialog.isShowing()) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.title_request_location_popup);
            builder.content(R.string.content_request_background_location_popup);
            builder.negativeText(R.string.action_do_not_allow);
            builder.positiveText(R.string.action_allow);
            // Allow opens app settings when the last denial was recorded as do-not-ask-again,
            // because Android then no longer shows the system prompt; otherwise it asks for
            // location permission again. Do not allow has no callback.
            builder.onPositive((dialogInterface, dialogAction) -> {
                boolean permissionDoNotAskAgain = AppPreferences.isLocationPermissionDoNotAskAgain(getHostContext());

                if (permissionDoNotAskAgain) {
                    PermissionUtils.openAppSettings(getHostContext());
                } else {
                    PermissionUtils.requestLocationPermissions(getHostContext());
                }
            });

            permissionDialog = builder.build();
            permissionDialog.show();
        }
    }

    @OnClick({R.id.rl_running_background_permission})
    public void onRunningBackgroundPermissionClicked() {
        PermissionHelper.openRunningBackgroundSettings(getHostContext(), null);
    }

    @OnClick({R.id.rl_background_location_permission})
    public void onBackgroundLocationPermission() {
        requestBackgroundLocation();
    }

    @OnClick({R.id.rl_miui_os_permission})
    public void onMiuiOsPermissionClicked() {
        MiuiUtils.openPermissionSettings(getHostContext());
    }

    @OnClick({R.id.rl_units_setting})
    public void onUnitsSetting() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.lbl_units_and_format);
        // The fragment is added, not replaced, with addToBackStack true, so back pops it and
        // reveals the main list; onBackPressed resets the title set just above once the stack is
        // empty.
        FragmentUtils.add(getSupportFragmentManager(), UnitSettingFragment.newInstance(),
                R.id.fr_fragment_settings, true, R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick({R.id.rl_notification})
    public void onNotificationClicked() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.pref_notification);
        // Same add-to-back-stack pattern as onUnitsSetting, with its own title.
        FragmentUtils.add(getSupportFragmentManager(), NotificationSettingFragment.newInstance(),
                R.id.fr_fragment_settings, true, R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick({R.id.rl_alerts})
    public void onAlertsClicked() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.pref_alerts);
        FragmentUtils.add(getSupportFragmentManager(), AlertsSettingFragment.newInstance(),
                R.id.fr_fragment_settings, true, R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick({R.id.rl_daily_weather_news})
    public void onDailyWeatherNewsClicked() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.pref_daily_weather_news);
        FragmentUtils.add(getSupportFragmentManager(), WeatherNewsSettingFragment.newInstance(),
                R.id.fr_fragment_settings, true, R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick({R.id.rl_weather_widgets})
    public void onWeatherWidgets() {
        Intent intent = new Intent(this, AppWidgetsActivity.class);
        // SINGLE_TOP reuses AppWidgetsActivity if it is already at the top of the task instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @OnClick({R.id.rl_languages})
    public void onLanguagesClicked() {
        // The languages row only hands off to the presenter's loadLocation.
        settingsPresenter.loadLocation();
    }

    @Override
    public void showLocationWeatherNews(String weatherNewsLocation) {
        tvLocationWeatherNews.setText(weatherNewsLocation);
    }

    @OnClick({R.id.rl_about})
    public void onAboutClicked() {
        startActivity(new Intent(getHostContext(), AboutActivity.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed pops an open section or closes the screen, and resets the title; the super
        // result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1002 the outcome is judged by checking overlay permission again, and
        // resultCode is not read.
        if (requestCode == 1002) {
            Fragment currentFragment = FragmentUtils.getTopInStack(getSupportFragmentManager());
            // When permission is granted, an open weather-news section toggles daily news; when it
            // is denied, a toast appears and the section's refreshSwitchState runs. With any other
            // section on top, only the toast can happen.
            if (PermissionUtils.hasOverlayPermission(getHostContext())) {
                if (currentFragment instanceof WeatherNewsSettingFragment) {
                    WeatherNewsSettingFragment newsSettingFragment = (WeatherNewsSettingFragment) currentFragment;
                    newsSettingFragment.toggleDailyNews();
                }
            } else {
                DateTimeUtils.showToast(getHostContext(), R.string.msg_alert_daily_news_overlay_permission_denied);
                if (currentFragment instanceof WeatherNewsSettingFragment) {
                    WeatherNewsSettingFragment newsSettingFragment = (WeatherNewsSettingFragment) currentFragment;
                    newsSettingFragment.refreshSwitchState();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the pop. When getBackStackEntryCount() reports 0 no section is open, and the title set in
        // onCreate comes back.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.action_settings);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching lets the presenter drop its reference to this activity.
        if (settingsPresenter != null) settingsPresenter.detachView();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the location request code is handled, and only on API 29 or later.
        if (requestCode == PermissionUtils.locationRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!PermissionUtils.hasBackgroundLocation(this)) {

                    // After a denial, a false rationale means the user chose not to be asked
                    // again: that stores true, and the next Allow tap in requestBackgroundLocation
                    // opens app settings instead of prompting.
                    boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    AppPreferences.setLocationPermissionDoNotAskAgain(this, !showRationale);

                    LogUtils.d("Permission Denied - neverAskAgainSelected: " + !showRationale);
                } else {
                    // Once granted the row is hidden, and it stays hidden until updatePermissionRows
                    // runs again.
                    rlBackgroundLocationPermission.setVisibility(View.GONE);
                }
            }
        }
    }
}
