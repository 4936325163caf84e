package com.studio.weather.forecast;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubs.server.WeatherStubServer;

/**
 * Test helper: the stand-in server on this machine (the app is pointed at it before the Application starts),
 * and a wait that lets the main looper run while network and Rx work finish on other threads.
 */
public final class AppTestSupport {
    private static WeatherStubServer server;

    private AppTestSupport() {
    }

    public static synchronized WeatherStubServer startServer() {
        try {
            if (server == null) {
                server = WeatherStubServer.start(0);
            }
            server.pointAppAtIt();
            return server;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
