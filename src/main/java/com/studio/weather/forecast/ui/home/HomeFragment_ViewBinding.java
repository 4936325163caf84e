/*
 * Wires the home screen's layout into a HomeFragment. The constructor looks up each view by id in
 * the source view and stores it in the fragment's fields. It also attaches debounced click
 * listeners that forward to the fragment's handler methods. Views that carry a listener are also
 * kept in this object's own fields so that unbind can detach those listeners later. unbind can run
 * only once after construction; it nulls every fragment field the constructor set and removes
 * every listener.
 */
package com.studio.weather.forecast.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.ui.custom.WrapContentHeightViewPager;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 首页视图绑定类
 * <p>
 * 使用ButterKnife框架将布局文件与代码进行绑定
 * 主要负责绑定主界面中的各种UI组件
 * <p>
 * 包含的功能模块包括：
 * - 顶部地址栏和操作按钮
 * - 下拉刷新布局
 * - 天气数据容器
 * - 各种天气子视图
 * - 图表控制区域
 */
public class HomeFragment_ViewBinding implements Unbinder {
    // 目标HomeFragment实例
    private HomeFragment target;

    // 各种点击事件的View引用
    private View viewAddressName; // 地址名称点击事件
    private View viewAddOrDetectLocation; // 添加/定位按钮点击事件
    private View viewRight; // 下一个图表按钮点击事件
    private View viewLeft; // 上一个图表按钮点击事件
    /**
     * viewMore and viewNavMenu have no matching fragment field, so these two references are the
     * only way unbind can reach their listeners to clear them.
     */
    private View viewMore; // 更多按钮点击事件
    private View viewNavMenu; // 导航菜单点击事件

    /**
     * 构造方法
     * 初始化View绑定并设置各种点击事件
     *
     * @param target HomeFragment实例
     * @param source 源View
     */
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        // Kept so unbind can null the fragment's fields; once unbind sets it to null, that null
        // marks the bindings as already cleared.
        this.target = target;

