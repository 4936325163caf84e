/*
 * Shows a weather radar web page for one saved address, with controls to switch address, refresh
 * the page and choose a radar layer. The address id comes in through the fragment arguments, and
 * onViewCreated asks the presenter to select it. onAddressSelected, the view callback, loads the
 * page the first time and afterwards only recenters the map. In app id mode the page reports its
 * layers through RadarLayersBridge, and onLayersReceived rebuilds the layer panel from them. The
 * chosen layer is saved in preferences and applied to the page through RadarLayerUtils.
 */
package com.studio.weather.forecast.ui.radar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.model.DisplaySettings;
import com.studio.weather.forecast.radar.RadarLayerUtils;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.ui.radar.layers.RadarLayerSubview;
import com.studio.weather.forecast.util.format.DateFormatPatterns;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import app.utils.DateTimeUtils;
import app.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class RadarFragment extends BaseFragment implements RadarLocationView, LayersListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.web_view)
    WebView webRadar;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;

    @BindView(R.id.tv_current_layer)
    TextView tvCurrentLayer;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.btn_radar_layers)
    ImageView btnRadarLayers;
    @BindView(R.id.btn_refresh_radar)
    AppCompatImageView btnRefreshRadar;

    @BindView(R.id.fr_radar_layers)
    FrameLayout frRadarLayers;

    @BindView(R.id.iv_previous_address)
    AppCompatImageView ivPreviousAddress;
    @BindView(R.id.iv_next_address)
    AppCompatImageView ivNextAddress;

    private Unbinder unbinder;
    private Context context;
    private RadarLocationPresenter presenter;
    /**
     * addressId starts from the arguments and then follows the selected address. address stays
     * null until onAddressSelected runs, and while it is null buildRadarUrl returns the bare
     * domain.
     */
    private long addressId;
    private Address address;
    private String currentLayer = DateFormatPatterns.DEFAULT_RADAR_LAYER;
    /**
     * pageLoaded stays false until the first onPageFinished of a load. While it is false, a
     * selected address triggers a full load, and the finished page gets the saved layer applied.
     */
    private boolean pageLoaded = false;
    private RadarLayerSubview layerSubview;

    /**
     * Starts from the configured radar domain and, once an address is known, appends its
     * coordinates, the overlay key for currentLayer and the metric query. The application id is
     * appended unless the domain equals RADAR_DOMAIN and app id mode is off. For example, latitude
     * 10.5 and longitude 20.25 give a query that begins ?lat=10.5&lng=20.25&overlay=.
     */
    private String buildRadarUrl() {
        String url = RemoteConfigManager.getInstance().getRadarDomain();
        if (address == null) {
            return url;
        } else {
            if (TextUtils.equals(url, RemoteConfigManager.RADAR_DOMAIN) && !RemoteConfigManager.getInstance().isRadarAppIdEnabled()) {
                url += "?lat=" + address.getLatitude()
                        + "&lng=" + address.getLongitude()
                        + "&overlay=" + RadarLayerUtils.overlayKey(currentLayer)
                        + RadarLayerUtils.buildMetricQuery(getContext(), currentLayer);
            } else {
                String appId = RemoteConfigManager.getInstance().getRadarAppId();
                url += "?lat=" + address.getLatitude()
                        + "&lng=" + address.getLongitude()
                        + "&overlay=" + RadarLayerUtils.overlayKey(currentLayer)
                        + RadarLayerUtils.buildMetricQuery(getContext(), currentLayer)
                        + "&application_id=" + appId;
            }
            return url;
        }
    }

    /**
     * Starts as the full list of layer keys and is replaced by whatever the page reports in
     * onLayersReceived. Whether it is empty decides whether the layer controls are shown.
     */
    private List<String> layers = Arrays.asList(RadarLayerUtils.layerKeys);

    /**
     * The argument key must match the one read in onCreate.
     */
    public static RadarFragment newInstance(long addressId) {

        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        RadarFragment fragment = new RadarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            addressId = getArguments().getLong("ADDRESS_ID");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radar, container, false);
        // Binding must come before any view field is used below. The matching unbind happens in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        // A new view has a new, empty WebView, so the radar page is loaded into it again.
        pageLoaded = false;
        // setSupportActionBar must run before getSupportActionBar, which then returns the bar for
        // this toolbar.
        getHostActivity().setSupportActionBar(toolbar);
        getHostActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getHostActivity().getSupportActionBar().setTitle(getString(R.string.lbl_radar));
        // The layer saved by onLayerSelected survives view recreation through preferences and
        // overrides the field's default.
        currentLayer = AppPreferences.getRadarLayerType(getContext());
        tvCurrentLayer.setText(RadarLayerUtils.layerTitle(getContext(), currentLayer));
        // The presenter is created and attached here so that it exists when onViewCreated asks it
        // to select the address.
        presenter = new RadarLocationPresenter(getContext());
        presenter.attachView(this);

        DisplaySettings marginSettings = RemoteConfigManager.getInstance().getRadarMargin();

        // Each remote margin value is converted from dp and negated, so a positive setting pushes
        // the WebView past that edge of its parent. A zero setting leaves the edge in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webRadar.getLayoutParams();
        layoutParams.topMargin = -DateTimeUtils.dpToPx(context, marginSettings.alpha);
        layoutParams.bottomMargin = -DateTimeUtils.dpToPx(context, marginSettings.iconSize);
        layoutParams.leftMargin = -DateTimeUtils.dpToPx(context, marginSettings.padding);
        layoutParams.rightMargin = -DateTimeUtils.dpToPx(context, marginSettings.radius);
        webRadar.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onAddressSelected(Address address) {
        this.addressId = address.getId();
        this.address = address;
        tvAddressName.setText(address.getAddressName());
        tvAddressName.setSelected(true);
        // Only the first address after a new view or a refresh reloads the page. Later ones, such
        // as those from the previous and next arrows, move the existing map and keep the loaded
        // page and its overlay. pageLoaded turns true only when a load finishes, so an address
        // that arrives during a load starts another full load.
        if (!pageLoaded) {
            loadRadar();
        } else {
            RadarLayerUtils.setMapView(webRadar, this.address.getLatitude(), this.address.getLongitude());
        }
    }

    @Override
    public void setAddressNavigationVisible(boolean isVisible) {
        if (isVisible) {
            ivPreviousAddress.setVisibility(View.VISIBLE);
            ivNextAddress.setVisibility(View.VISIBLE);
        } else {
            ivPreviousAddress.setVisibility(View.GONE);
            ivNextAddress.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_previous_address)
    public void onPreviousAddress() {
        // presenter is null until onCreateView has run.
        if (presenter != null) {
            presenter.previousAddress();
        }
    }

    @OnClick(R.id.iv_next_address)
    public void onNextAddress() {
        if (presenter != null) {
            presenter.nextAddress();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadRadar() {
        String url = buildRadarUrl();

        Logger.log("loadMapRadar:\n" + url);

        android.webkit.WebSettings ws = webRadar.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(false);

        // The bridge is exposed to page scripts as Android only in app id mode. That is the only
        // mode in which the page's layer list can reach onLayersReceived.
        if (RemoteConfigManager.getInstance().isRadarAppIdEnabled()) {
            webRadar.addJavascriptInterface(new RadarLayersBridge(getContext(), this), "Android");
        }

        webRadar.loadUrl(url);

        // The layer and refresh controls are hidden while the page loads. onPageFinished shows the
        // refresh button again, and the layer controls come back through updateLayerSubview or
        // onHidden.
        btnRadarLayers.setVisibility(View.GONE);
        tvCurrentLayer.setVisibility(View.GONE);
        btnRefreshRadar.setVisibility(View.GONE);

        webRadar.setWebChromeClient(new WebChromeClient());
        webRadar.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Apply the selected layer once, shortly after the first page load
                if (!pageLoaded) {
                    // pageLoaded is set only after this check, so the saved layer is applied 2.5
                    // seconds after the first finished load of each load cycle. Later
                    // onPageFinished calls for the same cycle skip it.
                    new Handler().postDelayed(() -> {
                        RadarFragment.this.onLayerSelected(currentLayer);
                    }, 2500);
                }
                pageLoaded = true;

                try {
                    btnRefreshRadar.setVisibility(View.VISIBLE);
                    webRadar.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    if (layerSubview != null) {
                        layerSubview.hide();
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * This Handler is bound to the looper of the thread that constructed the fragment.
     * onLayersReceived posts through it because JavascriptInterface calls arrive on a WebView
     * background thread, not on the thread that owns the views.
     */
    private Handler handler = new Handler();

    @Override
    public void onLayersReceived(List<String> layers) {
        handler.post(() -> {
            try {

                // A fresh list replaces the field rather than changing the old one, since the
                // initial Arrays.asList value is fixed-size. A null report leaves the list empty,
                // which hides the layer controls.
                RadarFragment.this.layers = new ArrayList<>();
                if (layers != null) {
                    RadarFragment.this.layers.addAll(layers);
                }
                updateLayerSubview();

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter was attached in onCreateView, so it exists here. The page load itself
        // waits for onAddressSelected.
        presenter.selectAddressById(addressId);
        btnRefreshRadar.setVisibility(View.VISIBLE);
        btnRadarLayers.setVisibility(View.VISIBLE);
        tvCurrentLayer.setVisibility(View.VISIBLE);

        // In app id mode the layer controls start hidden. updateLayerSubview below then sets them
        // from the current layer list.
        if (RemoteConfigManager.getInstance().isRadarAppIdEnabled()) {
            btnRadarLayers.setVisibility(View.GONE);
            tvCurrentLayer.setVisibility(View.GONE);
        }

        updateLayerSubview();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is what the null checks in onHidden and
        // onLayerSelected guard against.
        unbinder.unbind();

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @OnClick(R.id.btn_close_radar)
    public void onCloseRadar() {

        // requireNonNull throws if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).onBackPressed();
    }

    @OnClick(R.id.btn_radar_layers)
    public void onBtnRadarLayersClicked() {
        // The panel is built on demand when no layer list has been turned into one yet.
        if (layerSubview == null) {
            updateLayerSubview();
        }
        // The other controls are hidden while the panel is open, and onHidden restores them.
        btnRadarLayers.setVisibility(View.GONE);
        btnRefreshRadar.setVisibility(View.GONE);
        tvCurrentLayer.setVisibility(View.GONE);
        layerSubview.setVisibility(View.VISIBLE);
        frRadarLayers.setVisibility(View.VISIBLE);
        layerSubview.show();


    }

    @OnClick(R.id.btn_refresh_radar)
    public void onBtnRefreshRadarClicked() {
        // Resetting pageLoaded makes loadRadar run fully and reapply the saved layer once the page
        // finishes.
        pageLoaded = false;
        loadRadar();
    }

    @Override
    public void onHidden() {
        // The refresh button always returns, while the layer controls return only when there are
        // layers to choose.
        if (btnRadarLayers != null && btnRefreshRadar != null) {
            btnRefreshRadar.setVisibility(View.VISIBLE);
            if (!WeatherUtils.isListEmpty(layers)) {
                btnRadarLayers.setVisibility(View.VISIBLE);
                tvCurrentLayer.setVisibility(View.VISIBLE);
            }
        }

    }

    public void updateLayerSubview() {
        // Each call discards the previous panel and builds a new one from layers, so the panel
        // always matches the latest list.
        frRadarLayers.removeAllViews();
        if (!WeatherUtils.isListEmpty(layers)) {
            btnRadarLayers.setVisibility(View.VISIBLE);
            tvCurrentLayer.setVisibility(View.VISIBLE);
            frRadarLayers.setVisibility(View.VISIBLE);
            layerSubview
                    = new RadarLayerSubview(getContext(), layers, this);
            frRadarLayers.addView(layerSubview);
        } else {
            btnRadarLayers.setVisibility(View.GONE);
            tvCurrentLayer.setVisibility(View.GONE);
            frRadarLayers.setVisibility(View.GONE);
        }


    }

    @Override
    public void onLayerSelected(String value) {
        // A null webRadar means the view is gone, for instance when the delayed apply from
        // onPageFinished fires after onDestroyView.
        if (webRadar == null) {
            return;
        }
        currentLayer = value;
        tvCurrentLayer.setText(RadarLayerUtils.layerTitle(getContext(), currentLayer));
        // Saving here is what onCreateView reads back the next time the view is created.
        AppPreferences.setRadarLayerType(getContext(), value);
        if (layerSubview != null) {
            layerSubview.hide();
        }

        RadarLayerUtils.applyOverlay(getContext(), this.webRadar, value);

    }

}
