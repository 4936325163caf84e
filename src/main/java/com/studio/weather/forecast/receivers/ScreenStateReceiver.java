/*
 * Starts the weather news job when the screen turns on or the user unlocks the device. onReceive
 * first requires the overlay permission and then filters the action, and fetchNewsIfEnabled checks
 * the news setting and whether the news job is already running before it enqueues the job.
 */
package com.studio.weather.forecast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.studio.weather.forecast.radar.NewsPromptHelper;
import com.studio.weather.forecast.services.GetDataNewsService;

import app.utils.Logger;
import app.utils.DateTimeUtils;
import com.studio.weather.forecast.util.PermissionUtils;

public class ScreenStateReceiver extends BroadcastReceiver {
    public void fetchNewsIfEnabled(final Context context) {
        if (NewsPromptHelper.shouldShowNews(context)) {
            // Exceptions from the running-service check or from the enqueue are printed and
            // swallowed, so a failure never escapes the broadcast.
            try {
                if (!DateTimeUtils.isServiceRunning(context, GetDataNewsService.class)) {
                    GetDataNewsService.enqueue(context, new Intent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Every action is ignored without overlay permission, and this check runs before the
        // action is even read.
        if (!PermissionUtils.hasOverlayPermission(context)) {
            Logger.log("Overlay permission not granted");
            return;
        }
        String intentAction = intent.getAction();
        Logger.log("action: " + intentAction);
        // A null action or any other action is ignored, and each of the three listed actions
        // triggers the same fetch.
        if (intentAction != null && (intentAction.equals(Intent.ACTION_SCREEN_ON) || intentAction.equals(Intent.ACTION_USER_PRESENT) || intentAction.equals(Intent.ACTION_USER_UNLOCKED))) {
            fetchNewsIfEnabled(context);
        }
    }
}
