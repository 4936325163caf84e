/*
 * Binds RadarView's three view fields from an inflated layout and wires the overlay TextView's
 * click to showRadarScreen. The constructor throws if a required view is missing or has the wrong
 * type. unbind clears everything and may run once; a second call throws IllegalStateException.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class RadarView_ViewBinding implements Unbinder {
  private RadarView target;

  /**
   * Kept here so unbind can still remove the click listener after it has nulled the target's
   * field.
   */
  private View overlayView;

  public RadarView_ViewBinding(RadarView target, View source) {
    this.target = target;

    target.webRadar = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webRadar'", WebView.class);
    View view;
      view = Utils.findRequiredView(source, R.id.tv_overlay_web_view, "field 'tvOverlayWebView' and method 'showRadarScreen'");
      target.tvOverlayWebView = Utils.castView(view, R.id.tv_overlay_web_view, "field 'tvOverlayWebView'", TextView.class);
      overlayView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a burst of taps calls showRadarScreen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRadarScreen();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RadarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeat call hit the check above.
    this.target = null;

    target.webRadar = null;
    target.tvOverlayWebView = null;
    target.progressBar = null;

    overlayView.setOnClickListener(null);
    overlayView = null;
  }
}
