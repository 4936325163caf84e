/*
 * Runs the main forecast screen. When the presenter is built it may start detecting the current
 * location, brings the ongoing notification in line with its preference, and fetches a country
 * code by IP in the background. A connectivity receiver and an EventBus subscription keep the
 * cached address list fresh and retry detection when the network comes back. Both are released in
 * detachView, so detachView must run once for each presenter built. Detection goes through
 * refreshLocation, which checks the location mode and either requests a fix or takes the
 * low-accuracy path; results arrive in onSuccess or onError. Intents choose between an alert
 * dialog and the periodic pro prompt.
 */
package com.studio.weather.forecast.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.AppConfig;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.data.network.HttpRequest;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.utils.market.MarketUtils;
import com.studio.weather.forecast.notification.DailyNotifier;
import com.studio.weather.forecast.notification.OngoingNotification;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Alert;

import com.afollestad.materialdialogs.MaterialDialog;
import app.utils.DateTimeUtils;
import lib.utils.LocationSettingsUtils;
import app.utils.Logger;
import app.utils.Prefs;
import app.weather.manager.WeatherManager;
import app.weather.store.AddressRepository;
import app.weather.event.EventType;
import app.weather.event.TimedEvent;
import app.weather.location.AddressIdCallback;
import app.weather.location.LocationFetcher;
import app.utils.NetworkUtils;
import lib.weather.sdk.utils.UnitsHelper;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the main forecast screen. It is its own AddressIdCallback, so the
 * LocationFetcher built in the constructor reports back through onSuccess and
 * onError.
 */
public class MainPresenter extends BasePresenter<ForecastView> implements AddressIdCallback {
    /**
     * Cached copy of the repository's visible addresses. It is reloaded before most decisions that
     * depend on whether the list is empty.
     */
    private List<Address> addresses;
    private MaterialDialog lowAccuracyDialog;
    /**
     * Nothing shown here sets this to true. While it is false, showLowAccuracyModeDialog requests
     * a location at once instead of building its dialog.
     */
    private boolean lowAccuracyDialogEnabled = false;
    /**
     * When the network comes back with current location on and no saved addresses, this calls
     * refreshLocation(false). The progress message still shows, because refreshLocation shows it
     * whenever the list is empty.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("isNetworkConnect: " + NetworkUtils.isNetworkAvailable(MainPresenter.this.context));
            if (NetworkUtils.isNetworkAvailable(MainPresenter.this.context)) {
                addresses = addressRepository.getVisibleAddresses();
                if (AppPreferences.isCurrentLocationEnabled(MainPresenter.this.context)
                        && WeatherUtils.isListEmpty(addresses) && getView() != null) {
                    refreshLocation(false);
                }
            }
        }
    };
    private final AddressRepository addressRepository = WeatherManager.getInstance().getLocalStore();
    private LocationFetcher currentLocationHelper;

    /**
     * Order matters here. The detector must exist before checkCurrentLocation, which may reach
     * refreshLocation and call requestLocation(). EventBus registration is undone in detachView.
     */
    MainPresenter(Context context) {
        super(context);
        currentLocationHelper = new LocationFetcher(context, this);
        checkCurrentLocation();
        checkOngoingNotification();
        fetchCountryCodeByIp();
        EventBus.getDefault().register(this);
    }

