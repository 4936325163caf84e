/*
 * Drives MainActivity's end-side drawer under Robolectric. Each test first puts addresses into the
 * WeatherManager local store. Then start() builds the activity, waits until every drawer row shows
 * a temperature in place of "--" and the names match, and opens the drawer by tapping the home
 * title. Steps run as view clicks followed by runFor, which draws frames and advances the main
 * looper so slides and delayed work complete. The fields controller, activity, rows and repository
 * are set anew in each test, and close() destroys the activity afterwards.
 */
package com.studio.weather.forecast.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.main.MainScreen;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.weather.event.EventType;
import app.weather.event.TimedEvent;
import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;

/**
 * The drawer of MainActivity against the stand-in server: list with temperatures, switch, delete, re-enable the
 * current location, add location and settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NavMenuTest {
    /**
     * Kept so close() can take the activity through pause, stop and destroy after every test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The drawer's list, looked up only after the splash wait; row() indexes its attached
     * children, so an index is a visible child and not an adapter position.
     */
    private RecyclerView rows;
    /**
     * Must be assigned before save() is called, and save() must run before start() so the activity
     * finds the addresses when it is created.
     */
    private AddressRepository repository;

    /**
     * The server is started once for the whole class, not per test.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * Builds an Address with only a name and coordinates and adds it to the store; call order sets
     * the drawer's row order.
     */
    private void save(String name, double lat, double lon) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lon);
        repository.addAddress(address);
    }

    /** Lets the main looper's clock run, drawing frames so the drawer's slide runs as on a device. */
    private void runFor(long ms) {
        // Sized to the configured qualifiers: 360x640 dp at mdpi is 360x640 px, so one bitmap fits
        // the whole decor view.
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        // Steps of 20 ms; a duration that is not a multiple rounds up, e.g. runFor(110) runs 6
        // steps, or 120 ms.
        for (long t = 0; t < ms; t += 20) {
            activity.getWindow().getDecorView().draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Throws NullPointerException if index i has no attached child or the child lacks the view id.
     */
    private String row(int i, int id) {
        return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * Comma-joined with no trailing comma, e.g. two rows give "Paris,London"; an empty list gives
     * "".
     */
    private String rowNames() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.append(names.length() == 0 ? "" : ",").append(row(i, R.id.tv_address_name));
        }
        return names.toString();
    }

    /**
     * Searched inside fragment_container so the home screen's title is read, not a drawer row's
     * view with the same id.
     */
    private String homeTitle() {
        View home = activity.findViewById(R.id.fragment_container);
        return ((TextView) home.findViewById(R.id.tv_address_name)).getText().toString();
    }

    /**
     * The drawer sits at GravityCompat.END, so asking for the start side would always report
     * closed.
     */
    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END);
    }

    /** Saved addresses, the app started, its splash run out, every row's weather loaded, the drawer opened from the home title. */
    private void start(String names) {
        // setup() takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        runFor(1500);
        rows = activity.findViewById(R.id.rv_address);
        // Returns true only when no row still shows the "--" placeholder and the names appear in
        // the expected order.
        AppTestSupport.idleUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (row(i, R.id.tv_temperature).equals("--")) return false;
            }
            return rowNames().equals(names);
        });
        // The drawer opens from the home title; the 500 ms that follow let its slide finish before
        // drawerOpen() is checked.
        activity.findViewById(R.id.fragment_container).findViewById(R.id.tv_address_name).performClick();
        runFor(500);
        assertTrue(drawerOpen());
    }

    @After
    public void close() {
        // Needs controller to be set, so every test must reach start().
        controller.pause().stop().destroy();
    }

    /**
     * Paris saved first, then London, hence the expected order "Paris,London" and Paris as the
     * home place.
     */
    private void startWithParisAndLondon() {
        repository = WeatherManager.getInstance().getLocalStore();
        save("Paris", 48.8566, 2.3522);
        save("London", 51.5074, -0.1278);
        start("Paris,London");
    }

    /**
     * Opens the row's overflow popup and clicks its first entry, which the deletion tests treat as
     * remove; the 1600 ms lets the removal and the list update finish.
     */
    private void removeRow(int i) {
        rows.getChildAt(i).findViewById(R.id.iv_address_more).performClick();
        runFor(100);
        ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        runFor(1600);
    }

    @Test
    public void listsAddressesWithTemperaturesInChosenUnit() {
        startWithParisAndLondon();
        // Reads the raw stored temperature, which the later assertions treat as Fahrenheit.
        double fahrenheit = repository.getAddressByName("London").getWeatherEntity().getCurrently().getTemperature();
        AppPreferences.setTemperatureUnit(activity, "C");
        runFor(100);
        // The expected text goes through the same WeatherUtils conversion and Math.round, so only
        // the row's conversion and rounding are checked, not the formula.
        assertEquals(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(fahrenheit))), row(1, R.id.tv_temperature));
        assertEquals("C", row(1, R.id.tv_temperature_unit));
        AppPreferences.setTemperatureUnit(activity, "F");
        runFor(100);
        // In Fahrenheit the row shows the stored value rounded, e.g. 49.5 becomes "50".
        assertEquals(String.valueOf(Math.round(fahrenheit)), row(1, R.id.tv_temperature));
        assertEquals("F", row(1, R.id.tv_temperature_unit));
    }

    @Test
    public void tappingAddressShowsItsForecastAndClosesDrawer() {
        startWithParisAndLondon();
        assertEquals("Paris", homeTitle());
        // Captured from the drawer before switching so the home screen can be compared with the
        // same string.
        String londonTemperature = row(1, R.id.tv_temperature);
        // The click goes to the row's card_address_item view, not the row root.
        rows.getChildAt(1).findViewById(R.id.card_address_item).performClick();
        runFor(500);
        assertEquals("London", homeTitle());
        View home = activity.findViewById(R.id.fragment_container);
        assertEquals(londonTemperature, ((TextView) home.findViewById(R.id.tv_temperature)).getText().toString());
        assertFalse(drawerOpen());
    }

    @Test
    public void deletingShownAddressFallsBackToFirst() {
        startWithParisAndLondon();
        // Row 0 is Paris, the place currently shown at home.
        removeRow(0);
        assertEquals("London", rowNames());
        // A saved place is deleted from the store outright, so the lookup by name returns null.
        assertEquals(null, repository.getAddressByName("Paris"));
        assertEquals("London", homeTitle());
    }

    @Test
    public void deletingCurrentLocationDeactivatesItAndSwitchReenablesIt() {
        repository = WeatherManager.getInstance().getLocalStore();
        save("Paris", 48.8566, 2.3522);
        // Lyon is stored as the current location and listed after Paris.
        repository.updateCurrentLocation("Lyon", "France", 45.7640, 4.8357, false);
        start("Paris,Lyon");
        View switchRow = activity.findViewById(R.id.rl_active_current_address);
        // The re-enable switch row stays hidden while the current location is listed.
        assertEquals(View.GONE, switchRow.getVisibility());
        removeRow(1);
        assertEquals("Paris", rowNames());
        // Unlike a saved place, the removed current location stays in the store and only becomes
        // inactive.
        assertFalse(repository.getAddressByName("Lyon").isActive());
        assertEquals(View.VISIBLE, switchRow.getVisibility());
        // Turning the switch on lists Lyon again after Paris and hides the switch row.
        activity.findViewById(R.id.switch_current_address_active).performClick();
        runFor(100);
        assertEquals("Paris,Lyon", rowNames());
        assertEquals(View.GONE, switchRow.getVisibility());
    }

    /** The last place removed: "location not found"; Back offers to exit; "Add new location" → that place's forecast. */
    @Test
    public void removingLastPlaceShowsNotFoundWhereBackAndAddNewLocationWork() {
        repository = WeatherManager.getInstance().getLocalStore();
        save("Paris", 48.8566, 2.3522);
        start("Paris");
        removeRow(0);
        // With no place left, the error view replaces the forecast.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_error).getVisibility());
        // The drawer may still be open after the removal; this Back closes it so the next Back
        // reaches the exit prompt.
        if (drawerOpen()) {
            activity.onBackPressed();
            runFor(500);
        }
        activity.onBackPressed();
        // The exit dialog is found by its message and dismissed, so the activity keeps running for
        // the search step.
        MainScreen.dialogWith(activity.getString(R.string.msg_exit_app)).dismiss();
        MainScreen.addFromSearch(activity, "Lond");
        AppTestSupport.idleUntil(() -> "London, United Kingdom".equals(homeTitle()));
    }

    /** A place's new weather reaching a drawer whose list has not loaded yet finds no row to update and does not fail. */
    @Test
    public void weatherEventBeforeTheListHasLoadedIsIgnored() {
        startWithParisAndLondon();
        // A fresh presenter on the activity, sent an event before it has loaded any list; the test
        // passes if no exception is thrown.
        NavMenuPresenter early = new NavMenuPresenter(activity);
        TimedEvent event = new TimedEvent(EventType.WEATHER_DATA_CHANGED);
        // The event carries a real address id, so only the missing row, not an unknown id, is
        // exercised.
        event.setAddressId(repository.getAddressByName("Paris").getId());
        early.onMessageEvent(event);
        early.detachView();
    }

    @Test
    public void addLocationAndSettingsOpenTheirScreens() {
        startWithParisAndLondon();
        activity.findViewById(R.id.iv_add_location).performClick();
        // getNextStartedActivity consumes the recorded intent, so the settings check below sees
        // only its own launch.
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Gives the drawer time to close after the search screen is launched.
        runFor(1700);
        assertFalse(drawerOpen());
        activity.findViewById(R.id.iv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // ButterKnife re-enables clicks from a main-looper post, which a test must run before it ends.
        runFor(100);
    }
}
