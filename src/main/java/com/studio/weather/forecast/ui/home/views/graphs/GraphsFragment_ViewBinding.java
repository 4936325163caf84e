/*
 * Connects the graphs screen's toolbar field and routes clicks on its outer container to
 * fakeClick, then undoes both on unbind. The container view is kept so its click listener can be
 * removed later.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class GraphsFragment_ViewBinding implements Unbinder {
  private GraphsFragment target;

  private View fragmentContainerView;

  @UiThread
  public GraphsFragment_ViewBinding(final GraphsFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_weather_detail, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
    fragmentContainerView = view;
    // A debouncing listener collapses rapid repeated taps into a single fakeClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fakeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // The listener refers to the fragment, so removing it breaks the link from the container view
    // back to the fragment.
    fragmentContainerView.setOnClickListener(null);
    fragmentContainerView = null;
  }
}
