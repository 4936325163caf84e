/*
 * Shared setup for tests of the screens opened from home. It adds a place straight to the
 * repository, opens MainActivity for it with ADDRESS_ID, and waits until the forecast is stored
 * and the radar view exists. It also sets metric units, reads the stored forecast, covers the
 * detail pane with an empty fragment on its back stack, finds views by class, and reads fields by
 * reflection. savePlace must come before openHome, whose wait depends on the place's id being in
 * the store.
 */
package com.studio.weather.forecast.ui.daily;

import static com.studio.weather.forecast.ui.main.MainScreen.idle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.home.views.RadarView;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.weather.manager.WeatherManager;

/**
 * Test helper for the screens opened from home: stores places through the app's repository, starts
 * MainActivity for one with ADDRESS_ID (as a notification or widget does) and waits until home shows
 * that place's forecast, fetched by the app from the stand-in server.
 */
public final class HomeScreens {
    private HomeScreens() {
    }

    public static Address savePlace(String name, double latitude, double longitude) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // The place goes in with no forecast; the app fetches one once home opens for it.
        WeatherManager.getInstance().getLocalStore().addAddress(address);
        return address;
    }

    public static MainActivity openHome(long addressId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ADDRESS_ID", addressId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Each check first lets the main looper run for 100 ms, so loading can progress between
        // checks.
        AppTestSupport.idleUntil(() -> {
            idle(100);
            return forecast(addressId) != null && find(activity.getWindow().getDecorView(), RadarView.class) != null;
        });
        // The extra second lets the rest of home finish after the radar appears.
        idle(1000);
        return activity;
    }

    /** The units a user picks in Settings: °C, mm, hPa, km/h. */
    public static void useMetricUnits(Context context) {
        AppPreferences.setTemperatureUnit(context, "C");
        AppPreferences.setPrecipitationUnit(context, "mm");
        AppPreferences.setPressureUnit(context, "hPa");
        AppPreferences.setWindSpeedUnit(context, "Kmh");
        // Lets the screens react to the changed preferences before the caller reads them.
        idle(100);
    }

    public static WeatherEntity forecast(long addressId) {
        // Throws if the id is not stored, because getAddress's result is used without a null
        // check.
        return WeatherManager.getInstance().getLocalStore().getAddress(addressId).getWeatherEntity();
    }

    /** Puts another screen over the home's detail pane, on its back stack, so the screen there loses its view until popped. */
    public static FragmentManager coverDetail(MainActivity activity) {
        // The detail pane is the child fragment manager of the fragment in fragment_container, not
        // the activity's manager.
        FragmentManager details = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager();
        details.beginTransaction().replace(R.id.fr_fragment_detail, new Fragment()).addToBackStack(null).commit();
        // Runs the commit at once, so the covered fragment has lost its view when this returns.
        details.executePendingTransactions();
        return details;
    }

    public static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first, checking the root before its children in order; returns the first match, or
     * null if there is none.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Reads a field the chart stand-in keeps (it has no getters the app does not call). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) throws Exception {
        // Walks up the superclass chain, so inherited private fields are found. The first class
        // that declares the name wins.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(object);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
