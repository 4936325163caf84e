/*
 * Feeds a collection widget with hourly forecast rows for the address bound to one widget id, five
 * rows per page. loadWeather connects to the shared WeatherManager, and refreshItems copies a
 * window of hours from the stored WeatherEntity into items according to pageIndex. getViewAt
 * renders each item with its temperature, unit and clock time, formatted at the forecast's UTC
 * offset. A widget id placed in WidgetPrefs.hourlyNextIds moves that widget one page on at its
 * next data change, wrapping back to the first page after the end.
 */
package com.studio.weather.forecast.appwidgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.WidgetPrefs;
import com.studio.weather.forecast.appwidgets.render.AddressLoader;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WeatherIconHelper;
import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;

import app.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HourlyViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    /**
     * Taken from the intent extra, with INVALID_APPWIDGET_ID as the default, and used as the key
     * for WidgetPrefs and the paging set.
     */
    private volatile int appWidgetId;
    /**
     * Cleared and refilled by refreshItems; a null entry marks a placeholder row.
     */
    private volatile List<ForecastItem> items = new ArrayList<>();
    private volatile long locationId = 0;
    private volatile String addressName = "";
    private AddressRepository addressRepository;
    private WeatherManager weatherManager;
    private AddressLoader addressStore;
    /**
     * Zero-based page of five hours, incremented in onDataSetChanged and reset by refreshItems and
     * fillPlaceholders.
     */
    private int pageIndex = 0;

    /**
     * Creates a factory for the given widget.
     *
     * @param context  the context
     * @param intent the intent
     */
    public HourlyViewsFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        // Seeding locationId here keeps the first refresh from counting as a location change.
        this.locationId = WidgetPrefs.getAddressId(this.context, appWidgetId);
    }

    private ForecastItem createItem(DataHour h, int offset) {
        ForecastItem i = new ForecastItem();
        i.icon = h.getIcon();
        // Seconds from the source become milliseconds for DateFormatUtils.
        i.time = h.getTime() * 1000L;
        // The offset in milliseconds is kept on the item and passed to formatAtOffset.
        i.offset = offset;
        // An hour has one temperature, so both fields hold it; getViewAt reads only tempMax.
        i.tempMin = h.getTemperature();
        i.tempMax = h.getTemperature();
        return i;
    }

    /**
     * Returns false when the manager has no local store; otherwise it builds a new AddressLoader
     * on each call.
     */
    private boolean loadWeather() {
        WeatherManager.getInstance().ensureInit(context);
        weatherManager = WeatherManager.getInstance();
        addressRepository = weatherManager.getLocalStore();
        if (addressRepository != null) {
            addressStore = new AddressLoader(context, addressRepository);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        if (!loadWeather()) {
            return;
        }
        refreshItems();
    }

    private void refreshItems() {
        if (addressRepository == null) {
            return;
        }
        try {
            // Load the address currently bound to this widget.
            final long locId = WidgetPrefs.getAddressId(context, appWidgetId);
            final Address address = addressStore.getAddress(locId);
            // Cleared before the window is built, so an exception below leaves no rows.
            items.clear();
            final List<ForecastItem> tempItems = new ArrayList<>();
            if (address != null) {
                // Reset selected page index if location is changed
                if (locationId != locId) {
                    pageIndex = 0;
                }
                locationId = locId;
                WeatherEntity weather = addressRepository.getWeatherEntityByAddressId(locId);
                if (weather != null) {
                    // Time zone offset in milliseconds
                    int offset = 0;
                    try {
                        // getOffset is in hours: 5.5 gives 5.5 × 3,600,000 = 19,800,000 ms, which
                        // fits in an int.
                        offset = (int) (weather.getOffset() * 60f * 60f * 1000f);
                    } catch (NumberFormatException e) {
                        // On a NumberFormatException the offset stays 0 and the rows are still
                        // built.
                        Logger.logException(e);
                    }
                    addressName = address.getAddressName();
                    // With 12 hours, pageIndex 3 passes the first check (10 < 12) but gives 15 >=
                    // 12 in the second, so it wraps to page 0.
                    if ((pageIndex - 1) * 5 >= weather.getHourly().getData().size()) {
                        pageIndex = 0;
                    }
                    if (pageIndex * 5 >= weather.getHourly().getData().size()) {
                        pageIndex = 0;
                    }
                    int startIndex = pageIndex * 5;
                    int endIndex = (pageIndex + 1) * 5;
                    // The last page is shifted back so that it ends at the data, but not before
                    // the first hour. With 12 hours, page 2 gives end 15 and dis = 15 - 12 = 3,
                    // so start becomes 7.
                    if (endIndex >= weather.getHourly().getData().size()) {
                        int dis = endIndex - weather.getHourly().getData().size();
                        startIndex = Math.max(0, startIndex - dis);
                    }
                    // The bound is inclusive, so a window that the data end does not cut holds six
                    // hours, one more than getCount shows.
                    for (int i = startIndex; i <= endIndex; i++) {
                        // Only indices inside the data are kept. In that example, indices 7..11
                        // make five items.
                        if (i < weather.getHourly().getData().size()) {
                            ForecastItem item = createItem(weather.getHourly().getData().get(i), offset);
                            tempItems.add(item);
                        }
                    }
                } else {
                    // fillPlaceholders writes straight into items, so tempItems adds nothing on
                    // this path.
                    fillPlaceholders();
                }
            } else {
                fillPlaceholders();
            }
            items.addAll(tempItems);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Releases through the singleton whether or not loadWeather ever ran.
        WeatherManager.getInstance().releaseFor(context);
    }

    @Override
    public int getCount() {
        // Always five rows; any sixth item is never requested.
        return 5;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews widget = new RemoteViews(context.getPackageName(),
                R.layout.item_widget_hourly);
        if (WidgetPrefs.isLargeWidget(context)) {
            widget = new RemoteViews(context.getPackageName(),
                    R.layout.item_widget_hourly_large);
        }
        // Positions past the list end keep the empty layout plus the click fill-in.
        if (position <= (items.size() - 1)) {
            ForecastItem item = items.get(position);
            if (item != null) {
                // The hour of day at the stored offset goes with the icon code to pick the image.
                int hour = Integer.parseInt(DateFormatUtils.formatAtOffset(item.time, item.offset, "HH"));
                widget.setImageViewResource(R.id.iv_item_widget_summary, WeatherIconHelper.getIconResId(item.icon, hour));
                if (!AppPreferences.isFahrenheit(context)) {
                    widget.setTextViewText(R.id.tv_item_widget_temperature,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(item.tempMax))));
                    // The unit label comes from string resources and follows the same setting as
                    // the number.
                    widget.setTextViewText(R.id.tv_item_widget_temp_unit, context.getString(R.string.temp_c));
                } else {
                    widget.setTextViewText(R.id.tv_item_widget_temperature,
                            String.valueOf(Math.round(item.tempMax)));
                    widget.setTextViewText(R.id.tv_item_widget_temp_unit, context.getString(R.string.temp_f));
                }
                // "hh:mm a" gives e.g. 03:00 PM, and "HH:mm" gives 15:00 for the same time.
                if (AppPreferences.is12HourFormat(context)) {
                    widget.setTextViewText(R.id.tv_item_widget_hour, DateFormatUtils.formatAtOffset(item.time, item.offset, "hh:mm a"));
                } else {
                    widget.setTextViewText(R.id.tv_item_widget_hour, DateFormatUtils.formatAtOffset(item.time, item.offset, "HH:mm"));
                }
            } else {
                // A placeholder row sets no unit text, so the unit view keeps whatever the layout
                // defines.
                widget.setTextViewText(R.id.tv_item_widget_hour, "--");
                widget.setImageViewResource(R.id.iv_item_widget_summary, R.drawable.cloudy_color);
                widget.setTextViewText(R.id.tv_item_widget_temperature, "--");
            }
        }
        Intent fillInIntent = new Intent();
        // Every row carries the current address name, which keeps its previous value when no
        // weather is found.
        fillInIntent.putExtra("ADDRESS_NAME", addressName);
        widget.setOnClickFillInIntent(R.id.ll_item_widget, fillInIntent);
        return widget;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the platform supply its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which hasStableIds declares stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        try {
            boolean initialized = loadWeather();
            if (!initialized) {
                return;
            }
            // Move to the next page when this widget asked for it
            if (WidgetPrefs.hourlyNextIds.contains(String.valueOf(appWidgetId))) {
                WidgetPrefs.hourlyNextIds.remove(String.valueOf(appWidgetId));
                pageIndex++;
            }
            refreshItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts again from the first page and appends six nulls for dashed rows; refreshItems calls
     * it after clearing items.
     */
    public void fillPlaceholders() {
        pageIndex = 0;
        for (int i = 0; i <= 5; i++) {
            items.add(null);
        }
    }
}
