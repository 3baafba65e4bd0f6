/*
 * Asks ConfigRequester for a plugin description and, when the asynchronous callback delivers one,
 * decides from the network type and a stored ChannelStore setting whether to download and install
 * it right away. The mobile-network path is throttled by a last-sync timestamp kept in
 * ChannelStore, which only that path reads and writes. The Wi-Fi path installs without consulting
 * or updating that timestamp.
 */
package com.vivo.unionsdk.config.sync;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.plugin.config.sync.model.PluginInfo;
import com.vivo.unionsdk.config.sync.request.ConfigRequester;
import com.vivo.unionsdk.config.sync.request.PluginInstaller;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class SyncScheduler {

    /**
     * Delegates to PluginInstaller, so every install decision made below ends in the same
     * download-and-install call.
     */
    private static void applyConfig(Context context, PluginInfo info) {
        PluginInstaller.downloadAndInstall(context, info);
    }

    /**
     * 同步config到本地
     */
    public static void syncConfig(Context context){
        ConfigRequester.requestConfig(context, new ConfigRequester.Callback2() {
            @Override
            public void onResult(PluginInfo info) {
                String TAG = decrypt_string.decrypt(new int[]{28105, 154, 172, 187, 191, 172, 187, 156, 185, 173, 168, 189, 172, 187});
                // A null result ends the callback without installing anything or touching the
                // stored sync time.
                if(info == null) {
                    LOG.d(TAG, decrypt_string.decrypt(new int[]{15659, 72, 67, 78, 72, 64, 126, 91, 76, 89, 74, 79, 78, 106, 88, 82, 69, 72, 7, 11, 78, 69, 95, 66, 95, 82, 11, 66, 88, 11, 69, 94, 71, 71, 10}));
                    return;
                }
                
                LOG.d(TAG, decrypt_string.decrypt(new int[]{18218, 76, 67, 68, 78, 10, 95, 90, 77, 88, 75, 78, 79, 10, 92, 79, 88, 89, 67, 69, 68, 10}) + info.name);
                // Read once so the same instant is used for the interval check and for the value
                // saved after installing.
                long now = System.currentTimeMillis();
                // All three must hold: the stored string equals the literal that is also passed as
                // the default, so a missing entry counts as a match; more than 24*60*60*1000 =
                // 86,400,000 ms have passed since the last recorded sync; and a mobile connection
                // is present.
                if(decrypt_string.decrypt(new int[]{24514, 182, 176, 183, 167}).equals(ChannelStore.getInstance(context)
                        .getString(decrypt_string.decrypt(new int[]{10567, 38, 43, 43, 40, 48, 10, 40, 37, 46, 43, 34, 3, 40, 48, 41, 43, 40, 38, 35}), decrypt_string.decrypt(new int[]{24514, 182, 176, 183, 167})))
                        && (now - ChannelStore.getInstance(context).getLastSyncTime()) > 24*60*60*1000
                        && NetworkUnit.isMobileNetConnected(context)){
                    // 移动网络下，仅在距上次更新超过一天时才更新
                    LOG.d(TAG, decrypt_string.decrypt(new int[]{32607, 50, 48, 61, 54, 51, 58, 127, 59, 48, 40, 49, 51, 48, 62, 59, 127, 48, 49, 60, 58, 115, 127, 43, 54, 50, 58, 98}) + now);
                    applyConfig(context, info);
                    // Saved only after applyConfig returns, so an exception from the install
                    // leaves the old time and the next call may try again.
                    ChannelStore.getInstance(context).setLastSyncTime(now);
                } else if(NetworkUnit.isWifiConnected(context)){
                    // WiFi 环境下直接更新
                    LOG.d(TAG, decrypt_string.decrypt(new int[]{26895, 120, 102, 105, 102, 47, 107, 102, 125, 106, 108, 123, 47, 107, 96, 120, 97, 99, 96, 110, 107}));
                    applyConfig(context, info);
                }
            }
        });
    }

}
