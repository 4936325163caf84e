/*
 * Steps a widget through the visible addresses held by AddressRepository. The widget's current
 * address id is read from WidgetPrefs and the neighbour's id is stored back there. Then that one
 * widget is redrawn through WidgetRefresher, so its arrows move it around a ring of addresses.
 */
package com.studio.weather.forecast.appwidgets.render;

import android.content.Context;

import com.studio.weathersdk.models.Address;

import java.util.List;

import app.weather.store.AddressRepository;

/**
 * Looks up addresses for the widgets and moves a widget to the next or previous visible address,
 * wrapping around at either end.
 */
public class AddressLoader {

    private AddressRepository repository;

    public AddressLoader(Context context, AddressRepository repository) {
        this.repository = repository;
    }

    public Address getAddress(long id) {
        return repository.getAddress(id);
    }

    public void showNextAddress(Context context, int widgetId) {
        showAddressAt(context, widgetId, 1);
    }

    public void showPreviousAddress(Context context, int widgetId) {
        showAddressAt(context, widgetId, -1);
    }

    private void showAddressAt(Context context, int widgetId, int step) {
        List<Address> addresses = repository.getVisibleAddresses();
        // With no visible addresses there is nothing to move to. The stored id and the widget are
        // left untouched.
        if (addresses.isEmpty()) {
            return;
        }
        long addressId = WidgetPrefs.getAddressId(context, widgetId);
        int index = 0;
        // The loop has no break, so if an id occurs twice the last match wins. An id not in the
        // list leaves index at 0, so "next" lands on the second address and "previous" on the last
        // one.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == addressId) {
                index = i;
            }
        }
        // Adding the size keeps the sum non-negative before %, since Java's % keeps the sign. With
        // 3 addresses, stepping -1 from index 0 gives (0-1+3)%3 = 2, and stepping +1 from 2 gives
        // (2+1+3)%3 = 0.
        index = (index + step + addresses.size()) % addresses.size();
        WidgetPrefs.setWidgetAddressId(context, widgetId, addresses.get(index).getId());
        WidgetRefresher.updateWidget(context, widgetId);
    }
}
