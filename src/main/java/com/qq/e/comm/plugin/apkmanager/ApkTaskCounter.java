/*
 * Reads an integer mode from the held config through EdgeAnalyticsConfig2. When the lookup gives
 * the -1 sentinel, it falls back to mode 3 and records that fallback in status.
 */
package com.qq.e.comm.plugin.apkmanager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig2;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.ads.comm.plugin.util.Logger2;

class ApkTaskCounter {

    int status = 1;
    private ConfigType config;

    ApkTaskCounter(ConfigType config) {
        this.config = config;
    }

    public int resolveMode() {
        int mode = EdgeAnalyticsConfig2.getIntByType(config, -1);
        // -1 means no configured value, so status drops from 1 to -1 and callers can tell the
        // default was used.
        if (mode == -1) {
            status = -1;
            mode = 3;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{45548,173,156,135,204,136,131,155,130,128,131,141,136,204,152,132,158,137,141,136,175,131,153,130,152,209}) + mode, new Object[0]);
        return mode;
    }
}
