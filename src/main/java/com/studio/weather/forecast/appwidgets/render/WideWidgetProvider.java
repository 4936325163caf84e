/*
 * Renders a wider weather widget into a RemoteViews and pushes it to the AppWidgetManager. Besides
 * the clock, date, conditions and temperatures, it also shows wind speed, UV index and today's
 * sunrise and sunset. updateWidget loads the address bound to the widget id and fills the rows
 * from its cached WeatherEntity. It starts a refresh through startDataRefresh when weather is
 * missing or older than 15 minutes. Layout id, empty-state views, click binding and addressCount
 * are inherited from BaseWidgetProvider. The views field holds the layout while each step writes
 * into it.
 */
package com.studio.weather.forecast.appwidgets.render;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.TimeZone;

import app.utils.DateTimeUtils;
import app.utils.Logger;
import app.utils.NetworkUtils;

/**
 * Declared abstract, so concrete subclasses share this binding routine and supply their layout
 * through the inherited getLayoutId.
 */
public abstract class WideWidgetProvider extends BaseWidgetProvider {

    /**
     * The views from the latest updateWidget call. It is replaced on every call, so one provider
     * updating several widget ids keeps only the last one built.
     */
    protected RemoteViews views;

    /**
     * Builds and pushes one widget's views, in a fixed order. Device-time defaults come first,
     * then weather-based values overwrite them, then the arrow and spinner visibility are set,
     * then click handlers are bound, and the push comes last.
     */
    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            // The stored address id for the widget is looked up, then the address. A null address
            // selects the empty layout.
            Address address = WidgetPrefs.loadAddress(context, WidgetPrefs.getAddressId(context, widgetId), widgetId);

            // A new RemoteViews per call means no value from an earlier render survives, so each
            // shown field is set again below.
            this.views = new RemoteViews(context.getPackageName(), getLayoutId(context));

            if (address == null) {
                // The empty views replace the fresh layout. This skips every weather row and the
                // click binding, and the empty state is pushed directly.
                this.views = buildEmptyViews(context, widgetId);

            } else {
                WeatherEntity weather = address.getWeatherEntity();

                // Device-time fallback, left in place only when weather is null. The weather
                // branch redraws the clock at the location's offset.
                this.views.setTextViewText(R.id.tv_widget_hour, DateTimeUtils.format(System.currentTimeMillis(), "HH:mm"));
                this.views.setTextViewText(R.id.tv_widget_hour_type, "");

                if (AppPreferences.is12HourFormat(context)) {
                    this.views.setTextViewText(R.id.tv_widget_hour, DateTimeUtils.format(System.currentTimeMillis(), "hh:mm"));
                    this.views.setTextViewText(R.id.tv_widget_hour_type, DateTimeUtils.format(System.currentTimeMillis(), "a"));
                }
                this.views.setTextViewText(R.id.tv_updated_time, "");
                // The device's default zone gives the date until the weather branch replaces it
                // with the location's timezone.
                this.views.setTextViewText(R.id.tv_widget_date, DateFormatUtils.formatCurrentDateWithDay(context, TimeZone.getDefault().getID()));
                this.views.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());
                this.views.setImageViewResource(R.id.iv_background_widget, R.drawable.bg_dark_widget);

                // Becomes true only when this call starts a refresh for an address without cached
                // weather. It forces the spinner visible below.
                boolean needRefresh = false;

                if (weather != null) {
                    int offsetMillis;
                    try {
                        // The offset is in hours, scaled to ms. For example, 5.5 gives 19,800,000,
                        // and −4 gives −14,400,000.
                        offsetMillis = (int) (weather.getOffset() * 60 * 60 * 1000);

                    } catch (Exception e) {

                        Logger.logException(e);

                        // A failing offset read falls back to a zero offset, so the rest of the
                        // widget still renders.
                        offsetMillis = 0;
                    }

                    // The current-conditions time is in seconds, so it is multiplied by 1000 and
                    // formatted as the local hour 0–23. A 06:45 reading gives 6, which picks the
                    // icon and background.
                    int hour = Integer.parseInt(DateFormatUtils.formatAtOffset(weather.getCurrently().getTime() * 1000L, offsetMillis, "HH"));

                    StringBuilder sbLastUpdate = new StringBuilder();

                    sbLastUpdate.append(context.getString(R.string.lbl_updated));
                    sbLastUpdate.append(" ");
                    // The update stamp comes from DateTimeUtils.format, not from the location offset.
                    // Its time part follows the 12/24-hour setting below.
                    sbLastUpdate.append(DateTimeUtils.format(weather.getUpdated(), "yyyy/MM/dd"));
                    sbLastUpdate.append(" ");

                    // The clock now shows the location's current time, as now plus offsetMillis,
                    // with an AM/PM label only in 12-hour mode.
                    this.views.setTextViewText(R.id.tv_widget_hour, DateFormatUtils.formatAtOffset(System.currentTimeMillis(), offsetMillis, "HH:mm"));
                    this.views.setTextViewText(R.id.tv_widget_hour_type, "");
                    this.views.setTextViewText(R.id.tv_widget_date, DateFormatUtils.formatCurrentDateWithDay(context, weather.getTimezone()));

                    if (AppPreferences.is12HourFormat(context)) {
                        this.views.setTextViewText(R.id.tv_widget_hour, DateFormatUtils.formatAtOffset(System.currentTimeMillis(), offsetMillis, "hh:mm"));
                        this.views.setTextViewText(R.id.tv_widget_hour_type, DateFormatUtils.formatAtOffset(System.currentTimeMillis(), offsetMillis, "a"));

                        sbLastUpdate.append(DateTimeUtils.format(weather.getUpdated(), "hh:mm a"));

                    } else sbLastUpdate.append(DateTimeUtils.format(weather.getUpdated(), "HH:mm"));

                    this.views.setTextViewText(R.id.tv_updated_time, sbLastUpdate.toString());

                    this.views.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());
                    // The summary, icon and background all derive from the current icon code, and
                    // the icon and background also depend on the hour above.
                    this.views.setTextViewText(R.id.tv_widget_summary, WeatherIconHelper.getLocalizedSummary(weather.getCurrently().getSummary(), context, true));
                    this.views.setImageViewResource(R.id.iv_widget_summary, WeatherIconHelper.getIconResId(weather.getCurrently().getIcon(), hour));
                    this.views.setImageViewResource(R.id.iv_background_widget, WeatherIconHelper.getBackgroundResource(weather.getCurrently().getIcon(), hour));

