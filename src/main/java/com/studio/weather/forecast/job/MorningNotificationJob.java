/*
 * Once a day, at the morning time from preferences, enqueues DailyNotificationService with an
 * empty intent when daily notifications are enabled. It checks the same isDailyNotificationEnabled
 * flag as the afternoon job, so one switch controls both daily runs. The tag literal used by
 * schedule and cancelScheduled must match the one WeatherJobCreator switches on.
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

public class MorningNotificationJob extends DailyJob {

    public static void cancelScheduled() {
        JobManager.instance().cancelAllForTag("job_morning_notification");
    }

    @NonNull
    @Override
    protected DailyJob.DailyJobResult onRunDailyJob(Params params) {
        Logger.log("job_morning_notification");
        // A CANCEL result ends daily rescheduling, so once the setting is turned back on, schedule
        // has to run again before the job fires.
        if (AppPreferences.isDailyNotificationEnabled(getContext())) {
            final Intent intent = new Intent();
            DailyNotificationService.enqueue(getContext(), intent);
            return DailyJob.DailyJobResult.SUCCESS;
        } else {
            return DailyJob.DailyJobResult.CANCEL;
        }
    }

    public static void schedule(Context context) {
        ForecastOptions alertTime = AppPreferences.getMorningNotificationTime(context);
        Logger.log("\njob_morning_notification" + "\ntime: " + alertTime.hours + ":" + alertTime.minutes);

        // Reusing the same tag with setUpdateCurrent(true) makes a repeat call replace the pending
        // request, so the window follows the most recently stored time.
        JobRequest.Builder builder = new JobRequest.Builder("job_morning_notification")
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true);
        // For 7 and 30 the window is
        // 27,000,000 to 27,120,000 ms after midnight, and a connection is required.
        DailyJob.schedule(builder,
                TimeUnit.HOURS.toMillis(alertTime.hours) + TimeUnit.MINUTES.toMillis(alertTime.minutes),
                TimeUnit.HOURS.toMillis(alertTime.hours) + TimeUnit.MINUTES.toMillis(alertTime.minutes + 2));
    }
}
