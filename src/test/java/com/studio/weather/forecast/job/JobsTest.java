/*
 * Schedules each of the app's jobs, runs it by tag through android-job's JobProxy.Common as the
 * library would, and checks whether the job handed on to its service. This is done first with the
 * daily setting off, then with every setting on. The ongoing job is detected through started
 * services; the others are detected through JobScheduler, via BgTestSupport. enqueued() cancels
 * all pending work, so each check sees only the job just run.
 */
package com.studio.weather.forecast.job;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.studio.weather.forecast.notification.DailyNotifier;
import com.studio.weather.forecast.services.BgTestSupport;
import com.studio.weather.forecast.services.DailyNotificationService;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.services.RainSnowReminderService;
import com.studio.weather.forecast.services.SevereAlertsService;
import com.studio.weather.forecast.settings.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each job, run as android-job runs it (by the JobCreator BaseApplication registered), hands on to its service. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // Must run before the test's app exists, so enqueueWork goes to this app's JobScheduler.
        BgTestSupport.freshStart();
    }

    private Job.Result run(String tag) {
        // Takes the first request for the tag; it throws NoSuchElementException if the tag was
        // never scheduled.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
        // Executes the request synchronously and returns the job's result.
        return new JobProxy.Common(app, new JobCat(tag), request.getJobId()).executeJobRequest(request, null);
    }

    private boolean handedOn(Class<?> service) {
        // Every service except the ongoing one is reached through JobIntentService, which leaves a
        // pending job.
        if (service != OngoingNotificationService.class) return BgTestSupport.enqueued(service);
        Intent started = shadowOf(app).getNextStartedService();
        // getNextStartedService consumes the entry it returns, so each call checks only newer
        // starts.
        return started != null && started.getComponent().getClassName().equals(service.getName());
    }

    @Test
    public void eachJobRunsItsServiceWhileItsSettingIsOn() {
        DailyNotifier.enableNotifications(app);
        SevereAlertsJob.schedule();
        RainSnowReminderJob.schedule();
        OngoingNotificationJob.schedule(app);
        String[] tags = {"job_morning_notification", "job_afternoon_notification", SevereAlertsJob.TAG,
                RainSnowReminderJob.TAG, OngoingNotificationJob.TAG};
        Class<?>[] services = {DailyNotificationService.class, DailyNotificationService.class, SevereAlertsService.class,
                RainSnowReminderService.class, OngoingNotificationService.class};

        // With the daily setting off, no job hands on, including those whose own settings were
        // never turned on. The results of this loop are not checked.
        AppPreferences.setDailyNotificationEnabled(app, false);
        for (int i = 0; i < tags.length; i++) {
            run(tags[i]);
            assertFalse(tags[i], handedOn(services[i]));
        }

        AppPreferences.setDailyNotificationEnabled(app, true);
        AppPreferences.setSevereAlertsEnabled(app, true);
        AppPreferences.setRainSnowAlarmEnabled(app, true);
        AppPreferences.setOngoingNotificationEnabled(app, true);
        DailyNotifier.enableNotifications(app);
        for (int i = 0; i < tags.length; i++) {
            // Each job must also report SUCCESS once its setting is on.
            assertEquals(tags[i], Job.Result.SUCCESS, run(tags[i]));
            assertTrue(tags[i], handedOn(services[i]));
        }
    }
}
