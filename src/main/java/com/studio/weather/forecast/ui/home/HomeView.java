package com.studio.weather.forecast.ui.home;

import com.studio.weather.forecast.ui.base.ProgressView;
import com.studio.weather.forecast.ui.home.views.adapters.DailyItemAdapter;
import com.studio.weathersdk.models.Address;

/**
 * 首页视图接口
 * <p>
 * 该接口定义了首页相关的功能,负责:
 * 1. 雷达页面显示
 * 2. 地址信息展示
 * 3. 错误信息显示
 * 4. 日常天气项点击事件处理
 * 5. 详情页面请求处理
 * 6. 每小时详情页面请求处理
 */
public interface HomeView extends ProgressView, DailyItemAdapter.OnDayClickListener, HomeActionListener {

    /**
     * 显示雷达页面
     */
    void showRadar();

    /**
     * 显示地址信息
     * @param address 地址对象
     */
    void showAddress(Address address);

    /**
     * 显示错误信息
     * @param message 错误信息
     */
    void showError(String message);

}
