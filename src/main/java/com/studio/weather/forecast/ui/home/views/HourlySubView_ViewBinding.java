/*
 * Binds HourlySubView's three view fields and sends rl_more clicks to its onShowHourlyDetail
 * method. It keeps the clicked view so that unbind can detach the listener and clear the fields,
 * and calling unbind a second time throws.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.custom.chart.LineView;

public class HourlySubView_ViewBinding implements Unbinder {
  private HourlySubView target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View moreView;

  public HourlySubView_ViewBinding(final HourlySubView target, View source) {
    this.target = target;

    target.rvHourlyWeatherAddress = Utils.findRequiredViewAsType(source, R.id.rv_hour_weather_address, "field 'rvHourlyWeatherAddress'", RecyclerView.class);
    target.lineChartView = Utils.findRequiredViewAsType(source, R.id.chart_hourly, "field 'lineChartView'", LineView.class);
    target.llChanceOfRainDescription = Utils.findRequiredViewAsType(source, R.id.ll_chance_of_rain_description, "field 'llChanceOfRainDescription'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.rl_more, "method 'onShowHourlyDetail'");
    moreView = view;
    // ButterKnife's debouncing listener ignores repeat taps that arrive in quick succession, so
    // one rapid double tap calls onShowHourlyDetail only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowHourlyDetail();
      }
    });
  }

  @Override
  public void unbind() {
    HourlySubView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHourlyWeatherAddress = null;
    target.lineChartView = null;
    target.llChanceOfRainDescription = null;

    // Removing the listener drops the anonymous class's hold on the target before the reference is
    // cleared.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
