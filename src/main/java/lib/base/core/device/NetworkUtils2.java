/*
 * Answers whether a network connection is up by asking the system ConnectivityManager through the
 * application context; all three public methods give the same answer.
 */
package lib.base.core.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.base.AppContext;

/**
 * Whether the device has a connected network, as the system's ConnectivityManager reports it.
 */
public class NetworkUtils2 {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, no network is reported.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network, or one not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }
}
