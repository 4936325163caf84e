/*
 * Builds the Retrofit calls for forecasts, place search, IP location and geocoding. Proxy requests
 * put a whole inner query, holding a version, a type, a rotating app id and the target URL, into
 * one wrapped "param" value sent to WeatherService. Place search and direct IP lookup build plain
 * query maps for their own services instead. The Calls are returned unstarted, and the caller
 * enqueues them, usually through ApiCallback.
 */
package app.weather.network;

import android.content.Context;

import app.weather.manager.WeatherManager;

import app.data.WeatherUtils;

import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.Map;

public class WeatherRequests {
    /**
     * Fallback ids, used only when WeatherManager.apiAppIds is null or empty.
     */
    private final static String[] appIds = {"YOUR_APP_ID_1", "YOUR_APP_ID_2",
            "YOUR_APP_ID_3", "YOUR_APP_ID_4",
            "YOUR_APP_ID_5"};
    /**
     * Shared by all instances; it is advanced before each read, so it always points at the id most
     * recently sent.
     */
    private static int appIdIndex = 0;

    private final WeatherService weatherService;
    private final GeocodeSearchService geocodeService;
    private final IpLookupService ipLookupService;

    public WeatherRequests(WeatherService ws, IpLookupService ipService, GeocodeSearchService geoService) {
        weatherService = ws;
        ipLookupService = ipService;
        geocodeService = geoService;
    }

    private static String nextAppId() {
        String[] selected = WeatherManager.apiAppIds;
        if (selected == null || selected.length == 0) {
            selected = appIds;
        }
        // Incrementing first means the first call returns entry 1. With five ids the sequence is
        // 1, 2, 3, 4, 0, and so on; if the active array has shrunk, any index at or past its end
        // resets to 0.
        appIdIndex++;
        if (appIdIndex >= selected.length) {
            appIdIndex = 0;
        }
        return selected[appIdIndex];
    }

    public retrofit2.Call<ResponseBody> getForecast(double latitude, double longitude, String language) {
        Map<String, String> params = new HashMap<>();
        // Every proxy call consumes one app id, so the rotation advances once per request.
        params.put("param", ParamCodec.wrapPayload(
                "version=1&type=8" + "&app_id=" + nextAppId() + "&request=https://api.forecast.io/forecast/TOH_KEY/"
                        + latitude + "," + longitude + "?lang=" + language
        ));

        return weatherService.getWeather(params);
    }

    public retrofit2.Call<ResponseBody> searchPlaces(String q) {
        Map<String, String> params = new HashMap<>();
        params.put("format", "json");
        params.put("limit", "10");
        // Retrofit escapes q because this query map is not marked encoded; ApiCallback parses
        // these replies as a place list only when openStreetMap is set.
        params.put("q", q);

        return geocodeService.search(params);
    }

    public retrofit2.Call<ResponseBody> getForecastAtTime(double latitude, double longitude, long timeStampSeconds, String language) {
        Map<String, String> params = new HashMap<>();
        params.put(
                "param", ParamCodec.wrapPayload(
                        "version=1&type=9" + "&app_id=" + nextAppId() + "&request=https://api.forecast.io/forecast/TOH_KEY/"
                                + latitude + "," + longitude + "," + timeStampSeconds + "?lang=" + language
                )
        );
        return weatherService.getWeather(params);
    }

    public retrofit2.Call<ResponseBody> getIpLocation() {
        Map<String, String> params = new HashMap<>();
        params.put(
                "param", ParamCodec.wrapPayload(
                        "version=1&type=1&app_id=" + nextAppId() + "&request=https://ipfind.co/me?auth=TOH_KEY"
                )
        );
        return weatherService.getWeather(params);
    }

    public retrofit2.Call<ResponseBody> getIpLookup(Context context) {
        Map<String, String> params = new HashMap<>();
        // The key comes from ParamCodec.saveApiKey, which ApiCallback calls when a
        // ForecastListener reply arrives.
        params.put("auth", ParamCodec.loadApiKey(context));
        return ipLookupService.fetchMe(params);
    }

    public retrofit2.Call<ResponseBody> reverseGeocode(double latitude, double longitude) {
        Map<String, String> params = new HashMap<>();
        params.put(
                "param", ParamCodec.wrapPayload(
                        "version=1&type=4"
                                + "&app_id=" + nextAppId() + "&request=https://maps.googleapis.com/maps/api/geocode/json?latlng=" +
                                latitude + "," + longitude + "&key=TOH_KEY"
                )
        );
        return weatherService.getWeather(params);
    }

    public retrofit2.Call<ResponseBody> geocode(String physicalAddress) {
        Map<String, String> params = new HashMap<>();
        params.put(
                "param", ParamCodec.wrapPayload(
                        "version=1&type=4"
                                + "&app_id=" + nextAppId() + "&request=https://maps.googleapis.com/maps/api/geocode/json?address=" +
                                WeatherUtils.urlEncode(physicalAddress) + "&key=TOH_KEY"
                )
        );
        return weatherService.getWeather(params);
    }
}
