/*
 * Drives the home screen of MainActivity, with GPS off, for a place stored before launch. It waits
 * until the radar web view exists and a temperature has replaced the "--" placeholder. The tests
 * compare the screen with the forecast the app stored from the server, exercise pull-to-refresh,
 * the add/detect button and the graph pager, and check what the unit formatters output. Each test
 * finishes its activity afterwards through MainScreen.finish.
 */
package com.studio.weather.forecast.ui.home;

import static com.studio.weather.forecast.ui.main.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.Request;
import com.github.ahmadnemati.wind.WindView;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.axis.UnitValueFormatter;
import com.studio.weather.forecast.model.WindSpeedUnit;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.home.views.WindPressureSubView;
import com.studio.weather.forecast.ui.hourly.HourlyFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.radar.RadarFragment;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.weather.manager.WeatherManager;

/** The home screen for the selected address, started from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        finish();
    }

    private static MainActivity showHome() {
        withoutGps();
        MainActivity activity = launch(new Intent());
        // "--" is shown until a temperature arrives, so its absence means the forecast has been
        // displayed.
        waitFor(() -> activity.findViewById(R.id.web_view) != null && !"--".equals(text(activity.getWindow().getDecorView(), R.id.tv_temperature)));
        idle(500);
        return activity;
    }

    private static Address stored(String name) {
        return WeatherManager.getInstance().getLocalStore().getAddressByName(name);
    }

    /**
     * Looks only at the runtime class's own fields, unlike HomeScreens.field, which also searches
     * superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void homeShowsTheServersForecastForThePlace() throws Exception {
        storeAddress("Tokyo, Japan", 35.6762, 139.6503);
        MainActivity activity = showHome();
        WeatherEntity weather = stored("Tokyo, Japan").getWeatherEntity();
        assertEquals(35.6762, weather.getLatitude(), 0.01);
        assertEquals(139.6503, weather.getLongitude(), 0.01);
        View root = activity.getWindow().getDecorView();
        boolean fahrenheit = AppPreferences.isFahrenheit(activity);
        double temperature = weather.getCurrently().getTemperature();
        assertEquals("Tokyo, Japan", text(root, R.id.tv_address_name));
        // In Fahrenheit the stored value is rounded; otherwise WeatherUtils.fahrenheitToCelsius
        // gives the expected text.
        assertEquals(String.valueOf(fahrenheit ? Math.round(temperature) : WeatherUtils.fahrenheitToCelsius(temperature)), text(root, R.id.tv_temperature));
        // Humidity is stored as a fraction, so 0.65 must appear as "65%".
        assertTrue(text(root, R.id.tv_humidity).endsWith(Math.round(weather.getCurrently().getHumidity() * 100) + "%"));

        assertTrue(((RecyclerView) root.findViewById(R.id.rv_hour_weather_address)).getAdapter().getItemCount() >= 24);
        assertEquals(View.VISIBLE, root.findViewById(R.id.chart_hourly).getVisibility());
        assertTrue(((RecyclerView) root.findViewById(R.id.rv_daily)).getAdapter().getItemCount() >= 6);
        assertTrue(((RecyclerView) root.findViewById(R.id.rv_chart_daily)).getAdapter().getItemCount() >= 6);
        // in the unit the app has chosen by now (the IP city's country may have switched it to km/h)
        double wind = weather.getCurrently().getWindSpeed();
        boolean kmh = WindSpeedUnit.Kmh.toString().equals(AppPreferences.getWindSpeedUnit(activity));
        // WindView keeps its speed in a private field, so it is read by reflection and compared
        // within 1.
        assertEquals(kmh ? WeatherUtils.mphToKmh(wind) : wind, (float) field(root.<WindView>findViewById(R.id.wind_view), "windSpeed"), 1f);

        ViewPager graphs = root.findViewById(R.id.viewPager_graphs);
        assertEquals(6, graphs.getAdapter().getCount());
        assertEquals("PRECIPITATION", text(root, R.id.tv_title_of_graph));
        for (int page = 2; page <= 5; page++) {
            root.findViewById(R.id.iv_right).performClick();
            idle(100);
        }
        // The pager ends on its last item, index 5, whose title is the dew point and whose right
        // arrow is then hidden.
        assertEquals(5, graphs.getCurrentItem());
        assertEquals(activity.getString(R.string.lbl_dew_point).toUpperCase(), text(root, R.id.tv_title_of_graph));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.iv_right).getVisibility());

        String radarUrl = shadowOf((WebView) root.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The radar URL must carry the place's own coordinates.
        assertTrue(radarUrl, radarUrl.contains("35.6762") && radarUrl.contains("139.6503"));
        // The menu icon starts opening the drawer (the slide itself runs on drawing, which this host does not do).
        int[] drawerState = {DrawerLayout.STATE_IDLE};
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        root.findViewById(R.id.iv_nav_menu).performClick();
        // Only the settling state is checked, because the slide itself needs drawing to run.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        idle(100);
        root.findViewById(R.id.tv_overlay_web_view).performClick();
        idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_radar) instanceof RadarFragment);
        // The background for the condition has loaded (not left on its placeholder).
        Request background = (Request) root.findViewById(R.id.iv_background).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(background.isComplete());
    }

    @Test
    public void pullToRefreshLoadsNewData() throws Exception {
        storeAddress("Tokyo, Japan", 35.6762, 139.6503);
        MainActivity activity = showHome();
        long before = stored("Tokyo, Japan").getWeatherEntity().getUpdated();
        // The stored data is made older than the app's 15-minute cache.
        WeatherManager.getInstance().getLocalStore().resetWeatherEntities();

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // Refreshing is set first, so a later false shows the app ended the refresh itself.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
        waitFor(() -> stored("Tokyo, Japan").getWeatherEntity().getUpdated() > before && !swipe.isRefreshing());
    }

    @Test
    public void addButtonOpensSearchAndDetectButtonDetectsAgain() {
        storeAddress("Tokyo, Japan", 35.6762, 139.6503);
        MainActivity activity = showHome();
        activity.findViewById(R.id.iv_add_or_detect_location).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first run also saved the current location (IP city); show it and detect again.
        waitFor(() -> WeatherManager.getInstance().getLocalStore().getCurrentAddress() != null);
        Address current = WeatherManager.getInstance().getLocalStore().getCurrentAddress();
        WeatherUtils.postAddressSelected(current.getId());
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_address_name).startsWith("Lyon"));
        idle(1000);
        activity.findViewById(R.id.iv_add_or_detect_location).performClick();
        // Detection shows a progress dialog, which must close again without starting any activity.
        assertNotNull(dialogWith(activity.getString(R.string.msg_detect_current_location)));
        waitFor(() -> dialogWith(activity.getString(R.string.msg_detect_current_location)) == null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Without a BaseActivity host (a fragment not attached yet, a sub view on the application) a progress message does nothing. */
    @Test
    public void progressMessageWithoutABaseActivityDoesNothing() {
        // Neither call may throw, even though no BaseActivity hosts them.
        new HourlyFragment().showProgressMessage("loading");
        WindPressureSubView view = new WindPressureSubView(app());
        view.showProgressMessage("loading");
        view.onDestroyView();
    }

    /** Graph axes: 1 precipitation, 2 pressure, 3 wind, 4 humidity (as LineChartPresenter plots them). */
    @Test
    public void graphAxisLabelsCarryTheUnitOfTheirChart() {
        android.content.Context context = app();
        // The chart types are numbered 1 to 4 as the doc comment above lists them. Each label must
        // end in one of the units the settings allow, with case ignored for pressure.
        assertTrue(new UnitValueFormatter(1, context).getFormattedValue(0.5f, null).matches(".*(mm|in)$"));
        assertTrue(new UnitValueFormatter(2, context).getFormattedValue(1013f, null).matches("(?i).*(hpa|mbar|mmhg|inhg)$"));
        assertTrue(new UnitValueFormatter(3, context).getFormattedValue(10f, null).matches(".*(mph|km/h|m/s|kn|knot|ft/s)$"));
        assertTrue(new UnitValueFormatter(4, context).getFormattedValue(0.5f, null).endsWith("%"));
    }
}
