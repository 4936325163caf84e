/*
 * Connects a RadarFragment to the views of its inflated radar layout and routes five clicks to the
 * fragment's methods. The constructor looks up each view by id, assigns the fields and attaches
 * debouncing listeners that call the matching fragment method. unbind, which the fragment calls
 * from onDestroyView, nulls the fields and removes the listeners. A missing id or a wrong view
 * type fails at construction, and a second unbind throws.
 */
package com.studio.weather.forecast.ui.radar;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

public class RadarFragment_ViewBinding implements Unbinder {
    private RadarFragment target;

    /**
     * These clickable views are kept so unbind can remove their listeners. The close button has no
     * fragment field, so closeRadarView is its only reference here.
     */
    private View radarLayersView;

    private View refreshRadarView;

    private View previousAddressView;

    private View nextAddressView;

    private View closeRadarView;

    public RadarFragment_ViewBinding(RadarFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up each view and checks its type, throwing with the
        // description string if either step fails.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.webRadar = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webRadar'", WebView.class);
        target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvCurrentLayer = Utils.findRequiredViewAsType(source, R.id.tv_current_layer, "field 'tvCurrentLayer'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // Views that are both fields and click targets are looked up once, cast to the field's
        // type, remembered here and then given a listener.
        view = Utils.findRequiredView(source, R.id.btn_radar_layers, "field 'btnRadarLayers' and method 'onBtnRadarLayersClicked'");
        target.btnRadarLayers = Utils.castView(view, R.id.btn_radar_layers, "field 'btnRadarLayers'", ImageView.class);
            radarLayersView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a double tap opens the layer panel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnRadarLayersClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_refresh_radar, "field 'btnRefreshRadar' and method 'onBtnRefreshRadarClicked'");
        target.btnRefreshRadar = Utils.castView(view, R.id.btn_refresh_radar, "field 'btnRefreshRadar'", AppCompatImageView.class);
            refreshRadarView = view;
        // A double tap calls onBtnRefreshRadarClicked once, so only one reload starts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnRefreshRadarClicked();
            }
        });
        target.frRadarLayers = Utils.findRequiredViewAsType(source, R.id.fr_radar_layers, "field 'frRadarLayers'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_previous_address, "field 'ivPreviousAddress' and method 'onPreviousAddress'");
        target.ivPreviousAddress = Utils.castView(view, R.id.iv_previous_address, "field 'ivPreviousAddress'", AppCompatImageView.class);
            previousAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next_address, "field 'ivNextAddress' and method 'onNextAddress'");
        target.ivNextAddress = Utils.castView(view, R.id.iv_next_address, "field 'ivNextAddress'", AppCompatImageView.class);
            nextAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextAddress();
            }
        });
        // The close button is found only for its click and fills no fragment field.
        view = Utils.findRequiredView(source, R.id.btn_close_radar, "method 'onCloseRadar'");
            closeRadarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseRadar();
            }
        });
    }

    @Override
    public void unbind() {
        RadarFragment target = this.target;
        // target is cleared first, so a repeated unbind fails here rather than on fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        // With webRadar null, onLayerSelected returns early, so a delayed layer apply after unbind
        // does nothing.
        target.webRadar = null;
        target.tvAddressName = null;
        target.tvCurrentLayer = null;
        target.progressBar = null;
        target.btnRadarLayers = null;
        target.btnRefreshRadar = null;
        target.frRadarLayers = null;
        target.ivPreviousAddress = null;
        target.ivNextAddress = null;

            // Removing the listeners detaches the anonymous listener objects, each of which holds
            // the fragment, from the views.
            radarLayersView.setOnClickListener(null);
            radarLayersView = null;

            refreshRadarView.setOnClickListener(null);
            refreshRadarView = null;

            previousAddressView.setOnClickListener(null);
            previousAddressView = null;

            nextAddressView.setOnClickListener(null);
            nextAddressView = null;
            closeRadarView.setOnClickListener(null);
            closeRadarView = null;
    }
}
