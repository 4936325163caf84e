/*
 * Binds and releases the fragment's chart. The constructor looks up the lineChart view and fails
 * if it is missing or not a LineChart. unbind nulls the field and throws if called twice.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.storevn.weather.forecast.pro.R;

public class WeatherLineChartFragment_ViewBinding implements Unbinder {
  private WeatherLineChartFragment target;

  public WeatherLineChartFragment_ViewBinding(WeatherLineChartFragment target, View source) {
    this.target = target;

    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    WeatherLineChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChart = null;
  }
}
