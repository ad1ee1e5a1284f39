/*
 * Checks network state through the ConnectivityManager of the application instance App.sApp.
 */
package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prinozo.mmcassistant.App;

public class NetworkUtils {
    public static boolean isConnected(){
        NetworkInfo info=getActiveNetworkInfo();
        // True only when there is an active network and it reports being connected.
        return info!=null&&info.isConnected();
    }
    private static NetworkInfo getActiveNetworkInfo(){
        ConnectivityManager cm= (ConnectivityManager) App.sApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm==null)
            return null;
        return cm.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected(){
        ConnectivityManager cm= (ConnectivityManager) App.sApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm==null)
            return false;
        NetworkInfo info=cm.getActiveNetworkInfo();
        // Checks only that the active network's type is Wi-Fi, not whether it is connected.
        return  info!=null&&info.getType()==ConnectivityManager.TYPE_WIFI;
    }
}
