/*
 * Looks up the six views of a DailyItemAdapter row and assigns them to the holder: weekday label,
 * summary icon, chance-of-rain container with its icon and text, and date label. The constructor
 * throws if any view is missing or mistyped. unbind nulls all of them and throws
 * IllegalStateException if called again.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class DailyItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailyItemAdapter.ViewHolder target;

  public DailyItemAdapter$ViewHolder_ViewBinding(DailyItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDailyDayOfWeek = Utils.findRequiredViewAsType(source, R.id.tv_daily_day_of_week, "field 'tvDailyDayOfWeek'", TextView.class);
    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummary'", ImageView.class);
    target.llChanceOfRain = Utils.findRequiredViewAsType(source, R.id.ll_chance_of_rain, "field 'llChanceOfRain'", LinearLayout.class);
    target.ivChanceOfRain = Utils.findRequiredViewAsType(source, R.id.iv_chance_of_rain, "field 'ivChanceOfRain'", ImageView.class);
    target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
    target.tvDailyDate = Utils.findRequiredViewAsType(source, R.id.tv_daily_date, "field 'tvDailyDate'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before resetting the fields means a repeat call hits the check above.
    this.target = null;

    target.tvDailyDayOfWeek = null;
    target.ivSummary = null;
    target.llChanceOfRain = null;
    target.ivChanceOfRain = null;
    target.tvChanceOfRain = null;
    target.tvDailyDate = null;
  }
}
