/*
 * Refreshes the weather of one address for one home-screen widget, then redraws the widgets.
 * onHandleWork sets refreshing, calls refreshWidget and waits until refreshing is cleared. That
 * happens on a local failure, fresh-enough cached weather, another widget's refresh already under
 * way, a load outcome, or a location error while a fix is pending. For a current-location address
 * without coordinates, it first requests a fix, and onSuccess re-runs refreshWidget for the
 * waiting widget. The service is both the weather listener and the location callback.
 */
package com.studio.weather.forecast.services;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import app.utils.DateTimeUtils;
import app.utils.Logger;
import com.studio.weather.forecast.util.PermissionUtils;
import app.weather.manager.WeatherManager;
import app.listeners.AddressWeatherListener;
import app.presenters.WeatherLoader;
import app.weather.location.AddressIdCallback;
import app.weather.location.LocationFetcher;
import app.utils.NetworkUtils;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.appwidgets.render.WidgetPrefs;
import com.studio.weather.forecast.appwidgets.render.WidgetRefresher;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

public class WidgetDataService extends JobIntentService implements AddressWeatherListener, AddressIdCallback {

    private Context appContext;
    private LocationFetcher locationFetcher;
    /**
     * True while a refresh waits for a fix before it can load; onSuccess and onError check it.
     */
    private boolean currentLocationPending = false;
    /**
     * The widget whose refresh is waiting for the fix, handed back to refreshWidget by onSuccess.
     */
    private int pendingWidgetId = -1;
    /**
     * Written from handler runnables on the main thread and read by the work loop, which is why it
     * is volatile.
     */
    private volatile boolean refreshing = false;
    /**
     * Bound to the main looper. It runs the toast, the location requests and the delayed finish.
     */
    private Handler handler = new Handler();

    public static void enqueueWork(Context context, Intent work) {
        Logger.log("");
        JobIntentService.enqueueWork(context, WidgetDataService.class, 17, work);
    }

    /**
     * Also used for local failures: it ends the address's refresh state, redraws all widgets and
     * ends the wait.
     */
    @Override
    public void onAddressWeatherFailed(String cityName, long addressId) {
        WidgetPrefs.stopRefreshing(appContext, addressId);
        WidgetRefresher.refreshWidgets(appContext);
        refreshing = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Built once with the service as its callback, so location results arrive in onSuccess and
        // onError below.
        this.locationFetcher = new LocationFetcher(this, this);
    }

    @Override
    public void onDestroy() {
        WeatherManager.getInstance().releaseFor(appContext);
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Intents without extras, or without the refresh key, return right away and skip the wait.
        if (intent.getExtras() == null) {
            return;
        }
        final Bundle bundle = intent.getExtras();
        if (bundle.containsKey("com.storevn.weather.forecast.pro.WIDGET_REFRESH")) {
            // Bundle.getInt gives 0 for a missing id, and refreshWidget then skips the per-widget
            // steps, which need an id above 0.
            final int widgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            refreshing = true;
            refreshWidget(bundle.getLong("ADDRESS_ID"), widgetId);
            // Keep the work alive until the widget refresh has finished
            while (refreshing) {

            }
        }
    }

    private void refreshWidget(final long requestAddressId, final int widgetId) {
        // The toast is posted to the main-looper handler. The refresh then ends through the
        // failure path, which clears refreshing.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            handler.post(() -> DateTimeUtils.showToast(appContext, appContext.getString(R.string.msg_alert_network_not_found)));
            onAddressWeatherFailed("", requestAddressId);
            return;
        }
        WeatherManager.getInstance().ensureInit(appContext);
        if (WeatherManager.getInstance().getLocalStore() == null) {
            onAddressWeatherFailed("", requestAddressId);
            return;
        }

