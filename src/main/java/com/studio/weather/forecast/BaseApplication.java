/*
 * Application class that, at process start, disables logging, registers the job creator,
 * initialises the charting library, the weather manager and the famous-city list, registers the
 * GPS and screen receivers, triggers a widget update and enqueues the settings-check service, and
 * only then installs the crash handler. On a crash, the handler logs the throwable and reads a
 * restart counter kept in Prefs under "AUTO_RESTART". Below 3 it increments the counter, schedules
 * MainActivity to relaunch and kills the process; otherwise it resets the counter and just exits.
 * The counter is only reset on that exit path.
 */
package com.studio.weather.forecast;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.evernote.android.job.JobManager;
import com.studio.weather.forecast.appwidgets.render.BaseWidgetProvider;
import com.studio.weather.forecast.util.GpsReceiverRegistrar;
import com.studio.weather.forecast.job.WeatherJobCreator;
import com.studio.weather.forecast.radar.NewsPromptHelper;
import com.studio.weather.forecast.services.CheckSettingService;
import com.studio.weather.forecast.ui.main.MainActivity;

import com.github.mikephil.charting.utils.Utils;
import app.weather.manager.WeatherManager;
import app.utils.Logger;
import app.utils.Prefs;

public class BaseApplication extends androidx.multidex.MultiDexApplication {

    @SuppressLint("MissingPermission")
    private void initCrashHandler() {
        // Runs on an uncaught exception: the throwable is logged first, so it is recorded even
        // when the restart path ends the process.
        CrashUtils.init(crashInfo -> {
            Logger.logException(crashInfo.getThrowable());
            restartApp();
        });
    }

    private void exitApp() {
        // Activities are finished before the process is killed.
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    // Relaunches the app after a crash, at most 3 times in a row; then resets the counter and just exits.
    private void restartApp() {
        if (canAutoRestart()) {
            incrementRestartCount();
            Intent startActivity = new Intent(this, MainActivity.class);
            startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(this, 0, startActivity, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Without an AlarmManager this returns without exiting, although the counter has
            // already been incremented.
            if (mgr == null) {
                return;
            }
            // The RTC alarm fires one millisecond later, after this process is gone, and starts
            // MainActivity in a new task.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, pi);
            exitApp();
        } else {
            // Worked example: stored counts 0, 1 and 2 each allow a restart; at 3 the count goes
            // back to 0 and the app exits, so the next crash restarts it again.
            Prefs.putInt(this, "AUTO_RESTART", 0);
            exitApp();
        }
    }

    private void incrementRestartCount() {
        Prefs.putInt(this, "AUTO_RESTART", Prefs.getInt(this, "AUTO_RESTART", 0) + 1);
    }

    private boolean canAutoRestart() {
        return Prefs.getInt(this, "AUTO_RESTART", 0) < 3;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.enabled = false;
        JobManager.create(this).addJobCreator(new WeatherJobCreator());
        Utils.init(this);

        WeatherManager.getInstance().init(this);
        app.data.CityDataLoader.loadFamousCities(this);

        GpsReceiverRegistrar.register(this);

        NewsPromptHelper.registerScreenReceiver(getApplicationContext());

        BaseWidgetProvider.updateWidgetService(this);
        CheckSettingService.enqueue(this, new Intent());

        // Installed last, so an exception thrown by an earlier setup step here is not handled by
        // this callback.
        initCrashHandler();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WeatherManager.getInstance().releaseFor(this);
    }
}
