/*
 * Runs SettingsActivity under Robolectric as a user would. Before each test, open() builds a fresh
 * activity. tap() clicks a row, and choose() or pickTime() answer the dialog that shows; each then
 * idles the main looper so posted work finishes. The checks read saved values from AppPreferences
 * and Prefs, EventBus events caught by onEvent (only while a test registers), Evernote JobManager
 * requests by tag, JobScheduler jobs pending for JobIntentService work, and started services and
 * activities from the shadows. Addresses go straight into WeatherManager's local store, and
 * withWeather() loads a forecast for one through WeatherLoader.
 */
package com.studio.weather.forecast.ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;

import com.evernote.android.job.JobManager;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.appwidgets.WidgetProvider_5x2;
import com.studio.weather.forecast.data.events.AppEvent;
import com.studio.weather.forecast.data.events.SettingsEventType;
import com.studio.weather.forecast.job.OngoingNotificationJob;
import com.studio.weather.forecast.job.RainSnowReminderJob;
import com.studio.weather.forecast.job.SevereAlertsJob;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.services.RainSnowReminderService;
import com.studio.weather.forecast.services.SevereAlertsService;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.about.AboutActivity;
import com.studio.weather.forecast.ui.home.views.DetailsSubView;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.LanguageUtil;
import com.studio.weather.forecast.util.format.DateFormatPatterns;
import com.studio.weathersdk.models.Address;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.presenters.WeatherLoader;
import app.utils.Prefs;
import app.weather.manager.WeatherManager;

