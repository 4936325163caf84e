/*
 * Covers the app's start in Robolectric: what Application sets up (the morning job, the local
 * store, the location and screen receivers, the crash handler's relaunch), MainActivity's first
 * run with no GPS, with a GPS location, with no location at all and with the weather service
 * unreachable, intents that carry ADDRESS_ID or ALERT, and the start-up dialogs for Pro, location
 * permission, GPS, rating and exit. Every test goes through MainScreen, launching first and then
 * stepping the looper with waitFor or idle before asserting, and tearDown destroys the one
 * activity so the next test begins fresh.
 */
package com.studio.weather.forecast.ui.main;

import static com.studio.weather.forecast.ui.main.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.evernote.android.job.JobManager;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppConfig;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.job.MorningNotificationJob;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.util.PermissionUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Alert;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.concurrent.Callable;

import app.utils.Prefs;
import app.weather.manager.WeatherManager;

/** The start: Application, MainActivity with its splash, first run, notification/widget intents and start-up dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
        // Android's own default handler, which the app's crash handler finds in place: it ends the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            throw new IllegalStateException("the process ends");
        });
    }

    @After
    public void tearDown() {
        // Destroys the activity after each test, so nothing from it is still registered when the
        // next test launches.
        finish();
    }

    private static MainActivity launchAndShowHome(Intent intent) {
        MainActivity activity = launch(intent);
        // Home counts as shown once tv_temperature exists and no longer reads "--".
        waitFor(() -> activity.findViewById(R.id.tv_temperature) != null
                && !"--".contentEquals(((android.widget.TextView) activity.findViewById(R.id.tv_temperature)).getText()));
        return activity;
    }

    private static String shownAddress(MainActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.tv_address_name);
    }

    private static String detecting() {
        return app().getString(R.string.msg_detect_current_location);
    }

    private static Object createJob(Object holder) throws Exception {
        // createJob is private on the job creator holder; it is called with the
        // morning-notification tag to get the job made for it.
        Method create = holder.getClass().getDeclaredMethod("createJob", String.class);
        create.setAccessible(true);
        return create.invoke(holder, "job_morning_notification");
    }

    @Test
    public void applicationStartsJobsWeatherLayerReceiversAndCrashRestart() throws Exception {
        // The holder is reached through JobManager's private getJobCreatorHolder.
        Method holderOf = JobManager.class.getDeclaredMethod("getJobCreatorHolder");
        holderOf.setAccessible(true);
        Object holder = holderOf.invoke(JobManager.instance());
        assertTrue(createJob(holder) instanceof MorningNotificationJob);
        assertNotNull(WeatherManager.getInstance().getLocalStore());
        boolean gps = false, screen = false;
        // Each action only needs to appear on some registered receiver's filter, not on the same
        // one.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            gps |= wrapper.getIntentFilter().hasAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            screen |= wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_ON);
        }
        assertTrue(gps && screen);

        // A crash schedules the relaunch before the process ends (System.exit is refused here to keep the test's JVM).
        System.setSecurityManager(new SecurityManager() {
            // checkPermission is left empty, so exit is the only thing refused; the finally block
            // removes the manager, so later code runs without it.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Calls the default handler directly, as a crash on this thread would.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
            fail("the process goes on");
        } catch (RuntimeException ended) {
            // "exit 1" shows the handler asked to exit with status 1; fail throws an
            // AssertionError, which this catch does not take.
            assertEquals("exit 1", ended.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The relaunch intent is read from the PendingIntent of the next scheduled alarm.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // After one crash the AUTO_RESTART count in preferences is 1.
        assertEquals(1, (int) Prefs.getInt(app(), "AUTO_RESTART", 0));
    }

    /** No address stored, no GPS: IP city → current-location address → forecast; "detecting…" does not stay on. */
    @Test
    public void firstRunWithoutGpsShowsTheIpCityForecast() {
        withoutGps();
        // Location on, but not in high-accuracy mode: the low-accuracy branch must still detect.
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
        MainActivity activity = launchAndShowHome(new Intent());
        // Without GPS the shown place comes from the IP lookup, whose city name starts with
        // "Lyon".
        assertTrue(shownAddress(activity).startsWith("Lyon"));
        Address current = WeatherManager.getInstance().getLocalStore().getCurrentAddress();
        double temperature = current.getWeatherEntity().getCurrently().getTemperature();
        // The stored temperature is Fahrenheit: with Fahrenheit chosen it is only rounded, so 68.4
        // shows "68"; otherwise it is converted, so 68 shows "20".
        assertEquals(String.valueOf(AppPreferences.isFahrenheit(activity) ? Math.round(temperature) : WeatherUtils.fahrenheitToCelsius(temperature)),
                text(activity.getWindow().getDecorView(), R.id.tv_temperature));
        assertNull(dialogWith(detecting()));
    }

    /** Closed while the splash still counts down: the splash's end does not run on the closed activity. */
    @Test
    public void closingDuringTheSplashEndsNothingAfterwards() {
        withoutGps();
        MainActivity activity = launch(new Intent());
        // Destroyed right after launch; the 2000 ms idle lets the splash time pass, and a
        // still-visible splash shows its end never ran.
        finish();
        idle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fr_splash).getVisibility());
    }

    /** The device's GPS gives a fix at the place, again and again, until the condition holds. */
    private static void waitForWithFix(double latitude, double longitude, Callable<Boolean> condition) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        waitFor(() -> {
            // Time and elapsed-realtime are refreshed before every delivery, so each repeat reads
            // as a new location and not an old one.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            return condition.call();
        });
    }

    @Test
    public void firstRunWithGpsFixShowsThatPlace() {
        MainActivity activity = launch(new Intent());
        waitForWithFix(52.52, 13.405, () -> shownAddress(activity) != null && shownAddress(activity).startsWith("Berlin"));
    }

    /** GPS on but no fix within the app's 15 s: "location not found" with the add-location link. */
    @Test
    public void firstRunWithoutFixShowsLocationNotFound() {
        MainActivity activity = launch(new Intent());
        // Nothing is simulated here; waitFor's 40 s of app time is longer than the app's wait for
        // a location.
        waitFor(() -> activity.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.msg_alert_location_not_found), text(activity.findViewById(R.id.rl_error), R.id.tv_error));
        assertNull(dialogWith(detecting()));
    }

    /** GPS fix in Busan but the weather service unreachable: "location not found", then "Add new location" → London. */
    @Test
    public void firstRunWithServiceUnreachableShowsNotFoundThenAddNewLocationShowsTheSearchedPlace() throws Exception {
        MainActivity activity = launch(new Intent());
        String api = System.getProperty("weather.api.url");
        // Binding port 0 takes a free port and try-with-resources closes it, so the URL points at
        // a port nothing listens on.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("weather.api.url", "http://localhost:" + closed.getLocalPort() + "/");
        }
        // Services are rebuilt so the changed URL takes effect; the original URL is put back the
        // same way before searching.
        WeatherManager.getInstance().initServices();
        waitForWithFix(35.1796, 129.0756, () -> activity.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.msg_alert_location_not_found), text(activity.findViewById(R.id.rl_error), R.id.tv_error));

        System.setProperty("weather.api.url", api);
        WeatherManager.getInstance().initServices();
        // The search and the new place's forecast go through the working service again.
        addFromSearch(activity, "Lond");
        waitFor(() -> "London, United Kingdom".equals(shownAddress(activity)));
    }

    @Test
    public void addressIdFromNotificationOrWidgetOpensThatAddressAlsoWhenRunning() {
        withoutGps();
        storeAddress("Tokyo, Japan", 35.6762, 139.6503);
        Address berlin = storeAddress("Berlin, Germany", 52.52, 13.405);
        // Berlin was stored after Tokyo, so opening it proves the id, not the store order, picks
        // the place.
        MainActivity activity = launchAndShowHome(new Intent().putExtra("ADDRESS_ID", berlin.getId()));
        assertEquals("Berlin, Germany", shownAddress(activity));

        Address tokyo = WeatherManager.getInstance().getLocalStore().getAddressByName("Tokyo, Japan");
        // Goes to the running activity's new-intent path, not a fresh launch.
        newIntent(new Intent().putExtra("ADDRESS_ID", tokyo.getId()));
        waitFor(() -> "Tokyo, Japan".equals(shownAddress(activity)));
    }

    @Test
    public void alertExtraShowsTheSevereAlertDialog() {
        withoutGps();
        // Stored with its forecast, so the start reuses it and no second fetch replaces the entity the alert names.
        Address tokyo = AppTestSupport.addCity("Tokyo, Japan", 35.6762, 139.6503);
        launchAndShowHome(new Intent());
        // The alert names Tokyo's stored weather entity id, which is how the dialog finds "Tokyo,
        // Japan" for its title.
        Alert alert = new Alert(1L, tokyo.getWeatherEntityId(), "Storm warning", 0, 0, "Strong winds.", "http://alerts.example/1");
        newIntent(new Intent().putExtra("ALERT", alert));
        idle(100);
        Dialog dialog = dialogWith("Storm warning");
        assertNotNull(dialog);
        // The body joins the severe-alerts label, the "for" label, the place name and, after a
        // newline, the alert's description.
        assertNotNull(dialogWith(app().getString(R.string.pref_severe_alerts) + " " + app().getString(R.string.lbl_for) + " Tokyo, Japan:\nStrong winds."));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
    }

    /** Not paid (AppConfig.isPro is false): every 5th launch offers the Pro version. */
    @Test
    public void getProDialogShowsOnTheFifthLaunchWhileUnpaid() {
        assertFalse(AppConfig.isPro);
        withoutGps();
        // A count of 4 makes this launch the fifth.
        AppPreferences.setCountShowDialogGetProVersion(app(), 4);
        launch(new Intent());
        waitFor(() -> dialogWith(app().getString(R.string.lbl_get_pro_version_title)) != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) dialogWith(app().getString(R.string.lbl_get_pro_version_title));
        // The neutral button turns the offer off for good, which the preference then shows.
        dialog.getButton(Dialog.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertFalse(AppPreferences.isShowDialogGetProVersion(app()));
    }

    /** Location off with a stored place: permission dialog → request → granted → "turn on GPS" dialog → settings. */
    @Test
    public void locationPermissionThenTurnOnGpsDialogs() {
        // Location is off for the whole device, with a place stored for the start to use.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        storeAddress("Tokyo, Japan", 35.6762, 139.6503);
        MainActivity activity = launch(new Intent());
        waitFor(() -> dialogWith(app().getString(R.string.title_request_location_popup)) != null);
        ((androidx.appcompat.app.AlertDialog) dialogWith(app().getString(R.string.title_request_location_popup)))
                .getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // The positive button starts the request with the app's location request code.
        assertEquals(PermissionUtils.locationRequestCode, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The test answers that request itself with every permission granted, which brings up the
        // GPS dialog.
        activity.onRequestPermissionsResult(PermissionUtils.locationRequestCode, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        androidx.appcompat.app.AlertDialog gps = (androidx.appcompat.app.AlertDialog) dialogWith(app().getString(R.string.action_turn_on));
        assertNotNull(gps.findViewById(R.id.cb_never_ask_again_require_gps));
        gps.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // The GPS dialog's positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Back at the root: the 8th press offers rating; otherwise the exit dialog, whose "Yes" finishes the app. */
    @Test
    public void rateDialogOnTheEighthBackPressThenExitDialog() {
        withoutGps();
        // With 6 stored, the first press here counts as the seventh and gets the exit dialog, and
        // the second as the eighth and gets the rating one.
        AppPreferences.setCountShowDialogRateApp(app(), 6);
        MainActivity activity = launchAndShowHome(new Intent());
        activity.onBackPressed();
        assertNull(dialogWith(app().getString(R.string.lbl_rate_app_content)));
        Dialog exit = dialogWith(app().getString(R.string.msg_exit_app));
        assertNotNull(exit);
        exit.dismiss();

        activity.onBackPressed();
        Dialog rate = dialogWith(app().getString(R.string.lbl_rate_app_content));
        assertNotNull(rate);
        rate.dismiss();

        activity.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) dialogWith(app().getString(R.string.msg_exit_app))).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The idle lets the finish that "Yes" starts run before isFinishing is checked.
        idle(200);
        assertTrue(activity.isFinishing());
    }
}
