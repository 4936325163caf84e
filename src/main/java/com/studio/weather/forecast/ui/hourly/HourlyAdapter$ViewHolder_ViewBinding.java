/*
 * Binds the eight views of an hourly row onto a HourlyAdapter.ViewHolder by resource ID, then
 * clears them again. The constructor fills each field from the inflated row. unbind drops its
 * reference to the holder and nulls the same fields, so both lists must match the holder's
 * @BindView fields.
 */
package com.studio.weather.forecast.ui.hourly;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class HourlyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HourlyAdapter.ViewHolder target;

  public HourlyAdapter$ViewHolder_ViewBinding(HourlyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the ID or holds a view of another type, so a
    // layout change fails when the row is created rather than later in bind.
    target.ivThumbnailItem = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_item, "field 'ivThumbnailItem'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTempAndSummary = Utils.findRequiredViewAsType(source, R.id.tv_temp_and_summary, "field 'tvTempAndSummary'", TextView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability, "field 'tvRainProbability'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvCloudCover = Utils.findRequiredViewAsType(source, R.id.tv_cloud_cover, "field 'tvCloudCover'", TextView.class);
    target.tvUvIndex = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUvIndex'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
  }

  @Override
  public void unbind() {
    HourlyAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing; target is cleared before the fields so the
    // check holds from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnailItem = null;
    target.tvTime = null;
    target.tvTempAndSummary = null;
    target.tvRainProbability = null;
    target.tvHumidity = null;
    target.tvCloudCover = null;
    target.tvUvIndex = null;
    target.tvWind = null;
  }
}
