/*
 * A slide-in panel that lists radar layers, starts hidden, and slides the list sideways to close
 * or open. The constructor reads the saved layer choice, builds the adapter from the given layer
 * ids, and then calls hide(). As a result, the listener's onHidden also fires about 300 ms after
 * creation unless show() runs first. The hiding flag links the two methods: show() clears it, so a
 * pending delayed hide then does nothing.
 */
package com.studio.weather.forecast.ui.radar.layers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.model.CityInfo;
import com.studio.weather.forecast.radar.RadarLayerUtils;
import com.studio.weather.forecast.mvp.view.BaseMvpView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import app.utils.DateTimeUtils;

import java.util.List;

@SuppressLint("ViewConstructor")
public class RadarLayerSubview extends BaseMvpView {
  private Context context;
  @BindView(R.id.img_outside) ImageView viewOutside;

  @BindView(R.id.rv_radar_layers) RecyclerView rvRadarLayers;

  private RadarLayerAdapter adapter;
  private RadarLayerListener listener;
  private boolean hiding = false;
  private String selectedLayer;

  private final List<String> layerIds;

  public RadarLayerSubview(Context context, List<String> layerIds, RadarLayerListener listener) {
    super(context);
    this.listener = listener;
    this.context = getContext();

    this.layerIds = layerIds;

    // The preselected key comes from saved preferences, not from the caller.
    selectedLayer = AppPreferences.getRadarLayerType(this.context);

    setUpAdapter();
  }

  public void hide() {
    hiding = true;
    ViewPropertyAnimatorCompat animate = ViewCompat.animate(rvRadarLayers);
    // Shifts the list left by 210 dp, converted to pixels for this screen. show() animates it back
    // to 0.
    animate.translationX(-DateTimeUtils.dpToPx(context, 210));
    animate.setDuration(300L);
    animate.start();

    // Waits the same 300 ms as the slide before the panel goes GONE. It checks hiding again
    // because show() may have run in the meantime.
    new Handler().postDelayed(() -> {
      if (hiding) {
        setVisibility(View.GONE);

        if (listener != null) {
          listener.onHidden();
        }
      }
    }, 300);
  }

  @Override
  public int getLayout() {
    return R.layout.subview_radar_layer;
  }

  protected void setUpAdapter() {
    List<CityInfo> layers = RadarLayerUtils.createRadarLayers(context, layerIds);

    adapter = new RadarLayerAdapter(context, layers, selectedLayer, listener);
    LinearLayoutManager manager = new LinearLayoutManager(context);
    rvRadarLayers.setLayoutManager(manager);
    rvRadarLayers.setAdapter(adapter);

    hide();
  }

  @OnClick(R.id.img_outside)
  void onHideView() {
    hide();
  }

  public void show() {
    hiding = false;
    setVisibility(View.VISIBLE);

    ViewPropertyAnimatorCompat animate = ViewCompat.animate(rvRadarLayers);
    animate.translationX(0);
    animate.setDuration(300L);
    animate.start();
  }
}
