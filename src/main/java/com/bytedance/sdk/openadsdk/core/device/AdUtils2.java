/*
 * Static helpers for the ad SDK. They launch and probe app intents behind a package-visibility
 * check, read typed values from an ad model's extra JSON, gather app and device facts (user agent,
 * versions, storage, memory, CPU), build report maps and tracking URLs, pass an ad model across an
 * intent or map either as JSON or as a cache key, and register named web-bridge handlers once. The
 * class has no instance state: it reads global configuration through AppContext.getSettings() and
 * SettingsStore, and keeps lazily filled static caches whose getters return the cached value once
 * it is usable and otherwise read the store and write the field back. isPermissionDenied gates the
 * intent helpers. registerEventHandlers and reportAdEvent run their bodies only on the first call.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.bykv.vk.openvk.component.video.api.VideoInfoProvider;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.bridge.dispatch.RequestDispatcher;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ActivityStarter;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.ralnevan.insight.fileutil.ProcessUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.cache.ExternalStorage;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdCacheStore;
import com.bytedance.sdk.openadsdk.core.DeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.config.AdInfoData;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AppDisplayInfo;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig3;
import com.bytedance.sdk.openadsdk.core.config.JsDialogHelper;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo2;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.FinishHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.FlowHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.GateHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.LifecycleHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.ModuleEntryHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.NoticeHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.OverlayHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.PageEntryHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.PromptHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.QueryHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.ResourceHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.SchemeHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.SessionEntryHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.SettingsHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.SharedStateHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.TaskHandler;
import com.bytedance.sdk.openadsdk.core.endcard.webview.handlers.TraceHandler;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.click.handler.PluginLoader;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.cache2.SettingsStore;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.sensor.DeviceUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告相关的工具方法
 */
public class AdUtils2 {
    /**
     * Written only by sanitizeAndCachePath. It holds a fixed value when the configured host is
     * empty, the configured host itself when that host lacks the required fragment, and null when
     * the host is accepted unchanged.
     */
    public static String sanitizedPackage;
    /**
     * Written only by sanitizeAndCacheUrl, with the same three outcomes as sanitizedPackage: a
     * fixed value for an empty host, the rejected host when the fragment is missing, and null when
     * the host is used as is.
     */
    public static String sanitizedUrl;
    private static long sentinelTime = -1L;
    /**
     * -1 marks "not loaded". getCachedIntD treats any value of 0 or more as cached, so 0 is a
     * valid result here, unlike cachedIntA, B and C, which need a positive value.
     */
    public static volatile int cachedIntD = -1;
    /**
     * Set by the first registerEventHandlers call so that later calls return before creating and
     * registering any handler.
     */
    private static volatile boolean registered = false;
    /**
     * Filled by getCachedLongA. Only a positive value counts as cached, so a stored 0 or an absent
     * key makes every call read SettingsStore again.
     */
    public static volatile long cachedLongA;
    private static volatile String cachedText = "";
    private static int spareIndex;
    /**
     * Filled by getCachedIntB with the same positive-only caching rule as cachedIntA.
     */
    public static volatile int cachedIntB;
    /**
     * Filled by getCachedIntA. A value of 0 or less is treated as unloaded, so the store is read
     * again on each call until a positive value is stored.
     */
    public static volatile int cachedIntA;
    /**
     * Once-only guard for reportAdEvent. It is set before the background task is queued, so a task
     * that throws still blocks later reports for the rest of the process.
     */
    private static boolean scheduled = false;
    /**
     * Filled by getCachedIntC with the same positive-only caching rule as cachedIntA.
     */
    public static volatile int cachedIntC;
    /**
     * Filled together with versionCode by one getPackageInfo call in either getVersionCode or
     * getVersionName, so calling one getter primes the other.
     */
    private static volatile String versionName;
    private static String uploadInitTag = "upload_init";
    private static int spareCounter;
    /**
     * Process-wide user agent. loadUserAgent writes it from the stored JSON and cacheUserAgent
     * writes it after escapeNonPrintable. It is volatile because cacheUserAgent may run on a
     * background task or on a posted main-thread runnable.
     */
    private static volatile String userAgent = "";
    /**
     * Decimal string form of the host app's integer version code, cached next to versionName.
     */
    private static volatile String versionCode;
    /**
     * Filled by getCachedLongB. Only positive values stick; anything else rereads SettingsStore.
     */
    public static volatile long cachedLongB;
    /**
     * Filled by getCachedLongC under the same positive-only rule.
     */
    public static volatile long cachedLongC;
    /**
     * getCachedDeviceId reloads this from SettingsStore whenever it is empty or equals the fixed
     * sentinel that also serves as the store default.
     */
    public static volatile String cachedDeviceId;
    /**
     * Cached by getPackageName2 after the first successful read. It stays null while AppContext
     * has no context, and each call then tries again.
     */
    private static volatile String packageName;

    /**
     * 启动应用
     *
     * @param context 上下文
     * @param pkgName 应用包名
     * @return 启动结果
     */
    public static boolean launchApp(Context context, String pkgName) {
        // A null context or empty package name fails early, before any PackageManager call.
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }

        try {
            // True here means installed packages can be queried. That is the case when the app's
            // target SDK or the device is below API 30, or when the visibility permission is
            // granted. See isPermissionDenied.
            boolean hasPermission = isPermissionDenied(context);
            Intent launchIntent;
            // Both branches set this same fixed extra key to true on the launch intent before
            // starting it.
            String extraKey = decrypt_string.decrypt(new int[]{44092, 111, 104, 125, 110, 104, 99, 115, 114, 112, 101, 99, 122, 115, 110, 99, 125, 114, 120, 110, 115, 117, 120});
            // Without query access, isAppInstalled cannot see the package through getPackageInfo,
            // so the launch intent alone decides. A null intent gives false, and a non-null one is
            // started directly through Context.startActivity.
            if (!hasPermission) {
                // 无法查询应用列表时直接启动
                launchIntent = AdUtils2.buildLaunchIntent(context, pkgName);
                if (launchIntent == null) {
                    return false;
                }
                launchIntent.putExtra(extraKey, true);
                context.startActivity(launchIntent);
                return true;
            }

            // 可查询应用列表时，先检查应用是否已安装再启动
            boolean isInstalled = isAppInstalled(context, pkgName);
            if (isInstalled) {
                launchIntent = buildLaunchIntent(context, pkgName);
                if (launchIntent == null) {
                    return false;
                }

                launchIntent.putExtra(extraKey, true);
                // This branch starts the intent through ActivityStarter with a null third
                // argument, while the no-query branch above calls startActivity itself.
                ActivityStarter.start(context, launchIntent, null);
                return true;
            }
        } catch (Throwable t) {
            return false;
        }

