// Stand-in for play-services-ads' AdListener (the SDK is not served): the callbacks the app overrides, doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public AdListener() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
