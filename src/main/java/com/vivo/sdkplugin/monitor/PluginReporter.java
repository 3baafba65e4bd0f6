/*
 * Sends device and account details to SdkConfig.dataUrl and reacts to the server's verdict, and
 * holds the enabled flag and poll interval that PluginMonitor reads. loadConfig sets enabled and
 * the interval from ConfigManager, then asks PluginMonitor to schedule polling. sendDeviceReport
 * allows only one request in flight at a time. A response whose nested boolean is true goes to
 * handleCheckResult, which, if the account is not already blocked and the user is logged in, jumps
 * from the top activity on the UI thread.
 */
package com.vivo.sdkplugin.monitor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.unionsdk.cmd.HookUtil;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.BlockManager;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.media.BaseParser;
import com.vivo.unionsdk.media.DataLoadListener;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.media.TaskInfo;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 插件状态上报者
 *
 */
public class PluginReporter {
    /**
     * Written only by loadConfig and cleared by reset.
     */
    private boolean enabled = false;
    /**
     * True from just before DataLoader.load until either callback runs; it keeps overlapping
     * requests from starting.
     */
    private boolean requesting = false;
    /**
     * Holds -1 until loadConfig parses a value; reset does not touch it, so the last parsed
     * interval survives a re-attach.
     */
    private long intervalMillis = -1L;

    /**
     * 获取心跳间隔时间，单位ms
     *
     * @return 心跳间隔时间（毫秒）
     */
    public long getIntervalMillis() {
        return intervalMillis;
    }

    /**
     * 插件是否可用
     *
     * @return true 可用，false 不可用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 停用
     */
    public void reset() {
        enabled = false;
        requesting = false;
    }

    /**
     * 此类单例持有者
     *
     */
    private static class InstanceHolder {
        /**
         * Lazily created single instance; class initialisation makes creation thread-safe.
         */
        private static final PluginReporter instance = new PluginReporter();
    }

