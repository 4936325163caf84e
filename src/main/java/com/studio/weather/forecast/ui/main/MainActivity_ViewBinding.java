/*
 * Binds MainActivity's fields to views found under the given layout root and wires the
 * add-location text to onAddNewLocation through a debouncing click listener. unbind undoes this
 * once: it clears the target, nulls each field and removes the listener, and a second call throws
 * IllegalStateException.
 */
package com.studio.weather.forecast.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.storevn.weather.forecast.pro.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's fields are cleared.
   */
  private View addLocationView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.errorView = Utils.findRequiredView(source, R.id.rl_error, "field 'errorView'");
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_add_new_locations, "field 'tvAddNewLocations' and method 'onAddNewLocation'");
    target.tvAddNewLocations = Utils.castView(view, R.id.tv_add_new_locations, "field 'tvAddNewLocations'", TextView.class);
    addLocationView = view;
    // The debouncing listener drops rapid repeated clicks before calling onAddNewLocation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddNewLocation();
      }
    });
    target.frSplash = Utils.findRequiredViewAsType(source, R.id.fr_splash, "field 'frSplash'", FrameLayout.class);
    target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'mProgressLoading'", FrameLayout.class);
    target.frBannerBottom = Utils.findRequiredViewAsType(source, R.id.fr_banner_bottom, "field 'frBannerBottom'", FrameLayout.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes any second unbind fail here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navView = null;
    target.drawerLayout = null;
    target.errorView = null;
    target.ivError = null;
    target.tvError = null;
    target.tvAddNewLocations = null;
    target.frSplash = null;
    target.mProgressLoading = null;
    target.frBannerBottom = null;
    target.loadingIcon = null;

    addLocationView.setOnClickListener(null);
    addLocationView = null;
  }
}