/**
 * Settings as a user works them: rows tapped, list items ticked and Done pressed in the dialogs that show; then what
 * was saved, announced, scheduled, enqueued, started or shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Filled only while this test instance is registered on EventBus, in arrival order, so tests
     * can check both order and that each event came once.
     */
    private final List<SettingsEventType> events = new ArrayList<>();
    private SettingsActivity activity;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** JobIntentService keeps each service's enqueuer (with the first test's JobScheduler) in a static map. */
    @Before
    public void open() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AppEvent event) {
        // Stores only the event type.
        events.add(event.type);
    }

    /**
     * Idling after the click lets posted work, such as showing a dialog or switching a settings
     * page, finish before the next step.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Null when no dialog is showing or the latest is not an androidx AlertDialog; a
     * TimePickerDialog extends the platform AlertDialog, so it yields null here.
     */
    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Depth-first search for the first ListView in a view tree, returning null if there is none;
     * leaves that are not ViewGroups end the loop at once.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Ticks the dialog's list items at these positions, then presses Done. */
    private static void choose(int... positions) {
        // The position is also passed as the id; in a multi-choice list each click toggles, so an
        // already ticked item is unticked, and in a single-choice list the last click wins.
        ListView list = list(dialog().getWindow().getDecorView());
        for (int position : positions) list.performItemClick(null, position, position);
        // Done is the dialog's positive button; dialog() is read again, and would be null if the
        // clicks had closed it.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(int hour, int minute) {
        // Throws ClassCastException if the latest dialog is not the time picker.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Priority also shifts the coordinates by whole degrees, so addresses differ: priority 1 gives
     * 46.76, 5.84.
     */
    private static Address address(String name, boolean current, int priority) {
        Address address = new Address();
        address.setAddressName(name);
        address.setIsCurrentAddress(current);
        address.setPriority(priority);
        address.setLatitude(45.76 + priority);
        address.setLongitude(4.84 + priority);
        WeatherManager.getInstance().getLocalStore().addAddress(address);
        return address;
    }

    /** Loads the forecast through the app's weather layer (as the activity: as the Application it closes the store). */
    private Address withWeather(Address address) {
        // The loader gets a null second argument; the wait ends once the stored copy has a weather
        // entity, and that re-read copy is returned.
        new WeatherLoader(activity, null).loadWeather(address.getLatitude(), address.getLongitude(), address.getId());
        AppTestSupport.idleUntil(() -> stored(address).getWeatherEntity() != null);
        return stored(address);
    }

    private static Address stored(Address address) {
        // Re-reads by id, so callers see what the store holds now.
        return WeatherManager.getInstance().getLocalStore().getAddress(address.getId());
    }

    /**
     * True if any Evernote job request with this tag exists.
     */
    private static boolean scheduled(String tag) {
        return !JobManager.instance().getAllJobRequestsForTag(tag).isEmpty();
    }

    /** Whether work was enqueued for this JobIntentService since the last look. */
    private boolean enqueued(Class<?> service) {
        // Each matching job is cancelled after being found, so a call also clears old work and the
        // next call sees only work enqueued after it.
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean found = false;
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(service.getName())) {
                found = true;
                scheduler.cancel(job.getId());
            }
        }
        return found;
    }

    @Test
    public void eachUnitIsSavedShownAndAnnouncedOnce() {
        EventBus.getDefault().register(this);
        // The unit rows live on the units page, which must be opened first.
        tap(R.id.rl_units_setting);
        int[] rows = {R.id.ll_temperature_unit, R.id.ll_time_format, R.id.ll_date_format, R.id.ll_wind_speed_unit,
                R.id.ll_pressure_unit, R.id.ll_precipitation_unit};
        // Indexes into each dialog in row order: Fahrenheit, 12-hour time, the date pattern
        // DateFormatPatterns.PATTERNS[1], Mph, mmHg and inches, as the assertions below expect.
        int[] picks = {1, 0, 2, 1, 0, 1};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            choose(picks[i]);
        }

        // One event per unit in order; a repeated or missing announcement fails the list
        // comparison.
        assertEquals(Arrays.asList(SettingsEventType.TEMPERATURE_UNIT_CHANGED, SettingsEventType.TIME_FORMAT_CHANGED,
                SettingsEventType.DATE_FORMAT_CHANGED, SettingsEventType.WIND_SPEED_UNIT_CHANGED,
                SettingsEventType.PRESSURE_FORMAT_CHANGED, SettingsEventType.PRECIPITATION_FORMAT_CHANGED), events);
        assertTrue(AppPreferences.isFahrenheit(activity) && AppPreferences.is12HourFormat(activity));
        assertEquals(DateFormatPatterns.PATTERNS[1], AppPreferences.getDateFormat(activity));
        assertEquals(Arrays.asList("Mph", "mmHg", "in"), Arrays.asList(AppPreferences.getWindSpeedUnit(activity),
                AppPreferences.getPressureUnit(activity), AppPreferences.getPrecipitationUnit(activity)));
        assertEquals(activity.getString(R.string.temp_f), text(R.id.tv_temperature_unit));
        assertEquals(activity.getString(R.string.unit_mmHg), text(R.id.tv_pressure_unit));
    }

    @Test
    public void homePanelAndWidgetRedrawInTheNewUnit() {
        // The panel is filled before any change, so its first temperature text is the default
        // unit's.
        Address lyon = withWeather(address("Lyon", false, 0));
        DetailsSubView details = new DetailsSubView(activity);
        details.setDataForViews(lyon);
        TextView temperature = details.findViewById(R.id.tv_temperature);
        String celsius = temperature.getText().toString();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        // A 5x2 widget starts with the empty layout, so a wind text found in it later can only
        // come from a redraw.
        int widget = widgets.createWidget(WidgetProvider_5x2.class, R.layout.view_widget_empty);

        tap(R.id.rl_units_setting);
        tap(R.id.ll_temperature_unit);
        choose(1);
        tap(R.id.ll_wind_speed_unit);
        choose(1);

        // The stored temperature rounded is what the panel must show once Fahrenheit is chosen.
        String fahrenheit = String.valueOf(Math.round(lyon.getWeatherEntity().getCurrently().getTemperature()));
        assertEquals(fahrenheit, temperature.getText().toString());
        // Guards against a pass where the text never changed.
        assertNotEquals(celsius, fahrenheit);
        TextView wind = widgets.getViewFor(widget).findViewById(R.id.tv_widget_wind);
        // The message argument shows the actual widget text if the suffix check fails.
        assertTrue(wind.getText().toString(), wind.getText().toString().endsWith(activity.getString(R.string.unit_mph)));
        // Releases the panel built outside any fragment.
        details.onDestroyView();
    }

    @Test
    public void ongoingSwitchStartsAndStopsTheNotification() {
        tap(R.id.rl_notification);
        // Clears services started by opening the page, so the next started service must come from
        // the switch.
        shadowOf(activity.getApplication()).clearStartedServices();

        tap(R.id.switch_ongoing_notification);
        assertTrue(AppPreferences.isOngoingNotificationEnabled(activity));
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(OngoingNotificationService.class.getName(), started.getComponent().getClassName());
        assertTrue(scheduled(OngoingNotificationJob.TAG));

        // Tapping the row, not the switch, toggles the option off and cancels its job.
        tap(R.id.rl_ongoing_notification);
        assertFalse(AppPreferences.isOngoingNotificationEnabled(activity));
        assertFalse(scheduled(OngoingNotificationJob.TAG));
    }

    @Test
    public void dailySwitchCancelsAndSchedulesBothJobs() {
        tap(R.id.rl_notification);
        // Daily notifications start enabled, so the first tap turns them off and cancels both the
        // morning and the afternoon job.
        tap(R.id.switch_daily_notification);
        assertFalse(AppPreferences.isDailyNotificationEnabled(activity));
        assertFalse(scheduled("job_morning_notification") || scheduled("job_afternoon_notification"));

        // The second tap schedules both jobs again.
        tap(R.id.switch_daily_notification);
        assertTrue(scheduled("job_morning_notification") && scheduled("job_afternoon_notification"));
    }

    @Test
    public void notificationTimesAreKeptAndShownInTwelveHourForm() {
        // The 12-hour format is written straight to the "time_format" pref before the page opens.
        Prefs.putString(activity, "time_format", "12h");
        tap(R.id.rl_notification);
        tap(R.id.rl_morning_time);
        // 0:15 must show as "12:15"; startsWith leaves room for an AM or PM suffix.
        pickTime(0, 15);
        tap(R.id.rl_afternoon_time);
        pickTime(12, 30);

        assertEquals(15, AppPreferences.getMorningNotificationTime(activity).minutes);
        assertEquals(12, AppPreferences.getAfternoonNotificationTime(activity).hours);
        assertTrue(text(R.id.tv_morning_time), text(R.id.tv_morning_time).startsWith("12:15"));
        assertTrue(text(R.id.tv_afternoon_time), text(R.id.tv_afternoon_time).startsWith("12:30"));

        // Picking 13:00 for the morning leaves the saved morning hours at 0.
        tap(R.id.rl_morning_time);
        pickTime(13, 0);
        assertEquals(0, AppPreferences.getMorningNotificationTime(activity).hours);
    }

    @Test
    public void notificationLocationsAndStatusBarInformationAreKept() {
        // The current location sorts first at priority 0, so Paris is position 1 in the location
        // dialogs.
        address("Here", true, 0);
        Address paris = address("Paris", false, 1);
        tap(R.id.rl_notification);
        // The ongoing notification is on before any pick, so a later service start can be seen;
        // services started so far are cleared.
        tap(R.id.switch_ongoing_notification);
        shadowOf(activity.getApplication()).clearStartedServices();

        tap(R.id.rl_locations_daily_notification);
        choose(1);
        // The saved list's second entry is Paris's id after choosing position 1.
        assertEquals(paris.getId(), AppPreferences.getDailyNotificationLocations(activity).get(1));
        tap(R.id.rl_locations_daily_notification);
        // Reopening the dialog shows the saved choice ticked; it is dismissed without Done so
        // nothing is saved again.
        assertTrue(list(dialog().getWindow().getDecorView()).isItemChecked(1));
        dialog().dismiss();

        tap(R.id.rl_location_ongoing_notification);
        choose(1);
        assertEquals(paris.getId(), AppPreferences.getOngoingLocationDisplayed(activity));
        // Choosing the ongoing location starts the notification service again.
        assertNotNull(shadowOf(activity.getApplication()).getNextStartedService());

        tap(R.id.rl_information_on_status_bar);
        choose(1);
        // Position 1 saves "conditions" and the row shows the conditions label.
        assertEquals("conditions", AppPreferences.getNotificationAppearOnOngoingNotification(activity));
        assertEquals(activity.getString(R.string.lbl_conditions), text(R.id.tv_information_on_status_bar));
    }

    @Test
    public void notificationLabelsAreFilledInAViewMadeAgain() {
        tap(R.id.rl_notification);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fr_fragment_settings);
        // detach then attach with commitNow rebuilds the fragment's view, whose labels must be
        // filled again; the default status-bar choice shows the temperature label.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(activity.getString(R.string.lbl_temperature), text(R.id.tv_information_on_status_bar));
    }

    @Test
    public void alertSwitchesEnqueueTheirServiceAndScheduleOrCancelTheirJob() {
        tap(R.id.rl_alerts);
        // Turning each alert on enqueues its service and schedules its job.
        tap(R.id.switch_severe_alerts);
        assertTrue(AppPreferences.isSevereAlertsEnabled(activity));
        assertTrue(enqueued(SevereAlertsService.class));
        assertTrue(scheduled(SevereAlertsJob.TAG));
        tap(R.id.rl_rain_snow_alarm);
        assertTrue(AppPreferences.isRainSnowAlarmEnabled(activity));
        assertTrue(enqueued(RainSnowReminderService.class));
        assertTrue(scheduled(RainSnowReminderJob.TAG));

        // Both click paths, row and switch, turn an alert off.
        tap(R.id.rl_severe_alerts);
        tap(R.id.switch_rain_snow_alarm);
        assertFalse(AppPreferences.isSevereAlertsEnabled(activity) || AppPreferences.isRainSnowAlarmEnabled(activity));
        assertFalse(scheduled(SevereAlertsJob.TAG) || scheduled(RainSnowReminderJob.TAG));
        // enqueued() had already cleared the earlier work, so false here means turning off
        // enqueued nothing new.
        assertFalse(enqueued(SevereAlertsService.class) || enqueued(RainSnowReminderService.class));
    }

    @Test
    public void alertThresholdAndLocationsAreKept() {
        address("Here", true, 0);
        Address paris = address("Paris", false, 1);
        tap(R.id.rl_alerts);
        tap(R.id.switch_rain_snow_alarm);
        tap(R.id.switch_severe_alerts);
        // Discards work from turning the alerts on, so the later checks see only what each choice
        // enqueues.
        enqueued(RainSnowReminderService.class);
        enqueued(SevereAlertsService.class);

        tap(R.id.rl_chance_of_precipitation);
        choose(1);
        // Position 1 saves "50", shown as "> 50%", and enqueues the reminder service again.
        assertEquals("50", AppPreferences.getRainSnowChancePrecipitation(activity));
        assertEquals("> 50%", text(R.id.tv_chance_of_precipitation));
        assertTrue(enqueued(RainSnowReminderService.class));

        tap(R.id.rl_location_rain_snow_alarm);
        // Both positions are toggled, and only Paris's id ends up saved.
        choose(0, 1);
        assertEquals(Collections.singletonList(paris.getId()), AppPreferences.getRainSnowAlarmLocations(activity));
        assertTrue(enqueued(RainSnowReminderService.class));

        tap(R.id.fr_locations_severe_alerts);
        choose(1);
        // Choosing position 1 leaves two severe-alert locations saved.
        assertEquals(2, AppPreferences.getSevereAlertsLocations(activity).size());
        assertTrue(enqueued(SevereAlertsService.class));
    }

    @Test
    public void newsSwitchWaitsForTheOverlayPermission() {
        // Without the overlay permission, the switch stays off and the system overlay-permission
        // screen is requested for a result.
        ShadowSettings.setCanDrawOverlays(false);
        tap(R.id.rl_daily_weather_news);
        tap(R.id.switch_daily_weather_news);
        assertFalse(AppPreferences.isDailyWeatherNewsEnabled(activity));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // With the permission now granted, even a canceled result turns the option on and checks
        // the switch.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AppPreferences.isDailyWeatherNewsEnabled(activity));
        assertTrue(((Checkable) activity.findViewById(R.id.switch_daily_weather_news)).isChecked());

        tap(R.id.switch_daily_weather_news);
        assertFalse(AppPreferences.isDailyWeatherNewsEnabled(activity));
    }

    @Test
    public void newsLocationIsKeptAndNamed() {
        ShadowSettings.setCanDrawOverlays(true);
        // Paris has priority 0 and the current location priority 1, so Paris is position 0 and the
        // current location position 1.
        Address paris = address("Paris", false, 0);
        address("Here", true, 1);
        tap(R.id.rl_daily_weather_news);
        tap(R.id.switch_daily_weather_news);

        tap(R.id.fr_location_daily_weather_news);
        choose(0);
        assertEquals(paris.getId(), AppPreferences.getDailyWeatherNewsLocation(activity));
        assertEquals("Paris", text(R.id.tv_location_weather_news));
        tap(R.id.fr_location_daily_weather_news);
        choose(1);
        // The current location is named by the generic label, not by its stored name "Here".
        assertEquals(activity.getString(R.string.lbl_current_location), text(R.id.tv_location_weather_news));
    }

    @Test
    public void choosingALanguageRestartsTheAppInIt() {
        // Lyon's weather is loaded first so the language change's effect on the stored forecast
        // can be seen.
        Address lyon = withWeather(address("Lyon", false, 0));
        tap(R.id.rl_languages);
        AppTestSupport.idleUntil(() -> dialog() != null);
        ListView list = list(dialog().getWindow().getDecorView());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) items.add(String.valueOf(list.getItemAtPosition(i)));
        // The first three entries are fixed; Deutsch is found by its text, so its index does not
        // matter.
        assertEquals(Arrays.asList("Auto", "English", "Français"), items.subList(0, 3));
        choose(items.indexOf("Deutsch"));

        assertEquals("de", LanguageUtil.getLanguageCode(activity));
        assertEquals("de", Prefs.getString(activity, "weather_language", ""));
        // The stored forecast's updated time is set to 0.
        assertEquals(0, stored(lyon).getWeatherEntity().getUpdated());
        // The restart comes only after a delay, so the looper is advanced 3 seconds before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart carries FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Only created, which is enough to read the new activity's locale.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, restart).create();
        assertEquals("de", main.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        main.destroy();
    }

    @Test
    public void countryLanguageWithARegionIsListedAndChosen() {
        // With a Brazilian SIM country, a Portuguese entry for the region is listed at position 2
        // and saved as "pt-BR".
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("br");
        tap(R.id.rl_languages);
        // The dialog appears only after the country lookup, so it is polled for.
        AppTestSupport.idleUntil(() -> dialog() != null);
        assertTrue(String.valueOf(list(dialog().getWindow().getDecorView()).getItemAtPosition(2)).startsWith("Português"));
        choose(2);
        assertEquals("pt-BR", LanguageUtil.getLanguageCode(activity));
    }

    @Test
    public void leavingSettingsDuringTheCountryLookupOpensNoDialog() throws InterruptedException {
        // A second SettingsActivity, so the shared one stays alive while this one is destroyed.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("br");
        settings.get().findViewById(R.id.rl_languages).performClick();
        // Destroyed right after the click, while the country lookup is still running.
        settings.pause().stop().destroy();
        // Real sleeps with idles give the lookup about a second to finish and post its result; no
        // dialog must show.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(dialog());
    }

    @Test
    public void permissionRowsShowOnlyWhileNeeded() {
        // Daily notifications are on by default and need background location, not yet granted.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_background_location_permission).getVisibility());
        // The running-in-background row shows too, while the MIUI row stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_running_background_permission).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_miui_os_permission).getVisibility());

        tap(R.id.rl_background_location_permission);
        // The explanation dialog's positive button leads to the permission request.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Ignoring battery optimizations is what lets the running-in-background row hide.
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        // Row visibility is recomputed only when this is called, so it is called after changing
        // the grants.
        activity.updatePermissionRows();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_background_location_permission).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_running_background_permission).getVisibility());
    }

    @Test
    public void aboutOpensAboutActivity() {
        tap(R.id.rl_about);
        // The About row starts AboutActivity.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
