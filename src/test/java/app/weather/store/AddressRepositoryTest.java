/*
 * Checks AddressRepository's saved-address list and current-location row, together with the
 * EventBus events it posts, using the store that WeatherManager holds. The test instance
 * subscribes in setUp and unsubscribes in tearDown, collecting each TimedEvent's type in events so
 * tests can count notifications. setUp first waits until the famous-city seed has reached Paris,
 * because adding Paris must mark that famous city selected. The visible-list counts start from the
 * addresses each test adds.
 */
package app.weather.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.studio.weather.forecast.AppTestSupport;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.FamousCity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.weather.event.EventType;
import app.weather.event.TimedEvent;
import app.weather.manager.WeatherManager;

/**
 * The saved-address list and the current-location row, as the drawer, the search screen and the location
 * lookup change them through the app's AddressRepository.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressRepositoryTest {

    private AddressRepository store;
    private final List<EventType> events = new ArrayList<>();

    @Subscribe
    public void onEvent(TimedEvent event) {
        events.add(event.eventType);
    }

    @Before
    public void setUp() {
        store = WeatherManager.getInstance().getLocalStore();
        // the famous cities the app seeds at its start, one row at a time, as far as Paris
        AppTestSupport.idleUntil(() -> store.getFamousCities().stream().anyMatch(city -> city.getAddress_name().equals("Paris, France")));
        // Registering only after the seed wait keeps anything posted during seeding out of events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static Address city(String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    private FamousCity famous(String name) {
        for (FamousCity city : store.getFamousCities()) {
            if (city.getAddress_name().equals(name)) return city;
        }
        // Fails with the missing name if the seed lacks that city.
        throw new AssertionError(name);
    }

    private List<String> visibleNames() {
        List<String> names = new ArrayList<>();
        for (Address address : store.getVisibleAddresses()) names.add(address.getAddressName());
        return names;
    }

    @Test
    public void addedAddressesAreListedOnceAndRemovedOnes() {
        Address paris = city("Paris, France", 48.8566, 2.3522);
        store.addAddress(paris);
        store.addAddress(city("Porto, Portugal", 41.1579, -8.6291));
        assertEquals(2, visibleNames().size());
        assertTrue(famous("Paris, France").getSelected());
        assertEquals(paris.getId(), store.getAddressByName("Paris, France").getId());

        // choosing a saved city again gives the saved row, not a second one
        Address again = city("Paris, France", 48.8566, 2.3522);
        store.addAddress(again);
        // Adding the same name and position again does not insert a row; it sets the existing
        // row's id on the object passed in.
        assertEquals(paris.getId(), again.getId());
        assertEquals(2, visibleNames().size());
        assertEquals(EventType.ADDRESS_LIST_CHANGED, events.get(0));
        // There were three add calls but only two events, so one call posted nothing; the first
        // event is ADDRESS_LIST_CHANGED.
        assertEquals(2, events.size());

        store.removeAddress(store.getAddress(paris.getId()));
        assertEquals(1, visibleNames().size());
        assertEquals("Porto, Portugal", visibleNames().get(0));
        assertNull(store.getAddress(paris.getId()));
        assertFalse(famous("Paris, France").getSelected());
        // Removing an address posts one more event.
        assertEquals(3, events.size());
    }

    @Test
    public void currentLocationRowIsFilledByLocationTurnedOffAndOnAgain() {
        store.addAddress(city("Hanoi, Vietnam", 21.0285, 105.8542));
        // Inserts a placeholder row named "Current Location", which counts as visible.
        store.createCurrentLocation();
        Address placeholder = store.getCurrentAddress();
        assertEquals("Current Location", placeholder.getAddressName());
        assertEquals(2, visibleNames().size());

        // the IP city fills the placeholder, but does not replace a place found by the location service
        store.updateCurrentLocation("Lyon, France", "France", 45.764, 4.8357, false);
        assertEquals("Lyon, France", store.getCurrentAddress().getAddressName());
        store.updateCurrentLocation("Paris, \u00cele-de-France, France", "", 48.8584, 2.2945, true);
        // This IP update comes after a location-service update, so the name stays Paris. The
        // country reads "France" even though the location-service update passed an empty one.
        store.updateCurrentLocation("Lyon, France", "France", 45.764, 4.8357, false);
        Address current = store.getCurrentAddress();
        // The row keeps the placeholder's id through every update.
        assertEquals(placeholder.getId(), current.getId());
        assertEquals("Paris, \u00cele-de-France, France", current.getAddressName());
        assertEquals("France", current.getCountry());
        assertTrue(events.contains(EventType.CURRENT_LOCATION_DATA_CHANGED));

        // Deactivating hides the row from getCurrentAddress and from the visible list but keeps
        // it, so activating it brings back the same id.
        store.deactivateCurrentAddress();
        assertNull(store.getCurrentAddress());
        assertTrue(store.hasInactiveCurrentAddress());
        assertEquals(1, visibleNames().size());

        store.activateCurrentAddress();
        assertFalse(store.hasInactiveCurrentAddress());
        assertEquals(placeholder.getId(), store.getCurrentAddress().getId());
        assertEquals(2, visibleNames().size());
    }
}
