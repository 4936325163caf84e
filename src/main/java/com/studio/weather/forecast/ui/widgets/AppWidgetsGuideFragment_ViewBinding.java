/*
 * Binds the guide fragment's pager, indicator, label and icon, and wires taps on the next-page
 * container to onNextGuide. The container view is kept so unbind can detach its click listener as
 * well as null the four fields. unbind throws if it is called again.
 */
package com.studio.weather.forecast.ui.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.custom.indicator.CirclePageIndicator;

public class AppWidgetsGuideFragment_ViewBinding implements Unbinder {
  private AppWidgetsGuideFragment target;

  private View clickView;

  public AppWidgetsGuideFragment_ViewBinding(final AppWidgetsGuideFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has another type; the quoted text names the field
    // in the error.
    target.pagerWidgetGuide = Utils.findRequiredViewAsType(source, R.id.pager_widget_guide, "field 'pagerWidgetGuide'", ViewPager.class);
    target.circlePager = Utils.findRequiredViewAsType(source, R.id.circle_pager, "field 'circlePager'", CirclePageIndicator.class);
    target.tvNextGuide = Utils.findRequiredViewAsType(source, R.id.tv_next_guide, "field 'tvNextGuide'", TextView.class);
    target.ivNextGuide = Utils.findRequiredViewAsType(source, R.id.iv_next_guide, "field 'ivNextGuide'", AppCompatImageView.class);
    // Only a View is needed here, since the view is used just for its click listener; the text
    // names the target method if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_next_page, "method 'onNextGuide'");
    clickView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not skip
    // two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextGuide();
      }
    });
  }

  @Override
  public void unbind() {
    AppWidgetsGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerWidgetGuide = null;
    target.circlePager = null;
    target.tvNextGuide = null;
    target.ivNextGuide = null;

    // The anonymous listener holds the fragment, so it is removed from the view along with the
    // field references.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
