/*
 * Shows the coming days of a forecast as a horizontal list, with a matching horizontal bar chart
 * of daily temperature ranges. setDataForViews stores the address, creates each adapter once over
 * a list this class owns, and refills the day list without its first entry. It then calls
 * buildChartData, which computes week-wide values and a shared height and refills the chart list
 * the same way. A temperature-unit event re-runs setDataForViews with the last address, and the
 * "more" button forwards to the home listener. The EventBus registration made in the constructor
 * is undone in onDestroyView.
 */
package com.studio.weather.forecast.ui.home.views;

import android.content.Context;
import android.os.Build;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.data.events.AppEvent;
import com.studio.weather.forecast.data.events.SettingsEventType;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.model.ForecastSettings;
import com.studio.weather.forecast.mvp.view.BaseMvpView;
import com.studio.weather.forecast.ui.home.HomeActionListener;
import com.studio.weather.forecast.ui.home.views.adapters.BarChartDailyItem;
import com.studio.weather.forecast.ui.home.views.adapters.DailyItemAdapter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import app.utils.DateTimeUtils;
import app.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页每日天气视图类
 * <p>
 * 该类负责展示未来几天的天气预报信息,包括:
 * 1. 每日天气列表展示
 * 2. 每日温度条形图展示
 * 3. 温度单位变更响应
 * 4. 每日天气点击事件处理
 */
public class DailySubview extends BaseMvpView {

    /**
     * 每日天气列表视图
     */
    @BindView(R.id.rv_daily)
    RecyclerView rvDaily;
    /**
     * 每日温度条形图视图
     */
    @BindView(R.id.rv_chart_daily)
    RecyclerView rvChartDaily;

    /**
     * 每日天气数据列表
     */
    private List<DataDay> dailyDataList = new ArrayList<>();
    /**
     * 条形图数据列表
     */
    private List<ForecastSettings> barChartItems = new ArrayList<>();

    /**
     * 每日天气列表适配器
     */
    private DailyItemAdapter dailyAdapter;
    /**
     * 条形图适配器
     */
    private BarChartDailyItem barChartAdapter;
    /**
     * 每日天气点击事件监听器
     */
    private final DailyItemAdapter.OnDayClickListener listener;
    /**
     * 首页事件监听器
     */
    private final HomeActionListener homeListener;
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 当前天气实体对象
     */
    private WeatherEntity weatherEntity;
    /**
     * 当前地址对象
     */
    private Address address;

