package com.studio.weather.forecast.services;

import app.weather.location.AddressIdCallback;

class OngoingNotificationCallback implements AddressIdCallback {
    final OngoingNotificationService service;

    OngoingNotificationCallback(OngoingNotificationService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(long addressId) {
        // The stored current address is replaced only when the fix matches its id. Weather is
        // fetched either way.
        if (service.currentAddressId == addressId) {
            service.currentAddress = service.addressRepository.getAddress(addressId);
        }
        service.fetchWeather();
    }

    @Override
    public void onError(Exception e) {
        // On error, clears the updating flag and redraws after 1.5 s.
        service.handler.postDelayed(() -> {
            service.isUpdating = false;
            service.updateNotification();
        }, 1500);
    }
}
