/*
 * Shows the widget settings screen. After views are bound, setupViews paints the labels white and
 * sets each switch from the stored WidgetSettings value. Flipping a switch, directly or by tapping
 * its label, writes the new value back through the matching change handler, and the show-setting
 * switch also refreshes placed widgets. Tapping the opacity row pushes ChangeOpacityFragment into
 * the fragment container with a new toolbar title, which onBackPressed restores when popping.
 */
package com.studio.weather.forecast.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.blankj.utilcode.util.FragmentUtils;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.WidgetRefresher;
import com.studio.weather.forecast.appwidgets.render.WidgetSettings;
import com.studio.weather.forecast.ui.base.BaseActivity;

public class WidgetSettingsActivity extends BaseActivity {

	private Context context;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.iv_dark_background)
	ImageView ivDarkBackground;
	@BindView(R.id.switch_show_setting_on_widget)
	SwitchCompat switchShowSettingOnWidget;
	@BindView(R.id.switch_open_calendar)
	SwitchCompat switchOpenCalendar;
	@BindView(R.id.switch_open_alarm)
	SwitchCompat switchOpenAlarm;
	@BindView(R.id.fr_ads_container)
	FrameLayout frAdsContainer;
	@BindView(R.id.tv_change_opacity)
	TextView tvChangeOpacity;
	@BindView(R.id.iv_arrow_widget_opacity)
	AppCompatImageView ivArrowWidgetOpacity;
	@BindView(R.id.rl_change_opacity)
	RelativeLayout rlChangeOpacity;
	@BindView(R.id.tv_show_setting_option)
	TextView tvShowSettingOption;
	@BindView(R.id.tv_open_calendar)
	TextView tvOpenCalendar;
	@BindView(R.id.tv_open_alarm)
	TextView tvOpenAlarm;
	@BindView(R.id.fragment_container)
	FrameLayout fragmentContainer;

	private void setupViews() {
		tvChangeOpacity.setTextColor(Color.WHITE);
		tvShowSettingOption.setTextColor(Color.WHITE);
		tvOpenCalendar.setTextColor(Color.WHITE);
		tvOpenAlarm.setTextColor(Color.WHITE);

		ivArrowWidgetOpacity.setColorFilter(Color.WHITE);

		// These setChecked calls run after binding, so the change listeners fire whenever a stored
		// value differs from the layout's default, writing the same value back and, for the first
		// switch, refreshing the widgets once.
		switchShowSettingOnWidget.setChecked(WidgetSettings.isShowSettingOnWidget(context));
		switchOpenCalendar.setChecked(WidgetSettings.isOpenCalendar(context));
		switchOpenAlarm.setChecked(WidgetSettings.isOpenAlarm(context));

		// Routes the toolbar's navigation button through onBackPressed so the title is reset the
		// same way as with the system Back key.
		toolbar.setNavigationOnClickListener(view -> onBackPressed());
	}

	@Override
	protected ViewGroup getBannerContainer() {
		return frAdsContainer;
	}

	@Override
	public void onBackPressed() {
		// A non-empty back stack means the opacity screen is showing and super will pop it, so the
		// title goes back to the settings label first; with an empty stack super finishes the
		// activity.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			toolbar.setTitle(R.string.lbl_widget_settings);
		}
		super.onBackPressed();
	}

	@OnCheckedChanged(R.id.switch_open_alarm)
	void onCheckedChangeOpenAlarm(CompoundButton buttonView, boolean isChecked) {
		WidgetSettings.setOpenAlarm(this, isChecked);
	}

	@OnCheckedChanged(R.id.switch_open_calendar)
	void onCheckedChangeOpenCalendar(CompoundButton buttonView, boolean isChecked) {
		WidgetSettings.setOpenCalendar(this, isChecked);
	}

	@OnCheckedChanged(R.id.switch_show_setting_on_widget)
	void onCheckedChangeShowSetting(CompoundButton buttonView, boolean isChecked) {
		WidgetSettings.setShowSettingOnWidget(this, isChecked);
		// Unlike the calendar and alarm handlers, this one also asks WidgetRefresher to redraw
		// widgets after saving.
		WidgetRefresher.refreshWidgets(this);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_settings);
		// Must run before setupViews, which uses the bound fields.
		ButterKnife.bind(this);
		// Set before setupViews, which reads it for the WidgetSettings lookups.
		context = this;
		setupViews();
	}

	@OnClick({R.id.rl_change_opacity, R.id.tv_show_setting_option, R.id.tv_open_calendar, R.id.tv_open_alarm})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.rl_change_opacity:
				toolbar.setTitle(R.string.lbl_change_opacity);
				FragmentUtils.add(getSupportFragmentManager(), ChangeOpacityFragment.newInstance(),
						R.id.fragment_container, true, R.anim.fade_in, R.anim.fade_out);
				break;
			case R.id.tv_show_setting_option:
				// Toggling the switch rather than the setting fires the switch's change listener,
				// so saving stays in one handler.
				switchShowSettingOnWidget.setChecked(!switchShowSettingOnWidget.isChecked());
				break;
			case R.id.tv_open_calendar:
				switchOpenCalendar.setChecked(!switchOpenCalendar.isChecked());
				break;
			case R.id.tv_open_alarm:
				switchOpenAlarm.setChecked(!switchOpenAlarm.isChecked());
				break;
		}
	}
}
