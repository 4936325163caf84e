/*
 * Builds view intents for store listings. openStorePage tries the market scheme first and retries
 * with the store's web page when no app handles it. openProVersion applies the same path to one
 * fixed package.
 */
package com.studio.weather.forecast.utils.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

    // The paid edition, the same package MainPresenter checks for.
    private static final String PRO_PACKAGE = "com.example.weather.forecast.pro.pro";

    public static void openProVersion(Context context) {
        openStorePage(context, PRO_PACKAGE);
    }

    /**
     * Opens the package's page in the store app, or in the browser where no store app is
     * installed.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            // startActivity throws ActivityNotFoundException when nothing handles the market
            // scheme, and that exception is what triggers the web retry.
            context.startActivity(storeIntent(context, "market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(storeIntent(context, "https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    private static Intent storeIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Adds the new-task flag for callers passing an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
