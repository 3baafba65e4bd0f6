/*
 * Runs the periodic device-status check for one package: attach stores the context and package
 * name and disables the reporter, bindPlugin validates the package and sends a first report, and
 * schedulePolling registers this object as a tick listener so onTick sends further reports.
 * PluginReporter's loadConfig also calls schedulePolling once it has parsed an interval, so
 * reports start only after attach has set a package and loadConfig has set a positive interval.
 * Every entry point checks the package name, the account, the block state, the login state or the
 * reporter's enabled flag before acting, and onTick rechecks them on every tick.
 */
package com.vivo.sdkplugin.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.unionsdk.BlockManager;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.utils.LOG;

/**
 * 插件状态监控类-启动轮询的入口
 *
 */
public class PluginMonitor implements TickListener {
    /**
     * Stored by attach and passed to PluginReporter.sendDeviceReport; it stays null until attach
     * is called.
     */
    private Context context;
    /**
     * Also stored by attach; while it is null or empty, schedulePolling and onTick return without
     * doing anything.
     */
    private String packageName;

    /**
     * 此类单例持有者
     *
     */
    private static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, so one shared instance is
         * created lazily under the JVM's thread-safe class initialisation.
         */
        private static final PluginMonitor instance = new PluginMonitor();
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static PluginMonitor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 开始轮询
     */
    public void startPolling() {
        LOG.d(decrypt_string.decrypt(new int[]{30001, 100, 95, 88, 94, 95, 112, 82, 82, 94, 68, 95, 69, 124, 94, 95, 88, 69, 94, 67}), decrypt_string.decrypt(new int[]{34373, 54, 49, 42, 53, 8, 42, 43, 44, 49, 42, 55}));
        // The fixed task name is handed to TickThreadManager, whose handling is outside this
        // class.
        TickThreadManager.getInstance().ensureStarted(decrypt_string.decrypt(new int[]{31193, 148, 150, 151, 144, 141, 150, 139, 134, 152, 154, 154, 150, 140, 151, 141}));
    }

