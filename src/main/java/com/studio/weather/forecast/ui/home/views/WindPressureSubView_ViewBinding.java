/*
 * Binds WindPressureSubView's windView from the layout and nulls it on unbind. A missing or
 * mistyped view throws in the constructor, and unbinding twice throws IllegalStateException.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ahmadnemati.wind.WindView;
import com.storevn.weather.forecast.pro.R;

public class WindPressureSubView_ViewBinding implements Unbinder {
  private WindPressureSubView target;

  public WindPressureSubView_ViewBinding(WindPressureSubView target, View source) {
    this.target = target;

    target.windView = Utils.findRequiredViewAsType(source, R.id.wind_view, "field 'windView'", WindView.class);
  }

  @Override
  public void unbind() {
    WindPressureSubView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.windView = null;
  }
}
