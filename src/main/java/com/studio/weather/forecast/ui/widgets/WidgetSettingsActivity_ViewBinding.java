/*
 * Wires WidgetSettingsActivity's annotated fields and handlers to its layout. The constructor
 * looks up each required view by id and casts it to the field's type. It attaches checked-change
 * listeners to the three switches and click listeners to the four tappable rows and labels, each
 * forwarding to the activity's method. The listener views are kept in private fields so unbind can
 * detach them after nulling the activity's view fields, and any missing id or wrong view type
 * makes the constructor throw, naming the field and method in the message.
 */
package com.studio.weather.forecast.ui.widgets;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class WidgetSettingsActivity_ViewBinding implements Unbinder {
  private WidgetSettingsActivity target;

  /**
   * Held only so unbind can remove the listeners from these views; each is null after unbind.
   */
  private View showSettingSwitchView;
  private View openCalendarSwitchView;
  private View openAlarmSwitchView;
  private View changeOpacityView;
  private View showSettingOptionView;
  private View openCalendarView;
  private View openAlarmView;

  public WidgetSettingsActivity_ViewBinding(WidgetSettingsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
    // Reused for each view that needs both a field and a listener: the view is first found untyped
    // so the error message names both the field and the method, then cast for the field.
    View view;
    view = Utils.findRequiredView(source, R.id.switch_show_setting_on_widget, "field 'switchShowSettingOnWidget' and method 'onCheckedChangeShowSetting'");
    target.switchShowSettingOnWidget = Utils.castView(view, R.id.switch_show_setting_on_widget, "field 'switchShowSettingOnWidget'", SwitchCompat.class);
    showSettingSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calls the package-private handler directly, so the binding class must stay in the
        // activity's package.
        target.onCheckedChangeShowSetting(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_open_calendar, "field 'switchOpenCalendar' and method 'onCheckedChangeOpenCalendar'");
    target.switchOpenCalendar = Utils.castView(view, R.id.switch_open_calendar, "field 'switchOpenCalendar'", SwitchCompat.class);
    openCalendarSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChangeOpenCalendar(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_open_alarm, "field 'switchOpenAlarm' and method 'onCheckedChangeOpenAlarm'");
    target.switchOpenAlarm = Utils.castView(view, R.id.switch_open_alarm, "field 'switchOpenAlarm'", SwitchCompat.class);
    openAlarmSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChangeOpenAlarm(buttonView, isChecked);
      }
    });
    target.frAdsContainer = Utils.findRequiredViewAsType(source, R.id.fr_ads_container, "field 'frAdsContainer'", FrameLayout.class);
    target.tvChangeOpacity = Utils.findRequiredViewAsType(source, R.id.tv_change_opacity, "field 'tvChangeOpacity'", TextView.class);
    target.ivArrowWidgetOpacity = Utils.findRequiredViewAsType(source, R.id.iv_arrow_widget_opacity, "field 'ivArrowWidgetOpacity'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_change_opacity, "field 'rlChangeOpacity' and method 'onViewClicked'");
    target.rlChangeOpacity = Utils.castView(view, R.id.rl_change_opacity, "field 'rlChangeOpacity'", RelativeLayout.class);
    changeOpacityView = view;
    // Clicks go through a debouncing listener, so a second tap arriving before the main thread
    // re-enables clicks is ignored, which keeps a double tap from adding the opacity fragment
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four rows pass the clicked view, and onViewClicked tells them apart by id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_setting_option, "field 'tvShowSettingOption' and method 'onViewClicked'");
    target.tvShowSettingOption = Utils.castView(view, R.id.tv_show_setting_option, "field 'tvShowSettingOption'", TextView.class);
    showSettingOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_calendar, "field 'tvOpenCalendar' and method 'onViewClicked'");
    target.tvOpenCalendar = Utils.castView(view, R.id.tv_open_calendar, "field 'tvOpenCalendar'", TextView.class);
    openCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_alarm, "field 'tvOpenAlarm' and method 'onViewClicked'");
    target.tvOpenAlarm = Utils.castView(view, R.id.tv_open_alarm, "field 'tvOpenAlarm'", TextView.class);
    openAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WidgetSettingsActivity target = this.target;
    // Throws on a second call, so the activity's binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used before any field is touched.
    this.target = null;

    // Views are nulled so the activity no longer holds the layout through these fields.
    target.toolbar = null;
    target.ivDarkBackground = null;
    target.switchShowSettingOnWidget = null;
    target.switchOpenCalendar = null;
    target.switchOpenAlarm = null;
    target.frAdsContainer = null;
    target.tvChangeOpacity = null;
    target.ivArrowWidgetOpacity = null;
    target.rlChangeOpacity = null;
    target.tvShowSettingOption = null;
    target.tvOpenCalendar = null;
    target.tvOpenAlarm = null;
    target.fragmentContainer = null;

    ((CompoundButton) showSettingSwitchView).setOnCheckedChangeListener(null);
    // With its listener now removed, each kept view reference is dropped, and the same pair of
    // steps follows for every other kept view, so no view calls back into the released activity.
    showSettingSwitchView = null;
    ((CompoundButton) openCalendarSwitchView).setOnCheckedChangeListener(null);
    openCalendarSwitchView = null;
    ((CompoundButton) openAlarmSwitchView).setOnCheckedChangeListener(null);
    openAlarmSwitchView = null;
    // Click listeners are cleared with setOnClickListener(null), the counterpart of the
    // checked-change removal used for the switches.
    changeOpacityView.setOnClickListener(null);
    changeOpacityView = null;
    showSettingOptionView.setOnClickListener(null);
    showSettingOptionView = null;
    openCalendarView.setOnClickListener(null);
    openCalendarView = null;
    openAlarmView.setOnClickListener(null);
    openAlarmView = null;
  }
}
