/*
 * Shows the notification settings screen and hands every user action to a
 * NotificationSettingPresenter, which formats labels and pushes them back through the
 * NotificationSettingView methods. The presenter is created in onCreate, attached to each new view
 * in onCreateView and detached in onDestroyView. In onViewCreated the presenter refreshes its data
 * and labels, then the two switches are set from the stored preferences and the overlays are
 * matched to them. Each toggle handler computes the new state, lets the presenter persist and
 * apply it, and then updates the matching overlay.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.base.BaseFragment;

public class NotificationSettingFragment extends BaseFragment implements NotificationSettingView {
    /**
     * Host context taken in onCreate; every AppPreferences read in this class uses it.
     */
    private Context context;

    @BindView(R.id.iv_overlay_setting_daily_notification)
    ImageView ivOverlaySettingDailyNotification;
    @BindView(R.id.iv_overlay_setting_ongoing_notification)
    ImageView ivOverlaySettingOngoingNotification;
    @BindView(R.id.rl_afternoon_time)
    RelativeLayout rlAfternoonTime;
    @BindView(R.id.rl_daily_notification)
    RelativeLayout rlDailyNotification;
    @BindView(R.id.rl_information_on_status_bar)
    RelativeLayout rlInformationOnStatusBar;
    @BindView(R.id.rl_location_ongoing_notification)
    RelativeLayout rlLocationOngoingNotification;
    @BindView(R.id.rl_locations_daily_notification)
    RelativeLayout rlLocationsDailyNotification;
    @BindView(R.id.rl_morning_time)
    RelativeLayout rlMorningTime;
    @BindView(R.id.rl_ongoing_notification)
    RelativeLayout rlOngoingNotification;
    @BindView(R.id.switch_daily_notification)
    SwitchCompat switchDailyNotification;
    @BindView(R.id.switch_ongoing_notification)
    SwitchCompat switchOngoingNotification;
    @BindView(R.id.tv_afternoon_time)
    TextView tvAfternoonTime;
    @BindView(R.id.tv_information_on_status_bar)
    TextView tvInformationOnStatusBar;
    @BindView(R.id.tv_locations)
    TextView tvLocations;
    @BindView(R.id.tv_morning_time)
    TextView tvMorningTime;
    /**
     * Set by ButterKnife.bind in onCreateView and used to release the view bindings in
     * onDestroyView.
     */
    private Unbinder unbinder;
    private NotificationSettingPresenter presenter;

    /**
     * The overlay is shown only while the ongoing switch is off. Its click goes to fakeClick, so
     * taps on it do nothing.
     */
    private void updateOngoingOverlay() {
        if (switchOngoingNotification.isChecked()) {
            ivOverlaySettingOngoingNotification.setVisibility(View.GONE);
        } else {
            ivOverlaySettingOngoingNotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as the ongoing overlay: visible only while the daily switch is unchecked.
     */
    private void updateDailyOverlay(){
        if (switchDailyNotification.isChecked()) {
            ivOverlaySettingDailyNotification.setVisibility(View.GONE);
        } else {
            ivOverlaySettingDailyNotification.setVisibility(View.VISIBLE);
        }
    }
    /**
     * refresh runs first because it fills the presenter's address list and cached times, which the
     * location dialogs and the time picker read later.
     */
    private void loadSwitchStates() {
        presenter.refresh();
        // Ongoing
        switchOngoingNotification.setChecked(AppPreferences.isOngoingNotificationEnabled(context));
        // Daily
        switchDailyNotification.setChecked(AppPreferences.isDailyNotificationEnabled(context));
    }

    public static NotificationSettingFragment newInstance() {

        // The bundle carries no values; it only gives the fragment a non-null arguments object.
        Bundle args = new Bundle();

        NotificationSettingFragment fragment = new NotificationSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Swallows clicks on the overlays and the container so they don't reach views below
    @OnClick({R.id.fragment_container, R.id.iv_overlay_setting_ongoing_notification, R.id.iv_overlay_setting_daily_notification})
    public void fakeClick() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_setting_notification, container, false);
        // Fills the @BindView fields and installs the click handlers. These fields are null until
        // this line and again after unbind.
        unbinder = ButterKnife.bind(this, fragmentView);
        // Attached with each new view and detached in onDestroyView.
        presenter.attachView(this);
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once here, so all later calls share the same context, including the presenter's.
        context = getContext();
        // One presenter is created per fragment instance. The view is attached in onCreateView.
        presenter = new NotificationSettingPresenter(context);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These checks mirror the attach and bind done in onCreateView, so no presenter callback
        // or view field is used after the views are gone.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setMorningTime(String morningTime) {
        tvMorningTime.setText(morningTime);
    }

    @Override
    public void setInformationOnStatusBar(String information) {
        tvInformationOnStatusBar.setText(information);
    }

    @OnClick(R.id.rl_afternoon_time)
    public void onAfternoonTimeClicked() {
        // false selects the afternoon picker, and true selects the morning picker below.
        presenter.showTimePicker(false);
    }

    @OnClick(R.id.rl_information_on_status_bar)
    public void onInformationOnStatusBarClicked() {
        presenter.showInformationDialog();
    }

    @OnClick(R.id.rl_location_ongoing_notification)
    public void onLocationOngoingNotificationClicked() {
        presenter.showLocationDialog();
    }

    @OnClick(R.id.rl_locations_daily_notification)
    public void onLocationsDailyNotificationClicked() {
        presenter.showLocationsDialog();
    }

    @OnClick(R.id.rl_morning_time)
    public void onMorningTimeClicked() {
        presenter.showTimePicker(true);
    }

    @OnClick({R.id.rl_daily_notification, R.id.switch_daily_notification})
    public void onWitchDailyNotification() {

        // The new state is the opposite of the stored preference, not of the switch. A
        // SwitchCompat toggles itself before its click listener runs, so reading the switch would
        // flip it twice. For example, if the stored value is false, the switch always ends up
        // checked.
        switchDailyNotification.setChecked(!AppPreferences.isDailyNotificationEnabled(context));
        // The presenter saves the flag and enables or disables the daily notifier.
        presenter.setDailyNotificationEnabled(switchDailyNotification.isChecked());
        updateDailyOverlay();
    }

    @OnClick({R.id.rl_ongoing_notification, R.id.switch_ongoing_notification})
    public void onWitchOngoingNotificationClicked() {
        // Uses the same preference-based inversion as the daily toggle, so a click on the row or
        // on the switch gives the same result.
        switchOngoingNotification.setChecked(!AppPreferences.isOngoingNotificationEnabled(context));
        presenter.setOngoingNotificationEnabled(switchOngoingNotification.isChecked());

        updateOngoingOverlay();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The switches are set before the overlays because each overlay's visibility is read from
        // its switch's checked state.
        loadSwitchStates();
        updateOngoingOverlay();
        updateDailyOverlay();
    }

    @Override
    public void setAfternoonTime(String afternoonTime) {
        tvAfternoonTime.setText(afternoonTime);
    }
}
