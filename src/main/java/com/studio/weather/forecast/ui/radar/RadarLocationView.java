/*
 * The view side of the radar location screen: progress and radar layer callbacks, a chosen
 * address, and showing or hiding address navigation.
 */
package com.studio.weather.forecast.ui.radar;

import com.studio.weather.forecast.ui.base.ProgressView;
import com.studio.weather.forecast.ui.radar.layers.RadarLayerListener;
import com.studio.weathersdk.models.Address;

public interface RadarLocationView extends ProgressView, RadarLayerListener {
    void onAddressSelected(Address address);

    void setAddressNavigationVisible(boolean isVisible);
}
