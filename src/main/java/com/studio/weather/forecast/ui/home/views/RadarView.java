/*
 * Shows a weather radar web page in a WebView that is sized from remote-config margins and centred
 * on coordinates supplied by the owner. onCreateView turns four remote-config values into negative
 * margins and configures the WebView. The first setLocation call builds the page URL from the
 * remote-configured domain, the coordinates, a metric query and, in some cases, an application id,
 * then loads it. After each finished page load, a recentre and unit update through RadarLayerUtils
 * runs 2.5 seconds later, using the latitude and longitude fields that setLocation writes. Tapping
 * the overlay text hands control to the parent HomeView.
 */
package com.studio.weather.forecast.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.mvp.view.BaseMvpView;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.model.DisplaySettings;
import com.studio.weather.forecast.radar.RadarLayerUtils;
import com.studio.weather.forecast.ui.home.HomeView;
import com.studio.weather.forecast.util.format.DateFormatPatterns;

import app.utils.DateTimeUtils;

public class RadarView extends BaseMvpView {

    @BindView(R.id.web_view)
    WebView webRadar;
    @BindView(R.id.tv_overlay_web_view)
    TextView tvOverlayWebView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private Context context;

    /**
     * -1 in both coordinates means no location has been set yet; setLocation and onPageFinished
     * both test for it.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * Bound to the looper of the thread that builds the view. It holds the delayed recentre posted
     * by onPageFinished, so onDestroyView can cancel it.
     */
    private final Handler handler = new Handler();

    public RadarView(Context context) {
        super(context);
    }

    /**
     * The first URL is loaded by setLocation, once the coordinates are known. Page-load callbacks
     * show the progress bar and hide it again.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webRadar.getSettings().setJavaScriptEnabled(true);
        // A transparent background lets whatever is behind the view show through until the page
        // paints.
        webRadar.setBackgroundColor(Color.TRANSPARENT);

        // Pinch zoom needs both settings, because the built-in controls act only when zoom is
        // supported.
        webRadar.getSettings().setBuiltInZoomControls(true);
        webRadar.getSettings().setSupportZoom(true);
        webRadar.getSettings().setAllowContentAccess(true);
        webRadar.setWebChromeClient(new WebChromeClient());
        // Only page start and finish are overridden. Setting any WebViewClient keeps navigation
        // inside this WebView instead of handing it to a browser.
        webRadar.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // progressBar is nulled by unbind, and a page callback can still arrive after
                // that, so each callback checks it.
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                // The recentre runs only once a location exists. The lambda reads latitude and
                // longitude when it fires, so a setLocation call during the 2.5 seconds supplies
                // the values used.
                if (latitude != -1 & longitude != -1) {
                    handler.postDelayed(() -> {
                        RadarLayerUtils.setMapView(webRadar, latitude, longitude);
                        RadarLayerUtils.applyMetricUnit(getContext(), webRadar, DateFormatPatterns.DEFAULT_RADAR_LAYER);
                    }, 2500);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private String getWindyRadarUrl() {
        // When the configured domain equals the default RADAR_DOMAIN and the app-id flag is off,
        // no application_id is added; any other domain, or the flag on, appends it. Example: lat
        // 21.0 and lng 105.8 give domain?lat=21.0&lng=105.8 followed by the metric query.
        String radarUrl = RemoteConfigManager.getInstance().getRadarDomain();
        if (TextUtils.equals(radarUrl, RemoteConfigManager.RADAR_DOMAIN)
                && !RemoteConfigManager.getInstance().isRadarAppIdEnabled()) {
            return radarUrl
                    + "?lat=" + latitude
                    + "&lng=" + longitude
                    + RadarLayerUtils.buildMetricQuery(getContext(), DateFormatPatterns.DEFAULT_RADAR_LAYER);
        } else {
            return radarUrl
                    + "?lat=" + latitude
                    + "&lng=" + longitude
                    + RadarLayerUtils.buildMetricQuery(getContext(), DateFormatPatterns.DEFAULT_RADAR_LAYER)
                    + "&application_id=" + RemoteConfigManager.getInstance().getRadarAppId();
        }
    }

    @Override
    public void onDestroyView() {
        // webRadar can be null here, so both calls are guarded. A pending recentre is dropped and
        // loading is stopped before the WebView is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (webRadar != null) {
            webRadar.stopLoading();
            webRadar.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // Cached for the dp-to-pixel conversions below.
        context = getContext();

        // The DisplaySettings fields alpha, iconSize, padding and radius become negative top,
        // bottom, left and right margins in pixels, pulling the WebView past its parent's edges.
        // The cast requires the WebView's parent to be a RelativeLayout.
        DisplaySettings displaySettings = RemoteConfigManager.getInstance().getRadarMargin();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webRadar.getLayoutParams();
        layoutParams.topMargin = -DateTimeUtils.dpToPx(context, displaySettings.alpha);
        layoutParams.bottomMargin = -DateTimeUtils.dpToPx(context, displaySettings.iconSize);
        layoutParams.leftMargin = -DateTimeUtils.dpToPx(context, displaySettings.padding);
        layoutParams.rightMargin = -DateTimeUtils.dpToPx(context, displaySettings.radius);
        webRadar.setLayoutParams(layoutParams);

        setupWebView();
    }

    @Override
    public int getLayout() {
        return R.layout.subview_weather_radar;
    }

    /**
     * Stores the coordinates; the first call loads the page there, later calls recentre the page
     * that is already loaded.
     */
    public void setLocation(double latitude, double longitude) {
        // firstLoad is worked out from the old values before they are overwritten, and
        // getWindyRadarUrl then reads the new ones. Example: on a fresh view, setLocation(21, 105)
        // loads the URL; a later setLocation(10, 106) only moves the map.
        boolean firstLoad = this.latitude == -1 && this.longitude == -1;
        this.latitude = latitude;
        this.longitude = longitude;
        if (firstLoad) webRadar.loadUrl(getWindyRadarUrl());
        else RadarLayerUtils.setMapView(webRadar, latitude, longitude);
    }

    /**
     * Tapping the overlay only asks the parent to show the radar. Nothing happens when there is no
     * parent view.
     */
    @OnClick(R.id.tv_overlay_web_view)
    void showRadarScreen() {
        // The parent must be a HomeView, or the cast throws ClassCastException.
        if (getParentMvpView() != null)
            ((HomeView) getParentMvpView()).showRadar();
    }
}
