/*
 * Looks up the four views of a BarChartDailyItem row: the tvTempMax and tvTempMin labels, the bar
 * image and its container. It assigns them to the holder's fields and fails in the constructor if
 * any view is absent or has the wrong type. unbind nulls the same fields and may be called only
 * once; a second call throws IllegalStateException.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class BarChartDailyItem$ViewHolder_ViewBinding implements Unbinder {
  private BarChartDailyItem.ViewHolder target;

  public BarChartDailyItem$ViewHolder_ViewBinding(BarChartDailyItem.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", TextView.class);
    target.ivChartItemDaily = Utils.findRequiredViewAsType(source, R.id.iv_chart_item_daily, "field 'ivChartItemDaily'", ImageView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", TextView.class);
    target.llContainerChartDaily = Utils.findRequiredViewAsType(source, R.id.ll_container_chart_daily, "field 'llContainerChartDaily'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BarChartDailyItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the repeat-call check above work.
    this.target = null;

    target.tvTempMax = null;
    target.ivChartItemDaily = null;
    target.tvTempMin = null;
    target.llContainerChartDaily = null;
  }
}
