/*
 * Calls a NavMenuPresenter makes to show the address list, replace one changed address, set the
 * current-address switch and redraw temperatures in the chosen unit.
 */
package com.studio.weather.forecast.ui.menu;

import com.studio.weather.forecast.ui.base.ProgressView;
import com.studio.weathersdk.models.Address;

import java.util.List;

public interface NavMenuView extends ProgressView, ItemAddressAdapter.OnAddressListener {

    void showAddresses(final List<Address> addresses);

    void updateAddress(final Address address);

    void setCurrentAddressActive(final boolean active);

    void refreshTemperatureUnit();
}
