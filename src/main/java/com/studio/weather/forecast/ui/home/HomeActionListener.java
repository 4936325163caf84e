package com.studio.weather.forecast.ui.home;

/**
 * 首页操作监听器接口
 * 定义了首页功能的基本操作回调
 */
public interface HomeActionListener {

    /**
     * 请求查看每日详情回调
     */
    void onDailyDetailRequested();

    /**
     * 请求查看每小时详情回调
     */
    void onHourlyDetailRequested();

}
