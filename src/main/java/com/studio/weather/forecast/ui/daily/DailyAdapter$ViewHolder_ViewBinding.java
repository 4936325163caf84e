/*
 * Wires a DailyAdapter.ViewHolder to the views of one inflated row. The constructor looks up
 * twelve views by id and stores them in the holder's fields, and unbind() later sets those fields
 * back to null. The two must be called in that order, and unbind() can succeed only once per
 * instance.
 */
package com.studio.weather.forecast.ui.daily;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class DailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only so unbind() can find the holder; null means the bindings have already been released.
   */
  private DailyAdapter.ViewHolder target;

  public DailyAdapter$ViewHolder_ViewBinding(DailyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or the
    // view is not of the given class, so a layout without one of these ids cannot be bound.
    target.ivThumbnailItem = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_item, "field 'ivThumbnailItem'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTempAndSummary = Utils.findRequiredViewAsType(source, R.id.tv_temp_and_summary, "field 'tvTempAndSummary'", TextView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability, "field 'tvRainProbability'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvCloudCover = Utils.findRequiredViewAsType(source, R.id.tv_cloud_cover, "field 'tvCloudCover'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
    target.tvOzone = Utils.findRequiredViewAsType(source, R.id.tv_ozone, "field 'tvOzone'", TextView.class);
    target.tvUvIndex = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUvIndex'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tvPressure'", TextView.class);
    target.tvPrecipitation = Utils.findRequiredViewAsType(source, R.id.tv_precipitation, "field 'tvPrecipitation'", TextView.class);
    target.tvMoonPhase = Utils.findRequiredViewAsType(source, R.id.tv_moon_phase, "field 'tvMoonPhase'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind() call reaches the check above and throws
    // instead of clearing twice.
    this.target = null;

    target.ivThumbnailItem = null;
    target.tvTime = null;
    target.tvTempAndSummary = null;
    target.tvRainProbability = null;
    target.tvHumidity = null;
    target.tvCloudCover = null;
    target.tvWind = null;
    target.tvOzone = null;
    target.tvUvIndex = null;
    target.tvPressure = null;
    target.tvPrecipitation = null;
    target.tvMoonPhase = null;
  }
}
