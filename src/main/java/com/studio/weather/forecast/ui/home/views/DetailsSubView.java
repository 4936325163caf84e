/*
 * Renders a current-conditions panel for one Address: setDataForViews reads the address's
 * WeatherEntity and fills the bound text and image views, converting temperatures and choosing
 * time patterns from AppPreferences on every call. The address is cached so that
 * onMessageEventSettings, delivered on the main thread, can redraw the same data when a
 * temperature-unit, time-format, date-format or wind-speed-unit event arrives. The view registers
 * with the default EventBus when it is built and unregisters in onDestroyView, so those two calls
 * must stay paired. The companion binding class fills the annotated fields and nulls them again on
 * unbind.
 */
package com.studio.weather.forecast.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.BuildFlags;
import com.studio.weather.forecast.data.events.AppEvent;
import com.studio.weather.forecast.data.events.SettingsEventType;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.mvp.view.BaseMvpView;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.LanguageUtil;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.format.DateFormatPatterns;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.utils.Logger;

public class DetailsSubView extends BaseMvpView {

    @BindView(R.id.tv_sunrise)
    AutofitTextView tvSunrise;
    @BindView(R.id.tv_sunset)
    AutofitTextView tvSunset;
    @BindView(R.id.tv_humidity)
    TextView tvHumidity;
    @BindView(R.id.tv_cloud_cover)
    TextView tvCloudCover;
    @BindView(R.id.tv_chance_of_rain)
    TextView tvChanceOfRain;
    @BindView(R.id.tv_dew_point)
    TextView tvDewPoint;
    @BindView(R.id.tv_ozone)
    TextView tvOzone;
    @BindView(R.id.tv_uv_index)
    TextView tvUvIndex;

