/*
 * Wires a radar layer row's four views into its holder's fields by id, and clears them again on
 * unbind. Each lookup is required and typed, so a layout that lacks one of these ids makes
 * construction fail instead of leaving a field null.
 */
package com.studio.weather.forecast.ui.radar.layers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class RadarLayerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RadarLayerAdapter.ViewHolder target;

  public RadarLayerAdapter$ViewHolder_ViewBinding(RadarLayerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemSelected = Utils.findRequiredViewAsType(source, R.id.img_item_selected, "field 'itemSelected'", ImageView.class);
    target.imgRadarLayer = Utils.findRequiredViewAsType(source, R.id.img_radar_layer, "field 'imgRadarLayer'", ImageView.class);
    target.tvRadarLayerTitle = Utils.findRequiredViewAsType(source, R.id.tv_radar_layer_title, "field 'tvRadarLayerTitle'", TextView.class);
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RadarLayerAdapter.ViewHolder target = this.target;
    // A second unbind is rejected because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSelected = null;
    target.imgRadarLayer = null;
    target.tvRadarLayerTitle = null;
    target.itemView = null;
  }
}
