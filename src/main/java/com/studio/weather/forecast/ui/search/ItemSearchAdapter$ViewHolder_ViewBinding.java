/*
 * Binds the search row's address text view to the holder by id, failing at bind time if the layout
 * lacks it, and nulls the field on unbind.
 */
package com.studio.weather.forecast.ui.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class ItemSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemSearchAdapter.ViewHolder target;

  public ItemSearchAdapter$ViewHolder_ViewBinding(ItemSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemSearchAdapter.ViewHolder target = this.target;
    // Rejects a second unbind, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
  }
}
