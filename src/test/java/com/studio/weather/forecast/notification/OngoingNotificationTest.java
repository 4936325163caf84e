/*
 * Drives the ongoing notification from start to finish. Enabling it schedules its android-job
 * request and starts OngoingNotificationService. The posted notification is read back from the
 * shadow NotificationManager by applying its RemoteViews and reading the text views. shows() turns
 * the main looper half a second per step until the wanted temperature appears, because the service
 * loads asynchronously. The tests cover switching unit and icon through the refresh button,
 * stopping, a widget drawn later, and a retry after a failed load.
 */
package com.studio.weather.forecast.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.appwidgets.WidgetProvider_4x1;
import com.studio.weather.forecast.job.OngoingNotificationJob;
import com.studio.weather.forecast.services.BgTestSupport;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.main.MainScreen;
import com.studio.weathersdk.models.Address;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.time.Duration;

import app.weather.manager.WeatherManager;

@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    private String text(Notification shown, int id) {
        // Inflates the current content views into a new throwaway parent on each call, so every
        // read sees the latest posted notification.
        return String.valueOf(((TextView) shown.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText());
    }

    /** Lets the service load and redraw until its notification shows this temperature. */
    private Notification shows(long temperature) {
        AppTestSupport.idleUntil(() -> {
            // Advancing the clock lets delayed posts from the service run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Notification shown = shadowOf(manager).getNotification(OngoingNotification.notificationId);
            // The notification may not be posted yet, so null is checked first. ""+temperature
            // compares against text such as "10".
            return shown != null && shown.contentView != null && text(shown, R.id.tv_notification_temperature).equals("" + temperature);
        });
        // Fetched again after the wait, so the caller gets the latest notification.
        return shadowOf(manager).getNotification(OngoingNotification.notificationId);
    }

    @Test
    public void ongoingNotificationShowsTheChosenAddressRefreshesAndStops() {
        AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        Address paris = AppTestSupport.addCity("Paris, France", 48.8566, 2.3522);
        double fahrenheit = paris.getWeatherEntity().getCurrently().getTemperature();
        AppPreferences.setOngoingNotificationEnabled(app, true);
        AppPreferences.setOngoingLocationDisplayed(app, paris.getId());

        OngoingNotification.initOngoingNotification(app);
        // Exactly one request is scheduled.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(OngoingNotificationJob.TAG).size());
        // The start intent the app sent; the service is built with it, as the system would.
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<OngoingNotificationService> service =
                Robolectric.buildService(OngoingNotificationService.class, start).create().startCommand(0, 1);

        // by default: Celsius, and the temperature as status-bar icon
        long celsius = Math.round((fahrenheit - 32) / 1.8);
        Notification shown = shows(celsius);
        assertEquals("Paris, France", text(shown, R.id.tv_notification_address_name));
        assertEquals(app.getString(R.string.temp_c), text(shown, R.id.tv_temperature_unit));
        assertEquals(paris.getWeatherEntity().getCurrently().getSummary(), text(shown, R.id.tv_notification_weather_summary));
        // The icon is named "t" plus the degrees, or "t_" plus the absolute value below zero: 7
        // gives t7 and -3 gives t_3.
        int temperatureIcon = app.getResources().getIdentifier((celsius < 0 ? "t_" : "t") + Math.abs(celsius), "drawable", app.getPackageName());
        assertEquals(temperatureIcon, shown.getSmallIcon().getResId());
        assertEquals(OngoingNotification.channelName, manager.getNotificationChannel(shown.getChannelId()).getName());
        // The tap opens MainActivity on the chosen address, Paris, not on the first one added.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals((long) paris.getId(), tap.getLongExtra("ADDRESS_ID", 0));

        // Fahrenheit and the condition as icon, after a tap on refresh
        AppPreferences.setTemperatureUnit(app, "F");
        AppPreferences.setNotificationAppearOnOngoingNotification(app, "condition");
        View views = shown.contentView.apply(app, new FrameLayout(app));
        // The click fires the refresh PendingIntent, which starts the service again; that start is
        // read below.
        views.findViewById(R.id.iv_refresh_notification).performClick();
        // Delivers the refresh to the same service instance as its second start.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Fahrenheit is shown rounded and without conversion.
        shown = shows(Math.round(fahrenheit));
        assertEquals(app.getString(R.string.temp_f), text(shown, R.id.tv_temperature_unit));
        // The small icon is no longer the temperature icon once the condition is chosen.
        assertNotEquals(temperatureIcon, shown.getSmallIcon().getResId());

        OngoingNotification.stopOngoingNotification(app);
        assertNull(shadowOf(manager).getNotification(OngoingNotification.notificationId));
        // Stopping removes both the notification and its scheduled job.
        assertTrue(JobManager.instance().getAllJobRequestsForTag(OngoingNotificationJob.TAG).isEmpty());
    }

    /** A placed widget, drawn after the notification, leaves the notification's tap on its address. */
    @Test
    public void widgetDrawnLaterLeavesTheNotificationTapOnItsAddress() {
        Address paris = AppTestSupport.addCity("Paris, France", 48.8566, 2.3522);
        // No address is chosen for display, so the notification shows the only stored one.
        long celsius = Math.round((paris.getWeatherEntity().getCurrently().getTemperature() - 32) / 1.8);
        AppPreferences.setOngoingNotificationEnabled(app, true);
        Robolectric.buildService(OngoingNotificationService.class).create().startCommand(0, 1);
        shows(celsius);

        // The widget is placed after the notification has been drawn.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider_4x1.class, R.layout.view_widget_empty);
        AppTestSupport.idleUntil(() -> true);

        // Waits for the notification again, then checks that its tap still targets Paris and was
        // not given the widget-settings extra.
        Intent tap = shadowOf(shows(celsius).contentIntent).getSavedIntent();
        assertEquals((long) paris.getId(), tap.getLongExtra("ADDRESS_ID", 0));
        assertFalse(tap.hasExtra("OPEN_WIDGET_SETTINGS"));
    }

    /** A load that fails (the weather service unreachable) is tried again 15 minutes later, as a finished one is. */
    @Test
    public void failedLoadIsRefreshedFifteenMinutesLater() throws Exception {
        // The address is stored without a forecast, so the first load has to go to the weather
        // service.
        Address moscow = MainScreen.storeAddress("Moscow, Russia", 55.7558, 37.6173);
        AppPreferences.setOngoingNotificationEnabled(app, true);
        AppPreferences.setOngoingLocationDisplayed(app, moscow.getId());
        String api = System.getProperty("weather.api.url");
        // Binding and then closing an ephemeral port gives a local address with no listener, so
        // the load is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("weather.api.url", "http://localhost:" + closed.getLocalPort() + "/");
        }
        // Rebuilds the services so the service's first load uses the unreachable URL.
        WeatherManager.getInstance().initServices();
        Robolectric.buildService(OngoingNotificationService.class).create().startCommand(0, 1);
        System.setProperty("weather.api.url", api);
        // Restores the URL and rebuilds again, so the retry reaches the working server.
        WeatherManager.getInstance().initServices();

        // The app's clock runs a minute a step until the notification shows a temperature.
        AppTestSupport.idleUntil(() -> {
            // At one minute per step, a fifteen-minute retry needs about fifteen steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            Notification shown = shadowOf(manager).getNotification(OngoingNotification.notificationId);
            // "--" is what the temperature field shows while no data is loaded.
            return shown.contentView != null && !text(shown, R.id.tv_notification_temperature).equals("--");
        });
    }
}
