/*
 * Turns one address's daily forecast into a single-metric line chart for a LineChartView.
 * attachView reads the address id and chart type from the arguments once, sends the type to the
 * view, builds entries through refreshChart and getDailyData, then registers for bus events, and
 * detachView must follow to unregister. The chart type picks both the plotted DataDay value and
 * the line and fill colours. Weather-data and unit-setting events trigger a rebuild or a redraw.
 * The fragment also calls getDailyData, getDayCount and getTimezone, so its x-axis labels come
 * from the same trimmed day list.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.os.Bundle;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.data.events.AppEvent;
import com.studio.weather.forecast.data.events.SettingsEventType;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import app.weather.manager.WeatherManager;
import app.weather.event.EventType;
import app.weather.event.TimedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LineChartPresenter extends BasePresenter<LineChartView> {

    /**
     * Loaded from the local store by id. It stays null until an ADDRESS_ID argument or loadAddress
     * supplies one, and every data path treats null as no data.
     */
    private Address address;
    /**
     * Metric code, per the getters in refreshChart: 1 precipitation, 2 pressure, 3 wind speed, 4
     * humidity, 5 dew point. 0 or any other value plots zero for every day and uses the
     * precipitation colours.
     */
    private int chartType = 0;
    /**
     * Used by the first attachView and then set to null, so a later re-attach keeps the current
     * address and type instead of reading them again.
     */
    private Bundle arguments;

    LineChartPresenter(Context applicationContext, Bundle arguments) {
        super(applicationContext);
        this.arguments = arguments;
    }

    /**
     * Area colour under the line. Unknown types share the precipitation fill, just as getLineColor
     * falls back to the precipitation line colour.
     */
    private int getFillColor() {
        switch (chartType) {
            case 1:
                return ContextCompat.getColor(context, R.color.precipitation_color_fill);
            case 2:
                return ContextCompat.getColor(context, R.color.pressure_color_fill);
            case 3:
                return ContextCompat.getColor(context, R.color.wind_color_fill);
            case 4:
                return ContextCompat.getColor(context, R.color.humidity_color_fill);
            case 5:
                return ContextCompat.getColor(context, R.color.dew_point_color_fill);

            default:
                return ContextCompat.getColor(context, R.color.precipitation_color_fill);
        }
    }

    private int getLineColor() {

        switch (chartType) {
            case 1:
                return ContextCompat.getColor(context, R.color.precipitation_color_line);
            case 2:
                return ContextCompat.getColor(context, R.color.pressure_color_line);
            case 3:
                return ContextCompat.getColor(context, R.color.wind_color_line);
            case 4:
                return ContextCompat.getColor(context, R.color.humidity_color_line);
            case 5:
                return ContextCompat.getColor(context, R.color.dew_point_color_line);
        }

        return ContextCompat.getColor(context, R.color.precipitation_color_line);
    }

    /**
     * Builds one Entry per day from getDailyData, with x as the index in that list (today already
     * removed) and y as the metric chosen by chartType. A null DataDay still adds a point with y
     * 0, so x stays aligned with the day labels. Example: 7 days of pressure give entries (0, p1)
     * to (6, p7). A missing address, entity or daily block, or an empty list, falls through to an
     * empty list, which the fragment treats as clearing the chart.
     */
    private void refreshChart() {
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();

            if (weatherEntity != null
                    && weatherEntity.getDaily() != null) {

                List<DataDay> days = getDailyData();

                if (!WeatherUtils.isListEmpty(days)) {

                    List<Entry> entries = new ArrayList<>();

                    for (int index = 0, size = days.size(); index < size; index++) {
                        float y = 0;

                        DataDay data = days.get(index);

                        if (data != null) {

                            switch (chartType) {
                                case 1:
                                    y = (float) data.getPrecipIntensity();
                                    break;
                                case 2:
                                    y = (float) data.getPressure();
                                    break;
                                case 3:
                                    y = (float) data.getWindSpeed();
                                    break;
                                case 4:
                                    y = (float) data.getHumidity();
                                    break;
                                case 5:
                                    y = (float) data.getDewPoint();
                                    break;
                            }

                        }

                        Entry entry = new Entry();
                        entry.setX(index);
                        entry.setY(y);
                        entries.add(entry);
                    }

                    if (getView() != null) {
                        getView().setChartData(entries, getLineColor(), getFillColor());
                    }
                    // Returns early so the empty-data fallback below does not replace the chart
                    // that was just set.
                    return;
                }
            }
        }

        if (getView() != null) {
            getView().setChartData(new ArrayList<>(), getLineColor(), getFillColor());
        }
    }

    @Override
    public void attachView(LineChartView view) {
        super.attachView(view);

        // The address is loaded before the type is read, so refreshChart below sees both. The type
        // is also sent to the view, which hands it to its y-axis formatter.
        if(arguments != null) {
            if(arguments.containsKey("ADDRESS_ID")) {
                long addressId = arguments.getLong("ADDRESS_ID");
                address = WeatherManager.getInstance().getLocalStore().getAddress(addressId);
            }

            if(arguments.containsKey("LINE_CHART_TYPE")) {
                chartType = arguments.getInt("LINE_CHART_TYPE");

                if(getView() != null)
                    getView().setChartType(chartType);
            }

            if (arguments.containsKey("IS_FROM_GRAPHS_SCREEN")) {
                boolean isFromGraphsScreen = arguments.getBoolean("IS_FROM_GRAPHS_SCREEN");
            }

            arguments = null;
        }

        refreshChart();

        // Registered only after the first refresh. Each attach must pair with detachView, because
        // EventBus throws when an already registered subscriber is registered again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    //region LineChartPresenter

    void loadAddress(long addressId) {
        address = WeatherManager.getInstance().getLocalStore().getAddress(addressId);
        refreshChart();
    }

    boolean useWhiteText() {
        return true;
    }

    /**
     * Returns a copy of the daily list without its first element, so the stored forecast is left
     * unchanged. Example: 8 days give 7, and a single day gives an empty list. No address, entity,
     * daily block or data gives null.
     */
    List<DataDay> getDailyData() {
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null
                    && weatherEntity.getDaily() != null) {
                if (!WeatherUtils.isListEmpty(weatherEntity.getDaily().getData())) {
                    List<DataDay> data = new ArrayList<>(weatherEntity.getDaily().getData());

                    data.remove(0);

                    return data;
                }
            }
        }

        return null;
    }

    /**
     * Size of the trimmed list, used as the x-axis label count. Returns 0 when there is no address
     * or no data.
     */
    int getDayCount() {
        if (address != null) {
            List<DataDay> data = getDailyData();
            if (data != null) {
                return data.size();
            }
        }
        return 0;
    }

    String getTimezone() {

        if (address != null && address.getWeatherEntity() != null) {
            return address.getWeatherEntity().getTimezone();
        }
        return null;
    }

    //endregion

    //region EVENTS

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedEvent event) {
        // Acts only on data changes for the address shown. It reloads that address from the store,
        // rebuilds the entries, then asks the view to notify the chart.
        if (event.eventType == EventType.WEATHER_DATA_CHANGED) {

            long addressId = event.addressId;

            if(address != null && addressId == address.getId()) {

                address = WeatherManager.getInstance().getLocalStore().getAddress(addressId);

                refreshChart();

                if(getView() != null)
                    getView().refreshChart();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(AppEvent event) {
        // Only a unit change matching this chart's metric counts; for example, a wind speed unit
        // change refreshes only type 3. The entries are not rebuilt; only the view is asked to
        // refresh.
        if (event != null
                && (event.type == SettingsEventType.TEMPERATURE_UNIT_CHANGED && chartType == 5
                || event.type == SettingsEventType.WIND_SPEED_UNIT_CHANGED && chartType == 3
                || event.type == SettingsEventType.PRESSURE_FORMAT_CHANGED && chartType == 2
                || event.type == SettingsEventType.PRECIPITATION_FORMAT_CHANGED && chartType == 1)) {
            getView().refreshChart();
        }
    }

    //endregion
}
