/*
 * Fills a home-screen weather widget for a given widget id and hands the finished RemoteViews to
 * AppWidgetManager. The address saved for the widget decides the path: no address gives the
 * transparent layout from buildTransparentViews, an address without weather gives "--"
 * placeholders, and an address with a WeatherEntity gives full current conditions and today's
 * range. Stale or missing data starts startDataRefresh when the device is online, and the refresh
 * icon or its animation is then chosen. The layout comes from the subclass through getLayoutId,
 * and the views field is recreated at the start of each call.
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
import com.studio.weathersdk.models.weather.WeatherEntity;
import app.utils.DateTimeUtils;
import app.utils.Logger;
import app.utils.NetworkUtils;

import java.util.TimeZone;

/**
 * Concrete widgets extend this class and supply getLayoutId; the shared helpers it calls, such as
 * setBackgroundAlpha and bindClickHandlers, live in BaseWidgetProvider.
 */
public abstract class ForecastWidgetUpdater extends BaseWidgetProvider {

    /**
     * Holds the RemoteViews being filled during one update; a new instance replaces it each call,
     * and the null-address path replaces it again.
     */
    protected RemoteViews views;

    @Override
    public void updateWidget(final Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        try {
            // The stored address id for this widget is resolved first, because both the layout
            // path and every text below depend on the loaded address.
            Address address = WidgetPrefs.loadAddress(context, WidgetPrefs.getAddressId(context, appWidgetId), appWidgetId);
            views = new RemoteViews(context.getPackageName(), getLayoutId(context));
            // Applied before the null check; if the address is missing, these views are dropped in
            // favour of the transparent ones.
            setBackgroundAlpha(context, views, appWidgetId, WidgetSettings
                    .getOpacity(context));
            if (address == null) {
                views = buildTransparentViews(context, appWidgetId);
            } else {
                WeatherEntity weatherEntity = address.getWeatherEntity();
                boolean shouldTriggerNetwork = false;
                // The clock starts in the device's default zone and is later replaced with
                // location time when a WeatherEntity is present.
                views.setTextViewText(R.id.tv_widget_hour,
                        DateTimeUtils.format(System.currentTimeMillis(), "HH:mm")); // Set current time
                // Cleared for the 24-hour case, since the marker view is filled only when 12-hour
                // format is on.
                views.setTextViewText(R.id.tv_widget_hour_type, "");
                // check is
                // time24 or
                // not
                if (AppPreferences.is12HourFormat(context)) {
                    views.setTextViewText(R.id.tv_widget_hour,
                            DateTimeUtils.format(System.currentTimeMillis(), "hh:mm"));
                    views.setTextViewText(R.id.tv_widget_hour_type,
                            DateTimeUtils.format(System.currentTimeMillis(), "a"));
                }
                // The date is also written in the device zone first and rewritten with the
                // entity's time zone id when weather is available.
                views.setTextViewText(R.id.tv_widget_date,
                        DateFormatUtils.formatCurrentDateWithDay(context, TimeZone.getDefault().getID()));
                views.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());
                if (weatherEntity != null) {
                    // The same offset drives both the displayed clock and the hour used for the
                    // icon, keeping them consistent for distant locations.
                    int timeZoneOffset = getTimeZoneOffset(address, weatherEntity);
                    // Observation time arrives in seconds and is scaled to milliseconds before
                    // formatting; parseInt turns "07" into 7 for getIconResId.
                    int hour = Integer.parseInt(DateFormatUtils.formatAtOffset(
                            weatherEntity.getCurrently().getTime() * 1000L, timeZoneOffset, "HH"));
                    // The updated line is assembled in two stages: label and date now, then a time
                    // appended in the format matching the 12-hour setting.
                    StringBuilder updateTime = new StringBuilder();
                    updateTime.append(context.getString(R.string.lbl_updated)).append(" ");
                    updateTime.append(DateTimeUtils.format(weatherEntity.getUpdated(), "yyyy/MM/dd"))
                            .append(" ");
                    views.setTextViewText(R.id.tv_widget_hour,
                            DateFormatUtils.formatAtOffset(System.currentTimeMillis(), timeZoneOffset, "HH:mm"));
                    views.setTextViewText(R.id.tv_widget_hour_type, "");
                    views.setTextViewText(R.id.tv_widget_date,
                            DateFormatUtils.formatCurrentDateWithDay(context, weatherEntity.getTimezone()));
                    if (AppPreferences.is12HourFormat(context)) {
                        views.setTextViewText(
                                R.id.tv_widget_hour,
                                DateFormatUtils.formatAtOffset(System.currentTimeMillis(), timeZoneOffset,
                                        "hh:mm"));
                        views.setTextViewText(
                                R.id.tv_widget_hour_type,
                                DateFormatUtils.formatAtOffset(System.currentTimeMillis(), timeZoneOffset,
                                        "a"));
                        // 12-hour mode appends "hh:mm a", otherwise "HH:mm", so the updated time
                        // follows the same choice as the clock.
                        updateTime.append(DateTimeUtils.format(weatherEntity.getUpdated(), "hh:mm a"));
                    } else {
                        updateTime.append(DateTimeUtils.format(weatherEntity.getUpdated(), "HH:mm"));
                    }
                    views.setTextViewText(R.id.tv_updated_time, updateTime.toString());

                    views.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());
                    views.setTextViewText(
                            R.id.tv_widget_summary,
                            WeatherIconHelper.getLocalizedSummary(weatherEntity.getCurrently().getSummary(),
                                    context, true)); // Set summary of weather condition
                    views.setImageViewResource(
                            R.id.iv_widget_summary,
                            WeatherIconHelper.getIconResId(weatherEntity.getCurrently().getIcon(), hour));

                    // Each Celsius figure goes through fahrenheitToCelsius before rounding;
                    // today's max and min come from daily entry 0, which must exist.
                    if (!AppPreferences.isFahrenheit(context)) {
                        // Values are converted first and rounded once, so 38.4 gives 4.
                        views.setTextViewText(
                                R.id.tv_widget_temperature_max,
                                String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(weatherEntity
                                        .getDaily().getData().get(0).getTemperatureMax()))));
                        views.setTextViewText(
                                R.id.tv_widget_temperature_min,
                                String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(weatherEntity
                                        .getDaily().getData().get(0).getTemperatureMin()))));
                        views.setTextViewText(
                                R.id.tv_widget_temperature,
                                String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(weatherEntity
                                        .getCurrently().getTemperature()))));
                        views.setTextViewText(R.id.tv_widget_temp_unit, context.getString(R.string.temp_c));
                    } else {
                        // Fahrenheit values are shown as stored, rounded to the nearest whole
                        // degree.
                        views.setTextViewText(
                                R.id.tv_widget_temperature_max,
                                String.valueOf(Math.round(weatherEntity.getDaily().getData()
                                        .get(0).getTemperatureMax())));
                        views.setTextViewText(
                                R.id.tv_widget_temperature_min,
                                String.valueOf(Math.round(weatherEntity.getDaily().getData()
                                        .get(0).getTemperatureMin())));
                        views.setTextViewText(
                                R.id.tv_widget_temperature,
                                String.valueOf(Math.round(weatherEntity.getCurrently()
                                        .getTemperature())));
                        views.setTextViewText(R.id.tv_widget_temp_unit, context.getString(R.string.temp_f));
                    }

                    // The precipitation label is wrapped in parentheses before the percentage and
                    // the "%" sign are added.
                    StringBuilder chanceOfRain =
                            new StringBuilder("(").append(
                                    WeatherIconHelper.getPrecipTypeLabel(context, weatherEntity.getCurrently()
                                            .getPrecipType())).append(")");
                    try {
                        // This rounds rather than truncates, so 0.289 gives 28.9 and then 29.
                        chanceOfRain.append(" ").append(
                                Math.round(weatherEntity.getCurrently().getPrecipProbability() * 100.0));
                    } catch (NumberFormatException e) {
                        chanceOfRain.append(" 0");
                    }
                    chanceOfRain.append("%");
                    views.setTextViewText(R.id.tv_widget_chance_of_rain, chanceOfRain.toString());

                    views.setTextViewText(
                            R.id.tv_widget_wind,
                            WeatherUtils.formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed(),
                                    true));
                    // Humidity is stored as a fraction; 0.42 becomes 42, shown as "42%".
                    long percentHumidity = Math.round(weatherEntity.getCurrently().getHumidity() * 100.0);
                    views.setTextViewText(R.id.tv_widget_humidity, percentHumidity + "%");

                    views.setTextViewText(R.id.tv_widget_uv_index,
                            WeatherIconHelper.getUvIndexText(context, weatherEntity.getCurrently().getUvIndex()));
                    // The moon icon uses today's daily entry, the same entry index 0 as the max
                    // and min temperatures.
                    views.setImageViewResource(R.id.iv_widget_moon_phases, WeatherIconHelper
                            .getMoonPhaseIcon(weatherEntity.getDaily().getData().get(0).getMoonPhase()));
                    // Refresh data older than 15 minutes when online
                    if (System.currentTimeMillis() - weatherEntity.getUpdated() >= 900000L
                            && NetworkUtils.isNetworkAvailable(context)) {
                        startDataRefresh(context, address.getId(), appWidgetId);
                    }
                } else {
                    // Starts a refresh only if none is pending for this address, so repeated
                    // updates while data is missing do not stack requests.
                    if (!WidgetPrefs.isRefreshing(context, address.getId())
                            && NetworkUtils
                            .isNetworkAvailable(context)) {
                        startDataRefresh(context, address.getId(), appWidgetId);
                        shouldTriggerNetwork = true;
                    }

                    // The cloudy icon and dashes mark a saved address whose weather has not
                    // arrived; several values are blanked rather than dashed.
                    views.setImageViewResource(R.id.iv_widget_summary, R.drawable.cloudy_color);

                    // Overrides the real address name written before the weather check.
                    views.setTextViewText(R.id.tv_widget_address_name, "--");
                    views.setTextViewText(R.id.tv_updated_time, "--");
                    views.setTextViewText(R.id.tv_widget_summary, "--");
                    views.setTextViewText(R.id.tv_widget_temperature, "");
                    views.setTextViewText(R.id.tv_widget_temp_unit, "");
                    views.setTextViewText(R.id.tv_widget_chance_of_rain, "");
                    views.setTextViewText(R.id.tv_widget_humidity, "");
                    views.setTextViewText(R.id.tv_widget_wind, "--");
                    views.setTextViewText(R.id.tv_widget_uv_index, "--");
                }

                // set Visible of next and previous button
                if (addressCount <= 1) {
                    views.setViewVisibility(R.id.iv_next_widget, View.GONE);
                    views.setViewVisibility(R.id.iv_previous_widget, View.GONE);
                } else {
                    views.setViewVisibility(R.id.iv_next_widget, View.VISIBLE);
                    views.setViewVisibility(R.id.iv_previous_widget, View.VISIBLE);
                }
                // Show the refresh animation while a refresh is running
                if (WidgetPrefs.isRefreshing(context, appWidgetId, address.getId())) {
                    views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                    views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.iv_refresh_widget, View.VISIBLE);
                    views.setViewVisibility(R.id.iv_refresh_widget_animation, View.GONE);
                }
                // A refresh launched in this same call always shows the animation, overriding the
                // branch above, so this block has to stay after it.
                if (shouldTriggerNetwork) {
                    views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                    views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
                }

                // Bind button click handlers
                bindClickHandlers(context, views, appWidgetId, address);
            }
            // Sends the final views for this widget id, whether transparent, placeholder or full.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            // Exceptions from parsing, list access or null data end the update here; they are
            // logged, and nothing is sent to the widget host.
            Logger.logException(e);
        }
    }

}
