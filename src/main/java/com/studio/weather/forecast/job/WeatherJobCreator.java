/*
 * Turns a stored job tag back into a fresh job instance whenever the JobManager needs to run that
 * job.
 */
package com.studio.weather.forecast.job;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class WeatherJobCreator implements JobCreator {
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            // The two daily jobs define no TAG constant, so these literals must match the strings
            // in their schedule and cancelScheduled methods.
            case "job_morning_notification":
                return new MorningNotificationJob();
            case "job_afternoon_notification":
                return new AfternoonNotificationJob();
            case SevereAlertsJob.TAG:
                return new SevereAlertsJob();
            case RainSnowReminderJob.TAG:
                return new RainSnowReminderJob();
            case OngoingNotificationJob.TAG:
                return new OngoingNotificationJob();
            default:
                // Returning null tells the JobManager that this creator has no job for the tag.
                return null;
        }
    }
}
