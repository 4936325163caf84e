/*
 * Copies views from a layout into DailyFragment's fields, and routes debounced clicks on the
 * fragment container to fakeCLick. The constructor looks up each view by id with Butter Knife's
 * required lookups, which throw when a view is missing or has the wrong type. unbind undoes this
 * by clearing the fields and removing the click listener.
 */
package com.studio.weather.forecast.ui.daily;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class DailyFragment_ViewBinding implements Unbinder {
    private DailyFragment target;

    /**
     * Kept so that unbind can detach the listener it set.
     */
    private View fragmentContainer;

    @UiThread
    public DailyFragment_ViewBinding(final DailyFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_hourly, "field 'ivBackground'", ImageView.class);
        target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
        target.tvHourlyByTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_by_time, "field 'tvHourlyByTime'", TextView.class);
        target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeCLick'");
        fragmentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fakeCLick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is cleared before anything else, so a second unbind fails at once with the
        // exception below.
        DailyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivBackground = null;
        target.rvHourlyDaily = null;
        target.tvHourlyByTime = null;
        target.tvAlphaOverlay = null;

        // Removes the listener so the view no longer refers to the fragment's anonymous callback.
        fragmentContainer.setOnClickListener(null);
        fragmentContainer = null;
    }
}
