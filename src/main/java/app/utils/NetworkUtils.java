/*
 * Reports whether the device currently has an active, connected network, using the older
 * NetworkInfo API.
 */
package app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    // Whether the device has a connected network now.
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so null counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
