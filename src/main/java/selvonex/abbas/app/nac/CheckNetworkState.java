package selvonex.abbas.app.nac;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import selvonex.abbas.app.ApplicationLoader;

public class CheckNetworkState {
    public static boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager)ApplicationLoader.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // A type missing on the device gives null, which counts as not connected.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean otherConnected = false;
        boolean wifiConnected;
        if (wifiInfo != null) {
            wifiConnected = wifiInfo.isConnectedOrConnecting();
        } else {
            wifiConnected = false;
        }

        if (mobileInfo != null) {
            otherConnected = mobileInfo.isConnectedOrConnecting();
        }

        // The active network's state, when known, takes precedence over the mobile one.
        if (activeInfo != null) {
            otherConnected = activeInfo.isConnectedOrConnecting();
        }

        // True if Wi-Fi or the chosen other network is connected or still connecting.
        return wifiConnected || otherConnected;
    }
}
