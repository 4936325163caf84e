/*
 * Sends the user to this app's own store listing, reusing MarketUtils for the fallback from store
 * app to browser.
 */
package com.studio.weather.forecast.util.rate;

import android.content.Context;

import com.studio.weather.forecast.utils.market.MarketUtils;

public class RateAppHelper {

    /**
     * Opens this app's own store page, where it can be rated.
     */
    public static void openStoreForRating(Context context) {
        MarketUtils.openStorePage(context, context.getPackageName());
    }
}
