package com.studio.weather.forecast.services;

import app.weather.location.AddressIdCallback;

class UpdateFrequencyCallback implements AddressIdCallback {
    final UpdateFrequencyService service;

    UpdateFrequencyCallback(UpdateFrequencyService service) {
        this.service = service;
    }

    /**
     * Either outcome of the location request ends UpdateFrequencyService's wait for it.
     */
    @Override
    public void onSuccess(long addressId) {
        service.locating = false;
    }

    @Override
    public void onError(Exception e) {
        service.locating = false;
    }
}
