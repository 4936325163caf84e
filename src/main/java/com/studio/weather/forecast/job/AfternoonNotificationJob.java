/*
 * Runs once a day in a two-minute window at the afternoon time stored in preferences. When daily
 * notifications are on, it passes an empty intent to DailyNotificationService. schedule builds the
 * request under a tag string that WeatherJobCreator maps back to this class, and cancelScheduled
 * drops every request under that tag. The literal appears in all three places, so renaming it
 * means changing each one.
 */
package com.studio.weather.forecast.job;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.model.ForecastOptions;
import com.studio.weather.forecast.services.DailyNotificationService;

import java.util.concurrent.TimeUnit;

import app.utils.Logger;

public class AfternoonNotificationJob extends DailyJob {

    public static void cancelScheduled() {
        JobManager.instance().cancelAllForTag("job_afternoon_notification");
    }

    @NonNull
    @Override
    protected DailyJob.DailyJobResult onRunDailyJob(Params params) {
        Logger.log("job_afternoon_notification");
        // CANCEL tells the daily-job library to stop rescheduling this job, so after re-enabling
        // the setting, schedule must be called again.
        if (AppPreferences.isDailyNotificationEnabled(getContext())) {
            final Intent intent = new Intent();
            DailyNotificationService.enqueue(getContext(), intent);
            return DailyJob.DailyJobResult.SUCCESS;
        } else {
            return DailyJob.DailyJobResult.CANCEL;
        }
    }

    public static void schedule(Context context) {
        final ForecastOptions alertTime = AppPreferences.getAfternoonNotificationTime(context);
        Logger.log("\njob_afternoon_notification" + "\ntime: " + alertTime.hours + ":" + alertTime.minutes);
        // setUpdateCurrent(true) replaces a pending request that has the same tag, so calling
        // schedule again after the stored time changes moves the window instead of adding a second
        // one.
        JobRequest.Builder builder = new JobRequest.Builder("job_afternoon_notification")
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true);
        // The window is two minutes long. The
        // defaults 6 and 0 give 21,600,000 to 21,720,000 ms after midnight. The run also waits for
        // a network connection.
        DailyJob.schedule(builder,
                TimeUnit.HOURS.toMillis(alertTime.hours) + TimeUnit.MINUTES.toMillis(alertTime.minutes),
                TimeUnit.HOURS.toMillis(alertTime.hours) + TimeUnit.MINUTES.toMillis(alertTime.minutes + 2));
    }
}
