/*
 * A process-wide singleton that holds an enabled flag, a scene type and a report code, and drives
 * shortcut setup from them. activate sets enabled, sends one of two stats reports depending on
 * whether SdkConfig allows the current scene type, may call checkLogin, and ends in initShortcuts.
 * initShortcuts refreshes a product switch into ChannelStore, may start a config sync, and on vivo
 * devices schedules a delayed dynamic-shortcut query. updateConfig and setReportCode change state
 * that the next activate reads.
 */
package com.vivo.unionsdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.config.sync.SyncScheduler;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;

public class DynamicShortcutManager {
    /**
     * Starts true; while it is true setReportCode ignores its argument, and activate sets it back
     * to true.
     */
    private boolean enabled = true;
    /**
     * Sent as a report value only in activate's branch where shouldEnable returns false.
     */
    private int reportCode = 1;
    /**
     * Passed to shouldEnable and, in that same branch, to reportWithCode as the scene code.
     */
    private int sceneType = 1;

    /**
     * The nested holder is initialised on the first getInstance call, and class initialisation
     * makes the JVM build exactly one instance even across threads.
     */
    private static class Holder {
        public static final DynamicShortcutManager INSTANCE = new DynamicShortcutManager();
    }

    public static DynamicShortcutManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Picks one of two config keys by device type, asks ConfigManager to refresh this package's
     * config, and on update stores a boolean under that same key in ChannelStore.
     */
    private void queryVivoProduct(final Context context) {
        String productSwitchKey = Helpers.isVivoMobile() ? decrypt_string.decrypt(new int[]{ 48764, 52, 73, 49, 19, 24, 25, 16, 48, 21, 15, 8 }) : decrypt_string.decrypt(new int[]{ 46847, 190, 175, 180, 178, 144, 155, 154, 147, 179, 150, 140, 139 });
        final String finalProductSwitchKey = productSwitchKey;
        ConfigManager.getInstance().requestConfig(context.getPackageName(), new ConfigManager.RefreshCallback() {
            @Override
            public void onUpdated() {
                String productNames = ConfigManager.getInstance().getConfig(finalProductSwitchKey, decrypt_string.decrypt(new int[]{ 1851 }));
                boolean flag;
                // True when the value is non-empty and contains either the fixed token or this
                // device's product name; an empty value always gives false.
                if (!TextUtils.isEmpty(productNames) && (productNames.contains(decrypt_string.decrypt(new int[]{ 37215, 62, 51, 51 })) || productNames.contains(Device.getProductName())))
                    flag = true;
                else
                    flag = false;
                ChannelStore.getInstance(context).putBoolean(finalProductSwitchKey, flag);
            }
        });
    }

    public boolean getEnabled() { return this.enabled; }

    /**
     * Once sceneType is -1 it is never changed here again, but passing -1 as sceneType makes it stick.
     */
    public void updateConfig(boolean enabled, int sceneType) {
        this.enabled = enabled;
        if (this.sceneType != -1) {
            this.sceneType = sceneType;
        }
    }

