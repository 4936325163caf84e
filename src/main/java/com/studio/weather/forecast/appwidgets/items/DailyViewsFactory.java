/*
 * Feeds a home-screen collection widget with daily forecast rows for the address bound to one
 * widget id, five rows per page. onCreate and onDataSetChanged both connect to the shared
 * WeatherManager through loadWeather. They then rebuild the item list in refreshItems, which
 * copies a window of days from the stored WeatherEntity according to pageIndex. getViewAt turns
 * each item into a row layout, or into a dashed row when the list holds null. Paging is driven
 * from outside: a widget id put into WidgetPrefs.dailyNextIds is consumed on the next data change
 * and advances the page by one.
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
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;


import java.util.ArrayList;
import java.util.List;

public class DailyViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    /**
     * Read once from the launching intent, and INVALID_APPWIDGET_ID when the extra is absent; it
     * is the key for every WidgetPrefs lookup in this class.
     */
    private volatile int appWidgetId;
    /**
     * Rebuilt in place by refreshItems, which clears it and then fills it with real items or with
     * six nulls; getViewAt reads it by position.
     */
    private volatile List<ForecastItem> items = new ArrayList<ForecastItem>();
    /**
     * Address id seen on the last refresh; a different id read from WidgetPrefs sends the widget
     * back to the first page.
     */
    private volatile long locationId = 0;
    /**
     * Set only when an address with weather is found, so it keeps its last value through refreshes
     * where either is missing.
     */
    private volatile String addressName = "";
    private AddressRepository addressRepository;
    private WeatherManager weatherManager;
    private AddressLoader addressStore;
    /**
     * Zero-based page of five days, advanced in onDataSetChanged and sent back to 0 by
     * refreshItems or fillPlaceholders.
     */
    private int pageIndex = 0;

    /**
     * Creates a factory for the given widget.
     *
     * @param context  the context
     * @param intent the intent
     */
    public DailyViewsFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        // Seeding this from WidgetPrefs means the first refresh is not treated as a location
        // change.
        this.locationId = WidgetPrefs.getAddressId(this.context, appWidgetId);
    }

    private ForecastItem createItem(DataDay f, String timezone) {
        ForecastItem i = new ForecastItem();
        i.icon = f.getIcon();
        // Source times are in seconds; items hold milliseconds for the date formatters.
        i.time = f.getTime() * 1000L;
        i.timezone = timezone;
        i.tempMin = f.getTemperatureMin();
        i.tempMax = f.getTemperatureMax();
        return i;
    }

    /**
     * Returns false and leaves the repository null when the manager has no local store; each
     * successful call builds a new AddressLoader.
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
        // Without a store the list stays empty, so every row renders with no data until a later
        // onDataSetChanged succeeds.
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
            // The shared list is cleared before the new window is built, so an exception below
            // leaves it empty.
            items.clear();
            final List<ForecastItem> tempItems = new ArrayList<ForecastItem>();
            if (address != null) {
                // Reset selected page index if location is changed
                if (locationId != locId) {
                    pageIndex = 0;
                }
                locationId = locId;
                WeatherEntity weather = addressRepository.getWeatherEntityByAddressId(locId);
                if (weather != null) {
                    addressName = address.getAddressName();
                    // These checks send an index past the data back to page 0. With 8 days,
                    // pageIndex 2 fails the first check (5 < 8) but gives 10 >= 8 in the second,
                    // so the page after the last wraps to the first.
                    if ((pageIndex - 1) * 5 >= weather.getDaily().getData().size()) {
                        pageIndex = 0;
                    }
                    if (pageIndex * 5 >= weather.getDaily().getData().size()) {
                        pageIndex = 0;
                    }
                    int startIndex = pageIndex * 5;
                    int endIndex = (pageIndex + 1) * 5;
                    // The last page is shifted back so that it ends at the data, but not before
                    // the first day. With 8 days, page 1 gives start 5 and end 10. Then dis = 10 -
                    // 8 = 2, so start becomes 3.
                    if (endIndex >= weather.getDaily().getData().size()) {
                        int dis = endIndex - weather.getDaily().getData().size();
                        startIndex = Math.max(0, startIndex - dis);
                    }
                    for (int i = startIndex; i <= endIndex; i++) {
                        // Only indices inside the data are kept. Page 0 with 8 days keeps indices
                        // 0..5, six items, and getCount shows the first five.
                        if (i < weather.getDaily().getData().size()) {
                            ForecastItem item = createItem(weather.getDaily().getData().get(i), weather.getTimezone());
                            tempItems.add(item);
                        }
                    }
                } else {
                    // fillPlaceholders appends directly to items; tempItems stays empty on this
                    // path and on the one below.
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
        // The manager is set only by loadWeather, so nothing is released if it never ran.
        if (weatherManager != null)
            weatherManager.releaseFor(context);
    }

    @Override
    public int getCount() {
        // Fixed at five rows whatever the list holds. A sixth item is never shown, and positions
        // past the list end get a row with no data.
        return 5;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews widget = new RemoteViews(context.getPackageName(),
                R.layout.item_widget_daily);
        // The large layout replaces the small one, so both must carry the view ids set below.
        if (WidgetPrefs.isLargeWidget(context)) {
            widget = new RemoteViews(context.getPackageName(),
                    R.layout.item_widget_daily_large);
        }
        // A position past the list end skips all data and keeps only the click fill-in.
        if (position <= (items.size() - 1)) {
            ForecastItem item = items.get(position);
            if (item != null) {
                // Daily items leave the offset at 0, so the icon's day or night hour is read at 0.
                int hour = Integer.parseInt(DateFormatUtils.formatAtOffset(item.time, item.offset, "HH"));
                widget.setImageViewResource(R.id.iv_item_widget_summary, WeatherIconHelper.getIconResId(item.icon, hour));
                widget.setTextViewText(R.id.tv_item_widget_day, DateFormatUtils.formatInZone(item.time, item.timezone, "EEE"));
                // The Celsius branch converts through WeatherUtils.fahrenheitToCelsius. The
                // Fahrenheit branch shows the stored values as they are.
                if (!AppPreferences.isFahrenheit(context)) {
                    widget.setTextViewText(R.id.tv_item_widget_temp_min,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(item.tempMin))));
                    widget.setTextViewText(R.id.tv_item_widget_temp_max,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(item.tempMax))));
                } else {
                    widget.setTextViewText(R.id.tv_item_widget_temp_min,
                            String.valueOf(Math.round(item.tempMin)));
                    widget.setTextViewText(R.id.tv_item_widget_temp_max,
                            String.valueOf(Math.round(item.tempMax)));
                }
            } else {
                widget.setTextViewText(R.id.tv_item_widget_day, "--");
                widget.setImageViewResource(R.id.iv_item_widget_summary, R.drawable.cloudy_color);
                widget.setTextViewText(R.id.tv_item_widget_temp_min, "--");
                widget.setTextViewText(R.id.tv_item_widget_temp_max, "--");
            }
        }
        Intent fillInIntent = new Intent();
        // Every row, dashed or not, carries the last known address name in its click fill-in.
        fillInIntent.putExtra("ADDRESS_NAME", addressName);
        widget.setOnClickFillInIntent(R.id.ll_item_widget, fillInIntent);
        return widget;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the platform use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which hasStableIds reports as stable.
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
            if (WidgetPrefs.dailyNextIds.contains(String.valueOf(appWidgetId))) {
                WidgetPrefs.dailyNextIds.remove(String.valueOf(appWidgetId));
                pageIndex++;
            }
            refreshItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts again from the first page and appends six nulls, which getViewAt shows as dashed
     * rows; refreshItems calls it right after clearing items.
     */
    public void fillPlaceholders() {
        pageIndex = 0;
        for (int i = 0; i <= 5; i++) {
            items.add(null);
        }
    }

}
