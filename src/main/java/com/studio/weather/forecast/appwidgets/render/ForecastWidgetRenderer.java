/*
 * Builds the weather widget for one widget id into RemoteViews and pushes it through
 * AppWidgetManager. updateWidget looks up the address stored for that widget and inflates the
 * layout that the subclass picks through getLayoutId. It then fills the clock, date, temperatures,
 * precipitation, wind, humidity, UV and moon phase from the address's cached WeatherEntity. It
 * calls startDataRefresh when the data is 15 minutes old or more, or missing, and the network is
 * up. With no address it falls back to buildTransparentViews, and with an address but no weather
 * it shows placeholders. The views field holds the layout under construction and is replaced at
 * the start of each call.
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
 * Abstract because the layout id comes from getLayoutId, which this class calls but does not
 * define; addressCount, getTimeZoneOffset and the click binding also come from BaseWidgetProvider.
 */
public abstract class ForecastWidgetRenderer extends BaseWidgetProvider {

    /**
     * Rebuilt on every updateWidget call, so nothing set here survives from an earlier update; the
     * no-address path swaps in a different RemoteViews object entirely.
     */
    protected RemoteViews views;

    @Override
    public void updateWidget(final Context context,
                             AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            // The widget id maps to a saved address id, and the address is loaded with it; a null
            // result selects the transparent layout below.
            Address address = WidgetPrefs.loadAddress(context, WidgetPrefs.getAddressId(context, appWidgetId), appWidgetId);
            views = new RemoteViews(context.getPackageName(), getLayoutId(context));

            // Opacity is applied to the freshly inflated views, so on the null-address path this
            // work is discarded when views is reassigned.
            setBackgroundAlpha(context, views, appWidgetId, WidgetSettings
                    .getOpacity(context));

            if (address == null) {
                views = buildTransparentViews(context, appWidgetId);
            } else {
                WeatherEntity weatherEntity = address.getWeatherEntity();

                boolean shouldTriggerNetwork = false;
                // Device-zone clock as a fallback; when weather data exists, it is overwritten
                // below with the location's own time.
                views.setTextViewText(R.id.tv_widget_hour,
                        DateTimeUtils.format(System.currentTimeMillis(), "HH:mm")); // Set current time
                // Explicitly blank so that the 24-hour case shows no AM/PM marker; the 12-hour
                // branch fills it.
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
                views.setTextViewText(R.id.tv_widget_date,
                        DateFormatUtils.formatCurrentDateWithDay(context, TimeZone.getDefault().getID()));
                // Set here so the name also shows on the no-weather path until that branch
                // replaces it with "--".
                views.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());
                if (weatherEntity != null) {
                    // Offset of the address's location, used so that the clock and the icon hour
                    // follow the location rather than the device.
                    int timeZoneOffset = getTimeZoneOffset(address, weatherEntity);
                    // getTime is in seconds, hence the multiplication by 1000; the "HH" pattern
                    // yields 0 to 23 at the location, and this value goes to getIconResId together
                    // with the icon code.
                    int hour = Integer.parseInt(DateFormatUtils.formatAtOffset(
                            weatherEntity.getCurrently().getTime() * 1000L, timeZoneOffset, "HH"));
                    // Built as the updated label, a space, the yyyy/MM/dd date and a space; the
                    // time part is appended later in 12- or 24-hour style to match the clock.
                    StringBuilder updateTime = new StringBuilder();
                    updateTime.append(context.getString(R.string.lbl_updated)).append(" ");
                    // getUpdated is used as epoch milliseconds and is formatted with
                    // DateTimeUtils, without the location offset that the clock uses.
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

                    // Stored temperatures are treated as Fahrenheit; only the first daily entry
                    // feeds max and min, so an empty daily list throws, and no update is pushed
                    // for that call.
                    if (!AppPreferences.isFahrenheit(context)) {
                        // The stored value is converted first and rounded once, so 38.4 gives 4.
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
                        // Raw values are rounded half up with Math.round, so 72.5 shows as 73 and
                        // 72.4 as 72.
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

                    // Produces text of the form "(label) 29%", where the label comes from the
                    // precipitation type.
                    StringBuilder chanceOfRain =
                            new StringBuilder("(").append(
                                    WeatherIconHelper.getPrecipTypeLabel(context, weatherEntity.getCurrently()
                                            .getPrecipType())).append(")");
                    try {
                        // Rounded, not truncated: 0.289 becomes 28.9 and then 29.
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
                    // A fraction from 0 to 1 is scaled to a percentage, so 0.655 becomes 65.5 and
                    // shows as "66%".
                    long percentHumidity = Math.round(weatherEntity.getCurrently().getHumidity() * 100.0);
                    views.setTextViewText(R.id.tv_widget_humidity, percentHumidity + "%");

                    views.setTextViewText(R.id.tv_widget_uv_index,
                            WeatherIconHelper.getUvIndexText(context, weatherEntity.getCurrently().getUvIndex()));
                    views.setImageViewResource(R.id.iv_widget_moon_phases, WeatherIconHelper
                            .getMoonPhaseIcon(weatherEntity.getDaily().getData().get(0).getMoonPhase()));
                    // Refresh data older than 15 minutes when online
                    if (System.currentTimeMillis() - weatherEntity.getUpdated() >= 900000L
                            && NetworkUtils.isNetworkAvailable(context)) {
                        startDataRefresh(context, address.getId(), appWidgetId);
                    }
                } else {
                    // The pending check prevents a second refresh for the same address while one
                    // is still outstanding.
                    if (!WidgetPrefs.isRefreshing(context, address.getId())
                            && NetworkUtils
                            .isNetworkAvailable(context)) {
                        startDataRefresh(context, address.getId(), appWidgetId);
                        shouldTriggerNetwork = true;
                    }
                    // Placeholders for a known address with no weather yet; the max and min
                    // temperature views are not touched and keep their layout defaults.
                    views.setImageViewResource(R.id.iv_widget_summary, R.drawable.cloudy_color);

                    // Replaces the address name set earlier, so this state shows "--" rather than
                    // the place name.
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
                // Must follow the check above: when this call itself started a refresh, the
                // animation is forced on whatever that check returned.
                if (shouldTriggerNetwork) {
                    views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                    views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
                }

                // Bind button click handlers
                bindClickHandlers(context, views, appWidgetId, address);

            }

            // Pushes whichever views ended up in the field, transparent or filled.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            // Any failure in the steps above, such as a missing daily entry or a null field, skips
            // updateAppWidget, so the host keeps what it last showed.
            Logger.logException(e);
        }

    }
}
