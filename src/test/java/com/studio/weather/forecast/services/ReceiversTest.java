/*
 * Covers the receivers the app registers for location-provider and screen-on broadcasts, the
 * services they queue, the news overlay those services show, and the check-setting service run at
 * start. Tests send broadcasts, let the main looper run, ask BgTestSupport whether a service was
 * queued, and then run that service's onHandleWork directly. Work that blocks runs on its own
 * thread while the test feeds it a location fix or clicks the overlay. The store is reset before
 * the class and after each test, and the default time zone is restored for both java.util and
 * Joda, because localHour changes both.
 */
package com.studio.weather.forecast.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.job.OngoingNotificationJob;
import com.studio.weather.forecast.receivers.GPSStateReceiver;
import com.studio.weather.forecast.receivers.ScreenStateReceiver;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.main.MainScreen;
import com.studio.weather.forecast.ui.news.WeatherNewsDialog;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;
import java.util.TimeZone;

import app.utils.Prefs;
import app.weather.manager.WeatherManager;

/** The GPS and screen receivers the app registers, what they start, and the check-setting service. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Captured when the class loads, before any test moves the zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        BgTestSupport.freshStart();
    }

    @After
    public void reset() {
        BgTestSupport.freshStart();
        TimeZone.setDefault(ZONE);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(ZONE));
    }

    @Test
    public void gpsChangeReloadsEveryStoredAddress() {
        // The start time proves each forecast below was fetched during this test.
        long started = System.currentTimeMillis();
        double[][] places = {{45.764, 4.8357}, {48.8566, 2.3522}, {52.52, 13.405}};
        long[] ids = new long[places.length];
        for (int i = 0; i < places.length; i++) {
            // The addresses are added without forecasts, so any forecast found later came from the
            // refresh.
            Address address = new Address();
            address.setAddressName("place " + i);
            address.setLatitude(places[i][0]);
            address.setLongitude(places[i][1]);
            address.setIsActive(true);
            WeatherManager.getInstance().getLocalStore().addAddress(address);
            ids[i] = address.getId();
        }

        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // The condition is already true, so this only gives the pending broadcast a chance to be
        // handled before the queue is checked.
        AppTestSupport.idleUntil(() -> true);
        assertTrue(BgTestSupport.enqueued(UpdateFrequencyService.class));
        UpdateFrequencyService service = Robolectric.buildService(UpdateFrequencyService.class).create().get();
        BgTestSupport.runWork(() -> service.onHandleWork(new Intent()));

        for (int i = 0; i < places.length; i++) {
            WeatherEntity weather = BgTestSupport.stored(ids[i]).getWeatherEntity();
            assertTrue(weather.getUpdated() >= started);
            // Each forecast must match its own place's latitude, not just be recent.
            assertEquals(places[i][0], weather.getLatitude(), 0.001);
        }
    }

    /** With the current location on, the refresh also waits for the location fix, when the places are done first. */
    @Test
    public void addressRefreshWaitsForTheLocationFixToo() throws Exception {
        long lyon = MainScreen.storeAddress("Lyon, France", 45.764, 4.8357).getId();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        UpdateFrequencyService service = Robolectric.buildService(UpdateFrequencyService.class).create().get();
        // A separate thread is needed because onHandleWork blocks while it waits for a location.
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        AppTestSupport.idleUntil(() -> BgTestSupport.stored(lyon).getWeatherEntity() != null);
        // The work is still running 200 ms after Lyon is stored, which shows it is also waiting
        // for the location fix.
        Thread.sleep(200);
        assertTrue(work.isAlive());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        AppTestSupport.idleUntil(() -> {
            // The time and elapsed time are refreshed before each delivery, so every simulated fix
            // carries the current clock. The fix is re-sent until the work thread ends.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            return !work.isAlive();
        });
        // The fix at 52.52, 13.405 becomes the current address, named by the store as Berlin.
        assertTrue(AppTestSupport.store().getCurrentAddress().getAddressName().startsWith("Berlin"));
    }

    /** Puts the device in the time zone where it is now this hour. */
    private static void localHour(int hour) {
        // Example: for hour 6 when UTC reads 20, floorMod(-14, 24) gives 10, so the zone is
        // GMT+10:00. An offset of 13 becomes -11, which keeps offsets between -11 and +12.
        int offset = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        // The "%+03d" pattern gives a sign and two digits, so -5 becomes "GMT-05:00".
        TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset));
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    private boolean screenOnEnqueuesNews() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppTestSupport.idleUntil(() -> true);
        return BgTestSupport.enqueued(GetDataNewsService.class);
    }

    private static String text(Dialog dialog, int id) {
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    @Test
    public void screenOnShowsTheNewsOverlayOnceADayInTheMorningWithTheChosenPlace() {
        AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        Address paris = AppTestSupport.addCity("Paris, France", 48.8566, 2.3522);
        ShadowSettings.setCanDrawOverlays(true);
        AppPreferences.setDailyWeatherNewsEnabled(app, true);
        AppPreferences.setDailyWeatherNewsLocation(app, paris.getId());
        // An earlier date in the shown-flag makes today count as not yet shown.
        Prefs.putString(app, "show_weather_news_flag", "01/01/2020");

        // At noon the screen-on broadcast queues nothing; at 6 it queues the news service, so only
        // the morning qualifies.
        localHour(12);
        assertFalse(screenOnEnqueuesNews());
        localHour(6);
        assertTrue(screenOnEnqueuesNews());

        GetDataNewsService service = Robolectric.buildService(GetDataNewsService.class).create().get();
        // The service blocks while its overlay is up, so it runs on its own thread until the
        // details button is clicked.
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog overlay = ShadowDialog.getLatestDialog();
        // The first daily entry is today, and its Fahrenheit bounds are converted with (F - 32) /
        // 1.8 and rounded.
        DataDay today = paris.getWeatherEntity().getDaily().getData().get(0);
        assertEquals("Paris, France", text(overlay, R.id.tv_address_name));
        assertEquals("" + Math.round((today.getTemperatureMax() - 32) / 1.8), text(overlay, R.id.tv_temp_max));
        assertEquals("" + Math.round((today.getTemperatureMin() - 32) / 1.8), text(overlay, R.id.tv_temp_min));
        assertEquals(paris.getWeatherEntity().getCurrently().getSummary(), text(overlay, R.id.tvSummary));
        overlay.findViewById(R.id.btn_more_details).performClick();
        AppTestSupport.idleUntil(() -> !work.isAlive());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals((long) paris.getId(), opened.getLongExtra("ADDRESS_ID", 0));

        // A second screen-on on the same day queues nothing, because the first showing updated the
        // flag.
        assertFalse(screenOnEnqueuesNews());
    }

    @Test
    public void newsOverlayButtons() {
        Address paris = AppTestSupport.addCity("Paris, France", 48.8566, 2.3522);
        // A one-element array lets the dismiss lambda record the call.
        boolean[] dismissed = {false};
        new WeatherNewsDialog().show(app, paris, paris.getWeatherEntity(), dialog -> dismissed[0] = true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_got_it).performClick();
        AppTestSupport.idleUntil(() -> dismissed[0]);

        new WeatherNewsDialog().show(app, paris, paris.getWeatherEntity(), dialog -> { });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_link_app_settings).performClick();
        AppTestSupport.idleUntil(() -> true);
        // The settings link starts MainActivity, which starts SettingsActivity once it is set up.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().destroy();
    }

    /**
     * Counts the registered receivers that are instances of the given type, including subclasses.
     */
    private int registered(Class<? extends BroadcastReceiver> type) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(wrapper.broadcastReceiver)) count++;
        }
        return count;
    }

    @Test
    public void checkSettingServiceFromTheAppStartBringsBackWhatTheSettingsEnable() {
        assertTrue(BgTestSupport.enqueued(CheckSettingService.class));
        // The jobs queued at app start are cancelled, so the job checks below only see what this
        // service schedules.
        JobManager.instance().cancelAll();
        CheckSettingService service = Robolectric.buildService(CheckSettingService.class).create().get();
        // The starting count is kept because the app may already hold screen receivers before the
        // service runs.
        int screenReceivers = registered(ScreenStateReceiver.class);

        AppPreferences.setDailyNotificationEnabled(app, false);
        // With the daily notification off, the service starts nothing, schedules no job and adds
        // no screen receiver. The GPS receiver stays registered exactly once.
        service.onHandleWork(new Intent());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
        assertEquals(screenReceivers, registered(ScreenStateReceiver.class));
        assertEquals(1, registered(GPSStateReceiver.class));

        AppPreferences.setDailyNotificationEnabled(app, true);
        AppPreferences.setOngoingNotificationEnabled(app, true);
        AppPreferences.setDailyWeatherNewsEnabled(app, true);
        // With the three settings on, the service starts the ongoing service and schedules one job
        // for each tag. It also adds one screen receiver, while still not registering a second GPS
        // receiver.
        service.onHandleWork(new Intent());
        assertEquals(OngoingNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        for (String tag : new String[]{OngoingNotificationJob.TAG, "job_morning_notification", "job_afternoon_notification"}) {
            assertEquals(tag, 1, JobManager.instance().getAllJobRequestsForTag(tag).size());
        }
        assertEquals(screenReceivers + 1, registered(ScreenStateReceiver.class));
        assertEquals(1, registered(GPSStateReceiver.class));
    }
}