    /**
     * 构造函数
     *
     * @param context       上下文
     * @param listener      每日天气点击事件监听器
     * @param homeListener 首页事件监听器
     */
    public DailySubview(Context context, DailyItemAdapter.OnDayClickListener listener, HomeActionListener homeListener) {
        super(context);
        this.listener = listener;
        this.homeListener = homeListener;
        this.context = getContext();
        // Registers so that onMessageEventSettings can redraw when the temperature unit changes;
        // onDestroyView must run to unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取布局资源ID
     * @return 布局资源ID
     */
    @Override
    public int getLayout() {
        return R.layout.subview_weather_daily;
    }

    /**
     * 视图销毁时调用
     * 取消事件监听注册
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 构建条形图数据
     * <p>
     * 处理温度数据并生成条形图显示数据
     */
    public void buildChartData() {
        // Returns early until setDataForViews has stored weather. That method also creates
        // barChartAdapter before calling this one, so the adapter is never used while still null.
        if (weatherEntity == null
                || weatherEntity.getDaily() == null
                || weatherEntity.getDaily().getData().isEmpty()
        )
            return;
        List<ForecastSettings> items = new ArrayList<>();
        int maxItemWidth = 0;
        int maxSpeed = 0;
        int maxIndex = 0;
        for (DataDay model : weatherEntity.getDaily().getData()) {
            double temperatureMax = model.getTemperatureMax();
            double temperatureMin = model.getTemperatureMin();
            // The daily values are treated as Fahrenheit and converted only when the setting is
            // Celsius. For example, 77 and 59 become 25 and 15.
            if (!AppPreferences.isFahrenheit(context)) {
                temperatureMax = WeatherUtils.fahrenheitToCelsius(temperatureMax);
                temperatureMin = WeatherUtils.fahrenheitToCelsius(temperatureMin);
            }
            // Rounding happens before the range is taken, so ranges and extremes are whole
            // degrees. For example, 25.4 and 15.2 round to 25 and 15, a range of 10.
            double temperatureMaxFinal = Math.round(temperatureMax);
            double temperatureMinFinal = Math.round(temperatureMin);

            int itemWidth = (int) Math.abs(temperatureMaxFinal - temperatureMinFinal);
            if (maxItemWidth < itemWidth)
                maxItemWidth = itemWidth;

            // maxSpeed tracks the highest rounded maximum, starting from the first day, so an
            // all-negative week keeps its own: for example, maxima of -3 and -5 give -3.
            if (items.isEmpty() || maxSpeed < temperatureMaxFinal)
                maxSpeed = (int) temperatureMaxFinal;

            // maxIndex tracks the highest rounded minimum the same way maxSpeed tracks the highest
            // maximum, starting from the first day.
            if (items.isEmpty() || maxIndex < temperatureMinFinal)
                maxIndex = (int) temperatureMinFinal;

            ForecastSettings item = new ForecastSettings(itemWidth, (int) temperatureMinFinal, (int) temperatureMaxFinal);
            items.add(item);
        }

        // Every item receives the same week-wide values: minute holds the widest range, index the
        // highest minimum and speed the highest maximum. This lets each bar be sized against the
        // whole week.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).minute = maxItemWidth;
            items.get(i).index = maxIndex;
            items.get(i).speed = maxSpeed;
        }

        int maxHeight = 0;
        for (int i = 0; i < items.size(); i++) {
            ForecastSettings item = items.get(i);
            // Heights scale maxBarHeight in px by the day's share of the widest range, as the bar
            // adapter sizes them. For example, 300 px * 5 / 10 gives 150. If every day has a range
            // of 0, this throws ArithmeticException, which setDataForViews catches and logs.
            int heightCurrent = DateTimeUtils.dpToPx(getContext(), BarChartDailyItem.maxBarHeight) * item.hour / item.minute + DateTimeUtils.dpToPx(getContext(), BarChartDailyItem.maxBarHeight) * Math.abs(item.speed - item.durationMinutes) / item.minute;
            if (maxHeight < heightCurrent) {
                maxHeight = heightCurrent;
            }
        }

        // 55 dp is added on top of the tallest bar, and every item gets the same total in count,
        // so all chart cells share one height.
        int extraHeight = DateTimeUtils.dpToPx(getContext(), 55);
        int finalHeight = maxHeight + extraHeight;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).count = finalHeight;
        }
        // The first day is dropped only after the week-wide values are computed, so it still
        // counts toward them. setDataForViews drops the same first day from the list, keeping the
        // chart and the list aligned. With a single day, the chart ends up empty.
        items.remove(0);
        // The list is refilled in place because barChartAdapter holds this same list object.
        barChartItems.clear();
        barChartItems.addAll(items);
        barChartAdapter.notifyDataSetChanged();
    }

    /**
     * 事件总线消息处理方法
     * 当温度单位发生变化时重新设置视图数据
     * @param eventSetting 应用设置事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(AppEvent eventSetting) {
        if (eventSetting == null)
            return;
        // Reuses the address stored by the last setDataForViews call; before any data arrives,
        // that address is null and the call returns at once.
        if (eventSetting.type == SettingsEventType.TEMPERATURE_UNIT_CHANGED)
            setDataForViews(address);
    }

    /**
     * 展示每日天气详情
     * 当用户点击"更多"按钮时触发
     */
    @OnClick(R.id.rl_more)
    void onShowDailyDetail() {
        if (homeListener != null)
            homeListener.onDailyDetailRequested();
    }

    /**
     * 设置视图数据
     * @param address 地址信息
     */
    public void setDataForViews(Address address) {
        if (address == null || address.getWeatherEntity() == null)
            return;
        try {
            // Stored so that a unit change can redraw without a new address being passed in.
            this.address = address;
            weatherEntity = address.getWeatherEntity();
            // Each adapter is created only on the first call and keeps a reference to
            // barChartItems or dailyDataList. Later calls must therefore change those lists in
            // place rather than replace them.
            if (barChartAdapter == null) {
                barChartAdapter = new BarChartDailyItem(context, barChartItems);
                rvChartDaily.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rvChartDaily.setAdapter(barChartAdapter);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The minimum width is 56 dp per entry in dailyDataList, using the list's size
                    // at this point.
                    rvChartDaily.setMinimumWidth(dailyDataList.size()*DateTimeUtils.dpToPx(getContext(),56));

                }
            }
            if (weatherEntity.getDaily() == null)
                return;
            dailyDataList.clear();
            dailyDataList.addAll(weatherEntity.getDaily().getData());
            // If the daily data is empty, remove(0) throws IndexOutOfBoundsException, which the
            // catch below logs.
            dailyDataList.remove(0);
            if (dailyAdapter == null) {
                dailyAdapter = new DailyItemAdapter(context, dailyDataList, weatherEntity.getTimezone(), listener);
                rvDaily.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rvDaily.setAdapter(dailyAdapter);
            } else {
                // Later calls only update the time zone and notify; the adapter already reads the
                // refilled dailyDataList.
                dailyAdapter.setTimeZone(weatherEntity.getTimezone());
                dailyAdapter.notifyDataSetChanged();
            }

            buildChartData();
        } catch (Exception e){
            // Any exception raised here is logged rather than thrown, including the division by a
            // zero range inside buildChartData.
            Logger.logException(e);
        }

    }
}
