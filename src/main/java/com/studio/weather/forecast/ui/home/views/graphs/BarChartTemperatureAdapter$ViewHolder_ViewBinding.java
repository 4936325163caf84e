/*
 * Attaches the container, the two temperature labels and the bar image of one bar-chart item to a
 * BarChartTemperatureAdapter.ViewHolder, and clears them again on unbind. Lookups go by id in the
 * item layout and fail at once when a view is absent or of another class.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

import me.grantland.widget.AutofitTextView;

public class BarChartTemperatureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BarChartTemperatureAdapter.ViewHolder target;

  @UiThread
  public BarChartTemperatureAdapter$ViewHolder_ViewBinding(BarChartTemperatureAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.lnlItemBarChart = Utils.findRequiredViewAsType(source, R.id.lnl_item_bar_chart, "field 'lnlItemBarChart'", LinearLayout.class);
    // Both labels must be AutofitTextView in the layout, since the lookup checks each view's
    // class.
    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", AutofitTextView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", AutofitTextView.class);
    target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart_item_daily, "field 'ivChart'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarChartTemperatureAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnlItemBarChart = null;
    target.tvTempMax = null;
    target.tvTempMin = null;
    target.ivChart = null;
  }
}
