package com.studio.weather.forecast.ui.home.views.graphs;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.axis.DayLabelFormatter;
import com.studio.weather.forecast.axis.UnitValueFormatter;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.util.WeatherUtils;

import d.g.d.a;

import e.b.a.a.c.h_2;
import e.b.a.a.d.i_2;
import e.b.a.a.d.j_2;
import e.b.a.a.d.k_2;

import java.util.List;

public class WeatherLineChartFragment extends BaseFragment implements LineChartView {

    private LineChartPresenter presenter;

    @BindView(R.id.lineChart) LineChart lineChart;
    private Unbinder unbinder;
    private int chartType;

    /**
     * The argument keys must match the ones LineChartPresenter.attachView reads.
     */
    public static WeatherLineChartFragment newInstance(long addressId, int type, boolean isFromGraphsScreen) {
        Bundle args = new Bundle();

        args.putLong("ADDRESS_ID", addressId);
        args.putInt("LINE_CHART_TYPE", type);
        args.putBoolean("IS_FROM_GRAPHS_SCREEN", isFromGraphsScreen);

        WeatherLineChartFragment fragment = new WeatherLineChartFragment();
        fragment.m(args);
        return fragment;
    }

    /**
     * Reads day count, timezone and daily data from the presenter, so the presenter must already
     * be attached and its address loaded.
     */
    private void configureAxes() {
        h_2 xAxis = lineChart.getXAxis();
        xAxis.a(h_2.a.BOTTOM);
        xAxis.e(true);
        xAxis.d(false);
        xAxis.a(presenter.getDayCount(), true);
        xAxis.a(11f);
        xAxis.c(1.0f);
        xAxis.b(true);
        xAxis.a(new DayLabelFormatter(presenter.getTimezone(), presenter.getDailyData()));

        //rechter Y-as
        e.b.a.a.c.a yAxisRight = lineChart.getAxisRight();
        yAxisRight.c(false);
        yAxisRight.e(false);
        yAxisRight.d(false);

        //linker Y-as
        e.b.a.a.c.i_2 yAxis = lineChart.getAxisLeft();
        yAxis.d(true);
        yAxis.e(true);
        yAxis.c(false);

        yAxis.a(new UnitValueFormatter(chartType, getHostActivity()));

        // Dash pattern of 8 dp drawn and 3 dp gap, starting 3 dp into the pattern.
        yAxis.a(new DashPathEffect(new float[] {
                ConvertUtils.dp2px(8),
                ConvertUtils.dp2px(3)
        }, ConvertUtils.dp2px(3)));

        yAxis.c(a.a(s(), R.color.color_dash_path));
        yAxis.a(5, true);
        yAxis.a(11f);

        if (presenter.isChartVisible()) {
            yAxis.a(Color.WHITE);
            xAxis.a(Color.WHITE);
        } else {
            int color = a.a(getHostActivity(), R.color.black);
            yAxis.a(color);
            xAxis.a(color);
        }

        //als er negative waardes zijn,dan geen linen af laten lopen.
        if (Float.compare(yAxis.j(), 0) < 0) {
            yAxis.b(0f);
        }
    }

    /**
     * The chart is display only: touch, drag and zoom are all disabled. Axes are configured last,
     * once the chart itself is set up.
     */
    private void setupChart() {
        lineChart.setDescription(null);
        lineChart.getLegend().a(false);

        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setTouchEnabled(false);

        lineChart.setDrawGridBackground(false);

        lineChart.setDragDecelerationEnabled(false);
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.a(ConvertUtils.dp2px(72), ConvertUtils.dp2px(6), 0, ConvertUtils.dp2px(20));

        lineChart.setNoDataText("");

        configureAxes();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weather_line_chart, container, false);
        // Binding must come before attachView below, because attachView already pushes data into
        // lineChart.
        unbinder = ButterKnife.bind(this, v);

        // attachView reads the arguments, loads the address and sets the chart type and first data
        // set.
        presenter = new LineChartPresenter(l(), q());
        presenter.attachView(this);

        return v;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Runs after attachView in a(LayoutInflater, ...), so the axis labels use the address and
        // chart type already loaded.
        setupChart();
    }

    @Override
    public void c0() {
        super.c0();
        // unbind nulls lineChart. detachView unregisters the presenter from EventBus, so no
        // further events reach this view.
        if (unbinder != null)
            unbinder.unbind();
        if (presenter != null)
            presenter.detachView();
    }

    /**
     * Update the underlying dataset with new data and refresh the chart accordingly
     *
     * @param points The new data
     * @param lineColor    The line/point color
     * @param fillColor    The fill color
     */
    private void updateChart(List<i_2> points, int lineColor, int fillColor) {
        // A non-empty list replaces the chart data. An empty one leaves the current data and only
        // redraws.
        if (!WeatherUtils.isListEmpty(points)) {
            j_2 lineData = createDataSet(points, lineColor, fillColor);
            lineChart.setData(lineData);

            lineChart.invalidate();
        } else {
            lineChart.invalidate();
            lineChart.e();
        }

        // Redraw once more on the next pass of the main looper
        final Handler handler = new Handler();
        handler.post(() -> {
            // The posted redraw can run after unbind has cleared lineChart, hence the null check.
            if (null != lineChart) {
                lineChart.invalidate();
            }
        });
    }

    private j_2 createDataSet(List<i_2> yValues, int lineColor, int fillColor) {
        k_2 dataSet = new k_2(yValues, null);

        dataSet.e(lineColor);

        dataSet.d(false);
        dataSet.f(fillColor);
        dataSet.c(true);

        j_2 lineData = new j_2(dataSet);
        lineData.a(false);
        lineData.b(false);

        return lineData;
    }

    public void loadAddress(long addressId) {
        presenter.loadAddress(addressId);
    }

    @Override
    public void setChartData(List<i_2> dataPoints, int lineColor, int fillColor) {
        updateChart(dataPoints, lineColor, fillColor);
    }

    @Override
    public void refreshChart() {
        lineChart.m();
    }

    @Override
    public void setChartType(int type) {
        // Read by configureAxes for the value formatter. attachView sets it before setupChart
        // runs.
        this.chartType = type;

    }
}
