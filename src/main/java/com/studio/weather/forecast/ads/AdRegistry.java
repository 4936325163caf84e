/*
 * Holds shared banners in static fields; releaseAds releases each present one and clears it, so
 * repeat calls do nothing.
 */
package com.studio.weather.forecast.ads;

public class AdRegistry {

    public static BannerAd homeBanner;
    public static BannerAd rewardedAd;

    public static void releaseAds() {
        if (homeBanner != null) {
            homeBanner.release();
            homeBanner = null;
        }
        if (rewardedAd != null) {
            rewardedAd.release();
            rewardedAd = null;
        }
    }
}
