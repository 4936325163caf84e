/*
 * Static helpers shared by the screen tests, built around one stored ActivityController: launch
 * sets it, newIntent uses it and finish destroys and clears it, so launch must come before
 * newIntent and finish must run between tests. idle and waitFor move the main looper's clock,
 * storeAddress writes places straight into the local store, and dialogWith finds a showing dialog
 * by the joined texts of its views.
 */
package com.studio.weather.forecast.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppTestSupport;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weathersdk.models.Address;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.weather.manager.WeatherManager;

/**
 * Test helper: launches MainActivity as Android does (intent, lifecycle) against the stand-in server, runs the main
 * looper with its clock moving (the splash and the app's delayed posts need time to pass), and reads dialogs.
 */
public final class MainScreen {
    /**
     * Holds one activity at a time; launch replaces it without destroying the previous one, so
     * finish has to come first.
     */
    private static ActivityController<MainActivity> controller;

    private MainScreen() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device whose location is on but whose GPS has no provider: the app falls back to the IP city. */
    public static void withoutGps() {
        // Only the GPS provider is turned off; location itself stays on.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    public static MainActivity launch(Intent intent) {
        AppTestSupport.startServer();
        // Permissions are granted before setup, so the activity sees location access from its
        // first lifecycle step.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup takes the activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    public static void newIntent(Intent intent) {
        // Needs a prior launch; with no controller this throws.
        controller.newIntent(intent);
    }

    /** Destroys the activity, so its presenters and views leave the shared EventBus. */
    public static void finish() {
        // The null check makes a second call, or a call with no launch, do nothing.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Runs the main looper, 50 ms of app time a step, until the condition holds (at most 40 s of app time). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // The condition is checked before each step, so one already true returns without
            // idling; the 10 ms sleep gives real time to work done off the main looper.
            for (int i = 0; i < 800 && !Boolean.TRUE.equals(condition.call()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            // Checked once more after the loop, which ends either when the condition holds or
            // after 800 steps of 50 ms.
            assertTrue("condition not met in time", condition.call());
        } catch (Exception e) {
            // Only exceptions from the condition are wrapped; the AssertionError from assertTrue
            // is not an Exception and passes through unchanged.
            throw new AssertionError(e);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    public static Address storeAddress(String name, double latitude, double longitude) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setIsActive(true);
        // Written straight into the local store, with no search and no forecast attached.
        WeatherManager.getInstance().getLocalStore().addAddress(address);
        return address;
    }

    /** Taps "Add new location", types the query in the search screen it opens and picks the first match. */
    public static void addFromSearch(MainActivity activity, String query) {
        activity.findViewById(R.id.tv_add_new_locations).performClick();
        // The click only records the intent, so the search activity is built from it by hand.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, false);
        RecyclerView results = search.findViewById(R.id.rv_address_search);
        waitFor(() -> results.getChildCount() > 0);
        results.getChildAt(0).performClick();
    }

    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Returns null when the root has no view with that id.
        return view == null ? null : String.valueOf(view.getText());
    }

    /** The showing dialog whose texts contain the given text, or null. */
    public static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Shown dialogs include dismissed ones, hence the isShowing check; the match runs on
            // all texts joined by newlines, so it may span adjacent views.
            if (dialog.isShowing() && dialog.getWindow() != null && textsOf(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Depth first, each TextView's text followed by a newline; buttons are TextViews, so their
     * labels are included.
     */
    private static String textsOf(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