        // 地址名称视图绑定，设置点击事件
        View view = Utils.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName' and method 'onMenuClicked'");
        // findRequiredView throws when the id is absent from source, and castView throws when the
        // view is not the requested class. The quoted text names the field and method in that
        // error message.
        target.tvAddressName = Utils.castView(view, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        viewAddressName = view;
        // Both the address name and the nav menu button bound further down call onMenuClicked, so
        // tapping either runs the same handler. DebouncingOnClickListener drops repeat clicks that
        // arrive before it re-enables itself, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClicked();
            }
        });

        // 下拉刷新布局绑定
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

        // 天气数据容器绑定
        target.containerWeatherData = Utils.findRequiredViewAsType(source, R.id.container_weather_data, "field 'containerWeatherData'", NestedScrollView.class);

        // 加载动画视图绑定
        target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);

        // 添加/定位按钮绑定，设置点击事件
        view = Utils.findRequiredView(source, R.id.iv_add_or_detect_location, "field 'ivAddOrDetectLocation' and method 'onAddOrDetectLocation'");
        // This view is cast to AppCompatImageView, unlike the other icon buttons, which are cast
        // to ImageView, so the fragment field must have a type that accepts AppCompatImageView.
        target.ivAddOrDetectLocation = Utils.castView(view, R.id.iv_add_or_detect_location, "field 'ivAddOrDetectLocation'", AppCompatImageView.class);
        viewAddOrDetectLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddOrDetectLocation();
            }
        });

        // 其他视图绑定
        target.errorView = Utils.findRequiredView(source, R.id.rl_error, "field 'errorView'");
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.tvAddNewLocations = Utils.findRequiredViewAsType(source, R.id.tv_add_new_locations, "field 'tvAddNewLocations'", TextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);

        // 各种天气子视图绑定
        target.frDetailWeather = Utils.findRequiredViewAsType(source, R.id.fr_detail_weather, "field 'frDetailWeather'", FrameLayout.class);
        target.frHourlyWeather = Utils.findRequiredViewAsType(source, R.id.fr_hourly_weather, "field 'frHourlyWeather'", FrameLayout.class);
        target.frDailyWeather = Utils.findRequiredViewAsType(source, R.id.fr_daily_weather, "field 'frDailyWeather'", FrameLayout.class);
        target.frWindPressureWeather = Utils.findRequiredViewAsType(source, R.id.fr_wind_pressure_weather, "field 'frWindPressureWeather'", FrameLayout.class);
        target.frRadar = Utils.findRequiredViewAsType(source, R.id.fr_radar, "field 'frRadar'", FrameLayout.class);

        // 图表控制区域绑定
        target.tvTitleOfGraph = Utils.findRequiredViewAsType(source, R.id.tv_title_of_graph, "field 'tvTitleOfGraph'", TextView.class);

        // 下一个图表按钮绑定，设置点击事件
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClickNextGraph'");
        // The right and left arrows only forward to onClickNextGraph and onClickPreviousGraph; any
        // effect on viewPagerGraphs comes from those fragment methods.
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNextGraph();
            }
        });

        // 上一个图表按钮绑定，设置点击事件
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClickPreviousGraph'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPreviousGraph();
            }
        });

        // 图表视图和ViewPager绑定
        target.llGraphView = Utils.findRequiredView(source, R.id.ll_graph_view, "field 'llGraphView'");
        target.viewPagerGraphs = Utils.findRequiredViewAsType(source, R.id.viewPager_graphs, "field 'viewPagerGraphs'", WrapContentHeightViewPager.class);

        // 背景权限视图绑定
        target.ivBackgroundPermission = Utils.findRequiredView(source, R.id.iv_background_permission, "field 'ivBackgroundPermission'");

        // 更多按钮绑定，设置点击事件
        view = Utils.findRequiredView(source, R.id.rl_more, "method 'onGraphsDetail'");
        // rl_more is bound only for its click, so no fragment field is assigned and the
        // description names just the method.
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGraphsDetail();
            }
        });

        // 导航菜单按钮绑定，设置点击事件
        view = Utils.findRequiredView(source, R.id.iv_nav_menu, "method 'onMenuClicked'");
        // Same pattern as rl_more: only the listener is attached, and it calls the same
        // onMenuClicked handler as the address name.
        viewNavMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClicked();
            }
        });
    }

    /**
     * 解绑视图
     * 清理所有视图引用和点击事件监听器，防止内存泄漏
     */
    @Override
    public void unbind() {
        // Copied to a local before the field is nulled so that the fragment's fields can still be
        // cleared below.
        HomeFragment target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // 清理所有视图引用
        target.tvAddressName = null;
        target.swipeRefreshLayout = null;
        target.containerWeatherData = null;
        target.loadingIndicatorView = null;
        target.ivAddOrDetectLocation = null;
        target.errorView = null;
        target.ivError = null;
        target.tvError = null;
        target.tvAddNewLocations = null;
        target.ivBackground = null;
        target.frDetailWeather = null;
        target.frHourlyWeather = null;
        target.frDailyWeather = null;
        target.frWindPressureWeather = null;
        target.frRadar = null;
        target.tvTitleOfGraph = null;
        target.ivRight = null;
        target.ivLeft = null;
        target.llGraphView = null;
        target.viewPagerGraphs = null;
        target.ivBackgroundPermission = null;

        // 清理所有点击事件监听器
        viewAddressName.setOnClickListener(null);
        viewAddressName = null;
        // Each listener is removed before its reference is dropped. The anonymous listeners
        // capture the fragment, so a listener left on a view would keep the fragment reachable
        // through that view.
        viewAddOrDetectLocation.setOnClickListener(null);
        viewAddOrDetectLocation = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewNavMenu.setOnClickListener(null);
        viewNavMenu = null;
    }
}
