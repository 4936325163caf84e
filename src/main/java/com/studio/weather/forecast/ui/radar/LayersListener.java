/*
 * Callback through which a list of radar layer names reaches its consumer.
 */
package com.studio.weather.forecast.ui.radar;

import java.util.List;

public interface LayersListener {
    void onLayersReceived(List<String> layers);
}
