/*
 * Builds per-day low and high temperatures for a WeatherGraphsView from one address's daily
 * forecast. attachView reads the graphs-screen flag and the address id once. loadAddress then
 * shows the whole weather entity and calls buildTemperatureData, which runs again on data changes
 * for the same address and on temperature unit changes. attachView and detachView must pair for
 * bus registration.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.os.Bundle;

import com.studio.weather.forecast.model.ForecastSettings;
import com.studio.weather.forecast.data.events.AppEvent;
import com.studio.weather.forecast.data.events.SettingsEventType;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import app.weather.manager.WeatherManager;
import app.weather.event.EventType;
import app.weather.event.TimedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemperatureGraphPresenter extends BasePresenter<WeatherGraphsView> {

    private Address address;

    private Bundle arguments;
    /**
     * Copied from the IS_FROM_GRAPHS_SCREEN argument; stays false when that key is missing.
     */
    private boolean fromGraphsScreen;

    TemperatureGraphPresenter(Context applicationContext, Bundle arguments) {
        super(applicationContext);
        this.arguments = arguments;
    }

    /**
     * Stored values are converted with fahrenheitToCelsius unless the Fahrenheit setting is on,
     * then truncated to int. The first day, including today, seeds the overall max and min. Each
     * entry then gets the span plus 3 via setMinute, the min via setCount and the max via
     * setSpeed. Example: highs 30 and 25 with lows 18 and 15 give max 30, min 15 and span 18.
     * Today is removed only afterwards, so its values still shape the shared range.
     */
    private void buildTemperatureData() {

        if (address == null) {
            return;
        }

        WeatherEntity weatherEntity = address.getWeatherEntity();

        if (weatherEntity == null
                || weatherEntity.getDaily() == null
                || weatherEntity.getDaily().getData().isEmpty()) {
            return;
        }

        List<ForecastSettings> temps = new ArrayList<>();

        int maxTemp = 0;
        int minTemp = 0;
        int lengthTemp = 0;

        for (DataDay data : weatherEntity.getDaily().getData()) {

            double max = data.getTemperatureMax();
            double min = data.getTemperatureMin();

            // Temperature unit
            if (!AppPreferences.isFahrenheit(context)) {
                max = WeatherUtils.fahrenheitToCelsius(max);
                min = WeatherUtils.fahrenheitToCelsius(min);
            }

            if (temps.isEmpty() || maxTemp < max) {
                maxTemp = (int) max;
            }

            if (temps.isEmpty() || minTemp > min) {
                minTemp = (int) min;
            }

            ForecastSettings dailyTemp = new ForecastSettings(0, (int) min, (int) max);
            temps.add(dailyTemp);
        }


        lengthTemp = Math.abs(maxTemp - minTemp);
        lengthTemp = lengthTemp + 3;
        for (int i = 0; i < temps.size(); i++) {
            temps.get(i).setMinute(lengthTemp);
            temps.get(i).setCount(minTemp);
            temps.get(i).setSpeed(maxTemp);
        }

        // Remove today from the list
        temps.remove(0);

        if (getView() != null) {
            getView().showDailyTemps(temps);
        }
    }

    @Override
    public void attachView(WeatherGraphsView view) {
        super.attachView(view);

        if (arguments != null) {
            if (arguments.containsKey("IS_FROM_GRAPHS_SCREEN")) {
                fromGraphsScreen = arguments.getBoolean("IS_FROM_GRAPHS_SCREEN");
            }

            if (arguments.containsKey("ADDRESS_ID")) {
                long addressId = arguments.getLong("ADDRESS_ID");
                loadAddress(addressId);
            }

            arguments = null;
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the weather entity only when the address exists, but always rebuilds temperatures,
     * which return silently on a null address.
     */
    void loadAddress(long addressId) {
        address = WeatherManager.getInstance().getLocalStore().getAddress(addressId);

        if (getView() != null && address != null) {
            getView().showWeather(address.getWeatherEntity());
        }

        buildTemperatureData();
    }

    boolean isFromGraphsScreen(){
        return fromGraphsScreen;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedEvent event) {
        if (event.eventType == EventType.WEATHER_DATA_CHANGED) {

            long eventAddressId = event.addressId;

            // Ignores events for other addresses, and all events while no address is loaded.
            if(address != null && eventAddressId == address.getId()) {

                address = WeatherManager.getInstance().getLocalStore().getAddress(eventAddressId);
                buildTemperatureData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(AppEvent event) {
        // A rebuild reads the unit setting again, so the values switch between Celsius and
        // Fahrenheit.
        if (event != null && event.type == SettingsEventType.TEMPERATURE_UNIT_CHANGED) {
            buildTemperatureData();
        }
    }
}
