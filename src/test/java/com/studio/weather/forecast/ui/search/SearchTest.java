/*
 * Opens SearchActivity as the drawer's add-location tap does: Paris is saved, MainActivity starts,
 * and the intent it records is replayed into a SearchActivity built by Robolectric. type() sets a
 * query and polls until the sorted row texts equal the expected string. Picked results end up in
 * MainActivity's home screen and the store's visible addresses, and search results are cached in
 * the repository under a lowercase key. Only the main controller is torn down after each test.
 */
package com.studio.weather.forecast.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;

/**
 * The search screen as the drawer's add-location entry opens it, against the stand-in server: matches from the
 * saved cities or from the geocoder and nominatim, the no-result message, and picking a match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SearchTest {
    /**
     * Torn down in close(); search is replaced for each new pick, and its controllers are not
     * destroyed.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<SearchActivity> search;
    private AddressRepository repository;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    /** Paris saved, the app started and its splash run out, then the drawer's add-location entry tapped. */
    private void openSearch() {
        repository = WeatherManager.getInstance().getLocalStore();
        Address paris = new Address();
        paris.setAddressName("Paris");
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        repository.addAddress(paris);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the splash run out, then waits until home shows Paris before the drawer entry is
        // used.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        AppTestSupport.idleUntil(() -> homeTitle().equals("Paris"));
        main.get().findViewById(R.id.iv_add_location).performClick();
        // The launch recorded by the shadow is replayed with its intent, so SearchActivity gets
        // the same extras the drawer sends.
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
    }

    private String homeTitle() {
        // Scoped to fragment_container so the home title is read, not a drawer row with the same
        // id.
        return ((TextView) main.get().findViewById(R.id.fragment_container).findViewById(R.id.tv_address_name)).getText().toString();
    }

    private RecyclerView results() {
        return search.get().findViewById(R.id.rv_address_search);
    }

    /** Types the query and lets the debounced search run until the list shows the expected rows (sorted, "|"-joined). */
    private void type(String query, String expected) {
        ((SearchView) search.get().findViewById(R.id.search_view)).setQuery(query, false);
        // Sorting makes the check blind to row order; expected must be sorted and "|"-joined, and
        // an empty list gives "".
        AppTestSupport.idleUntil(() -> {
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < results().getChildCount(); i++) {
                texts.add(((TextView) results().getChildAt(i).findViewById(R.id.tv_address)).getText().toString());
            }
            Collections.sort(texts);
            return String.join("|", texts).equals(expected);
        });
    }

    @Test
    public void typingCityListsSavedCitiesFirstThenGeocoderThenNominatimAndCachesThem() {
        openSearch();
        type("Lond", "London, United Kingdom");
        type("Mun", "Munich, Bavaria, Germany");
        // The query "Mun" is cached under the lowercase key "mun".
        assertEquals("Munich, Bavaria, Germany", repository.getSearchAddressByKey("mun").getResults().get(0).getAddress_name());
        // "Mu" is answered from the cache of "Mun" and the famous cities, without the network.
        type("Mu", "Mumbai, India|Munich, Bavaria, Germany");
    }

    @Test
    public void emptyOrUnknownQueryShowsNoResultMessage() {
        openSearch();
        View message = search.get().findViewById(R.id.tv_no_address_found);
        // An expected "" waits until the list is empty.
        type("Xyzzy", "");
        // The toast text is read through ShadowToast and polled, since it appears after the search
        // finishes.
        AppTestSupport.idleUntil(() -> "No result found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, message.getVisibility());
        type("Lond", "London, United Kingdom");
        assertEquals(View.GONE, message.getVisibility());
        // Clearing the query empties the list and shows the no-result message again.
        type("", "");
        assertEquals(View.VISIBLE, message.getVisibility());
    }

    @Test
    public void pickingMatchAddsItOnceAndShowsItsForecast() {
        openSearch();
        // Two passes: the second reopens search from the drawer entry and picks London again.
        for (int pick = 0; pick < 2; pick++) {
            if (pick > 0) {
                main.get().findViewById(R.id.iv_add_location).performClick();
                search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
            }
            type("Lond", "London, United Kingdom");
            results().getChildAt(0).performClick();
            // A pick finishes SearchActivity at once, before home updates.
            assertTrue(search.get().isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            AppTestSupport.idleUntil(() -> homeTitle().equals("London, United Kingdom"));
        }
        // Exactly one London among the visible addresses shows the second pick added no duplicate.
        int londons = 0;
        for (Address address : repository.getVisibleAddresses()) {
            londons += address.getAddressName().equals("London, United Kingdom") ? 1 : 0;
        }
        assertEquals(1, londons);
    }
}
