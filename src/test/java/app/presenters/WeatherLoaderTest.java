package app.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.studio.weather.forecast.AppTestSupport;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import app.data.WeatherUtils;
import app.listeners.AddressWeatherListener;
import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;

/**
 * Forecasts through WeatherLoader against the stand-in server: fetched and stored, served from the store while
 * fresh (15 minutes, same language, under 2 km), the forecast at a given time, and the language reset.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherLoaderTest {

    private static final long NOON = 1700049600L; // 2023-11-15 12:00 UTC
    private Application app;

    @BeforeClass
    public static void server() {
        // The server is shared by all test classes; startServer creates it only once but points
        // the app at it again on every call.
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WeatherUtils.saveLanguage(app, "en");
    }

    private static AddressRepository store() {
        // Fetched on every call rather than kept in a field, so each call sees whatever store
        // WeatherManager holds after ageWeather re-initialises it.
        return WeatherManager.getInstance().getLocalStore();
    }

    private static Address addCity(String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        store().addAddress(address);
        return address;
    }

    /** Runs a load with a screen's context and waits: "" means served from the store, "failed" a failure. */
    private String await(Consumer<WeatherLoader> load) {
        // A one-element array lets the anonymous listener write a result that the code below
        // reads. Null means no callback has come yet, which is why a failure is recorded as the
        // non-null "failed".
        final String[] answer = {null};
        load.accept(new WeatherLoader(new ContextWrapper(app), new AddressWeatherListener() {
            @Override
            public void onWeatherLoaded(String message, long addressId) {
                answer[0] = message;
            }

            @Override
            public void onAddressWeatherFailed(String message, long addressId) {
                answer[0] = "failed";
            }
        }));
        // Without idling the main looper, callbacks posted to the main thread would never run, and
        // idleUntil would fail after 15 s.
        AppTestSupport.idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    private String load(Address a) {
        return await(loader -> loader.loadWeather(a.getLatitude(), a.getLongitude(), a.getId()));
    }

    private String loadAtNoon(Address a) {
        return await(loader -> loader.loadWeatherAt(a.getLatitude(), a.getLongitude(), a.getId(), NOON));
    }

    private SQLiteDatabase db() {
        // Opens its own read-write handle on the app's database file so that count and ageWeather
        // see the rows the store wrote; callers close it right after use.
        return SQLiteDatabase.openDatabase(app.getDatabasePath("weather-db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private long count(String table) {
        SQLiteDatabase db = db();
        long rows = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return rows;
    }

    /** The stored weather made that many minutes old, as the app would find it after a restart. */
    private void ageWeather(long minutes) {
        SQLiteDatabase db = db();
        // Every row is aged together. Example: minutes = 14 gives now − 840000 ms, still inside
        // the 15-minute window; minutes = 16 gives now − 960000 ms, just outside it.
        db.execSQL("UPDATE WEATHER_ENTITY SET UPDATED = ?", new Object[]{System.currentTimeMillis() - minutes * 60000L});
        db.close();
        // Re-initialising after the raw SQL write stands for the restart the comment above
        // describes, so the next load reads the edited UPDATED values.
        WeatherManager.getInstance().init(app);
    }

    @Test
    public void forecastIsFetchedStoredAndServedFromStoreForFifteenMinutesWithinTwoKilometres() {
        store().updateCurrentLocation("Ba Dinh, Hanoi", "Vietnam", 21.0285, 105.8542, true);
        Address hanoi = store().getCurrentAddress();
        // Nothing is stored yet, so the loader passes on the fetched reply itself, and that reply
        // must hold a "currently" block.
        assertTrue(load(hanoi).contains("\"currently\""));
        WeatherEntity weather = store().getWeatherEntityByAddressId(hanoi.getId());
        assertEquals("Asia/Ho_Chi_Minh", weather.getTimezone());
        assertEquals("en", weather.getLanguage());
        assertTrue(weather.getCurrently().getSummary().length() > 0);
        assertTrue(weather.getHourly().getData().size() >= 24);
        assertTrue(weather.getDaily().getData().size() >= 7);

        // A second load inside the window reports an empty message, meaning it was served from the
        // store without a request.
        assertEquals("", load(hanoi));
        ageWeather(14);
        assertEquals("", load(hanoi));
        ageWeather(16);
        assertTrue(load(hanoi).length() > 0);
        // the old forecast was replaced, not kept beside the new one
        assertEquals(1, count("WEATHER_ENTITY"));
        assertEquals(1, count("CURRENTLY"));
        assertEquals(1, count("DAILY"));

        // 21.0375 − 21.0285 = 0.009 degrees of latitude, about 1 km at roughly 111 km per degree,
        // which is under the 2 km reuse distance. Tay Ho is 0.03 degrees, about 3.3 km, so it
        // triggers a fetch.
        store().updateCurrentLocation("Hoan Kiem, Hanoi", "", 21.0375, 105.8542, true); // 1 km north
        assertEquals("", load(store().getCurrentAddress()));
        store().updateCurrentLocation("Tay Ho, Hanoi", "", 21.0585, 105.8542, true); // 3.3 km north
        assertTrue(load(store().getCurrentAddress()).length() > 0);
        // The current-location row keeps its id when it moves, so the refetched forecast is stored
        // under hanoi's id and now carries the new latitude.
        assertEquals(21.0585, store().getWeatherEntityByAddressId(hanoi.getId()).getLatitude(), 1e-9);
    }

    @Test
    public void forecastAtAGivenTimeIsStoredApartAndServedFromStoreInTheSameLanguage() {
        Address paris = addCity("Paris, France", 48.8566, 2.3522);
        assertTrue(loadAtNoon(paris).contains("\"hourly\""));
        WeatherEntity atNoon = store().getHourlyWeatherByTime(paris.getId(), NOON);
        DataHour first = atNoon.getHourly().getData().get(0);
        // The stored hourly data begins at most one day (86400 s) before NOON and no later than
        // NOON.
        assertTrue(first.getTime() <= NOON && NOON < first.getTime() + 86400);
        // A load at a given time is stored apart from the address's ordinary forecast, which stays
        // absent here.
        assertNull(store().getWeatherEntityByAddressId(paris.getId()));
        assertEquals("", loadAtNoon(paris));

        WeatherUtils.saveLanguage(app, "fr");
        // The stored forecast is in English, so switching to "fr" makes it stale. The count of 1
        // below shows that the French one replaced it instead of being added beside it.
        assertTrue(loadAtNoon(paris).length() > 0);
        assertEquals("fr", store().getHourlyWeatherByTime(paris.getId(), NOON).getLanguage());
        assertEquals(1, count("WEATHER_ENTITY"));
    }

    @Test
    public void languageChangeMakesEveryStoredForecastStale() {
        Address madrid = addCity("Madrid, Spain", 40.4168, -3.7038);
        load(madrid);
        loadAtNoon(madrid);
        // what the language setting does: save the choice, then reset the weather cache
        WeatherUtils.saveLanguage(app, "es");
        // resetWeatherEntities removes the timed forecasts and sets Updated to 0 on the ordinary
        // ones, as the next two asserts show.
        store().resetWeatherEntities();
        assertNull(store().getHourlyWeatherByTime(madrid.getId(), NOON));
        assertEquals(0, store().getWeatherEntityByAddressId(madrid.getId()).getUpdated());

        // Updated 0 is older than any window, so this load fetches a new forecast, which is stored
        // with the saved "es".
        assertFalse(load(madrid).isEmpty());
        assertEquals("es", store().getWeatherEntityByAddressId(madrid.getId()).getLanguage());
    }
}
