// Stand-in for play-services-ads' AdView (the SDK is not served): an empty FrameLayout that loads no ad
// and tells its listener so.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * No ad is ever requested or shown: loadAd always reports failure code 3, where the SDK fetches
 * and displays an ad.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no ad network here: the failure (3, no fill) is reported on the main thread, to the
     * listener set by then, as the SDK reports a load result later.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(3);
        });
    }
}
