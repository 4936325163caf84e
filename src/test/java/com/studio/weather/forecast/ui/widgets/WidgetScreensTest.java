/*
 * Robolectric tests that drive real activities: the first opens the widget gallery from Settings,
 * steps through the widget guide, closes it and reopens it. The second stores an address, loads
 * its weather and picks widget options and an opacity in WidgetSettingsActivity. It then places a
 * transparent 4x2 widget and checks what that widget draws and which activities its taps start.
 * Both tests share the server started once for the class. Every click goes through the tap
 * helpers, which run the main looper afterwards so that posted work has finished before anything
 * is asserted. Graphics run in NATIVE mode so the widget background has real pixels whose alpha
 * can be read.
 */
package com.studio.weather.forecast.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.appwidgets.TransparentWidgetProvider_4x2;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.main.MainScreen;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weathersdk.models.Address;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

import app.presenters.WeatherLoader;
import app.weather.manager.WeatherManager;

/** The widget gallery and guide from Settings; the widget settings and opacity a placed widget then draws and acts on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetScreensTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so the weather load in the second test uses this
        // one server.
        AppTestSupport.startServer();
    }

    /**
     * Clicks the view, then idles the main looper so that work the click posts (listeners,
     * fragment changes, started activities) has run. Without this, the assertions that follow
     * could still see the state before the click.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        // The search starts from the decor view, so views anywhere in the window are found,
        // including those inside fragments.
        tap(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void galleryShowsSixteenPreviewsAndTheGuidePages() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, R.id.rl_weather_widgets);
        // The gallery is built from the intent that Settings started, so it gets whatever that
        // intent carries.
        AppWidgetsActivity gallery = Robolectric.buildActivity(AppWidgetsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        RecyclerView previews = gallery.findViewById(R.id.rv_app_widgets);
        assertEquals(16, previews.getAdapter().getItemCount());

        // Clicking the first preview's card opens the guide, whose pager has four pages.
        tap(previews.findViewHolderForAdapterPosition(0).itemView, R.id.card_view);
        ViewPager pages = gallery.findViewById(R.id.pager_widget_guide);
        assertEquals(4, pages.getAdapter().getCount());
        // Three taps move the pager from page 0 to page 3, the last of the 4. There the next
        // button reads the "got it" text instead of advancing.
        for (int i = 0; i < 3; i++) tap(gallery, R.id.ll_next_page);
        assertEquals(3, pages.getCurrentItem());
        assertEquals(gallery.getString(R.string.action_ok_got_it), ((TextView) gallery.findViewById(R.id.tv_next_guide)).getText().toString());

        // A tap on the last page closes the guide, leaving no fragment on the back stack.
        tap(gallery, R.id.ll_next_page);
        assertEquals(0, gallery.getSupportFragmentManager().getBackStackEntryCount());

        // Opened again once the closing guide has faded out, the guide draws its pages anew, the last one too.
        MainScreen.idle(1000);
        tap(previews.findViewHolderForAdapterPosition(0).itemView, R.id.card_view);
        for (int i = 0; i < 3; i++) tap(gallery, R.id.ll_next_page);
        // The pager is looked up again so that the check reads the one now in the window, not the
        // one from the first opening.
        pages = gallery.findViewById(R.id.pager_widget_guide);
        List<String> shown = new ArrayList<>();
        // ViewPager keeps only the current page and its neighbours as children, in no fixed page
        // order. On page 3 the texts are therefore gathered from all children and checked with
        // contains rather than by index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown.add(((TextView) pages.getChildAt(i).findViewById(R.id.tv_step_description)).getText().toString());
        }
        assertTrue(shown.contains(gallery.getString(R.string.lbl_guide_app_widgets_step_3)));
    }

    @Test
    public void placedWidgetUsesTheChosenSettingsAndOpacity() {
        WidgetSettingsActivity activity = Robolectric.buildActivity(WidgetSettingsActivity.class).setup().get();
        Address lyon = new Address();
        lyon.setAddressName("Lyon");
        lyon.setLatitude(45.76);
        lyon.setLongitude(4.84);
        // The address goes into the local store before the load, and its id is read only after the
        // add.
        WeatherManager.getInstance().getLocalStore().addAddress(lyon);
        new WeatherLoader(activity, null).loadWeather(45.76, 4.84, lyon.getId());
        // The test goes on only once the stored address has a weather entity, so the widget placed
        // later has weather to draw.
        AppTestSupport.idleUntil(() -> WeatherManager.getInstance().getLocalStore().getAddress(lyon.getId()).getWeatherEntity() != null);

        tap(activity, R.id.tv_show_setting_option);
        tap(activity, R.id.switch_open_calendar);
        tap(activity, R.id.rl_change_opacity);
        ((SeekBar) activity.findViewById(R.id.seek_bar_opacity)).setProgress(30);
        tap(activity, R.id.btn_apply);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        // The provider's update runs for the new widget id, and getViewFor returns the empty
        // layout with the provider's RemoteViews applied.
        View widget = widgets.getViewFor(widgets.createWidget(TransparentWidgetProvider_4x2.class, R.layout.view_widget_empty));
        assertEquals(View.GONE, widget.findViewById(R.id.iv_widget_setting).getVisibility());
        Bitmap background = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.iv_background_widget)).getDrawable()).getBitmap();
        // Expected alpha is Math.round(0.3f * 255) = Math.round(76.5f) = 77, and the delta of 2
        // accepts 75 to 79. It is read from the top-left pixel of the background bitmap.
        assertEquals(Math.round(0.3f * 255), Color.alpha(background.getPixel(0, 0)), 2);

        // Drops activities started earlier, so the next read is the one the date tap starts.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        tap(widget, R.id.tv_widget_date);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Makes the clock activity known to the shadow package manager, so a lookup of it by the
        // hour tap can succeed. The started intent is then expected to name that package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmClock"));
        tap(widget, R.id.tv_widget_hour);
        assertEquals("com.android.deskclock", shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }
}
