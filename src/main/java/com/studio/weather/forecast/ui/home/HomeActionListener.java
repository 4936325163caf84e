package com.studio.weather.forecast.ui.home;

/**
 * 首页操作监听器接口
 * 定义了首页功能的基本操作回调
 */
public interface HomeActionListener {

    /**
     * 请求查看详情回调
     */
    void onDetailRequested();

    /**
     * 请求刷新数据回调
     */
    void onRefreshRequested();

}
