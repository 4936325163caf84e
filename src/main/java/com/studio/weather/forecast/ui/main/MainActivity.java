/*
 * Hosts the main screen: a navigation drawer, a forecast fragment or an error view, a bottom
 * banner, and a splash overlay that may wait for a full-screen ad before content starts. onCreate
 * binds views, attaches a MainPresenter, starts data loading, begins loading the full-screen ad
 * and starts the splash, and the presenter reports back through showForecast or
 * showLocationNotFound. The paused flag is set in onPause and cleared in onResume, and it is
 * checked before any full-screen ad is shown. The splashAdPending and exitAdPending flags let the
 * ad listener resume the splash or exit flow. Back presses walk a fixed chain: progress overlay,
 * drawer, back stacks, rate dialog, then exit.
 */
package com.studio.weather.forecast.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.BuildFlags;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.settings.AppPreferences;
import com.studio.weather.forecast.ui.base.BaseActivity;
import com.studio.weather.forecast.ui.home.HomeFragment;
import com.studio.weather.forecast.ui.menu.NavMenuFragment;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weather.forecast.ui.widgets.WidgetSettingsActivity;
import com.studio.weather.forecast.util.BackStackUtils;
import com.studio.weather.forecast.util.PermissionUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.ads.AdFactory;
import com.studio.weather.forecast.ads.AdRegistry;
import com.studio.weather.forecast.ads.BannerAd;
import com.studio.weather.forecast.util.rate.RateAppHelper;
import com.wang.avi.AVLoadingIndicatorView;

import app.utils.DateTimeUtils;
import app.utils.Logger;
import app.weather.manager.WeatherManager;
import app.utils.NetworkUtils;
import com.afollestad.materialdialogs.MaterialDialog;

