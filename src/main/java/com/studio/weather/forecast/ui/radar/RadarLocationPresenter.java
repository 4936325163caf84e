package com.studio.weather.forecast.ui.radar;

import android.content.Context;

import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import app.weather.manager.WeatherManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an address list and a cursor into it for the radar screen. selectedIndex is the position
 * of selectedAddress in addresses; next and previous wrap around at either end.
 */
class RadarLocationPresenter extends BasePresenter<RadarLocationView> {
  private List<Address> addresses = new ArrayList<>();
  private Address selectedAddress;
  private int selectedIndex = 0;

  RadarLocationPresenter(Context context) {
    super(context);
  }

  /**
   * Does nothing when the list is empty or the index is past its end. The view is told only when
   * one is attached.
   */
  private void updateSelectedAddress() {
    if (!WeatherUtils.isListEmpty(addresses) && selectedIndex < addresses.size()) {
      selectedAddress = addresses.get(selectedIndex);
      if (getView() != null) {
        getView().onAddressSelected(selectedAddress);
      }
    }
  }

  /**
   * id must be non-null, because it is unboxed. The list is reloaded from the local store on each
   * call.
   */
  void selectAddressById(Long id) {
    selectedAddress = WeatherManager.getInstance().getLocalStore().getAddress(id.longValue());
    addresses = WeatherManager.getInstance().getLocalStore().getVisibleAddresses();

    // Matches by id rather than by reference, since the address and the list come from separate
    // store calls. If nothing matches, selectedIndex keeps its previous value. This runs with or
    // without a view, so next and previous start from the selected address.
    for (int i = 0; selectedAddress != null && i < addresses.size(); i++) {
      if (addresses.get(i).getId().equals(selectedAddress.getId())) {
        selectedIndex = i;
        break;
      }
    }

    if (getView() != null && selectedAddress != null) {
      getView().onAddressSelected(selectedAddress);

      // Navigation is shown only when there is more than one address to cycle through.
      getView().setAddressNavigationVisible(addresses.size() >= 2);
    }
  }

  void nextAddress() {
    // Wraps forward. With 3 addresses, index 2 becomes 0.
    selectedIndex++;
    if (selectedIndex >= addresses.size()) {
      selectedIndex = 0;
    }
    updateSelectedAddress();
  }

  void previousAddress() {
    // Wraps backward. With 3 addresses, index 0 becomes 2.
    selectedIndex--;
    if (selectedIndex < 0) {
      selectedIndex = addresses.size() - 1;
    }
    updateSelectedAddress();
  }

}
