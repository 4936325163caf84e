/*
 * Receives a picked layer's name, and a notice once the layer panel has hidden.
 */
package com.studio.weather.forecast.ui.radar.layers;

public interface RadarLayerListener {
    void onLayerSelected(String layerName);

    void onHidden();
}
