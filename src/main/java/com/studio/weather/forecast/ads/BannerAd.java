/*
 * Wraps one banner ad with a fallback chain of three ad unit ids. load makes the AdView once,
 * using the first id. The shared listener swaps in a new AdView for the next id whenever one
 * fails. The context and container are kept so that a failure callback can rebuild and reattach
 * the banner. release drops them all.
 */
package com.studio.weather.forecast.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * One banner that can be shown in a container, or kept loaded for later (getAdView). If the ad
 * unit gets no ad, the two retry units are tried in turn; after the last failure there is no
 * banner until load is called again.
 */
public class BannerAd {

    /**
     * The order is fixed: the primary id at 0, then the two retries. unitIndex walks through it.
     */
    private final String[] adUnitIds;
    /**
     * Index of the id the current adView was made with. It resets to 0 only when load creates a
     * fresh banner.
     */
    private int unitIndex;
    private Context context;
    private ViewGroup container;
    private AdView adView;

    public BannerAd(String adUnitId, String retry1Id, String retry2Id) {
        adUnitIds = new String[]{adUnitId, retry1Id, retry2Id};
    }

    /**
     * Starts loading once; later calls reuse the banner. With a container, the banner is shown in
     * it (moved there from any earlier one).
     */
    public void load(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        // Once all three ids have failed, adView is null again, so the next load restarts the
        // chain at index 0.
        if (adView == null) {
            unitIndex = 0;
            adView = AdFactory.createAppBannerAd(context, adUnitIds[unitIndex], listener);
        }
        if (container != null) {
            // Called on every load, so a banner kept from an earlier call is shown in the new
            // container.
            AdFactory.attachBanner(container, adView);
        }
    }

    private final AdListener listener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (adView == null) {
                // Released meanwhile.
                return;
            }
            // Example with three ids: a failure on index 0 moves to 1, a failure on 1 moves to 2,
            // and a failure on 2 takes the else branch and leaves no banner.
            if (unitIndex < adUnitIds.length - 1) {
                unitIndex++;
                adView = AdFactory.createAppBannerAd(context, adUnitIds[unitIndex], this);
            } else {
                adView = null;
            }
            if (container != null) {
                AdFactory.attachBanner(container, adView);
            }
        }
    };

    public AdView getAdView() {
        return adView;
    }

    public void release() {
        // The banner is detached from whatever parent it has, not only from the stored container,
        // so it leaves the screen even after moving between containers.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // With adView null, a failure callback arriving after release returns at once instead of
        // building a new banner.
        adView = null;
        container = null;
        context = null;
    }
}
