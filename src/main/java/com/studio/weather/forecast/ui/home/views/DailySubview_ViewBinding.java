/*
 * Binds DailySubview's two RecyclerViews and its "more" button by id; the button's debounced click
 * calls onShowDailyDetail. unbind clears the bindings once and throws if called a second time.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.pro.R;

/**
 * 首页每日天气视图绑定类
 * <p>
 * 使用ButterKnife框架将布局文件与DailySubview类进行绑定
 * 主要负责初始化UI组件和设置点击事件
 * <p>
 * 主要功能包括:
 * 1. 绑定天气列表视图
 * 2. 绑定图表视图
 * 3. 设置更多按钮点击事件
 */
public class DailySubview_ViewBinding implements Unbinder {
  private DailySubview target;

  /**
   * The subview has no field for rl_more, so this reference is the only way unbind can remove its
   * click listener.
   */
  private View viewMore;

  /**
   * 构造方法
   * 初始化所有需要绑定的View
   * @param target DailySubview实例
   * @param source 源View
   */
  public DailySubview_ViewBinding(final DailySubview target, View source) {
    this.target = target;

    target.rvDaily = Utils.findRequiredViewAsType(source, R.id.rv_daily, "field 'rvDaily'", RecyclerView.class);
    target.rvChartDaily = Utils.findRequiredViewAsType(source, R.id.rv_chart_daily, "field 'rvChartDaily'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.rl_more, "method 'onShowDailyDetail'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowDailyDetail();
      }
    });
  }

  /**
   * 解绑所有View
   * 清理所有视图引用和点击事件监听器
   */
  @Override
  public void unbind() {
    DailySubview target = this.target;
    // target is nulled right after this check, so a repeated unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDaily = null;
    target.rvChartDaily = null;

    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
