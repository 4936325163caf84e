/*
 * Gives background-work tests a fresh JobIntentService enqueuer map per app, a fresh read of a
 * stored address, and a check-and-clear of pending JobScheduler work. It also runs work on a
 * thread while the main looper turns.
 */
package com.studio.weather.forecast.services;


import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import androidx.core.app.JobIntentService;

import com.studio.weather.forecast.AppTestSupport;
import com.studio.weathersdk.models.Address;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import app.weather.manager.WeatherManager;

/** Test helper for the background jobs. */
public final class BgTestSupport {
    private BgTestSupport() {
    }

    /**
     * Starts the stand-in server; lets the next test's app enqueueWork to its own JobScheduler (JobIntentService
     * keeps the first one per service). Call before a test's app is made (@BeforeClass, @After).
     */
    public static void freshStart() {
        AppTestSupport.startServer();
        try {
            // A static map keyed by service. Once it is emptied, the next enqueueWork makes an
            // enqueuer bound to the current app.
            Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((Map<?, ?>) enqueuers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The address as stored now (a loader that ends may close the session an older copy reads through). */
    public static Address stored(long id) {
        // Initialises the manager first, so the local store exists even when no screen has started
        // it.
        WeatherManager.getInstance().ensureInit(RuntimeEnvironment.getApplication());
        return WeatherManager.getInstance().getLocalStore().getAddress(id);
    }

    /** Whether JobIntentService.enqueueWork left work for this service; forgets all pending work. */
    public static boolean enqueued(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean found = false;
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // |= keeps scanning every pending job; the result is true if any of them targets the
            // service.
            found |= job.getService().getClassName().equals(service.getName());
        }
        // Cancels everything, so the next call sees only work enqueued after this one.
        scheduler.cancelAll();
        return found;
    }

    /** Runs onHandleWork on a worker thread, as JobIntentService does, while the main looper runs. */
    public static void runWork(Runnable work) {
        Thread thread = new Thread(work);
        thread.start();
        // Waits by turning the main looper rather than joining. Work that posts to the main thread
        // and waits for it can then finish.
        AppTestSupport.idleUntil(() -> !thread.isAlive());
    }
}
