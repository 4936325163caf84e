/*
 * Connects NotificationSettingFragment's annotated fields and click methods to the views in its
 * inflated layout. The constructor looks up each id in the source view, casts it to the field's
 * type and stores it on the fragment. For clickable views it also keeps its own reference and
 * installs a click listener that calls the matching fragment method. unbind reverses this by
 * clearing the fragment's fields and the listeners, and a second call to unbind throws.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class NotificationSettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, and that null is how a repeated unbind is
   * detected.
   */
  private NotificationSettingFragment target;

  /**
   * Each view below that has a listener is kept here, so unbind can remove its listener even after
   * the fragment's fields are cleared.
   */
  private View viewSwitchOngoingNotification;

  private View viewRlOngoingNotification;

  private View viewRlInformationOnStatusBar;

  private View viewRlLocationOngoingNotification;

  private View viewIvOverlaySettingOngoingNotification;

  private View viewSwitchDailyNotification;

  private View viewRlDailyNotification;

  private View viewRlMorningTime;

  private View viewRlAfternoonTime;

  private View viewRlLocationsDailyNotification;

  private View viewIvOverlaySettingDailyNotification;

  private View viewFragmentContainer;

  /**
   * Lookups happen in a fixed order. If an id is missing or has the wrong type, the constructor
   * fails, and the text passed with the lookup names the field or method that needed it.
   */
  public NotificationSettingFragment_ViewBinding(final NotificationSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null, so every field set in this constructor is
    // non-null once it returns.
    view = Utils.findRequiredView(source, R.id.switch_ongoing_notification, "field 'switchOngoingNotification' and method 'onWitchOngoingNotificationClicked'");
    target.switchOngoingNotification = Utils.castView(view, R.id.switch_ongoing_notification, "field 'switchOngoingNotification'", SwitchCompat.class);
    viewSwitchOngoingNotification = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one,
    // which keeps a double tap from toggling a setting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWitchOngoingNotificationClicked();
      }
    });
    // The row and its switch both call the same toggle method, so a tap anywhere on the row gives
    // the same result as tapping the switch.
    view = Utils.findRequiredView(source, R.id.rl_ongoing_notification, "field 'rlOngoingNotification' and method 'onWitchOngoingNotificationClicked'");
    target.rlOngoingNotification = Utils.castView(view, R.id.rl_ongoing_notification, "field 'rlOngoingNotification'", RelativeLayout.class);
    viewRlOngoingNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWitchOngoingNotificationClicked();
      }
    });
    // Text views that only show labels are bound with a single typed lookup and get no click
    // listener.
    target.tvInformationOnStatusBar = Utils.findRequiredViewAsType(source, R.id.tv_information_on_status_bar, "field 'tvInformationOnStatusBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_information_on_status_bar, "field 'rlInformationOnStatusBar' and method 'onInformationOnStatusBarClicked'");
    target.rlInformationOnStatusBar = Utils.castView(view, R.id.rl_information_on_status_bar, "field 'rlInformationOnStatusBar'", RelativeLayout.class);
    viewRlInformationOnStatusBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInformationOnStatusBarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location_ongoing_notification, "field 'rlLocationOngoingNotification' and method 'onLocationOngoingNotificationClicked'");
    target.rlLocationOngoingNotification = Utils.castView(view, R.id.rl_location_ongoing_notification, "field 'rlLocationOngoingNotification'", RelativeLayout.class);
    viewRlLocationOngoingNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationOngoingNotificationClicked();
      }
    });
    // The overlay is bound both as a field, so the fragment can show or hide it, and as a click
    // target routed to the empty fakeClick.
    view = Utils.findRequiredView(source, R.id.iv_overlay_setting_ongoing_notification, "field 'ivOverlaySettingOngoingNotification' and method 'fakeClick'");
    target.ivOverlaySettingOngoingNotification = Utils.castView(view, R.id.iv_overlay_setting_ongoing_notification, "field 'ivOverlaySettingOngoingNotification'", ImageView.class);
    viewIvOverlaySettingOngoingNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
    // The daily switch and its row below are wired the same way as the ongoing pair, both calling
    // onWitchDailyNotification.
    view = Utils.findRequiredView(source, R.id.switch_daily_notification, "field 'switchDailyNotification' and method 'onWitchDailyNotification'");
    target.switchDailyNotification = Utils.castView(view, R.id.switch_daily_notification, "field 'switchDailyNotification'", SwitchCompat.class);
    viewSwitchDailyNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWitchDailyNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_daily_notification, "field 'rlDailyNotification' and method 'onWitchDailyNotification'");
    target.rlDailyNotification = Utils.castView(view, R.id.rl_daily_notification, "field 'rlDailyNotification'", RelativeLayout.class);
    viewRlDailyNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWitchDailyNotification();
      }
    });
    // The label for the morning time. The fragment's setMorningTime writes to it after the
    // presenter formats the time.
    target.tvMorningTime = Utils.findRequiredViewAsType(source, R.id.tv_morning_time, "field 'tvMorningTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_morning_time, "field 'rlMorningTime' and method 'onMorningTimeClicked'");
    target.rlMorningTime = Utils.castView(view, R.id.rl_morning_time, "field 'rlMorningTime'", RelativeLayout.class);
    viewRlMorningTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMorningTimeClicked();
      }
    });
    target.tvAfternoonTime = Utils.findRequiredViewAsType(source, R.id.tv_afternoon_time, "field 'tvAfternoonTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_afternoon_time, "field 'rlAfternoonTime' and method 'onAfternoonTimeClicked'");
    target.rlAfternoonTime = Utils.castView(view, R.id.rl_afternoon_time, "field 'rlAfternoonTime'", RelativeLayout.class);
    viewRlAfternoonTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAfternoonTimeClicked();
      }
    });
    // tvLocations is bound as a field only, and no click listener is set on it.
    target.tvLocations = Utils.findRequiredViewAsType(source, R.id.tv_locations, "field 'tvLocations'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_locations_daily_notification, "field 'rlLocationsDailyNotification' and method 'onLocationsDailyNotificationClicked'");
    target.rlLocationsDailyNotification = Utils.castView(view, R.id.rl_locations_daily_notification, "field 'rlLocationsDailyNotification'", RelativeLayout.class);
    viewRlLocationsDailyNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationsDailyNotificationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_overlay_setting_daily_notification, "field 'ivOverlaySettingDailyNotification' and method 'fakeClick'");
    target.ivOverlaySettingDailyNotification = Utils.castView(view, R.id.iv_overlay_setting_daily_notification, "field 'ivOverlaySettingDailyNotification'", ImageView.class);
    viewIvOverlaySettingDailyNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
    // The fragment container has no field. Only its click is routed to fakeClick, so this
    // reference exists only to remove the listener later.
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
    viewFragmentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  /**
   * Clears the fragment's view references first and the listeners second. The fragment calls this
   * from onDestroyView, after which any access to its bound fields finds null.
   */
  @Override
  public void unbind() {
    NotificationSettingFragment target = this.target;
    // Reading target into a local and nulling the field makes a second call fail here, before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fifteen fields set in the constructor are cleared, so the fragment does not keep
    // references to views that are no longer in use.
    target.switchOngoingNotification = null;
    target.rlOngoingNotification = null;
    target.tvInformationOnStatusBar = null;
    target.rlInformationOnStatusBar = null;
    target.rlLocationOngoingNotification = null;
    target.ivOverlaySettingOngoingNotification = null;
    target.switchDailyNotification = null;
    target.rlDailyNotification = null;
    target.tvMorningTime = null;
    target.rlMorningTime = null;
    target.tvAfternoonTime = null;
    target.rlAfternoonTime = null;
    target.tvLocations = null;
    target.rlLocationsDailyNotification = null;
    target.ivOverlaySettingDailyNotification = null;

    // Each listener is removed before the reference is dropped, so a click arriving late cannot
    // call into the fragment.
    viewSwitchOngoingNotification.setOnClickListener(null);
    viewSwitchOngoingNotification = null;
    viewRlOngoingNotification.setOnClickListener(null);
    viewRlOngoingNotification = null;
    viewRlInformationOnStatusBar.setOnClickListener(null);
    viewRlInformationOnStatusBar = null;
    viewRlLocationOngoingNotification.setOnClickListener(null);
    viewRlLocationOngoingNotification = null;
    viewIvOverlaySettingOngoingNotification.setOnClickListener(null);
    viewIvOverlaySettingOngoingNotification = null;
    viewSwitchDailyNotification.setOnClickListener(null);
    viewSwitchDailyNotification = null;
    viewRlDailyNotification.setOnClickListener(null);
    viewRlDailyNotification = null;
    viewRlMorningTime.setOnClickListener(null);
    viewRlMorningTime = null;
    viewRlAfternoonTime.setOnClickListener(null);
    viewRlAfternoonTime = null;
    viewRlLocationsDailyNotification.setOnClickListener(null);
    viewRlLocationsDailyNotification = null;
    viewIvOverlaySettingDailyNotification.setOnClickListener(null);
    viewIvOverlaySettingDailyNotification = null;
    viewFragmentContainer.setOnClickListener(null);
    viewFragmentContainer = null;
  }
}
