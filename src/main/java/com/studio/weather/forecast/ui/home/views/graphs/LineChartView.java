package com.studio.weather.forecast.ui.home.views.graphs;

import com.github.mikephil.charting.data.Entry;

import com.studio.weather.forecast.ui.base.ProgressView;

import java.util.List;

/**
 * View contract for LineChartPresenter. When the type argument is present, setChartType arrives
 * before the first setChartData.
 */
public interface LineChartView extends ProgressView {

    /**
     * Show all the associated data.
     *
     * @param dataPoints The actual list of data points to render
     * @param lineColor     The line color
     * @param fillColor     The fill color
     */
    void setChartData(List<Entry> dataPoints, int lineColor, int fillColor);

    void refreshChart();

    void setChartType(int lineChartType);
}
