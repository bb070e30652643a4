package selvonex.abbas.app.nac;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import selvonex.abbas.app.ApplicationLoader;

public class CheckNetworkState {
    public static boolean isOnline() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager)ApplicationLoader.appContext.getSystemService("connectivity");
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. A type missing on the
        // device gives null, which counts as not connected.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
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
