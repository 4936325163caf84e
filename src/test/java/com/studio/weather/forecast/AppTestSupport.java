/*
 * Shared helpers for the Robolectric tests. There is one WeatherStubServer per JVM, started on
 * first use and pointed at again on every request. idleUntil alternates main-looper idling with
 * short real sleeps so that work on other threads can finish and post back. store() reopens the
 * app's store through WeatherManager.ensureInit after a loader has released it. addCity adds an
 * address and loads its forecast in one step, failing the test if the load fails.
 */
package com.studio.weather.forecast;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.studio.weathersdk.models.Address;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;
import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;
import stubs.server.WeatherStubServer;

/**
 * Test helper: the stand-in server on this machine (the app is pointed at it before the Application starts),
 * and a wait that lets the main looper run while network and Rx work finish on other threads.
 */
public final class AppTestSupport {
    /**
     * Static, so it lives for the whole JVM; it is only read or set inside the synchronized
     * startServer.
     */
    private static WeatherStubServer server;

    private AppTestSupport() {
    }

    public static synchronized WeatherStubServer startServer() {
        try {
            if (server == null) {
                server = WeatherStubServer.start(0);
            }
            // Runs even when the server already exists, so the app is pointed at it whichever test
            // class starts first.
            server.pointAppAtIt();
            return server;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    public static void idleUntil(Callable<Boolean> condition) {
        // The deadline is wall-clock milliseconds: 15000 is 15 s, checked before each idle.
        long end = System.currentTimeMillis() + 15000;
        try {
            // Boolean.TRUE.equals treats a null result as false instead of failing on unboxing.
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The real sleep gives background threads time to work, since idle only runs
                // main-looper tasks that are already due.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle after the condition holds runs any tasks posted along with the final
        // change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's store, opened again as the app does after a loader released it (retried while the city seed holds the database). */
    public static AddressRepository store() {
        idleUntil(() -> {
            // Opens with the Application rather than a screen context, and repeats until the store
            // is available.
            WeatherManager.getInstance().ensureInit(RuntimeEnvironment.getApplication());
            return WeatherManager.getInstance().getLocalStore() != null;
        });
        return WeatherManager.getInstance().getLocalStore();
    }

    /** Adds the city as the search screen does and loads its forecast through the app's loader. */
    public static Address addCity(String name, double lat, double lon) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lon);
        store().addAddress(address);
        boolean[] done = {false};
        new WeatherLoader(RuntimeEnvironment.getApplication(), new AddressWeatherListener() {
            @Override
            public void onWeatherLoaded(String json, long id) {
                done[0] = true;
            }

            @Override
            public void onAddressWeatherFailed(String json, long id) {
                fail("forecast not loaded");
            }
        }).loadWeather(lat, lon, address.getId());
        idleUntil(() -> done[0]);
        // Read again from the store so the returned Address reflects what the load saved.
        return store().getAddress(address.getId());
    }
}
