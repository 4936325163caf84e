/*
 * Wraps one lazily created Firebase Remote Config instance behind a process-wide singleton and
 * exposes typed reads of radar and banner settings. fetchRemoteConfig has to run first: it
 * initializes Firebase, sets a one-hour minimum fetch interval and the bundled defaults, then
 * fetches and activates, and on success hands the "api_app_ids" string to WeatherManager. Until
 * initialization succeeds, every getter returns a hardcoded fallback instead of reading Remote
 * Config. The fetching flag makes calls that arrive while a fetch is outstanding return at once.
 */
package com.studio.weather.forecast.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.model.DisplaySettings;

import app.weather.manager.WeatherManager;
import app.data.GeoPlaceParser;
import app.utils.Logger;

public class RemoteConfigManager {

    public static final String RADAR_DOMAIN = "http://radar.example/en/radar-mobile";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Set just before fetchAndActivate and cleared first thing in its completion listener, so
     * calls made while a fetch is in flight return without starting another.
     */
    private boolean fetching = false;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /**
     * Returns false if any step throws, which makes fetchRemoteConfig give up for this call. The
     * settings and defaults calls are asynchronous and are not awaited before returning true.
     */
    private boolean initRemoteConfig(Context context) {
        try {
            FirebaseApp.initializeApp(context);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
            configSettings.setMinimumFetchIntervalInSeconds(3600L);
            remoteConfig.setConfigSettingsAsync(configSettings.build());
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * fetch remote config values
     *
     * @param context the context
     */
    public void fetchRemoteConfig(Context context) {
        // Initialization is deferred to the first fetch, so the getters keep returning their
        // fallbacks until some caller has fetched once.
        if (remoteConfig == null) {
            if (!initRemoteConfig(context)) {
                return;
            }
        }
        if (fetching) {
            return;
        }

        fetching = true;


        // The listener clears the flag on success and on failure alike, so a failed fetch does not
        // block later ones.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            fetching = false;
            if (task.isSuccessful()) {
                Logger.log("Fetch Successful");
                String appIds = remoteConfig.getString("api_app_ids");
                WeatherManager.setAppIds(context, appIds);
            } else {
                Logger.log("Fetch Failed");
            }
        });
    }

    /**
     * Return radar margin configuration.<br/>
     *
     * @return DisplaySettings object.
     */
    public DisplaySettings getRadarMargin() {
        if (remoteConfig == null) {
            return new DisplaySettings();
        }
        // Expects a JSON object that GeoPlaceParser maps onto DisplaySettings. An empty string
        // falls back to a default-constructed instance.
        String json = remoteConfig.getString("radar_margin");
        if (!TextUtils.isEmpty(json)) {
            return GeoPlaceParser.fromJson(json, DisplaySettings.class);
        } else {
            return new DisplaySettings();
        }
    }

    /**
     * Return the hidden radar.
     *
     * @return true if hidden, false otherwise.
     */
    public boolean isRadarHidden() {
        if (remoteConfig == null) {
            return false;
        }
        Long result = remoteConfig.getLong("hide_radar");
        // Only a stored value of exactly 1 counts as true. A value of 0, 2 or any other number
        // leaves the radar shown.
        return result == 1;
    }

    /**
     * Return whether the adaptive banner is used.
     *
     * @return true if enabled, false otherwise.
     */
    public boolean isAdaptiveBannerEnabled() {
        if (remoteConfig == null) {
            return false;
        }
        Long result = remoteConfig.getLong("use_adaptive_banner");
        return result == 1;
    }

    public boolean isRadarAppIdEnabled() {
        if (remoteConfig == null) {
            return false;
        }
        Long result =  remoteConfig.getLong("enable_radar_app_id");
        return result == 1;
    }

    public String getRadarDomain() {
        if (remoteConfig == null) {
            return RADAR_DOMAIN;
        }
        // Once initialized, the value comes only from Remote Config (fetched or from the bundled
        // defaults), so RADAR_DOMAIN covers only the uninitialized case.
        return remoteConfig.getString("radar_domain");
    }

    public String getRadarAppId() {
        if (remoteConfig == null) {
            return "YOUR_RADAR_APP_ID";
        }
        return remoteConfig.getString("radar_app_id");
    }
}