        return false;
    }

    /**
     * 构造启动应用的意图
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return Intent对象
     */
    public static Intent buildLaunchIntent(Context context, String pkgName) {
        //获取启动意图
        Intent launchIntent = context.getPackageManager()
                .getLaunchIntentForPackage(pkgName);
        // getLaunchIntentForPackage returns null when the package has no launchable entry or is
        // not visible to this app. The context must be non-null; callers in this class check it
        // first.
        if (launchIntent == null) {
            return null;
        }

        //Android 13 以下确保意图含有该分类
        if (Build.VERSION.SDK_INT < 33) {
            // Only below API 33 is the fixed category added, and only when it is absent. From 33
            // up, the category set is left as PackageManager built it.
            if (!launchIntent.hasCategory(decrypt_string.decrypt(new int[]{47739, 26, 21, 31, 9, 20, 18, 31, 85, 18, 21, 15, 30, 21, 15, 85, 24, 26, 15, 30, 28, 20, 9, 2, 85, 55, 58, 46, 53, 56, 51, 62, 41}))) {
                launchIntent.addCategory(decrypt_string.decrypt(new int[]{47739, 26, 21, 31, 9, 20, 18, 31, 85, 18, 21, 15, 30, 21, 15, 85, 24, 26, 15, 30, 28, 20, 9, 2, 85, 55, 58, 46, 53, 56, 51, 62, 41}));
            }
        }

        //设置启动意图
        launchIntent.setPackage(null);
        // The package filter is cleared first so that the component alone names the target.
        // NEW_TASK is required to start an activity from a non-Activity context, and
        // RESET_TASK_IF_NEEDED lets an existing task of the target app come forward in its launch
        // state.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent;
    }

    /**
     * 检查应用是否已安装
     *
     * @param context 上下文
     * @param pkgName 包名
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        // 检查参数是否有效
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        // With query access, the answer comes straight from getPackageInfo. Without it, an install
        // can only be inferred from a per-package file, and only when settings enable that check;
        // otherwise the result is false even when the app is installed.
        boolean hasPermission = isPermissionDenied(context);
        if (hasPermission) {
            //可查询应用列表
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            // getPackageInfo throws NameNotFoundException for an absent package. The empty catch
            // leaves info null, so the result is false, and any other Throwable is treated the
            // same way.
            try {
                // 获取应用包信息 flags:0基础信息
                info = pm.getPackageInfo(pkgName, 0);
            } catch (Throwable t) {
            }

            return info != null;
        }
        //不可查询应用列表
        if (AppContext.getSettings().isFileInstallCheckEnabled()) {
            //通过文件是否存在判断
            return isPackageFilePresent(pkgName);
        }

        return false;
    }

    /**
     * 检查外部存储目录中与包名对应的文件是否存在
     */
    private static boolean isPackageFilePresent(String pkgName) {
        // Two fixed subdirectory names are tried in order. The second file is probed only when the
        // first does not exist, so either one existing is enough.
        boolean isPresent = buildPackageDataFile(decrypt_string.decrypt(new int[]{36264, 204, 201, 220, 201}), pkgName).exists();
        if (!isPresent) {
            isPresent = buildPackageDataFile(decrypt_string.decrypt(new int[]{5082, 183, 191, 190, 179, 187}), pkgName).exists();
        }

        return isPresent;
    }

    /**
     * Builds the path <root>/<fixed prefix><ext><fixed separator><pkgName>. The root comes from an
     * environment variable, or from a fixed fallback path when that variable is unset.
     */
    private static File buildPackageDataFile(String ext, String pkgName) {
        String esd = System.getenv(decrypt_string.decrypt(new int[]{33264, 181, 168, 164, 181, 162, 190, 177, 188, 175, 163, 164, 191, 162, 177, 183, 181}));
        if (esd == null) {
            // 环境变量缺失时使用默认目录
            esd = decrypt_string.decrypt(new int[]{26112, 47, 115, 100, 99, 97, 114, 100});
        }
        // pkgName is concatenated as given, so the result is one path per package and per ext
        // value.
        return new File(esd, decrypt_string.decrypt(new int[]{57145, 120, 87, 93, 75, 86, 80, 93, 22}) + ext+ decrypt_string.decrypt(new int[]{16876, 195}) + pkgName);
    }

    /**
     * 打开Intent
     *
     * @param context 应用上下文
     * @param intent 启动意图
     * @param supportCache 是否支持使用缓存
     * @return 打开结果
     */
    public static boolean openIntent(Context context, Intent intent, boolean supportCache) {
        // No activity is started by this method. The result only says whether some activity
        // resolves the intent, and a positive answer can come from the 24-hour cache.
        if (intent == null || context == null) {
            return false;
        }

        // Without query access, queryIntentActivities would see only packages visible to this app,
        // so the method refuses to answer and returns false rather than risk a false negative.
        if (!isPermissionDenied(context)) {
            //不可查询应用列表
            return false;
        }
        //可查询应用列表
        return openIntentWithCache(context, intent, supportCache);
    }

    /**
     * 打开意图（不使用缓存）
     * @param context 应用程序上下文
     * @param intent 待处理的意图
     * @return 意图是否可被处理
     */
    public static boolean openIntentDefault(Context context, Intent intent) {
        // 检查意图和上下文是否为null
        if (intent == null || context == null) {
            return false;
        }
        // Same access gate as openIntent. The cache is never read on this path, but
        // openIntentWithCache still stores the fresh result for later cached calls.
        if (!isPermissionDenied(context)) {
            return false;
        }
        //可查询应用列表
        return openIntentWithCache(context, intent, false);
    }

    /**
     * 检查意图是否可被处理，结果按URI缓存
     *
     * @param context 应用程序上下文
     * @param intent  待检查的意图
     * @param supportCache  是否使用缓存结果
     * @return 意图是否可被处理
     */
    public static boolean openIntentWithCache(Context context, Intent intent, boolean supportCache) {
        // 从意图中提取URI
        Uri uri = intent.getData();
        // 如果URI为null，直接返回false
        if (uri == null) {
            // An intent without a data URI has no cache key and is reported as not resolvable,
            // even when its action alone could match an activity.
            return false;
        }
        // 将URI转换为字符串，用于缓存键
        String uriString = uri.toString();

        // The data URI string is the cache key, so intents with the same URI but different
        // actions, categories or flags share one cached answer. The window is 24 * 60 * 60 * 1000
        // = 86,400,000 ms. A non-null cached Boolean within it is returned as is; null falls
        // through to a fresh query.
        if (supportCache) {
            // 缓存有效期为24小时
            long cacheDuration = 24 * 60 * 60 * 1000;
            // 检查当前URI是否在缓存中且未过期
            Boolean cachedBool = BooleanCache.getIfFresh(uriString, cacheDuration);
            if (cachedBool != null) {
                return cachedBool;
            }
        }

        // 未命中缓存时重新查询并写入缓存
        boolean canResolve = canResolveIntent(context, intent);
        // The fresh answer is written whether or not supportCache was set, which restarts the
        // 24-hour window for this URI.
        BooleanCache.saveValue(uriString, canResolve);
        return canResolve;
    }

    /**
     * 获取能响应查询意图的应用包名
     *
     * @return 包名列表
     */
    public static List<String> getInstalledBrowserPackages() {
        // Two switches must both be on: the browser-query setting and the SDK manager's policy. If
        // either is off, the empty list is returned without touching PackageManager.
        List<String> pkgList = new ArrayList<>();

        // 检查是否启用了查询功能
        if (!AppContext.getSettings().isBrowserQueryEnabled() || !AdSdkManager.getInstance().getPolicy().isEnabled()) {
            return pkgList;
        }

        // 创建查询意图
        Intent browserIntent = new Intent(decrypt_string.decrypt(new int[]{37052, 221, 210, 216, 206, 211, 213, 216, 146, 213, 210, 200, 217, 210, 200, 146, 221, 223, 200, 213, 211, 210, 146, 241, 253, 245, 242}));
        // 获取包管理器
        PackageManager packageManager = AppContext.getContext().getPackageManager();

        // 仅在 Android 6.0+ 上查询
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only from API 23 (M) is the query made, because MATCH_ALL is honoured from that
            // level; below it the list stays empty. The intent carries a fixed action and no data
            // or category.
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_ALL)) {
                if (resolveInfo.activityInfo != null) {
                    String pkgName = resolveInfo.activityInfo.packageName;
                    // Several activities of one package can match, so contains() keeps each
                    // package name once, in first-seen order. Entries without activityInfo or with
                    // an empty package are skipped.
                    if (!TextUtils.isEmpty(pkgName) && !pkgList.contains(pkgName)) {
                        pkgList.add(pkgName);
                    }
                }
            }
        }
        return pkgList;
    }

    /**
     * 判断是否已过安装当天
     *
     * @return true表示已过安装当天，false表示未过
     */
    public static boolean isPastInstallTime() {
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            packageInfo = packageManager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            // Both the install time and the current time go through the same SimpleDateFormat,
            // built with a fixed pattern in Locale.ROOT and the device's default time zone. Their
            // strings are then compared lexically, so a later today string gives true and an equal
            // one (same day) gives false.
            String dateFormat = decrypt_string.decrypt(new int[]{2502, 191, 191, 191, 191, 139, 139, 162, 162});
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ROOT);
            String installDate = sdf.format(packageInfo.firstInstallTime);
            String todayDate = sdf.format(System.currentTimeMillis());
            //当前日期晚于安装日期
            return todayDate.compareTo(installDate) > 0;
        } catch (Throwable t) {
            // Any failure, such as a missing package entry or a null context, counts as past the
            // install day.
            return true;
        }
    }

    /**
     * 检查意图是否可解析
     *
     * @param context 应用上下文
     * @param intent  待解析的意图
     * @return 是否可解析意图
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY limits matches to activities that declare CATEGORY_DEFAULT, which
            // are the ones startActivity would consider for an implicit intent.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfos != null && resolveInfos.size() > 0;
        } catch (Throwable e) {
        }
        // Exceptions from PackageManager are swallowed and reported as not resolvable, the same as
        // an empty result list.
        return false;
    }

    /**
     * 调度执行待处理的URL
     */
    public static void schedulePendingUrls() {
        Looper mainLooper = Looper.getMainLooper();
        // On the main thread the work is posted to UiThreadHelper's handler, so it runs after the
        // current message instead of inline. On any other thread openPendingUrls runs
        // synchronously on the caller's thread.
        if (mainLooper == Looper.myLooper()) {
            UiThreadHelper.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    openPendingUrls();
                }
            });
            return;
        }
        openPendingUrls();
    }

    /**
     * 获取深度链接模式
     *
     * @param adModel 广告模型
     * @return 链接模式
     */
    public static int getDeepLinkMode(AdModel adModel) {
        // The default is 0. A configured mode other than -1, 0 or 1 also leaves 0, because only
        // those two explicit values are copied.
        int linkMode = 0;
        // 从配置中获取模式
        int configMode = AppContext.getSettings().getDeepLinkModeSetting();
        // -1 means no mode is configured. The mode is then parsed as an integer from the click
        // info's file path, or from the resource info's type when click info is absent. For
        // example "1" gives 1.
        if (configMode != -1) {
            // 如果配置中有明确的模式，直接使用
            if (configMode == 0) {
                linkMode = 0;
            } else if (configMode == 1) {
                linkMode = 1;
            }
        } else {
            try {
                // A null adModel throws here, and the exception is caught below, giving 0.
                AdInfoData clickInfo = adModel.getClickInfo();
                AdModel.ResourceInfo adInfo = adModel.getResourceInfo();
                String dataType = "";
                if (clickInfo != null) {
                    dataType = clickInfo.getFilePath();
                } else if (adInfo != null) {
                    dataType = adInfo.getType();
                }
                if (!TextUtils.isEmpty(dataType)) {
                    // A non-numeric string makes Integer.valueOf throw NumberFormatException. The
                    // message is logged and the mode stays 0.
                    linkMode = Integer.valueOf(dataType);
                }
            } catch (Exception e) {
                String errorMsg = e.getMessage();
                Logger2.warn(decrypt_string.decrypt(new int[]{64356, 16, 8}), errorMsg);
            }
        }
        return linkMode;
    }

    /**
     * 打开待处理的URL列表
     * 检查广告管理器状态和配置，如果条件满足则尝试打开配置中的URL
     */
    private static void openPendingUrls() {
        // 获取广告配置实例
        SdkSettings config = AppContext.getSettings();

        // 检查广告管理器是否要求跳过本次处理
        if (AdSdkManager.getInstance().isPendingUrlSkipped()) {
            // 重置标志并返回
            AdSdkManager.getInstance().setPendingUrlSkipped(false);
            // The skip flag on AdSdkManager suppresses exactly one pass. It is cleared before
            // returning, so the next call processes the list.
            return;
        }

        // 如果配置中禁用了URL处理，则不进行处理
        if (config.isPendingUrlOpenDisabled()) {
            // A settings switch can disable the whole pass, leaving the skip flag as it is.
            return;
        }

        // 从配置中获取URL列表
        List<String> urlList = config.getPendingUrls();
        if (urlList == null) {
            return;
        }

        // 获取最大处理URL数量
        int maxCount = config.getPendingUrlLimit();

        // 遍历URL列表，尝试使用Intent打开每个URL，直到达到最大数量
        for (int index = 0; index < maxCount && index < urlList.size(); index++) {
            // At most getPendingUrlLimit entries from the head of the list are checked, and a
            // limit of 0 or less checks none. For example, a limit of 3 with 5 URLs checks indexes
            // 0, 1 and 2.
            Uri uri = Uri.parse(urlList.get(index));
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{36631, 118, 121, 115, 101, 120, 126, 115, 57, 126, 121, 99, 114, 121, 99, 57, 118, 116, 99, 126, 120, 121, 57, 65, 94, 82, 64}));
            intent.setData(uri);
            // Each URL is only probed for a resolving activity through openIntent with the cache
            // on. No activity is started, and the answer per URI is kept for 24 hours.
            openIntent(AppContext.getContext(), intent, true);
        }
    }

    /**
     * 检查是否有有效的广告配置
     *
     * @return true表示有有效配置，false表示无效
     */
    public static boolean hasValidAdConfig() {
        // getInstance is consulted twice, once for the null test and once for the disabled flag.
        return AdSdkManager.getInstance() != null && !AdSdkManager.getInstance().isDisabled();
    }

    /**
     * 打开由前缀和编码后参数拼成的链接
     *
     * @param context 上下文
     * @param uriString URI参数
     * @return true表示成功，false表示失败
     */
    public static boolean openDeepLink(Context context, String uriString) {
        if (context != null && !TextUtils.isEmpty(uriString)) {
            try {
                // The argument is percent-encoded with Uri.encode and appended after a fixed
                // scheme prefix. Characters such as '/', '?' or '&' in it therefore stay inside
                // the scheme-specific part instead of splitting the URI.
                StringBuilder schemeBuilder = new StringBuilder();
                schemeBuilder.append(decrypt_string.decrypt(new int[]{3235, 215, 198, 207, 153}));
                schemeBuilder.append(Uri.encode(uriString));
                Uri uri = Uri.parse(schemeBuilder.toString());
                String action = decrypt_string.decrypt(new int[]{4652, 77, 66, 72, 94, 67, 69, 72, 2, 69, 66, 88, 73, 66, 88, 2, 77, 79, 88, 69, 67, 66, 2, 104, 101, 109, 96});
                Intent intent = new Intent(action, uri);

                // 如果不是Activity上下文，添加新任务标志
                if (!(context instanceof Activity)) {
                    // A non-Activity context cannot start an activity without NEW_TASK. setFlags
                    // replaces the flag set, which is empty on this fresh intent anyway.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                ActivityStarter.start(context, intent, null);
                // True means ActivityStarter was called without throwing. A malformed URI or a
                // start failure that throws lands in the catch and gives false.
                return true;

            } catch (Exception ignored) { }
        }
        return false;
    }

    /**
     * 将标签字符串映射为内部类型常量
     *
     * @param mimeType 标签字符串
     * @return 内部类型常量，未匹配时为1
     */
    public static int mapMimeToType(String mimeType) {
        // 1 is the result for any label matching none of the fixed strings. The comparisons are
        // exact and case-sensitive. A null label throws NullPointerException on the first equals
        // call, which tryOpenDeepLink catches.
        int typeCode = 1;

        if (mimeType.equals(decrypt_string.decrypt(new int[]{26598, 132, 135, 136, 136, 131, 148, 185, 135, 130}))) {
            typeCode = 2;
        } else if (mimeType.equals(decrypt_string.decrypt(new int[]{2655, 45, 58, 40, 62, 45, 59, 58, 59, 0, 41, 54, 59, 58, 48}))) {
            typeCode = 7;
        } else if (mimeType.equals(decrypt_string.decrypt(new int[]{58194, 52, 39, 62, 62, 33, 49, 32, 55, 55, 60, 13, 59, 60, 38, 55, 32, 33, 38, 59, 38, 59, 51, 62, 13, 51, 54}))) {
            typeCode = 5;
        } else if (mimeType.equals(decrypt_string.decrypt(new int[]{29579, 248, 251, 231, 234, 248, 227, 212, 234, 239}))
                || mimeType.equals(decrypt_string.decrypt(new int[]{21211, 184, 186, 184, 179, 190, 132, 168, 171, 183, 186, 168, 179, 132, 186, 191}))) {
            // Two different fixed labels share the code 4, so the mapping cannot be reversed for
            // that value.
            typeCode = 4;
        } else if (mimeType.equals(decrypt_string.decrypt(new int[]{13331, 122, 125, 103, 118, 97, 114, 112, 103, 122, 124, 125}))) {
            typeCode = 3;
        } else if (mimeType.equals(decrypt_string.decrypt(new int[]{60601, 221, 203, 216, 206, 230, 216, 221}))) {
            typeCode = 6;
        }

        return typeCode;
    }

    /**
     * 获取广告类型字符串
     *
     * @param model 广告模型
     * @return 类型字符串
     */
    public static String getAdTypeString(AdModel model) {
        if (model == null) {
            return null;
        }
        String typeStr = null;
        try {
            // The integer comes from the extra JSON, defaulting to 0, and getTypeName maps it to a
            // name. Any failure leaves null, the same result as a null model.
            int interactionType = AdUtils2.getInteractionType(model);
            typeStr = AdUtils2.getTypeName(interactionType);
        } catch (Throwable ignored) { }
        return typeStr;
    }

    /**
     * 从JSON字符串解析JSONObject
     *
     * @param jsonString JSON字符串
     * @return JSONObject对象，解析失败返回null
     */
    public static JSONObject parseJsonObject(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JSONObject jsonObject = null;
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                // Malformed JSON yields null after the stack trace is printed, so callers cannot
                // tell it apart from empty input.
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 判断交互类型是否为9
     *
     * @param model 广告模型
     * @return 是否匹配
     */
    public static boolean isInteractionType(AdModel model) {
        // getInteractionType reads 0 when the extra JSON or its key is missing, so a model without
        // extra JSON never matches here.
        return model != null && getInteractionType(model) == 9;
    }

    /**
     * 判断交互类型为5且样式为7
     *
     * @param model 广告模型
     * @return 是否匹配
     */
    public static boolean isPlayableVideo(AdModel model) {
        boolean result = false;
        if (model != null) {
            boolean isPlayable = AdUtils2.getInteractionType(model) == 5;
            // Both conditions are needed: interaction type 5 from the extra JSON and ad style 7
            // from the model. Type 5 is also counted by isAppDownloadType, so such an ad satisfies
            // both checks.
            result = model.getAdStyle() == 7 && isPlayable;
        }
        return result;
    }

    /**
     * 判断交互类型是否为5、1或2
     *
     * @param model 广告模型
     * @return 是否匹配
     */
    public static boolean isAppDownloadType(AdModel model) {
        boolean isDownload = false;
        if (model != null) {
            int interactionType = AdUtils2.getInteractionType(model);
            // Three interaction types are grouped here. isLandingType covers 3 and 4, so the two
            // groups do not overlap.
            if (interactionType == 5 || interactionType == 1 || interactionType == 2) {
                isDownload = true;
            }
        }
        return isDownload;
    }

    /**
     * 判断交互类型是否为3或4
     *
     * @param model 广告模型
     * @return 是否匹配
     */
    public static boolean isLandingType(AdModel model) {
        boolean result = false;
        if (model != null) {
            int interactionType = AdUtils2.getInteractionType(model);
            if (interactionType == 3 || interactionType == 4) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 解析扩展字段中的嵌套JSON，判断其类型值是否为3或6
     *
     * @param model 广告模型
     * @return 是否匹配
     */
    public static boolean isWebOpenType(AdModel model) {
        if (model == null) {
            return false;
        }
        JSONObject extraJSON = model.getExtraJson();
        if (extraJSON == null) {
            return false;
        }
        // The value under this key is itself a JSON string that is parsed again below. optString
        // returns an empty string when the key is absent; new JSONObject then throws, and the
        // catch logs it and returns false.
        String webType = extraJSON.optString(decrypt_string.decrypt(new int[]{9575, 4, 8, 10, 23, 11, 14, 6, 9, 4, 2, 56, 3, 6, 19, 6}));
        try {
            JSONObject webTypeJson = new JSONObject(webType);
            JSONObject fileDownloadJson = webTypeJson.optJSONObject(decrypt_string.decrypt(new int[]{53356, 13, 8}));
            // A missing inner object leaves fileDownloadJson null and this call throws
            // NullPointerException, which is also caught. optInt gives 0 for a missing field, and
            // 0 matches neither 3 nor 6.
            int fileDownloadType = fileDownloadJson.optInt(decrypt_string.decrypt(new int[]{55726, 222, 220, 199, 205, 199, 192, 201, 241, 218, 215, 222, 203}));
            return fileDownloadType == 3 || fileDownloadType == 6;
        } catch (Exception e) {
            String tag = decrypt_string.decrypt(new int[]{9195, 142, 153, 153, 132, 153, 209});
            String msg = tag + e.getMessage();
            String logTag = decrypt_string.decrypt(new int[]{15073, 181, 142, 142, 141, 180, 149, 136, 141, 146});
            Logger2.warn(logTag, msg);
        }
        return false;
    }

    /**
     * 判断是否有深度链接
     *
     * @param adModel 广告模型
     * @return true表示有深度链接，false表示没有
     */
    public static boolean hasDeepLink(AdModel adModel) {
        // An empty deep link URL counts as no deep link, even when the deep link info object
        // exists.
        return adModel != null && adModel.getDeepLinkInfo() != null && !TextUtils.isEmpty(adModel.getDeepLinkInfo().getDeepLinkUrl());
    }

    /**
     * 根据是否有深度链接返回不同的文本
     *
     * @param adModel 广告模型
     * @return 文本
     */
    public static String getDisplayLabel(AdModel adModel) {
        String label = null;
        // The label depends only on hasDeepLink; both possible results are fixed strings.
        if (AdUtils2.hasDeepLink(adModel)) {
            label = decrypt_string.decrypt(new int[]{13512, 172, 173, 173, 184, 164, 161, 166, 163, 151, 174, 169, 161, 164});
        } else {
            label = decrypt_string.decrypt(new int[]{53115, 18, 21, 8, 15, 26, 23, 23, 30, 31});
        }
        return label;
    }

    /**
     * 获取交互类型
     * @param adModel 广告模型
     * @return 交互类型，默认为0
     */
    public static int getInteractionType(AdModel adModel) {
        // The result is 0 when the extra JSON or its key is missing. optInt also converts numeric
        // strings, so "5" gives 5, and it returns 0 for non-numeric values. adModel must not be
        // null.
        int interactionType = 0;
        JSONObject extraJson = adModel.getExtraJson();
        if (extraJson != null) {
            String key = decrypt_string.decrypt(new int[]{64554, 75, 78, 117, 89, 70, 69, 94, 117, 94, 83, 90, 79});
            interactionType = extraJson.optInt(key, 0);
        }
        return interactionType;
    }

    /**
     * 获取广告子类型
     * @param adModel 广告模型
     * @return 广告子类型，默认为0
     */
    public static int getAdSubType(AdModel adModel) {
        // Read with the same rules as getInteractionType. hasRequiredPermissions uses this value
        // to choose a network rule from settings.
        int adSubType = 0;
        JSONObject extraJSON = adModel.getExtraJson();
        if (extraJSON != null) {
            String typeKey = decrypt_string.decrypt(new int[]{58703, 61, 38, 59});
            adSubType = extraJSON.optInt(typeKey, 0);
        }
        return adSubType;
    }

    /**
     * 获取扩展字段中的字符串值
     * @param adModel 广告模型
     * @return 字符串值，无扩展字段时返回默认值
     */
    public static String getAdUrlField(AdModel adModel) {
        String url = decrypt_string.decrypt(new int[]{41952});
        JSONObject extraJSON = adModel.getExtraJson();
        if (extraJSON != null) {
            // The fixed default is passed as optString's fallback, so the same value comes back
            // whether the whole extra JSON is missing or only the key. adModel must not be null.
            url = extraJSON.optString(decrypt_string.decrypt(new int[]{32510, 157, 139, 141, 138, 145, 147, 155, 140, 161, 151, 154}), url);
        }
        return url;
    }

    /**
     * 解析JSON字符串获取long类型字段
     *
     * @param jsonString JSON字符串
     * @return 长整型值，解析失败返回0
     */
    public static long parseLongField(String jsonString) {
        // A null or unparsable string, a missing key and a stored zero all give 0, so callers
        // cannot tell them apart.
        JSONObject jsonObject = parseJsonObject(jsonString);
        long value = 0;
        if (jsonObject != null) {
            value = optLongField(jsonObject);
        }
        return value;
    }

    /**
     * 安全获取JSONObject中的long类型字段
     *
     * @param jsonObject JSON对象
     * @return 长整型值，对象为空返回0
     */
    private static long optLongField(JSONObject jsonObject) {
        // optLong converts numeric strings and truncates doubles. For example 12.9 becomes 12, and
        // a non-numeric value falls back to 0.
        long value = 0;
        if (jsonObject != null) {
            String key = decrypt_string.decrypt(new int[]{45826, 119, 107, 102});
            value = jsonObject.optLong(key, 0);
        }
        return value;
    }

    /**
     * 解析JSON字符串获取整型字段
     *
     * @param jsonString JSON字符串
     * @return 整型值，解析失败返回0
     */
    public static int parseIntField(String jsonString) {
        // The same rules as parseLongField, but the field is read as an int through optIntField.
        JSONObject jsonObject = parseJsonObject(jsonString);
        int value = 0;
        if (jsonObject != null) {
            value = optIntField(jsonObject);
        }
        return value;
    }

    /**
     * 安全获取JSONObject中的整型字段
     *
     * @param jsonObject JSON对象
     * @return 整型值，对象为空返回0
     */
    private static int optIntField(JSONObject jsonObject) {
        int value = 0;
        if (jsonObject != null) {
            // optInt truncates a stored double toward zero, so 3.7 gives 3.
            value = jsonObject.optInt(decrypt_string.decrypt(new int[]{57984, 245, 244}), 0);
        }
        return value;
    }

    /**
     * 解析JSON字符串获取double类型字段
     *
     * @param jsonString JSON字符串
     * @return double值，解析失败返回0.0
     */
    public static double parseDoubleField(String jsonString) {
        // A parse failure or missing key yields 0.0 through the same optDoubleField helper that
        // getDoubleField uses.
        JSONObject jsonObject = parseJsonObject(jsonString);
        double value = 0.00;
        if (jsonObject != null) {
            value = optDoubleField(jsonObject);
        }
        return value;
    }

    /**
     * 从广告模型中获取double扩展字段值
     *
     * @param adModel 广告模型
     * @return double值，获取失败返回0.0
     */
    public static double getDoubleField(AdModel adModel) {
        // Reads the same key as parseDoubleField, but from the model's extra JSON instead of a raw
        // string. adModel must not be null.
        JSONObject jsonObject = adModel.getExtraJson();
        double value = 0.00;
        if (jsonObject != null) {
            value = optDoubleField(jsonObject);
        }
        return value;
    }

    /**
     * 安全获取JSONObject中的double类型字段
     *
     * @param jsonObject JSON对象
     * @return double值，对象为空返回0.0
     */
    private static double optDoubleField(JSONObject jsonObject) {
        double value = 0.00;
        if (jsonObject != null) {
            String key = decrypt_string.decrypt(new int[]{62560, 16, 1, 3, 11, 63, 20, 9, 13, 5});
            // optDouble accepts numeric strings such as "1.5" and returns the 0.00 fallback for
            // missing or non-numeric values.
            value = jsonObject.optDouble(key, 0.00);
        }
        return value;
    }

    public static long getSentinelTime() {
        return sentinelTime;
    }

    /** Whether the ad brings an end card to show when its video completes. */
    public static boolean hasEndCard(AdModel model) {
        return model != null && model.getEndCard() != null;
    }

    /** A value of the ad's extra JSON; null when the ad, its extra or the key is missing. */
    public static String getExtra(AdModel model, String key) {
        JSONObject json = model == null ? null : model.getExtraJson();
        // A null model, a model without extra JSON and a missing key all give null, because null
        // is passed as optString's fallback.
        return json == null ? null : json.optString(key, null);
    }

    /**
     * 获取广告字符串字段值
     *
     * @param model 广告模型
     * @return 字符串字段值，无扩展字段时返回默认值
     */
    public static String getStringField(AdModel model) {
        JSONObject json = model.getExtraJson();
        // The fixed default is kept when the extra JSON or the key is missing. The model itself
        // must be non-null.
        String result = decrypt_string.decrypt(new int[]{17550});
        if (json != null) {
            String key = decrypt_string.decrypt(new int[]{61102, 220, 203, 223, 241, 199, 202});
            result = json.optString(key, result);
        }
        return result;
    }

    /**
     * 获取广告字符串字段值
     *
     * @param model 广告模型
     * @param defaultValue 默认值
     * @return 字符串字段值，无则返回默认值
     */
    public static String getStringOrDefault(AdModel model, String defaultValue) {
        // The caller's default comes back both when the extra JSON is absent and when the key is
        // missing from it.
        JSONObject json = model.getExtraJson();
        if (json != null) {
            String key = decrypt_string.decrypt(new int[]{60930, 112, 107, 118});
            return json.optString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取广告整数字段值
     *
     * @param model 广告模型
     * @return 整数字段值，默认为0
     */
    public static int getAdIntValue(AdModel model) {
        // 0 is the result for a missing extra JSON, a missing key or a non-numeric value.
        JSONObject json = model.getExtraJson();
        if (json != null) {
            String key = decrypt_string.decrypt(new int[]{55328, 80, 82, 73, 67, 73, 78, 71});
            return json.optInt(key, 0);
        }
        return 0;
    }

    /**
     * 获取广告标识值
     *
     * @param model 广告模型
     * @return 标识值，默认为0
     */
    public static int getFlagValue(AdModel model) {
        // Read with the same optInt rules as getAdIntValue under a different fixed key.
        JSONObject json = model.getExtraJson();
        int flag = 0;
        if (json != null) {
            String key = decrypt_string.decrypt(new int[]{9807, 63, 61, 38, 44, 42});
            flag = json.optInt(key, 0);
        }
        return flag;
    }

    /**
     * 获取广告标题
     *
     * @param model 广告模型
     * @return 应用信息中的值，为空时使用广告标题
     */
    public static String getAdTitle(AdModel model) {
        // A null model returns a fixed default. Otherwise AppDisplayInfo's URL value is preferred,
        // and the model title is the fallback when that value is empty, so the result may still be
        // empty or null.
        if(model == null) {
            return decrypt_string.decrypt(new int[]{15415});
        }
        String title = null;
        AppDisplayInfo report = model.getAppDisplayInfo();
        if(report != null) {
            title = report.getUrl();
        }
        if (TextUtils.isEmpty(title)) {
            title = model.getTitle();
        }
        return title;
    }

    /**
     * 获取品牌名称
     *
     * @param model 广告模型
     * @return 依次取应用名、来源、描述，均为空时返回默认值
     */
    public static String getAdBrandName(AdModel model) {
        // Fallback order: the app name from AppDisplayInfo, then source, then description, then a
        // fixed default. The model must not be null, or the first call throws.
        if (model.getAppDisplayInfo() != null
                && !TextUtils.isEmpty(model.getAppDisplayInfo().getAppName())) {
            return model.getAppDisplayInfo().getAppName();
        } else if (!TextUtils.isEmpty(model.getSource())) {
            return model.getSource();
        } else if (!TextUtils.isEmpty(model.getDescription())) {
            return model.getDescription();
        } else {
            return decrypt_string.decrypt(new int[]{25643});
        }
    }

    /**
     * 获取广告描述
     *
     * @param model 广告模型
     * @return 广告描述文本，为空时依次使用副标题和默认值
     */
    public static String getAdDescription(AdModel model) {
        // The description is preferred, then the subtitle, then a fixed default. Empty strings
        // count as missing, and a null model throws.
        if (!TextUtils.isEmpty(model.getDescription())) {
            return model.getDescription();
        } else if (!TextUtils.isEmpty(model.getSubTitle())) {
            return model.getSubTitle();
        } else {
            return decrypt_string.decrypt(new int[]{56937});
        }
    }

    /**
     * 获取系统User-Agent字符串，插入语言和地区，并转义不可打印字符
     *
     * @return User-Agent字符串，系统属性为空时返回默认值
     */
    public static String getSanitizedSystemAgent() {
        String systemAgentKey = decrypt_string.decrypt(new int[]{57497, 241, 237, 237, 233, 183, 248, 254, 252, 247, 237});
        String systemUserAgent;
        try {
            // Reads a JVM system property under a fixed key. A SecurityException or other failure
            // substitutes a fixed agent, while a plain missing property returns null and leads to
            // the early return below.
            systemUserAgent = System.getProperty(systemAgentKey);
        } catch (Exception e) {
            // 读取失败时使用默认值
            systemUserAgent = decrypt_string.decrypt(new int[]{27464, 61, 38, 3, 38, 39, 63});
        }
        // 处理后的字符串
        StringBuilder cleanedAgent = new StringBuilder();
        if (systemUserAgent == null) {
            return decrypt_string.decrypt(new int[]{20061});
        }

        // The agent is split at the last occurrence of a fixed marker: previous ends with the
        // marker's first character and follow holds the rest. The result is previous + fixed text
        // + language + fixed text + country + marker + follow, so locale data lands just after
        // that point.
        String lastTwo = decrypt_string.decrypt(new int[]{8299, 80});
        int lastIndexOf = systemUserAgent.lastIndexOf(lastTwo);
        if (lastIndexOf != -1 && systemUserAgent.length() > lastIndexOf) {
            String previous = systemUserAgent.substring(0, lastIndexOf + 1);
            String follow = systemUserAgent.substring(lastIndexOf + 1);
            StringBuilder locale = new StringBuilder();
            locale.append(previous).append(decrypt_string.decrypt(new int[]{14367, 63})).
                    append(Locale.getDefault().getLanguage()).append(decrypt_string.decrypt(new int[]{19086, 163})).
                    append(Locale.getDefault().getCountry()).append(lastTwo);
            locale.append(follow);
            systemUserAgent = locale.toString();
        }

        // 遍历每个字符，可打印ASCII字符原样保留，其余转义
        for (int index = 0, length = systemUserAgent.length(); index < length; ++index) {
            char ch = systemUserAgent.charAt(index);
            // Only printable ASCII from 32 to 126 is kept. Every other char, including tab,
            // newline or any non-ASCII letter, is replaced by a fixed format applied to its code,
            // for example 233 for 'é'. This keeps the header value within bytes that HTTP allows.
            if (ch > 31 && ch < 127) {
                cleanedAgent.append(ch);
            } else {
                cleanedAgent.append(String.format(decrypt_string.decrypt(new int[]{43777, 93, 116, 36, 49, 53, 121}), (int) ch));
            }
        }
        return cleanedAgent.toString();
    }

    /**
     * 获取用户代理
     *
     * @return 用户代理字符串
     */
    public static String getUserAgent() {
        // An empty cached value is handed to UserAgentManager's lookup instead of being returned.
        return !TextUtils.isEmpty(userAgent) ? userAgent : UserAgentManager.getUserAgent();
    }

    /**
     * 加载用户代理，缓存为空时重新获取，超过72小时后在后台刷新
     *
     * @return 用户代理字符串
     */
    public static String loadUserAgent() {
        try {
            SettingsStore settingsStore = SettingsStore.getInstance();

            // The stored setting is a JSON object holding an agent and the time it was written,
            // under two fixed keys. A non-empty setting is parsed; getString and getLong throw on
            // missing keys, and the outer catch then returns whatever userAgent already holds.
            String settingKey = decrypt_string.decrypt(new int[]{21031, 84, 67, 76, 120, 75, 72, 68, 70, 75, 120, 80, 66, 69, 120, 82, 70});
            String defaultSettings = decrypt_string.decrypt(new int[]{40080});
            String settingJson = settingsStore.getString(settingKey, defaultSettings);
            long lastUpdateTimestamp = 0;
            String cachedUserAgent = null;
            if (!TextUtils.isEmpty(settingJson)) {
                JSONObject settingJsonObj = new JSONObject(settingJson);
                String cachedValueKey = decrypt_string.decrypt(new int[]{35719, 241, 230, 235, 242, 226});
                cachedUserAgent = settingJsonObj.getString(cachedValueKey);

                String updateTimestampKey = decrypt_string.decrypt(new int[]{61861, 209, 204, 200, 192});
                lastUpdateTimestamp = settingJsonObj.getLong(updateTimestampKey);

                // The static field takes the stored agent before freshness is checked, so even a
                // stale value is returned at once.
                userAgent = cachedUserAgent;
            }
            // An empty stored agent is refreshed synchronously on this thread. A value older than
            // 72 hours (72 * 60 * 60 * 1000 = 259,200,000 ms, still within int range) is refreshed
            // on a background task while the old one is returned.
            if (TextUtils.isEmpty(cachedUserAgent)) {
                cacheUserAgent();
            } else if (System.currentTimeMillis() - lastUpdateTimestamp > 72 * 60 * 60 * 1000) {
                String todoTaskName = decrypt_string.decrypt(new int[]{60948, 96, 96, 57, 99, 113, 118, 97, 117});
                // The task calls cacheUserAgent later, so this call still returns the stale agent
                // loaded above.
                TaskExecutor.execute(new AsyncTask2(todoTaskName) {
                    @Override
                    public void run() {
                        cacheUserAgent();
                    }
                });
            }
        } catch (Throwable ignored) { }
        return userAgent;
    }

    private static void cacheUserAgent() {
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            // Below API 17, WebSettings.getDefaultUserAgent does not exist, so a WebView is
            // created to read its agent. A WebView must be created on the main thread, hence the
            // post when this runs elsewhere.
            if (sdkVersion < 17) {
                Looper looper = Looper.myLooper();
                Looper mainLooper = Looper.getMainLooper();
                // On the main thread the agent is set directly. Unlike the posted path and the API
                // 17+ path, it is not written to SettingsStore.
                if (looper == mainLooper) {
                    Context context = AppContext.getContext();
                    SSWebView webView = new SSWebView(context);
                    String userAgentString = webView.getUserAgentString();
                    userAgent = AdUtils2.escapeNonPrintable(userAgentString);
                    return;
                }
                Looper mainLooper1 = Looper.getMainLooper();
                Handler handler = new Handler(mainLooper1);
                // The posted runnable runs later, so the caller returns before userAgent changes.
                // Failures inside it are swallowed, leaving the previous value.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Context context = AppContext.getContext();
                            SSWebView webView = new SSWebView(context);
                            String userAgentString = webView.getUserAgentString();
                            userAgent = AdUtils2.escapeNonPrintable(userAgentString);
                            SettingsStore settingsStore = SettingsStore.getInstance();

                            String key = decrypt_string.decrypt(new int[]{17813, 230, 241, 254, 202, 249, 250, 246, 244, 249, 202, 226, 240, 247, 202, 224, 244});
                            settingsStore.putString(key, userAgent);
                        } catch (Exception ignored) { }
                    }
                });
            } else {
                Context context = AppContext.getContext();
                // From API 17 the default agent is read without a WebView and from any thread,
                // then escaped and persisted under a fixed key.
                String defaultUserAgent = WebSettings.getDefaultUserAgent(context);
                userAgent = AdUtils2.escapeNonPrintable(defaultUserAgent);
                SettingsStore settingsStore = SettingsStore.getInstance();
                String key = decrypt_string.decrypt(new int[]{33824, 83, 68, 75, 127, 76, 79, 67, 65, 76, 127, 87, 69, 66, 127, 85, 65});
                settingsStore.putString(key, userAgent);
            }
        } catch (Throwable ignored) { }
    }

    /**
     * 将字符串中的不可打印字符转换为转义序列
     *
     * @param input 输入字符串
     * @return 处理后的字符串
     */
    public static String escapeNonPrintable(String input) {
        // Empty or null input returns a fixed string. Otherwise the rule is the same as the loop
        // in getSanitizedSystemAgent: chars 32 to 126 are kept and all others are replaced by a
        // formatted escape of their code.
        if (TextUtils.isEmpty(input)) {
            return decrypt_string.decrypt(new int[]{944});
        }
        StringBuilder builder = new StringBuilder();
        int length = input.length();

        for (int index = 0; index < length; index++) {
            char currentChar = input.charAt(index);

            if (currentChar > 31 && currentChar < 127) {
                builder.append(currentChar);
            } else {
                // 按字符编码格式化输出
                builder.append(String.format(decrypt_string.decrypt(new int[]{37632, 92, 117, 37, 48, 52, 120}), (int) currentChar));
            }
        }

        return builder.toString();
    }

    /**
     * 生成UUID字符串
     *
     * @return 随机UUID字符串
     */
    public static String generateUuid() {
        // Version 4 random UUID in the standard 36-character hyphenated form, new on every call.
        return UUID.randomUUID().toString();
    }

    /**
     * 获取当前应用的包名
     * <p>
     * 优先直接返回缓存的包名，避免重复调用系统接口。
     * 若缓存为空，则通过 {@link Context} 获取包名，并对异常进行兜底处理。
     * </p>
     *
     * @return 当前应用的包名，若获取失败则可能返回 null
     */
    @DungeonFlag
    public static String getPackageName2() {
        // A non-empty cached name returns immediately. While AppContext has no context, null is
        // returned and nothing is cached.
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }

        if (AppContext.getContext() != null) {
            try {
                packageName = AppContext.getContext().getPackageName();
            } catch (Throwable t) {
                String logTag = decrypt_string.decrypt(new int[]{1957, 241, 202, 202, 201, 240, 209, 204, 201, 214});
                String logMsg = decrypt_string.decrypt(new int[]{37534, 202, 241, 241, 242, 203, 234, 247, 242, 237, 190, 249, 251, 234, 206, 255, 253, 245, 255, 249, 251, 208, 255, 243, 251, 190, 234, 246, 236, 241, 233, 237, 190, 251, 230, 253, 251, 238, 234, 247, 241, 240, 190, 164});
                // The failure is only logged; packageName keeps its previous value, which may be
                // null.
                Logger2.debugError(logTag, logMsg, t);
            }
        }

        return packageName;
    }

    /**
     * 获取版本代码
     *
     * @return 版本代码字符串
     */
    public static String getVersionCode() {
        // A null context returns the current cache, possibly null, without trying. One
        // getPackageInfo call fills both versionCode and versionName, so either getter primes the
        // other.
        if (!TextUtils.isEmpty(versionCode) || AppContext.getContext() == null) {
            return versionCode;
        }
        try {
            Context context = AppContext.getContext();
            String packageName = AdUtils2.getPackageName2();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // The int versionCode is stored as its decimal string, so 120 becomes "120".
            // getPackageName2 supplies the package, and a null package name makes getPackageInfo
            // throw, which the catch logs.
            versionCode = String.valueOf(packageInfo.versionCode);
            versionName = packageInfo.versionName;
        } catch (Throwable t) {
            String tag = decrypt_string.decrypt(new int[]{52208, 164, 159, 159, 156, 165, 132, 153, 156, 131});
            String msg = decrypt_string.decrypt(new int[]{54908, 40, 19, 19, 16, 41, 8, 21, 16, 15, 92, 27, 25, 8, 42, 25, 14, 15, 21, 19, 18, 63, 19, 24, 25, 92, 8, 20, 14, 19, 11, 15, 92, 25, 4, 31, 25, 12, 8, 21, 19, 18, 92, 70});
            Logger2.debugError(tag, msg, t);
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     *
     * @return 版本名称字符串
     */
    public static String getVersionName() {
        // Same lookup as getVersionCode. A package without a versionName leaves the cache null, so
        // later calls repeat the lookup.
        if (!TextUtils.isEmpty(versionName) || AppContext.getContext() == null) {
            return versionName;
        }
        try {
            Context context = AppContext.getContext();
            String packageName = getPackageName2();

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = String.valueOf(packageInfo.versionCode);
            versionName = packageInfo.versionName;
        } catch (Throwable t) {
            String tag = decrypt_string.decrypt(new int[]{20408, 236, 215, 215, 212, 237, 204, 209, 212, 203});

            String key = decrypt_string.decrypt(new int[]{21928, 252, 199, 199, 196, 253, 220, 193, 196, 219, 136, 207, 205, 220, 254, 205, 218, 219, 193, 199, 198, 230, 201, 197, 205, 136, 220, 192, 218, 199, 223, 219, 136, 205, 208, 203, 205, 216, 220, 193, 199, 198, 136, 146});
            Logger2.debugError(tag, key, t);
        }
        return versionName;
    }

    /**
     * 获取缓存的值，为空或为默认值时从配置存储中读取
     *
     * @return 缓存值
     */
    public static String getCachedDeviceId() {
        // The fixed sentinel is both the "unset" value and the store default. When nothing is
        // stored, every call reads SettingsStore again.
        if (TextUtils.isEmpty(cachedDeviceId) || cachedDeviceId.equals(decrypt_string.decrypt(new int[]{38471, 119}))) {
            SettingsStore settingsStore = SettingsStore.getInstance();

            String cachedDeviceKey = decrypt_string.decrypt(new int[]{27968, 52, 47, 52, 33, 44, 31, 45, 37, 45, 47, 50, 57});
            cachedDeviceId = settingsStore.getString(cachedDeviceKey, decrypt_string.decrypt(new int[]{38471, 119}));
        }
        return cachedDeviceId;
    }

    /**
     * 从文件中查找包含指定字符串的行，并返回分割后的第二段
     *
     * @param context    上下文
     * @param searchStr 要查找的字符串
     * @return 查找到的值，如果未找到则返回null
     */
    public static String findValueInFile(Context context, String searchStr) {
        BufferedReader br = null;
        FileReader in = null;
        try {
            // 构建文件路径
            String filePath = decrypt_string.decrypt(new int[]{4976, 95, 0, 2, 31, 19, 95, 29, 21, 29, 25, 30, 22, 31});
            // 打开文件并创建缓冲文件输入流
            in = new FileReader(filePath);
            // Reads a fixed system file with a 4096-char buffer and stops at the first line that
            // contains searchStr. A missing file throws and is caught, returning null.
            br = new BufferedReader(in, 4096);
            String line = "";
            // 逐行读取文件内容，直到找到包含searchStr的行或达到文件末尾
            while ((line = br.readLine()) != null) {
                // 检查当前行是否包含searchStr
                if (line.contains(searchStr)) {
                    break; // 找到包含searchStr的行，退出循环
                }
            }

            // line is null only when the loop reached the end of the file without a match.
            if (line == null) {
                return null;
            }

            String cs = decrypt_string.decrypt(new int[]{24778, 150, 185, 225});
            // split takes a regular expression and the value is the second piece. A matching line
            // without the separator throws ArrayIndexOutOfBoundsException, which is caught and
            // gives null.
            String[] splitLine = line.split(cs);
            Logger2.info(decrypt_string.decrypt(new int[]{12403, 39, 28, 28, 31, 38, 7, 26, 31, 0}), decrypt_string.decrypt(new int[]{22896, 23, 21, 4, 36, 31, 4, 17, 28, 61, 21, 29, 31, 2, 9, 80, 77, 80}) + splitLine[1]);
            return splitLine[1];

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the FileReader beneath it, so the second
            // close has no further effect. Both closes are guarded, so one failing does not skip
            // the other.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) { }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) { }
            }
        }
        return null;
    }

    /**
     * 获取CPU核心数
     * @return CPU核心数
     */
    public static int getCpuCoreCount() {
        // From API 17 the runtime's processor count is used and the directory scan below is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //调用接口获取核心数
            return Math.max(Runtime.getRuntime().availableProcessors(), 0);
        }

        //文件目录
        String cpuPathPrefix = decrypt_string.decrypt(new int[]{45339, 52, 104, 98, 104, 52, 127, 126, 109, 114, 120, 126, 104, 52, 104, 98, 104, 111, 126, 118, 52, 120, 107, 110, 52});

        int coreCount = 0;
        try {
            File cpuPathDir = new File(cpuPathPrefix);
            // Below API 17, cores are counted as entries of a fixed system directory whose names
            // fully match a fixed pattern. A missing directory, or listFiles returning null on an
            // I/O error, leaves 0.
            if (cpuPathDir.exists()) {
                //按名称过滤文件
                File[] coreFiles = cpuPathDir.listFiles(new FilenameFilter() {
                    // The pattern is compiled once per filter instance and used with matches(), so
                    // a name must match in full, not just contain a match.
                    private Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{33099, 21, 40, 59, 62, 16, 123, 102, 114, 22, 96, 111}));

                    @Override
                    public boolean accept(File dir, String name) {
                        return pattern.matcher(name).matches();
                    }
                });

                if (coreFiles != null) {
                    coreCount = Math.max(coreFiles.length, 0);
                }
            }
        } catch (Throwable e) { }

        return coreCount;
    }

    public static int getCachedIntA() {
        // A value of 0 or less counts as unloaded, so a stored 0 or an absent key causes a
        // SettingsStore read on every call.
        if (cachedIntA > 0) {
            return cachedIntA;
        }
        SettingsStore settingsStore = SettingsStore.getInstance();
        String key = decrypt_string.decrypt(new int[]{26132, 119, 100, 97, 75, 119, 122, 96});
        int value = settingsStore.getInt(key, 0);
        cachedIntA = value;
        return value;
    }

    public static int getCachedIntB() {
        // Same positive-only caching as getCachedIntA, under a different fixed key.
        if (cachedIntB > 0) {
            return cachedIntB;
        }
        SettingsStore settingsStore = SettingsStore.getInstance();
        String key = decrypt_string.decrypt(new int[]{13055, 156, 143, 138, 160, 146, 158, 135, 160, 153, 141, 154, 142});
        int value = settingsStore.getInt(key, 0);
        cachedIntB = value;
        return value;
    }

    public static int getCachedIntC() {
        // Same positive-only caching as getCachedIntA, under a third fixed key.
        if (cachedIntC > 0) {
            return cachedIntC;
        }
        SettingsStore settingsStore = SettingsStore.getInstance();
        String key = decrypt_string.decrypt(new int[]{2338, 65, 82, 87, 125, 79, 75, 76, 125, 68, 80, 71, 83});
        int value = settingsStore.getInt(key, 0);
        cachedIntC = value;
        return value;
    }

    /**
     * 依次读取按序号拼接路径的文件中的整数，返回最大值
     *
     * @return 最大值
     */
    public static int readMaxFileValue(int index) {
        BufferedReader reader = null;
        FileReader fileReader = null;
        int maxValue = 0;
        // Visits index - 1 down to 0. Each path is a fixed prefix, the number and a fixed suffix,
        // so index 4 reads entries 3, 2, 1 and 0. An index of 0 or less reads nothing and returns
        // 0.
        while (--index >= 0) {
            try {
                String filePath = decrypt_string.decrypt(new int[]{41926, 233, 181, 191, 181, 233, 162, 163, 176, 175, 165, 163, 181, 233, 181, 191, 181, 178, 163, 171, 233, 165, 182, 179, 233, 165, 182, 179}) + index + decrypt_string.decrypt(new int[]{23009, 206, 130, 145, 148, 135, 147, 132, 144, 206, 130, 145, 148, 136, 143, 135, 142, 190, 140, 128, 153, 190, 135, 147, 132, 144});
                fileReader = new FileReader(filePath);
                reader = new BufferedReader(fileReader);
                String line = reader.readLine();
                // A missing file, an empty file (readLine returns null, which makes parseInt
                // throw) or non-numeric text is logged and skipped. The maximum starts at 0, so
                // negative values never win.
                int value = Integer.parseInt(line);
                if (value > maxValue) {
                    maxValue = value;
                }
            } catch (Throwable e) {
                String tag = decrypt_string.decrypt(new int[]{5628, 168, 147, 147, 144, 169, 136, 149, 144, 143});
                Logger2.warn(tag, e.getMessage());
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (fileReader != null) {
                        fileReader.close();
                    }
                } catch (Exception ignored) { }
            }
        }
        return maxValue;
    }

    /**
     * 依次读取按序号拼接路径的文件中的整数，返回最小值
     *
     * @return 最小值
     */
    public static int readMinFileValue(int index) {
        BufferedReader reader = null;
        FileReader fileReader = null;
        int minValue = 0;
        while (--index >= 0) {
            try {
                String filePath = decrypt_string.decrypt(new int[]{21269, 58, 102, 108, 102, 58, 113, 112, 99, 124, 118, 112, 102, 58, 102, 108, 102, 97, 112, 120, 58, 118, 101, 96, 58, 118, 101, 96}) + index + decrypt_string.decrypt(new int[]{19975, 40, 100, 119, 114, 97, 117, 98, 118, 40, 100, 119, 114, 110, 105, 97, 104, 88, 106, 110, 105, 88, 97, 117, 98, 118});
                fileReader = new FileReader(filePath);
                reader = new BufferedReader(fileReader);
                String line = reader.readLine();
                int value = Integer.parseInt(line);
                // 0 serves as the "nothing read yet" marker, so the first successful read always
                // replaces it. For example 1800, then 300, then 900 gives 300. A file holding 0
                // also resets the marker, so a later positive value replaces it.
                if (value < minValue || minValue == 0) {
                    minValue = value;
                }
            } catch (Throwable e) {
                String tag = decrypt_string.decrypt(new int[]{57586, 166, 157, 157, 158, 167, 134, 155, 158, 129});
                Logger2.warn(tag, e.getMessage());
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (fileReader != null) {
                        fileReader.close();
                    }
                } catch (Exception ignored) { }
            }
        }
        return minValue;
    }

    public static long getCachedLongA(Context context) {
        // Same positive-only caching as the int getters; the store is read with 0L as default.
        if (cachedLongA > 0) {
            return cachedLongA;
        }
        SettingsStore settingsStore = SettingsStore.getInstance();
        String key = decrypt_string.decrypt(new int[]{28440, 113, 118, 108, 125, 106, 118, 121, 116, 71, 107, 108, 119, 106, 121, 127, 125});
        long value = settingsStore.getLong(key, 0L);
        cachedLongA = value;
        return value;
    }

    /**
     * 获取存储设备总容量（字节）
     */
    public static long getTotalStorageBytes() {
        try {
            File storagePath = Environment.getDataDirectory();
            StatFs statFs = new StatFs(storagePath.getPath());
            long blockSize;
            long blockCount;

            // From API 18 the long getters are used. The int getters below can overflow for large
            // volumes, but their values are widened to long before the multiplication.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                blockCount = statFs.getBlockCountLong();
            } else {
                blockSize = statFs.getBlockSize();
                blockCount = statFs.getBlockCount();
            }

            // Total bytes = block size × block count, for example 4096 × 31,250,000 =
            // 128,000,000,000. Any failure, such as a StatFs error, returns 0.
            return blockSize * blockCount;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getCachedLongB(Context context) {
        // Same positive-only caching under a different fixed key.
        if (cachedLongB > 0) {
            return cachedLongB;
        }
        SettingsStore settingsStore = SettingsStore.getInstance();
        String key = decrypt_string.decrypt(new int[]{21300, 82, 70, 81, 81, 107, 71, 64, 91, 70, 85, 83, 81});
        long value = settingsStore.getLong(key, 0L);
        cachedLongB = value;
        return value;
    }

    public static long getCachedLongC(Context context) {
        // Same positive-only caching under a third fixed key.
        if (cachedLongC > 0) {
            return cachedLongC;
        }

        SettingsStore settingsStore = SettingsStore.getInstance();
        String key = decrypt_string.decrypt(new int[]{54314, 89, 78, 73, 75, 88, 78, 117, 89, 94, 69, 88, 75, 77, 79});
        long value = settingsStore.getLong(key, 0L);
        cachedLongC = value;
        return value;
    }

    /**
     * 获取外部存储总容量（字节）
     */
    public static long getExternalStorageBytes() {
        try {
            // Size is measured only when the storage state equals a fixed expected value.
            // getExternalFilesDir(null) can return null, which throws on getPath; the failure is
            // logged and 0 is returned.
            if(isStorageStateExpected()) {
                Context context = AppContext.getContext();
                File storagePath = context.getExternalFilesDir(null);
                StatFs statFs = new StatFs(storagePath.getPath());
                // getBlockSize and getBlockCount return int, but assigning them to long first
                // makes the product a long, so it cannot wrap as int multiplication would.
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getBlockCount();
                return blockSize * blockCount;
            }
        } catch (Throwable t) {
            String msg = t.getMessage();
            String tag = decrypt_string.decrypt(new int[]{1367, 3, 56, 56, 59, 2, 35, 62, 59, 36});
            Logger2.warn(tag, msg);
        }

        return 0;
    }

    /**
     * 检查外部存储状态是否为预期值
     */
    private static boolean isStorageStateExpected() {
        boolean mounted = false;
        try {
            String state = decrypt_string.decrypt(new int[]{64975, 162, 160, 186, 161, 187, 170, 171});
            String storageState = ExternalStorage.getStorageState();
            // Calling equals on the fixed string means a null storage state simply gives false. A
            // throwing ExternalStorage call also leaves false.
            mounted = state.equals(storageState);
        } catch (Throwable t) { }
        return mounted;
    }

    public static int getCachedIntD(Context context) {
        // Unlike the other caches, 0 is a valid cached value. -1 is both the unloaded marker and
        // the store default, so an absent key causes a store read on every call.
        if (cachedIntD >= 0) {
            return cachedIntD;
        }
        SettingsStore settingsStore = SettingsStore.getInstance();
        String key = decrypt_string.decrypt(new int[]{49184, 73, 83, 127, 82, 79, 79, 84});
        int value = settingsStore.getInt(key, -1);
        cachedIntD = value;
        return value;
    }

    /**
     * 检查两个固定路径的文件中是否有任意一个存在
     */
    public static boolean markerFilesExist() {
        // 待检查的两个文件路径
        String[] rootFilePaths = {decrypt_string.decrypt(new int[]{53394, 189, 225, 235, 225, 230, 247, 255, 189, 240, 251, 252, 189, 225, 231}),
                decrypt_string.decrypt(new int[]{36804, 235, 183, 189, 183, 176, 161, 169, 235, 188, 166, 173, 170, 235, 183, 177})};

        // Either of two fixed absolute paths existing gives true. A SecurityException from
        // exists() is swallowed and gives false.
        try {
            // 遍历所有路径，检查是否存在任何一个文件
            for (String path : rootFilePaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Throwable t) { }
        return false;
    }

    /**
     * 创建视频广告报告参数
     * 用于收集和构建广告播放过程中的各种参数信息
     */
    public static Map<String, Object> buildReportMap(long playDuration, AdModel mAdModel, VideoInfoProvider videoController) {
        Map<String, Object> reportMap = new HashMap<>();
        // 添加播放时长
        String key = decrypt_string.decrypt(new int[]{55933, 11, 20, 25, 24, 18, 34, 14, 9, 28, 15, 9, 34, 25, 8, 15, 28, 9, 20, 18, 19});
        // The play duration is always present. The ad id is added only when non-empty, and
        // resolution and file size only when the model has video info.
        reportMap.put(key, playDuration);
        if (mAdModel != null) {
            if(!TextUtils.isEmpty(mAdModel.getAdId())) {
                key = decrypt_string.decrypt(new int[]{11780, 103, 118, 97, 101, 112, 109, 114, 97, 91, 109, 96});
                reportMap.put(key, mAdModel.getAdId());
            }
            // 添加视频广告的相关参数
            VideoInfo2 videoInfo2 = VideoMaterialHolder.getVideoInfo(mAdModel);
            // A null video info leaves both video keys out. The dimensions step below still runs
            // with the provider.
            if (videoInfo2 != null) {
                key = decrypt_string.decrypt(new int[]{50649, 175, 176, 189, 188, 182, 134, 171, 188, 170, 182, 181, 172, 173, 176, 182, 183});
                reportMap.put(key, videoInfo2.getResolution());
                key = decrypt_string.decrypt(new int[]{60947, 101, 122, 119, 118, 124, 76, 96, 122, 105, 118});
                reportMap.put(key, videoInfo2.getFileSize());
            }
        }
        // 添加视频尺寸
        putDimensions(reportMap, videoController);
        // Before returning, putDimensions may have added a width-by-height string, unless the
        // provider is null or the key already exists.
        return reportMap;
    }

    /**
     * 构建播放参数
     * 根据广告模型和其他参数构建用于报告的参数映射
     *
     * @param close 为false时追加时间和文本参数
     * @param mAdModel 广告模型
     * @param totalTime 总时间
     * @param playTime 播放时间
     * @param videoReportUrl 文本参数，为空时使用默认值
     * @return 包含播放参数的映射集合
     */
    public static Map<String, Object> buildPlayableParams(boolean close, AdModel mAdModel, long totalTime, long playTime, String videoReportUrl) {
        Map<String, Object> reportMap = new HashMap<>();
        String key = decrypt_string.decrypt(new int[]{36613, 102, 119, 96, 100, 113, 108, 115, 96, 90, 108, 97});
        // mAdModel must be non-null: getAdId is called without a check, unlike in buildReportMap.
        reportMap.put(key, mAdModel.getAdId());
        key = decrypt_string.decrypt(new int[]{19601, 253, 254, 240, 245, 206, 229, 248, 252, 244});
        reportMap.put(key, totalTime);


        // 检查广告模型是否存在视频信息，并设置相关参数
        VideoInfo2 videoInfo = VideoMaterialHolder.getVideoInfo(mAdModel);
        // File size and resolution come from the video info. A null video info leaves all three
        // video keys out.
        if (videoInfo != null) {
            key = decrypt_string.decrypt(new int[]{39559, 241, 238, 227, 226, 232, 216, 244, 238, 253, 226});
            reportMap.put(key, videoInfo.getFileSize());
            key = decrypt_string.decrypt(new int[]{40564, 2, 29, 16, 17, 27, 43, 6, 17, 7, 27, 24, 1, 0, 29, 27, 26});
            reportMap.put(key, videoInfo.getResolution());


            // From API 23 the video info's buffer size goes under the third key. Below that, the
            // same key carries the file size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                key = decrypt_string.decrypt(new int[]{35873, 87, 72, 69, 68, 78, 126, 81, 83, 68, 77, 78, 64, 69, 126, 82, 72, 91, 68});
                reportMap.put(key, (long) videoInfo.getBufferSize());
            } else {
                key = decrypt_string.decrypt(new int[]{35873, 87, 72, 69, 68, 78, 126, 81, 83, 68, 77, 78, 64, 69, 126, 82, 72, 91, 68});
                reportMap.put(key, videoInfo.getFileSize());
            }
        }

        // 如果未关闭，设置播放时间和文本参数
        if (!close) {
            // Added only when close is false: the play time and a text value under two further
            // keys. An empty text is replaced by a fixed default.
            key = decrypt_string.decrypt(new int[]{11041, 68, 83, 83, 78, 83, 126, 66, 78, 69, 68});
            reportMap.put(key, playTime);

            key = decrypt_string.decrypt(new int[]{64019, 118, 97, 97, 124, 97, 76, 126, 118, 96, 96, 114, 116, 118});
            videoReportUrl = TextUtils.isEmpty(videoReportUrl) ? decrypt_string.decrypt(new int[]{35976, 253, 230, 227, 230, 231, 255, 230}) : videoReportUrl;
            reportMap.put(key, videoReportUrl);
        }

        return reportMap;
    }

    /**
     * 创建参数Map，用于视频播放报告
     *
     * @param visible 为false时追加时长和文本参数
     * @param mAdModel 广告模型，提供广告相关参数
     * @param time 播放时间
     * @param total 附加时长
     * @param videoReportUrl 文本参数，为空时使用默认值
     * @return 返回一个包含视频播放报告参数的Map
     */
    public static Map<String, Object> buildVideoParams(boolean visible, AdModel mAdModel, long time, long total, String videoReportUrl) {
        // 初始化结果Map
        Map<String, Object> reportMap = new HashMap<>();
        String key = decrypt_string.decrypt(new int[]{5403, 120, 105, 126, 122, 111, 114, 109, 126, 68, 114, 127});
        // mAdModel must be non-null. The ad id and the play time are present in every result.
        reportMap.put(key, mAdModel.getAdId());
        // 设置播放时间
        key = decrypt_string.decrypt(new int[]{12640, 12, 15, 1, 4, 63, 20, 9, 13, 5});
        reportMap.put(key, time);
        // 如果不可视，添加时长和文本参数
        if (!visible) {
            // These two entries are added only when visible is false. total goes under its own
            // key, distinct from time, and an empty text falls back to a fixed default.
            key = decrypt_string.decrypt(new int[]{5500, 25, 14, 14, 19, 14, 35, 31, 19, 24, 25});
            reportMap.put(key, total);
            // 为空时使用默认值
            key = decrypt_string.decrypt(new int[]{59682, 71, 80, 80, 77, 80, 125, 79, 71, 81, 81, 67, 69, 71});
            videoReportUrl = TextUtils.isEmpty(videoReportUrl) ? decrypt_string.decrypt(new int[]{43128, 13, 22, 19, 22, 23, 15, 22}) : videoReportUrl;
            reportMap.put(key, videoReportUrl);
        }
        // 返回构建的参数Map
        return reportMap;
    }

    /**
     * 构建广告参数映射
     *
     * @param mAdModel 广告模型对象，包含广告的基本信息
     * @param totalTime 总时长
     * @param viewContainer 视频容器，用于获取视频尺寸
     * @return 返回一个包含广告参数的Map对象
     */
    public static Map<String, Object> buildLandingParams(AdModel mAdModel, long totalTime, VideoInfoProvider viewContainer) {
        Map<String, Object> reportMap = new HashMap<>();
        String key = decrypt_string.decrypt(new int[]{57131, 72, 89, 78, 74, 95, 66, 93, 78, 116, 66, 79});
        // mAdModel must be non-null, as getAdId is called unguarded.
        reportMap.put(key, mAdModel.getAdId());
        key = decrypt_string.decrypt(new int[]{43318, 84, 67, 80, 80, 83, 68, 69, 105, 66, 95, 91, 83});
        reportMap.put(key, totalTime);


        VideoInfo2 videoInfo = VideoMaterialHolder.getVideoInfo(mAdModel);
        if (videoInfo != null) {
            key = decrypt_string.decrypt(new int[]{12255, 169, 182, 187, 186, 176, 128, 172, 182, 165, 186});
            reportMap.put(key, videoInfo.getFileSize());
            key = decrypt_string.decrypt(new int[]{49443, 85, 74, 71, 70, 76, 124, 81, 70, 80, 76, 79, 86, 87, 74, 76, 77});
            reportMap.put(key, videoInfo.getResolution());
        }

        // Same dimensions step as buildReportMap, so a null container leaves the size key out.
        putDimensions(reportMap, viewContainer);
        return reportMap;
    }

    /**
     * 向指定的Map中添加视频尺寸信息
     * 此方法不会直接返回Map，而是通过修改传入的Map对象来添加视频尺寸信息
     *
     * @param reportMap 需要添加尺寸信息的Map对象
     * @param PixelContainer 提供视频尺寸信息的容器
     */
    private static void putDimensions(Map<String, Object> reportMap, VideoInfoProvider PixelContainer) {
        String key = decrypt_string.decrypt(new int[]{35518, 200, 215, 218, 219, 209, 225, 204, 219, 205, 209, 210, 203, 202, 215, 209, 208});
        // 如果Map中已经包含了视频尺寸信息或者视频容器为空，则不进行任何操作
        if (reportMap.containsKey(key) || PixelContainer == null) {
            return;
        }


        try {
            int width = PixelContainer.getVideoWidth();
            int height = PixelContainer.getVideoHeight();
            // 将视频宽度和高度格式化后添加到Map中
            String format = decrypt_string.decrypt(new int[]{33599, 26, 91, 232, 26, 91});
            // Width and height are formatted into a fixed two-integer pattern with the default
            // locale, so the digits follow the device locale. Provider exceptions are swallowed
            // and leave the key absent.
            reportMap.put(key, String.format(Locale.getDefault(), format, width, height));
        } catch (Throwable ignored) { }
    }

    /**
     * 检查给定的字符串中是否能找到指定模式
     *
     * @param fileName 要检查的字符串
     * @return 找到匹配时返回true，否则返回false
     */
    public static boolean matchesSpecialPattern(String fileName) {
        // 正则表达式
        String regex = decrypt_string.decrypt(new int[]{7006, 5, 87390, 115, 99579, 3});
        // The pattern is compiled on every call. find() succeeds on a match anywhere in the
        // string, not only a full match. A null input or bad pattern throws inside the try and
        // yields false.
        try {
            // 尝试编译正则表达式
            Pattern pattern = Pattern.compile(regex);
            // 如果找到匹配，则返回true
            return pattern.matcher(fileName).find();
        } catch (Throwable ignored) { }

        return false;
    }

    /**
     * 获取设备首选语言
     * @param context 应用上下文
     * @return 当前设备语言代码，异常时返回默认值
     */
    public static String getLanguage2(Context context) {
        String language;
        try {
            //默认语言
            Locale lc = Locale.getDefault();
            // From API 24 the first locale of the resources' configuration is used instead of
            // Locale.getDefault. A null context throws and falls to the fixed default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = context.getResources().getConfiguration().getLocales();
                lc = localeList.get(0);
            }
            //获取语言代码
            language = lc.getLanguage();
        } catch (Exception e) {
            String errorLog = e.toString();
            Logger2.warn(decrypt_string.decrypt(new int[]{59585, 149, 174, 174, 173, 148, 181, 168, 173, 178}), errorLog);
            language = decrypt_string.decrypt(new int[]{4482});
        }

        return language;
    }

    /**
     * 判断广告的类型值是否为5或4
     *
     * @param adModel 广告模型
     * @return 是否匹配
     */
    public static boolean isDeepLinkAd(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        // Ads for which DisplayConfig3.isStyleTwo returns true are excluded before the layout type
        // is read.
        if (DisplayConfig3.isStyleTwo(adModel)) {
            return false;
        }
        // This reads the model's layout type, not the extra-JSON interaction type used by
        // getInteractionType.
        int interactionType = adModel.getLayoutType();
        return interactionType == 5 || interactionType == 4;
    }

    /**
     * 尝试打开深度链接
     *
     * @param isApkInfoAd     为true时不打开
     * @param supportDiffDeeplink 为true时不打开
     * @param adModel         广告模型
     * @param clickPosition   点击位置
     * @return 是否成功打开深度链接
     */
    public static boolean tryOpenDeepLink(
            boolean isApkInfoAd, boolean supportDiffDeeplink,
            AdModel adModel, String clickPosition) {
        if (adModel == null) {
            return false;
        }
        try {
            // Checks run in order: the model must have deep links enabled, then both caller flags
            // must be false. Any of them failing returns false without opening anything.
            if (!adModel.isDeepLinkEnabled()) {
                return false;
            }
            if (isApkInfoAd) {
                return false;
            }
            if (supportDiffDeeplink) {
                return false;
            }
            String deepLink = adModel.getPrimaryDeepLink();
            if (TextUtils.isEmpty(deepLink) && adModel.getDeepLinkInfo() != null) {
                // 主链接为空时使用深度链接信息中的备用链接
                if (adModel.getDeepLinkInfo().getMode() == 1 && !TextUtils.isEmpty(adModel.getDeepLinkInfo().getBackupUrl())) {
                    // The backup URL is used only when the primary link is empty, the deep link
                    // mode is 1 and the backup is non-empty.
                    deepLink = adModel.getDeepLinkInfo().getBackupUrl();
                }
            }
            if (!TextUtils.isEmpty(deepLink)) {
                Context context = AppContext.getContext();
                // The click position is mapped to a type code by mapMimeToType, which gives 1 when
                // unknown. A null position throws there, and the outer catch returns false.
                int clickAreaType = AdUtils2.mapMimeToType(clickPosition);
                // 打开深度链接
                DeepLinkOpener.open(
                        context, deepLink, adModel,
                        clickAreaType, clickPosition, null);
                // True means DeepLinkOpener.open was called without throwing, not that an app
                // actually opened.
                return true;
            }
        } catch (Throwable ignored) { }
        return false;
    }

    /**
     * 根据配置的网络规则检查当前网络是否满足
     *
     * @param adModel 广告模型
     * @return true表示满足，false表示不满足
     */
    public static boolean hasRequiredPermissions(AdModel adModel) {
        boolean result = false;
        if (adModel == null) {
            // A null model is treated as allowed, so the network check is skipped.
            return true;
        }
        int adSubType = AdUtils2.getAdSubType(adModel);
        int appPermission = AppContext.getSettings().getNetworkRule(adSubType);
        // The rule comes from settings per ad subtype. Rule 1 needs Wi-Fi. Rule 2 accepts
        // cellular, Wi-Fi, 4G or 5G. Rule 3 always refuses. Rule 5 accepts Wi-Fi, 4G or 5G. Rule 4
        // and any other value impose no restriction.
        switch (appPermission) {
            case 1:
                result = DeviceUtils2.isWifi(AppContext.getContext());
                break;
            case 2:
                result = DeviceUtils2.isCellular(AppContext.getContext())
                        || DeviceUtils2.isWifi(AppContext.getContext())
                        || (DeviceUtils2.is4G(AppContext.getContext()) || DeviceUtils2.is5G(AppContext.getContext()));
                break;
            case 3:
                result = false;
                break;
            case 5:
                result = DeviceUtils2.isWifi(AppContext.getContext())
                        || (DeviceUtils2.is4G(AppContext.getContext()) || DeviceUtils2.is5G(AppContext.getContext()));
                break;
            default:
                result = true;
                break;
        }

        return result;
    }

    /**
     * 根据配置的主机缓存处理结果，并返回用于格式化的主机
     *
     * @param originalUrl 配置的主机
     * @return 为空或不含指定片段时返回默认主机，否则返回原值
     */
    private static String sanitizeAndCacheUrl(String originalUrl) {
        // Three outcomes: an empty host gives the fixed default host and a fixed sanitizedUrl; a
        // host without the required fragment gives the default host while sanitizedUrl keeps the
        // rejected value; a host containing the fragment is returned as is and sanitizedUrl is
        // cleared.
        String defaultHost = decrypt_string.decrypt(new int[]{8975, 110, 127, 102, 34, 110, 108, 108, 106, 124, 124, 33, 127, 110, 97, 104, 96, 99, 102, 97, 34, 124, 107, 100, 34, 123, 96, 122, 123, 102, 110, 96, 62, 33, 108, 96, 98});
        // 为空时缓存默认值
        if (TextUtils.isEmpty(originalUrl)) {
            sanitizedUrl = decrypt_string.decrypt(new int[]{12052, 113, 121, 100, 96, 109});
            return defaultHost;
        }

        // 检查是否包含指定片段
        if (!originalUrl.contains(decrypt_string.decrypt(new int[]{39749, 36, 53, 44, 104, 36, 38, 38, 32, 54, 54}))) {
            // 不包含时缓存原值，并使用默认主机
            sanitizedUrl = originalUrl;
            return defaultHost;
        }

        // 包含时清空缓存，直接使用原值
        sanitizedUrl = null;
        return originalUrl;
    }

    /**
     * 根据配置的主机缓存处理结果，并返回用于格式化的主机
     *
     * @param packageName 配置的主机
     * @return 为空或不含指定片段时返回默认主机，否则返回原值
     */
    private static String sanitizeAndCachePath(String packageName) {
        // Same three-way rule as sanitizeAndCacheUrl, with its own fixed default host and required
        // fragment, recording the outcome in sanitizedPackage.
        String pixelAcidSkeleton = decrypt_string.decrypt(new int[]{45187, 239, 236, 228, 174, 226, 243, 234, 173, 243, 226, 237, 228, 236, 239, 234, 237, 174, 240, 231, 232, 174, 247, 236, 246, 247, 234, 226, 236, 174, 225, 173, 224, 236, 238, 172, 240, 230, 241, 245, 234, 224, 230, 172, 177, 172, 226, 243, 243, 220, 239, 236, 228, 172});
        // 为空时缓存默认值
        if (TextUtils.isEmpty(packageName)) {
            sanitizedPackage = decrypt_string.decrypt(new int[]{27265, 228, 236, 241, 245, 248});
            return pixelAcidSkeleton;
        }

        // 检查是否包含指定片段
        String pixelHitSkeleton = decrypt_string.decrypt(new int[]{37061, 182, 160, 183, 179, 172, 166, 160, 234, 247, 234, 164, 181, 181, 154, 169, 170, 162});
        // The host is accepted only when it contains the fixed fragment anywhere, not only as a
        // suffix.
        if (!packageName.contains(pixelHitSkeleton)) {
            // 不包含时缓存原值，并使用默认主机
            sanitizedPackage = packageName;
            return pixelAcidSkeleton;
        }

        // 包含时清空缓存，直接使用原值
        sanitizedPackage = null;

        return packageName;
    }

    /**
     * 构建一个基本的URL。
     *
     * @param url 原始URL。
     * @return 构建后的URL字符串。
     */
    public static String buildTrackingUrl(String url) {
        // Type 0 takes the API host from settings unchanged, and no common parameters are added.
        return buildUrlWithType(url, false, 0);
    }

    /**
     * 使用另一个主机构建URL。
     *
     * @param url 原始URL。
     * @return 构建后的URL字符串。
     */
    public static String buildShowUrl(String url) {
        // Type 1 routes the tracking host through sanitizeAndCacheUrl, so a configured host
        // lacking the required fragment is replaced by the fixed default.
        return buildUrlWithType(url, false, 1);
    }

    /**
     * 根据给定的路径构建URL。
     *
     * @param originalUrl 原始路径。
     * @param useHttps 是否追加公共参数。
     * @return 构建后的URL。
     */
    public static String buildUrl(String originalUrl, boolean useHttps) {
        // useHttps true adds the common parameters and skips TrackUtils' query parameter; false
        // does the opposite.
        return buildUrlWithType(originalUrl, useHttps, 0);
    }

    /**
     * 根据给定的类型构建URL。
     *
     * @param originalUrl 原始路径。
     * @param useHttps 是否追加公共参数。
     * @param trackingType 主机类型。
     * @return 构建后的URL字符串。
     */
    private static String buildUrlWithType(String originalUrl, boolean useHttps, int trackingType) {
        // 格式化URL，根据不同的类型选择主机。
        String baseUrl = String.format(
                decrypt_string.decrypt(new int[]{24881, 89, 69, 69, 65, 66, 11, 30, 30, 20, 66, 20, 66}),
                trackingType == 0 ? AppContext.getSettings().getApiHost() : sanitizeAndCacheUrl(AppContext.getSettings().getTrackingHost()),
                originalUrl
        );

        // 如果功能启用，追加查询参数并替换占位内容。
        if (TrackUtils.isEnabled()) {
            // When TrackUtils is enabled, its query parameter is appended only if common
            // parameters are not requested. A placeholder read from a fixed file name is then
            // substituted whenever the read returns non-null.
            if (!useHttps) {
                baseUrl = TrackUtils.appendQueryParam(baseUrl);
            }

            String fileName = decrypt_string.decrypt(new int[]{7567, 251, 234, 252, 251, 198, 255, 161, 251, 247, 251});
            String placeHolderValue = TrackUtils.readFile(fileName);
            if (placeHolderValue != null) {
                baseUrl = TrackUtils.replacePlaceholder(baseUrl, placeHolderValue);
            }
        }

        // 需要时增加公共参数。
        if (useHttps) {
            // Common parameters are appended last, after any TrackUtils substitution, so they
            // survive it.
            baseUrl = appendCommonParams(baseUrl);
        }

        return baseUrl;
    }

    /**
     * 为给定的URL添加公共参数。
     *
     * @param url 原始URL。
     * @return 添加公共参数后的URL。
     */
    private static String appendCommonParams(String url) {
        try {
            // 使用UriBuilder来新增查询参数
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            // Three query parameters are appended: two fixed name-value pairs and the host app's
            // version code from getVersionCode. Uri.Builder percent-encodes both names and values.
            uriBuilder = uriBuilder.appendQueryParameter(decrypt_string.decrypt(new int[]{49118, 191, 183, 186}), decrypt_string.decrypt(new int[]{57963, 90, 88, 92, 90}));
            uriBuilder = uriBuilder.appendQueryParameter(decrypt_string.decrypt(new int[]{9385, 205, 204, 223, 192, 202, 204, 246, 217, 197, 200, 221, 207, 198, 219, 196}), decrypt_string.decrypt(new int[]{57973, 20, 27, 17, 7, 26, 28, 17}));
            uriBuilder = uriBuilder.appendQueryParameter(decrypt_string.decrypt(new int[]{15269, 211, 192, 215, 214, 204, 202, 203, 250, 198, 202, 193, 192}), getVersionCode());

            // 重新构建带有新增参数的URL
            return uriBuilder.toString();
        } catch (Exception e) {
            // 出现异常时返回原始URL
            return url;
        }
    }

    /**
     * 构建带时间参数的URL
     *
     * @return 构建好的URL
     */
    public static String buildTimeStampUrl() {
        // 格式化主体URL字符串，使用配置的主机
        String pattern = decrypt_string.decrypt(new int[]{30611, 251, 231, 231, 227, 224, 169, 188, 188, 182, 224});
        // The host goes through sanitizeAndCachePath, which substitutes a fixed default host when
        // the configured one is empty or lacks its fragment.
        String baseUrl = sanitizeAndCachePath(AppContext.getSettings().getTimeHost());
        String formattedUrl = String.format(pattern, baseUrl);

        String format = decrypt_string.decrypt(new int[]{60109, 180, 180, 180, 180, 128, 128, 169, 169, 146, 133, 133, 160, 160, 190, 190});
        // 创建日期格式化实例
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long timestamp = new Long(System.currentTimeMillis());
        // SimpleDateFormat without a locale uses the default locale and time zone, so the stamp
        // reflects device local time.
        String formattedDate = sdf.format(new Date(timestamp));

        // The formatted time is added as a query parameter first, then TrackUtils appends its own
        // parameter to the resulting URL.
        formattedUrl = TrackUtils.appendQueryParam(Uri.parse(formattedUrl).buildUpon().appendQueryParameter(decrypt_string.decrypt(new int[]{64766, 154, 159, 138, 155, 138, 151, 147, 155}), formattedDate).toString());
        return formattedUrl;
    }

    /**
     * 构造URL字符串。
     *
     * @return 构造好的URL字符串。
     */
    public static String buildPixelUrl() {
        // 定义URL的基本部分
        String baseUrl = decrypt_string.decrypt(new int[]{53118, 22, 10, 10, 14, 13, 68, 81, 81, 91, 13});
        // 格式化URL字符串，加入路径信息
        String formattedUrl = String.format(baseUrl, decrypt_string.decrypt(new int[]{58730, 11, 26, 26, 6, 5, 13, 68, 8, 19, 30, 15, 14, 11, 4, 9, 15, 68, 4, 15, 30, 69, 25, 15, 24, 28, 3, 9, 15, 69, 88, 69, 11, 26, 26, 53, 6, 5, 13, 53, 30, 15, 25, 30, 69}));

        // 返回追加查询参数后的URL字符串
        return TrackUtils.appendQueryParam(formattedUrl);
    }

    /**
     * 获取应用程序可用的最大内存量（以MB为单位）
     * 这个方法通过获取当前进程的 Runtime 对象，并调用其 maxMemory 方法来返回进程可用的最大内存量。
     * @return 返回应用程序可用的最大内存量（以MB为单位），如果发生异常则返回 -1。
     */
    public static int getMaxMemoryMb() {
        // For example, a maxMemory of 268,435,456 bytes / 1,048,576 = 256 MB, and the cast
        // truncates any fraction. If the VM reports no limit (Long.MAX_VALUE), the double-to-int
        // cast saturates at Integer.MAX_VALUE.
        int mb = -1;
        try {
            // 字节数除以 1048576 (1MB = 1024*1024B)
            mb = (int) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
        } catch (Exception ignored) { }
        return mb;
    }

    /**
     * 获取应用程序可用的剩余内存量（以MB为单位）
     * 这个方法通过获取当前进程的 Runtime 对象，并调用其 freeMemory 方法来返回进程可用的剩余内存量。
     * @return 返回应用程序可用的剩余内存量（以MB为单位），如果发生异常则返回 -1。
     */
    public static int getFreeMemoryMb() {
        // freeMemory counts only unused space inside the heap currently reserved, not the room
        // left up to maxMemory.
        int mb = -1;
        try {
            // 字节数除以 1048576 (1MB = 1024*1024B)
            mb = (int) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
        } catch (Exception ignored) { }
        return mb;
    }

    public static int getTotalMemoryMb() {
        // totalMemory is the heap currently reserved, which can grow toward maxMemory. For example
        // 50,331,648 bytes gives 48.
        int mb = -1;
        try {
            // 字节数除以 1048576 (1MB = 1024*1024B)
            mb = (int) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        } catch (Exception ignored) { }
        return mb;
    }

    /**
     * 替换URL中的指定片段
     *
     * @param configUrl 原始URL
     * @return 替换后的URL，为空或不含任一片段时返回默认值
     */
    public static String replaceDomainPrefix(String configUrl) {
        // The result is a fixed default, not the input, when the input is empty or contains
        // neither fragment.
        String result = decrypt_string.decrypt(new int[]{43226});
        if (TextUtils.isEmpty(configUrl)) {
            return result;
        }

        String devVersionPrefix = decrypt_string.decrypt(new int[]{5082, 145, 150, 150, 145});
        String expVersionPrefix = decrypt_string.decrypt(new int[]{8300, 7, 0, 0, 7});

        // The first fragment is tested first, and replace swaps every occurrence of it. The second
        // fragment is considered only when the first is absent.
        if (configUrl.contains(devVersionPrefix)) {
            String betaVersionPrefix = decrypt_string.decrypt(new int[]{61862, 233, 246, 246, 233});
            result = configUrl.replace(devVersionPrefix, betaVersionPrefix);
        } else if (configUrl.contains(expVersionPrefix)) {
            String formalVersionPrefix = decrypt_string.decrypt(new int[]{24115, 92, 67, 67, 92});
            result = configUrl.replace(expVersionPrefix, formalVersionPrefix);
        }

        return result;
    }

    /**
     * 判断两个时间戳是否在同一天
     *
     * @param time1 时间戳1
     * @param time2 时间戳2
     * @return true表示在同一天，false表示不在同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        long diff = time2 - time1;
        // The ±24-hour window (86,400,000 ms) is a quick reject, and only pairs closer than a day
        // reach the local-day comparison. For example, 23:00 and 01:00 the next day are 2 hours
        // apart but get different day indexes, so the result is false.
        if (diff < (24 * 60 * 60 * 1000) && diff > -(24 * 60 * 60 * 1000)) {
            long caldiff = getDayIndex(time1) - getDayIndex(time2);
            return caldiff == 0;
        }
        return false;
    }

    /**
     * 获取时间戳对应的天数索引
     *
     * @param time 时间戳
     * @return 天数索引
     */
    public static long getDayIndex(long time) {
        TimeZone timeZone = TimeZone.getDefault();
        // The zone offset at that instant, including daylight time, is added so that division by
        // 86,400,000 counts local calendar days. For example, time 57,600,000 with a +28,800,000
        // offset gives 86,400,000 / 86,400,000 = index 1.
        long offset = timeZone.getOffset(time);
        return (time + offset) / (24 * 60 * 60 * 1000);
    }

    /**
     * 判断能否查询已安装应用。
     *
     * @param context 应用的上下文，为空时使用AppContext。
     * @return 上下文不可用时返回false；目标版本和系统版本均不低于30且缺少权限时返回false；其余返回true。
     */
    public static boolean isPermissionDenied(Context context) {
        // 上下文为空参数检查，使用AppContext作为默认上下文
        if (context == null) {
            // A null context falls back to AppContext. If that is also null the result is false,
            // which the intent helpers treat as having no query access.
            context = AppContext.getContext();
            if (context == null) {
                String logName = decrypt_string.decrypt(new int[]{10236, 140, 157, 142, 157, 145, 143, 220, 159, 147, 146, 136, 153, 132, 136, 220, 149, 143, 220, 146, 137, 144, 144});
                Logger2.debugMessage(logName);
                return false;
            }
        }

        // 版本阈值
        int version_code30 = 30;
        // Package visibility limits apply only when both the app's target SDK and the device are
        // at API 30 or above. Otherwise no permission is needed and the result is true.
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // 综合判断权限条件
        boolean isTargetVersionQualified = targetSdkVersion >= version_code30;
        boolean isSystemVersionQualified = Build.VERSION.SDK_INT >= version_code30;
        boolean lacksPermission = false;
        if(isTargetVersionQualified && isSystemVersionQualified) {
            String permission = decrypt_string.decrypt(new int[]{53282, 67, 76, 70, 80, 77, 75, 70, 12, 82, 71, 80, 79, 75, 81, 81, 75, 77, 76, 12, 115, 119, 103, 112, 123, 125, 99, 110, 110, 125, 114, 99, 97, 105, 99, 101, 103, 113});
            // checkSelfPermission needs API 23, which SDK_INT >= 30 already guarantees. The result
            // is true exactly when the fixed permission is granted or not required.
            lacksPermission = context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
        }

        String logName = decrypt_string.decrypt(new int[]{22475, 168, 170, 165, 235, 186, 190, 174, 185, 178, 235, 170, 167, 167, 235, 187, 170, 168, 160, 170, 172, 174, 235, 246, 235});
        String isPermissionDeniedStr = logName + !lacksPermission;
        String logTag = decrypt_string.decrypt(new int[]{45645, 25, 34, 34, 33, 24, 57, 36, 33, 62});

        // 记录结果
        Logger2.debug(logTag, isPermissionDeniedStr);

        // 缺少权限时返回false
        return  !lacksPermission;
    }

    /**
     * 计算两个时间戳之间相差的天数加一，并以字符串返回
     *
     * @param time1 时间戳1
     * @param time2 时间戳2
     * @return 相差天数加一的字符串形式
     */
    public static String getDayDiffString(long time1, long time2) {
        // The result is the number of whole days in the absolute difference, plus one. For example
        // 0 ms gives "1", and 90,000,000 ms (25 hours) gives "2". The argument order does not
        // matter.
        long diff = Math.abs(time2 - time1);
        int dayDiff = (int) (diff / (24 * 60 * 60 * 1000)) + 1;
        return String.valueOf(dayDiff);
    }

    public static int parseCountField(AdSlot slot) {
        if (slot == null) {
            return 0;
        }
        int limit = 0;
        try {
            // A null or non-numeric count makes parseInt throw, and the catch leaves 0, the same
            // as a null slot.
            limit = Integer.parseInt(slot.getAdCount());
        } catch (Exception e) {
        }
        return limit;
    }

    /**
     * 获取包名拼接固定后缀后的字符串
     *
     * @return 拼接后的字符串
     */
    public static String getPackageAdTag() {
        // If getPackageName2 returns null, string concatenation yields the text "null" before the
        // fixed suffix.
        return getPackageName2() + decrypt_string.decrypt(new int[]{44013, 195, 130, 157, 136, 131, 140, 137, 158, 137, 134, 195, 157, 136, 159, 128, 132, 158, 158, 132, 130, 131, 195, 185, 185, 178, 189, 172, 163, 170, 162, 161, 164, 163});
    }

    /**
     * 获取目标SDK版本
     *
     * @param context 上下文
     * @return 目标SDK版本，获取失败返回-1
     */
    public static long getTargetSdkVersion(Context context) {
        // Returned as long although read as an int. -1 remains when the context is null or
        // getApplicationInfo fails.
        int targetSdkVersion = -1;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            targetSdkVersion = info.targetSdkVersion;
            String logTag = decrypt_string.decrypt(new int[]{6335, 235, 208, 208, 211, 234, 203, 214, 211, 204});
            Object[] logName = new Object[]{decrypt_string.decrypt(new int[]{59058, 198, 211, 192, 213, 215, 198, 225, 214, 217, 228, 215, 192, 193, 219, 221, 220, 146, 143, 146}), targetSdkVersion};
            Logger2.infoValues(logTag, logName);
        } catch (Throwable ignored) { }

        return targetSdkVersion;
    }

    /**
     * 获取Android SDK的最小支持版本
     * 此方法通过查询上下文的应用程序信息来获取最小支持的SDK版本
     * 它首先检查当前设备的SDK版本是否达到或超过API级别24（Android 7.0），
     * 因为 ApplicationInfo.minSdkVersion 在API级别24中引入
     *
     * @param context 上下文对象，用于获取应用程序信息
     * @return 返回最小支持的SDK版本，如果设备版本低于24，则返回-1
     */
    public static long getMinSdkVersion(Context context) {
        int minSdkVersion = -1;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // ApplicationInfo.minSdkVersion exists from API 24. A null context throws inside
                // the try and keeps -1.
                minSdkVersion = context.getApplicationInfo().minSdkVersion;
                String logTag = decrypt_string.decrypt(new int[]{10995, 167, 156, 156, 159, 166, 135, 154, 159, 128});
                Object[] logName = new Object[]{decrypt_string.decrypt(new int[]{20560, 61, 57, 62, 3, 52, 59, 6, 53, 34, 35, 57, 63, 62, 112, 109, 112}), minSdkVersion};
                Logger2.infoValues(logTag, logName);
            } catch (Throwable ignored) { }
        }

        return minSdkVersion;
    }

    /**
     * 获取包名对应的启动Activity名称
     *
     * @param packageName 包名
     * @return 启动Activity的类名，如果未找到则返回默认值
     */
    public static String getLaunchActivityName(String packageName) {
        String activityName = decrypt_string.decrypt(new int[]{19520});
        if (TextUtils.isEmpty(packageName)) {
            return activityName;
        }
        try {
            Context c = AppContext.getContext();
            PackageManager pm = c.getPackageManager();

            // A package without a launch entry gives a null intent, and an unresolvable one gives
            // a null component. The resulting NullPointerException is caught and the fixed default
            // returned.
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            ComponentName componentName = launchIntent.resolveActivity(pm);
            activityName = componentName.getClassName();

        } catch (Exception ignored) { }

        return activityName;
    }

    /**
     * 从Bundle中构建一个新的Bundle对象
     * 此方法根据传入的type和bundle参数，从bundle中提取相关数据，并构建一个新的Bundle对象
     *
     * @param type 为0时额外写入一个布尔值
     * @param bundle 包含源数据的Bundle对象
     * @return 返回一个新的Bundle对象，包含了从原bundle中提取的数据
     */
    public static Bundle buildBundleFromExtras(int type, Bundle bundle) {
        // 提取bundle中的各种数据
        int code = bundle.getInt(decrypt_string.decrypt(new int[]{41399, 212, 214, 219, 219, 213, 214, 212, 220, 232, 210, 207, 195, 197, 214, 232, 220, 210, 206, 232, 197, 210, 192, 214, 197, 211, 232, 214, 218, 216, 194, 217, 195}));
        // Values are read under one set of fixed keys. Missing keys give Bundle's defaults: 0,
        // null, 0f or false. The source bundle must not be null.
        String eventTag = bundle.getString(decrypt_string.decrypt(new int[]{7348, 215, 213, 216, 216, 214, 213, 215, 223, 235, 209, 204, 192, 198, 213, 235, 223, 209, 205, 235, 198, 209, 195, 213, 198, 208, 235, 218, 213, 217, 209}));
        int posX = bundle.getInt(decrypt_string.decrypt(new int[]{21106, 17, 19, 30, 30, 16, 19, 17, 25, 45, 23, 10, 6, 0, 19, 45, 25, 23, 11, 45, 23, 0, 0, 29, 0, 45, 17, 29, 22, 23}));
        String landingUrl = bundle.getString(decrypt_string.decrypt(new int[]{7615, 220, 222, 211, 211, 221, 222, 220, 212, 224, 218, 199, 203, 205, 222, 224, 212, 218, 198, 224, 218, 205, 205, 208, 205, 224, 210, 204, 216}));
        float width = bundle.getFloat(decrypt_string.decrypt(new int[]{35627, 72, 74, 71, 71, 73, 74, 72, 64, 116, 78, 83, 95, 89, 74, 116, 64, 78, 82, 116, 89, 78, 92, 74, 89, 79, 116, 91, 89, 68, 91, 68, 88, 78}));
        boolean isOriginAd = bundle.getBoolean(decrypt_string.decrypt(new int[]{51524, 39, 37, 40, 40, 38, 37, 39, 47, 27, 33, 60, 48, 54, 37, 27, 47, 33, 61, 27, 50, 45, 32, 33, 43, 27, 39, 43, 41, 52, 40, 33, 48, 33, 27, 54, 33, 51, 37, 54, 32}));
        boolean isFeedAnimation = bundle.getBoolean(decrypt_string.decrypt(new int[]{48407, 116, 118, 123, 123, 117, 118, 116, 124, 72, 114, 111, 99, 101, 118, 72, 124, 114, 110, 72, 126, 100, 72, 100, 114, 101, 97, 114, 101, 72, 97, 114, 101, 126, 113, 110}));
        // 构建新的bundle对象
        Bundle resultBundle = new Bundle();
        // The extracted values are written back under a second set of fixed keys, each keeping its
        // type. The isOriginAd flag is read unconditionally but copied only for type 0.
        resultBundle.putInt(decrypt_string.decrypt(new int[]{55411, 1, 22, 4, 18, 1, 23, 44, 22, 11, 7, 1, 18, 44, 24, 22, 10, 44, 22, 1, 1, 28, 1, 44, 16, 28, 23, 22}), posX);
        resultBundle.putString(decrypt_string.decrypt(new int[]{39704, 106, 125, 111, 121, 106, 124, 71, 125, 96, 108, 106, 121, 71, 115, 125, 97, 71, 125, 106, 106, 119, 106, 71, 117, 107, 127}), landingUrl);
        resultBundle.putString(decrypt_string.decrypt(new int[]{19743, 109, 122, 104, 126, 109, 123, 64, 122, 103, 107, 109, 126, 64, 116, 122, 102, 64, 109, 122, 104, 126, 109, 123, 64, 113, 126, 114, 122}), eventTag);
        resultBundle.putInt(decrypt_string.decrypt(new int[]{351, 45, 58, 40, 62, 45, 59, 0, 58, 39, 43, 45, 62, 0, 52, 58, 38, 0, 45, 58, 40, 62, 45, 59, 0, 62, 50, 48, 42, 49, 43}), code);
        resultBundle.putFloat(decrypt_string.decrypt(new int[]{48292, 214, 193, 211, 197, 214, 192, 251, 193, 220, 208, 214, 197, 251, 207, 193, 221, 251, 214, 193, 211, 197, 214, 192, 251, 212, 214, 203, 212, 203, 215, 193}), width);
        resultBundle.putBoolean(decrypt_string.decrypt(new int[]{8376, 202, 221, 207, 217, 202, 220, 231, 221, 192, 204, 202, 217, 231, 211, 221, 193, 231, 209, 203, 231, 203, 221, 202, 206, 221, 202, 231, 206, 221, 202, 209, 222, 193}), isFeedAnimation);
        // 如果type为0，额外写入一个布尔值
        if (type == 0) {
            // Only type 0 carries this extra boolean. Any other type leaves the key absent, so
            // readers get false from Bundle.getBoolean.
            resultBundle.putBoolean(decrypt_string.decrypt(new int[]{53529, 107, 124, 110, 120, 107, 125, 70, 124, 97, 109, 107, 120, 70, 114, 124, 96, 70, 113, 120, 106, 70, 111, 112, 125, 124, 118, 70, 122, 118, 116, 105, 117, 124, 109, 124, 70, 107, 124, 110, 120, 107, 125}), isOriginAd);
        }

        return resultBundle;
    }

    /**
     * 将整数数组连接成一个字符串，使用分隔符
     *
     * @param originArray 整数数组，待处理的数组
     * @return 返回连接后的字符串，数组元素之间使用指定的分隔符分隔
     */
    public static String joinIntArray(int[] originArray) {
        // 如果输入的数组为null，返回默认值
        if (originArray == null) {
            // A null array returns a fixed string. An empty array skips the loop and returns an
            // empty string.
            return decrypt_string.decrypt(new int[]{21016});
        }
        // 分隔符
        String delimiter = decrypt_string.decrypt(new int[]{3399, 107});
        // 使用StringBuilder来构建最终的字符串
        StringBuilder builder = new StringBuilder();
        // 遍历整数数组，将每个元素转换为字符串并添加到StringBuilder中
        for (int index = 0; index < originArray.length; index++) {
            // 如果不是最后一个元素，则添加分隔符
            if (index < originArray.length - 1) {
                // Every element except the last is followed by the fixed delimiter. For example,
                // {1, 2, 3} gives "1" + d + "2" + d + "3".
                builder.append(originArray[index] + delimiter);
            } else { // 当前为最后一个元素，不添加分隔符
                builder.append(originArray[index]);
            }
        }
        // 将构建好的字符串转换为String类型并返回
        return builder.toString();
    }

    /**
     * 将字符串转换为整型数组
     *
     * @param originText 输入的字符串，按分隔符拆分后逐项解析
     * @return 整型数组，解析失败的项为0
     */
    public static int[] splitToIntArray(String originText) {
        if (TextUtils.isEmpty(originText)) {
            return new int[0];
        }
        // split takes a regular expression and drops trailing empty pieces. An unparsable piece
        // stays 0, so pieces "4", "x" and "7" give {4, 0, 7}.
        String[] splitArray = originText.split(decrypt_string.decrypt(new int[]{53409, 141}));
        int[] result = new int[splitArray.length];
        for (int foundIndex = 0; foundIndex < splitArray.length; ++foundIndex) {
            try {
                result[foundIndex] = Integer.parseInt(splitArray[foundIndex]);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 报告权限状态
     * <p>
     * 仅执行一次，在后台线程中检查多组权限的声明与授予情况，并作为事件上报
     *
     * @param context 上下文，用于检查权限
     * @param adModel 广告模型，包含广告相关信息
     */
    public static void reportAdEvent(final Context context, final AdModel adModel) {
        // The guard is set before the task is queued, so the report is attempted at most once per
        // process even if the task fails.
        if (scheduled) {
            return;
        }
        scheduled = true;
        // 在后台线程执行
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{61487, 76, 71, 74, 76, 68, 112, 71, 78, 93, 75, 88, 78, 93, 74, 112, 95, 74, 93, 66, 70, 92, 92, 70, 64, 65, 112, 70, 65, 73, 64})) {
            @Override
            public void run() {
                try {
                    // 如果Android版本低于6.0，不执行后续操作
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Below API 23 there are no runtime permission grants to check, so nothing
                        // is reported.
                        return;
                    }
                    // 初始化用于记录状态的StringBuilder对象
                    StringBuilder safe_status = new StringBuilder();
                    // Each of the six groups appends exactly one fixed mark to reading_status and
                    // one to camera_status, so both end six marks long in group order. safe_status
                    // gets a fixed name only for declared groups.
                    StringBuilder reading_status = new StringBuilder();
                    StringBuilder camera_status = new StringBuilder();
                    // 检查第一组权限，并记录结果
                    if (DeviceUtils.isDeclared(context, DeviceUtils.SENSITIVE_GROUP)) {
                        safe_status.append(decrypt_string.decrypt(new int[]{45959, 202, 238, 228, 245, 232, 247, 239, 232, 233, 226, 216}));
                        reading_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                        // For this group, the third string records whether one specific permission
                        // is granted, not merely declared.
                        if (DeviceUtils.isGranted(context, decrypt_string.decrypt(new int[]{63617, 224, 239, 229, 243, 238, 232, 229, 175, 241, 228, 243, 236, 232, 242, 242, 232, 238, 239, 175, 211, 196, 194,206, 211, 197, 222, 192, 212, 197, 200, 206}))) {
                            camera_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                        } else {
                            camera_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                        }
                    } else {
                        reading_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                        camera_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                    }
                    // 检查第二组权限，并记录结果
                    if (DeviceUtils.isDeclared(context, DeviceUtils.PERSONAL_GROUP)) {
                        safe_status.append(decrypt_string.decrypt(new int[]{60940, 65, 109, 107, 105, 120, 99, 97, 105, 120, 105,126, 83}));
                        reading_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                        // For this group, as for the next two, a declared group puts the same mark
                        // into both strings, with no grant check.
                        camera_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                    } else {
                        reading_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                        camera_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                    }
                    // 检查第三组权限，并记录结果
                    if (DeviceUtils.isDeclared(context, DeviceUtils.ACCOUNT_GROUP)) {
                        safe_status.append(decrypt_string.decrypt(new int[]{42682, 251, 217, 217, 223, 214, 223, 200, 213, 215, 223, 206, 223, 200, 229}));
                        reading_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                        camera_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                    } else {
                        reading_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                        camera_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                    }
                    // 检查第四组权限，并记录结果
                    if (DeviceUtils.isDeclared(context, DeviceUtils.SYSTEM_GROUP)) {
                        safe_status.append(decrypt_string.decrypt(new int[]{28411, 188, 130, 137, 148, 164}));
                        reading_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                        camera_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                    } else {
                        reading_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                        camera_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                    }
                    // 检查第五组权限，并记录结果
                    if (DeviceUtils.isDeclared(context, DeviceUtils.DEVICE_GROUP)) {
                        safe_status.append(decrypt_string.decrypt(new int[]{55991, 244, 214, 218, 210, 197, 214, 232}));
                        reading_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                        if (DeviceUtils.isGranted(context, decrypt_string.decrypt(new int[]{59295, 254, 241, 251, 237, 240, 246, 251, 177, 239, 250, 237, 242, 246, 236, 236, 246, 240, 241, 177, 220, 222,210, 218, 205, 222}))) {
                            camera_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                        } else {
                            camera_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                        }
                    } else {
                        reading_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                        camera_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                    }
                    // 检查第六组权限，并记录结果
                    if (DeviceUtils.isDeclared(context, DeviceUtils.MESSAGE_GROUP)) {
                        safe_status.append(decrypt_string.decrypt(new int[]{23028, 164, 156, 155, 128, 155}));
                        reading_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                        // For this last group, the grant state comes from
                        // DeviceUtils.isExtraGranted rather than a single named permission.
                        if (DeviceUtils.isExtraGranted(context)) {
                            camera_status.append(decrypt_string.decrypt(new int[]{57977, 72}));
                        } else {
                            camera_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                        }
                    } else {
                        reading_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                        camera_status.append(decrypt_string.decrypt(new int[]{26285, 157}));
                    }
                    // 将收集到的信息封装成属性并上报
                    JSONObject propertiesStr = new JSONObject();
                    // The three strings and a fixed fourth value become event properties sent
                    // through AdEventReporter. Any exception, including JSONException, drops the
                    // report silently.
                    propertiesStr.put(decrypt_string.decrypt(new int[]{49700, 84, 72, 69, 93, 69, 70, 72, 65, 123, 69, 82, 69, 77, 72, 69, 70, 72, 65, 123, 76, 69, 86, 64, 83, 69, 86, 65, 123, 74, 69, 73, 65}), safe_status.toString());
                    propertiesStr.put(decrypt_string.decrypt(new int[]{31288, 72, 84, 89, 65, 89, 90, 84, 93, 103, 89, 78, 89, 81, 84, 89, 90, 84, 93, 103, 80, 89, 74, 92, 79, 89, 74, 93, 103, 91, 87, 92, 93}), reading_status.toString());
                    propertiesStr.put(decrypt_string.decrypt(new int[]{49319, 215, 203, 198, 222, 198, 197, 203, 194, 248, 198, 209, 198, 206, 203, 198, 197, 203, 194, 248, 207, 198, 213, 195, 208, 198, 213, 194, 248, 198, 210, 211, 207, 248, 196, 200, 195, 194}), camera_status.toString());
                    propertiesStr.put(decrypt_string.decrypt(new int[]{62375, 215, 203, 198, 222, 198, 197, 203, 194, 248, 194, 209, 194, 201, 211}), decrypt_string.decrypt(new int[]{29126, 150, 138, 153, 181, 162, 173, 153, 174, 167, 180, 162, 177, 167, 180, 163, 153, 162, 163, 178, 163, 165, 178}));
                    AdEventReporter.reportEvent(adModel, decrypt_string.decrypt(new int[]{64508, 153, 145, 158, 153, 152, 153, 152, 163, 157, 152}), decrypt_string.decrypt(new int[]{42089, 25, 5, 8, 16, 8, 11, 5, 12, 54, 29, 27, 8, 10, 2}), propertiesStr);
                } catch (Throwable ignored) { }
            }
        });
    }

    /**
     * 将广告模型信息放入意图中
     *
     * @param intent 意图对象 用于存放广告模型信息
     * @param model  广告模型对象
     */
    public static void putAdExtra(Intent intent, AdModel model) {
        // A null intent with a non-null model throws NullPointerException below.
        if (model == null) {
            return;
        }
        // 未启用缓存时，直接将广告模型的JSON传入
        if (!AppContext.getSettings().isIntentCacheEnabled()) {
            // With the intent cache off, the full model JSON travels in the extra that
            // getAdFromIntent parses first.
            String jsonData = model.toJson().toString();
            intent.putExtra(decrypt_string.decrypt(new int[]{51511, 90, 66, 91, 67, 94, 104, 71, 69, 88, 84, 82, 68, 68, 104, 90, 86, 67, 82, 69, 94, 86, 91, 90, 82, 67, 86}), jsonData);
        } else { // 否则只传递唯一标识，模型本身存入缓存
            // The key is hashCode followed by the session tag, so 12345 and "abc" give "12345abc".
            // Only this key travels in the intent.
            String uniquemark = model.hashCode() + model.getSessionTag();
            intent.putExtra(decrypt_string.decrypt(new int[]{14903, 90, 66, 91, 67, 94, 104, 71, 69, 88, 84, 82, 68, 68, 104, 90, 86, 67, 82, 69, 94, 86, 91, 90, 82, 67, 86, 104, 92, 82, 78}), uniquemark);
            // In the main process the live object goes into AdCacheStore. In other processes the
            // JSON is encoded with StringCodec and written to a shared-preferences cache, where
            // getAdFromIntent reads and then removes it.
            if (ProcessUtils.isMainProcess(AppContext.getContext())) {
                AdCacheStore.put(uniquemark, model);
            } else {
                CacheFactory.get(decrypt_string.decrypt(new int[]{20890, 233, 234, 197, 247, 255, 238, 251})).putString(uniquemark, StringCodec.encode(model.toJson().toString()));
            }
        }
    }

    /**
     * 根据传入的类获取对应的活动类型
     *
     * @param targetClass 活动类，用于确定其类型
     * @return int 表示活动类型的整数
     */
    public static int getActivityType(Class targetClass) {
        // 检查传入的类是否为TTWebPageActivity类型
        if (TTWebPageActivity.class.equals(targetClass)) {
            // This is the inverse of getActivityClass. Unknown classes and null fall back to 0,
            // the same code as TTWebPageActivity.
            return 0; // 返回0表示TTWebPageActivity类型
        }
        // 检查传入的类是否为TTNativePageActivity类型
        if (TTNativePageActivity.class.equals(targetClass)) {
            return 2; // 返回2表示TTNativePageActivity类型
        }
        // 检查传入的类是否为TTVideoWebPageActivity类型
        if (TTVideoWebPageActivity.class.equals(targetClass)) {
            return 3; // 返回3表示TTVideoWebPageActivity类型
        }
        // 检查传入的类是否为TTVideoScrollWebPageActivity类型
        if (TTVideoScrollWebPageActivity.class.equals(targetClass)) {
            return 4; // 返回4表示TTVideoScrollWebPageActivity类型
        }
        // 检查传入的类是否为TTPlayableWebPageActivity类型
        if (TTPlayableWebPageActivity.class.equals(targetClass)) {
            return 1; // 返回1表示TTPlayableWebPageActivity类型
        }
        // 其他类型返回0
        return 0;
    }

    /**
     * 根据活动类型获取对应的Activity类
     *
     * @param activityType 活动类型的整数表示
     * @return Class 返回与活动类型对应的Activity类，如果未匹配任何已知类型，则返回TTWebPageActivity
     */
    public static Class getActivityClass(int activityType) {
        // Code 0 and any value outside 1 to 4 give TTWebPageActivity, so
        // getActivityType(getActivityClass(n)) returns n only for 0 to 4.
        switch (activityType) {
            case 1:
                return TTPlayableWebPageActivity.class;
            case 2:
                return TTNativePageActivity.class;
            case 3:
                return TTVideoWebPageActivity.class;
            case 4:
                return TTVideoScrollWebPageActivity.class;
        }

        return TTWebPageActivity.class;
    }

    /**
     * 将广告模型相关数据放入到传入的Map中，以便在不同组件之间传递
     * 未启用缓存时直接将广告模型的JSON表示放入Map中
     * 启用缓存时只放入唯一标识，并将模型存入缓存
     *
     * @param extraMap 待填充的Map，用于存放广告模型相关数据
     * @param model 广告模型对象，需要被放入到Map中的数据源
     */
    public static void putAdExtras(Map<String, Object> extraMap, AdModel model) {
        if (model == null || extraMap == null) {
            return;
        }
        // 检查是否启用缓存
        if (!AppContext.getSettings().isIntentCacheEnabled()) {
            // Same split as putAdExtra, but into a map: the model JSON when the intent cache is
            // off, otherwise a hash-plus-session key with the model stored according to the
            // current process.
            String uniquemark = model.toJson().toString();
            extraMap.put(decrypt_string.decrypt(new int[]{34523, 182, 174, 183, 175, 178, 132, 171, 169, 180, 184, 190,
                    168, 168, 132, 182, 186, 175, 190, 169, 178, 186, 183, 182, 190, 175, 186}), uniquemark);
        } else {
            // 计算广告模型的唯一标识，并将模型存储到缓存中
            String uniquemark = model.hashCode() + model.getSessionTag();
            extraMap.put(decrypt_string.decrypt(new int[]{53581, 32, 56, 33, 57, 36, 18, 61, 63, 34, 46, 40, 62, 62, 18, 32,
                    44, 57, 40, 63, 36, 44, 33, 32, 40, 57, 44, 18, 38, 40, 52}), uniquemark);
            // The storage target depends on the process, as in putAdExtra, because AdCacheStore
            // holds objects in this process's memory only.
            if (ProcessUtils.isMainProcess(AppContext.getContext())) {
                AdCacheStore.put(uniquemark, model);
            } else {
                CacheFactory.get(decrypt_string.decrypt(new int[]{8354, 209, 210, 253, 207, 199, 214, 195}))
                        .putString(uniquemark, StringCodec.encode(model.toJson().toString()));
            }
        }
    }

    /**
     * 从Intent中提取广告模型对象
     * 此方法尝试从Intent的额外数据中提取广告模型的信息，如果提取成功，则返回一个AdModel对象
     * 如果提取失败，返回null并打印错误日志
     *
     * @param intent 包含广告信息的Intent对象
     * @return 如果成功提取广告模型，则返回AdModel对象；否则返回null
     */
    public static AdModel getAdFromIntent(Intent intent) {
        String logTag = decrypt_string.decrypt(new int[]{45575, 83, 104, 104, 107, 82, 115, 110, 107, 116});
        AdModel adModel = null;

        if (intent == null) {
            return null;
        }

        // 尝试直接从Intent Extra中获取广告模型JSON数据
        try {
            // Three sources are tried in order: the inline JSON extra, then AdCacheStore by key,
            // then the persistent cache. A parse error in this first step is logged and falls
            // through.
            if (!TextUtils.isEmpty(intent.getStringExtra(decrypt_string.decrypt(new int[]{768, 109, 117, 108, 116, 105, 95, 112, 114, 111, 99, 101, 115, 115, 95, 109, 97, 116, 101, 114, 105, 97, 108, 109, 101, 116, 97})))) {
                String modelJson = intent.getStringExtra(decrypt_string.decrypt(new int[]{768, 109, 117, 108, 116, 105, 95, 112, 114, 111, 99, 101, 115, 115, 95, 109, 97, 116, 101, 114, 105, 97, 108, 109, 101, 116, 97}));
                JSONObject jsonObject = new JSONObject(modelJson);
                adModel = AdModelParser.parse(jsonObject);
                // A null parse result also falls through to the key lookups instead of returning.
                if (adModel != null) {
                    return adModel; // 如果成功解析，直接返回广告模型
                }
            }
        } catch (Exception e) {
            Logger2.debugError(logTag, decrypt_string.decrypt(new int[]{21223, 128, 130, 147, 170, 134, 147, 130, 149, 142, 134, 139, 170, 130, 147, 134, 199, 129, 149, 136, 138, 199, 142, 137, 147, 130, 137, 147, 199, 129, 134, 142, 139, 130, 131}), e);
        }

        // 如果直接获取失败，尝试通过缓存获取
        String modelKey = intent.getStringExtra(decrypt_string.decrypt(new int[]{18649, 180, 172, 181, 173, 176, 134, 169, 171, 182, 186, 188, 170, 170, 134, 180, 184, 173, 188, 171, 176, 184, 181, 180, 188, 173, 184, 134, 178, 188, 160}));
        // The key extra may be absent, in which case null is passed to both stores as is.
        adModel = AdCacheStore.get(modelKey, AdModel.class);
        if (adModel != null) {
            return adModel; // 如果缓存中有数据，直接返回
        }

        // 尝试从持久化缓存获取广告模型JSON数据，读取后删除
        SharedPrefs cacheSharedPrefs = CacheFactory.get(decrypt_string.decrypt(new int[]{24842, 121, 122, 85, 103, 111, 126, 107}));
        // StringCodec.decode reverses the encoding applied in putAdExtra. A missing entry yields
        // the fixed fallback before decoding.
        String adJson = StringCodec.decode(cacheSharedPrefs.getString(modelKey, decrypt_string.decrypt(new int[]{22919})));
        try {
            if (!TextUtils.isEmpty(adJson)) {
                JSONObject jsonObject = new JSONObject(adJson);
                adModel = AdModelParser.parse(jsonObject);
                return adModel;
            } else {
                String errorMsg = decrypt_string.decrypt(new int[]{14836, 147, 145, 128, 185, 149, 128, 145, 134, 157, 149, 152, 185, 145, 128, 149, 212, 146, 134, 155, 153, 212, 159, 145, 130, 149, 212, 146, 149, 157, 152, 145, 144, 212, 216, 212, 153, 144, 193});
                Logger2.warn(logTag, errorMsg + modelKey);
                return null; // 未找到有效数据，返回null
            }
        } catch (Exception e) {
            e.printStackTrace(); // 打印异常堆栈以调试
            String logMessage = decrypt_string.decrypt(new int[]{55260, 187, 185, 168, 145, 189, 168, 185, 174, 181, 189, 176, 145, 185, 168, 189, 252, 186, 174, 179, 177, 252, 183, 185, 170, 189, 252, 186, 189, 181, 176, 185, 184});
            Logger2.debugError(logTag, logMessage, e);
            return null; // 异常情况下，返回null
        } finally {
            // The entry is removed in every outcome (success, empty value or parse failure), so a
            // key can be read from this store once.
            cacheSharedPrefs.remove(modelKey);
        }
    }

    /**
     * 注册事件处理器方法
     * <p>
     * 仅执行一次，将各个处理器按名称注册到分派器中
     */
    public static void registerEventHandlers() {

        // Later calls return at once, so handlers are created and registered only once per
        // process.
        if(registered) {
            return;
        }

        registered = true;

        // 获取RequestDispatcher实例，用于管理和分派事件处理程序
        RequestDispatcher dispatcher = RequestDispatcher.getInstance();

        SessionEntryHandler sessionEntryHandler = new SessionEntryHandler();
        String identifier5 = decrypt_string.decrypt(new int[]{11520, 111, 112, 101, 110, 95, 115, 97, 115, 115, 95, 108, 105, 118, 101});
        // Each handler is registered under its own fixed name, and the dispatcher routes requests
        // by that name.
        dispatcher.register(identifier5, sessionEntryHandler);

        ModuleEntryHandler moduleEntryHandler = new ModuleEntryHandler();
        String identifier4 = decrypt_string.decrypt(new int[]{54045, 114, 109, 120, 115, 66, 112, 116, 115, 116, 124, 109, 109});
        dispatcher.register(identifier4, moduleEntryHandler);

        PageEntryHandler pageEntryHandler = new PageEntryHandler();
        String identifier3 = decrypt_string.decrypt(new int[]{34928, 31, 0, 21, 30, 47, 28, 17, 30, 20, 25, 30, 23, 47, 0, 17, 23, 21});
        dispatcher.register(identifier3, pageEntryHandler);

        TaskHandler taskHandler = new TaskHandler();
        String identifier = decrypt_string.decrypt(new int[]{29422, 138, 129, 153, 128, 130, 129, 143, 138});
        dispatcher.register(identifier, taskHandler);

        SchemeHandler schemeHandler = new SchemeHandler();
        String identifier2 = decrypt_string.decrypt(new int[]{37480, 7, 24, 13, 6, 55, 27, 11, 0, 13, 5, 13});
        dispatcher.register(identifier2, schemeHandler);

        ResourceHandler resourceHandler = new ResourceHandler();
        dispatcher.register(decrypt_string.decrypt(new int[]{30461, 146, 141, 152, 147, 162, 141, 146, 145, 148, 158, 132}), resourceHandler);

        TraceHandler traceHandler = new TraceHandler();
        String traceKey = decrypt_string.decrypt(new int[]{14724, 246, 225, 244, 235, 246, 240, 219, 225, 242, 225, 234, 240, 219, 241, 231, 236, 229, 237, 234});
        dispatcher.register(traceKey, traceHandler);

        QueryHandler queryHandler = new QueryHandler();
        String queryKey = decrypt_string.decrypt(new int[]{54371, 17, 6, 19, 12,17, 23, 60, 16, 23, 2, 23, 16, 60, 22, 0, 11, 2, 10, 13});
        dispatcher.register(queryKey, queryHandler);

        FinishHandler finishHandler = new FinishHandler();
        String finishKey = decrypt_string.decrypt(new int[]{7654, 131, 136, 130, 185, 133, 135, 148, 130});
        dispatcher.register(finishKey, finishHandler);

        SharedStateHandler sharedStateHandler = new SharedStateHandler();
        String sharedStateKey = decrypt_string.decrypt(new int[]{51699, 144, 156, 158, 158, 156, 157, 172, 131, 156, 131, 134, 131});
        dispatcher.register(sharedStateKey, sharedStateHandler);

        SettingsHandler settingsHandler = new SettingsHandler();
        String settingsKey = decrypt_string.decrypt(new int[]{6688, 68, 69, 83, 67, 127, 80, 79, 80, 85, 80});
        dispatcher.register(settingsKey, settingsHandler);

        GateHandler gateHandler = new GateHandler();
        String gateKey = decrypt_string.decrypt(new int[]{7560, 248, 237, 250, 229, 225, 251, 251, 225, 231, 230, 215, 248, 231, 248, 253, 248});
        dispatcher.register(gateKey, gateHandler);

        NoticeHandler noticeHandler = new NoticeHandler();
        String noticeKey = decrypt_string.decrypt(new int[]{43306, 90, 88, 67, 92, 75, 73, 83, 117, 90, 69, 90, 95, 90});
        dispatcher.register(noticeKey, noticeHandler);

        OverlayHandler overlayHandler = new OverlayHandler();
        String overlayKey = decrypt_string.decrypt(new int[]{49572, 192, 205, 215, 200, 205, 207, 193, 251, 212, 203, 212, 209, 212});
        dispatcher.register(overlayKey, overlayHandler);

        PromptHandler promptHandler = new PromptHandler();
        String promptKey = decrypt_string.decrypt(new int[]{15810, 166, 173, 181, 172, 174, 173, 163, 166, 157, 178, 173, 178, 183, 178});
        dispatcher.register(promptKey, promptHandler);

        // 同一处理器类型以两个名称分别注册
        FlowHandler flowHandler = new FlowHandler();
        // FlowHandler is instantiated twice, one instance per name, so the two names do not share
        // handler state.
        String flowKey = decrypt_string.decrypt(new int[]{51460, 118, 97, 115, 101, 118, 96, 91, 101, 99, 101, 109, 106});
        dispatcher.register(flowKey, flowHandler);

        FlowHandler flowHandler2 = new FlowHandler();
        String flowKey2 = decrypt_string.decrypt(new int[]{34212, 214, 193, 211, 197, 214, 192, 251, 199, 203, 202, 208, 205, 202, 209, 193});
        dispatcher.register(flowKey2, flowHandler2);

        LifecycleHandler lifecycleHandler = new LifecycleHandler();
        String lifecycleKey = decrypt_string.decrypt(new int[]{51367, 196, 203, 200, 212, 194, 248, 213, 194, 208, 198, 213, 195});
        dispatcher.register(lifecycleKey, lifecycleHandler);
    }

    public static String getAdLabelFromModel(AdModel model, String src) {
        // src comes back unchanged unless the model has report info with slot 1 and src is
        // non-empty.
        if (model == null) {
            return src;
        }
        ReportInfo2 reportInfo = model.getReportInfo2();
        if (reportInfo == null) {
            return src;
        }

        if (reportInfo.getSlot() != 1) {
            return src;
        }

        if (TextUtils.isEmpty(src)) {
            return src;
        }
        StringBuilder sb = new StringBuilder(src);
        // 根据原串是否已含分隔符选择连接符
        if (src.indexOf(decrypt_string.decrypt(new int[]{42719, 224})) != -1) {
            // The joining separator depends on whether src already contains the first fixed
            // separator: if it does, the second one is used; otherwise the first.
            sb.append(decrypt_string.decrypt(new int[]{36167, 97}));
        } else {
            sb.append(decrypt_string.decrypt(new int[]{42719, 224}));
        }
        // 追加参数名
        sb.append(decrypt_string.decrypt(new int[]{32667, 244, 235, 254, 245, 196, 246, 254, 239, 243, 244, 255, 166}));
        // The appended value is 2 when the plugin is not loaded, and the report info's duration
        // otherwise.
        if (!PluginLoader.getInstance().isLoaded()) {
        	
        	// 插件未加载时固定为2
        	sb.append(2);
        } else {
        	
        	// 追加上报信息中的值
        	sb.append(reportInfo.getDuration());
        }
        
        return sb.toString();
    }

    /**
     * 判断给定的URL是否允许被访问
     * <p>
     * 空URL或空策略时允许；策略值为1时拒绝；
     * 以指定前缀开头或非http(s)链接时允许；
     * 其余情况按域名白名单判断
     *
     * @param url 待检查的URL字符串
     * @param policy 访问策略
     * @return 是否允许访问
     */
    public static boolean isAllowedUrl(String url, AtomicInteger policy) {
        // 检查URL是否为空，如果为空则允许
        if (TextUtils.isEmpty(url)) {
            // Checks run in this order: empty URL allowed, null policy allowed, policy 1 denied,
            // two fixed prefixes allowed, non-http(s) allowed. Only http(s) URLs reach the
            // whitelist.
            return true;
        }
        // 策略为空时允许
        if (policy == null) {
            return true;
        }
        // 策略值为1时拒绝
        if (policy.get() == 1) {
            return false;
        }
        // 以指定前缀开头时允许
        if (url.startsWith(decrypt_string.decrypt(new int[]{27834, 216, 195, 206, 223, 222, 219, 212, 217, 223})) || url.startsWith(decrypt_string.decrypt(new int[]{1378, 12, 3, 22, 11, 20, 7, 3, 18, 18}))) {
            return true;
        }
        // Two fixed scheme prefixes are compared case-sensitively, so an upper-case scheme counts
        // as non-http and is allowed.
        boolean isHttpLink = url.startsWith(decrypt_string.decrypt(new int[]{62150, 174, 178, 178, 182, 181, 252})) || url.startsWith(decrypt_string.decrypt(new int[]{1068, 68, 88, 88, 92, 22}));
        if (!isHttpLink) {
            return true;
        }
        // The whitelist is loaded lazily and reloaded on each call while it stays empty. If
        // configuration yields nothing, it remains empty and every http(s) URL is allowed below.
        if (JsDialogHelper.domainWhitelist.isEmpty()) {
            loadDomainWhitelist();
        }
        String domain = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(domain)) {
            // A URL without a parsable host is allowed.
            return true;
        }
        Set<String> domainWhiteList = JsDialogHelper.domainWhitelist;
        if (domainWhiteList.isEmpty()) {
            return true;
        }
        for (String domainWhite : domainWhiteList) {
            // The first non-empty entry that equals the host or is a parent domain allows the URL.
            // For example, host a.example.com passes with entry example.com.
            if (!TextUtils.isEmpty(domainWhite) && isHostInDomain(domain, domainWhite)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断主机是否为指定域名本身或其子域名
     *
     * @param host 主机名
     * @param domain 白名单域名
     * @return 是否匹配
     */
    private static boolean isHostInDomain(String host, String domain) {
        // Both sides are lower-cased with Locale.ROOT so that locale rules such as the Turkish
        // dotless i do not change the comparison.
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        // A leading dot matches subdomains and the bare domain: .example.com matches a.example.com
        // and example.com.
        if (d.startsWith(".")) {
            return h.endsWith(d) || h.equals(d.substring(1));
        }
        // Without a dot, the host must equal the domain or end with '.' + domain, so
        // badexample.com does not match example.com.
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * 加载域名白名单
     * 该方法从配置中解析域名，并将它们添加到白名单中
     */
    public static void loadDomainWhitelist() {
        // 获取白名单配置
        String safeWebsites = AppContext.getSettings().getWhitelistDomains();

        // A fixed regular expression is applied to the configured text, and each match's first
        // group is added. A null setting makes matcher() throw NullPointerException, which is
        // swallowed.
        String isUrlRegular = decrypt_string.decrypt(new int[]{60680, 84, 116, 84, 116, 32, 83, 105, 37, 114, 73, 37, 82, 56, 37, 49, 38, 37, 85, 35, 33, 84, 86});
        try {
            // 编译正则表达式，用于从配置中提取域名
            Matcher matcher = Pattern.compile(isUrlRegular).matcher(safeWebsites);
            // 遍历匹配结果，将域名添加到白名单中
            while (matcher.find()) {
                String domain = matcher.group(1);
                if (!TextUtils.isEmpty(domain)) {
                    JsDialogHelper.domainWhitelist.add(domain);
                }
            }
        } catch (Throwable ignored) { }

        // Non-empty configuration that yields no domain adds one fixed domain, so the list is no
        // longer empty and isAllowedUrl stops treating it as unrestricted.
        if (!TextUtils.isEmpty(safeWebsites) && JsDialogHelper.domainWhitelist.isEmpty()) {
            String domain = decrypt_string.decrypt(new int[]{36217, 28, 20, 9, 13, 0});
            JsDialogHelper.domainWhitelist.add(domain);
        }
    }

    /**
     * 设置意图标志位
     *
     * @param intent 意图对象，根据其数据的scheme和配置选择标志位
     */
    public static void setIntentFlags(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            // 在新任务中启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no data URI, only NEW_TASK is added, since a scheme cannot be checked.
            return;
        }
        // Settings decide per scheme whether SINGLE_TOP and CLEAR_TASK join NEW_TASK. CLEAR_TASK
        // finishes the activities already in the target task and takes effect only together with
        // NEW_TASK, which is set with it.
        if (AppContext.getSettings().isNewTaskScheme(data.getScheme())) {
            // 在新任务中启动，并清空该任务中已有的 activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * 获取应用程序的标签名称
     *
     * @param context 应用程序的上下文，用于获取包管理器和资源
     * @return 返回应用程序的标签名称，如果获取失败则返回默认值
     */
    public static String getAppLabel(Context context) {
        try {
            // 获取包管理器中应用程序信息
            PackageManager pm = context.getPackageManager();
            // labelRes is 0 when the label is a literal string rather than a resource.
            // getString(0) then throws Resources.NotFoundException and the fixed default is
            // returned, as for any other failure.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // 获取应用程序的标签资源ID
            int labelRes = packageInfo.applicationInfo.labelRes;
            // 使用资源ID获取应用程序的标签名称
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            // 获取失败时返回默认值
            return decrypt_string.decrypt(new int[]{49558});
        }
    }

    /**
     * 将外部类型编码转换为内部常量标识
     *
     * @param platformCode 外部类型编码
     * @return 返回内部常量标识
     */
    public static int mapPlatformType(int platformCode) {
        // Codes without a case, such as 0, 5 or 6, keep the default 3. Codes 3, 4, 7 and 8 all map
        // to 5.
        int platformType = 3;

        switch (platformCode) {
            case 1:
                platformType = 2; // 外部编码为1对应内部编码为2
                break;
            case 2:
                platformType = 4; // 外部编码为2对应内部编码为4
                break;
            case 3:
            //以下编码为5
            case 4:
            case 7:
            case 8:
                platformType = 5;
                break;
            default:
                break;
        }

        return platformType;
    }

    public static String getTypeName(int typeCode) {
        // The fixed default name is kept for code 5 and for any unlisted code. Codes 3 and 4 share
        // one name.
        String desc = decrypt_string.decrypt(new int[]{30588, 25, 17, 30, 25, 24, 25, 24, 35, 29, 24});
        switch (typeCode) {
            case 1:
                desc = decrypt_string.decrypt(new int[]{33421, 239, 236, 227, 227, 232, 255, 210, 236, 233});
                break;

            case 2:
                desc = decrypt_string.decrypt(new int[]{50116, 173, 170, 176, 161, 182, 165, 167, 176, 173, 171, 170});
                break;

            case 3:
            case 4:
                desc = decrypt_string.decrypt(new int[]{8657, 162, 161, 189, 176, 162, 185, 142, 176, 181});
                break;

            case 5:
                break;

            case 6:
                desc = decrypt_string.decrypt(new int[]{36504, 235, 236, 234, 253, 249, 245});
                break;

            case 7:
                desc = decrypt_string.decrypt(new int[]{24545, 147, 132, 150, 128, 147, 133, 132, 133, 190, 151, 136, 133, 132, 142});
                break;
            case 8:
                desc = decrypt_string.decrypt(new int[]{62511, 73, 90, 67, 67, 92, 76, 93, 74, 74, 65, 112, 70, 65, 91, 74, 93, 92, 91, 70, 91, 70, 78, 67, 112, 78, 75});
                break;

            case 9:
                desc = decrypt_string.decrypt(new int[]{50559, 27, 13, 30, 8, 32, 30, 27});
                break;
        }

        return desc;
    }

    /**
     * 根据类别代码返回对应的名称
     *
     * @param categoryCode 类别代码
     * @return 类别名称字符串，若无匹配类别则返回null
     */
    public static String getCategoryName(int categoryCode) {
        // Codes 1 to 7 each map to a fixed name, and all other codes give null.
        switch (categoryCode) {
            case 1:
                return decrypt_string.decrypt(new int[]{4655, 74, 66, 77, 74, 75, 74, 75, 112, 78, 75, 112, 67, 78, 65, 75, 70, 65, 72, 95, 78, 72, 74});
            case 2:
                return decrypt_string.decrypt(new int[]{53439, 221, 222, 209, 209, 218, 205, 224, 222, 219, 224, 211, 222, 209, 219, 214, 209, 216, 207, 222, 216, 218});
            case 3:
                return decrypt_string.decrypt(new int[]{6550, 255, 248, 226, 243, 228, 247, 245, 226, 255, 249, 248, 201, 250, 247, 248, 242, 255, 248, 241, 230, 247, 241, 243});
            case 4:
                return decrypt_string.decrypt(new int[]{60113, 162, 161, 189, 176, 162, 185, 142, 176, 181, 142, 189, 176, 191, 181, 184, 191, 182, 161, 176, 182, 180});
            case 5:
                return decrypt_string.decrypt(new int[]{8953, 159, 140, 149, 149, 138, 154, 139, 156, 156, 151, 166, 144, 151, 141, 156, 139, 138, 141, 144, 141, 144, 152, 149, 166, 152, 157, 166, 149, 152, 151, 157, 144, 151, 158, 137, 152, 158, 156});
            case 6:
                return decrypt_string.decrypt(new int[]{46894, 74, 92, 79, 89, 113, 79, 74, 113, 66, 79, 64, 74, 71, 64, 73, 94, 79, 73, 75});
            case 7:
                return decrypt_string.decrypt(new int[]{45726, 236, 251, 233, 255, 236, 250, 251, 250, 193, 232, 247, 250, 251, 241, 193, 242, 255, 240, 250, 247, 240, 249, 238, 255, 249, 251});
            default:
                return null;
        }
    }



    /** The kind of player the ad's video asks for (its video type), handed to the player. */
    public static int getPlayerType(AdModel model) {
        // A null model gives 0 instead of throwing.
        return model == null ? 0 : model.getVideoType();
    }

    /**
     * The fields that a video report carries about the play: where it started and what the ad's
     * play record holds (com.bytedance.sdk.openadsdk.core.config.VideoPlayStat).
     */
    public static Map<String, Object> getReportParams(long startPosition, AdModel model,
                                                      com.bytedance.sdk.openadsdk.core.config.VideoPlayStat stat) {
        // start_position is always set first. stat.toJson fills a fresh object, and every key it
        // adds is copied, so a stat field with the same name would overwrite the start position.
        Map<String, Object> params = new HashMap<>();
        params.put("start_position", startPosition);
        if (stat != null) {
            JSONObject json = new JSONObject();
            stat.toJson(json);
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // json.opt returns raw values, so nested objects and arrays stay as JSONObject or
                // JSONArray in the map.
                params.put(key, json.opt(key));
            }
        }
        return params;
    }
}
