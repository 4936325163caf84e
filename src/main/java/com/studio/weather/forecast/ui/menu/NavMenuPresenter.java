/*
 * Keeps the navigation menu's list of addresses in step with the local address store and pushes it
 * to a NavMenuView. loadAddresses reads the visible addresses, hands them to the view and starts a
 * weather load for each one. EventBus events delivered on the main thread then either reload the
 * whole list or replace one changed address in the cached list and in the view. The presenter
 * registers with the default EventBus when built and unregisters in detachView, so events stop
 * reaching it once the view is detached. Removing an address and enabling the current address are
 * passed straight to the store.
 */
package com.studio.weather.forecast.ui.menu;

import android.content.Context;

import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.data.events.AppEvent;
import com.studio.weather.forecast.data.events.SettingsEventType;
import com.studio.weathersdk.models.Address;

import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;
import app.weather.event.EventType;
import app.weather.event.TimedEvent;
import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavMenuPresenter extends BasePresenter<NavMenuView> {

    private AddressRepository repository;

    /**
     * Starts empty so event handlers that arrive before the first loadAddresses loop over nothing
     * instead of failing.
     */
    private List<Address> addresses = new ArrayList<>();

    NavMenuPresenter(Context context) {
        super(context);
        this.repository = WeatherManager.getInstance().getLocalStore();
        EventBus.getDefault().register(this);
    }

    private void fetchWeather(Address address) {
        // Both callbacks do nothing; this presenter picks up refreshed weather only through the
        // WEATHER_DATA_CHANGED and CURRENT_LOCATION_DATA_CHANGED events it subscribes to.
        AddressWeatherListener listener = new AddressWeatherListener() {
            @Override
            public void onWeatherLoaded(String requestId, long addressId) {

            }

            @Override
            public void onAddressWeatherFailed(String requestId, long addressId) {

            }
        };

        WeatherLoader loader = new WeatherLoader(context, listener);
        loader.loadWeather(address.getLatitude(), address.getLongitude(), address.getId().longValue());
    }

    private void fetchWeatherForAll() {
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                fetchWeather(addresses.get(i));
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    void enableCurrentAddress() {
        if (repository != null) {
            repository.activateCurrentAddress();
        }
    }

    void loadAddresses() {
        if (repository != null) {
            // A null list from the store is replaced with an empty one so later loops and the view
            // never see null.
            addresses = repository.getVisibleAddresses();
            if (addresses == null) {
                addresses = new ArrayList<>();
            }

            if (getView() != null) {
                getView().showAddresses(addresses);
                // The switch state is driven by whatever hasInactiveCurrentAddress returns from
                // the store.
                getView().setCurrentAddressActive(repository.hasInactiveCurrentAddress());
            }

            // Runs whether or not a view is attached, so weather is still requested for every
            // cached address.
            fetchWeatherForAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedEvent event) {
        // A list change reloads everything, which also starts a new weather load for every
        // address.
        if (event.eventType == EventType.ADDRESS_LIST_CHANGED) {
            loadAddresses();
        } else if (event.eventType == EventType.WEATHER_DATA_CHANGED) {
            long addressId = event.addressId;
            if (repository != null) {
                Address address = repository.getAddress(addressId);
                if (address != null) {
                    // Replaces the entry whose id matches. For example, with cached ids 3 and 7
                    // and an event for 7, index 1 is swapped for the fresh copy. The view is told
                    // about the address even when no cached entry matched.
                    for (int i = 0; i < addresses.size(); i++) {
                        if (addresses.get(i).getId().equals(addressId)) {
                            addresses.set(i, address);
                            break;
                        }
                    }

                    if (getView() != null) {
                        getView().updateAddress(address);
                    }
                }
            }
        } else if (event.eventType == EventType.CURRENT_LOCATION_DATA_CHANGED) {
            if (repository != null) {
                // Same replace-by-id step as above, keyed on the current address read from the
                // store instead of an id carried by the event.
                Address address = repository.getCurrentAddress();
                if (address != null) {
                    for (int i = 0; i < addresses.size(); i++) {
                        if (addresses.get(i).getId().equals(address.getId())) {
                            addresses.set(i, address);
                            break;
                        }
                    }

                    if (getView() != null) {
                        getView().updateAddress(address);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(AppEvent event) {
        if (event == null) {
            return;
        }

        if (event.type == SettingsEventType.TEMPERATURE_UNIT_CHANGED) {
            if (getView() != null) {
                getView().refreshTemperatureUnit();
            }
        }
    }

    void removeAddress(Address address) {
        if (repository != null && address != null) {
            // The current address is only deactivated, not deleted, so enableCurrentAddress can
            // turn it back on; this method does not reload the list itself.
            if (address.isCurrentAddress()) {
                repository.deactivateCurrentAddress();
            } else {
                repository.removeAddress(address);
            }
        }
    }
}
