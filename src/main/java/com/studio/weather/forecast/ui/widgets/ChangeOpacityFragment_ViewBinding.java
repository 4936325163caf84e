/*
 * Binds the opacity screen's preview image, seek bar and dark background image, and routes Apply
 * taps to onApply through a debouncing listener. The button is kept in clickView so unbind can
 * detach that listener. unbind also nulls the three fields and throws on a second call.
 */
package com.studio.weather.forecast.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class ChangeOpacityFragment_ViewBinding implements Unbinder {
  private ChangeOpacityFragment target;

  private View clickView;

  public ChangeOpacityFragment_ViewBinding(final ChangeOpacityFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has another type, so the fragment layout must
    // hold all three.
    target.ivBackgroundPreview = Utils.findRequiredViewAsType(source, R.id.iv_background_preview, "field 'ivBackgroundPreview'", ImageView.class);
    target.seekBarOpacity = Utils.findRequiredViewAsType(source, R.id.seek_bar_opacity, "field 'seekBarOpacity'", AppCompatSeekBar.class);
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
    // If btn_apply is absent, the error names onApply as the method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onApply'");
    clickView = view;
    // Debouncing stops a quick double tap from saving, refreshing and toasting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeOpacityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackgroundPreview = null;
    target.seekBarOpacity = null;
    target.ivDarkBackground = null;

    // The listener holds the fragment, so detaching it stops the button from keeping the fragment
    // reachable.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