    /**
     * 绑定插件
     *
     * @param packageName 应用包名
     */
    public void bindPlugin(String packageName) {
        String tag = decrypt_string.decrypt(new int[]{49951, 74, 113, 118, 112, 113, 94, 124, 124, 112, 106, 113, 107, 82, 112, 113, 118, 107, 112, 109});
        if (TextUtils.isEmpty(packageName)) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{63250, 125, 124, 85, 115, 127, 119, 84, 125, 96, 119, 117, 96, 125, 103, 124, 118, 62, 50, 98, 121, 117, 50, 119, 96, 96, 125, 96, 51}));
            return;
        }

        // The fully qualified name is needed because the imported AccountManager is the unionsdk
        // one used for login checks; this one looks up per-package account details.
        AccountDetail findAccount = com.vivo.sdkplugin.account.AccountManager.getInstance().findAccount(packageName);
        if (findAccount == null) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{32100, 11, 10, 35, 5, 9, 1, 34, 11, 22, 1, 3, 22, 11, 17, 10, 0, 72, 68, 10, 11, 68, 8, 11, 3, 13, 10, 68, 17, 23, 1, 22}));
            return;
        }

        // Code 1005 is the same block code PluginReporter checks before jumping, so a package
        // already blocked under it gets no report.
        if (BlockManager.getInstance().isBlocked(packageName, 1005)) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{48060, 211, 210, 251, 221, 209, 217, 250, 211, 206, 217, 219, 206, 211, 201, 210, 216, 144, 156, 212, 221, 207, 156, 218, 206, 217, 217, 198, 217, 156, 204, 221, 219, 217}));
            return;
        }

        // The enabled flag is false after attach until PluginReporter.loadConfig reads a matching
        // config value.
        if (!PluginReporter.getInstance().isEnabled()) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{10159, 192, 193, 232, 206, 194, 202, 233, 192, 221, 202, 200, 221, 192, 218, 193, 203, 131, 193, 192, 143, 193, 202, 202, 203, 143, 219, 192, 143, 222, 218, 202, 221, 214, 131, 143, 221, 202, 219, 218, 221, 193, 142}));
            return;
        }

        // Sends one report at once, using the context stored by attach, before any periodic tick
        // happens.
        PluginReporter.getInstance().sendDeviceReport(context, packageName);

        // getIntervalMillis is -1 until loadConfig parses an interval, and schedulePolling ignores
        // values <= 0, so no task starts that early.
        schedulePolling(PluginReporter.getInstance().getIntervalMillis());
    }

    /**
     * 附加上下文
     *
     * @param context     上下文
     * @param packageName 应用包名
     */
    public void attach(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;

        // Clearing both reporter flags makes a newly attached package start disabled, with no
        // stale in-flight request blocking its first report.
        PluginReporter.getInstance().reset();
    }

    /**
     * 未登录且包名不为空时开始轮询
     *
     * @param packageName 应用包名
     */
    public void onPackageChanged(String packageName) {
        // Polling is started here only for a client that is not logged in.
        if (AccountManager.getInstance().isLoggedIn()) {
            LOG.i(decrypt_string.decrypt(new int[]{53843, 6, 61, 58, 60, 61, 18, 48, 48, 60, 38, 61, 39, 30, 60, 61, 58, 39, 60, 33}), decrypt_string.decrypt(new int[]{38038, 249, 248, 209, 247, 251, 243, 212, 247, 245, 253, 241, 228, 249, 227, 248, 242, 186, 182, 248, 249, 226, 182, 228, 243, 247, 250, 182, 244, 247, 245, 253, 209, 228, 249, 227, 248, 242}));
            return;
        }

        if (!TextUtils.isEmpty(packageName)) {
            startPolling();
        }
    }

    /**
     * 安排轮询
     *
     * @param intervalMillis 间隔时间，单位：ms
     */
    public void schedulePolling(Long intervalMillis) {
        // Guards against no attached package and against the -1 default interval; for example, an
        // interval of 0 or -1 returns here.
        if (TextUtils.isEmpty(packageName) || intervalMillis <= 0) {
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{8112, 229, 222, 217, 223, 222, 241, 211, 211, 223, 197, 222, 196, 253, 223, 222, 217, 196, 223, 194});
        // Logged-out clients get no scheduled task, even when a package and interval are set.
        if (!AccountManager.getInstance().isLoggedIn()) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{65280, 115, 116, 97, 114, 116, 77, 111, 110, 105, 116, 111, 114, 44, 32, 99, 117, 114, 114, 101, 110, 116, 32, 99, 108, 105, 101, 110, 116, 32, 105, 115, 32, 98, 97, 99, 107, 103, 114, 111, 117, 110, 100, 33}));
            return;
        }

        LOG.d(tag, decrypt_string.decrypt(new int[]{7535, 28, 27, 14, 29, 27, 34, 0, 1, 6, 27, 0, 29, 67, 79, 31, 4, 8, 82}) + packageName);
        // Passes this object as the listener so ticks reach onTick; the interval is in
        // milliseconds and the third argument is 0.
        TickThreadManager.getInstance().startTask(decrypt_string.decrypt(new int[]{46966, 59, 57, 56, 63, 34, 57, 36, 41, 55, 53, 53, 57, 35, 56, 34}), intervalMillis, 0, this);
    }

    @Override
    public void onTick(String taskName) {
        String tag = decrypt_string.decrypt(new int[]{29473, 116, 79, 72, 78, 79, 96, 66, 66, 78, 84, 79, 85, 108, 78, 79, 72, 85, 78, 83});
        // The taskName argument is ignored; each tick re-reads the current package and rechecks
        // every condition, because login, account and config state can change between ticks.
        if (TextUtils.isEmpty(packageName)) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{58655, 112, 113, 82, 112, 113, 118, 107, 112, 109, 90, 105, 122, 113, 107, 51, 63, 111, 116, 120, 63, 122, 109, 109, 112, 109, 62}));
            return;
        }

        AccountDetail findAccount = com.vivo.sdkplugin.account.AccountManager.getInstance().findAccount(packageName);
        if (findAccount == null) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{10324, 59, 58, 25, 59, 58, 61, 32, 59, 38, 17, 34, 49, 58, 32, 120, 116, 36, 63, 51, 26, 53, 57, 49, 105, 112, 36, 63, 51, 26, 53, 57, 49, 116, 58, 59, 32, 116, 56, 59, 51, 61, 58, 117}));
            return;
        }

        if (!AccountManager.getInstance().isLoggedIn()) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{7678, 145, 144, 179, 145, 144, 151, 138, 145, 140, 187, 136, 155, 144, 138, 210, 222, 142, 149, 153, 176, 159, 147, 155, 195, 218, 142, 149, 153, 176, 159, 147, 155, 222, 151, 141, 222, 156, 159, 157, 149, 153, 140, 145, 139, 144, 154, 210, 222, 140, 155, 138, 139, 140, 144}));
            return;
        }

        if (!PluginReporter.getInstance().isEnabled()) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{38369, 142, 143, 172, 142, 143, 136, 149, 142, 147, 164, 151, 132, 143, 149, 205, 193, 177, 170, 166, 220, 197, 145, 138, 134, 175, 128, 140, 132, 193, 143, 142, 193, 143, 132, 132, 133, 193, 149, 142, 193, 144, 148, 132, 147, 152, 192}));
            return;
        }

        LOG.i(tag, decrypt_string.decrypt(new int[]{22040, 119, 118, 85, 119, 118, 113, 108, 119, 106, 93, 110, 125, 118, 108, 52, 56, 104, 115, 127, 37, 60, 104, 115, 127, 86, 121, 117, 125, 56, 107, 108, 121, 106, 108, 56, 106, 125, 105, 109, 125, 107, 108, 56, 121, 123, 123, 119, 109, 118, 108, 56, 107, 121, 126, 125, 56, 118, 125, 108, 56, 121, 104, 113, 57}));
        // Repeated ticks while a request is still pending are dropped inside sendDeviceReport by
        // its requesting flag.
        PluginReporter.getInstance().sendDeviceReport(context, packageName);
    }
}
