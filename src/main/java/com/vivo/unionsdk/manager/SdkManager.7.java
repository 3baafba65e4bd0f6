package com.vivo.unionsdk.manager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GameTaskNotifyCommand;
import com.vivo.unionsdk.cmd.QueryFaceVerifyCommand;
import com.vivo.unionsdk.config.CacheStore;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.ResourceUtils;
import com.vivo.unionsdk.rule.RuleItem;
import com.vivo.unionsdk.rule.RuleParser;
import com.vivo.unionsdk.rule.ShortcutRules;
import com.vivo.unionsdk.shortcuts.ui.ShortcutsRouterActivity;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the callbacks of the one game task and the one face-verify query in progress. Results that
 * arrive later are delivered through these fields, so each holds only the latest caller.
 */
public class SdkManager {
    Context context;
    private Handler mHandler;
    private GameTaskCallback gameTaskCallback;
    private FaceVerifyCallback faceVerifyCallback;

    /**
     * 请求动态快捷方式规则列表
     */
    private void sendShortcutRequest(Context context, int faceStatus, DynamicShortcutsCallback callback) {
        // 拼接参数
        HashMap<String, String> openParam = new HashMap<>();
        String pkgname = context.getPackageName();
        openParam.put(decrypt_string.decrypt(new int[]{4948, 36, 53, 55, 63, 53, 51, 49, 26, 53, 57, 49}), pkgname);
        String appid = String.valueOf(4870);
        openParam.put(decrypt_string.decrypt(new int[]{21698, 177, 166, 169, 148, 167, 176, 177, 171, 173, 172}), appid);
        int appVersionCode = Helpers.getAppVersionCode(context,
                decrypt_string.decrypt(new int[]{39381, 182, 186, 184, 251, 163, 188, 163, 186, 251, 178, 180, 184, 176}));
        String appVc = String.valueOf(appVersionCode);
        openParam.put(decrypt_string.decrypt(new int[]{27592, 175, 169, 165, 173, 139, 173, 166, 188, 173, 186, 158, 173, 186,
                187, 161, 167, 166, 139, 167, 172, 173}), appVc);
        String openid = ConfigManager.getInstance(context).getOpenId();
        openParam.put(decrypt_string.decrypt(new int[]{50896, 191, 160, 181, 190, 185, 180}), openid);
        if (Device.isSupportVaid()){
            // 使用成员字段中的 Context 读取缓存
            CacheStore cacheStore = new CacheStore(this.context);
            String firstKey = decrypt_string.decrypt(new int[]{9194, 156, 139, 131, 142});
            String defaultValue = decrypt_string.decrypt(new int[]{48326});
            openParam.put(firstKey, cacheStore.get(firstKey, defaultValue));
            String secondKey = decrypt_string.decrypt(new int[]{59432, 71, 73, 65, 76});
            openParam.put(secondKey, cacheStore.get(secondKey, defaultValue));
        }

        //缓存仍有效时不再请求
        if (ShortcutRules.isCacheValid(context)) return;

        LOG.d(decrypt_string.decrypt(new int[]{56799, 138, 177, 182, 176, 177, 146, 190, 177, 190, 184, 186, 173}),
                decrypt_string.decrypt(new int[]{34853, 66, 64, 81, 97, 92, 75, 68, 72, 76, 70, 118, 77, 74, 87, 81, 70,
                80, 81, 86, 97, 68, 81, 68}));
        // The response is parsed by RuleParser and handed to ShortcutTaskSet. faceStatus and
        // callback travel with it because this method returns before the request finishes.
        DataLoader.request(SdkConfig.SHORTCUT_RULES_URL, openParam, new ShortcutTaskSet(this, context, callback, faceStatus), new RuleParser());
    }

