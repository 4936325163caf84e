/*
 * Attaches the six views of one hourly row to the matching fields of a
 * HourlyItemAdapter.ViewHolder, and detaches them again. The constructor looks each view up by id
 * in the row layout. unbind clears every field and may run only once.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class HourlyItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HourlyItemAdapter.ViewHolder target;

  @UiThread
  public HourlyItemAdapter$ViewHolder_ViewBinding(HourlyItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has a
    // different class, so the layout and the field types must change together.
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvHourUnit = Utils.findRequiredViewAsType(source, R.id.tv_hour_unit, "field 'tvHourUnit'", TextView.class);
    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummary'", ImageView.class);
    target.llChanceOfRain = Utils.findRequiredViewAsType(source, R.id.ll_chance_of_rain, "field 'llChanceOfRain'", LinearLayout.class);
    target.ivChanceOfRain = Utils.findRequiredViewAsType(source, R.id.iv_chance_of_rain, "field 'ivChanceOfRain'", ImageView.class);
    target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HourlyItemAdapter.ViewHolder target = this.target;
    // A second unbind finds target already cleared and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHour = null;
    target.tvHourUnit = null;
    target.ivSummary = null;
    target.llChanceOfRain = null;
    target.ivChanceOfRain = null;
    target.tvChanceOfRain = null;
  }
}
