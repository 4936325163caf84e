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
        // On error, the next refresh is still due in 15 minutes; the updating flag is cleared and
        // the notification redrawn after 1.5 s.
        service.scheduleRefresh();
        service.handler.postDelayed(() -> {
            service.isUpdating = false;
            service.updateNotification();
        }, 1500);
    }
}
