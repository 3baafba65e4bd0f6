/*
 * Limits calls to onRefresh, currently an empty hook, to at most one per 600000 ms, and only while
 * appId and appKey are both non-empty. The constructor calls into PluginManager, so the first
 * getInstance must come after PluginManager.initialize; before that, getPluginSettings returns
 * null and the call on it throws.
 */
package com.qq.e.comm.plugin.runtime.state;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class ConfigRefresher {
    private volatile long lastRefreshTime;
    private volatile String appId;
    private volatile String appKey;

    static {
        Pattern.compile(decrypt_string.decrypt(new int[]{14273, 239, 235, 177, 173, 180, 166, 168, 175, 157, 239, 165, 164, 185, 236, 233, 157, 165, 234, 232, 157, 239, 171, 160, 179, 239, 235}));
    }

    protected ConfigRefresher() {
        new AtomicBoolean(false);
        new AtomicInteger(0);
        new Random(System.currentTimeMillis()).nextInt(10000);
        new AtomicBoolean(true);
        PluginManager.getInstance().getAppContext();
        PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{3354, 116, 119, 106, 111, 106, 124, 118}), 1);
    }

    public static ConfigRefresher getInstance() {
        return ConfigRefresherHolder.instance;
    }

    public void onRefresh(String appId, String appKey) {
    }

    public void refreshIfDue() {
        if (!TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey)) {
            // Example: lastRefreshTime starts at 0, so the first call with both values set
            // refreshes. A refresh at time T blocks further calls until T+600000. The timestamp is
            // set before onRefresh runs, so even a failing refresh waits out the full interval.
            if (System.currentTimeMillis() - this.lastRefreshTime >= 600000L) {
                this.lastRefreshTime = System.currentTimeMillis();
                this.onRefresh(this.appId, this.appKey);
            }

        }
    }

    private static class ConfigRefresherHolder {
        private static final ConfigRefresher instance = new ConfigRefresher();

        private ConfigRefresherHolder() {
        }
    }
}
