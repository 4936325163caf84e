/*
 * Hosts a filled line chart for one address and one metric, driven by a LineChartPresenter, with
 * all touch input turned off. newInstance packs the address id, chart type and screen flag into
 * the arguments. onCreateView binds the chart and attaches the presenter, which sends the chart
 * type and first data back through the LineChartView callbacks. onViewCreated then styles the
 * chart and axes from what the presenter has loaded, and onDestroyView unbinds the views and
 * detaches the presenter.
 */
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

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class WeatherLineChartFragment extends BaseFragment implements LineChartView {

    private LineChartPresenter presenter;

    @BindView(R.id.lineChart) LineChart lineChart;
    private Unbinder unbinder;
    /**
     * Set by the presenter through setChartType during attach; 0 until then. It is passed to the
     * y-axis formatter.
     */
    private int chartType;

    /**
     * The keys must match the ones LineChartPresenter reads in attachView.
     */
    public static WeatherLineChartFragment newInstance(long addressId, int type, boolean isFromGraphsScreen) {
        Bundle args = new Bundle();

        args.putLong("ADDRESS_ID", addressId);
        args.putInt("LINE_CHART_TYPE", type);
        args.putBoolean("IS_FROM_GRAPHS_SCREEN", isFromGraphsScreen);

        WeatherLineChartFragment fragment = new WeatherLineChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void configureAxes() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        // One forced label per trimmed day. Granularity 1 keeps labels on whole indices, which
        // DayLabelFormatter maps to days from the same list.
        xAxis.setLabelCount(presenter.getDayCount(), true);
        xAxis.setTextSize(11f);
        xAxis.setGranularity(1.0f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new DayLabelFormatter(presenter.getTimezone(), presenter.getDailyData()));

        //rechter Y-as
        com.github.mikephil.charting.components.AxisBase yAxisRight = lineChart.getAxisRight();
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setDrawLabels(false);
        yAxisRight.setDrawGridLines(false);

        //linker Y-as
        com.github.mikephil.charting.components.YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(false);

        // Gets the chart type stored by setChartType, so the type must arrive before setupChart
        // runs.
        yAxis.setValueFormatter(new UnitValueFormatter(chartType, getHostActivity()));

        // Dashed grid lines of 8 dp on and 3 dp off, with the pattern shifted by 3 dp, all
        // converted to pixels.
        yAxis.setGridDashedLine(new DashPathEffect(new float[] {
                ConvertUtils.dp2px(8),
                ConvertUtils.dp2px(3)
        }, ConvertUtils.dp2px(3)));

        yAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.color_dash_path));
        // Exactly 5 evenly spaced labels, forced even when they land on uneven values.
        yAxis.setLabelCount(5, true);
        yAxis.setTextSize(11f);

        if (presenter.useWhiteText()) {
            yAxis.setTextColor(Color.WHITE);
            xAxis.setTextColor(Color.WHITE);
        } else {
            int color = ContextCompat.getColor(getHostActivity(), R.color.black);
            yAxis.setTextColor(color);
            xAxis.setTextColor(color);
        }

        //als er negative waardes zijn,dan geen linen af laten lopen.
        if (Float.compare(yAxis.getAxisMinimum(), 0) < 0) {
            yAxis.setAxisMinimum(0f);
        }
    }

    private void setupChart() {
        lineChart.setDescription(null);
        lineChart.getLegend().setEnabled(false);

        // Touch, drag and zoom are all off, so the chart only displays data.
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setTouchEnabled(false);

        lineChart.setDrawGridBackground(false);

        lineChart.setDragDecelerationEnabled(false);
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        // Fixed offsets in dp: 72 left, 6 top, 0 right and 20 bottom, leaving room on the left and
        // bottom where the axis labels are drawn.
        lineChart.setViewPortOffsets(ConvertUtils.dp2px(72), ConvertUtils.dp2px(6), 0, ConvertUtils.dp2px(20));

        // Empty text keeps a cleared chart blank instead of showing the library's no-data message.
        lineChart.setNoDataText("");

        configureAxes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weather_line_chart, container, false);
        // The chart must be bound before the presenter attaches, because attachView already calls
        // setChartData on this fragment.
        unbinder = ButterKnife.bind(this, v);

        presenter = new LineChartPresenter(getActivity(), getArguments());
        presenter.attachView(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after attachView in onCreateView, so the axis labels use the address and
        // chart type already loaded.
        setupChart();
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets lineChart to null, which is why the redraw posted in updateChart checks
        // for null.
        super.onDestroyView();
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
    private void updateChart(List<Entry> points, int lineColor, int fillColor) {
        // A non-empty list replaces the chart data. An empty one clears the
        // chart.
        if (!WeatherUtils.isListEmpty(points)) {
            LineData lineData = createDataSet(points, lineColor, fillColor);
            lineChart.setData(lineData);

            lineChart.invalidate();
        } else {
            lineChart.invalidate();
            // On empty data the chart is invalidated and then cleared, which leaves it in its
            // blank no-data state.
            lineChart.clear();
        }

        // Redraw once more on the next pass of the main looper
        final Handler handler = new Handler();
        handler.post(() -> {
            // Skips the redraw if the views were unbound before the message ran.
            if (null != lineChart) {
                lineChart.invalidate();
            }
        });
    }

    private LineData createDataSet(List<Entry> yValues, int lineColor, int fillColor) {
        // No label is needed, since the legend is disabled.
        LineDataSet dataSet = new LineDataSet(yValues, null);

        dataSet.setColor(lineColor);

        dataSet.setDrawCircles(false);
        dataSet.setFillColor(fillColor);
        dataSet.setDrawFilled(true);

        LineData lineData = new LineData(dataSet);
        // Values, circles and highlighting are all off, so only the filled line is drawn.
        lineData.setDrawValues(false);
        lineData.setHighlightEnabled(false);

        return lineData;
    }

    public void loadAddress(long addressId) {
        // Hands off to the presenter, which reloads the address and rebuilds the entries. The axis
        // labels set in configureAxes are not redone here.
        presenter.loadAddress(addressId);
    }

    @Override
    public void setChartData(List<Entry> dataPoints, int lineColor, int fillColor) {
        updateChart(dataPoints, lineColor, fillColor);
    }

    @Override
    public void refreshChart() {
        // Only tells the chart that its data changed; it neither invalidates the chart nor
        // rebuilds the entries.
        lineChart.notifyDataSetChanged();
    }

    @Override
    public void setChartType(int type) {
        this.chartType = type;

    }
}
