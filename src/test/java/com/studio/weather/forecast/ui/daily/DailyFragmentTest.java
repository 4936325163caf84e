/*
 * Opens home for a stored place and taps "more" on the daily strip, then checks the list of days
 * after today against the stored forecast in metric units. It also checks that back returns home,
 * and that the list is rebuilt once when a covering screen is popped. HomeScreens supplies the
 * setup, the forecast lookup and the view search, and MainScreen.idle lets the screens settle
 * between steps.
 */
package com.studio.weather.forecast.ui.daily;

import static com.studio.weather.forecast.ui.daily.HomeScreens.find;
import static com.studio.weather.forecast.ui.main.MainScreen.idle;
import static com.studio.weather.forecast.ui.main.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.ui.home.views.DailySubview;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DailyFragmentTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void moreOnTheDailyStripListsTheDaysAfterTodayInTheChosenUnitsAndBackReturnsHome() {
        Address paris = HomeScreens.savePlace("Paris, France", 48.8566, 2.3522);
        MainActivity activity = HomeScreens.openHome(paris.getId());
        HomeScreens.useMetricUnits(activity);

        // The "more" control is found inside the DailySubview, because other subviews may share
        // the same id.
        find(activity, DailySubview.class).findViewById(R.id.rl_more).performClick();
        idle(1000);

        WeatherEntity forecast = HomeScreens.forecast(paris.getId());
        List<DataDay> days = forecast.getDaily().getData();
        RecyclerView list = activity.findViewById(R.id.rv_hourly_daily);
        // Today is left out, so the list has one row fewer than the daily data, and row 0 is
        // tomorrow.
        assertEquals(days.size() - 1, list.getAdapter().getItemCount());
        DataDay tomorrow = days.get(1);
        View row = list.getLayoutManager().findViewByPosition(0);
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        // The day name is formatted in the forecast's own time zone from a time in seconds, so it
        // matches the label the app shows for that place.
        dayName.setTimeZone(TimeZone.getTimeZone(forecast.getTimezone()));
        assertTrue(text(row, R.id.tv_time).startsWith(dayName.format(new Date(tomorrow.getTime() * 1000L))));
        // Metric conversions: (F - 32) / 1.8 for °C and mph × 1.609344 for km/h.
        assertTrue(text(row, R.id.tv_temp_and_summary).startsWith(Math.round((tomorrow.getTemperatureMax() - 32) / 1.8) + "°C - "));
        assertEquals(Math.round(tomorrow.getPressure()) + " hPa", text(row, R.id.tv_pressure));
        assertTrue(text(row, R.id.tv_wind).startsWith(Math.round(tomorrow.getWindSpeed() * 1.609344) + " km/h"));
        // Searches from index 1, because today has no row. On a tie the earlier day stays chosen.
        int wettest = 1;
        for (int i = 2; i < days.size(); i++) {
            if (days.get(i).getPrecipIntensity() > days.get(wettest).getPrecipIntensity()) wettest = i;
        }
        // The day at index wettest sits at row wettest - 1.
        list.scrollToPosition(wettest - 1);
        idle(100);
        String[] precipitation = text(list.getLayoutManager().findViewByPosition(wettest - 1), R.id.tv_precipitation).split(" ");
        assertEquals("mm", precipitation[1]);
        // The precipitation intensity is in inches and shown in mm, so it is compared after
        // multiplying by 25.4, within 0.001.
        assertEquals(days.get(wettest).getPrecipIntensity() * 25.4, Double.parseDouble(precipitation[0]), 0.001);

        activity.onBackPressed();
        idle(1000);
        assertNull(activity.findViewById(R.id.rv_hourly_daily));
        assertNotNull(find(activity, DailySubview.class));
    }

    /** The list's view is destroyed (another screen put over it on the back stack) and made again when it returns. */
    @Test
    public void theDaysShowOnceWhenTheListComesBackFromTheBackStack() {
        Address paris = HomeScreens.savePlace("Paris, France", 48.8566, 2.3522);
        MainActivity activity = HomeScreens.openHome(paris.getId());
        find(activity, DailySubview.class).findViewById(R.id.rl_more).performClick();
        idle(1000);

        // The pop brings the list fragment back, and its view is made again. The count check shows
        // the days were added once, not appended a second time.
        FragmentManager details = HomeScreens.coverDetail(activity);
        details.popBackStackImmediate();
        idle(1000);

        RecyclerView list = activity.findViewById(R.id.rv_hourly_daily);
        assertEquals(HomeScreens.forecast(paris.getId()).getDaily().getData().size() - 1, list.getAdapter().getItemCount());
    }
}
