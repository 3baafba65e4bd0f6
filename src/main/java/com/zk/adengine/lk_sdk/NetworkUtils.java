/*
 * Returns true only when the active network exists, is available and is of Wi-Fi type; any
 * exception, including a null service lookup or a failed cast, yields false.
 */
package com.zk.adengine.lk_sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.decrypt_string;

public class NetworkUtils {

    /**
     * 判断是否为WiFi连接状态
     */
    public static boolean isWifiConnected(Context context) {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(decrypt_string.decrypt(new int[]{56231, 196, 200, 201, 201, 194, 196, 211, 206, 209, 206, 211, 222})
                )).getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }
}
