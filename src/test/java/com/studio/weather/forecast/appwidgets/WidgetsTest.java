/*
 * Places every widget provider through Robolectric's ShadowAppWidgetManager and reads the views it
 * inflates, by id. Each test first stores one or more cities through AppTestSupport, then creates
 * a widget and idles the main looper. Taps go through performClick on the hosted views, so the
 * widget's own PendingIntents reach the app. Work that the widgets hand to JobIntentService is
 * caught in the static list of the WorkCapturingJobScheduler shadow. runWork then runs that work
 * on a worker thread against a real WidgetDataService. The list outlives each test, so a test that
 * inspects it clears it first.
 */
package com.studio.weather.forecast.appwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.appwidgets.items.WidgetHourlyService;
import com.studio.weather.forecast.services.BgTestSupport;
import com.studio.weather.forecast.services.WidgetDataService;
import com.studio.weather.forecast.services.WidgetService;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.widgets.WidgetSettingsActivity;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.main.MainScreen;
import com.studio.weathersdk.models.Address;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.utils.Prefs;


/**
 * The home-screen widgets as a launcher hosts them: placed through the app widget manager, drawn from the forecast the
 * app loaded from the stand-in server, and tapped through the PendingIntents they carry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetsTest.WorkCapturingJobScheduler.class)
public class WidgetsTest {

    /** The host's job scheduler, keeping the work the app enqueues so the test can run it as the system would. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkCapturingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, because the shadow instance is not reachable from the test. Nothing clears it
         * automatically, so a test clears it just before the tap it checks, and a size check then
         * counts only that tap's work.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // Records the intent before delegating, so the parent shadow still keeps the job
            // pending as it normally would.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /**
     * Sixteen providers: eight opaque ones in 4xN and 5xN sizes and their transparent twins. The
     * first test loops over all of them and checks sunrise only on names starting with
     * WidgetProvider_5.
     */
    private static final Class<?>[] SIZES = {WidgetProvider_4x1.class, WidgetProvider_4x2.class,
            WidgetProvider_4x3.class, WidgetProvider_4x4.class, WidgetProvider_5x1.class, WidgetProvider_5x2.class,
            WidgetProvider_5x3.class, WidgetProvider_5x4.class, TransparentWidgetProvider_4x1.class,
            TransparentWidgetProvider_4x2.class, TransparentWidgetProvider_4x3.class, TransparentWidgetProvider_4x4.class,
            TransparentWidgetProvider_5x1.class, TransparentWidgetProvider_5x2.class, TransparentWidgetProvider_5x3.class,
            TransparentWidgetProvider_5x4.class};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the real manager; createWidget on it runs the provider's update, and
     * getViewFor returns the views that update last applied.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @BeforeClass
    public static void server() {
        // Started once per class, before any test's app loads a forecast.
        AppTestSupport.startServer();
    }

    private String text(int widgetId, int viewId) {
        // Reads from the widget's currently hosted view tree, so the result reflects the most
        // recent redraw.
        TextView view = widgets.getViewFor(widgetId).findViewById(viewId);
        // String.valueOf turns a null text into "null" instead of throwing, so a failed assertion
        // shows the value.
        return String.valueOf(view.getText());
    }

    private void tap(int widgetId, int viewId) {
        widgets.getViewFor(widgetId).findViewById(viewId).performClick();
        // The always-true condition means the helper only runs what it runs before its first
        // check: the work the click queued.
        AppTestSupport.idleUntil(() -> true);
    }

    @Test
    public void everySizeRendersTheStoredForecastOfItsAddress() {
        Address lyon = AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        // The stored current temperature is in Fahrenheit, and the widget shows Celsius by default
        // (the unit assertion below checks this). The expected text is therefore converted through
        // the same WeatherUtils call.
        String temperature = String.valueOf(WeatherUtils.fahrenheitToCelsius(lyon.getWeatherEntity().getCurrently().getTemperature()));
        for (Class<?> size : SIZES) {
            // Raw Class, because createWidget wants an AppWidgetProvider subtype while SIZES holds
            // Class<?>. The empty layout is what gets hosted until the provider pushes its own
            // views.
            int id = widgets.createWidget((Class) size, R.layout.view_widget_empty);
            AppTestSupport.idleUntil(() -> true);
            String name = size.getSimpleName();
            assertEquals(name, "Lyon, France", text(id, R.id.tv_widget_address_name));
            assertEquals(name, temperature, text(id, R.id.tv_widget_temperature));
            assertEquals(name, app.getString(R.string.temp_c), text(id, R.id.tv_widget_temp_unit));
            assertTrue(name, text(id, R.id.tv_updated_time).startsWith(app.getString(R.string.lbl_updated) + " "));
            // Accepts any prefix, then a parenthesised part, a space and a whole percentage, for
            // example "x (y) 40%".
            assertTrue(name, text(id, R.id.tv_widget_chance_of_rain).matches(".*\\(.+\\) \\d+%"));
            assertTrue(name, text(id, R.id.tv_widget_humidity).matches(".*\\d+%"));
            // Two-digit hours and minutes, because the clock is in its default format here; the
            // next test switches to 12h.
            assertTrue(name, text(id, R.id.tv_widget_hour).matches("\\d\\d:\\d\\d"));
            assertNotNull(name, ((ImageView) widgets.getViewFor(id).findViewById(R.id.iv_widget_summary)).getDrawable());
            // Only the 5-wide opaque layouts are checked for a sunrise time.
            if (size.getSimpleName().startsWith("WidgetProvider_5")) {
                assertTrue(name, text(id, R.id.tv_widget_sunrise).matches("\\d\\d:\\d\\d"));
            }
        }
    }

    @Test
    public void twelveHourClockShowsItsMarkerBeforeTheForecastIsStored() {
        // Stores only the address, with no forecast, so the widget is drawn before any weather
        // data exists.
        MainScreen.storeAddress("Lyon, France", 45.7640, 4.8357);
        AppPreferences.setTimeFormat(app, "12h");
        int id = widgets.createWidget(WidgetProvider_5x1.class, R.layout.view_widget_empty);
        AppTestSupport.idleUntil(() -> true);
        // Only the marker is checked; it must read AM or PM even with no forecast loaded.
        assertTrue(text(id, R.id.tv_widget_hour_type).matches("AM|PM"));
    }

    @Test
    public void refreshTapFetchesNewDataAndRedraws() throws Exception {
        Address lyon = AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        // An hour passes: the stored forecast is now old.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("weather-db").getPath(), null, 0);
        // There is no WHERE clause, so every forecast row is aged; with one city, that is only
        // Lyon's. Flag 0 opens the file read-write.
        db.execSQL("UPDATE WEATHER_ENTITY SET UPDATED = UPDATED - 3600000");
        db.close();
        int id = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_empty);
        AppTestSupport.idleUntil(() -> true);
        // Captured after the first draw; the refresh passes only if this label changes.
        String before = text(id, R.id.tv_updated_time);
        // Drops work queued while the widget was placed, so the count below covers only the
        // refresh tap.
        WorkCapturingJobScheduler.work.clear();

        tap(id, R.id.iv_refresh_widget);

        // Exactly one item, carrying both the address id and the widget id.
        assertEquals(1, WorkCapturingJobScheduler.work.size());
        Intent work = WorkCapturingJobScheduler.work.get(0);
        // getLongExtra defaults to 0, so a missing extra fails unless the stored id were itself 0.
        assertEquals(lyon.getId().longValue(), work.getLongExtra("ADDRESS_ID", 0));
        assertEquals(id, work.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        runWork(work);
        assertNotEquals(before, text(id, R.id.tv_updated_time));
    }

    /** A current-location place with a stored forecast but no fix yet: the refresh waits for the fix, then loads there. */
    @Test
    public void refreshOfCurrentLocationWithoutFixLoadsOnceTheFixArrives() throws Exception {
        long here = AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357).getId();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("weather-db").getPath(), null, 0);
        // Also has no WHERE clause: the single stored city becomes a current-location entry named
        // Here at latitude 0 and longitude 0.
        db.execSQL("UPDATE ADDRESS SET LATITUDE = 0, LONGITUDE = 0, IS_CURRENT_ADDRESS = 1, ADDRESS_NAME = 'Here'");
        db.execSQL("UPDATE WEATHER_ENTITY SET UPDATED = UPDATED - 3600000");
        db.close();
        // No GPS on the device; its last fix, in Lyon, is kept.
        MainScreen.withoutGps();
        // These coordinates match the city added above to within the 0.001 tolerance the latitude
        // assertion uses.
        Prefs.putString(app, "last_gps_location", "{\"latitude\":45.764,\"longitude\":4.8357}");
        int id = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_empty);
        AppTestSupport.idleUntil(() -> true);
        String before = text(id, R.id.tv_updated_time);
        WorkCapturingJobScheduler.work.clear();

        tap(id, R.id.iv_refresh_widget);
        // Reads index 0 with no size check, so a tap that enqueued nothing fails here with an
        // index error.
        runWork(WorkCapturingJobScheduler.work.get(0));

        // Re-read through stored() because the copy returned earlier may be stale. The latitude
        // can only be 45.764 if the refresh took it from the kept fix, since the row was set to 0.
        assertEquals(45.764, BgTestSupport.stored(here).getLatitude(), 0.001);
        assertNotEquals(before, text(id, R.id.tv_updated_time));
    }

    /** Runs the enqueued work on a worker thread, as the system's job service does, while the main looper turns. */
    private void runWork(Intent work) throws Exception {
        // Built through Robolectric so the service's onCreate runs as it would on a device.
        WidgetDataService service = Robolectric.buildService(WidgetDataService.class).create().get();
        // onHandleWork is not public, so it is reached by reflection.
        Method onHandleWork = WidgetDataService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        Thread worker = new Thread(() -> {
            try {
                // Runs off the main thread. Any main-thread posting the work does (for example
                // EventBus delivery) only runs while the caller turns the looper below.
                onHandleWork.invoke(service, work);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        worker.start();
        // Turns the main looper until the worker ends. A plain join would block the main thread
        // that the work may be waiting on.
        AppTestSupport.idleUntil(() -> !worker.isAlive());
        // Destroys the service after its work, as the job service does when the queue is empty.
        service.onDestroy();
    }

    @Test
    public void nextAndPreviousSwitchTheAddress() {
        AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        AppTestSupport.addCity("Paris, France", 48.8566, 2.3522);
        int id = widgets.createWidget(WidgetProvider_5x2.class, R.layout.view_widget_empty);
        AppTestSupport.idleUntil(() -> true);
        assertEquals("Lyon, France", text(id, R.id.tv_widget_address_name));
        // With two stored addresses, the next arrow is visible.
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.iv_next_widget).getVisibility());

        // Addresses are taken in the order they were added: Lyon, next gives Paris, previous gives
        // Lyon, and previous again wraps around to Paris.
        tap(id, R.id.iv_next_widget);
        assertEquals("Paris, France", text(id, R.id.tv_widget_address_name));
        tap(id, R.id.iv_previous_widget);
        assertEquals("Lyon, France", text(id, R.id.tv_widget_address_name));
        tap(id, R.id.iv_previous_widget);
        assertEquals("Paris, France", text(id, R.id.tv_widget_address_name));
    }

    @Test
    public void tappingTheHourlyListAdvancesItsPage() {
        AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        int id = widgets.createWidget(WidgetProvider_4x3.class, R.layout.view_widget_empty);
        AppTestSupport.idleUntil(() -> true);
        // The host binds the list to the widget's hourly service and asks its factory for the rows.
        Intent adapterIntent = new Intent(app, WidgetHourlyService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The same intent is used to build the service and to get its factory, so the factory sees
        // the widget id.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetHourlyService.class, adapterIntent)
                .create().get().onGetViewFactory(adapterIntent);
        // The host calls onCreate before asking for any row.
        rows.onCreate();
        RemoteViews first = rows.getViewAt(0);
        // As the host's list adapter does: the row is a collection item, so its fill-in intent completes the template.
        ReflectionHelpers.callInstanceMethod(first, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
        // A null parent inflates the row on its own, outside any list.
        View row = first.apply(app, null);
        String firstHour = String.valueOf(((TextView) row.findViewById(R.id.tv_item_widget_hour)).getText());

        // The host shows the rows in the widget's list; a row tap sends the list's template with the row's fill-in.
        ListView list = widgets.getViewFor(id).findViewById(R.id.widget_hourly_list);
        // Every position returns the same inflated row. Resource 0 is never inflated because
        // getView is overridden.
        list.setAdapter(new ArrayAdapter<String>(app, 0, new String[]{firstHour}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row;
            }
        });
        // The list is given a fixed size and laid out, so it has its row before the item click is
        // performed.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        list.performItemClick(row, 0, 0);
        AppTestSupport.idleUntil(() -> true);
        // Asks the factory to reload, as the host does after a data change, so the next getViewAt
        // reflects the new page.
        rows.onDataSetChanged();

        View next = rows.getViewAt(0).apply(app, null);
        // Row 0 now shows a different hour than before the tap.
        assertNotEquals(firstHour, String.valueOf(((TextView) next.findViewById(R.id.tv_item_widget_hour)).getText()));
    }

    @Test
    public void backgroundTapOpensTheAppOnThatAddress() {
        AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        Address paris = AppTestSupport.addCity("Paris, France", 48.8566, 2.3522);
        int id = widgets.createWidget(WidgetProvider_4x2.class, R.layout.view_widget_empty);
        AppTestSupport.idleUntil(() -> true);
        // Moves the widget to Paris, the second address, so the open intent must carry the shown
        // address and not the first one.
        tap(id, R.id.iv_next_widget);
        // Discards earlier starts, so getNextStartedActivity below returns the activity the
        // background tap opened.
        shadowOf(app).clearNextStartedActivities();

        tap(id, R.id.iv_background_widget);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(paris.getId().longValue(), opened.getLongExtra("ADDRESS_ID", 0));
    }

    @Test
    public void widgetSettingsChangeTheRenderedWidget() {
        AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        // One opaque widget for the settings icon and one transparent widget for opacity; both are
        // drawn by the same idle.
        int grid = widgets.createWidget(WidgetProvider_4x2.class, R.layout.view_widget_empty);
        int transparent = widgets.createWidget(TransparentWidgetProvider_4x2.class, R.layout.view_widget_empty);
        AppTestSupport.idleUntil(() -> true);
        assertEquals(View.VISIBLE, widgets.getViewFor(grid).findViewById(R.id.iv_widget_setting).getVisibility());
        int alphaBefore = backgroundAlpha(transparent);

        WidgetSettingsActivity settings = Robolectric.buildActivity(WidgetSettingsActivity.class).setup().get();
        // Toggles the settings-icon option; the opaque widget must be redrawn with the icon
        // hidden.
        settings.findViewById(R.id.tv_show_setting_option).performClick();
        AppTestSupport.idleUntil(() -> true);
        assertEquals(View.GONE, widgets.getViewFor(grid).findViewById(R.id.iv_widget_setting).getVisibility());

        settings.findViewById(R.id.rl_change_opacity).performClick();
        // The seek bar only appears after the opacity row is clicked, so the test waits until it
        // can be found.
        AppTestSupport.idleUntil(() -> settings.findViewById(R.id.seek_bar_opacity) != null);
        ((SeekBar) settings.findViewById(R.id.seek_bar_opacity)).setProgress(90);
        settings.findViewById(R.id.btn_apply).performClick();
        AppTestSupport.idleUntil(() -> true);
        assertTrue(backgroundAlpha(transparent) > alphaBefore);
    }

    private int backgroundAlpha(int widgetId) {
        ImageView background = widgets.getViewFor(widgetId).findViewById(R.id.iv_background_widget);
        // Reads the alpha of the top-left pixel of the background bitmap. The cast throws if the
        // drawable is not a BitmapDrawable.
        return Color.alpha(((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void widgetServiceRedrawsOnEveryClockTick() {
        AppTestSupport.addCity("Lyon, France", 45.7640, 4.8357);
        int id = widgets.createWidget(WidgetProvider_4x1.class, R.layout.view_widget_empty);
        AppTestSupport.idleUntil(() -> true);
        Intent started = shadowOf(app).getNextStartedService();
        // Discards other started services until WidgetService's start intent is found. It throws
        // if WidgetService was never started, because the next entry becomes null.
        while (!WidgetService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The service is created and started by hand, with the intent the app sent.
        Robolectric.buildService(WidgetService.class, started).create().startCommand(0, 1);
        TextView hour = widgets.getViewFor(id).findViewById(R.id.tv_widget_hour);
        // Blanks the hour on the hosted view, so only a redraw can make it match HH:mm again.
        hour.setText("");

        // Sent as the clock tick the system would broadcast each minute.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppTestSupport.idleUntil(() -> true);

        assertTrue(text(id, R.id.tv_widget_hour).matches("\\d\\d:\\d\\d"));
    }
}
