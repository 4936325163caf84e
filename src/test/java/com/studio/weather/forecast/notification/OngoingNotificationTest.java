package com.studio.weather.forecast.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.job.OngoingNotificationJob;
import com.studio.weather.forecast.services.BgTestSupport;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    private String text(Notification shown, int id) {
        return String.valueOf(((TextView) shown.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText());
    }

    /** Lets the service load and redraw until its notification shows this temperature. */
    private Notification shows(long temperature) {
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Notification shown = shadowOf(manager).getNotification(OngoingNotification.notificationId);
            return shown != null && shown.contentView != null && text(shown, R.id.tv_notification_temperature).equals("" + temperature);
        });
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
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(OngoingNotificationJob.TAG).size());
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<OngoingNotificationService> service =
                Robolectric.buildService(OngoingNotificationService.class, start).create().startCommand(0, 1);

        // by default: Celsius, and the temperature as status-bar icon
        long celsius = Math.round((fahrenheit - 32) / 1.8);
        Notification shown = shows(celsius);
        assertEquals("Paris, France", text(shown, R.id.tv_notification_address_name));
        assertEquals(app.getString(R.string.temp_c), text(shown, R.id.tv_temperature_unit));
        assertEquals(paris.getWeatherEntity().getCurrently().getSummary(), text(shown, R.id.tv_notification_weather_summary));
        int temperatureIcon = app.getResources().getIdentifier((celsius < 0 ? "t_" : "t") + Math.abs(celsius), "drawable", app.getPackageName());
        assertEquals(temperatureIcon, shown.getSmallIcon().getResId());
        assertEquals(OngoingNotification.channelName, manager.getNotificationChannel(shown.getChannelId()).getName());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals((long) paris.getId(), tap.getLongExtra("ADDRESS_ID", 0));

        // Fahrenheit and the condition as icon, after a tap on refresh
        AppPreferences.setTemperatureUnit(app, "F");
        AppPreferences.setNotificationAppearOnOngoingNotification(app, "condition");
        View views = shown.contentView.apply(app, new FrameLayout(app));
        views.findViewById(R.id.iv_refresh_notification).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        shown = shows(Math.round(fahrenheit));
        assertEquals(app.getString(R.string.temp_f), text(shown, R.id.tv_temperature_unit));
        assertNotEquals(temperatureIcon, shown.getSmallIcon().getResId());

        OngoingNotification.stopOngoingNotification(app);
        assertNull(shadowOf(manager).getNotification(OngoingNotification.notificationId));
        assertTrue(JobManager.instance().getAllJobRequestsForTag(OngoingNotificationJob.TAG).isEmpty());
    }
}
