/*
 * Parses a JSON message from the radar page into a list of layer names and passes it to a
 * LayersListener. The page calls returnAndroid through the interface that RadarFragment registers
 * as Android.
 */
package com.studio.weather.forecast.ui.radar;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.annotations.SerializedName;

import app.utils.JsonParser;
import app.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.studio.weather.forecast.util.WeatherUtils;

// Receives the available radar layers from the page's JavaScript
public class RadarLayersBridge {

    private LayersListener listener;

    public RadarLayersBridge(Context context, LayersListener listener) {
        this.listener = listener;
    }

    class LayerInfo {
        @SerializedName("name")
        public String name;
    }

    /**
     * JavascriptInterface exposes this method to page scripts. It runs on a WebView thread, which
     * is why RadarFragment posts the result to its handler.
     */
    @JavascriptInterface
    public void returnAndroid(String value) {
        List<String> layers = new ArrayList<>();
        try {
            // The value must be an object holding a layouts array of objects that carry name, so
            // {"layouts":[{"name":"x"}]} yields [x]. Empty input or any parse failure yields an
            // empty list, with failures logged, and that list is still delivered.
            if (!TextUtils.isEmpty(value)) {
                JSONObject jsonObject = new JSONObject(value);
                String json = jsonObject.getJSONArray("layouts").toString();

                List<LayerInfo> list = JsonParser.parseList(json, LayerInfo.class);

                if (!WeatherUtils.isListEmpty(list)) {
                    for (LayerInfo e : list) {
                        layers.add(e.name);
                    }
                }
            }

        } catch (Exception e) {
            Logger.logException(e);
        }

        Logger.log("\n************\ndata: " + value + "\nlayers: " + layers.size() + "\n************");
        if (listener != null) {
            listener.onLayersReceived(layers);
        }

    }
}