                    if (!AppPreferences.isFahrenheit(context)) {
                        // Source temperatures are treated as Fahrenheit. They are converted first
                        // and rounded once after it. Max and min come
                        // from the first daily entry, and an empty daily list throws into the
                        // outer catch.
                        this.views.setTextViewText(R.id.tv_widget_temperature_max, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(weather.getDaily().getData().get(0).getTemperatureMax()))));
                        this.views.setTextViewText(R.id.tv_widget_temperature_min, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(weather.getDaily().getData().get(0).getTemperatureMin()))));
                        this.views.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(weather.getCurrently().getTemperature()))));

                        this.views.setTextViewText(R.id.tv_widget_temp_unit, context.getString(R.string.temp_c));

                    } else {
                        this.views.setTextViewText(R.id.tv_widget_temperature_max, String.valueOf(Math.round(weather.getDaily().getData().get(0).getTemperatureMax())));
                        this.views.setTextViewText(R.id.tv_widget_temperature_min, String.valueOf(Math.round(weather.getDaily().getData().get(0).getTemperatureMin())));
                        this.views.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(weather.getCurrently().getTemperature())));

                        this.views.setTextViewText(R.id.tv_widget_temp_unit, context.getString(R.string.temp_f));
                    }

                    // Unlike the grid layout, no rain-probability label is prepended, so the text
                    // reads like "(<type label>) 46%".
                    StringBuilder percipitationBuilder = new StringBuilder();

                    percipitationBuilder.append("(");
                    percipitationBuilder.append(WeatherIconHelper.getPrecipTypeLabel(context, weather.getCurrently().getPrecipType()));
                    percipitationBuilder.append(")");

                    try {
                        percipitationBuilder.append(" ");
                        // The probability is a fraction rounded to a percent: 0.456 shows as 46.
                        percipitationBuilder.append(Math.round(weather.getCurrently().getPrecipProbability() * 100D));

                    } catch (NumberFormatException e) {
                        percipitationBuilder.append(" 0");
                    }

                    percipitationBuilder.append("%");

                    this.views.setTextViewText(R.id.tv_widget_chance_of_rain, percipitationBuilder.toString());

                    // Wind speed text and unit come entirely from WeatherUtils.formatWindSpeed for
                    // the current wind value.
                    this.views.setTextViewText(R.id.tv_widget_wind, WeatherUtils.formatWindSpeed(context, weather.getCurrently().getWindSpeed(), true));

                    // Humidity is rounded too and shown without a label: 0.456
                    // shows as "46%".
                    long humidity = Math.round(weather.getCurrently().getHumidity() * 100D);
                    // Humidity is shown as a bare percentage, unlike the grid layout's labelled
                    // form.
                    this.views.setTextViewText(R.id.tv_widget_humidity, String.valueOf(humidity) + "%");

                    // The UV row's text comes from WeatherIconHelper for the current UV index.
                    this.views.setTextViewText(R.id.tv_widget_uv_index, WeatherIconHelper.getUvIndexText(context, weather.getCurrently().getUvIndex()));

                    // This guard covers only the sunrise and sunset rows. When it fails, those two
                    // rows keep whatever the layout defines, since this RemoteViews was created
                    // fresh.
                    if (weather.getDaily() != null && !WeatherUtils.isListEmpty(weather.getDaily().getData()) && weather.getDaily().getData().get(0) != null) {
                        // Today is taken as the first daily entry, the same entry the max and min
                        // temperatures use.
                        DataDay todayWeather = weather.getDaily().getData().get(0);

                        if (AppPreferences.is12HourFormat(context)) {

                            // Sunrise and sunset are in seconds and are placed with
                            // WeatherIconHelper.getTimezoneOffset, not the offsetMillis computed
                            // above. The pattern follows the 12/24-hour setting.
                            this.views.setTextViewText(R.id.tv_widget_sunset, DateFormatUtils.formatAtOffset(todayWeather.getSunsetTime() * 1000L, WeatherIconHelper.getTimezoneOffset(weather), "hh:mm a"));
                            // Worked value: a sunrise of 1,700,000,000 s becomes 1,700,000,000,000
                            // ms before the timezone offset is applied.
                            this.views.setTextViewText(R.id.tv_widget_sunrise, DateFormatUtils.formatAtOffset(todayWeather.getSunriseTime() * 1000L, WeatherIconHelper.getTimezoneOffset(weather), "hh:mm a"));

                        } else {
                            // In 24-hour mode, no AM/PM marker is added to the sun times.
                            this.views.setTextViewText(R.id.tv_widget_sunset, DateFormatUtils.formatAtOffset(todayWeather.getSunsetTime() * 1000L, WeatherIconHelper.getTimezoneOffset(weather), "HH:mm"));
                            this.views.setTextViewText(R.id.tv_widget_sunrise, DateFormatUtils.formatAtOffset(todayWeather.getSunriseTime() * 1000L, WeatherIconHelper.getTimezoneOffset(weather), "HH:mm"));
                        }
                    }

                    // Update new data if too long from lastUpdate
                    if ((System.currentTimeMillis() - weather.getUpdated() >= 15 * 60 * 1000) && NetworkUtils.isNetworkAvailable(context)) {
                        // A refresh starts once 900,000 ms (15 minutes) have passed since
                        // getUpdated(). This path never sets needRefresh, so the spinner depends
                        // only on isRefreshing.
                        startDataRefresh(context, address.getId(), widgetId);
                    }

                } else {
                    // Without cached weather, a refresh starts only when none is already running
                    // for this address and the network is available.
                    if (!WidgetPrefs.isRefreshing(context, address.getId())) {
                        // The network check comes after the in-progress check, so an offline
                        // device starts nothing and the spinner stays off unless a refresh is
                        // already recorded.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            startDataRefresh(context, address.getId(), widgetId);
                            needRefresh = true;
                        }
                    }

                    // With no weather, the address name set earlier is replaced by "--", and the
                    // other rows are blanked or given placeholders.
                    this.views.setTextViewText(R.id.tv_widget_address_name, "--");
                    this.views.setTextViewText(R.id.tv_updated_time, "--");
                    this.views.setTextViewText(R.id.tv_widget_summary, "--");
                    this.views.setImageViewResource(R.id.iv_widget_summary, R.drawable.ic_cloudy);
                    this.views.setImageViewResource(R.id.iv_background_widget, R.drawable.bg_dark_widget);

                    this.views.setTextViewText(R.id.tv_widget_temperature, "");
                    this.views.setTextViewText(R.id.tv_widget_temp_unit, "");
                    this.views.setTextViewText(R.id.tv_widget_chance_of_rain, "");
                    // The wide-only rows are cleared here as well: wind, UV, sunrise and sunset.
                    this.views.setTextViewText(R.id.tv_widget_wind, "");
                    this.views.setTextViewText(R.id.tv_widget_humidity, "");

                    this.views.setTextViewText(R.id.tv_widget_uv_index, "");
                    this.views.setTextViewText(R.id.tv_widget_sunset, "");
                    this.views.setTextViewText(R.id.tv_widget_sunrise, "");


                }

                // The next and previous arrows appear only when addressCount is at least 2; 0 or 1
                // hides both.
                if (addressCount <= 1) {
                    this.views.setViewVisibility(R.id.iv_next_widget, View.GONE);
                    this.views.setViewVisibility(R.id.iv_previous_widget, View.GONE);
                } else {
                    this.views.setViewVisibility(R.id.iv_next_widget, View.VISIBLE);
                    this.views.setViewVisibility(R.id.iv_previous_widget, View.VISIBLE);
                }

                // This check takes the widget id as well as the address, unlike the address-only
                // check that gated the refresh. It picks the static or animated refresh icon.
                if (WidgetPrefs.isRefreshing(context, widgetId, address.getId())) {
                    this.views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                    this.views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);

                } else {
                    this.views.setViewVisibility(R.id.iv_refresh_widget, View.VISIBLE);
                    this.views.setViewVisibility(R.id.iv_refresh_widget_animation, View.GONE);
                }

                // A refresh started in this call turns the spinner on, whatever isRefreshing
                // reported above.
                if (needRefresh) {

                    this.views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                    this.views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
                }

                // Only a bound address reaches this binding; the empty-state views are pushed
                // without it.
                bindClickHandlers(context, this.views, widgetId, address);
            }

            // Sends the built views. An exception earlier in the try skips this, so the widget
            // keeps its previous content.
            appWidgetManager.updateAppWidget(widgetId, this.views);
        } catch (Exception ignored) {
            // Failures are only logged, for example a null current-conditions block or an empty
            // daily list hit by the temperature rows.
            Logger.logException(ignored);
        }
    }
}
