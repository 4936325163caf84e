/*
 * Connects DetailsSubView's annotated fields to views inside an inflated layout and later releases
 * them. The constructor looks up each id in source and assigns the result directly into the
 * target's package-visible fields. unbind nulls those same fields, and the null tvTimeUnit it
 * leaves is what makes DetailsSubView.setDataForViews return early after teardown. An instance can
 * be unbound only once.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

import me.grantland.widget.AutofitTextView;

public class DetailsSubView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as already cleared.
   */
  private DetailsSubView target;

  public DetailsSubView_ViewBinding(DetailsSubView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name only labels that error. Every field is bound here because
    // setDataForViews writes to most of them while checking just tvTimeUnit for null.
    target.tvSunrise = Utils.findRequiredViewAsType(source, R.id.tv_sunrise, "field 'tvSunrise'", AutofitTextView.class);
    target.tvSunset = Utils.findRequiredViewAsType(source, R.id.tv_sunset, "field 'tvSunset'", AutofitTextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvCloudCover = Utils.findRequiredViewAsType(source, R.id.tv_cloud_cover, "field 'tvCloudCover'", TextView.class);
    target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
    target.tvDewPoint = Utils.findRequiredViewAsType(source, R.id.tv_dew_point, "field 'tvDewPoint'", TextView.class);
    target.tvOzone = Utils.findRequiredViewAsType(source, R.id.tv_ozone, "field 'tvOzone'", TextView.class);
    target.tvUvIndex = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUvIndex'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", AutofitTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_time_unit, "field 'tvTimeUnit'", AutofitTextView.class);
    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummary'", ImageView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvDegrees = Utils.findRequiredViewAsType(source, R.id.tv_degrees, "field 'tvDegrees'", TextView.class);
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    target.ivTempHigh = Utils.findRequiredViewAsType(source, R.id.iv_temp_high, "field 'ivTempHigh'", ImageView.class);
    target.tvTemperatureMax = Utils.findRequiredViewAsType(source, R.id.tv_temperature_max, "field 'tvTemperatureMax'", TextView.class);
    target.ivTempMin = Utils.findRequiredViewAsType(source, R.id.iv_temp_min, "field 'ivTempMin'", ImageView.class);
    target.tvTemperatureMin = Utils.findRequiredViewAsType(source, R.id.tv_temperature_min, "field 'tvTemperatureMin'", TextView.class);
    target.llDailySummary = Utils.findRequiredViewAsType(source, R.id.ll_daily_summary, "field 'llDailySummary'", LinearLayout.class);
    target.tvDailySummary = Utils.findRequiredViewAsType(source, R.id.tv_daily_summary, "field 'tvDailySummary'", TextView.class);
    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'tvWindSpeed'", TextView.class);
    target.tvWindDirection = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction, "field 'tvWindDirection'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailsSubView target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so even if a later step failed this binding could not
    // be unbound again.
    this.target = null;

    // Nulling each field releases the target's hold on the view hierarchy and turns later
    // setDataForViews calls into no-ops through the tvTimeUnit guard.
    target.tvSunrise = null;
    target.tvSunset = null;
    target.tvHumidity = null;
    target.tvCloudCover = null;
    target.tvChanceOfRain = null;
    target.tvDewPoint = null;
    target.tvOzone = null;
    target.tvUvIndex = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvTimeUnit = null;
    target.ivSummary = null;
    target.tvSummary = null;
    target.tvTemperature = null;
    target.tvDegrees = null;
    target.tvTemperatureUnit = null;
    target.ivTempHigh = null;
    target.tvTemperatureMax = null;
    target.ivTempMin = null;
    target.tvTemperatureMin = null;
    target.llDailySummary = null;
    target.tvDailySummary = null;
    target.tvWindSpeed = null;
    target.tvWindDirection = null;
  }
}
