/*
 * Binds the six views of the hourly screen onto HourlyFragment and routes clicks on the fragment
 * container to its fakeCLick method. The constructor looks up each view by ID. unbind nulls those
 * fields and removes the click listener; the container reference is kept only for that.
 */
package com.studio.weather.forecast.ui.hourly;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class HourlyFragment_ViewBinding implements Unbinder {
  private HourlyFragment target;

  private View viewFragmentContainer;

  public HourlyFragment_ViewBinding(final HourlyFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_hourly, "field 'ivBackground'", ImageView.class);
    target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvHourlyByTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_by_time, "field 'tvHourlyByTime'", TextView.class);
    target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
    // The container is kept in a field because unbind must clear its listener; the click goes
    // through ButterKnife's debouncing listener, which drops repeat clicks that arrive before the
    // first has been handled.
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeCLick'");
    viewFragmentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeCLick();
      }
    });
  }

  @Override
  public void unbind() {
    HourlyFragment target = this.target;
    // A second unbind throws; HourlyFragment calls it once per view, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivBackground = null;
    target.rvHourlyDaily = null;
    target.progressBar = null;
    target.tvHourlyByTime = null;
    target.tvAlphaOverlay = null;

    viewFragmentContainer.setOnClickListener(null);
    viewFragmentContainer = null;
  }
}