    public void initShortcuts(Context context) {
        String TAG = decrypt_string.decrypt(new int[]{ 43069, 109, 79, 84, 75, 92, 94, 68, 112, 92, 83, 92, 90, 88, 79 });
        if (context == null) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{ 32063, 91, 80, 111, 94, 76, 76, 126, 92, 75, 86, 80, 81, 19, 31, 92, 80, 81, 75, 90, 71, 75, 31, 86, 76, 31, 81, 74, 83, 83, 30 }));
            return;
        }

        LOG.setLog(context);
        queryVivoProduct(context);

        // The same string serves as the fallback and as the expected value, so the switch reads as
        // on whenever getConfig returns its default.
        boolean synDynParamsSwitch = TextUtils.equals(ConfigManager.getInstance().getConfig(decrypt_string.decrypt(new int[]{ 16399, 122, 124, 106, 92, 107, 100, 67, 96, 110, 107 }), decrypt_string.decrypt(new int[]{ 53357, 92 })), decrypt_string.decrypt(new int[]{ 53357, 92 }));
        // The minimum SDK falls back to 23 both as the config default and as the parse fallback;
        // for example, a value of "26" on API 24 gives 24 >= 26, so no sync.
        int configMinDynamicSdk = Helpers.stringToInt(ConfigManager.getInstance().getConfig(decrypt_string.decrypt(new int[]{ 24538, 182, 181, 187, 190, 151, 179, 180, 140, 191, 168 }), String.valueOf(23)), 23);
        // The sync needs all four conditions: a third-party app, the switch on, a high enough API
        // level and a non-vivo device.
        if (Helpers.isThirdApp() && synDynParamsSwitch && Build.VERSION.SDK_INT >= configMinDynamicSdk && !Helpers.isVivoMobile()) {
            SyncScheduler.syncConfig(context);
        }
        LOG.d(TAG, decrypt_string.decrypt(new int[]{ 15654, 66, 73, 118, 71, 85, 85, 103, 69, 82, 79, 73, 72, 10, 6, 84, 67, 87, 83, 67, 85, 82, 6, 69, 73, 72, 64, 79, 65, 10, 6, 79, 85, 112, 79, 80, 73, 107, 73, 68, 79, 74, 67, 28 }) + Helpers.isVivoMobile());
        if (Helpers.isVivoMobile()) {
            // On vivo devices the query runs on the UI thread after a 300 ms delay, not inline.
            ThreadUtils.runOnUiThread(300L, new SafetyTask() {
                @Override
                public void doTask() {
                    String taskTag = decrypt_string.decrypt(new int[]{ 8610, 242, 208, 203, 212, 195, 193, 219, 239, 195, 204, 195, 197, 199, 208 });
                    LOG.d(taskTag, decrypt_string.decrypt(new int[]{ 58023, 212, 194, 211, 227, 222, 201, 198, 202, 206, 196, 244, 207, 200, 213, 211, 196, 210, 211, 212, 135, 202, 239, 198, 212, 244, 194, 211, 227, 222, 201, 198, 202, 206, 196, 244, 207, 200, 213, 211, 196, 210, 211, 212, 135 }) + SdkManager.getInstance().cachedResult);
                    // The query is skipped when SdkManager already holds a cached result; its
                    // callback here only logs the status it receives.
                    if (SdkManager.getInstance().cachedResult == null) {
                        SdkManager.getInstance().queryDynamicShortcuts(context, true, new DynamicShortcutsCallback() {
                            @Override
                            public void onDynamicShortcutsStatus(int status) {
                                LOG.d(decrypt_string.decrypt(new int[]{ 56759, 231, 197, 222, 193, 214, 212, 206, 250, 214, 217, 214, 208, 210, 197 }), decrypt_string.decrypt(new int[]{ 11992, 171, 189, 172, 156, 161, 182, 185, 181, 177, 187, 139, 176, 183, 170, 172, 187, 173, 172, 171, 248, 183, 182, 156, 161, 182, 185, 181, 177, 187, 139, 176, 183, 170, 172, 187, 173, 172, 171, 139, 172, 185, 172, 173, 171, 248 }) + status);
                            }
                        });
                        LOG.d(taskTag, decrypt_string.decrypt(new int[]{ 47402, 89, 79, 94, 110, 83, 68, 75, 71, 67, 73, 121, 66, 69, 88, 94, 73, 95, 94, 89, 10, 92, 67, 89, 67, 72, 67, 70, 67, 94, 83, 10, 94, 88, 95, 79 }));
                    }
                }
            });
        }
    }

    public void activate(Context context) {
        this.enabled = true;
        // context must not be null: getApplicationContext is called here, before initShortcuts'
        // own null check is reached.
        Context applicationContext = context.getApplicationContext();
        // When allowed, the report carries a timestamp and scene code 1 on the application
        // context; otherwise it carries the stored reportCode and sceneType on the given context.
        if (SdkConfig.getInstance().shouldEnable(context, this.sceneType)) {
            HashMap<String, String> params = new HashMap<>();
            String time = String.valueOf(System.currentTimeMillis());
            params.put(decrypt_string.decrypt(new int[]{ 24366, 93, 90, 79, 92, 90, 122, 71, 67, 75 }), time);
            params.put(decrypt_string.decrypt(new int[]{ 46175, 52, 58, 38 }), decrypt_string.decrypt(new int[]{ 48999, 86, 87, 95 }));
            params.put(decrypt_string.decrypt(new int[]{ 41780, 66, 85, 88, 65, 81 }), decrypt_string.decrypt(new int[]{ 43572, 25, 25 }));
            StatsReporter.reportWithCode(params, applicationContext, 1, applicationContext.getPackageName(), null);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(decrypt_string.decrypt(new int[]{ 46175, 52, 58, 38 }), decrypt_string.decrypt(new int[]{ 26661, 20, 17, 23 }));
            params.put(decrypt_string.decrypt(new int[]{ 41780, 66, 85, 88, 65, 81 }), String.valueOf(this.reportCode));
            StatsReporter.reportWithCode(params, context, this.sceneType, context.getPackageName(), null);
        }
        // shouldEnable is called a second time here; checkLogin runs only when this call returns
        // false.
        if (!SdkConfig.getInstance().shouldEnable(context, this.sceneType)) {
            SdkManager.getInstance().checkLogin();
        }
        LOG.d(decrypt_string.decrypt(new int[]{ 59461, 21, 55, 44, 51, 36, 38, 60, 8, 36, 43, 36, 34, 32, 55 }), decrypt_string.decrypt(new int[]{ 12707, 199, 204, 243, 194, 208, 208, 226, 192, 215, 202, 204, 205, 131, 202, 208, 131, 211, 194, 208, 208, 141, 141 }));
        // Runs after either report branch, so every activate call sets up shortcuts again.
        initShortcuts(context);
    }

    public void setReportCode(int code) {
        // The code is stored only while enabled is false, for example after updateConfig(false,
        // ...), and is then sent by the next activate's else branch.
        if (this.enabled) {
            return;
        }
        this.reportCode = code;
    }
}