        final Address address = WeatherManager.getInstance().getLocalStore().getAddress(requestAddressId);
        if (address == null) {
            onAddressWeatherFailed("", requestAddressId);
            return;
        }
        // Zero for both coordinates on the current-location address means it has not been placed
        // yet. Returning leaves refreshing true, so the wait lasts until onSuccess re-runs the
        // refresh or onError ends it.
        if (address.getLatitude() == 0 && address.getLongitude() == 0 && address.getIsCurrentAddress()) {
            handler.post(() -> locationFetcher.requestLocation(appContext));
            currentLocationPending = true;
            // onSuccess re-runs the refresh for this widget once the fix has placed the address.
            pendingWidgetId = widgetId;
            // Widget state is touched only for real ids; -1 from onSuccess and 0 from a missing
            // extra skip it.
            if (widgetId > 0) {
                WidgetPrefs.setWidgetAddressId(appContext, widgetId, requestAddressId);
                WidgetRefresher.setWidgetLoading(appContext, widgetId);
            }
            return;
        } else if (address.getIsCurrentAddress() && PermissionUtils.hasLocationPermissions(appContext)
                && DateTimeUtils.isLocationEnabled(appContext)) {
            // A current address that is already placed still gets a location update in the
            // background. Its weather loads now, from the stored coordinates.
            handler.post(() -> locationFetcher.requestLocation(appContext));
        }
        final WeatherEntity weatherEntity = address.getWeatherEntity();
        if (weatherEntity != null) {
            final long weatherUpdatedTime = weatherEntity.getUpdated();
            final long currentTime = System.currentTimeMillis();
            long refreshInterval = 1000L * 60 * 15; // 15min interval
            // Weather updated less than 15 minutes ago is reused without loading; for example, 10
            // minutes ago gives 600,000 < 900,000 ms. The finish is posted 1 s later on the
            // handler.
            if (currentTime - weatherUpdatedTime < refreshInterval) {
                Logger.log("RETURN REFRESH_DATA_TIME");
                handler.postDelayed(() -> {
                    WidgetPrefs.stopRefreshing(appContext, requestAddressId);
                    WidgetRefresher.refreshWidgets(appContext);
                    refreshing = false;
                }, 1000);
                return;
            }
        }
        // An address that another widget is already refreshing ends the wait without loading;
        // that refresh redraws every widget when it is done.
        if (WidgetPrefs.isRefreshing(appContext, requestAddressId)
                && !WidgetPrefs.isRefreshing(appContext, widgetId, requestAddressId)) {
            refreshing = false;
            return;
        }
        // The service is the listener, so onWeatherLoaded or onAddressWeatherFailed ends the wait.
        WeatherLoader weatherLoader = new WeatherLoader(appContext, this);
        weatherLoader.loadWeather(address.getLatitude(), address.getLongitude(), requestAddressId);
    }

    @Override
    public void onWeatherLoaded(String cityName, long addressId) {
        // Clears this address's refresh state first, so the redraw no longer shows it as loading.
        WidgetPrefs.stopRefreshing(appContext, addressId);
        WidgetRefresher.refreshWidgets(appContext);
        refreshing = false;
    }

    @Override
    public void onSuccess(long addressId) {
        Address currentAddress = WeatherManager.getInstance().getLocalStore().getCurrentAddress();
        if (currentAddress != null && (currentLocationPending || currentAddress.getWeatherEntity() == null)) {
            // Re-runs the refresh for its widget after the fix the wait is pending on; otherwise
            // (-1, no widget state) only when the current address still has no weather.
            int widgetId = currentLocationPending ? pendingWidgetId : -1;
            currentLocationPending = false;
            refreshWidget(addressId, widgetId);
        }
        // Redraws every widget even when no refresh is re-run, so a moved current address still
        // shows.
        WidgetRefresher.refreshWidgets(appContext);
    }

    @Override
    public void onError(Exception e) {
        // Only a fix the refresh is waiting for ends the wait. A failed background request from an
        // already placed address leaves that to the weather load.
        if (currentLocationPending) {
            refreshing = false;
        }
    }
}
