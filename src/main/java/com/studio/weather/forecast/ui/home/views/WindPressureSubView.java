/*
 * Fills a WindView with the current wind speed, wind direction and pressure of an Address,
 * converted to the user's preferred units. setDataForViews stores the address and pushes formatted
 * values to the widget. The EventBus subscriber replays setDataForViews with the stored address
 * when the wind-speed or pressure unit setting changes. The view registers with EventBus in the
 * constructor and unregisters in onDestroyView, and it stops the widget's animation on pause and
 * restarts it on resume.
 */
package com.studio.weather.forecast.ui.home.views;

import android.content.Context;

import butterknife.BindView;

import com.github.ahmadnemati.wind.WindView;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.mvp.view.BaseMvpView;
import com.studio.weather.forecast.data.events.AppEvent;
import com.studio.weather.forecast.data.events.SettingsEventType;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.model.PressureUnit;
import com.studio.weather.forecast.model.WindSpeedUnit;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WindPressureSubView extends BaseMvpView {

    @BindView(R.id.wind_view)
    WindView windView;

    /**
     * Starts at 1 and is overwritten with the rounded, unit-converted speed on each successful
     * setDataForViews.
     */
    private int windSpeed;
    private WeatherEntity weather;
    /**
     * Stays null until setDataForViews gets an address with a weather entity; until then a
     * settings event replays with null and returns at once.
     */
    private Address address;
    private Context context;

    public WindPressureSubView(Context context) {
        super(context);
        this.windSpeed = 1;
        this.context = getContext();
        // Registration happens at construction, so settings events can arrive before any data has
        // been set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        windView.stop();
    }

    @Override
    public void onResumeView() {
        // Restarts the animation that onPauseView stopped.
        windView.start();
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the widget can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(AppEvent appEvent) {
        if (appEvent == null) {
            return;
        }
        // Only these two unit changes trigger a redraw; every other settings event type is
        // ignored.
        if (appEvent.type == SettingsEventType.WIND_SPEED_UNIT_CHANGED ||
                appEvent.type == SettingsEventType.PRESSURE_FORMAT_CHANGED ) {
            setDataForViews(address);
        }
    }

    public void setDataForViews(Address address) {
        if (address == null
                || address.getWeatherEntity() == null)
            return;
        // Any exception during formatting is logged, and the rest of the widget update is skipped,
        // so the values already on screen stay.
        try {
            this.address = address;
            weather = address.getWeatherEntity();
            if (weather.getCurrently() == null) {
                return;
            }
            // Every unit is rounded, for example 5.6 mph gives 6 and 12.9 km/h gives 13.
            windSpeed = (int) Math.round(weather.getCurrently().getWindSpeed());
            // The source speed is in mph. mph is the fallback for any preference other than Kmh or
            // Ms, and those two branches convert from mph before rounding.
            String windSpeedUnit = " " + context.getString(R.string.unit_mph);
            if (AppPreferences.getWindSpeedUnit(context).equals(WindSpeedUnit.Kmh.toString())) {
                windSpeedUnit = " " + context.getString(R.string.unit_km_per_h);
                windSpeed = (int) Math.round(WeatherUtils.mphToKmh(weather.getCurrently().getWindSpeed()));
            } else if (AppPreferences.getWindSpeedUnit(context).equals(WindSpeedUnit.Ms.toString())) {
                windSpeedUnit = " " + context.getString(R.string.unit_met_per_s);
                windSpeed = (int) Math.round(WeatherUtils.mphToMs(weather.getCurrently().getWindSpeed()));
            }

            windView.setWindText(context.getString(R.string.lbl_wind));
            windView.setBarometerText(context.getString(R.string.lbl_pressure));
            windView.setWindDirectionText(String.format(" - %s", WeatherIconHelper.getWindDirection(weather.getCurrently().getWindBearing(), getContext())));

            // The source pressure is in hPa. mBar and hPa show it rounded as it is, while mmHg and
            // inHg convert it first. A unit string that matches none of these leaves the pressure
            // value unchanged.
            if (AppPreferences.getPressureUnit(context).equals(PressureUnit.mBar.toString())
                    || AppPreferences.getPressureUnit(context).equals(PressureUnit.hPa.toString())) {
                windView.setPressure(Math.round(weather.getCurrently().getPressure()));
            } else if (AppPreferences.getPressureUnit(context).equals(PressureUnit.mmHg.toString())) {
                windView.setPressure(Math.round(WeatherUtils.hpaToMmHg(weather.getCurrently().getPressure())));
            }else if (AppPreferences.getPressureUnit(context).equals(PressureUnit.inHg.toString())) {
                windView.setPressure(Math.round(WeatherUtils.hpaToInHg(weather.getCurrently().getPressure())));
            }
            // The label is the stored preference string itself, with a leading space.
            windView.setPressureUnit(String.format(" %s", AppPreferences.getPressureUnit(context)));

            windView.setWindSpeed(windSpeed);
            windView.setWindSpeedUnit(windSpeedUnit);
            // The trend is set to UP on every call; no earlier reading is compared.
            windView.setTrendType(com.github.ahmadnemati.wind.enums.TrendType.UP);
            // Starting here, as well as in onResumeView, makes the first data load animate without
            // waiting for a resume.
            windView.start();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.subview_weather_wind_pressure;
    }

}
