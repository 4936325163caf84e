/*
 * Shows the next 24 hours for one Address as a horizontal list plus a line chart of temperatures.
 * setDataForViews copies hourly entries 1 through 24 into the shared hours list that the adapter
 * reads. It creates the adapter on the first call and only refreshes it afterwards, widens the
 * RecyclerView to fit every item, then draws the chart. The last address is cached so that a
 * temperature-unit or time-format event from the EventBus, delivered on the main thread, redraws
 * it. Taps on rl_more are passed to the HomeActionListener.
 */
package com.studio.weather.forecast.ui.home.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.mvp.view.BaseMvpView;
import com.studio.weather.forecast.ui.custom.chart.LineView;
import com.studio.weather.forecast.ui.home.HomeActionListener;
import com.studio.weather.forecast.ui.home.views.adapters.HourlyItemAdapter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.DateTimeUtils;
import app.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.studio.weather.forecast.data.events.AppEvent;
import com.studio.weather.forecast.data.events.SettingsEventType;

public class HourlySubView extends BaseMvpView {

    @BindView(R.id.rv_hour_weather_address)
    RecyclerView rvHourlyWeatherAddress;

    private HourlyItemAdapter adapter;
    /**
     * The same list instance is handed to HourlyItemAdapter, so it is cleared and refilled in
     * place rather than replaced, keeping the adapter's view of the data current.
     */
    private List<DataHour> hours = new ArrayList<>();

    @BindView(R.id.chart_hourly)
    LineView lineChartView;

    @BindView(R.id.ll_chance_of_rain_description)
    LinearLayout llChanceOfRainDescription;

    private HomeActionListener listener;

    private Address address;
    private Context context;
    private WeatherEntity weatherEntity;

    public HourlySubView(Context context, HomeActionListener listener) {
        super(context);
        // Taken from getContext() rather than from the constructor argument.
        this.context = getContext();
        this.listener = listener;
        EventBus.getDefault().register(this);
        // This touches a bound view right after super returns, so the views must already be bound
        // inside the BaseMvpView constructor.
        llChanceOfRainDescription.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayout() {
        return R.layout.subview_weather_hourly;
    }

    private void drawTemperatureChart(WeatherEntity weatherEntity) {
        if (weatherEntity == null) return;
        lineChartView.setVisibility(View.VISIBLE);
        // Takes entries 1 through 24 (the subList end is exclusive), skipping index 0; with fewer
        // than 25 entries this throws, and setDataForViews logs the exception.
        List<DataHour> dataHours = new ArrayList<>(weatherEntity.getHourly().getData()).subList(1, 25);
        ArrayList<Float> offsets = new ArrayList<>();
        ArrayList<Float> originY = new ArrayList<>();
        ArrayList<String> dataText = new ArrayList<>();

        for (int i = 0; i < dataHours.size(); i++) {
            // The label and the plotted value come from the same rounded number, so the text under
            // each point always matches its height.
            if (!AppPreferences.isFahrenheit(context)) {
                long tempInC = WeatherUtils.fahrenheitToCelsius(dataHours.get(i).getTemperature());
                dataText.add(String.valueOf(tempInC) + context.getString(R.string.unit_temperature) + "C");
                originY.add((float) tempInC);
            } else {
                long tempInF = Math.round(dataHours.get(i).getTemperature());
                dataText.add(String.valueOf(tempInF) + context.getString(R.string.unit_temperature) + "F");
                originY.add((float) tempInF);
            }

        }
        // The chart gets heights relative to the coldest hour: temperatures 20, 18 and 23 become
        // offsets 2, 0 and 5, while the labels keep the real values.
        float minimum = Collections.min(originY);
        computeOffsets(originY, offsets, minimum);
        lineChartView.setColor(Color.parseColor("#BABDC2"));
        lineChartView.setDrawDotLine(true);
        lineChartView.setPopupTextSize(10);
        lineChartView.setFilled(true);
        lineChartView.setColorPopup(Color.parseColor("#04C26A"));
        lineChartView.setShowPopup(LineView.SHOW_POPUPS_ALL);
        lineChartView.setBottomTextList(dataText);
        lineChartView.setDataTextList(dataText);
        lineChartView.setFloatDataList(offsets);
    }

    private void updateListWidth() {
        // The width is the item count times the per-item dimension plus 20dp converted to pixels;
        // with 24 items of 60 px at density 2 that is 24*60 + 40 = 1480 px.
        int width = (hours.size()) * getContext().getResources().getDimensionPixelOffset(R.dimen.width_hourly_item) + DateTimeUtils.dpToPx(context, 20);
        ViewGroup.LayoutParams params = rvHourlyWeatherAddress.getLayoutParams();
        params.width = width;
        rvHourlyWeatherAddress.setLayoutParams(params);
    }

    /**
     * Appends to offsets without clearing it, so callers must pass an empty list; the result has
     * one entry per data point.
     */
    public void computeOffsets(List<Float> dataList, ArrayList<Float> offsets, float minimum) {
        for (int i = 0; i < dataList.size(); ++i) {
            offsets.add(dataList.get(i) - minimum);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(AppEvent event) {
        if (event != null) {
            SettingsEventType type = event.type;
            // Only the two settings that change hourly labels or values trigger a redraw.
            if (type == SettingsEventType.TEMPERATURE_UNIT_CHANGED
                    || type == SettingsEventType.TIME_FORMAT_CHANGED) {
                setDataForViews(address);
            }
        }
    }

    /**
     * Forwards taps on rl_more to the listener's onHourlyDetailRequested; does nothing without a
     * listener.
     */
    @OnClick(R.id.rl_more)
    void onShowHourlyDetail() {
        if (listener != null) {
            listener.onHourlyDetailRequested();
        }

    }

    public void setDataForViews(Address address) {
        // The address is cached only once it carries a weather entity, so a later settings event
        // redraws the last usable data.
        if (address == null || address.getWeatherEntity() == null) return;
        try {
            this.address = address;
            weatherEntity = address.getWeatherEntity();
            // Without an hourly block the list and chart keep their previous contents.
            if (weatherEntity.getHourly() == null) return;
            // Fewer than 25 hourly entries throws here, before the list is touched; the catch only
            // logs, and the previous list and chart stay on screen.
            List<DataHour> next = weatherEntity.getHourly().getData().subList(1, 25);
            hours.clear();
            hours.addAll(next);
            // The first call builds the adapter and a horizontal layout manager; later calls only
            // pass in the new entity and notify the adapter, since hours has already been
            // refilled.
            if (adapter == null) {
                adapter = new HourlyItemAdapter(context, hours, weatherEntity);
                rvHourlyWeatherAddress.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                rvHourlyWeatherAddress.setAdapter(adapter);
            } else {
                adapter.setWeatherEntity(weatherEntity);
                adapter.notifyDataSetChanged();
            }
            updateListWidth();

            drawTemperatureChart(weatherEntity);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

}