    /**
     * 获取实例
     *
     * @return 实例对象
     */
    public static PluginReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 发送设备上报
     *
     * @param context 上下文
     * @param account 账号标识
     */
    public void sendDeviceReport(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{11591, 6, 36, 36, 40, 50, 41, 51, 20, 51, 38, 51, 34, 10, 38, 41, 38, 32, 34, 53});
        // A call made while a request is pending is dropped, not queued; the next tick will try
        // again.
        if (requesting) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{44484, 182, 161, 181, 177, 161, 183, 176, 151, 176, 165, 176, 161, 232, 228, 180, 175, 163, 249}) + account + decrypt_string.decrypt(new int[]{47396, 8, 4, 77, 87, 4, 74, 75, 83, 4, 85, 81, 65, 86, 93, 77, 74, 67, 5}));
            return;
        }
        LOG.d(tag, decrypt_string.decrypt(new int[]{52272, 66, 85, 65, 69, 85, 67, 68, 99, 68, 81, 68, 85, 28, 16, 96, 123, 119, 16}) + account);
        HashMap<String, String> params = new HashMap<>();

        AccountDetail user = com.vivo.sdkplugin.account.AccountManager.getInstance().findAccount(account);
        // Returns before requesting is set, so a missing account never leaves the flag stuck at
        // true.
        if (user == null) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{5744, 2, 21, 1, 5, 21, 3, 4, 35, 4, 17, 4, 21, 92, 80, 5, 3, 21, 2, 80, 25, 30, 22, 31, 80, 25, 3, 80, 30, 5, 28, 28, 92, 80, 0, 27, 23, 80, 77}) + account);
            return;
        }

        // Cleared in both onDataLoadFailed and onDataLoadSucceeded, which makes every issued
        // request release the guard.
        requesting = true;

        // The request carries the package name plus the account key, display id and user id taken
        // from the AccountDetail found above.
        params.put(decrypt_string.decrypt(new int[]{608, 16, 11, 7, 46, 1, 13, 5}), account);

        String accountKey = user.getAccountKey();
        params.put(decrypt_string.decrypt(new int[]{8049, 7, 24, 7, 30, 5, 30, 26, 20, 31}), accountKey);

        String displayId = user.getDisplayId();
        params.put(decrypt_string.decrypt(new int[]{53358, 1, 30, 11, 0, 7, 10}), displayId);

        String userId = user.getUserId();
        params.put(decrypt_string.decrypt(new int[]{40736, 83, 85, 66, 79, 80, 69, 78, 73, 68}), userId);

        // Device parameters are added into the same map, so they are sent together with the
        // account fields.
        UrlHelpers.appendDeviceParams(context, params);

        DataLoader.load(SdkConfig.dataUrl, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(TaskInfo task) {
                // Failure only releases the guard; nothing is retried until the next call.
                requesting = false;
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                requesting = false;
                String tag = decrypt_string.decrypt(new int[]{36066, 144, 135, 147, 151, 135, 145, 150, 177, 150, 131, 150, 135, 206, 194, 145, 151, 129, 129, 135, 145, 145, 206, 194, 146, 137, 133, 194, 223}) + account;
                LOG.d(decrypt_string.decrypt(new int[]{28828, 221, 255, 255, 243, 233, 242, 232, 207, 232, 253, 232, 249, 209, 253, 242, 253, 251, 249, 238}), tag);
                // Only code 1 counts as blocked; a response that has no nested object keeps the
                // ParsedData's own default code.
                handleCheckResult(account, data.getCode() == 1);
            }
        }, new BaseParser() {
            @Override
            protected ParsedData parseData(JSONObject json) {
                ParsedData data = new ParsedData();
                // A null body yields a ParsedData with no code set here.
                if (json == null) {
                    return data;
                }
                // The verdict sits one level down in a nested object; if that object is missing,
                // the code stays unset.
                JSONObject detail = JsonParser.getJSONObject(json, decrypt_string.decrypt(new int[]{46510, 202, 207, 218, 207}));
                if (detail != null) {
                    boolean result = JsonParser.getBoolean(detail, decrypt_string.decrypt(new int[]{20185, 191, 171, 182, 163, 188, 183}));
                    // Maps the boolean to a code: true gives 1, which handleCheckResult treats as
                    // blocked, and false gives 0.
                    data.setCode(result ? 1 : 0);
                }
                return data;
            }
        });
    }

    /**
     * 处理核对的结果
     *
     * @param account   账号标识
     * @param isBlocked 服务端返回的核对结果
     */
    private void handleCheckResult(final String account, boolean isBlocked) {
        String tag = decrypt_string.decrypt(new int[]{43458, 131, 161, 161, 173, 183, 172, 182, 145, 182, 163, 182, 167, 143, 163, 172, 163, 165, 167, 176});
        // A not-blocked verdict ends here with only a log line.
        if (!isBlocked) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{9042, 61, 60, 21, 55, 38, 19, 49, 49, 61, 39, 60, 38, 20, 32, 55, 55, 40, 55, 1, 38, 51, 38, 55, 126, 114, 60, 61, 114, 60, 55, 55, 54, 114, 38, 61, 114, 52, 32, 55, 55, 40, 55}));
            return;
        }
        LOG.d(tag, decrypt_string.decrypt(new int[]{21810, 93, 92, 115, 81, 81, 93, 71, 92, 70, 116, 64, 87, 87, 72, 87, 30, 18, 92, 87, 87, 86, 18, 65, 90, 93, 69, 18, 86, 91, 83, 94, 93, 85, 19}));
        // If block code 1005 is already active for the account, no second jump is made.
        if (BlockManager.getInstance().isBlocked(account, 1005)) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{61533, 50, 51, 28, 62, 62, 50, 40, 51, 41, 27, 47, 56, 56, 39, 56, 113, 125, 53, 60, 46, 125, 59, 47, 56, 56, 39, 56, 125, 45, 60, 58, 56}));
            return;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{5337, 182, 183, 152, 186, 186, 182, 172, 183, 173, 159, 171, 188, 188, 163, 188, 245, 249, 176, 170, 249, 187, 184, 186, 178, 158, 171, 182, 172, 183, 189}));
            return;
        }
        // The jump touches an Activity, so it is posted to the UI thread rather than run on the
        // loader's callback thread.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                Activity activity = SdkManager.getInstance().getTopActivity();
                // With no top activity, or one that is finishing, the jump is skipped silently and
                // happens only after a later check.
                if (activity != null && !activity.isFinishing()) {
                    JumpUtils.jumpToForceClient(new HookUtil().hookActivity(activity, account), 1005, account, null);
                }
            }
        });
    }

    /**
     * 加载配置
     *
     * @param settings 配置
     */
    public void loadConfig(String settings) {
        // enabled becomes true only when the config value equals one exact string; a missing or
        // different value leaves the reporter disabled.
        enabled = TextUtils.equals(ConfigManager.getInstance().getConfig(decrypt_string.decrypt(new int[]{6485, 51, 39, 58, 47, 48, 59, 19, 57, 52, 50}), decrypt_string.decrypt(new int[]{5801, 207, 200, 197, 218, 204})), decrypt_string.decrypt(new int[]{14847, 139, 141, 138, 154}));
        String tag = decrypt_string.decrypt(new int[]{59406, 79, 109, 109, 97, 123, 96, 122, 93, 122, 111, 122, 107, 67, 111, 96, 111, 105, 107, 124});
        if (!enabled) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{23245, 162, 163, 129, 162, 170, 164, 163, 225, 237, 169, 162, 237, 163, 162, 185, 237, 163, 168, 168, 169, 237, 188, 184, 168, 191, 180}));
            return;
        }
        // The config value is in seconds: "30" becomes 30 * 1000 = 30000 ms. A value that fails to
        // parse leaves the previous intervalMillis, which is -1 at first.
        String interval = ConfigManager.getInstance().getConfig(decrypt_string.decrypt(new int[]{64611, 5, 17, 12, 25, 6, 13, 42, 13, 23, 6, 17, 21, 2, 15}), decrypt_string.decrypt(new int[]{3383, 6, 5, 7}));
        if (!TextUtils.isEmpty(interval)) {
            try {
                intervalMillis = Long.parseLong(interval) * 1000;
            } catch (Exception e) {
                // ignore
            }
        }

        LOG.d(tag, decrypt_string.decrypt(new int[]{43594, 37, 36, 6, 37, 45, 35, 36, 102, 106, 35, 36, 62, 47, 56, 60, 43, 38, 119}) + intervalMillis);

        // schedulePolling still needs an attached package, a positive interval and a logged-in
        // user before it starts a task.
        PluginMonitor.getInstance().schedulePolling(intervalMillis);
    }
}
