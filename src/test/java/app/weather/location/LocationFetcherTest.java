/*
 * Tests the three sources LocationFetcher uses to fill the current-address row, reported through
 * AddressIdCallback. The first is a live GPS fix reverse-geocoded by the test server. The second,
 * used when GPS is off, is the fix saved in the "last_gps_location" preference together with its
 * stored GeoPlace. The third is an IP lookup when there is no fix. Outcome records whichever
 * callback fires, and idleUntil waits on its done(). Robolectric's ShadowLocationManager switches
 * the GPS provider and feeds the fixes, and setUp grants both location permissions before any
 * request. The 15-second timeout and a geocode reply with no results are covered too.
 */
package app.weather.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.studio.weather.forecast.AppTestSupport;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.GeoPlace;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.TimeUnit;

import app.data.GeoPlaceParser;
import app.presenters.GeoPlaceLoader;
import app.utils.Prefs;
import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;

/**
 * The device position to the current-address row through LocationFetcher: a live GPS fix reverse-geocoded by the
 * stand-in server, the cached fix with the stored place when GPS is off, and the IP city when there is no fix.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFetcherTest {

    private Application app;
    private Context context; // a screen's context, as HomePresenter passes it
    /**
     * Shadow of the app's LocationManager, used to switch the GPS provider on or off and to push
     * fixes.
     */
    private ShadowLocationManager locations;

    private static class Outcome implements AddressIdCallback {
        /**
         * Boxed so that null can mean no success yet; with a primitive, 0 could not be told apart
         * from an unset value.
         */
        Long addressId;
        Exception error;

        @Override
        public void onSuccess(long addressId) {
            this.addressId = addressId;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }

        boolean done() {
            return addressId != null || error != null;
        }

        Outcome request(Context context) {
            new LocationFetcher(context, this).requestLocation(context);
            return this;
        }
    }

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        context = new ContextWrapper(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private static AddressRepository store() {
        return WeatherManager.getInstance().getLocalStore();
    }

    @Test
    public void liveFixIsReverseGeocodedIntoTheCurrentAddressAndKeptForWhenGpsIsOff() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location eiffelTower = new Location(LocationManager.GPS_PROVIDER);
        eiffelTower.setLatitude(48.85837);
        eiffelTower.setLongitude(2.29448);
        Outcome live = new Outcome().request(context);
        // Sending the fix inside the loop repeats it on every turn until a callback fires, so it
        // arrives whenever the fetcher's location listener is in place.
        AppTestSupport.idleUntil(() -> {
            locations.simulateLocation(eiffelTower);
            return live.done();
        });

        Address current = store().getCurrentAddress();
        assertEquals(current.getId(), live.addressId);
        assertEquals("Paris, \u00cele-de-France, France", current.getAddressName());
        assertTrue(current.getFromLocationService());
        // The stored place is keyed by the coordinates rounded to four decimals as strings:
        // 48.85837 becomes "48.8584" and 2.29448 becomes "2.2945".
        assertNotNull(store().getGeoPlace("48.8584", "2.2945"));
        // The raw fix is kept in preferences at full precision; the GPS-off path reads it later.
        assertTrue(Prefs.getString(app, "last_gps_location", "").contains("48.85837"));

        // GPS off: the kept fix and its stored place name the row at once, with the region name
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // There is no idle here: with GPS off and a place already stored, the callback arrives
        // during requestLocation itself and reuses the same current-row id.
        assertEquals(live.addressId, new Outcome().request(context).addressId);
        // This path names the row with the stored place's shorter region form, without the leading
        // "Paris, ".
        assertEquals("\u00cele-de-France, France", store().getCurrentAddress().getAddressName());
    }

    @Test
    public void withoutAnyFixTheIpCityBecomesTheCurrentAddress() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // a key the server did not issue: refused, so a new key is fetched once and the lookup retried
        Prefs.putString(app, "API_KEY", "stale-key");
        Outcome outcome = new Outcome().request(context);
        // The wait covers the refused key, fetching a new key and the retried lookup.
        AppTestSupport.idleUntil(outcome::done);

        assertNull(outcome.error);
        Address current = store().getCurrentAddress();
        assertEquals(current.getId(), outcome.addressId);
        assertEquals("Lyon, France", current.getAddressName());
        assertEquals("France", current.getCountry());
        // False marks an address from IP; AddressRepositoryTest shows such an update cannot
        // replace a name from the location service.
        assertFalse(current.getFromLocationService());
        assertEquals(45.764, current.getLatitude(), 1e-9);
        // The refused key was replaced in preferences by the newly fetched one.
        assertNotEquals("stale-key", Prefs.getString(app, "API_KEY", ""));
        // the IP reply names the user's country: its cities are seeded for search suggestions
        AppTestSupport.idleUntil(() -> !store().searchLocalCities("marseille").isEmpty());
    }

    @Test
    public void aSecondRequestOpensTheStoreTheFirstReleasedAndUsesItsStoredPlace() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Supplies a saved fix as JSON and a GeoPlace whose rounded key matches it (41.90278
        // becomes "41.9028"), so the GPS-off path succeeds at once without the server.
        Prefs.putString(app, "last_gps_location", "{\"latitude\":41.90278,\"longitude\":12.49637}");
        store().saveGeoPlace(new GeoPlace(null, "41.9028", "12.4964", "Rome, Lazio, Italy", "Lazio, Italy"));
        // the store opened for this screen, so the fetcher's success releases it
        WeatherManager.getInstance().init(context);
        Outcome outcome = new Outcome();
        LocationFetcher fetcher = new LocationFetcher(context, outcome);
        fetcher.requestLocation(context);
        assertNotNull(outcome.addressId);
        // On success the fetcher released the store that init opened for this screen, so
        // WeatherManager holds none until it is opened again.
        assertNull(WeatherManager.getInstance().getLocalStore());

        outcome.addressId = null;
        // The same fetcher is asked again after the store was released. The request must still
        // succeed and fill the row, which is read back through AppTestSupport.store(), and that
        // call reopens the store if needed.
        fetcher.requestLocation(context);
        assertNotNull(outcome.addressId);
        assertEquals("Lazio, Italy", AppTestSupport.store().getCurrentAddress().getAddressName());
    }

    @Test
    public void liveFixThatNeverComesEndsInAnErrorAfterFifteenSeconds() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Outcome outcome = new Outcome();
        LocationFetcher fetcher = new LocationFetcher(context, outcome);
        fetcher.requestLocation(context);
        // GPS is on but no fix is ever simulated, so the request stays pending.
        assertTrue(fetcher.isInProgress());
        // idleFor advances the looper clock. At 14 s no callback has fired; after 16 s the
        // 15-second timeout has sent an error, cleared in-progress and written no current row.
        shadowOf(Looper.getMainLooper()).idleFor(14, TimeUnit.SECONDS);
        assertFalse(outcome.done());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNotNull(outcome.error);
        assertFalse(fetcher.isInProgress());
        assertNull(store().getCurrentAddress());
    }

    @Test
    public void placeNamesComeFromTheFirstGeocodeResultAndAnEmptyReplyIsAnError() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // buildGeoPlace takes the geocode JSON and the fix coordinates; here the short name comes
        // out as the country component, "Monaco".
        GeoPlace monaco = GeoPlaceParser.buildGeoPlace(app, "{\"results\":[{\"address_components\":["
                + "{\"long_name\":\"Monte Carlo\",\"types\":[\"locality\"]},"
                + "{\"long_name\":\"Monaco\",\"types\":[\"country\"]}]}]}", 43.73847, 7.42462);
        assertEquals("Monaco", monaco.getShort_address_name());

        Outcome outcome = new Outcome();
        // onPlaceResult is called directly with a ZERO_RESULTS reply, so no network is used. The
        // empty result list reaches the fetcher as onError, and no current row is created.
        new GeoPlaceLoader(context, new LocationFetcher(context, outcome)).onPlaceResult("{\"results\":[],\"status\":\"ZERO_RESULTS\"}");
        assertNotNull(outcome.error);
        assertNull(store().getCurrentAddress());
    }
}
