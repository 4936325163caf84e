/*
 * Robolectric tests that drive SearchLoader against the server AppTestSupport starts, then check
 * what AddressSearchHelper keeps and suggests afterwards. Every listener callback writes into the
 * shared reply array. search() clears that array, waits for it to fill, and falls back to the
 * Nominatim call when the geocoder's result is empty. AddressSearchHelper keeps results across
 * calls, so within a test the order of searches and suggestion lookups matters.
 */
package app.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.studio.weather.forecast.AppTestSupport;
import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.search.AddressComponent;
import com.studio.weathersdk.models.search.ResultSearch;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.data.CityDataLoader;
import app.listeners.SearchListener;
import app.weather.location.AddressSearchHelper;
import app.weather.manager.WeatherManager;

/**
 * Place search as the search screen joins it: SearchLoader geocodes the text, falls back to Nominatim when the
 * geocoder finds nothing, AddressSearchHelper keeps the results and builds suggestions from them and from the
 * famous and local cities seeded from the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLoaderTest {

    private Context context;
    /**
     * reply[0] takes the query and reply[1] the result or failure message; a null reply[1] means
     * no callback has arrived yet.
     */
    private final Object[] reply = new Object[2];
    private SearchLoader loader;

    /**
     * Runs once for the whole class, before any setUp.
     */
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() {
        context = new ContextWrapper(RuntimeEnvironment.getApplication());
        // All three callbacks write the same two slots, so any of them, success or failure, ends
        // the wait in search.
        loader = new SearchLoader(context, new SearchListener() {
            @Override
            public void onOsmResult(String query, ResultOpenStreetMap result) {
                reply[0] = query;
                reply[1] = result;
            }

            @Override
            public void onSearchResult(String query, ResultSearch result) {
                reply[0] = query;
                reply[1] = result;
            }

            @Override
            public void onSearchFailed(String query, String message) {
                reply[0] = query;
                reply[1] = message;
            }
        });
    }

    /** What the search screen does with a query: geocode, then Nominatim when that finds nothing; then keep it. */
    private Object search(String query) {
        // Cleared so the wait below finishes on this query's callback, not on the value left by
        // the previous one.
        reply[1] = null;
        loader.searchPlaces(query);
        AppTestSupport.idleUntil(() -> reply[1] != null);
        // Only an empty geocoder result triggers the second call; a failure message skips it and
        // reaches the assertions as it is.
        if (reply[1] instanceof ResultSearch && AddressSearchHelper.isEmptyResult((ResultSearch) reply[1])) {
            reply[1] = null;
            loader.searchPlacesOsm(query);
            AppTestSupport.idleUntil(() -> reply[1] != null);
        }
        // Checks that the callback answered this query.
        assertEquals(query, reply[0]);
        Object result = reply[1];
        // Passes whichever result type arrived and null for the other; blockingFirst takes the
        // first emitted value, and the test expects true.
        assertTrue(AddressSearchHelper.searchAddresses(query,
                result instanceof ResultSearch ? (ResultSearch) result : null,
                result instanceof ResultOpenStreetMap ? (ResultOpenStreetMap) result : null).blockingFirst());
        return result;
    }

    private static List<String> suggestions(String key) {
        List<String> names = new ArrayList<>();
        for (AddressComponent place : AddressSearchHelper.getAddressSuggestions(key).blockingFirst()) {
            // Each row looks like "Barcelona, Catalonia, Spain @41.3874 /Spain": the address, the
            // latitude, then the first address component's long name.
            names.add(place.formatted_address + " @" + place.geometry.location.lat + " /" + place.address_components.get(0).long_name);
        }
        return names;
    }

    @Test
    public void placeIsGeocodedOrFoundOnNominatimAndKeptAsSuggestion() {
        // The cast expects the geocoder itself to answer this query.
        ResultSearch geocoded = (ResultSearch) search("Barcelona");
        assertFalse(AddressSearchHelper.isEmptyResult(geocoded));
        assertEquals("Barcelona, Catalonia, Spain", geocoded.results.get(0).formatted_address);

        // the geocoder wants a whole place name: a part of one goes to Nominatim
        ResultOpenStreetMap found = (ResultOpenStreetMap) search("Porto, Port");
        assertEquals("Porto, Portugal", found.placesOSMArrayList.get(0).getDisplay_name());

        // The uppercase key still finds exactly one row for the kept Barcelona result.
        assertEquals(1, suggestions("BARCELONA").size());
        assertTrue(suggestions("barcelona").contains("Barcelona, Catalonia, Spain @41.3874 /Spain"));
        assertTrue(suggestions("porto, port").contains("Porto, Portugal @41.1579 /Portugal"));
    }

    @Test
    public void suggestionsJoinKeptResultsWithFamousAndLocalCitiesOnce() {
        // famous cities are seeded at the app's start, local ones for the user's country
        AppTestSupport.idleUntil(() -> !WeatherManager.getInstance().getLocalStore().getFamousCities().isEmpty());
        CityDataLoader.loadLocalCities(context, "germany");
        AppTestSupport.idleUntil(() -> !WeatherManager.getInstance().getLocalStore().getLocalCities().isEmpty());

        List<String> berlin = suggestions("berl");
        // Passing berlin.toString() as the message shows every row if the count is wrong.
        assertEquals(berlin.toString(), 1, berlin.size()); // the famous city and the local one are the same place
        assertEquals("Berlin, Germany @52.52 /Germany", berlin.get(0));
        assertTrue(suggestions("m\u00fcnchen").contains("M\u00fcnchen, Germany @48.1351 /Germany"));

        // a kept search result for the same place does not add a second row
        search("Berlin");
        // Comparing with the earlier list shows that the search added no row for Berlin.
        assertEquals(berlin, suggestions("berlin"));
        // A key that matches nothing gives an empty list.
        assertTrue(suggestions("zzz").isEmpty());
    }
}
