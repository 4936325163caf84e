/*
 * Every 15 minutes, checks whether the ongoing notification is enabled while its service is not
 * running, and in that case starts OngoingNotificationService. It returns SUCCESS whether or not
 * anything was started and needs no network. The periodic request therefore keeps firing while the
 * setting is off, until cancelScheduled removes it.
 */
package com.studio.weather.forecast.job;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.services.OngoingNotificationService;

import java.util.concurrent.TimeUnit;

import app.utils.DateTimeUtils;
import app.utils.Logger;

public class OngoingNotificationJob extends Job {
    public static final String TAG = "job_ongoing_notification_tag";

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        Logger.log("");
        Context context = getContext();
        if (AppPreferences.isOngoingNotificationEnabled(context) && !DateTimeUtils.isServiceRunning(context, OngoingNotificationService.class)) {
            OngoingNotificationService.start(context);
        }
        return Result.SUCCESS;
    }

    public static void schedule(Context context) {
        // Fifteen minutes is the smallest period the job library accepts. The five-minute flex
        // lets each run fall anywhere in the last five minutes of a period.
        new JobRequest.Builder(TAG)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15L),
                        TimeUnit.MINUTES.toMillis(5L))
                .setUpdateCurrent(true).build().schedule();
    }

    public static void cancelScheduled() {
        JobManager.instance().cancelAllForTag(TAG);
    }
}
