/*
 * Loads hourly weather for one address from the local store. When the store has nothing for a
 * requested day, it fetches the data and reads the store again once the fetch reports back.
 * loadWeather saves the address and time in fields that onWeatherLoaded reuses, so the most recent
 * loadWeather call decides what a later completion shows. loadCachedHourly serves only the weather
 * already stored with the address.
 */
package com.studio.weather.forecast.ui.hourly;

import android.content.Context;

import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.Logger;
import app.weather.manager.WeatherManager;
import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;
import app.weather.store.AddressRepository;

import java.util.ArrayList;
import java.util.List;

public class HourlyPresenter extends BasePresenter<HourlyView> implements AddressWeatherListener {
    private AddressRepository repository;
    private long time;
    private long addressId;

    HourlyPresenter(Context context) {
        super(context);
        repository = WeatherManager.getInstance().getLocalStore();
    }

    void loadWeather(long addressId, long time) {
        this.time = time;
        this.addressId = addressId;

        Address address = repository.getAddress(addressId);

        WeatherEntity weather = repository.getHourlyWeatherByTime(addressId, time);
        if (weather != null) {
            // On a hit the view gets the weather first, which installs its adapter, then the hours
            // that fill it; the list is passed whole, first hour included.
            getView().showWeather(weather, weather.getCurrently().getIcon());
            getView().showHourlyData(weather.getHourly().getData());
        } else {
            // On a miss the address's cached current weather is shown at once without hourly data;
            // the hours arrive only through onWeatherLoaded after the fetch.
            WeatherEntity weatherCached = address.getWeatherEntity();
            if (weatherCached != null) {
                getView().showWeather(weatherCached, weatherCached.getCurrently().getIcon());
            }

            WeatherLoader loader = new WeatherLoader(context, this);
            loader.loadWeatherAt(address.getLatitude(), address.getLongitude(), addressId, time);
        }
    }

    void loadCachedHourly(long addressId) {
        Address address = repository.getAddress(addressId);
        // With no address or no stored weather, the error ends the loading state.
        if (address == null) {
            if (getView() != null) getView().showLoadError();
            return;
        }

        WeatherEntity weather = address.getWeatherEntity();

        if (weather != null && weather.getCurrently() != null && getView() != null) {
            getView().showWeather(weather, weather.getCurrently().getIcon());

            // Copied before slicing; subList(1, size) skips the first entry, so 48 stored hours
            // show as 47 and a single entry shows none.
            List<DataHour> dataHourList = new ArrayList<>(weather.getHourly().getData());
            Logger.log("dataHourList: " + dataHourList.size());
            if (!WeatherUtils.isListEmpty(dataHourList)) {
                getView().showHourlyData(dataHourList.subList(1, dataHourList.size()));
            }
        } else if (getView() != null) {
            getView().showLoadError();
        }
    }

    @Override
    public void onAddressWeatherFailed(String key, long addressId) {
        if (getView() != null) {
            getView().showLoadError();
        }
    }

    @Override
    public void onWeatherLoaded(String key, long addressId) {
        if (getView() != null) {
            // The key and the passed addressId are ignored, and the store is re-read with the
            // fields saved by loadWeather. If it still has nothing for that time, no callback
            // reaches the view and the progress bar stays visible.
            WeatherEntity weather = repository.getHourlyWeatherByTime(this.addressId, time);
            if (weather != null) {
                getView().showWeather(weather, weather.getCurrently().getIcon());
                getView().showHourlyData(weather.getHourly().getData());
            }
        }
    }
}