    /**
     *  动态快应用处理  规则列表
     */
    private void publishDynamicShortcuts(Context context, List<RuleItem> rules, DynamicShortcutsCallback callback) {
        String tag = decrypt_string.decrypt(new int[]{16102, 179, 136, 143, 137, 136, 171, 135, 136, 135, 129, 131, 148});
        // ShortcutManager exists only from API 25 (N_MR1). Below that the method logs and returns
        // without calling the callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{22271, 158, 155, 155, 187, 134, 145, 158, 146, 150, 156, 172, 151,
                    144, 141, 139, 156, 138, 139, 140, 223, 172, 166, 172, 171, 186, 178, 160, 169, 186, 173, 172, 182,
                    176, 177, 160, 177, 176, 171, 160, 172, 170, 175, 175, 176, 173, 171}));
            return;
        }

        List<ShortcutInfo> shortcuts = new ArrayList<>();
        // 构建快应用
        for (int i = 0; i < rules.size(); i++) {
            RuleItem rule = rules.get(i);
            // 限制值为1且条件不满足时，跳过，不生成入口
            if (1 == rule.getLimitType() && !ShortcutRules.canUseShortcutFeature(context)) {
                continue;
            }

            // 校验：非空
            if (TextUtils.isEmpty(rule.getTitle())) continue;
            if (TextUtils.isEmpty(rule.getRuleId())) continue;

            //目的页意图
            Intent routerIntent = new Intent(context, ShortcutsRouterActivity.class);
            routerIntent.setAction(decrypt_string.decrypt(new int[]{2231, 214, 217, 211, 197, 216, 222, 211, 153, 222,
                    217, 195, 210, 217, 195, 153, 214, 212, 195, 222, 216, 217, 153, 225, 254, 242, 224}));
            // A launcher starts this intent from outside any activity, so NEW_TASK is required.
            // CLEAR_TASK makes the router the root of a fresh task on every tap.
            routerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Limits resolution to this app, so another app cannot receive the rule extras.
            routerIntent.setPackage(context.getPackageName());
            String ruleId = rule.getRuleId();
            routerIntent.putExtra(decrypt_string.decrypt(new int[]{46734, 226, 231, 224, 229, 207, 234, 234, 252}), ruleId);
            String rulePkg = rule.getPackageName();
            routerIntent.putExtra(decrypt_string.decrypt(new int[]{32672, 199, 193, 205, 197, 227, 197, 206, 212, 197,
                    210, 246, 197, 210, 211, 201, 207, 206, 242, 193, 206, 199, 197}), rulePkg);
            String ruleUrl = rule.getUrl();
            routerIntent.putExtra(decrypt_string.decrypt(new int[]{22133, 18, 20, 24, 16, 54, 16, 27, 1, 16, 7, 35,
                    16, 7, 6, 28, 26, 27, 48, 13, 22, 25, 0, 17, 16}), ruleUrl);
            long startTime = rule.getStartTime();
            routerIntent.putExtra(decrypt_string.decrypt(new int[]{15363, 102, 101, 101, 102, 96, 119, 106, 117, 102,
                    66, 101, 119, 102, 113}), startTime);
            long endTime = rule.getEndTime();
            routerIntent.putExtra(decrypt_string.decrypt(new int[]{10757, 96, 99, 99, 96, 102, 113, 108, 115, 96, 71,
                    96, 99, 106, 119, 96}), endTime);

            // 图标处理：位图图标或默认图标
            Icon icon;
            // A downloaded bitmap wins. Otherwise the icon is a bundled resource chosen by the
            // rule title.
            if (rule.getIconBitmap() != null) {
                icon = Icon.createWithBitmap(rule.getIconBitmap());
            } else {
                int iconResId = ResourceUtils.getIconDefaultResId(context, rule.getTitle()); // 默认值
                icon = Icon.createWithResource(context, iconResId);
            }

            // 创建入口
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context,
                    decrypt_string.decrypt(new int[]{11530, 124, 99, 124, 101, 85, 127, 100, 99, 101, 100, 85,
                    121, 98, 101, 120, 126, 105, 127, 126, 85}) + rule.getShortcutKey())
                    .setShortLabel(rule.getTitle())     // 短文本标题
                    .setLongLabel(rule.getTitle())      // 长文本标题
                    .setRank(i)                       // 位置顺序
                    .setIcon(icon)                     // icon动态更新
                    .setIntent(routerIntent)           // 执行路由页面
                    .build();

            shortcuts.add(shortcut);
        }

        // 添加或更新入口集合
        try {
            // When no rule survives filtering, nothing is published and the callback is not
            // called.
            if (shortcuts.isEmpty()) return;

            final ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(
                    decrypt_string.decrypt(new int[]{19265, 50, 41, 46, 51, 53, 34, 52, 53}));
            // addDynamicShortcuts returns false when the system rate-limits the app. One retry is
            // scheduled 3000 ms later on mHandler's thread. The retry's result is not checked and
            // the callback is not called on that path.
            if (!shortcutManager.addDynamicShortcuts(shortcuts)) {
                // 添加失败时延迟重试
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        shortcutManager.addDynamicShortcuts(shortcuts);
                    }
                }, 3000L);
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(decrypt_string.decrypt(new int[]{37209, 56, 61, 61, 29, 32, 55, 56, 52, 48, 58, 10, 49, 54,
                        43, 45, 58, 44, 45, 42, 121, 10, 44, 58, 58, 60, 42, 42, 121}));
                builder.append(shortcuts.size());
                LOG.d(tag, builder.toString());

                if (callback != null) {
                    // Status 1 is reported only when the first attempt succeeds.
                    callback.onDynamicShortcutsStatus(1);
                }
            }
        } catch (Exception e) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{54312, 73, 76, 76, 108, 81, 70, 73, 69, 65, 75, 123, 64, 71, 90,
                    92, 75, 93, 92, 91, 8, 77, 90, 90, 71, 90}), e);
        }
    }

    /**
     * Withdraws dynamic shortcuts whose rules are no longer current. This is a no-op below API 25.
     */
    private void clearDynamicShortcuts(Context context) {
        String tag = decrypt_string.decrypt(new int[]{33341, 104, 83, 84, 82, 83, 112, 92, 83, 92, 90, 88, 79});
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;

        try {
            final ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(
                    decrypt_string.decrypt(new int[]{64679, 212, 207, 200, 213, 211, 196, 210, 211}));

            List<ShortcutInfo> existingShortcuts = shortcutManager.getDynamicShortcuts();
            List<String> shortcutsToRemove = ShortcutRules.collectStaleShortcutIds(context, existingShortcuts);
            // When nothing is stale, the system is not called at all.
            if (shortcutsToRemove.isEmpty()) return;

            // Disable comes before remove. Removing from the dynamic list alone would leave copies
            // the user pinned still usable on the launcher.
            shortcutManager.disableShortcuts(shortcutsToRemove);
            shortcutManager.removeDynamicShortcuts(shortcutsToRemove);
            LOG.d(tag, decrypt_string.decrypt(new int[]{37170, 84, 91, 94, 70, 87, 64, 126, 83, 65, 70, 118, 75,
                    92, 83, 95, 91, 81, 97, 90, 93, 64, 70, 81, 71, 70, 65, 18, 97, 103, 113, 113, 119, 97, 97}));
        } catch (Exception e) {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{19974, 96, 111, 106, 114, 99, 116, 74, 103, 117, 114, 66, 127, 104,
                    103, 107, 111, 101, 85, 110, 105, 116, 114, 101, 115, 114, 117, 38, 99, 116, 116, 105, 116}), e);
        }
    }

    /**
     * Runs on the UI thread, so checks and writes of gameTaskCallback from here happen in order.
     * Failure codes: -1 null context, -2 capability disabled, -3 isVivoMobile false, -4 negative
     * client version code.
     */
    public void startGameTask(final Context context, final GameTaskCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // While a callback is stored, further calls are dropped. The new callback is never
                // notified.
                if (gameTaskCallback != null) {
                    //当前有任务在执行
                    return;
                }
                // Stored before the checks, so every failure below reports through the field.
                gameTaskCallback = callback;
                // These early failures report a fixed task id, not a real task's id.
                String taskId = decrypt_string.decrypt(new int[]{41343});
                String tag = decrypt_string.decrypt(new int[]{25965, 56, 3, 4, 2, 3, 32, 12, 3, 12, 10, 8, 31});

                if (context == null) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{23526, 148, 131, 129, 143, 149, 146, 131, 148, 161, 135,
                            139, 131, 178, 135, 149, 141, 165, 135, 138, 138, 132, 135, 133, 141, 220, 198, 181, 162,
                            173, 198, 143, 149, 198, 136, 137, 146, 198, 143, 136, 143, 146}));
                    gameTaskCallback.onGameTaskFail(taskId, -1);
                    return;
                }

                // 1. 检测是否开启快应用能力。
                if (!DynamicShortcutManager.getInstance().getEnabled()) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{13165, 31, 8, 10, 4, 30, 25, 8, 31, 42, 12, 0, 8, 57, 12,
                            30, 6, 46, 12, 1, 1, 15, 12, 14, 6, 87, 77, 35, 34, 57, 77, 12, 10, 31, 8, 8, 77, 10, 12, 0,
                            8, 77, 29, 2, 1, 4, 14, 20, 65, 77, 30, 5, 2, 24, 1, 9, 77, 14, 12, 1, 1, 77, 12, 11, 25, 8,
                            31, 77, 59, 4, 27, 2, 56, 3, 4, 2, 3, 62, 41, 38, 67, 2, 3, 61, 31, 4, 27, 12, 14, 20, 44,
                            10, 31, 8, 8, 9, 69, 68}));
                    gameTaskCallback.onGameTaskFail(taskId, -2);
                    return;
                }

                // 2. 检测是否为vivo手机。
                if (!Helpers.isVivoMobile()) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{40648, 186, 173, 175, 161, 187, 188, 173, 186, 143, 169,
                            165, 173, 156, 169, 187, 163, 139, 169, 164, 164, 170, 169, 171, 163, 242, 232, 161, 187,
                            232, 166, 167, 188, 232, 190, 161, 190, 167, 232, 184, 160, 167, 166, 173}));
                    gameTaskCallback.onGameTaskFail(taskId, -3);
                    return;
                }

                // 3. 检测客户端是否存在
                int appVersionCode = Helpers.getAppVersionCode(context,
                        decrypt_string.decrypt(new int[]{30284, 47, 35, 33, 98, 58, 37, 58, 35, 98, 63, 40, 39, 60, 32,
                        57, 43, 37, 34}));
                // A negative version code is treated as the client app being absent.
                if (appVersionCode < 0) {
                    gameTaskCallback.onGameTaskFail(taskId, -4);
                    return;
                }

                // The success path only logs. Task progress arrives later through
                // dispatchGameTaskEvent.
                LOG.d(tag,
                        decrypt_string.decrypt(new int[]{31070, 44, 59, 57, 55, 45, 42, 59, 44, 25, 63, 51, 59, 10,
                        63, 45, 53, 29, 63, 50, 50, 60, 63, 61, 53, 100, 126, 41, 63, 55, 42, 55, 48, 57, 126, 56,
                        49, 44, 126, 57, 63, 51, 59, 126, 42, 63, 45, 53, 126, 61, 63, 50, 50, 60, 63, 61, 53, 126,
                        56, 44, 49, 51, 126, 43, 48, 55, 49, 48, 126, 63, 46, 53}));
            }
        });
    }

    /**
     * Routes a named event to the stored callback. Unknown names and calls with no stored callback
     * are ignored. errorCode is not passed for the start event.
     */
    public void dispatchGameTaskEvent(String name, String taskId, int errorCode) {
        if (gameTaskCallback != null) {
            if (TextUtils.equals(name,
                    decrypt_string.decrypt(new int[]{34394, 53, 52, 29, 59, 55, 63, 14, 59, 41, 49, 9, 46, 59, 40, 46}))) {
                gameTaskCallback.onGameTaskStart(taskId);
            } else if (TextUtils.equals(name,
                    decrypt_string.decrypt(new int[]{53291, 68, 69, 108, 74, 70, 78, 127, 74, 88, 64, 109, 74, 66, 71}))) {
                gameTaskCallback.onGameTaskFail(taskId, errorCode);
            } else if (TextUtils.equals(name,
                    decrypt_string.decrypt(new int[]{61055, 16, 17, 56, 30, 18, 26, 43, 30, 12, 20, 58, 17, 27}))) {
                gameTaskCallback.onGameTaskEnd(taskId, errorCode);
            }
        }
    }

    public void notifyGameTask(Context context, GameTaskInfo taskInfo) {
        // Repeated calls within the fast-click window are dropped silently, with no callback.
        if (UIUtils.isFastClick()) return;
        // Failure codes here: -6 plugin not ready, -5 client lacks the capability. Both reach only
        // a callback stored by startGameTask.
        boolean pluginReady = checkPluginState(false);
        String tag = decrypt_string.decrypt(new int[]{45449, 220, 231, 224, 230, 231, 196, 232, 231, 232, 238, 236, 251});
        if (pluginReady) {
            if (!CommandClient.getInstance()
                    .checkApkAbility(decrypt_string.decrypt(new int[]{31679, 216, 222, 210, 218, 235, 222, 204, 212}))) {
                // 检查功能
                LOG.e(tag,
                        decrypt_string.decrypt(new int[]{44027, 148, 149, 188, 154, 150, 158, 175, 154, 136, 144, 181,
                        148, 143, 146, 157, 130, 219, 158, 137, 137, 148, 137, 193, 219, 142, 149, 146, 148, 149, 219,
                        154, 139, 144, 219, 141, 158, 137, 136, 146, 148, 149, 219, 149, 148, 143, 219, 136, 142, 139,
                        139, 148, 137, 143}));
                if (gameTaskCallback != null) {
                    gameTaskCallback.onGameTaskFail(taskInfo.getId(), -5);
                }
            } else {
                GameTaskNotifyCommand command = new GameTaskNotifyCommand();
                command.setCommandParams(taskInfo);
                // Sent under the caller's package name. The outcome comes back asynchronously
                // through dispatchGameTaskEvent.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        } else {
            LOG.e(tag,
                    decrypt_string.decrypt(new int[]{25893, 74, 75, 98, 68, 72, 64, 113, 68, 86, 78, 107, 74, 81, 76,
                    67, 92, 5, 64, 87, 87, 74, 87, 31, 5, 118, 97, 110, 5, 76, 86, 5, 75, 74, 81, 5, 76, 75, 76, 81}));
            if (gameTaskCallback != null) {
                gameTaskCallback.onGameTaskFail(taskInfo.getId(), -6);
            }
        }
    }

    /**
     * Every failure reports (2, 0L), and a null callback is allowed. The callback is stored only
     * when the command is actually sent.
     */
    public void queryFaceVerify(final Context context, final FaceVerifyCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                String tag = decrypt_string.decrypt(new int[]{37487, 58, 1, 6, 0, 1, 34, 14, 1, 14, 8, 10, 29});
                if (context == null) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{15094, 135, 131, 147, 132, 143, 176, 151, 149, 147, 160,
                            147, 132, 159, 144, 143, 164, 147, 133, 131, 154, 130, 204, 214, 149, 153, 152, 130, 147,
                            142, 130, 214, 159, 133, 214, 152, 131, 154, 154}));
                    if (callback != null){
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                if (!Helpers.isVivoMobile()) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{40761, 72, 76, 92, 75, 64, 127, 88, 90, 92, 111, 92, 75,
                            80, 95, 64, 107, 92, 74, 76, 85, 77, 3, 25, 80, 74, 25, 87, 86, 77, 25, 79, 80, 79, 86, 25,
                            73, 81, 86, 87, 92}));
                    if (callback != null){
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                // Checked after the device test, so a non-matching device never touches the
                // plugin.
                if (!checkPluginState(false)) {
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{51502, 95, 91, 75, 92, 87, 104, 79, 77, 75, 120, 75, 92,
                            71, 72, 87, 124, 75, 93, 91, 66, 90, 20, 14, 71, 93, 14, 64, 65, 90, 14, 71, 64, 71, 90}));
                    if (callback != null){
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                if (!CommandClient.getInstance()
                        .checkApkAbility(decrypt_string.decrypt(new int[]{23663, 9, 14, 12, 10, 62, 26, 10, 29, 22}))) {
                    // 检查功能
                    LOG.e(tag,
                            decrypt_string.decrypt(new int[]{5863, 150, 146, 130, 149, 158, 161, 134, 132, 130, 177,
                            130, 149, 142, 129, 158, 181, 130, 148, 146, 139, 147, 221, 199, 132, 146, 149, 149, 130,
                            137, 147, 199, 146, 137, 142, 136, 137, 199, 134, 151, 140, 199, 137, 136, 147, 199, 148,
                            146, 151, 151, 136, 149, 147}));
                    if (callback != null){
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                } else {
                    // Stored before sending, so the reply can reach this caller. It replaces any
                    // earlier pending caller.
                    faceVerifyCallback = callback;
                    QueryFaceVerifyCommand command = new QueryFaceVerifyCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }
}
