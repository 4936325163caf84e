/*
 * Looks up the search screen's seven views by id, stores them in the activity's fields, and nulls
 * them all on unbind. Each lookup is required and typed, so a missing id, or a view of another
 * class, stops binding with an exception instead of leaving a field null.
 */
package com.studio.weather.forecast.ui.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Must run after the layout is set, because it searches source for each id.
   */
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvAddressSearch = Utils.findRequiredViewAsType(source, R.id.rv_address_search, "field 'rvAddressSearch'", RecyclerView.class);
    target.tvNoAddressFound = Utils.findRequiredViewAsType(source, R.id.tv_no_address_found, "field 'tvNoAddressFound'", TextView.class);
    target.rlBannerBottom = Utils.findRequiredViewAsType(source, R.id.rl_banner_bottom, "field 'rlBannerBottom'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Unbinding twice is rejected, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDarkBackground = null;
    target.searchView = null;
    target.toolbar = null;
    target.rvAddressSearch = null;
    target.tvNoAddressFound = null;
    target.rlBannerBottom = null;
    // After unbind, the activity's null checks on progressBar keep the progress methods from
    // failing.
    target.progressBar = null;
  }
}
