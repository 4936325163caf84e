/*
 * Connects the bar-chart fragment's two lists and its chart container to their fields, and clears
 * them on unbind. Each lookup throws when the id is missing or the view has another class, and a
 * second unbind throws too.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class BarChartTemperatureFragment_ViewBinding implements Unbinder {
  private BarChartTemperatureFragment target;

  @UiThread
  public BarChartTemperatureFragment_ViewBinding(BarChartTemperatureFragment target, View source) {
    this.target = target;

    // The layout passed in as source must hold all three ids, or binding fails before the fragment
    // can use any of them.
    target.rvGraphTemperature = Utils.findRequiredViewAsType(source, R.id.rvGraphTemperature, "field 'rvGraphTemperature'", RecyclerView.class);
    target.rvDay = Utils.findRequiredViewAsType(source, R.id.rvDay, "field 'rvDay'", RecyclerView.class);
    target.lnlBarChart = Utils.findRequiredViewAsType(source, R.id.lnl_bar_chart, "field 'lnlBarChart'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarChartTemperatureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is cleared, the fragment's view fields are null, so code running after
    // onDestroyView must not touch them.
    this.target = null;

    target.rvGraphTemperature = null;
    target.rvDay = null;
    target.lnlBarChart = null;
  }
}
