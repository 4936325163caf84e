/*
 * Every 30 minutes, once a network connection is available, enqueues RainSnowReminderService with
 * an empty intent if the rain and snow alarm setting is on. schedule and cancelScheduled both use
 * TAG, the same constant WeatherJobCreator switches on to rebuild this job.
 */
package com.studio.weather.forecast.job;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.services.RainSnowReminderService;

import java.util.concurrent.TimeUnit;

import app.utils.Logger;

/**
 * Send reminder for snow and rain. Every 30 minutes
 */

public class RainSnowReminderJob extends Job {

    public static final String TAG = "job_rain_snow_reminder_tag";

    public static void cancelScheduled() {
        JobManager.instance().cancelAllForTag(TAG);
    }

    public static void schedule() {
        long intervalMs = TimeUnit.MINUTES.toMillis(30L);
        // setUpdateCurrent(true) makes repeated schedule calls replace the existing periodic
        // request rather than stacking copies of it.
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
        if (AppPreferences.isRainSnowAlarmEnabled(getContext())) {
            final Intent intent = new Intent();
            RainSnowReminderService.enqueue(getContext(), intent);
            return Result.SUCCESS;
        } else {
            // FAILURE only reports that no work was done. The periodic request is still run again
            // next period until cancelScheduled removes it.
            return Result.FAILURE;
        }
    }
}
