/*
 * Exercises the radar in MainActivity with metric units. The home RadarView card loads a page for
 * a place. Its overlay opens the radar fragment, whose WebView URLs are read through the
 * Robolectric shadow after each step: opening, picking a layer, moving between the two saved
 * places, refreshing, rebuilding the view, replacing the layer list through the bridge, and
 * closing. The second test calls RadarLayerUtils directly to check the unit strings passed to each
 * layer.
 */
package com.studio.weather.forecast.ui.radar;

import static com.studio.weather.forecast.ui.daily.HomeScreens.find;
import static com.studio.weather.forecast.ui.main.MainScreen.idle;
import static com.studio.weather.forecast.ui.main.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.radar.RadarLayerUtils;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.daily.HomeScreens;
import com.studio.weather.forecast.ui.home.views.RadarView;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RadarFragmentTest {
    /**
     * The server is started once for the whole class, not per test.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void radarOpensForTheSelectedPlaceSwitchesLayersAndPlacesAndCloses() {
        // Paris opens first and Lyon is the only other place, so next goes to Lyon and previous
        // back to Paris.
        Address paris = HomeScreens.savePlace("Paris, France", 48.8566, 2.3522);
        HomeScreens.savePlace("Lyon, France", 45.764, 4.8357);
        MainActivity activity = HomeScreens.openHome(paris.getId());
        // Metric units are why the URLs carry metricWind=kmh.
        HomeScreens.useMetricUnits(activity);
        // The home card's first page is built as home builds it: for the place, on the same domain.
        RadarView card = new RadarView(activity);
        card.setLocation(48.8566, 2.3522);
        String domain = RemoteConfigManager.RADAR_DOMAIN;
        // The card's URL is the domain with the coordinates as passed, plus metricWind=kmh, and
        // carries no overlay parameter.
        assertEquals(domain + "?lat=48.8566&lng=2.3522&metricWind=kmh", shadowOf((WebView) card.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Clicking the card's overlay view opens the radar fragment; the 1000 ms lets the fragment
        // transaction and view creation finish.
        find(activity, RadarView.class).findViewById(R.id.tv_overlay_web_view).performClick();
        idle(1000);
        View radar = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_radar).getView();
        WebView web = radar.findViewById(R.id.web_view);
        // The full radar adds overlay=wind, the layer in use here, ahead of the unit parameter.
        assertEquals(domain + "?lat=48.8566&lng=2.3522&overlay=wind&metricWind=kmh", shadowOf(web).getLastLoadedUrl());
        assertEquals("Paris, France", text(radar, R.id.tv_address_name));
        // Fires the WebViewClient's page-load callbacks as a finished load would, before any layer
        // or place change is sent to the page.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        idle(3000);

        radar.findViewById(R.id.btn_radar_layers).performClick();
        idle(500);
        RecyclerView layers = radar.findViewById(R.id.rv_radar_layers);
        // The default list has eight layers, and position 1 is rain and snow.
        assertEquals(8, layers.getAdapter().getItemCount());
        View rain = layers.getLayoutManager().findViewByPosition(1);
        assertEquals(activity.getString(R.string.lbl_radar_rain_snow), text(rain, R.id.tv_radar_layer_title));
        // getCreatedFromResId confirms the icon was inflated from radar_rain.
        assertEquals(R.drawable.radar_rain, shadowOf(((ImageView) rain.findViewById(R.id.img_radar_layer)).getDrawable()).getCreatedFromResId());
        rain.findViewById(R.id.item_view).performClick();
        idle(500);
        // A layer change is sent as a javascript: URL setting the overlay's unit, here mm under
        // metric units, and the choice is saved as "RAIN_SNOW".
        assertEquals("javascript:W.overlays.rain.setMetric('mm')", shadowOf(web).getLastLoadedUrl());
        assertEquals("RAIN_SNOW", AppPreferences.getRadarLayerType(activity));
        assertEquals(activity.getString(R.string.lbl_radar_rain_snow), text(radar, R.id.tv_current_layer));

        radar.findViewById(R.id.iv_next_address).performClick();
        assertEquals("Lyon, France", text(radar, R.id.tv_address_name));
        // A place change moves the map with a javascript: setView call carrying Lyon's
        // coordinates, rather than reloading the page.
        assertEquals("javascript:W.maps.setView([45.764,4.8357])", shadowOf(web).getLastLoadedUrl());
        idle(100);
        radar.findViewById(R.id.iv_previous_address).performClick();
        assertEquals("Paris, France", text(radar, R.id.tv_address_name));

        idle(100);
        radar.findViewById(R.id.btn_refresh_radar).performClick();
        // Refresh reloads the full URL for Paris with the chosen rain layer, so metricRain=mm
        // replaces metricWind.
        assertEquals(domain + "?lat=48.8566&lng=2.3522&overlay=rain&metricRain=mm", shadowOf(web).getLastLoadedUrl());

        // The fragment's view made again (as on a return from the back stack) loads the page into its new WebView.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        idle(100);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_radar);
        // detach then attach with commitNow rebuilds the fragment's view at once, so a new WebView
        // must be looked up.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        radar = fragment.getView();
        web = radar.findViewById(R.id.web_view);
        // The rebuilt WebView loads the same URL as the refresh, so place and layer survive the
        // rebuild.
        assertEquals(domain + "?lat=48.8566&lng=2.3522&overlay=rain&metricRain=mm", shadowOf(web).getLastLoadedUrl());

        // With the remote radar app id on, the page names its layers through the "Android" bridge.
        new RadarLayersBridge(activity, (LayersListener) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_radar))
                .returnAndroid("{\"layouts\":[{\"name\":\"temp\"},{\"name\":\"rain\"}]}");
        idle(500);
        layers = radar.findViewById(R.id.rv_radar_layers);
        assertEquals(2, layers.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.lbl_radar_rain_snow), text(layers.getLayoutManager().findViewByPosition(0), R.id.tv_radar_layer_title));

        radar.findViewById(R.id.btn_close_radar).performClick();
        idle(1000);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_radar));
    }

    @Test
    public void layerUnitsFollowTheChosenWindAndPressureUnits() {
        // No activity is needed here: the application context and a bare WebView are enough for
        // RadarLayerUtils.
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setWindSpeedUnit(context, "Ms");
        AppPreferences.setPressureUnit(context, "mmHg");
        WebView web = new WebView(context);
        RadarLayerUtils.applyMetricUnit(context, web, "WIND");
        // The saved "Ms" wind unit is sent to the wind overlay as 'm/s'.
        assertEquals("javascript:W.overlays.wind.setMetric('m/s')", shadowOf(web).getLastLoadedUrl());
        RadarLayerUtils.applyMetricUnit(context, web, "PRESSURE");
        // The pressure unit "mmHg" is passed through unchanged.
        assertEquals("javascript:W.overlays.pressure.setMetric('mmHg')", shadowOf(web).getLastLoadedUrl());
    }
}
