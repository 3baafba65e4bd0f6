package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.TextReplacer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.NetUtils;

/**
 * Refreshes replaced text once, on the first broadcast that finds a network. Later broadcasts to
 * this instance are only logged.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private boolean hasTriggered = false; // 只处理一次

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = decrypt_string.decrypt(new int[]{36574, 140, 187, 174, 177, 172, 170, 187, 172, 144, 187, 170, 157,
                182, 191, 176, 185, 187, 172, 140, 187, 189, 187, 183, 168, 187, 172});
        VADLog.i(tag, decrypt_string.decrypt(new int[]{20888, 247, 246, 202, 253, 251, 253, 241, 238, 253, 184, 246, 253, 236,
                184, 251, 240, 249, 246, 255, 253}));

        if (hasTriggered) {
            VADLog.w(tag, decrypt_string.decrypt(new int[]{61868, 196, 205, 223, 140, 200, 201, 205, 192, 128, 140, 222, 201,
                    216, 217, 222, 194}));
            return;
        }

        // Type 0 counts as no network. The flag is set only after a non-zero type, so offline
        // broadcasts do not use up the single trigger.
        if (NetUtils.getNetworkType(VivoAdHelper.from().getContext()) != 0) {
            VADLog.i(tag, decrypt_string.decrypt(new int[]{54812, 114, 121, 104, 107, 115, 110, 119, 60, 127, 115, 114, 114,
                    121, 127, 104, 121, 120}));
            hasTriggered = true;
            TextReplacer.getInstance().update();
            TextReplacer.getInstance().apply();
        }
    }
}
