/*
 * Reacts to any broadcast it receives by starting the update-frequency background job, unless that
 * service is already running, so repeated broadcasts don't enqueue it twice.
 */
package com.studio.weather.forecast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.studio.weather.forecast.services.UpdateFrequencyService;

import app.utils.DateTimeUtils;

public class GPSStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DateTimeUtils.isServiceRunning(context, UpdateFrequencyService.class)) {
            UpdateFrequencyService.enqueueWork(context, new Intent());
        }
    }
}