public class MainActivity extends BaseActivity implements ForecastView {

    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    //Error layout
    @BindView(R.id.rl_error)
    View errorView;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_add_new_locations)
    TextView tvAddNewLocations;

    /**
     * Splash image overlay, hidden when the splash ends, or earlier once three seconds pass while
     * the timer still waits for the ad.
     */
    @BindView(R.id.fr_splash)
    FrameLayout frSplash;
    /**
     * Progress overlay that stays visible until content is initialised; while it shows,
     * onBackPressed ignores back presses.
     */
    @BindView(R.id.progress_loading)
    FrameLayout mProgressLoading;

    @BindView(R.id.fr_banner_bottom)
    FrameLayout frBannerBottom;

    @BindView(R.id.loading_icon)
    AVLoadingIndicatorView loadingIcon;

    /**
     * Set by showForecast and cleared by showLocationNotFound; onBackPressed uses it to pop the
     * forecast's child fragments.
     */
    private HomeFragment homeFragment;
    private MainPresenter presenter;
    /**
     * Replaced by each retry in loadInterstitialAd and set to null once every id has failed; it
     * stays null when loading is skipped.
     */
    private InterstitialAd interstitialAd;
    private CountDownTimer splashTimer;
    /**
     * Posts the one-second splash end in DEBUG builds; onDestroy removes its pending callbacks.
     */
    private final Handler splashHandler = new Handler();
    /**
     * Kept so showLocationPermissionDialog does not open a second copy while one is still showing.
     */
    private MaterialDialog locationDialog;
    /**
     * False between onResume and onPause; each full-screen ad show checks it first.
     */
    private volatile boolean paused = false;
    // set once the full-screen ad has been shown on a back press
    private volatile boolean interstitialShown = false;
    // the full-screen ad is shown at the end of the splash; content is initialised when it closes
    private volatile boolean splashAdPending = false;
    // the full-screen ad is shown before the exit dialog
    private volatile boolean exitAdPending = false;
    private BannerAd exitAd;
    /**
     * Counts back presses that pop a back stack, only in TEST_MODE; see maybeShowBackInterstitial.
     */
    private int backPressCount = 0;

    /**
     * Shared across the retry chain in loadInterstitialAd: 0 for the first id, then 1 and 2 for
     * the two fallback ids.
     */
    private int adRetryCount = 0;

    private void showSplash() {
        //Splash show and wait for ads full screen
        frSplash.setVisibility(View.VISIBLE);
        mProgressLoading.setVisibility(View.VISIBLE);

        // DEBUG builds skip the ad wait and end the splash after one second.
        if (BuildFlags.DEBUG) {
            splashHandler.postDelayed(this::onSplashFinished, 1000);
        } else {
            // Waits up to 8000 ms, checking every 100 ms; onFinish ends the splash even if the ad
            // never loaded.
            splashTimer = new CountDownTimer(8000, 100) {
                @Override
                public void onFinish() {
                    onSplashFinished();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Keeps waiting while an ad object exists but isLoaded() is false or the activity is
                    // paused. With no ad object the splash ends on the first tick.
                    if (interstitialAd != null && (!interstitialAd.isLoaded() || paused)) { // ad still loading or activity not in foreground -> keep waiting
                        // Elapsed time; e.g. with 4900 ms left, 3100 ms have passed, so the splash
                        // image is hidden while the progress overlay keeps waiting.
                        long intervalTime = 8000 - millisUntilFinished;
                        if (intervalTime >= 3000) {
                            frSplash.setVisibility(View.GONE);
                        }
                        return;
                    }

                    // Cancelling first stops further ticks and the later onFinish, so
                    // onSplashFinished runs only once.
                    splashTimer.cancel();
                    onSplashFinished();
                }
            }.start();
        }
    }

    /**
     * Returns true when it shows the rate dialog, so onBackPressed consumes the press; the stored
     * counter grows by one on every call while the dialog is still enabled.
     */
    private boolean maybeShowRateDialog() {
        // The times of showing should be each eighth:
        if (!AppPreferences.isShowDialogRateApp(getHostContext())){
            return false;
        }

        int count = AppPreferences.getCountShowDialogRateApp(getHostContext());
        AppPreferences.setCountShowDialogRateApp(getHostContext(), ++count);
        // E.g. a stored count of 7 becomes 8, and 8 % 8 is 0, so the dialog shows; counts 9
        // through 15 return false.
        if (count > 0 && (count % 8) == 0){
            showRateAppDialog();
            return true;
        }
        return false;
    }

    /**
     * The counter moves on each call in TEST_MODE whether or not an ad shows, so with counts 0, 5
     * and 10 it is the first, sixth and eleventh such press that may show the ad.
     */
    private void maybeShowBackInterstitial() {
        if (BuildFlags.TEST_MODE) {
            // show on the first back press and then every fifth one
            if (backPressCount == 0 || backPressCount % 5 == 0) {
                if (interstitialAd != null && interstitialAd.isLoaded() && !paused) {
                    interstitialAd.show();
                    // Marks the ad as used so showExitAdOrDialog skips it and goes straight to the
                    // exit dialog.
                    interstitialShown = true;
                }
            }
            backPressCount++;
        }
    }

    /**
     * Runs once, either right after the splash or from the splash ad listener's onAdClosed() callback.
     */
    private void initContent() {
        // Unlocks the drawer that initAds locked in TEST_MODE.
        setDrawerLocked(false);

        // Asks only when isLocationEnabled returns false, at least one visible address exists and
        // the user has not chosen never to be asked; onRequestPermissionsResult stores that last
        // choice.
        if (!DateTimeUtils.isLocationEnabled(getHostContext()) && !WeatherManager.getInstance().getLocalStore().getVisibleAddresses().isEmpty() && !AppPreferences.isLocationPermissionDoNotAskAgain(this) ) {
            showLocationPermissionDialog();
        }
        presenter.refreshLocation(false);

        // The presenter gets the launch intent only once content starts, after the splash and any
        // splash ad.
        presenter.handleIntent(getIntent());
    }

    /**
     * Runs from onCreate before the splash, so data loads while the splash and the ad wait run.
     */
    private void startLoading() {
        errorView.setVisibility(View.GONE);
        loadingIcon.show();

        presenter.loadData(getIntent());
        // Opens widget or app settings if the launch intent asks for them.
        handleIntent(getIntent());
    }

    /**
     * Creates the exit banner with a primary id and two fallback ids and starts loading it;
     * outside TEST_MODE nothing is created, so exitAd stays null.
     */
    private void loadExitAd(){
        if (BuildFlags.TEST_MODE){
            exitAd = new BannerAd(
                    getString(R.string.banner_exit_dialog),
                    getString(R.string.banner_exit_dialog_retry_1),
                    getString(R.string.banner_exit_dialog_retry_2)
            );
            exitAd.load(getApplicationContext(), null);
        }
    }

    private void showNavMenu() {
        NavMenuFragment fragment = new NavMenuFragment();
        FragmentUtils.replace(getSupportFragmentManager(), fragment, R.id.fr_navigation_menu, false);
    }

    /**
     * In TEST_MODE the drawer stays locked closed until initContent unlocks it after the splash.
     */
    private void initAds() {
        //Check Ads
        if (BuildFlags.TEST_MODE) {
            setDrawerLocked(true);
            MobileAds.initialize(this);
        } else {
            setDrawerLocked(false);
        }
    }

    /**
     * When the ad is shown, content setup and hiding the progress overlay wait for the listener's
     * onAdClosed() callback via splashAdPending. The splash image is hidden either way.
     */
    private void onSplashFinished() {
        if (!paused && interstitialAd != null && interstitialAd.isLoaded()) {
            splashAdPending = true;
            interstitialAd.show();
        } else {
            initContent();
            mProgressLoading.setVisibility(View.GONE);
        }
        frSplash.setVisibility(View.GONE);
    }

    /**
     * Only the positive button has a handler that requests permissions; the negative button has
     * none.
     */
    private void showLocationPermissionDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.title_request_location_popup);
        builder.content(R.string.content_request_background_location_popup);
        builder.negativeText(R.string.action_do_not_allow);
        builder.positiveText(R.string.action_allow);

        builder.onPositive((dialog, which) -> {
            PermissionUtils.requestLocationPermissionsAdaptive(getHostContext());
        });

        locationDialog = builder.build();
        locationDialog.show();
    }

    /**
     * Later leaves the enable flag on, so the dialog comes back at a later multiple of eight; No
     * thanks and rating both turn it off for good.
     */
    private void showRateAppDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getHostContext());
        builder.content(R.string.lbl_rate_app_content);
        builder.negativeText(R.string.action_later);
        builder.neutralText(R.string.action_no_thanks);
        builder.onNeutral((dialog, which) -> {
            //No thanks
            AppPreferences.setShowDialogRateApp(getHostContext(), false);
        });

        builder.positiveText(R.string.action_rate_five_stars);
        builder.onPositive((dialog, which) -> {
            //Rate five stars
            AppPreferences.setShowDialogRateApp(getHostContext(), false);
            RateAppHelper.openStoreForRating(getHostContext());
        });
        builder.build().show();
    }

    /**
     * The checkbox state is saved as the show-again preference on either button; once it is true,
     * onBackPressed finishes without this dialog or the exit ad.
     */
    private void showExitDialog() {
        // Inflate custom layout
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);

        // Setup ads
        ViewGroup adContainer = dialogView.findViewById(R.id.rl_container_ads_exit);
        // Passes the exit ad's view if loadExitAdIfOnline loaded one, otherwise null.
        AdFactory.attachBanner(adContainer, exitAd != null ? exitAd.getAdView() : null);

        // Setup checkbox
        CheckBox cbNeverShowAgain = dialogView.findViewById(R.id.cb_never_show_again);

        // Build dialog
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getHostContext());
        dialogBuilder.title(R.string.msg_exit_app);
        dialogBuilder.customView(dialogView, false);

        dialogBuilder.negativeText(R.string.action_cancel);
        dialogBuilder.onNegative((dialog, which) -> {
            AppPreferences.setShowDialogExitAppAgain(getHostContext(), cbNeverShowAgain.isChecked());
        });

        dialogBuilder.positiveText(R.string.action_yes);
        dialogBuilder.onPositive((dialog, which) -> {
            // Setting paused keeps every ad path from showing an ad while the activity closes;
            // finish then runs 150 ms later.
            paused = true;
            AppPreferences.setShowDialogExitAppAgain(getHostContext(), cbNeverShowAgain.isChecked());
            new Handler().postDelayed(this::finish, 150);
        });

        // A failure to show the dialog is logged instead of propagating out of the back-press
        // path.
        try {
            dialogBuilder.build().show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The ad is tried only if it was not already shown on a back press. The exit dialog then
     * follows from the listener's onAdOpened() callback via exitAdPending.
     */
    public void showExitAdOrDialog() {
        if (interstitialAd != null && interstitialAd.isLoaded() && !interstitialShown && !paused) {
            exitAdPending = true;
            interstitialAd.show();
        } else {
            showExitDialog();
        }
    }

    /**
     * Called 2 s after onCreate; when offline or outside TEST_MODE no exit banner is made, and the
     * exit dialog then gets a null ad view.
     */
    public void loadExitAdIfOnline() {
        if (BuildFlags.TEST_MODE){
            if (NetworkUtils.isNetworkAvailable(getHostContext())) {
                loadExitAd();
            }
        }
    }

    /**
     * The drawer sits at the END edge, matching the checks in onBackPressed.
     */
    public void openMenu() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 116 refreshes location, and then only in
        // high-accuracy mode, passing true where initContent passes false.
        if (resultCode == Activity.RESULT_OK && requestCode == 116) {
            if (presenter.isHighAccuracyMode()) {
                presenter.refreshLocation(true);
            }
        }
    }

    @OnClick(R.id.tv_add_new_locations)
    void onAddNewLocation() {
        // Searching needs the network, so when offline the user only gets a toast.
        if (!NetworkUtils.isNetworkAvailable(getHostContext())) {
            DateTimeUtils.showToast(getHostContext(), getString(R.string.msg_alert_network_not_found));
        } else {
            startActivity(new Intent(getHostContext(), SearchActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress overlay is up, that is, during the splash and any
        // splash ad, until content is initialised.
        if (mProgressLoading != null && mProgressLoading.getVisibility() == View.VISIBLE) {
            return;
        }

        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }

        // The whole activity back stack is cleared in one press rather than popped one entry at a
        // time, and the drawer is unlocked.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            BackStackUtils.clearBackStack(getSupportFragmentManager());
            setDrawerLocked(false);

            maybeShowBackInterstitial();
            return;
        } else if (homeFragment != null && FragmentUtils.getFragmentsInStack(homeFragment.getChildFragmentManager()) != null && FragmentUtils.getFragmentsInStack(homeFragment.getChildFragmentManager()).size() > 0) {
            FragmentUtils.popAll(homeFragment.getChildFragmentManager());

            maybeShowBackInterstitial();
            return;
        }

        // Only reached with both stacks empty, so the rate counter counts exit attempts, not
        // fragment pops.
        if (maybeShowRateDialog()) {
            return;
        }

        // A stored false means the exit dialog still shows, possibly after the ad; true means the
        // checkbox was ticked and the activity closes at once.
        if (!AppPreferences.isShowDialogExitAppAgain(getHostContext())) {
            showExitAdOrDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before any step below touches them.
        ButterKnife.bind(this);

        RemoteConfigManager.getInstance().fetchRemoteConfig(getHostContext());

        //Init presenter
        presenter = new MainPresenter(getHostContext());
        // Attached before startLoading, which calls loadData on it.
        presenter.attachView(this);

        showNavMenu();
        startLoading();
        // Runs after showNavMenu and startLoading; in TEST_MODE it locks the drawer until the
        // splash ends.
        initAds();
        // Preload full-screen ads interstitial early
        loadInterstitialAd(getString(R.string.interstitial_full_screen));

        // Started after the ad load begins, so the timer's first tick sees interstitialAd, or ends
        // the splash at once when it is null.
        showSplash();

        new Handler().postDelayed(this::loadExitAdIfOnline, 2000);
    }

    @Override
    protected void onDestroy() {
        // A splash still counting down ends here, not later on the destroyed activity.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        // Drops the DEBUG one-second splash end if it has not run yet.
        splashHandler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.detachView();
        }

        AdRegistry.releaseAds();

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification or widget tap on the running activity brings its address or alert here.
        if (intent.hasExtra("ADDRESS_ID")) {
            presenter.loadData(intent);
        }
        if (intent.hasExtra("ALERT")) {
            presenter.handleIntent(intent);
        }
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        // While paused, the splash timer keeps waiting instead of ending, and no full-screen ad is
        // shown.
        paused = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PermissionUtils.locationRequestCode) {
            // Granted: the presenter goes on to check location settings. Denied: it falls back to
            // detectCurrentLocation.
            if (PermissionUtils.hasLocationPermissions(getHostContext())) {
                if (presenter != null) {
                    presenter.checkLocationSettings();
                }
            } else {
                if (presenter != null) {
                    presenter.detectCurrentLocation();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After a denial, a false rationale is taken to mean the user chose not to be
                    // asked again; the stored flag then stops initContent from showing the
                    // location dialog.
                    boolean showRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                    boolean neverAskAgainSelected = !showRationale;
                    AppPreferences.setLocationPermissionDoNotAskAgain(getHostContext(), neverAskAgainSelected);

                    // Debug log
                    LogUtils.d("Permission Denied - neverAskAgainSelected: " + neverAskAgainSelected);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing it lets a splash timer that is still counting end on its next tick.
        paused = false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same path as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        // The bottom frame is returned to BaseActivity as the banner container.
        return frBannerBottom;
    }

    @Override
    public void showLocationNotFound() {
        WeatherUtils.loadImage(getHostContext(), R.drawable.ic_satellite, ivError);
        errorView.setVisibility(View.VISIBLE);

        tvAddNewLocations.setVisibility(View.VISIBLE);
        tvError.setText(getString(R.string.msg_alert_location_not_found));

        // Dropping both the fragment and the field keeps onBackPressed from popping children of a
        // removed fragment.
        if (homeFragment != null) {
            FragmentUtils.remove(homeFragment);
            homeFragment = null;
        }
    }

    /**
     * Each extra is removed after use, so calling again with the same intent does not open the
     * screen twice.
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("OPEN_WIDGET_SETTINGS")) {
                startActivity(new Intent(getHostContext(), WidgetSettingsActivity.class));
                // getExtras() returns a copy, so the extra has to be removed from the intent itself
                intent.removeExtra("OPEN_WIDGET_SETTINGS");
            }
            if (intent.hasExtra("OPEN_APP_SETTINGS")) {
                startActivity(new Intent(getHostContext(), SettingsActivity.class));
                intent.removeExtra("OPEN_APP_SETTINGS");
            }
        }
    }

    @Override
    public void showForecast(long locationId) {
        errorView.setVisibility(View.GONE);

        // Each call builds a new fragment for the id, and the field points at it for
        // onBackPressed.
        homeFragment = HomeFragment.newInstance(locationId);
        FragmentUtils.replace(getSupportFragmentManager(), homeFragment, R.id.fragment_container, false);
    }

    private void loadInterstitialAd(String adsId) {
        // When isOpaExpired returns false, loading is skipped and interstitialAd keeps its value;
        // each retry passes through this same check.
        if (AppPreferences.isOpaExpired(getHostContext()) == true) {
            if (BuildFlags.TEST_MODE) {
                if (NetworkUtils.isNetworkAvailable(getHostContext())) {
                    // Each attempt builds a new ad with its own listener and replaces
                    // interstitialAd, so the splash timer keeps waiting on the newest one.
                    interstitialAd = AdFactory.createInterstitialAd(getHostContext(), adsId, new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Logger.log("\n---\nadsId: " + adsId + "\ntryToReloadInterstitialOPA: " + adRetryCount + "\n---");
                            // retry with the fallback ad ids, at most twice
                            if (adRetryCount < 2) {
                                ++adRetryCount;
                                // E.g. the first id fails with count 0: the count becomes 1 and
                                // retry_1 loads; if that fails, the count becomes 2 and retry_2
                                // loads; a third failure lands in the else branch.
                                if (adRetryCount == 1) {
                                    loadInterstitialAd(getString(R.string.interstitial_full_screen_retry_1));
                                } else if (adRetryCount == 2) {
                                    loadInterstitialAd(getString(R.string.interstitial_full_screen_retry_2));
                                }
                            } else {
                                // Once the third id also reaches onAdFailedToLoad(), no ad remains and the
                                // counter resets for a later load.
                                interstitialAd = null;
                                adRetryCount = 0;
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Only the splash ad hides the overlay and starts content; an exit or
                            // back-press ad closing does nothing here.
                            if (splashAdPending) {
                                splashAdPending = false;
                                mProgressLoading.setVisibility(View.GONE);
                                initContent();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            // Records the time of every opened ad in preferences.
                            AppPreferences.setOpaShowTime(getHostContext(), System.currentTimeMillis());
                            // The exit dialog is opened as the exit ad opens, so it is already
                            // waiting when the ad closes.
                            if (exitAdPending) {
                                exitAdPending = false;
                                showExitDialog();
                            }
                        }
                    });
                }
            }
        } else {
            Logger.log("RETURN when previous show OPA less than 3 minutes");
        }
    }


    /**
     * Locked means locked closed, so the user cannot swipe the drawer open.
     */
    public void setDrawerLocked(boolean isLocked) {
        if (isLocked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}
