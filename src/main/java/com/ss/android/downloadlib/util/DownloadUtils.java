/*
 * Static helpers for the download library: they inspect installed packages and APK archives,
 * compare versions, format sizes, query storage, build launch intents and handle JSON. Install
 * checks form a chain: isAdAppInstalled and isModelAppInstalled call checkAppInstallStatus, which
 * uses isVersionSatisfied, which uses compareVersion. Many methods read the shared context,
 * settings or handlers from DownloadConfig2, so it must be set up before they run. Most methods
 * catch their own exceptions and return a sentinel such as null, false, -1, -2 or a default
 * argument instead of throwing.
 */
package com.ss.android.downloadlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.ClickHandler;
import com.ss.android.download.api.config.NotificationConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.util.ApiUtils;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.DownloadState;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUtils {

    public static boolean fileExists(String path) {
        if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        }
        return false;
    }

    /**
     * 文件是否存在
     */
    public static boolean hasFile(String filePath) {
        // Same result as fileExists: an empty or null path gives false without touching the file
        // system.
        if (TextUtils.isEmpty(filePath)) { return false; }
        final File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * These JSON helpers only forward to ApiUtils, so null handling and key conflicts follow
     * whatever ApiUtils does.
     */
    public static long optLongValue(JSONObject jsonObject, String name) {
        return ApiUtils.optLongValue(jsonObject, name);
    }

    public static JSONObject mergeJson(JSONObject target, JSONObject source) {
        return ApiUtils.mergeJson(target, source);
    }

    public static JSONObject cloneJson(JSONObject jsonObject) {
        return ApiUtils.cloneJson(jsonObject);
    }

    public static JSONObject mergeJsons(JSONObject... jsonObjects) {
        return ApiUtils.mergeJsons(jsonObjects);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        boolean can = false;
        try {
            // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
            // what a plain startActivity would resolve to.
            List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && !resolveInfo.isEmpty()) {
                can = true;
            }
        } catch (Exception e) {

        }
        return can;
    }

    public static String formatSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat(decrypt_string.decrypt(new int[]{36446, 110, 112, 110, 110}));
        String fileSizeString;
        // Each branch uses integer division, so the whole-unit branches truncate: 1610612736 bytes
        // (1.5 × 1024³) divided by 1024³ gives 1, not 1.5.
        if (size >= 1024 * 1024 * 1024L) {
            fileSizeString = (size / (1024 * 1024 * 1024L)) + decrypt_string.decrypt(new int[]{14090, 77});
        } else if (size >= 1024 * 1024L) {
            fileSizeString = (size / (1024 * 1024L)) + decrypt_string.decrypt(new int[]{52560, 29});
        } else {
            // Sizes below 1024 × 1024 are still shown in the megabyte unit as a fraction, for
            // example 524288 bytes gives 0.5 before the pattern formats it.
            fileSizeString = decimalFormat.format((float) size / (1024 * 1024)) + decrypt_string.decrypt(new int[]{52560, 29});
        }
        return fileSizeString;
    }

    public static PackageInfo getDownloadPackageInfo(AdDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        // The ad record holds only an id, so the real DownloadInfo is looked up in the downloader
        // to get the save path and file name of the APK.
        DownloadInfo info = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(downloadInfo.getDownloadId());
        if (info == null) {
            return null;
        }

        try {
            return DownloadInstallUtils.getApkPackageInfo(DownloadConfig2.getContext(), info, info.getSavePath(), info.getName());
        } catch (Throwable e) {

        }
        return null;
    }

    public static Drawable loadApkIcon(Context appContext, String path) {
        if (appContext == null || TextUtils.isEmpty(path)) {
            return null;
        }

        PackageManager pm = appContext.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);

        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // An archive's ApplicationInfo has no source paths, so both are pointed at the APK
            // file to let loadIcon read its resources.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;

            try {
                Drawable  icon = appInfo.loadIcon(pm);
                return icon;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static int getVersionCode(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            // -1 marks a missing context, an empty name or a package that is not installed.
            return -1;
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            if (info != null) {
                return info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return -1;
    }

    public static String getVersionName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return decrypt_string.decrypt(new int[]{30887});
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            if (info != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return decrypt_string.decrypt(new int[]{30887});
    }
    public static Drawable getAppIcon(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo applicationInfo = manager.getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(manager);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context falls back to the global context; the result is false only if that is
        // also null.
        if (context == null) {
            context = DownloadConfig2.getContext();
        }
        boolean installed = false;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info =
                    packageManager.getPackageInfo(packageName, 0);
            installed = info != null;
        } catch (Exception e) {
            return false;
        }

        return installed;
    }

    public static DownloadState checkAppInstallStatus(String packageName, int versionCode, String versionName) {
        // A fresh state is returned unchanged when the name is empty or the package is not
        // installed.
        DownloadState downloadState = new DownloadState();
        if (TextUtils.isEmpty(packageName)) {
            return downloadState;
        }
        try {
            PackageManager pm = DownloadConfig2.getContext().getPackageManager();
            PackageInfo inf = pm.getPackageInfo(packageName, 0);
            if (inf != null) {
                // The installed version code is stored as the state's priority, and the state
                // becomes active just because the package exists.
                downloadState.setPriority(inf.versionCode);
                downloadState.setState(DownloadState.STATE_ACTIVE);
                NotificationConfig config = DownloadConfig2.getNotificationConfig();
                // The version check runs only when a notification config exists and enables it;
                // when the installed version falls short, the active state is replaced by
                // STATE_DONE.
                if (config != null && config.isVersionCheckEnabled()) {
                    if (!isVersionSatisfied(inf.versionCode, versionCode, inf.versionName, versionName)) {
                        downloadState.setState(DownloadState.STATE_DONE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadState;
    }

    private static boolean isVersionSatisfied(int currentVersionCode, int newVersionCode, String currentVersionName, String newVersionName) {
        // Returns true when no target version is given (code 0 and empty name), when a positive
        // target code is reached, or when the names compare as equal or newer. For example,
        // current code 100 with target code 0 and a non-empty name skips to the name comparison.
        // compareVersion's -2 error value is below 0, so empty or unparsable names count as not
        // satisfied.
        if (newVersionCode == 0 && TextUtils.isEmpty(newVersionName)) {
            return true;
        } else if (newVersionCode > 0 && currentVersionCode >= newVersionCode) {
            return true;
        } else if (compareVersion(currentVersionName, newVersionName) >= 0) {
            return true;
        }
        return false;
    }

    public static boolean isAdAppInstalled(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return false;
        }
        // Installed means the state from checkAppInstallStatus reports active, so it also depends
        // on the version check.
        return checkAppInstallStatus(adDownloadInfo.getPackageName(), adDownloadInfo.getVersionCode(), adDownloadInfo.getVersionName()).isActive();
    }

    public static boolean isModelAppInstalled(DownloadModel model) {
        if (model == null) {
            return false;
        }
        return checkAppInstallStatus(model.getPackageName(), model.getVersionCode(), model.getVersionName()).isActive();
    }

    /**
     * Unlike canResolveIntent, this has no try/catch and falls back to the global context when
     * none is passed.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        if (context == null) {
            context = DownloadConfig2.getContext();
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isApkInstalledVersion(Context appContext, String savePath, String packageName) {
        if (appContext == null || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            File file = new File(savePath);
            if (file.exists()) {
                PackageInfo info =
                        appContext.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (info == null) {
                    return false;
                }
                // The archive must be for the requested package; otherwise the method returns
                // false before the installed lookup.
                if (!info.packageName.equals(packageName)) {
                    return false;
                }
                int versionCode = info.versionCode;

                PackageInfo installedPackageInfo = null;
                try {
                    installedPackageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                // True only for an exact version-code match, so both an older and a newer
                // installed version give false.
                if (installedPackageInfo != null && versionCode == installedPackageInfo.versionCode) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isApkNotOlder(Context appContext, String savePath) {
        if (appContext == null || savePath == null) {
            return false;
        }
        if (TextUtils.isEmpty(savePath)) {
            return false;
        }

        try {
            File file = new File(savePath);
            if (file.exists()) {
                PackageInfo info =
                        appContext.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (info == null) {
                    return false;
                }
                // The package name comes from the archive itself, not from the caller.
                String pkgName = info.packageName;
                int versionCode = info.versionCode;

                PackageInfo installedPackageInfo = null;
                try {
                    installedPackageInfo = appContext.getPackageManager().getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                // True when the archive's version code is at or below the installed one, for
                // example archive 5 against installed 7. A package that is not installed gives
                // false.
                if (installedPackageInfo != null && versionCode <= installedPackageInfo.versionCode) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        String category = decrypt_string.decrypt(new int[]{44138, 11, 4, 14, 24, 5, 3, 14, 68, 3, 4, 30, 15, 4, 30, 68, 9, 11, 30, 15, 13, 5, 24, 19, 68, 38, 43, 63, 36, 41, 34, 47, 56});
        // The category is added only if missing, so calling this again does not duplicate it.
        if (!intent.hasCategory(category)) {
            intent.addCategory(category);
        }
        // Clearing the package leaves the component from getLaunchIntentForPackage as the only
        // target constraint.
        intent.setPackage(null);
        intent.addFlags(0x00200000);
        // NEW_TASK is required when the intent is started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Signature[] getInstalledSignatures(Context context, String packageName) {
        Signature[] signatures = null;
        try {
            // Any failure, including a missing package or a null context, yields null instead of
            // an exception.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                signatures = packageInfo.signatures;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return signatures;
    }

    public static Signature[] getApkSignatures(Context context, String apkPath) {
        Signature[] signatures = null;
        try {
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (packageArchiveInfo != null) {
                signatures = packageArchiveInfo.signatures;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return signatures;
    }

    /**
     * Compares position by position, so the same signatures in a different order count as unequal.
     * Two nulls, or the same array, count as equal. A null entry matches only a null entry at the
     * same index.
     */
    public static boolean areSignaturesEqual(Signature[] one, Signature[] another) {
        if (one == another) {
            return true;
        }
        if (one == null || another == null) {
            return false;
        }
        if (one.length != another.length) {
            return false;
        }
        for (int i = 0; i < one.length; i++) {
            if (one[i] == null) {
                if (another[i] != null) {
                    return false;
                }
                continue;
            }
            if (!one[i].equals(another[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isApkFileOutdated(String packageName) {
        Context context = DownloadConfig2.getContext();

        // The global context is fetched first but used only after the empty-name check, so the
        // check needs no context.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        boolean isInstalled = isPackageInstalled(context, packageName);
        if (!isInstalled) {
            return false;
        }

        int targetSdkInt = context.getApplicationInfo().targetSdkVersion;

        JSONObject extraSettings = DownloadConfig2.getExtraSettings();
        String settingKey = decrypt_string.decrypt(new int[]{41448, 143, 141, 156, 183, 141, 144, 156, 183, 140, 129, 154, 183, 133, 135, 140, 141});
        int settingValue = extraSettings.optInt(settingKey);

        // When the setting is 0 and the device is at Q or later, the app targeting Q without
        // legacy external storage, or targeting above Q, returns true at once without checking any
        // file.
        if (settingValue == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            ((targetSdkInt == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) || targetSdkInt > Build.VERSION_CODES.Q)) {
            return true;
        }


        try {
            File file = null;

            // Setting value 1 under the same SDK conditions switches the probe to the path from
            // getExternalApkFile. All other cases look under the external storage root at a fixed
            // prefix followed by the package name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q
                    && DownloadConfig2.getExtraSettings().optInt(settingKey) == 1) {
                file = getExternalApkFile(context, packageName);
            } else {
                String externalDir = Environment.getExternalStorageDirectory().getPath();
                String relativePath = decrypt_string.decrypt(new int[]{53276, 125, 114, 120, 110, 115, 117, 120, 51, 120, 125, 104, 125, 51}
                ) + packageName;
                file = new File(externalDir, relativePath);
            }

            if (!file.exists()) {
                return false;
            }

            // The file counts as newer than the install when the package's lastUpdateTime is
            // earlier than this time; a missing file gives false.
            long lastFileModifiedTime = FileUtils.getFileTime(file);

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                if (packageInfo.lastUpdateTime < lastFileModifiedTime) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    public static File getExternalApkFile(Context context, String packageName) {
        // Goes two directory levels above the app's external files directory and appends the
        // package name directly as the child.
        File parentFile = context.getExternalFilesDir(null).getParentFile();
        String parentPath = null;
        if (parentFile != null) {
            parentPath = parentFile.getParent();
        }
        File apkFile = new File(parentPath + File.separator + packageName);

        String log = decrypt_string.decrypt(new int[]{64218, 189, 191, 174, 159, 162, 174, 158, 179, 168, 224, 250, 188, 179, 182, 191, 244, 174, 181, 137, 174, 168, 179, 180, 189, 242, 243, 247, 247, 228}) + apkFile.toString();
        // The resolved path is logged at debug level before it is returned.
        DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{34320, 68, 127, 127, 124, 69, 100, 121, 124, 99}), log);
        return apkFile;
    }

    public static int dpToPx(Context c, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String truncate(String desc, int maxChars) {
        // A limit of 0 returns a fixed constant rather than cutting desc.
        if (maxChars == 0) {
            return decrypt_string.decrypt(new int[]{31444});
        }

        // Null or empty input and strings within the limit are returned unchanged.
        if (!TextUtils.isEmpty(desc) && desc.length() > maxChars) {
            desc = desc.substring(0, maxChars);
        }
        return desc;
    }

    public static int compareVersion(String version1, String version2) {
        String separator = decrypt_string.decrypt(new int[]{9518, 114, 0});
        try {
            // -2 is an error result, used for empty input and, through the catch, for any part
            // that is not an integer.
            if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
                return -2;
            } else if (version1.equals(version2)) {
                return 0;
            } else {
                // count holds the difference of the first unequal numeric parts; it stays 0 if the
                // shared parts match.
                int count = 0;

                String[] parts1 = version1.split(separator);
                String[] parts2 = version2.split(separator);

                int index = 0;
                // When no part differs, index ends at the shorter length, and the tail loops start
                // there. After a break, count is non-zero and the tail loops are skipped.
                for (int limit = Math.min(parts1.length, parts2.length); index < limit; index = index + 1) {
                    count = Integer.parseInt(parts1[index]) - Integer.parseInt(parts2[index]);
                    if (count != 0) {
                        break;
                    }
                }

                if (count != 0) {
                    // Only the sign is kept, so parts 3 against 10 give -1, not -7.
                    return count > 0 ? 1 : -1;
                } else {
                    // 公共部分相同时，剩余段中有非零值的版本更大
                    for (int i = index; i < parts1.length; i = i + 1) {
                        if (Integer.parseInt(parts1[i]) > 0) {
                            return 1;
                        }
                    }

                    for (int i = index; i < parts2.length; i = i + 1) {
                        if (Integer.parseInt(parts2[i]) > 0) {
                            return -1;
                        }
                    }
                    return 0;
                }
            }
        } catch (Exception e) {
            return -2;
        }
    }

    private static Object[] EMPTY_ARGS = new Object[0];
    private static Object[] objectCache = new Object[73];

    /**
     * Lowercase hexadecimal characters indexed by nibble value 0–15.
     */
    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String cachedValue = null;

    public static String joinStrings(String... strs) {
        return ApiUtils.joinStrings(strs);
    }

    public static <T> T firstNonNull(T... arr) {
        String exceptionStr = decrypt_string.decrypt(new int[]{7576, 249, 234, 255, 235, 184, 241, 235, 184, 246, 237, 244, 244});
        // Throws the same IllegalArgumentException for a null array, an empty array or one holding
        // only nulls.
        if (arr == null) {
            throw new IllegalArgumentException(exceptionStr);
        }
        for (T t : arr) {
            if (t != null) {
                return t;
            }
        }
        throw new IllegalArgumentException(exceptionStr);
    }

    public static long getExternalFreeSpace(long def) {
        long res = def;
        try {
            // The default is kept if the storage lookup throws, so callers get def instead of an
            // exception.
            res = getFileLengthOr(Environment.getExternalStorageDirectory(), def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static boolean isTargetSdk33() {
        try {
            ApplicationInfo appInfo = DownloadConfig2.getContext().getPackageManager().getPackageInfo(DownloadConfig2.getContext().getPackageName(), 0).applicationInfo;
            // True only when the app's target SDK and the device SDK are both exactly TIRAMISU
            // (33); any other combination, higher or lower, gives false.
            return appInfo.targetSdkVersion == Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long getFileLengthOr(File file, long def) {
        if (file == null) {
            return def;
        }
        long res = def;
        try {
            // The value is the available space reported for the file's path by the socialbase
            // helper, not the file's length; def is returned on a null file or failure.
            res = com.ss.android.socialbase.downloader.query.DownloadUtils.getAvailableSpace(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static long getTotalDiskSpace(File fileOnDiskVolume) {
        if (fileOnDiskVolume == null) {
            return -1;
        }

        StatFs stat = null;
        long freeSpace = -1;
        try {
            stat = new StatFs(fileOnDiskVolume.getAbsolutePath());
            // getTotalBytes needs API 18, so older devices, a null file and failures all yield -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                freeSpace = stat.getTotalBytes();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return freeSpace;
    }

    public static boolean isMainThread() {
        // True only on the thread whose looper is the main looper; threads without a looper get
        // false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void putJsonSafe(JSONObject jsonObject, String key, Object value) {
        // A null object or empty key does nothing; putOpt also skips a null value, so existing
        // entries are not removed.
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            jsonObject.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void bringAppToFront() {
        try {
            ClickHandler clickHandler = DownloadConfig2.getClickHandler();
            Context context = DownloadConfig2.getContext();

            String checkName = decrypt_string.decrypt(new int[]{29837, 236, 227, 233, 255, 226, 228, 233, 163, 253, 232, 255, 224, 228, 254, 254, 228, 226, 227, 163, 223, 200, 194, 223, 201, 200, 223, 210, 217, 204, 222, 198, 222});
            // The click handler acts as a gate: when its check fails, no task is moved. A null
            // handler raises an exception that the outer catch absorbs.
            if (!clickHandler.check(context, checkName)) {
                return;
            }
            Context appContext = DownloadConfig2.getContext();

            String serviceName = decrypt_string.decrypt(new int[]{11881, 8, 10, 29, 0, 31, 0, 29, 16});
            ActivityManager am = (ActivityManager) appContext.getSystemService(serviceName);
            // Only up to 20 running tasks are examined; the first whose top activity belongs to
            // this app is moved to the front with the home task, and the loop stops there.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(20);

            for (ActivityManager.RunningTaskInfo tif : taskInfoList) {
                if (DownloadConfig2.getContext().getPackageName().equals(tif.topActivity.getPackageName())) {
                    am.moveTaskToFront(tif.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static HashMap<String, String> jsonToMap(JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text, so numbers, booleans and nested JSON all
                // end up as strings in the map. A null object gives an empty map.
                String value = jsonObject.optString(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
