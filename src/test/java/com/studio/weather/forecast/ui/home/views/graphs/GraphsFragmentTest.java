/*
 * Drives the home screen's graphs card in Robolectric and checks that each detail graph reflects
 * the stored daily forecast for the place, leaving out today. The first test opens the graphs
 * screen through the card's own "more" row, then walks its child fragments: the temperature bar
 * list is read through its adapter's private "items" field and its laid-out rows, and each line
 * chart is read by reflection into its data set and left-axis formatter by assertLine. The second
 * test adds the temperature graph for a place whose forecast is not stored yet, waits until it is,
 * and checks how the bar widths divide the chart.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import static com.studio.weather.forecast.ui.daily.HomeScreens.field;
import static com.studio.weather.forecast.ui.main.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FragmentUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.model.ForecastSettings;
import com.studio.weather.forecast.ui.daily.HomeScreens;
import com.studio.weather.forecast.ui.home.views.DailySubview;
import com.studio.weather.forecast.ui.home.views.HourlySubView;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The fixed 360x640 dp mdpi screen keeps laid-out widths and bar heights the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GraphsFragmentTest {
    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test saves a place or opens the home screen.
        AppTestSupport.startServer();
    }

    @Test
    public void moreOnTheGraphsCardShowsSixChartsOfTheStoredDaysWithUnitLabels() throws Exception {
        Address paris = HomeScreens.savePlace("Paris, France", 48.8566, 2.3522);
        MainActivity activity = HomeScreens.openHome(paris.getId());
        // Metric units make the shown temperatures Celsius, which is what the celsius()
        // comparisons below expect.
        HomeScreens.useMetricUnits(activity);
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // graphsMore picks the graphs card's row; the idle lets the click's fragment transaction
        // and the layout that follows run.
        graphsMore(home.getView()).performClick();
        idle(1000);

        // The graphs screen sits in the home fragment's child manager, and each graph is in turn a
        // child fragment of it, found by its frame id.
        Fragment graphs = home.getChildFragmentManager().findFragmentById(R.id.fr_fragment_detail);
        List<DataDay> days = HomeScreens.forecast(paris.getId()).getDaily().getData();
        // Index 1, because today is left out of every graph, so the first bar and the first line
        // point are tomorrow.
        DataDay tomorrow = days.get(1);
        View bars = graphs.getChildFragmentManager().findFragmentById(R.id.frame_contain_graph_temperature).getView();
        RecyclerView barList = bars.findViewById(R.id.rvGraphTemperature);
        // One bar per stored day except today.
        assertEquals(days.size() - 1, barList.getAdapter().getItemCount());
        // One scale for every bar: the week's highest maximum down to its lowest minimum, plus 3.
        long highest = Long.MIN_VALUE, lowest = Long.MAX_VALUE;
        for (DataDay day : days) {
            highest = Math.max(highest, WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax()));
            lowest = Math.min(lowest, WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin()));
        }
        List<ForecastSettings> rows = field(barList.getAdapter(), "items");
        // For example, a highest maximum of 25 and a lowest minimum of 10 give 25 - 10 + 3 = 18,
        // kept in the first row's minute field.
        assertEquals(highest - lowest + 3, rows.get(0).minute);
        View bar = barList.getLayoutManager().findViewByPosition(0);
        // The label is compared with the test's own rounding, so 77°F must read "25" and 50°F
        // "10".
        assertEquals(String.valueOf(celsius(tomorrow.getTemperatureMax())), ((TextView) bar.findViewById(R.id.tv_temp_max)).getText().toString());
        assertEquals(String.valueOf(celsius(tomorrow.getTemperatureMin())), ((TextView) bar.findViewById(R.id.tv_temp_min)).getText().toString());
        // Only the rows actually laid out are checked; a positive height shows each bar image was
        // sized against the shared scale.
        for (int i = 0; i < barList.getChildCount(); i++) {
            assertTrue(barList.getChildAt(i).findViewById(R.id.iv_chart_item_daily).getLayoutParams().height > 0);
        }

        // The units come from the app's resources, so the check follows whatever text the app
        // shows for them.
        String mm = activity.getString(R.string.unit_mm), hPa = activity.getString(R.string.unit_hPa);
        String kmh = activity.getString(R.string.unit_km_per_h), percent = activity.getString(R.string.unit_percent);
        assertLine(graphs, R.id.frame_contain_graph_precipitation, days, tomorrow.getPrecipIntensity(), mm);
        assertLine(graphs, R.id.frame_contain_graph_pressure, days, tomorrow.getPressure(), hPa);
        assertLine(graphs, R.id.frame_contain_graph_wind, days, tomorrow.getWindSpeed(), kmh);
        assertLine(graphs, R.id.frame_contain_graph_humidity, days, tomorrow.getHumidity(), percent);
        // Dew point passes a number instead of a unit: the point's y stays the stored value, and
        // the axis text for it must end with its rounded Celsius form, so this formatter converts
        // rather than appending a unit.
        assertLine(graphs, R.id.frame_contain_graph_dew_point, days, tomorrow.getDewPoint(), String.valueOf(celsius(tomorrow.getDewPoint())));
    }

    /** A temperature graph shown before its place's forecast has come sizes its bars to the chart when it comes. */
    @Test
    public void temperatureGraphShownBeforeThePlacesForecastSizesItsBarsWhenItComes() {
        Address paris = HomeScreens.savePlace("Paris, France", 48.8566, 2.3522);
        MainActivity activity = HomeScreens.openHome(paris.getId());
        // London is saved after home has opened on Paris, so no forecast is stored for it when its
        // graph is shown.
        Address london = HomeScreens.savePlace("London", 51.5074, -0.1278);
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        BarChartTemperatureFragment graph = BarChartTemperatureFragment.newInstance(london.getId(), true);
        // Placed straight into the detail container, without the "more" row, so the graph exists
        // before its data does.
        FragmentUtils.add(home.getChildFragmentManager(), graph, R.id.fr_fragment_detail);
        // Polls in 100 ms steps until London's forecast is stored; the later idle gives the graph
        // time to react and lay out its bars.
        AppTestSupport.idleUntil(() -> {
            idle(100);
            return HomeScreens.forecast(london.getId()) != null;
        });
        idle(1000);

        RecyclerView barList = graph.getView().findViewById(R.id.rvGraphTemperature);
        // The width of lnl_bar_chart is the space all bars share; it must be positive, meaning the
        // chart was laid out.
        int width = graph.getView().findViewById(R.id.lnl_bar_chart).getWidth();
        assertTrue(width > 0);
        View bar = barList.getLayoutManager().findViewByPosition(0);
        // Integer division: a width of 340 with 7 bars expects 48 per bar, and the remainder is
        // dropped.
        assertEquals(width / barList.getAdapter().getItemCount(), bar.findViewById(R.id.lnl_item_bar_chart).getLayoutParams().width);
    }

    /**
     * Rounds half up through Math.round, so 33°F, about 0.56, gives 1 and 50°F gives 10.
     */
    private static long celsius(double fahrenheit) {
        return Math.round((fahrenheit - 32) / 1.8);
    }

    /** One line per day after today, starting with tomorrow's value; the y axis label ends with the unit. */
    private static void assertLine(Fragment graphs, int frame, List<DataDay> days, double tomorrow, String label) throws Exception {
        // Reflection walks the chart's private mData to its mDataSets, then to the first set's
        // mValues; only that first set is checked.
        LineChart chart = graphs.getChildFragmentManager().findFragmentById(frame).getView().findViewById(R.id.lineChart);
        List<?> sets = field(field(chart, "mData"), "mDataSets");
        List<?> entries = field(sets.get(0), "mValues");
        assertEquals(days.size() - 1, entries.size());
        float y = field(entries.get(0), "y");
        // y is a float and the stored value a double, so a 0.001 tolerance absorbs the narrowing.
        assertEquals(tomorrow, y, 0.001);
        // The formatter is read from the axis's private field and applied to the first point's own
        // y, as the axis would.
        IAxisValueFormatter formatter = field(chart.getAxisLeft(), "mAxisValueFormatter");
        String text = formatter.getFormattedValue(y, chart.getAxisLeft());
        // The message holds both strings, so a failure shows what the axis printed against what
        // was expected.
        assertTrue(text + " / " + label, text.endsWith(label));
    }

    /** The graphs card's own "more" row (the hourly and daily strips have one each too). */
    private static View graphsMore(View root) {
        // Searches depth first and returns the first rl_more found in child order; the id is
        // checked before the type tests, so a root that is itself rl_more is returned at once.
        if (root.getId() == R.id.rl_more) return root;
        // Hourly and daily strips are skipped as whole subtrees, so their own rl_more rows are
        // never reached; any view that is not a ViewGroup ends its branch.
        if (root instanceof HourlySubView || root instanceof DailySubview || !(root instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = graphsMore(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
