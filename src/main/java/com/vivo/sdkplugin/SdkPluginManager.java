/*
 * Keeps a single process-wide manager that, once init has stored a context and app id, fetches
 * plugin info and then polls a status endpoint on a timer. Each reply with status 1 is handled on
 * the main looper: it stores the info, updates the poll interval and restarts a countdown, or
 * launches the update step at once when the timeout is not positive. When the countdown ends,
 * launchUpdateActivity runs once: it reports an outcome, then either kills the process after two
 * seconds if no account is logged in, or starts an activity through a scheme URI. init must come
 * before any request, because the request parameters read the context.
 */
package com.vivo.sdkplugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.sdkplugin.parser.OrderDataParser;
import com.vivo.unionsdk.config.CacheStore;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.media.DataLoadListener;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.media.TaskInfo;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class SdkPluginManager {
    /**
     * Null until init runs; fillRequestParams calls getPackageName on it, so a request made before
     * init throws.
     */
    private Context context;

    /**
     * Starts as an empty object and is replaced only by a reply whose status is 1;
     * refreshPluginInfo reads its token and status from here.
     */
    private PluginInfo pluginInfo = new PluginInfo();
    /**
     * The running countdown; handlePluginInfo cancels the old one before creating a new one, so at
     * most one is active.
     */
    private UpdateCountDownTimer countDownTimer;

    /**
     * 单位：分钟
     */
    private long intervalMinutes = 10;

    /**
     * Set before the login check and never cleared, so launchUpdateActivity does its work at most
     * once, whichever path it takes.
     */
    private boolean isFinished = false;

    /**
     * Set by init; when false while a network is connected, the launch takes the branch with code
     * 1001.
     */
    private boolean allowNetwork = true;

    /**
     * Runs the delayed poll, the delayed process kill and reply handling on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept so scheduleRetry can remove the pending poll before posting a new one, which stops
     * polls from piling up.
     */
    private Runnable retryRunnable;
    private String appId;

    public void launchUpdateActivity() {
        String tag = decrypt_string.decrypt(new int[]{6714, 123, 84, 78, 83, 123, 94, 94, 83, 89, 78, 83, 85, 84, 119,
                91, 84, 91, 93, 95, 72});
        LOG.i(tag, decrypt_string.decrypt(new int[]{57833, 154, 129, 134, 158, 168, 135, 157, 128, 168, 141, 141, 128,
                138, 157, 128, 134, 135, 168, 157, 157, 140, 135, 157, 128, 134, 135, 211, 201, 128, 154, 175, 134, 155,
                140, 174, 155, 134, 156, 135, 141, 201}) + AccountManager.getInstance().isLoggedIn());
        // A second call, such as from onFinish after an earlier launch, returns here without
        // reporting again.
        if (isFinished) {
            return;
        }
        isFinished = true;
        HashMap<String, String> reportMap = new HashMap<String, String>();
        reportMap.put(decrypt_string.decrypt(new int[]{40217, 114, 124, 96}),
                decrypt_string.decrypt(new int[]{30755, 19, 19, 19, 27, 16, 95, 18, 18, 23}));

        // Key under which each branch records which outcome it took.
        String stateKey = decrypt_string.decrypt(new int[]{37690, 73, 78, 91, 78, 79, 73});
        // Without a logged-in account the report is sent and the process is killed instead of
        // opening the activity.
        if (!AccountManager.getInstance().isLoggedIn()) {
            reportMap.put(stateKey, decrypt_string.decrypt(new int[]{40752, 3}));
            StatsReporter.reportWithPackage(reportMap, context);
            //此处延迟2s后关闭进程，其他代码不再执行
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Helpers.killCurrentProcess();
                }
            }, 2000L);
            // Returning stops the intent from being started during the two seconds before the
            // kill.
            return;
        }

        try {
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{4245, 244, 251, 241, 231, 250, 252, 241, 187,
                    252, 251, 225, 240, 251, 225, 187, 244, 246, 225, 252, 250, 251, 187, 195, 220, 208, 194}));
            HashMap<String, String> option = new HashMap<String, String>();
            String packageKey = decrypt_string.decrypt(new int[]{56817, 146, 157, 152, 148, 159, 133, 161, 154, 150});
            String codeKey = decrypt_string.decrypt(new int[]{8896, 170, 159, 180, 185, 176, 165});
            // Two branches: network not allowed but connected gives code 1001 plus two extra URL
            // options; any other case gives code 1004 plus the plugin id.
            if (!allowNetwork && NetworkUnit.isNetConnected(context)) {
                reportMap.put(stateKey, decrypt_string.decrypt(new int[]{29363, 129}));
                option.put(decrypt_string.decrypt(new int[]{46059, 156, 142, 137, 190, 153, 135}),
                        decrypt_string.decrypt(new int[]{62349, 229, 249, 249, 253, 254, 183, 162, 162, 231,
                                226, 228, 227, 249, 163, 251, 228, 251, 226, 163, 238, 226, 224, 163, 238, 227, 162,
                                234, 236, 224, 232, 160, 254, 248, 239, 236, 238, 238, 226, 248, 227, 249, 160, 225,
                                226, 234, 228, 227}));
                option.put(decrypt_string.decrypt(new int[]{58633, 111, 102, 123, 106, 108, 66, 96, 101, 101,
                                78, 104, 100, 108}),
                        decrypt_string.decrypt(new int[]{34065, 101, 99, 100, 116}));
                option.put(codeKey, String.valueOf(1001));
            } else {
                reportMap.put(stateKey, decrypt_string.decrypt(new int[]{46388, 5}));
                option.put(codeKey, String.valueOf(1004));
                if (pluginInfo != null) {
                    option.put(decrypt_string.decrypt(new int[]{30767, 95, 93, 64, 66, 95, 91}),
                            pluginInfo.getPluginId());
                }
                option.put(packageKey, context.getPackageName());
            }
            StatsReporter.reportWithPackage(reportMap, context);
            // Placed after the branch so the 1001 path also carries the package name; in the 1004
            // path it writes the same value again.
            option.put(packageKey, context.getPackageName());
            // Needed because the stored context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String baseScheme = decrypt_string.decrypt(new int[]{60476, 74, 85, 74, 83, 73, 82, 85, 83, 82, 6, 19, 19,
                    73, 82, 85, 83, 82, 18, 74, 85, 74, 83, 18, 95, 83, 81, 19, 83, 76, 89, 82, 86, 73, 81, 76});
            // The option entries become query parameters on the base scheme, so the receiving
            // activity reads the code and other values from the URI.
            String uri = UrlHelpers.appendParams(baseScheme, option);
            intent.setData(Uri.parse(uri));
            // Limits resolution to the host app's own package, so only an activity in this app can
            // receive the intent.
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{20934, 181, 174, 169, 177, 135, 168, 178, 175, 135, 162, 162,
                    175, 165, 178, 175, 169, 168, 135, 178, 178, 163, 168, 178, 175, 169, 168, 252, 230}) + e);
        }
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    public static class SingletonHolder{
        public static final SdkPluginManager instance = new SdkPluginManager();
    }

    public static SdkPluginManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Replaces any pending poll with one that runs refreshPluginInfo after intervalMinutes; for
     * example a retry value of 5 posts it 300000 ms later.
     */
    private void scheduleRetry() {
        try {
            mainHandler.removeCallbacks(retryRunnable);
        } catch (Exception e) {
            LOG.i(decrypt_string.decrypt(new int[]{42157, 236, 195, 217, 196, 236, 201, 201, 196, 206, 217, 196, 194,
                    195, 224, 204, 195, 204, 202, 200, 223}),
                    decrypt_string.decrypt(new int[]{35773, 205, 210, 210, 209, 250, 216, 201, 233, 212, 208, 216,
                    157, 216, 207, 207, 210, 207, 95399}) + e);
        }

        retryRunnable = new Runnable() {
            @Override
            public void run() {
                // The chain continues only through a failed load or a status-1 reply with a
                // positive timeout; any other reply schedules nothing, so polling stops.
                refreshPluginInfo();
            }
        };

        // The multiplication is done in long because intervalMinutes is a long, so large minute
        // values do not overflow int.
        mainHandler.postDelayed(retryRunnable, intervalMinutes * 60 * 1000);
    }

    /**
     * 请求插件更新信息，必须在init后调用
     */
    public void requestPluginInfo() {
        LOG.i(decrypt_string.decrypt(new int[]{55156, 53, 26, 0, 29, 53, 16, 16, 29, 23, 0, 29, 27, 26, 57, 21, 26, 21,
                19, 17, 6}),
                decrypt_string.decrypt(new int[]{64061, 82, 83, 81, 84, 83, 88, 29, 79, 88, 76, 72, 88, 78, 73}));
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the base parameters go to the first request; the token and status are added by
        // refreshPluginInfo.
        fillRequestParams(params);

        DataLoader.load(SdkConfig.PLUGIN_INFO_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                LOG.i(decrypt_string.decrypt(new int[]{19809, 32, 15, 21, 8, 32, 5, 5, 8, 2, 21, 8, 14, 15, 44, 0, 15,
                        0, 6, 4, 19}),
                        decrypt_string.decrypt(new int[]{22313, 72, 71, 93, 64, 102, 71, 69, 64, 71, 76, 9, 91, 76, 88,
                        92, 76, 90, 93, 109, 72, 93, 72, 90, 9, 90, 92, 74, 74, 76, 90, 90}));
                handlePluginInfo(data);
            }

            @Override
            public void onDataLoadFailed(TaskInfo taskInfo) {
                LOG.i(decrypt_string.decrypt(new int[]{9988, 69, 106, 112, 109, 69, 96, 96, 109, 103, 112, 109, 107,
                        106, 73, 101, 106, 101, 99, 97, 118}),
                        decrypt_string.decrypt(new int[]{57454, 15, 0, 26, 7, 33, 0, 2, 7, 0, 11, 78, 28, 11, 31, 27,
                        11, 29, 26, 42, 15, 26, 15, 29, 78, 11, 28, 28, 1, 28, 78, 84}) + taskInfo.toString());
                // A failed first request is retried through the status endpoint, not by calling
                // this method again.
                scheduleRetry();
            }
        }, new OrderDataParser());
    }

    /**
     * 初始化参数
     * @param context
     * @param appId
     * @param allowNetwork
     */
    public void init(Context context, String appId, boolean allowNetwork) {
        LOG.i(decrypt_string.decrypt(new int[]{15404, 109, 66, 88, 69, 109, 72, 72, 69, 79, 88, 69, 67, 66, 97, 77, 66,
                77, 75, 73, 94}),
                decrypt_string.decrypt(new int[]{53317, 32, 38, 45, 42, 12, 43, 49, 32, 55, 35, 36, 38, 32, 127, 101}));
        // These fields must be set before requestPluginInfo, because fillRequestParams reads both
        // context and appId.
        this.context = context;
        this.appId = appId;
        this.allowNetwork = allowNetwork;
        // Every init call issues a new request, so calling it twice starts two request chains.
        requestPluginInfo();
    }

    /**
     * Builds the parameters shared by both endpoints: app id, package name, a fixed value, a flag
     * added only when the Helpers device check returns false, and then the device parameters from
     * UrlHelpers.
     */
    private void fillRequestParams(HashMap<String, String> params) {
        String appIdValue = appId;
        params.put(decrypt_string.decrypt(new int[]{61179, 148, 139, 158, 149, 146, 159}), appIdValue);

        if (!Helpers.isVivoMobile()) {
            params.put(decrypt_string.decrypt(new int[]{44303, 102, 124, 91, 103, 102, 125, 107}),
                    decrypt_string.decrypt(new int[]{23999, 142}));
        }

        String pkgNameValue = context.getPackageName();
        params.put(decrypt_string.decrypt(new int[]{5556, 211, 213, 217, 209, 228, 213, 215, 223, 213, 211, 209}),
                pkgNameValue);

        params.put(decrypt_string.decrypt(new int[]{41391, 221, 202, 222, 218, 202, 220, 219, 233, 221, 192, 194}),
                decrypt_string.decrypt(new int[]{40932, 212}));

        UrlHelpers.appendDeviceParams(context, params);
    }

    /**
     * Status poll: same base parameters to the status URL; success goes to handlePluginInfo,
     * failure schedules the next poll.
     */
    private void refreshPluginInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        fillRequestParams(params);

        if (pluginInfo != null) {
            // Status is sent only together with a non-empty token, so the empty starting object
            // adds neither value.
            if (!TextUtils.isEmpty(pluginInfo.getToken())) {
                String tokenValue = pluginInfo.getToken();
                params.put(decrypt_string.decrypt(new int[]{50585, 236, 236, 240, 253}), tokenValue);

                String pluginStatusValue = String.valueOf(pluginInfo.getStatus());
                params.put(decrypt_string.decrypt(new int[]{64780, 109, 111, 111, 99, 121, 98, 120, 88, 117, 124,
                        105}), pluginStatusValue);

            }
        }

        DataLoader.load(SdkConfig.PLUGIN_STATUS_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                handlePluginInfo(data);
            }

            @Override
            public void onDataLoadFailed(TaskInfo taskInfo) {
                scheduleRetry();
            }
        }, new OrderDataParser());
    }

    /**
     * Posts the handling to the main looper so field updates and the CountDownTimer, which
     * schedules through a Handler, are created on a looper thread.
     */
    private void handlePluginInfo(final ParsedData parsedData) {
        LOG.i(decrypt_string.decrypt(new int[]{60562, 211, 252, 230, 251, 211, 246, 246, 251, 241, 230, 251, 253, 252,
                223, 243, 252, 243, 245, 247, 224}),
                decrypt_string.decrypt(new int[]{20266, 78, 79, 75, 70, 110, 75, 94, 75, 16, 10}));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Data that is not a PluginInfo is ignored, and no further poll is scheduled.
                if (parsedData instanceof PluginInfo) {
                    PluginInfo pluginInfo = (PluginInfo) parsedData;
                    // Any status other than 1 keeps the earlier stored info and ends polling.
                    if (pluginInfo.getStatus() != 1) {
                        return;
                    }

                    SdkPluginManager.this.pluginInfo = pluginInfo;

                    int timeoutMinutes = pluginInfo.getTimeoutMinutes();
                    // A timeout of zero or below skips the countdown and goes straight to the
                    // launch step.
                    if (timeoutMinutes <= 0) {
                        launchUpdateActivity();
                        return;
                    }

                    int updateIntervalMinutes = pluginInfo.getRetryMinutes();
                    // A retry value of zero or below keeps the previous interval, starting at 10
                    // minutes.
                    if (updateIntervalMinutes > 0) {
                        intervalMinutes = updateIntervalMinutes;
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Each reply restarts the countdown from the full timeout; for example 15
                    // minutes gives 900000 ms, with a tick every 30 seconds.
                    countDownTimer = new UpdateCountDownTimer(timeoutMinutes * 60000L, 30 * 1000);
                    countDownTimer.start();
                    // Polling continues during the countdown so a later reply can change the
                    // timeout or the interval.
                    scheduleRetry();
                }
            }
        });


    }

    private void showToast(String msg) {
        // Nothing is shown unless an account is logged in.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ticks every 30 seconds, shows one toast when about 10 minutes remain, and triggers the
     * launch when it finishes.
     */
    private class UpdateCountDownTimer extends CountDownTimer {
        /**
         * Belongs to each timer object, so a countdown restarted by a new reply can show the toast
         * again.
         */
        private boolean hasNotified = false;

        public UpdateCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LOG.i(decrypt_string.decrypt(new int[]{15607, 165, 146, 150, 155, 185, 150, 154, 146, 180, 152, 130, 153,
                    131, 163, 158, 154, 146, 133}),
                    decrypt_string.decrypt(new int[]{55197, 207, 248, 252, 241, 211, 252, 240, 248, 222, 242, 232,
                    243, 233, 201, 244, 240, 248, 239, 167, 189, 242, 243, 201, 244, 254, 246, 189, 167, 189})
                    + millisUntilFinished);
            // Rounds remaining time up to whole minutes: 600000 ms gives 659999/60000 = 10, and
            // 540000 ms gives 599999/60000 = 9, so the value is 10 only for 540001 to 600000 ms.
            // With 30-second ticks at least one tick falls in that range, but a timeout shorter
            // than 10 minutes never reaches it.
            int leftMinute = (int) ((millisUntilFinished + 60 * 1000 - 1) / (60 * 1000));
            if (leftMinute == 10 && !hasNotified) {
                hasNotified = true;
                // Reads the toast text from CacheStore, passing a fixed default for when nothing
                // is stored under the key.
                String toastHusn = new CacheStore(SdkPluginManager.this.context).get(
                        decrypt_string.decrypt(new int[]{1091, 34, 45, 55, 42, 2, 39, 39, 42, 32, 55, 42, 44,
                        45, 2, 55, 55, 38, 45, 55, 42, 44, 45}),
                        decrypt_string.decrypt(new int[]{6405, 103640, 90302, 96061, 97034, 87822, 92090, 104157,
                        97804, 52, 53, 84739, 101786}));
                showToast(toastHusn);
            }
        }

        @Override
        public void onFinish() {
            LOG.i(decrypt_string.decrypt(new int[]{9585, 35, 20, 16, 29, 63, 16, 28, 20, 50, 30, 4, 31, 5, 37, 24, 28,
                    20, 3}),
                    decrypt_string.decrypt(new int[]{64530, 64, 119, 115, 126, 92, 115, 127, 119, 81, 125, 103, 124,
                    102, 70, 123, 127, 119, 96, 50, 125, 124, 84, 123, 124, 123, 97, 122, 40, 50}));
            // launchUpdateActivity's isFinished guard makes this effective only on the first
            // countdown to finish.
            launchUpdateActivity();
        }
    }

}
