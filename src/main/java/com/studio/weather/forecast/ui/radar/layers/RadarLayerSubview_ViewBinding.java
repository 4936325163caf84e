/*
 * Binds the panel's outside image and its layer list by id, and routes taps on the outside image
 * to onHideView, which hides the panel. Unbind clears both fields and removes the click listener.
 */
package com.studio.weather.forecast.ui.radar.layers;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class RadarLayerSubview_ViewBinding implements Unbinder {
  private RadarLayerSubview target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been cleared.
   */
  private View outsideView;

  public RadarLayerSubview_ViewBinding(final RadarLayerSubview target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_outside, "field 'viewOutside' and method 'onHideView'");
    target.viewOutside = Utils.castView(view, R.id.img_outside, "field 'viewOutside'", ImageView.class);
    outsideView = view;
    // A debouncing listener drops a repeat tap that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideView();
      }
    });
    target.rvRadarLayers = Utils.findRequiredViewAsType(source, R.id.rv_radar_layers, "field 'rvRadarLayers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RadarLayerSubview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewOutside = null;
    target.rvRadarLayers = null;

    outsideView.setOnClickListener(null);
    outsideView = null;
  }
}
