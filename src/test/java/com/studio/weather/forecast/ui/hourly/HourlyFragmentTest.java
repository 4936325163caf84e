/*
 * Checks the hourly list screen (rv_hourly_daily) in Robolectric, reached in two ways from the
 * home screen of a saved place. The hourly strip's "more" row lists the stored hourly data after
 * the current hour, formatted in the forecast's time zone; tapping a day in the daily strip lists
 * every hour the local store holds for that day's time, under a header dated in the device's zone.
 * A third test lets a day's hours arrive while the list's view is destroyed under another screen
 * and checks that going back shows them with loading finished. format renders epoch seconds in a
 * named zone for the text checks.
 */
package com.studio.weather.forecast.ui.hourly;

import static com.studio.weather.forecast.ui.daily.HomeScreens.find;
import static com.studio.weather.forecast.ui.main.MainScreen.idle;
import static com.studio.weather.forecast.ui.main.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.ui.daily.HomeScreens;
import com.studio.weather.forecast.ui.home.views.DailySubview;
import com.studio.weather.forecast.ui.home.views.HourlySubView;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.weather.manager.WeatherManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class HourlyFragmentTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void moreOnTheHourlyStripListsTheStoredHoursAfterTheCurrentOne() {
        Address paris = HomeScreens.savePlace("Paris, France", 48.8566, 2.3522);
        MainActivity activity = HomeScreens.openHome(paris.getId());
        // Metric units make the row read in Celsius, as the rounding below expects.
        HomeScreens.useMetricUnits(activity);

        // Searching for the HourlySubView first keeps the click on the strip's own rl_more and not
        // on another card's.
        find(activity, HourlySubView.class).findViewById(R.id.rl_more).performClick();
        idle(1000);

        WeatherEntity forecast = HomeScreens.forecast(paris.getId());
        List<DataHour> hours = forecast.getHourly().getData();
        RecyclerView list = activity.findViewById(R.id.rv_hourly_daily);
        // The current hour at index 0 is dropped, so the list has one row fewer and its first row
        // is hours.get(1).
        assertEquals(hours.size() - 1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        // Times are formatted in the forecast's own time zone, not the device's; startsWith lets
        // the row carry more text after the time.
        assertTrue(text(row, R.id.tv_time).startsWith(format("HH:mm", hours.get(1).getTime(), forecast.getTimezone())));
        // For example, 59°F rounds to 15, so the row must begin "15°C - " followed by the summary.
        assertTrue(text(row, R.id.tv_temp_and_summary).startsWith(Math.round((hours.get(1).getTemperature() - 32) / 1.8) + "°C - "));

        activity.onBackPressed();
        idle(1000);
        // Back pops the hourly screen, so its list view no longer exists in the activity.
        assertNull(activity.findViewById(R.id.rv_hourly_daily));
    }

    @Test
    public void tappingADayShowsThatDaysHoursFetchedForThatTime() {
        Address paris = HomeScreens.savePlace("Paris, France", 48.8566, 2.3522);
        MainActivity activity = HomeScreens.openHome(paris.getId());
        WeatherEntity forecast = HomeScreens.forecast(paris.getId());
        // Row 0 of the daily strip is tomorrow, index 1 of the stored days.
        DataDay tomorrow = forecast.getDaily().getData().get(1);

        RecyclerView days = find(activity, DailySubview.class).findViewById(R.id.rv_daily);
        days.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_daily_day_of_week).performClick();
        // The hours for that day come after the click, so this polls in 100 ms steps until the
        // list exists and has rows.
        AppTestSupport.idleUntil(() -> {
            idle(100);
            RecyclerView list = activity.findViewById(R.id.rv_hourly_daily);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });

        // The store is keyed by address id and the day's time in epoch seconds.
        WeatherEntity atTime = WeatherManager.getInstance().getLocalStore().getHourlyWeatherByTime(paris.getId(), tomorrow.getTime());
        assertNotNull(atTime);
        List<DataHour> hours = atTime.getHourly().getData();
        // The day's hours begin at the day's own time, so the first row reads midnight.
        assertEquals(tomorrow.getTime(), (long) hours.get(0).getTime());
        RecyclerView list = activity.findViewById(R.id.rv_hourly_daily);
        // Every stored hour is shown here, unlike the "more" path, which drops the first.
        assertEquals(hours.size(), list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertTrue(text(row, R.id.tv_time).startsWith("00:00"));
        String header = ((TextView) activity.findViewById(R.id.tv_hourly_by_time)).getText().toString();
        // The header uses the device's default zone with full weekday, full month name, two-digit
        // day and four-digit year.
        assertTrue(header, header.endsWith(format("EEEE, MMMM dd yyyy", tomorrow.getTime(), TimeZone.getDefault().getID())));
    }

    /** The day's hours arrive while another screen covers the list (its view destroyed, kept on the back stack); back shows them. */
    @Test
    public void aDaysHoursArrivingWhileTheListIsOnTheBackStackShowWhenItReturns() {
        Address paris = HomeScreens.savePlace("Paris, France", 48.8566, 2.3522);
        MainActivity activity = HomeScreens.openHome(paris.getId());
        DataDay tomorrow = HomeScreens.forecast(paris.getId()).getDaily().getData().get(1);

        RecyclerView days = find(activity, DailySubview.class).findViewById(R.id.rv_daily);
        days.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_daily_day_of_week).performClick();
        // Puts another screen over the list and returns the manager that holds the detail
        // fragments.
        FragmentManager details = HomeScreens.coverDetail(activity);
        // Waits on the store rather than the list, because the list's view is destroyed while
        // covered.
        AppTestSupport.idleUntil(() -> WeatherManager.getInstance().getLocalStore().getHourlyWeatherByTime(paris.getId(), tomorrow.getTime()) != null);
        idle(1000);
        // Hours delivered while the view is gone must not end in the failed-fetch toast.
        assertNotEquals(activity.getString(R.string.msg_alert_get_weather_data_failed), ShadowToast.getTextOfLatestToast());

        // Popping synchronously rebuilds the list's view; the idle lets it bind what arrived
        // meanwhile.
        details.popBackStackImmediate();
        idle(1000);
        View screen = details.findFragmentById(R.id.fr_fragment_detail).getView();
        RecyclerView list = screen.findViewById(R.id.rv_hourly_daily);
        int hours = WeatherManager.getInstance().getLocalStore().getHourlyWeatherByTime(paris.getId(), tomorrow.getTime()).getHourly().getData().size();
        assertEquals(hours, list.getAdapter().getItemCount());
        // A gone progress bar shows the loading state was cleared, not only the rows filled.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
    }

    /**
     * Seconds become milliseconds for Date; the default locale keeps day and month names as the
     * app would show them.
     */
    private static String format(String pattern, long seconds, String zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date(seconds * 1000L));
    }
}