    private void checkShowGetProDialog() {
        if (AppConfig.isPro) {
            return;
        }
        if (!DateTimeUtils.isAppInstalled(context, "com.example.weather.forecast.pro.pro")
                && AppPreferences.isShowDialogGetProVersion(context)) {
            // The counter only grows while the install check fails and the prompt is still
            // allowed. A stored count of 4 becomes 5, is saved, and 5 % 5 == 0 shows the dialog; a
            // stored 5 becomes 6 and shows nothing.
            int openCount = AppPreferences.getCountShowDialogGetProVersion(context) + 1;
            AppPreferences.setCountShowDialogGetProVersion(context, openCount);
            // Offer the pro version on every fifth launch
            if (openCount > 0 && openCount % 5 == 0) {
                showGetProDialog();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void checkCurrentLocation() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            addresses = addressRepository.getVisibleAddresses();
            if (AppPreferences.isCurrentLocationEnabled(context) && WeatherUtils.isListEmpty(addresses)
                    && getView() != null) {
                refreshLocation(true);
            }
        }
        // Runs whether or not the network is up, so units are initialised on every construction.
        UnitsHelper.init(context);
        // Each registration must be matched by the unregisterReceiver in detachView; registering
        // twice without unregistering would leave an extra receiver behind.
        context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private void checkOngoingNotification() {
        if (AppPreferences.isOngoingNotificationEnabled(context)) {
            if (!DateTimeUtils.isServiceRunning(context, OngoingNotificationService.class)) {
                OngoingNotification.initOngoingNotification(context);
            }
        } else {
            OngoingNotification.stopOngoingNotification(context);
        }
    }

    @SuppressLint("CheckResult")
    private void fetchCountryCodeByIp() {
        Observable.create(emitter -> {
            try {
                // The URL comes from the system property weather.country.url when it is set,
                // otherwise from the default given here.
                String countryCode = new HttpRequest().get(System.getProperty("weather.country.url", "http://gsp1.apple.com/pep/gcc"));
                if (countryCode != null && !countryCode.isEmpty()) {
                    // Only a non-empty response is stored, so a failed or blank lookup keeps any
                    // earlier value under country_code_by_ip.
                    Prefs.putString(context, "country_code_by_ip", countryCode);
                    Logger.log("CountryCodeByIP: " + countryCode);
                }
                emitter.onNext(countryCode.toLowerCase());
            } catch (Exception e) {
                // Any exception in the fetch ends as an empty emission rather than an error, so
                // the stream always completes.
                emitter.onNext("");
            }
            // The subscriber ignores the emitted value and the Disposable is discarded, which is
            // why CheckResult is suppressed; the stored preference is the only lasting effect.
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {});
    }

    private void showGetProDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.lbl_get_pro_version_title);
        builder.negativeText(R.string.action_later);
        builder.neutralText(R.string.action_no_thanks);
        // "No thanks" turns the prompt off for good. "Later" has no handler, so the launch counter
        // keeps counting toward the next multiple of five.
        builder.onNeutral((dialog, which) -> AppPreferences.setShowDialogGetProVersion(context, false));
        builder.positiveText(R.string.action_ok_buy_now);
        builder.onPositive((dialog, which) -> {
            AppPreferences.setShowDialogGetProVersion(context, false);
            MarketUtils.openProVersion(context);
        });
        try {
            builder.build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRequireGpsDialog() {
        if (!AppPreferences.isShowDialogEnableGps(context)) {
            return;
        }
        // The layout is inflated with no parent because MaterialDialog hosts it as a custom view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_require_turn_on_gps, null);
        final AppCompatCheckBox cbNeverAskAgain = view.findViewById(R.id.cb_never_ask_again_require_gps);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(view, false);
        builder.canceledOnTouchOutside(true);
        builder.cancelable(false);
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_turn_on));
        // Cancelling with "never ask again" ticked stores false, so the check above returns early
        // on every later call. Left unticked, it stores true and the dialog can come back.
        builder.onNegative((dialog, which) -> AppPreferences.setShowDialogEnableGps(context, !cbNeverAskAgain.isChecked()));
        builder.onPositive((dialog, which) -> {
            LocationSettingsUtils.openLocationSettings(context);
            AppPreferences.setShowDialogEnableGps(context, !cbNeverAskAgain.isChecked());
        });
        try {
            builder.build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedEvent event) {
        // Shows the forecast only while this presenter's cached list is empty; the list follows
        // every change. 0L is the same default loadData uses when no ADDRESS_ID is given.
        if (event.eventType == EventType.ADDRESS_LIST_CHANGED && getView() != null) {
            if (WeatherUtils.isListEmpty(addresses)) {
                getView().showForecast(0L);
            }
            addresses = addressRepository.getVisibleAddresses();
        }
    }

    public void loadData(Intent intent) {
        // Defaults to 0L when the intent is null, has no extras or has no ADDRESS_ID; for example
        // an intent carrying ADDRESS_ID 42 passes 42 to showForecast.
        long addressId = 0L;
        if (intent != null && intent.getExtras() != null && intent.hasExtra("ADDRESS_ID")) {
            addressId = intent.getLongExtra("ADDRESS_ID", 0L);
        }
        // The assignment inside the condition refreshes the cache first. The forecast is shown
        // only when at least one visible address exists and a view is attached.
        if (!WeatherUtils.isListEmpty(addresses = addressRepository.getVisibleAddresses()) && getView() != null) {
            getView().showForecast(addressId);
        }
        if (AppPreferences.isDailyNotificationEnabled(context)) {
            DailyNotifier.enableNotifications(context);
        }
    }

    public boolean isHighAccuracyMode() {
        int locationMode;
        try {
            // A missing setting falls back to 0, which is Settings.Secure.LOCATION_MODE_OFF, so
            // the method then returns false.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), "location_mode");
        } catch (Settings.SettingNotFoundException e) {
            Logger.logException(e);
            locationMode = 0;
        }
        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    public void detectCurrentLocation() {
        if (currentLocationHelper != null) {
            // Shows the loading message when no detection is running yet, or when there are no
            // addresses to show meanwhile. requestLocation() is called either way.
            if (getView() != null && (!currentLocationHelper.isInProgress() || WeatherUtils.isListEmpty(addresses))) {
                getView().showProgressMessage(context.getString(R.string.msg_detect_current_location));
            }
            currentLocationHelper.requestLocation(context);
        }
    }

    public void checkLocationSettings() {
        if (DateTimeUtils.isLocationEnabled(context)) {
            // Outside high-accuracy mode the low-accuracy path detects instead.
            if (!isHighAccuracyMode()) {
                showLowAccuracyModeDialog(true);
                return;
            }
            if (currentLocationHelper != null) {
                // Clears the in-progress flag so that the early return at the top of
                // refreshLocation does not skip this explicit request.
                currentLocationHelper.setInProgress(false);
            }
            refreshLocation(true);
        } else {
            showRequireGpsDialog();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        context.unregisterReceiver(connectivityReceiver);
    }

    public void handleIntent(Intent intent) {
        if (intent.hasExtra("ALERT")) {
            showAlertDialog(context, intent.getParcelableExtra("ALERT"));
        } else {
            checkShowGetProDialog();
        }
    }

    public void refreshLocation(boolean showLoading) {
        // A detection already running is left alone; this also stops the receiver and other
        // callers from starting a second request.
        if (currentLocationHelper != null && currentLocationHelper.isInProgress()) {
            return;
        }
        if (getView() != null && (showLoading || WeatherUtils.isListEmpty(addresses))) {
            getView().showProgressMessage(context.getString(R.string.msg_detect_current_location));
        }
        // When location is on but not in high-accuracy mode, the low-accuracy path takes over.
        // When location is off entirely, the request below is still made.
        if (DateTimeUtils.isLocationEnabled(context) && !isHighAccuracyMode()) {
            showLowAccuracyModeDialog(showLoading);
            return;
        }
        currentLocationHelper.requestLocation(context);
    }

    private void showLowAccuracyModeDialog(boolean showLoading) {
        // Returns early when the dialog is already showing; with lowAccuracyDialogEnabled false it
        // detects at the current accuracy instead.
        if (lowAccuracyDialog != null && lowAccuracyDialog.isShowing()) {
            return;
        }
        if (!lowAccuracyDialogEnabled) {
            currentLocationHelper.requestLocation(context);
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.msg_alert_gps_low_accuracy_mode);
        builder.positiveText(R.string.action_settings);
        builder.onPositive((dialog, which) -> {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            ((Activity) context).startActivityForResult(intent, 116);
        });
        builder.negativeText(R.string.action_cancel);
        builder.onNegative((dialog, which) -> {
            if (currentLocationHelper != null) {
                currentLocationHelper.setInProgress(false);
                // Choosing Cancel detects at the current accuracy. The in-progress flag is cleared
                // first so the request is not treated as a duplicate.
                currentLocationHelper.requestLocation(context);
                if (getView() != null && (showLoading || WeatherUtils.isListEmpty(addresses))) {
                    getView().showProgressMessage(context.getString(R.string.msg_detect_current_location));
                }
            }
        });
        builder.cancelable(false);
        try {
            (lowAccuracyDialog = builder.build()).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlertDialog(Context context, Alert alert) {
        if (alert != null && context != null) {
            long weatherEntityId = alert.getWeatherEntityId();
            Address address = WeatherManager.getInstance().getLocalStore().getAddressByWeatherEntityId(weatherEntityId);
            // For an address named Paris the header reads "<severe alerts label> <for label>
            // Paris:" followed by a newline. When no address matches the alert's weather entity
            // id, the header is empty and only the description and URI are shown.
            String header = address != null
                    ? context.getString(R.string.pref_severe_alerts) + " " + context.getString(R.string.lbl_for) + " "
                    + address.getAddressName() + ":\n" : "";
            SpannableString message = new SpannableString(header + alert.getDescription() + "\n" + alert.getUri());
            // Turns web URLs in the text, such as the alert URI on its last line, into clickable
            // links.
            Linkify.addLinks(message, Linkify.WEB_URLS);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(alert.getTitle());
            builder.content(message);
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            builder.positiveText(R.string.action_ok);
            // Confirming an alert moves on to the pro-prompt check, just as handleIntent does for
            // intents without an alert, so the launch count still advances.
            builder.onPositive((dialog, which) -> checkShowGetProDialog());
            builder.build().show();
        }
    }

    @Override
    public void onSuccess(long addressId) {
        if (addressRepository != null) {
            // Units follow the country of the stored current address rather than anything derived
            // from addressId.
            Address address = addressRepository.getCurrentAddress();
            if (address != null) {
                UnitsHelper.applyCountry(context, address.getCountry());
            }
        }
        if (getView() != null) {
            getView().dismissProgress();
        }
    }

    @Override
    public void onError(Exception exception) {
        if (getView() != null) {
            getView().dismissProgress();
        }
        // A toast is shown only for an exception that has a non-empty message; either way the
        // progress message has already been dismissed.
        if (!TextUtils.isEmpty(exception.getMessage())) {
            DateTimeUtils.showToast(context, exception.getMessage());
        }
        // The cache is refreshed here, and "location not found" appears only when no visible
        // address is left to show.
        if (addressRepository != null && WeatherUtils.isListEmpty(addresses = addressRepository.getVisibleAddresses())
                && getView() != null) {
            getView().showLocationNotFound();
        }
    }
}
