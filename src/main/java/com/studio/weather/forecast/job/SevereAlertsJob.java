/*
 * Every 30 minutes, when a connection is available, enqueues SevereAlertsService with an empty
 * intent if severe alerts are enabled. It uses the same request shape as the rain and snow job.
 * TAG ties schedule, cancelScheduled and WeatherJobCreator together.
 */
package com.studio.weather.forecast.job;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.services.SevereAlertsService;

import java.util.concurrent.TimeUnit;

import app.utils.Logger;

public class SevereAlertsJob extends Job {
    public static final String TAG = "job_severe_alerts_tag";

    public static void cancelScheduled() {
        JobManager.instance().cancelAllForTag(TAG);
    }

    public static void schedule() {

        long intervalMs = TimeUnit.MINUTES.toMillis(30L);

        // setUpdateCurrent(true) keeps a single request for this tag however often schedule is
        // called.
        JobRequest.Builder builder = new JobRequest.Builder(TAG)
                .setPeriodic(intervalMs, TimeUnit.MINUTES.toMillis(5L))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true);

        builder.build().schedule();
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        Logger.log("");
        if (AppPreferences.isSevereAlertsEnabled(getContext())) {
            final Intent intent = new Intent();
            SevereAlertsService.enqueueWork(getContext(), intent);
            return Result.SUCCESS;
        } else {
            // With the setting off, the run reports FAILURE, but the periodic request stays
            // registered; only cancelScheduled stops it.
            return Result.FAILURE;
        }
    }
}
