package com.bravitor.teerprediction.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnectivity {
    private Context context;

    public CheckConnectivity(Context context) {
        this.context = context;
    }

    // check whether the device is connected to the internet
    public boolean isConnected() {
        boolean connected;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service is treated as impossible and raises an AssertionError,
        // not a false result.
        if (connectivityManager == null){
            throw new AssertionError();
        }

        // get the active network info
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // check network info connected status
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()){
            // get the wifi network info
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // get the mobile network info
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Mobile must be fully connected, while Wi-Fi counts as soon as it is connecting.
            if ((mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) ||
                    (wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting())){
                connected = true;
            }else {
                connected = false;
            }
        }else{
            // No active network always means false, whatever the per-type info would say.
            connected = false;
        }
        return connected;
    }
}
