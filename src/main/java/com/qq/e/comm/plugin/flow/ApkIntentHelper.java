/*
 * Decides how to open an advertised app once its package has finished downloading, and reports
 * each step as stats. tryInstall checks the switches, then installInBackground chooses a stage
 * from the foreground state. installWithConfirm may show a ConfirmDialog before
 * installApkInternal, which starts a resolved link or launch intent through startIntentSafely and
 * records start, success and failure. When the app is in the background, it is brought to the
 * front. If it is still in the background, the flow waits either for a foreground event or for a
 * delayed retry, and the static lastRunTime throttles those delayed retries.
 */
package com.qq.e.comm.plugin.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adload2.AuthSession;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.config4.FeatureSwitch;
import com.qq.e.comm.plugin.dialog.ConfirmDialog;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.report.ExtraParams;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.ForegroundMonitor;
import com.qq.ads.comm.plugin.util.HttpRequestUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.TextHelper;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkIntentHelper {

    /**
     * Prefixes checked with TextHelper.startsWithAny in addOpenFlags, so a click URL starting with
     * either one counts as an old-style app link.
     */
    private static final String schemeList[] = {
            decrypt_string.decrypt(new int[]{24766, 202, 220, 209, 206, 219, 208, 132, 145, 145, 211, 144, 202, 223, 209, 220, 223, 209, 144, 221, 209, 211}),
            decrypt_string.decrypt(new int[]{4361, 125, 104, 102, 107, 104, 102, 51, 38, 38, 100, 39, 125, 104, 102, 107, 104, 102, 39, 106, 102, 100}),
    };

    public static Intent getLaunchIntent(Context context, String pkgName) {
        // Returns null for an empty package name, or when the setting read below is not 1. Its
        // default of 1 keeps launching enabled when the setting is absent.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        boolean enableLaunchApp = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{27403, 110, 104, 108, 103, 98, 109, 123}), 1) == 1;
        if (!enableLaunchApp) {
            return null;
        }
        // getLaunchIntentForPackage yields null when the package has no launcher entry, and that
        // null is returned unchanged.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (launchIntent != null) {
            // NEW_TASK is added unconditionally because callers such as installApkInternal pass
            // the application context, which cannot start an activity without a new task.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return launchIntent;
    }


    public static Intent resolveIntent(Context context, String pkgName, String clickUrl) {//默认跳转逻辑
        // A view intent is built only when Ads.isRealAppLink accepts the URL. It is kept only if
        // some activity resolves it; otherwise the package's launch intent is returned, and that
        // may also be null.
        Intent intentUrl = Ads.isRealAppLink(clickUrl) ? createViewIntent(context, clickUrl) : null; //使用带url的intent
        Intent oldIntent = resolveActivity2(context, intentUrl) != null ? intentUrl : null;
        return oldIntent != null ? oldIntent : getLaunchIntent(context, pkgName);
    }

    /**
     * Same lookup as ActivityResolver.resolveActivity, but without the null check on the
     * PackageManager.
     */
    static ResolveInfo resolveActivity2(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static void addOpenFlags(Intent intent, String pkgName, String clickUrl, boolean realAppLink) {//addOpenFlags 优先新方案app链后置校验，不是realAppLink则进入原来老的校验app链
        // Nothing happens for a null intent, or when both the package name and the URL are empty.
        if (intent == null || (TextUtils.isEmpty(pkgName) && TextUtils.isEmpty(clickUrl))) {
            return;
        }
        JsonWrapper switchJsonFromCache = ConfigSwitch.getInstance().getSwitchJson();
        // The setting packs two modes into one number. The units digit applies to real app links
        // and the tens digit to other links: 1 adds flags only for old-style app links, 2 always
        // adds them, and any other digit adds none. Example: 21 gives open 1 and openp 2, so a
        // real app link gets flags only when isOldAppLink is true, while any other link always
        // gets them.
        int readIntForRequest = SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{57043, 188, 178, 188, 186, 178, 181, 176}), (decrypt_string.decrypt(new int[]{63242})), 0, switchJsonFromCache);
        if (readIntForRequest == 0) {
            return;//0无需处理
        }
        int open = readIntForRequest % 10;//个位新逻辑, 1表示app链才清栈
        int openp = readIntForRequest / 10;//十位老逻辑, 1表示app链才清栈
        // True when pkgName equals one fixed package name, or when the click URL starts with an
        // entry of schemeList.
        boolean isOldAppLink = TextUtils.equals(decrypt_string.decrypt(new int[]{45519, 172, 160, 162, 225, 187, 174, 160, 173, 174, 160, 225, 187, 174, 160, 173, 174, 160}), pkgName) || TextHelper.startsWithAny(clickUrl, schemeList);
        boolean addFlag = (realAppLink && open == 2) || (realAppLink && open == 1 && isOldAppLink) || //后置校验，2表示非app链也清栈
                (!realAppLink && openp == 2) || (!realAppLink && openp == 1 && isOldAppLink);
        if(addFlag){
            // CLEAR_TASK works only together with NEW_TASK, and clears the target's existing task
            // before its activity starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Logger2.log(decrypt_string.decrypt(new int[]{37652, 93, 122, 96, 113, 122, 96, 127236, 115083, 130799, 115124, 82, 120, 117, 115}), new Object[0]);
        }
    }

    /**
     * Returns silently for a null task or when isInstallEnabled is false; otherwise
     * installInBackground decides whether a dialog is shown and when.
     */
    public static void tryInstall(final ApkDownloadTask apkDownloadTask) {//pm install安装前处理
        if (apkDownloadTask == null) {
            return;
        }
        if (!isInstallEnabled()) {
            return;
        }
        installInBackground(apkDownloadTask);
    }

    /**
     * The task extra holds a JSON string whose nested object maps an openType, written as a
     * string, to a URL. Example: if the nested object holds {"4": url}, then openType 4 removes
     * that entry, rewrites the extra without it, fetches the URL and returns true, and a second
     * call with 4 returns false. A missing or unparseable extra, a missing nested object or an
     * absent key all give false.
     */
    public static boolean removeStoredValue(ApkDownloadTask task, int openType) {
        if (task == null) {
            return false;
        }
        String extraStr = task.getStringExtra(decrypt_string.decrypt(new int[]{9176, 180, 185, 173, 182, 187, 176, 136, 185, 170, 185, 181}));
        if (TextUtils.isEmpty(extraStr)) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(extraStr);
        } catch (JSONException e) {
            Logger2.log(e.getMessage(), e);
            return false;
        }
        String urlOpenTypeStr = decrypt_string.decrypt(new int[]{52668, 206, 217, 204, 211, 206, 200, 233, 206, 208});

        try {
            JSONObject urlOpenTypeMap = json.optJSONObject(urlOpenTypeStr);
            if (urlOpenTypeMap == null) {
                return false;
            }
            // JSONObject.remove returns the removed value, or null when there was no entry.
            Object result = urlOpenTypeMap.remove(String.valueOf(openType));
            if (result != null) {
                // The extra is written back before the fetch, so the removed entry stays gone even
                // if fetchUrl fails.
                task.putStringExtra(decrypt_string.decrypt(new int[]{9176, 180, 185, 173, 182, 187, 176, 136, 185, 170, 185, 181}), json.toString());
                String url = result.toString();
                HttpRequestUtil.fetchUrl(url);
                return true;
            }
        } catch (Exception e) {
            Logger2.log(e.getMessage(), e);
        }

        return false;
    }

    /**
     * Returns true for an empty name, on Android R or later, when AppInfoUtil.isEnabledByConfig is
     * false, or on any exception; getPackageInfo throws for a package that is not installed.
     * Returns false when the file is absent, or when the installed package's lastUpdateTime is not
     * earlier than the file's modification time. Example: file modified at 2000 and package
     * updated at 1500 gives true.
     */
    public static boolean isStaleApkFile(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return true;
        }

        Context context = PluginManager.getInstance().getAppContext();
        // versionCode actually holds this app's targetSdkVersion. Together with the device SDK it
        // selects which storage path is checked.
        int versionCode = context.getApplicationInfo().targetSdkVersion;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }

        File apkFile = null;
        try {
            String PATH;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && versionCode >= Build.VERSION_CODES.Q) {
                // Two levels above this app's external files directory, so the checked file is a
                // sibling entry named after the package. If getExternalFilesDir returns null, the
                // NullPointerException lands in the catch and yields true.
                File androidFolder = context.getExternalFilesDir(null).getParentFile();
                PATH = androidFolder == null ? null : androidFolder.getParent();
                apkFile = new File(PATH + File.separator + packageName);
            } else {
                PATH = Environment.getExternalStorageDirectory().getPath();
                // Otherwise the file is looked up under the external storage root, using a fixed
                // relative prefix followed by the package name.
                apkFile = new File(PATH, decrypt_string.decrypt(new int[]{9149, 220, 211, 217, 207, 210, 212, 217, 146, 217, 220, 201, 220, 146}) + packageName);
            }
            if (!apkFile.exists()) {//包名对应的安装文件不存在
                return false;
            }

            long apkModifyTime = apkFile.lastModified();
            if (AppInfoUtil.isEnabledByConfig()) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo foundInfo = packageManager.getPackageInfo(packageName, 0);
                return foundInfo != null && foundInfo.lastUpdateTime < apkModifyTime;//表示安装的是老文件
            }
            return true;//默认处理逻辑
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{41397, 218, 197, 208, 219, 149, 218, 197, 193, 149, 208, 199, 199, 218, 199}), e);
            return true;
        }
    }

    public static Intent createViewIntent(final Context context, String clickUrl) {
        // Uri.parse does not validate, so any non-empty string yields an intent. Whether something
        // handles it is left to callers such as resolveIntent.
        if (context == null || TextUtils.isEmpty(clickUrl)) {
            return null;
        }

        Uri uri = Uri.parse(clickUrl);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setAction(decrypt_string.decrypt(new int[]{29439, 158, 145, 155, 141, 144, 150, 155, 209, 150, 145, 139, 154, 145, 139, 209, 158, 156, 139, 150, 144, 145, 209, 169, 182, 186, 168}));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * @param stage 安装提示的场景：1为前台，2为拉起到前台后，3为回到前台时，4为延迟处理
     */
    private static void installWithConfirm(Context context, final ApkDownloadTask apkDownloadTask, boolean needConfirm, final int stage) {
        // Every call first reports the stage. With needConfirm, installApkInternal runs only from
        // onConfirm and a cancel only reports; without it, installApkInternal runs at once. The
        // stage codes are those listed in the Javadoc above.
        StatReporter.reportValue(1100925, null, stage);
        if (needConfirm) {
            StatReporter.reportValue(1100915, null, stage);//推荐引导被拉起

            // The dialog text uses the task's file path, or a fixed fallback string when the path
            // is empty.
            Object[] args = {TextUtils.isEmpty(apkDownloadTask.getFilePath()) ? decrypt_string.decrypt(new int[]{38241, 117749, 122953}) : apkDownloadTask.getFilePath()};
            String confirmDeserc = String.format(decrypt_string.decrypt(new int[]{1060, 1, 87, 88534, 90029, 101601, 90024, 91700, 129832, 90635, 86018, 98031, 87895, 91767, 88868, 129851}), args);
            ConfirmDialog.show(confirmDeserc, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    StatReporter.reportValue(1100917, null, stage);
                }

                @Override
                public void onConfirm() {
                    StatReporter.reportValue(1100916, null, stage);
                    ApkIntentHelper.installApkInternal(context, apkDownloadTask);
                }
            });
        } else {
            ApkIntentHelper.installApkInternal(context, apkDownloadTask);
        }
    }

    /**
     * Entry point that bypasses the switches, the dialog and the stage reports, and always uses
     * the application context.
     */
    public static void installApk(ApkDownloadTask apkDownloadTask) {
        Context context = PluginManager.getInstance().getAppContext();
        ApkIntentHelper.installApkInternal(context, apkDownloadTask);
    }

    /**
     * Any exception from startActivity, for example when nothing handles the intent, is reported
     * as event 9120011 with the exception text and turned into false. This lets installApkInternal
     * fall back to another intent.
     */
    public static boolean startIntentSafely(Context context, Intent i) {
        try {
            if (context == null || i == null) {
                return false;
            }
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            ReportEvent event = new ReportEvent(9120011);
            ExtraParams params = new ExtraParams();
            params.put(decrypt_string.decrypt(new int[]{63375, 224, 251}), e.toString());
            event.setExtraParams(params);
            StatReporter.report(event);
            return false;
        }
    }

    private static boolean installApkInternal(Context context, ApkDownloadTask apkDownloadTask) {
        // The task's description serves as the click URL, and its getClickUrl() value is passed
        // where a package name is expected, both to resolveIntent and to getLaunchIntent.
        final String clickUrl = apkDownloadTask.getDescription();
        final boolean realAppLink = Ads.isRealAppLink(clickUrl);
        ReportParams params = ReportParams.fromAdInfo(apkDownloadTask.getAdInfo());

        // Real app links are recorded in ApkStatsStore against the task, while other links go to
        // StatReporter with the ad's params; every outcome below follows the same split.
        if (realAppLink) {
            ApkStatsStore.record(4002014, apkDownloadTask, 0L);//开始安装
        } else {
            StatReporter.reportWithParams(1100515, params);//开始安装
        }

        // An AtomicLong lets the anonymous listener read a value set later, at the startActivity
        // step, because a captured local must stay effectively final.
        final AtomicLong startTime = new AtomicLong(0);//记录安装时记录startActivity前的时间
        // The listener is registered before the activity starts, so the app going to the
        // background is seen as the target opening, and expiry is reported as a timeout. If
        // registration fails, only code 2 is reported and the launch still proceeds.
        if (!ForegroundMonitor.getInstance().addExpiringListener(new ForegroundMonitor.ExpiringListener() {
            @Override
            public boolean onBackground() {
                if (realAppLink) {
                    ApkStatsStore.record(4002016, apkDownloadTask, startTime.get());
                }
                StatReporter.reportValue(1100921, null, 1);//监控到安装ok
                return true;
            }

            @Override
            public void onExpired() {
                StatReporter.reportValue(1100921, null, 3);//安装超时
            }

            @Override
            public boolean onForeground() {
                return true;
            }
        })) {
            StatReporter.reportValue(1100921, null, 2);//前台监听未添加
        }

        startTime.set(System.currentTimeMillis());
        // Tries the resolved intent first, then the bare launch intent. False and a failure flag
        // result only when both fail.
        if (!startIntentSafely(context, resolveIntent(context, apkDownloadTask.getClickUrl(), clickUrl))) {
            if (!startIntentSafely(context, getLaunchIntent(context, apkDownloadTask.getClickUrl()))) {
                ApkReporter.reportTaskFlag(apkDownloadTask, false);
                if (realAppLink) {
                    ApkStatsStore.record(4002024, apkDownloadTask, 0L);//安装失败
                } else {
                    StatReporter.reportWithParams(1100517, params);//安装失败
                }
                return false;
            }
        }
        ApkReporter.reportTaskFlag(apkDownloadTask, true); //页面跳转成功标记

        if (realAppLink) {
            ApkStatsStore.record(4002015, apkDownloadTask, 0L);
        } else {
            StatReporter.reportWithParams(1100516, params);
        }
        // For real app links, when no stored URL for openType 4 was fetched, the task's md5 is
        // registered with AuthSession instead.
        if (realAppLink && !ApkIntentHelper.removeStoredValue(apkDownloadTask, 4)) {
            AuthSession.register(apkDownloadTask.getMd5());
        }
        return true;
    }


    /**
     * 延迟处理安装提示
     */
    private static void installDelayed(final Context context, final ApkDownloadTask apkDownloadTask) {
        // The setting is in seconds, and a default of 0 turns the delay off. Example: 30 gives
        // 30000 ms.
        final long delayTimeMillis = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{50991, 64, 78, 95, 95, 75, 91}), 0) * 1000L;
        if (delayTimeMillis <= 0) {
            return;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{38982, 41, 54, 35, 40, 102, 41, 54, 50, 102, 53, 50, 39, 52, 50, 102, 34, 35, 42, 39, 63, 124}) + delayTimeMillis, new Object[0]);
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.log(decrypt_string.decrypt(new int[]{43132, 19, 12, 25, 18, 92, 19, 12, 8, 92, 24, 25, 16, 29, 5, 92, 19, 12, 25, 18, 92, 29, 12, 12, 70}) + delayTimeMillis, new Object[0]);
                // Throttles prompts: a run that comes within a third of the delay after the
                // previous run is skipped. With 30000 ms, that is a 10000 ms window. lastRunTime
                // is static, so this applies across all tasks.
                if (System.currentTimeMillis() - lastRunTime < delayTimeMillis / 3) {
                    Logger2.log(decrypt_string.decrypt(new int[]{64582, 41, 54, 35, 40, 102, 41, 54, 50, 102, 34, 35, 42, 39, 63, 102, 52, 35, 50, 51, 52, 40, 124}) + lastRunTime, new Object[0]);
                    return;
                }
                lastRunTime = System.currentTimeMillis();
                // Marks the task's install stage as 6 before the dialog is shown with stage 4.
                ApkStatsStore.getInfo(apkDownloadTask.getClickUrl()).installStage = 6;
                installWithConfirm(context, apkDownloadTask, true, 4);//4为延迟处理
            }
        }, delayTimeMillis);
    }

    /**
     * Wall-clock time of the last delayed prompt. The initial 0 lets the first run pass the
     * throttle.
     */
    private static long lastRunTime = 0L;//延迟回流处理

    private static void installInBackground(final ApkDownloadTask apkDownloadTask) {
        Context context = PluginManager.getInstance().getAppContext();
        // In the foreground, isForceInstall decides the dialog with stage 1. In the background,
        // the app is brought to the front and isAutoInstall decides with stage 2, and that prompt
        // is issued whether or not the app actually reached the front.
        if (ForegroundMonitor.getInstance().isForeground()) {//非后台下载
            boolean needConfirm = isForceInstall();
            Logger2.log(decrypt_string.decrypt(new int[]{19371, 196, 219, 206, 197, 139, 196, 219, 223, 139, 205, 196, 217, 206, 204, 217, 196, 222, 197, 207, 139, 194, 216, 139, 216, 195, 196, 220, 139, 207, 194, 202, 199, 196, 204, 145}) + needConfirm, new Object[0]);
            installWithConfirm(context, apkDownloadTask, needConfirm, 1);//1为前台
        } else {
            ActivityUtil.bringAppToFront();//后台拉起顺序逻辑
            boolean needConfirm = isAutoInstall();
            installWithConfirm(context, apkDownloadTask, needConfirm, 2);//2为拉起到前台后
            // Foreground state is checked again after the attempt. If the app is still in the
            // background, Android R or later uses the delayed timer, while older versions wait for
            // the next foreground event.
            boolean isForeground = ForegroundMonitor.getInstance().isForeground();
            Logger2.log(decrypt_string.decrypt(new int[]{10014, 113, 110, 123, 112, 62, 113, 110, 106, 62, 124, 127, 125, 117, 121, 108, 113, 107, 112, 122, 62, 119, 109, 62, 109, 118, 113, 105, 62, 122, 119, 127, 114, 113, 121, 36}) + needConfirm + decrypt_string.decrypt(new int[]{57198, 78, 8, 1, 28, 11, 9, 28, 1, 27, 0, 10, 84}) + isForeground, new Object[0]);
            if (!isForeground) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    installDelayed(context, apkDownloadTask);
                } else {
                    requestPermissionAndInstall(context, apkDownloadTask);
                }
            }
        }
    }


    private static boolean isInstallEnabled() {
        // Install is allowed only when the feature switch is not disabled and the setting, default
        // 1, equals 1.
        if (FeatureSwitch.isDisabled(decrypt_string.decrypt(new int[]{37100, 159, 131, 141, 152, 137}))) {
            return false;
        }
        return SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{46813, 188, 177, 188, 188, 180}), (decrypt_string.decrypt(new int[]{41488, 81, 64, 64})), (decrypt_string.decrypt(new int[]{28621})), 1) == 1;
    }

    private static void requestPermissionAndInstall(final Context context, final ApkDownloadTask apkDownloadTask) {
        // On each foreground event, the prompt is shown only when isStaleApkFile returns false for
        // the task's getClickUrl() value; isRetryEnabled then decides whether it goes through the
        // dialog.
        ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.VisibilityListener() {
            @Override
            public boolean onBackground() {
                return true;
            }

            @Override
            public boolean onForeground() {
                boolean staleApkFile = isStaleApkFile(apkDownloadTask.getClickUrl());
                Logger2.log(decrypt_string.decrypt(new int[]{53078, 57, 38, 51, 56, 118, 57, 38, 34, 118, 57, 56, 16, 57, 36, 51, 49, 36, 57, 35, 56, 50, 118, 63, 37, 108}) + apkDownloadTask.getClickUrl() + decrypt_string.decrypt(new int[]{21692, 156, 208, 221, 201, 210, 223, 212, 217, 216, 134}) + staleApkFile, new Object[0]);
                if (!staleApkFile) {
                    boolean needConfirm = isRetryEnabled();
                    Logger2.log(decrypt_string.decrypt(new int[]{34150, 9, 22, 3, 8, 70, 9, 22, 18, 70, 4, 7, 5, 13, 1, 20, 9, 19, 8, 2, 70, 18, 9, 70, 0, 9, 20, 3, 1, 20, 9, 19, 8, 2, 70, 2, 15, 7, 10, 9, 1, 92}) + needConfirm, new Object[0]);
                    // Stage 3 is stored on the task's stats before the prompt, matching the stage
                    // passed to installWithConfirm.
                    ApkStatsStore.getInfo(apkDownloadTask.getClickUrl()).installStage = 3;//3为前台展示页面
                    installWithConfirm(context, apkDownloadTask, needConfirm, 3);
                }
                return true;
            }
        }); //监听应将应用回到前台
    }


    private static boolean isAutoInstall() {
        // Like isRetryEnabled and isForceInstall, this returns true only when its setting equals
        // 1. The default of 0 means no confirmation dialog unless it is configured.
        return SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{31500, 99, 109, 110, 104}), (decrypt_string.decrypt(new int[]{49836, 237, 252, 252})), (decrypt_string.decrypt(new int[]{38418})), 0) == 1;
    }

    private static boolean isRetryEnabled() {
        return SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{15348, 155, 149, 150, 146, 144}), (decrypt_string.decrypt(new int[]{37824, 129, 144, 144})), (decrypt_string.decrypt(new int[]{15181})), 0) == 1;
    }

    private static boolean isForceInstall() {
        return SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{28637, 178, 188, 187, 185}), (decrypt_string.decrypt(new int[]{59377, 176, 161, 161})), (decrypt_string.decrypt(new int[]{56613})), 0) == 1;
    }
}
