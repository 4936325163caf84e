// Stand-in for play-services-ads' InterstitialAd (the SDK is not served): loads nothing, is never
// loaded, and tells its listener that no ad came.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The failure (3, no fill) is reported on the main thread, to the listener set by then.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(3);
        });
    }

    /**
     * This is always false, because loadAd here always fails; in the SDK it turns true once an ad
     * has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing is loaded, so nothing shows.
     */
    public void show() {
    }
}
