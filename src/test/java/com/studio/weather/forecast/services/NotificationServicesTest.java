/*
 * Runs the daily, rain/snow and severe-alert notification services against forecasts fetched from
 * the test server, and checks what each one posts. The helpers daily, rainSnow and severeAlerts
 * each build their service, run onHandleWork through BgTestSupport.runWork, and return how many
 * notifications the shadow NotificationManager holds. That count adds up across runs until
 * cancelAll is called. The notification preferences set through AppPreferences pick the places,
 * the time slots and the rain threshold that each service reads. The helper posted looks a
 * notification up by address id plus a per-service base and also checks where tapping it leads.
 */
package com.studio.weather.forecast.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.main.MainScreen;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Alert;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.utils.DateTimeUtils;
import app.weather.manager.WeatherManager;

/** The services the daily, rain/snow and severe-alert jobs run, with the stand-in server's forecasts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {
    /**
     * Every test in the class reads and changes preferences and notifications on this one
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @BeforeClass
    public static void server() {
        // Runs once before the first test, so the server and the store it prepares are shared by
        // every test in the class.
        BgTestSupport.freshStart();
    }

    /**
     * Returns null when no notification has the computed id. When one exists, it also asserts that
     * the content intent opens MainActivity with ADDRESS_ID equal to the address id, so every
     * lookup also checks the tap target.
     */
    private Notification posted(Address address, int base) {
        // The id is the address id plus 1100 for daily, 1200 for severe alerts and 1300 for
        // rain/snow, as the tests below use it, narrowed to int.
        Notification shown = shadowOf(manager).getNotification((int) (address.getId() + base));
        if (shown != null) {
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals((long) address.getId(), tap.getLongExtra("ADDRESS_ID", 0));
        }
        return shown;
    }

    /** Sets the slot the service picks at this hour (morning before 12, else afternoon) and the other one. */
    private void slots(int pickedInMinutes, int otherInMinutes) {
        long now = System.currentTimeMillis();
        // The hour is parsed from "HH", so 11:59 counts as morning and 12:00 as afternoon.
        boolean morning = Integer.parseInt(DateTimeUtils.format(now, "HH")) < 12;
        // The "H:m" format has no leading zeros, and the time wraps past midnight: 22:00 plus 180
        // minutes gives "1:0", which parseInt reads as 1 and 0.
        String[] picked = DateTimeUtils.format(now + pickedInMinutes * 60000L, "H:m").split(":");
        String[] other = DateTimeUtils.format(now + otherInMinutes * 60000L, "H:m").split(":");
        // Example: at 09:30, slots(0, 180) sets morning to 9:30 and afternoon to 12:30. At 14:10
        // the same call sets afternoon to 14:10 and morning to 17:10.
        String[] m = morning ? picked : other, a = morning ? other : picked;
        AppPreferences.setMorningNotificationTime(app, Integer.parseInt(m[0]), Integer.parseInt(m[1]));
        AppPreferences.setAfternoonNotificationTime(app, Integer.parseInt(a[0]), Integer.parseInt(a[1]));
    }

    /**
     * The returned size also counts notifications left from earlier runs, so callers clear the
     * manager first when they need a per-run count.
     */
    private int daily() {
        DailyNotificationService s = Robolectric.buildService(DailyNotificationService.class).create().get();
        BgTestSupport.runWork(() -> s.onHandleWork(new Intent()));
        return shadowOf(manager).size();
    }

    @Test
    public void dailyNotificationAtTheSlotForTheChosenLocationOncePerSlot() {
        Address lyon = AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        Address paris = AppTestSupport.addCity("Paris, France", 48.8566, 2.3522);
        Currently now = paris.getWeatherEntity().getCurrently();
        // Only Paris is chosen; Lyon is stored with a forecast so that the test can show an
        // unchosen place gets nothing.
        AppPreferences.setDailyNotificationLocations(app, String.valueOf(paris.getId()));
        slots(0, 180);

        assertEquals(1, daily());
        Notification shown = posted(paris, 1100);
        assertEquals("Paris, France", shown.extras.getString(Notification.EXTRA_TITLE));
        // The expected temperature is converted from Fahrenheit: 68 gives round(36 / 1.8) = 20,
        // followed by the temp_c string and the summary in parentheses.
        assertEquals(Math.round((now.getTemperature() - 32) / 1.8) + app.getString(R.string.temp_c) + " (" + now.getSummary() + ")",
                shown.extras.getString(Notification.EXTRA_TEXT));
        assertNull(posted(lyon, 1100));

        // Clearing first makes the next zero mean that nothing new was posted, rather than
        // reflecting the earlier notification.
        manager.cancelAll();
        assertEquals(0, daily()); // once per slot
        // The slot for the current half of the day is now three hours ahead, while the slot set to
        // now belongs to the other half.
        slots(180, 0);
        assertEquals(0, daily()); // the slot the hour picks is not now
    }

    /** A chosen place with no stored forecast: notified on the same run, once its forecast has loaded. */
    @Test
    public void dailyNotificationForAChosenPlaceWithoutStoredForecast() {
        // MainScreen.storeAddress keeps the place without a forecast, so the service has to load
        // one before it can notify.
        Address moscow = MainScreen.storeAddress("Moscow, Russia", 55.7558, 37.6173);
        AppPreferences.setDailyNotificationLocations(app, String.valueOf(moscow.getId()));
        slots(0, 180);

        assertEquals(1, daily());
        assertEquals("Moscow, Russia", posted(moscow, 1100).extras.getString(Notification.EXTRA_TITLE));
    }

    private int rainSnow() {
        RainSnowReminderService s = Robolectric.buildService(RainSnowReminderService.class).create().get();
        BgTestSupport.runWork(() -> s.onHandleWork(new Intent()));
        return shadowOf(manager).size();
    }

    @Test
    public void rainSnowReminderFromTheThresholdOn() {
        Address paris = AppTestSupport.addCity("Paris, France", 48.8566, 2.3522);
        AppPreferences.setRainSnowAlarmLocations(app, String.valueOf(paris.getId()));
        // The threshold comes from the second hourly entry: a probability of 0.37 gives 37.
        long chance = Math.round(paris.getWeatherEntity().getHourly().getData().get(1).getPrecipProbability() * 100);

        // A threshold one point above the forecast chance posts nothing.
        AppPreferences.setRainSnowChancePrecipitation(app, String.valueOf(chance + 1));
        assertEquals(0, rainSnow());

        // A threshold equal to the chance posts, so the comparison includes the threshold itself.
        AppPreferences.setRainSnowChancePrecipitation(app, String.valueOf(chance));
        assertEquals(1, rainSnow());
        Notification shown = posted(paris, 1300);
        assertTrue(shown.extras.getString(Notification.EXTRA_TITLE).endsWith(" Paris, France"));
        // With a chance of 37, the text must end in " 37" followed by unit_percent and a period.
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).endsWith(" " + chance + app.getString(R.string.unit_percent) + "."));
    }

    /** Each place's reminder opens that place, also after a later run has reminded of another one. */
    @Test
    public void rainSnowRemindersOfSeparateRunsEachOpenTheirPlace() {
        Address paris = AppTestSupport.addCity("Paris, France", 48.8566, 2.3522);
        Address lyon = AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        // A threshold of "0" lets any chance pass, so each run reminds of its chosen place.
        AppPreferences.setRainSnowChancePrecipitation(app, "0");
        AppPreferences.setRainSnowAlarmLocations(app, String.valueOf(paris.getId()));
        rainSnow();
        AppPreferences.setRainSnowAlarmLocations(app, String.valueOf(lyon.getId()));

        // Two means Paris's reminder from the first run is still there next to Lyon's, and each
        // keeps its own tap intent.
        assertEquals(2, rainSnow());
        assertNotNull(posted(paris, 1300));
        assertNotNull(posted(lyon, 1300));
    }

    private int severeAlerts() {
        SevereAlertsService s = Robolectric.buildService(SevereAlertsService.class).create().get();
        BgTestSupport.runWork(() -> s.onHandleWork(new Intent()));
        return shadowOf(manager).size();
    }

    @Test
    public void severeAlertsForAlertsInForceOnly() {
        // the pole in its winter has a hard freeze warning today
        long north = AppTestSupport.addCity("North Pole", 89, 0).getId();
        long south = AppTestSupport.addCity("South Pole", -89, 0).getId();
        // Both ids go in as one comma-separated preference value.
        AppPreferences.setSevereAlertsLocations(app, north + "," + south);
        severeAlerts();

        int posted = 0;
        for (long id : new long[]{north, south}) {
            // The address is read back after the run, so the test checks against the forecast the
            // service stored.
            Address address = BgTestSupport.stored(id);
            WeatherEntity weather = address.getWeatherEntity();
            // Only the last alert in force is kept, because all alerts of a place share one
            // notification id.
            Alert inForce = null; // the last one, as they share a notification
            for (Alert alert : weather.getAlerts()) {
                // Alert times are in seconds, hence the multiplication by 1000. An alert counts
                // when now falls between its start and its expiry, both ends included.
                if (alert.getTime() * 1000 <= System.currentTimeMillis() && System.currentTimeMillis() <= alert.getExpires() * 1000) inForce = alert;
            }
            Notification shown = posted(address, 1200);
            // A notification must exist exactly when some alert is in force.
            assertEquals(inForce == null, shown == null);
            if (shown == null) continue;
            posted++;
            assertEquals(inForce.getTitle(), shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(inForce.getDescription(), shown.extras.getString(Notification.EXTRA_TEXT));
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            // The class loader is set so the Alert parcelable in the extras can be read back.
            tap.setExtrasClassLoader(Alert.class.getClassLoader());
            assertEquals(inForce.getTitle(), ((Alert) tap.getParcelableExtra("ALERT")).getTitle());

            // the same alerts, expired
            weather.getCurrently();
            weather.getHourly().getData();
            weather.getDaily().getData();
            // Every alert now expired one minute ago, in seconds.
            for (Alert alert : weather.getAlerts()) alert.setExpires(System.currentTimeMillis() / 1000 - 60);
            // Saving the forecast back makes the next run read the expired alerts.
            WeatherManager.getInstance().getLocalStore().saveWeatherForAddress(id, weather);
        }
        // At least one pole must have had an alert in force, or the checks above would prove
        // nothing.
        assertTrue(posted > 0);

        manager.cancelAll();
        // With the manager cleared, zero shows that expired alerts post nothing.
        assertEquals(0, severeAlerts());
    }
}
