/*
 * Builds AdMob banner and interstitial views and places banners into layout containers. Each
 * factory method creates the view, sets the unit id and listener, and starts a load with a plain
 * AdRequest from buildAdRequest. createAppBannerAd sizes its banner through getAdSize, which asks
 * RemoteConfigManager whether to use an adaptive width. attachBanner and setContainerHeight both
 * work on the container's layout params: attachBanner either empties the container and resets its
 * height, or moves the ad into it and anchors it to the bottom.
 */
package com.studio.weather.forecast.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.studio.weather.forecast.BuildFlags;
import com.studio.weather.forecast.config.RemoteConfigManager;

import app.utils.Logger;

public class AdFactory {
    private static AdRequest buildAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /**
     * Creates a 300x250 medium-rectangle banner that starts loading at once but stays GONE.
     * attachBanner copies that visibility onto the container, so the view must be made visible
     * before it shows.
     */
    public static AdView createBannerAd(Context context, String AdUnitId, AdListener callback) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(AdUnitId);
        adView.loadAd(buildAdRequest(context));
        if (callback != null) {
            adView.setAdListener(callback);
        }
        adView.setVisibility(View.GONE);
        return adView;
    }


    /**
     * Returns null for a null context. The view is built on the application context, while
     * getAdSize still gets the passed context for display metrics. The listener is attached before
     * loadAd, so it receives this load's outcome.
     */
    public static AdView createAppBannerAd(Context context, String AdUnitId, AdListener callback) {
        if (context == null) {
            return null;
        }

        AdView adView = new AdView(context.getApplicationContext());
        adView.setAdSize(getAdSize(context));
        adView.setAdUnitId(AdUnitId);
        if (callback != null) {
            adView.setAdListener(callback);
        }
        adView.loadAd(buildAdRequest(context));
        return adView;
    }

    /**
     * Outside BuildFlags.TEST_MODE, or with a null adView, the container is only emptied and set
     * to wrap content. Any exception is logged and swallowed, leaving the container in whatever
     * state it reached.
     */
    public static void attachBanner(ViewGroup container, AdView adView) {
        try {
            if (adView == null || !BuildFlags.TEST_MODE) {
                container.removeAllViews();
                setContainerHeight(container, 0);
            } else {
                // A view can have only one parent. If the banner already sits in this container
                // nothing is redone; otherwise its old parent is emptied so addView below does not
                // throw.
                if (adView.getParent() != null) {
                    if (adView.getParent() == container) {
                        return;
                    } else {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                }
                container.setVisibility(adView.getVisibility());
                container.removeAllViews();
                container.addView(adView);
                // addView gives the banner params generated by the container, so this instanceof
                // chain follows the container type. Each branch sets a 2 px top margin and bottom,
                // centred placement; other container types keep their params unchanged.
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).topMargin = 2;
                    ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).topMargin = 2;
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).topMargin = 2;
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                adView.setLayoutParams(layoutParams);

            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Falls back to AdSize.SMART_BANNER when context is null, the remote adaptive flag is off, or no
     * WindowManager is available.
     */
    private static AdSize getAdSize(Context context) {
        if (context == null || !RemoteConfigManager.getInstance().isAdaptiveBannerEnabled()) {
            return AdSize.SMART_BANNER;
        }
        // Determine the screen width (less decorations) to use for the ad width.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager == null) return AdSize.SMART_BANNER;
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, truncating: a 1080 px screen at density 2.75 gives 392.7, so
        // adWidth is 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size for the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Height is in pixels. A value at or below 0 means wrap content, and a positive value gets 2
     * added, so 50 becomes 52, the same 2 px that attachBanner uses as top margin. A null
     * container is ignored.
     */
    static void setContainerHeight(ViewGroup container, int height) {
        if (container == null) return;

        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (height <= 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else
            params.height = height + 2;

        container.setLayoutParams(params);
    }

    /**
     * Builds on the application context, so context must be non-null here, unlike in
     * createAppBannerAd.
     */
    public static InterstitialAd createInterstitialAd(Context context, String AdUnitId, AdListener callback) {
        InterstitialAd interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(AdUnitId);
        interstitialAd.loadAd(buildAdRequest(context));
        interstitialAd.setAdListener(callback);
        return interstitialAd;
    }


}
