/*
 * Base for the app's screens. It applies the app locale when the context is attached, on creation
 * and on configuration changes, and it owns one progress dialog and one OK alert dialog. It
 * forwards lifecycle events to registered MVP views and loads or hides a banner on every resume,
 * while subclasses supply the banner container. The alert dialog is built in onCreate and both
 * dialog fields are cleared in onDestroy, so showAlert needs the activity between those two calls.
 */
package com.studio.weather.forecast.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.storevn.weather.forecast.pro.R;
import com.studio.weather.forecast.BuildFlags;
import com.studio.weather.forecast.mvp.view.BaseMvpView;
import com.studio.weather.forecast.mvp.view.LifecycleDispatcher;
import com.studio.weather.forecast.mvp.view.LifecycleEvent;
import com.studio.weather.forecast.util.LanguageUtil;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.ads.AdRegistry;
import com.studio.weather.forecast.ads.BannerAd;

import com.afollestad.materialdialogs.MaterialDialog;
import app.utils.Logger;

public abstract class BaseActivity extends AppCompatActivity implements ProgressView {

    private MaterialDialog progressDialog;
    private MaterialDialog alertDialog;
    private LifecycleDispatcher lifecycleDispatcher;

    /**
     * The dialog is built once and reused by every showAlert call, with only its content replaced.
     */
    private void initAlertDialog() {
        alertDialog = WeatherUtils.buildOkDialog(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyTransition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The dispatcher is created on the first listener, so an activity that never registers one
     * dispatches nothing.
     */
    public void addLifecycleListener(BaseMvpView lifecycleListener) {
        if (lifecycleDispatcher == null) {
            lifecycleDispatcher = new LifecycleDispatcher();
        }
        lifecycleDispatcher.addView(lifecycleListener);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LanguageUtil runs on newBase before super.attachBaseContext stores it, so whatever it
        // changes on that context is in place before any resource lookup.
        LanguageUtil.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void dismissProgress() {
        // A null field means no dialog was shown or the activity was destroyed. The isShowing
        // check skips a dialog that is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
    }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean superTouch;
        // Any exception from the focus lookup or from view handlers makes the method return false,
        // marking the event as not consumed, instead of ending the activity.
        try {
            // Focus is sampled before dispatch, so the keyboard is considered only when an
            // EditText held focus as the touch arrived.
            View v = getCurrentFocus();
            superTouch = super.dispatchTouchEvent(ev);
            if (v instanceof EditText) {
                // Focus is read again after dispatch because the touch may have moved it. If
                // nothing is focused, w is null and the outer catch handles the resulting
                // exception.
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into w's parent coordinates. Example: with w at
                // screen x 100 and left 20, a touch at raw x 150 gives 150 + 20 - 100 = 70, the
                // same frame used by getLeft and getRight.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];
                // Only a finger lift outside w's bounds hides the keyboard; taps inside the field
                // leave it open.
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w
                        .getRight()
                        || y < w.getTop() || y > w.getBottom())) {
                    // Failures while hiding the keyboard are ignored, so the result from super is
                    // still returned.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                                .getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }
            }
            return superTouch;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void showProgress() {
        // The open progress dialog is closed first, so only one is showing and the field always
        // refers to the visible one.
        dismissProgress();
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.lbl_please_wait);
            // progress(true, 0) makes the dialog an indeterminate spinner with no maximum.
            builder.progress(true, 0);
            progressDialog = builder.show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void showProgressMessage(String message) {
        // Same steps as showProgress, with the caller's text in place of the fixed please-wait
        // string.
        dismissProgress();
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(message);
            builder.progress(true, 0);
            progressDialog = builder.show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void showAlert(String message) {
        // The current alert is dismissed even when the new message is null or blank, so such a
        // call simply clears it.
        dismissAlert();
        if (message != null && !message.trim().isEmpty()) {
            alertDialog.setContent(message);
            alertDialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtil.applyLocale(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale is applied before initAlertDialog, so any strings loaded while building the
        // dialog come after it.
        LanguageUtil.applyLocale(this);
        applyTransition();
        initAlertDialog();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before their fields are nulled, so no window stays attached to a
        // destroyed activity. Afterwards, dismiss calls such as those from a fragment's onDestroy
        // do nothing.
        dismissProgress();
        dismissAlert();
        alertDialog = null;
        progressDialog = null;

        // Listeners receive ON_DESTROY before super.onDestroy runs.
        dispatchLifecycle(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchLifecycle(LifecycleEvent.ON_PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is loaded on every resume, before listeners see ON_RESUME.
        loadBanner(getBannerContainer());
        dispatchLifecycle(LifecycleEvent.ON_RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchLifecycle(LifecycleEvent.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchLifecycle(LifecycleEvent.ON_STOP);
    }

    protected abstract ViewGroup getBannerContainer();

    /**
     * With TEST_MODE set, one shared banner is created on first use from a main ad unit string and
     * two retry strings, then loaded into each container passed in. Otherwise the container is
     * hidden, and a null container skips both branches.
     */
    protected void loadBanner(ViewGroup viewGroup) {
        if (BuildFlags.TEST_MODE) {
            if (viewGroup != null) {
                // homeBanner is a static field, so it is constructed once per process and reused
                // by every activity.
                if (AdRegistry.homeBanner == null) {
                    AdRegistry.homeBanner = new BannerAd(getString(
                            R.string.banner_home), getString(R.string.banner_home_retry_1),
                            getString(R.string.banner_home_retry_2));
                }
                AdRegistry.homeBanner.load(
                        getApplicationContext(), viewGroup);
            }
        } else if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
    }

    public void dismissAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
}
    }

    private void dispatchLifecycle(LifecycleEvent event) {
        if (lifecycleDispatcher != null) {
            lifecycleDispatcher.dispatch(event);
        }
    }

    public Context getHostContext() {
        return this;
    }

    /**
     * Called by BaseFragment.onAttach right after the fragment stores this activity. It is empty
     * here, so subclasses can override it to react to a fragment attaching.
     */
    public void onAttached() {
    }

}