    @BindView(R.id.tv_date)
    AutofitTextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_unit)
    AutofitTextView tvTimeUnit;

    @BindView(R.id.iv_summary)
    ImageView ivSummary;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_degrees)
    TextView tvDegrees;
    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R.id.iv_temp_high)
    ImageView ivTempHigh;
    @BindView(R.id.tv_temperature_max)
    TextView tvTemperatureMax;
    @BindView(R.id.iv_temp_min)
    ImageView ivTempMin;
    @BindView(R.id.tv_temperature_min)
    TextView tvTemperatureMin;

    @BindView(R.id.ll_daily_summary)
    LinearLayout llDailySummary;
    @BindView(R.id.tv_daily_summary)
    TextView tvDailySummary;

    @BindView(R.id.tv_wind_speed)
    TextView tvWindSpeed;
    @BindView(R.id.tv_wind_direction)
    TextView tvWindDirection;

    /**
     * Last address accepted by setDataForViews; settings events redraw from it, and while it is
     * still null they do nothing because setDataForViews returns at once.
     */
    private Address address;
    /**
     * Used for preference lookups, string resources and image loading throughout the panel.
     */
    private Context context;

    public DetailsSubView(Context context) {
        super(context);
        this.context = context;
        // Registration happens before any data is set, so settings events can arrive before the
        // first setDataForViews; that case is harmless because address is still null.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the summary block only when both texts are present; otherwise its visibility is left
     * as the layout had it. The daily text goes through formatTemperatures and is placed on a
     * second line under the hourly text.
     */
    private void showDailySummary(String hourlySummary, String dailySummary) {
        if (hourlySummary != null && dailySummary != null) {
            llDailySummary.setVisibility(View.VISIBLE);
            tvDailySummary.setText(String.format("%s\n%s", hourlySummary, formatTemperatures(dailySummary)));
        }
    }

    /**
     * Rewrites Fahrenheit figures inside a space-separated sentence when the app is set to
     * Celsius; in Fahrenheit mode the text is returned unchanged. Each word ending in F has its
     * last two characters cut off, the rest parsed as an integer and converted, and every word is
     * rejoined with single spaces. If any word fails to parse, the exception is logged and the
     * whole original text is returned, not a half-converted one.
     */
    private String formatTemperatures(String data) {
        try {
            if (!AppPreferences.isFahrenheit(context)) {
                StringBuilder result = new StringBuilder();
                for (String s : data.split(" ")) {
                    if (s.endsWith("F")) {
                        int number = Integer.parseInt(s.substring(0, s.length() - 2));
                        String newValue = (int) WeatherUtils.fahrenheitToCelsius(number) + "\u1d52C";
                        result.append(" ").append(newValue);
                    } else {
                        result.append(" ").append(s);
                    }
                }

                // Each word was appended with a leading space, so trim drops the one before the
                // first word.
                return result.toString().trim();
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return data;
    }

    @Override
    public int getLayout() {
        return R.layout.subview_weather_details;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the constructor's registration; without it the bus would keep this view and keep
        // delivering events to it after teardown.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(AppEvent event) {
        // Only the four settings that change what this panel prints trigger a full redraw; every
        // other event type is ignored.
        if (event != null) {
            SettingsEventType type = event.type;
            if (type == SettingsEventType.TEMPERATURE_UNIT_CHANGED
                    || type == SettingsEventType.TIME_FORMAT_CHANGED
                    || type == SettingsEventType.DATE_FORMAT_CHANGED || type == SettingsEventType.WIND_SPEED_UNIT_CHANGED) {
                setDataForViews(address);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public void setDataForViews(Address address) {
        // tvTimeUnit becomes null when the binding is unbound, so this guard stops writes into a
        // torn-down view; the address is cached only after passing it.
        if (address == null || tvTimeUnit == null) return;
        this.address = address;
        WeatherEntity weatherEntity = address.getWeatherEntity();
        String timeFormat;
        // The clock shows the location's local time: in 12-hour mode the "a" pattern puts the
        // AM/PM marker into its own view and the main clock uses hh:mm, while in 24-hour mode the
        // marker view is hidden.
        if (AppPreferences.is12HourFormat(context)) {
            tvTimeUnit.setText(DateFormatUtils.formatCurrentAtOffset(WeatherIconHelper.getTimezoneOffset(weatherEntity), "a"));
            tvTimeUnit.setVisibility(View.VISIBLE);
            timeFormat = "hh:mm";
        } else {
            tvTimeUnit.setVisibility(View.GONE);
            timeFormat = "HH:mm";
        }

        if (AppPreferences.isFahrenheit(context)) {
            tvTemperatureUnit.setText("F");
        } else {
            tvTemperatureUnit.setText("C");
        }
        tvTime.setText(DateFormatUtils.formatCurrentAtOffset(WeatherIconHelper.getTimezoneOffset(weatherEntity), timeFormat));

        // Without current or daily data the clock is still updated, the date falls back to the
        // device's default time zone and the temperature shows "--"; all other fields keep
        // whatever they showed before.
        if (weatherEntity == null || weatherEntity.getCurrently() == null || weatherEntity.getDaily() == null) {
            tvDate.setText(DateFormatUtils.formatCurrentDateWithDay(context, TimeZone.getDefault().getID()));
            tvTemperature.setText("--");

            return;

        }

        // Any exception from here on, such as an empty daily list or a missing hourly block, is
        // logged and leaves the views not yet reached with their previous text.
        try {
            Currently currently = weatherEntity.getCurrently();
            // The first daily entry supplies today's minimum, maximum, sunrise and sunset.
            DataDay elementDay = weatherEntity.getDaily().getData().get(0);
            StringBuilder dewPoint = new StringBuilder();
            tvDate.setText(DateFormatUtils.formatCurrentDateWithDay(context, weatherEntity.getTimezone()));
            tvSummary.setText(WeatherIconHelper.getLocalizedSummary(currently.getSummary(), context, true));
            WeatherUtils.loadImageWithPlaceholder(context, WeatherIconHelper.getIconResId(currently.getIcon(),
                    WeatherIconHelper.getLocalHour(weatherEntity)), R.drawable.ic_cloudy, ivSummary);
            dewPoint.append(context.getString(R.string.lbl_dew_point)).append(" ");
            // In Fahrenheit the raw values are rounded, so 71.6 shows as 72; in Celsius the value
            // returned by fahrenheitToCelsius is printed directly, and only the dew point is
            // passed through Math.round.
            if (AppPreferences.isFahrenheit(context)) {
                tvTemperature.setText(String.valueOf(Math.round(currently.getTemperature())));
                tvTemperatureMin.setText(String.valueOf(Math.round(elementDay.getTemperatureMin())));
                tvTemperatureMax.setText(String.valueOf(Math.round(elementDay.getTemperatureMax())));
                dewPoint.append(Math.round(currently.getDewPoint()));

            } else {
                tvTemperature.setText(String.valueOf(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
                tvTemperatureMin.setText(String.valueOf(WeatherUtils.fahrenheitToCelsius(elementDay.getTemperatureMin())));
                tvTemperatureMax.setText(String.valueOf(WeatherUtils.fahrenheitToCelsius(elementDay.getTemperatureMax())));
                dewPoint.append(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getDewPoint())));
            }

            if (AppPreferences.is12HourFormat(context)) {
                // Stored sunrise and sunset times are scaled by 1000, treating them as seconds, so
                // 1,600,000,000 becomes 1,600,000,000,000 before formatting at the location's
                // offset.
                tvSunset.setText(DateFormatUtils.formatAtOffset(elementDay.getSunsetTime() * 1000L, WeatherIconHelper.getTimezoneOffset(weatherEntity), "hh:mm a"));
                tvSunrise.setText(DateFormatUtils.formatAtOffset(elementDay.getSunriseTime() * 1000L, WeatherIconHelper.getTimezoneOffset(weatherEntity), "hh:mm a"));
            } else {
                tvSunset.setText(DateFormatUtils.formatAtOffset(elementDay.getSunsetTime() * 1000L, WeatherIconHelper.getTimezoneOffset(weatherEntity), "HH:mm"));
                tvSunrise.setText(DateFormatUtils.formatAtOffset(elementDay.getSunriseTime() * 1000L, WeatherIconHelper.getTimezoneOffset(weatherEntity), "HH:mm"));
            }
            tvDewPoint.setText(dewPoint.append(context.getString(R.string.unit_temperature)).toString());

            // Humidity is a fraction scaled to a rounded percentage: 0.634 becomes 63.4 and prints
            // as "63%".
            tvHumidity.setText(String.format("%s %d%%", context.getString(R.string.lbl_humidity),
                    Math.round(currently.getHumidity() * 100.0)));

            tvOzone.setText(String.format("%s %s %s", context.getString(R.string.lbl_ozone), currently.getOzone(),
                    context.getString(R.string.unit_dobson)));

            tvUvIndex.setText(String.format("%s %s", context.getString(R.string.lbl_uv_index),
                    WeatherIconHelper.getUvIndexText(getContext(), weatherEntity.getCurrently().getUvIndex())));

            StringBuilder cloudData = new StringBuilder();
            cloudData.append(context.getString(R.string.lbl_cloud_cover)).append(" ");

            try {
                // Cloud cover is scaled and truncated rather than rounded, so 0.456 gives 45; if
                // reading it throws, "0" is printed instead.
                int cloudCover = (int) (currently.getCloudCover() * 100.0F);
                cloudData.append(cloudCover);
            } catch (Exception e) {
                e.printStackTrace();
                cloudData.append("0");
            }
            cloudData.append("%");
            tvCloudCover.setText(cloudData.toString());

            StringBuilder chanceOfRainData = new StringBuilder();
            chanceOfRainData.append(context.getString(R.string.lbl_rain_probability))
                    .append(" ")
                    .append("(")
                    .append(WeatherIconHelper.getPrecipTypeLabel(getContext(), currently.getPrecipType()))
                    .append(")");
            try {
                // Precipitation probability is truncated the same way, so 0.75 gives 75; only a
                // NumberFormatException falls back to " 0".
                int chanceOfRain = (int) (currently.getPrecipProbability() * 100.0);
                chanceOfRainData.append(" ").append(chanceOfRain);
            } catch (NumberFormatException e) {
                chanceOfRainData.append(" 0");
            }
            chanceOfRainData.append("%");
            tvChanceOfRain.setText(chanceOfRainData.toString());

            String textSpeed = context.getString(R.string.lbl_wind_speed);
            String windSpeed = WeatherUtils.formatWindSpeed(context, currently.getWindSpeed(), true);
            tvWindSpeed.setText(textSpeed + ": " + windSpeed);

            String textDirection = context.getString(R.string.lbl_wind_direction);
            String windDirection = WeatherIconHelper.getWindDirection(currently.getWindBearing(), context);
            tvWindDirection.setText(textDirection + ": " + windDirection);

            List<String> supportedLanguages = Arrays.asList(DateFormatPatterns.SUPPORTED_LANGUAGES);

            // The summary block is filled only when BuildFlags.LOG_ENABLED is set and the current
            // app language appears in DateFormatPatterns.SUPPORTED_LANGUAGES.
            if (BuildFlags.LOG_ENABLED
                    && supportedLanguages.contains(LanguageUtil.getLanguage(context))) {
                showDailySummary(weatherEntity.getHourly().getSummary(), weatherEntity.getDaily().getSummary());
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }


}
