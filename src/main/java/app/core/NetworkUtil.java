/*
 * Reports whether the device has a connected active network, using the application Context from
 * AppState.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        boolean bool;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppState
                    .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            bool = false;
            if (networkInfo != null) {
                bool = (networkInfo.isConnected());
            }
        } catch (Exception e) {
            // Any failure is logged under code "1000" and reported as no network, and a null
            // NetworkInfo also gives false.
            ErrorReporter.logException("1000", e.getMessage(), e);
            bool = false;
        }
        return bool;
    }

}
