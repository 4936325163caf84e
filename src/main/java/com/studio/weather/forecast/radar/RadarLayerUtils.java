/*
 * Maps radar layer types to what the radar screen needs: menu entries, titles, overlay names for
 * the map script, unit labels and URL unit parameters. Units come from the user's settings in
 * AppPreferences, and layer types are compared with RadarLayer names, mostly ignoring case.
 * applyOverlay drives the web view in two steps. It first injects a script that switches the map
 * overlay, then applyMetricUnit injects a second script that sets that overlay's unit; both
 * scripts are built from overlayKey and unitLabel. setMapView separately recentres the map by
 * script.
 */
package com.studio.weather.forecast.radar;

import android.content.Context;
import android.webkit.WebView;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.model.CityInfo;
import com.studio.weather.forecast.model.PrecipitationUnit;
import com.studio.weather.forecast.model.PressureUnit;
import com.studio.weather.forecast.model.WindSpeedUnit;
import com.studio.weather.forecast.ui.radar.layers.RadarLayer;
import com.studio.weather.forecast.util.WeatherUtils;

import app.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RadarLayerUtils {
    /**
     * These eight keys match the overlay names overlayKey produces and the keys createRadarLayers
     * checks for.
     */
    public static String[] layerKeys = {"wind",
            "rain",
            "temp",
            "clouds",
            "rh",
            "pressure",
            "waves",
            "currents"};

    /**
     * Builds one entry per recognised key, in the fixed order of the checks below rather than the
     * input order, so ["rain","wind"] yields wind then rain. Duplicate keys give one entry and
     * unknown keys are skipped. The parameter hides the static layerKeys array.
     */
    public static List<CityInfo> createRadarLayers(Context context, List<String> layerKeys) {
        // An empty key list returns a new empty list rather than null.
        if (WeatherUtils.isListEmpty(layerKeys)) {
            return new ArrayList<>();
        }
        List<CityInfo> layerInfos = new ArrayList<>();
        if (layerKeys.contains("wind")) {
            // Each entry holds the localised title, the RadarLayer name that callers later pass
            // back as the layer type, and the same drawable twice.
            layerInfos.add(new CityInfo(context.getString(R.string.lbl_radar_wind),
                    RadarLayer.WIND.toString(),
                    R.drawable.radar_wind,
                    R.drawable.radar_wind));
        }
        if (layerKeys.contains("rain")) {
            layerInfos.add(new CityInfo(context.getString(R.string.lbl_radar_rain_snow),
                    RadarLayer.RAIN_SNOW.toString(),
                    R.drawable.radar_rain,
                    R.drawable.radar_rain));
        }
        if (layerKeys.contains("temp")) {
            layerInfos.add(new CityInfo(context.getString(R.string.lbl_temperature),
                    RadarLayer.TEMPERATURE.toString(),
                    R.drawable.radar_temp,
                    R.drawable.radar_temp));
        }
        if (layerKeys.contains("clouds")) {
            layerInfos.add(new CityInfo(context.getString(R.string.lbl_radar_clouds),
                    RadarLayer.CLOUDS.toString(),
                    R.drawable.forecast,
                    R.drawable.forecast));
        }
        if (layerKeys.contains("rh")) {
            layerInfos.add(new CityInfo(context.getString(R.string.lbl_radar_humidity),
                    RadarLayer.HUMIDITY.toString(),
                    R.drawable.radar_humidity,
                    R.drawable.radar_humidity));
        }
        if (layerKeys.contains("pressure")) {
            layerInfos.add(new CityInfo(context.getString(R.string.lbl_radar_pressure),
                    RadarLayer.PRESSURE.toString(),
                    R.drawable.radar_pressure,
                    R.drawable.radar_pressure));
        }
        if (layerKeys.contains("waves")) {
            layerInfos.add(new CityInfo(context.getString(R.string.lbl_radar_waves),
                    RadarLayer.WAVES.toString(),
                    R.drawable.radar_sea_waves,
                    R.drawable.radar_sea_waves));
        }
        if (layerKeys.contains("currents")) {
            layerInfos.add(new CityInfo(context.getString(R.string.lbl_radar_currents),
                    RadarLayer.CURRENTS.toString(),
                    R.drawable.radar_currents,
                    R.drawable.radar_currents));
        }

        return layerInfos;
    }


    // Unit label shown for the given layer, based on the user's unit settings
    private static String unitLabel(Context context, String layerType) {
        if (layerType.equalsIgnoreCase(RadarLayer.TEMPERATURE.toString())) {
            return AppPreferences.isFahrenheit(context) ? "°F" : "°C";
        } else if (layerType.equalsIgnoreCase(RadarLayer.WIND.toString())
                || layerType.equalsIgnoreCase(RadarLayer.CURRENTS.toString())) {
            // Wind and currents share the wind speed setting; any value other than mph or m/s
            // falls back to km/h.
            return AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString()) ? "mph"
                    : AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Ms.toString()) ? "m/s" : "km/h";
        } else if (layerType.equalsIgnoreCase(RadarLayer.PRESSURE.toString())) {
            // mBar equals hPa, so it keeps the hPa label.
            return AppPreferences.getPressureUnit(context).equalsIgnoreCase(PressureUnit.inHg.toString()) ? "inHg"
                    : AppPreferences.getPressureUnit(context).equalsIgnoreCase(PressureUnit.mmHg.toString()) ? "mmHg" : "hPa";
        } else if (layerType.equalsIgnoreCase(RadarLayer.CLOUDS.toString())) {
            // Clouds take the precipitation setting, giving in or mm.
            return AppPreferences.getPrecipitationUnit(context).equalsIgnoreCase(PrecipitationUnit.in.toString())
                    ? "in" : "mm";
        } else if (layerType.equalsIgnoreCase(RadarLayer.RAIN_SNOW.toString())) {
            // Rain and snow use the same precipitation setting as clouds.
            return AppPreferences.getPrecipitationUnit(context).equalsIgnoreCase(PrecipitationUnit.in
                    .toString()) ? "in" : "mm";
        } else if (layerType.equalsIgnoreCase(RadarLayer.WAVES.toString())) {
            // Waves follow the wind speed setting rather than a length setting: mph gives feet,
            // anything else metres.
            return AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())
                    ? "ft" : "m";
        }

        // Any layer without a branch above, humidity included, gets no unit.
        return "";
    }

    /**
     * Returns the same localised titles that createRadarLayers uses, or an empty string for
     * unknown types. Wind must match exactly, including case, while the other types ignore case.
     */
    public static String layerTitle(Context context, String layerType) {
        if (layerType.equals(RadarLayer.WIND.toString())) {
            return context.getString(R.string.lbl_radar_wind);
        } else if (layerType.equalsIgnoreCase(RadarLayer.RAIN_SNOW.toString())) {
            return context.getString(R.string.lbl_radar_rain_snow);
        } else if (layerType.equalsIgnoreCase(RadarLayer.TEMPERATURE.toString())) {
            return context.getString(R.string.lbl_temperature);
        } else if (layerType.equalsIgnoreCase(RadarLayer.CLOUDS.toString())) {
            return context.getString(R.string.lbl_radar_clouds);
        } else if (layerType.equalsIgnoreCase(RadarLayer.HUMIDITY.toString())) {
            return context.getString(R.string.lbl_radar_humidity);
        } else if (layerType.equalsIgnoreCase(RadarLayer.PRESSURE.toString())) {
            return context.getString(R.string.lbl_radar_pressure);
        } else if (layerType.equalsIgnoreCase(RadarLayer.WAVES.toString())) {
            return context.getString(R.string.lbl_radar_waves);
        } else if (layerType.equalsIgnoreCase(RadarLayer.CURRENTS.toString())) {
            return context.getString(R.string.lbl_radar_currents);
        }

        return "";

    }


    // Switches the map overlay in the web view and applies the matching unit
    public static void applyOverlay(Context context, WebView webView, String layerType) {
        // Nothing is sent if either the web view or the context is null.
        if (webView != null && context != null) {
            String overlay = overlayKey(layerType);
            // For the rain-and-snow layer the injected script is javascript:W.store.set('overlay',
            // 'rain').
            String newQuery = "W.store.set('overlay', '" + overlay + "')";
            String js = "javascript:" + newQuery;
            webView.loadUrl(js);
            // applyMetricUnit addresses the same overlay name from overlayKey, so the unit follows
            // the overlay just set.
            applyMetricUnit(context, webView, layerType);
        }
    }

    // Overlay name used by the map script; falls back to wind
    public static String overlayKey(String layerType) {
        // Unknown types fall through every branch and keep this wind default.
        String overlay = "wind";
        if (layerType.equals(RadarLayer.WIND.toString())) {
            overlay = "wind";
        } else if (layerType.equalsIgnoreCase(RadarLayer.RAIN_SNOW.toString())) {
            overlay = "rain";
        } else if (layerType.equalsIgnoreCase(RadarLayer.TEMPERATURE.toString())) {
            overlay = "temp";
        } else if (layerType.equalsIgnoreCase(RadarLayer.CLOUDS.toString())) {
            overlay = "clouds";
        } else if (layerType.equalsIgnoreCase(RadarLayer.HUMIDITY.toString())) {
            overlay = "rh";
        } else if (layerType.equalsIgnoreCase(RadarLayer.PRESSURE.toString())) {
            overlay = "pressure";
        } else if (layerType.equalsIgnoreCase(RadarLayer.WAVES.toString())) {
            overlay = "waves";
        } else if (layerType.equalsIgnoreCase(RadarLayer.CURRENTS.toString())) {
            overlay = "currents";
        }
        return overlay;
    }


    /**
     * Builds a URL fragment with one unit parameter for the layer, e.g. "&metric=F" for
     * temperature with Fahrenheit on, or "&metricWind=kmh" when the wind setting is neither mph
     * nor m/s. A null context or type gives "", and a type with no branch, such as humidity, gives
     * just "&".
     */
    public static String buildMetricQuery(Context context, String layerType) {
        if (context == null || layerType == null) {
            return "";
        }
        // Every non-null case starts with the ampersand, even when no parameter follows.
        StringBuilder metricQueryBuilder = new StringBuilder("&");
        if (layerType.equalsIgnoreCase(RadarLayer.TEMPERATURE.toString())) {
            metricQueryBuilder.append("metric=");
            if (AppPreferences.isFahrenheit(context)) {
                metricQueryBuilder.append("F");
            } else {
                metricQueryBuilder.append("C");
            }
        }
        if (layerType.equalsIgnoreCase(RadarLayer.WIND.toString())
                || layerType.equalsIgnoreCase(RadarLayer.CURRENTS.toString())) {
            metricQueryBuilder.append("metricWind=");
            if (AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())) {
                metricQueryBuilder.append("mph");
            } else if (AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Ms.toString())) {
                metricQueryBuilder.append("ms");
            } else {
                metricQueryBuilder.append("kmh");
            }
        }
        if (layerType.equalsIgnoreCase(RadarLayer.PRESSURE.toString())) {
            metricQueryBuilder.append("metricPressure=");
            if (AppPreferences.getPressureUnit(context).equalsIgnoreCase(PressureUnit.inHg.toString())) {
                metricQueryBuilder.append("inHg");
            } else if (AppPreferences.getPressureUnit(context).equalsIgnoreCase(PressureUnit.mmHg.toString())) {
                metricQueryBuilder.append("mmHg");
            } else if (AppPreferences.getPressureUnit(context).equalsIgnoreCase(PressureUnit.mBar.toString())) {
                metricQueryBuilder.append("mBar");
            } else {
                metricQueryBuilder.append("hPa");
            }
        }
        if (layerType.equalsIgnoreCase(RadarLayer.CLOUDS.toString())) {
            metricQueryBuilder.append("metricClouds=");
            if (AppPreferences.getPrecipitationUnit(context).equalsIgnoreCase(PrecipitationUnit.in.toString())) {
                metricQueryBuilder.append("in");
            } else {
                metricQueryBuilder.append("mm");
            }
        }
        if (layerType.equalsIgnoreCase(RadarLayer.RAIN_SNOW.toString())) {
            metricQueryBuilder.append("metricRain=");
            if (AppPreferences.getPrecipitationUnit(context).equalsIgnoreCase(PrecipitationUnit.in.toString())) {
                metricQueryBuilder.append("in");
            } else {
                metricQueryBuilder.append("mm");
            }
        }
        if (layerType.equalsIgnoreCase(RadarLayer.WAVES.toString())) {
            // As in unitLabel, waves use feet only when the wind speed unit is mph.
            metricQueryBuilder.append("metricWaves=");
            if (AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())) {
                metricQueryBuilder.append("ft");
            } else {
                metricQueryBuilder.append("m");
            }
        }
        return metricQueryBuilder.toString().trim();
    }

    /**
     * Recentres the map by injected script. The coordinates use Java's double formatting, so lat
     * 21.0 and lon 105.8 give W.maps.setView([21.0,105.8]). The exception from a null web view is
     * caught and printed.
     */
    public static void setMapView(WebView webView, double lat, double lon) {
        try {
            String newQuery = "W.maps.setView([" + lat + "," + lon + "])";
            String js = "javascript:" + newQuery;
            webView.loadUrl(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the unit label, not the query value, to the overlay: wind with mph becomes
     * javascript:W.overlays.wind.setMetric('mph'). Layers with an empty label, such as humidity,
     * send nothing, and neither does a null web view.
     */
    public static void applyMetricUnit(Context context, WebView webView, String layerType) {
        String metric = unitLabel(context, layerType);
        if (metric.isEmpty() || webView == null) {
            return;
        }
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("W.overlays.");
        queryBuilder.append(RadarLayerUtils.overlayKey(layerType));
        queryBuilder.append(".setMetric('");
        queryBuilder.append(metric);
        queryBuilder.append("')");


        String js = "javascript:" + queryBuilder.toString();

        webView.loadUrl(js);
        // The logged script leaves out the javascript: prefix.
        Logger.log("changeMetric:\n" + queryBuilder.toString());
    }

}
