package com.studio.weather.forecast.ads;

public class AdRegistry {

    public static BannerAd interstitialAd;
    public static BannerAd rewardedAd;

    /**
     * Releases each held ad once and clears its slot, so a repeated call does nothing.
     */
    public static void releaseAds() {
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd.release();
            rewardedAd = null;
        }
    }
}
