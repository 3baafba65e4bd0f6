/*
 * Takes a finished download and installs its APK or opens the app, and provides size, name,
 * version and settings helpers around that job. installApp may first pass through an AppSettings
 * callback. installInternal then either hands the download to InstallRequestQueue or calls
 * installOrSchedule. installOrSchedule checks the file and runs installPackageFile on an IO
 * thread, then reports the outcome through reportInstallResult. installPackageFile parses the APK
 * through getPackageInfoForFile, which caches the result on the DownloadInfo, and checks for a
 * package-name mismatch. It then opens the installed app, starts a vendor install service, or
 * launches a view intent from buildInstallIntent. The version-compare helpers share one rule,
 * "installed version at least the downloaded one", which a per-download setting can make strict.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.ApkUriProvider;
import com.ss.android.socialbase.appdownloader.depend.AppSettings;
import com.ss.android.socialbase.appdownloader.depend.ConfirmDialog;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.appdownloader.depend.ResultCallback;
import com.ss.android.socialbase.appdownloader.install.RomDetector;
import com.ss.android.socialbase.appdownloader.rules.manifest.ApkInfoParser;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; the shared mutable state is installResult, which passes the result
 * out of installApp, and the cached notificationChannel.
 */
public class DownloadInstallUtils {

    // Set to 1 before the settings callback runs; the callback overwrites it with the real result.
    private static int installResult;

    /**
     * Divides size by base only when base is above one, so base 1 leaves the raw byte count.
     * Example: 1536 with base 1024 gives 1.5. The shorter pattern is used only when withSign is
     * false and unit is neither of two fixed units; every other case uses the longer pattern.
     */
    private static String formatSizeUnit(long size, long base, String unit, boolean withSign) {
        double num = size;
        if (base > 1L) {
            num /= (double) base;
        }
        // The fixed separator goes between the number and the unit.
        String space = decrypt_string.decrypt(new int[]{8896, 224});
        if (!withSign && !decrypt_string.decrypt(new int[]{46918, 1, 4}).equals(unit) && !decrypt_string.decrypt(new int[]{45974, 194, 212}).equals(unit)) {
            return new DecimalFormat(decrypt_string.decrypt(new int[]{18570, 169})).format(num) + space + unit;
        }
        return new DecimalFormat(decrypt_string.decrypt(new int[]{1405, 94, 83, 94, 94})).format(num) + space + unit;
    }

    /**
     * Passes withSign true, so the result always uses the longer decimal pattern in
     * formatSizeUnit.
     */
    public static String formatFileSize(long size) {
        return formatFileSizeWithSign(size, true);
    }

    public static String formatFileSizeWithSign(long size, boolean withSign) {
        // The scales are 2^40, 2^30, 2^20, 2^10 and 1, largest first. The first scale that size
        // reaches therefore picks the largest fitting unit, and units[i] is the unit paired with
        // scales[i].
        long[] scales = {1099511627776L, 1073741824L, 1048576L, 1024L, 1};
        String[] units = {decrypt_string.decrypt(new int[]{28257, 53, 35}), decrypt_string.decrypt(new int[]{37142, 81, 84}), decrypt_string.decrypt(new int[]{5924, 105, 102}), decrypt_string.decrypt(new int[]{24415, 20, 29}), decrypt_string.decrypt(new int[]{21208, 154})};
        String strSize = null;
        // Zero and negative sizes skip the table and get a fixed prefix followed by the smallest
        // unit.
        if (size < 1) {
            return decrypt_string.decrypt(new int[]{4085, 197, 213}) + units[4];
        }
        // The last scale is 1 and size is at least 1 here, so the loop always matches and strSize
        // is never null. Example: 5,000,000 is below 2^30 but at least 2^20, so i is 2 and the
        // number is about 4.77.
        for (int i = 0; i < scales.length; i++) {
            long scale = scales[i];
            if (size >= scale) {
                String strSize2 = formatSizeUnit(size, scale, units[i], withSign);
                strSize = strSize2;
                break;
            }
        }
        return strSize;
    }

    /**
     * Unlike formatSizeUnit, this puts no separator between number and unit. It picks the shorter
     * pattern only for one fixed unit.
     */
    private static String formatSizeUnitShort(long size, long base, String unit) {
        double num = size;
        if (base > 1L) {
            num /= (double) base;
        }
        if (decrypt_string.decrypt(new int[]{61702, 75, 68}).equals(unit)) {
            return new DecimalFormat(decrypt_string.decrypt(new int[]{17381, 198})).format(num) + unit;
        }
        return new DecimalFormat(decrypt_string.decrypt(new int[]{39356, 159, 146, 159, 159})).format(num) + unit;
    }

    /**
     * Uses the same descending scale table and zero handling as formatFileSizeWithSign, but
     * formats through formatSizeUnitShort with its own unit strings.
     */
    public static String formatSize(long size) {
        long[] scales = {1099511627776L, 1073741824L, 1048576L, 1024L, 1};
        String[] units = {decrypt_string.decrypt(new int[]{61044, 32, 54}), decrypt_string.decrypt(new int[]{26643, 84, 81}), decrypt_string.decrypt(new int[]{46291, 158, 145}), decrypt_string.decrypt(new int[]{2531, 168, 161}), decrypt_string.decrypt(new int[]{23571, 81})};
        String strSize = null;
        if (size < 1) {
            return decrypt_string.decrypt(new int[]{10703, 255, 239}) + units[4];
        }
        for (int i = 0; i < scales.length; i++) {
            long scale = scales[i];
            if (size >= scale) {
                String strSize2 = formatSizeUnitShort(size, scale, units[i]);
                strSize = strSize2;
                break;
            }
        }
        return strSize;
    }

    /**
     * Without AppSettings the install runs at once. With AppSettings, the install runs only when
     * the callback fires. The method returns whatever installResult holds when execute returns:
     * installInternal's result if onResult ran synchronously, otherwise the preset 1. The
     * DownloadInfo may be null and is passed through unchanged.
     */
    public static int installApp(final Context context, final int downloadId, final boolean showConfirmDialog) {
        AppSettings appSettings = DownloadController2.getInstance().getAppSettings();
        if (appSettings == null) {
            return installInternal(context, downloadId, showConfirmDialog);
        }
        final DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
        installResult = 1;
        appSettings.execute(downloadInfo, new ResultCallback() {
            @Override
            public void onResult() {
                DownloadInstallUtils.installResult = DownloadInstallUtils.installInternal(context, downloadId, showConfirmDialog);
            }
        });
        return installResult;
    }

    /**
     * The notice option is read first, so the download's notification is cancelled before any
     * install UI appears. Any activity that InstallRequestQueue is holding is then finished. The
     * auto-install setting decides the route: the value 1 queues the request, and any other value
     * installs directly through installOrSchedule.
     */
    private static int installInternal(Context context, int downloadId, boolean showConfirmDialog) {
        boolean autoInstall;
        int onlyInstallNoticeOption = DownloadSettings.getSettings(downloadId).getIntValue(decrypt_string.decrypt(new int[]{58267, 245, 244, 239, 242, 253, 242, 248, 250, 239, 242, 244, 245, 196, 244, 235, 239, 196, 169}));
        if (onlyInstallNoticeOption == 1) {
            DownloadNotificationManager.getInstance().cancelNotification(downloadId);
        }
        finishActivitySafely(InstallRequestQueue.getInstance().takeActivity());
        if (DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{30313, 0, 7, 26, 29, 8, 5, 5, 54, 24, 28, 12, 28, 12, 54, 12, 7, 8, 11, 5, 12}), 0) == 1) {
            autoInstall = true;
        } else {
            autoInstall = false;
        }
        if (autoInstall) {
            return InstallRequestQueue.getInstance().requestInstall(context, downloadId, showConfirmDialog);
        }
        return installOrSchedule(context, downloadId, showConfirmDialog);
    }

    /**
     * The return value only says whether work was scheduled. 1 comes back as soon as the IO task
     * is posted, and the real outcome reaches only the monitor and reportInstallResult. Every
     * rejection returns 2 and is still reported; reportInstallResult does nothing when the info is
     * null.
     */
    public static int installOrSchedule(final Context context, final int downloadId, final boolean showConfirmDialog) {
        final DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
        if (downloadInfo != null) {
            String mimeType = downloadInfo.getMimeType();
            // Only downloads whose MIME type equals a fixed constant and which have both a save
            // path and a file name go on to the file check.
            if (decrypt_string.decrypt(new int[]{42938, 219, 202, 202, 214, 211, 217, 219, 206, 211, 213, 212, 149, 204, 212, 222, 148, 219, 212, 222, 200, 213, 211, 222, 148, 202, 219, 217, 209, 219, 221, 223, 151, 219, 200, 217, 210, 211, 204, 223}).equals(mimeType) && !TextUtils.isEmpty(downloadInfo.getSavePath()) && !TextUtils.isEmpty(downloadInfo.getName())) {
                final File apkFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                if (apkFile.exists()) {
                    // The install runs on the IO thread because installPackageFile may start and
                    // wait for an external process and parse the APK.
                    DownloaderManager.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            DownloadController2.getInstance().ensureReceiverRegistered();
                            int installResult = DownloadInstallUtils.installPackageFile(context, downloadId, showConfirmDialog, downloadInfo, apkFile);
                            // The monitor is told only about result 1, with a null second
                            // argument; every result, including failures, still goes to
                            // reportInstallResult.
                            if (installResult == 1 && DownloadController2.getInstance().getMonitor() != null) {
                                DownloadController2.getInstance().getMonitor().onInstallResult(downloadInfo, null);
                            }
                            DownloadInstallUtils.reportInstallResult(downloadInfo, showConfirmDialog, installResult);
                        }
                    });
                    return 1;
                } else {
                    reportInstallResult(downloadInfo, showConfirmDialog, 2);
                    return 2;
                }
            }
        }
        reportInstallResult(downloadInfo, showConfirmDialog, 2);
        return 2;
    }

    /**
     * Builds one event object with three fields: a mode that is 1 when the confirm dialog was
     * requested and 2 otherwise, the result code, and the package name parsed from the file. A
     * JSON failure is printed, and the event is still sent with any fields already added.
     */
    private static void reportInstallResult(DownloadInfo downloadInfo, boolean showConfirmDialog, int result) {
        if (downloadInfo != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                int i = 1;
                if (!showConfirmDialog) {
                    i = 2;
                }
                jsonObject.put(decrypt_string.decrypt(new int[]{20014, 76, 87, 113, 91, 93, 75, 92}), i);
                jsonObject.put(decrypt_string.decrypt(new int[]{37036, 218, 197, 201, 219, 243, 222, 201, 223, 217, 192, 216}), result);
                jsonObject.put(decrypt_string.decrypt(new int[]{52034, 48, 39, 35, 46, 29, 50, 35, 33, 41, 35, 37, 39, 29, 44, 35, 47, 39}), downloadInfo.getFilePackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The event goes to the default listener under this download's id.
            DownloaderManager.getDefaultListener().onDownloadEvent(downloadInfo.getId(), decrypt_string.decrypt(new int[]{4273, 216, 223, 194, 197, 208, 221, 221, 238, 199, 216, 212, 198, 238, 195, 212, 194, 196, 221, 197}), jsonObject);
        }
    }

    /**
     * Result codes: 2 for a package mismatch or an intercepted install, 1 when the service or a
     * launch was started, and 0 when no intent could be built or started. The parsed package info
     * drives every branch, so a parse failure leaves only the paths that tolerate a null
     * packageInfo.
     */
    public static int installPackageFile(Context context, int downloadId, boolean showConfirmDialog, DownloadInfo downloadInfo, File apkFile) {
        int i = 0;
        // This step applies only to files under the data directory. A fixed command is run with
        // the APK's absolute path as its last argument, and the method waits for it to exit.
        // Failures are printed and ignored, and the process is always destroyed in finally.
        if (apkFile.getPath().startsWith(Environment.getDataDirectory().getAbsolutePath())) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(buildCommand(decrypt_string.decrypt(new int[]{2234, 217, 210, 215, 213, 222, 154, 143, 143, 143, 154}), apkFile.getAbsolutePath()));
                process.waitFor();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }
        PackageInfo packageInfo = null;
        Throwable exception = null;
        try {
            // Parsing may throw, so the Throwable is kept and handed to the app listener below. On
            // success the parsed package name is written back as the file's package name, which
            // reportInstallResult later sends.
            packageInfo = getPackageInfoForFile(downloadInfo, apkFile);
            if (packageInfo != null) {
                downloadInfo.setFilePackageName(packageInfo.packageName);
            }
        } catch (Throwable e) {
            exception = e;
        }
        if (DownloadController2.getInstance().getAppListener() != null) {
            if (packageInfo == null) {
                // A failed parse is reported with error code 2001 wrapping the captured Throwable,
                // which may be null if parsing just returned null; a successful parse is reported
                // with code 11.
                BaseException baseException = new BaseException(2001, exception);
                DownloadController2.getInstance().getAppListener().onDownloadResult(downloadInfo, baseException, baseException.getErrorCode());
            } else {
                DownloadController2.getInstance().getAppListener().onDownloadResult(downloadInfo, null, 11);
            }
        }
        // On a mismatch the method stops before any install UI is shown.
        if (notifyPackageMismatch(context, downloadInfo, packageInfo)) {
            return 2;
        }
        // When the setting is on, the parsed name and version code go into the temp cache.
        // isInstalledVersionMatch reads them back after the APK file has been deleted.
        if (packageInfo != null && DownloadSettings.getSettings(downloadInfo.getId()).isEnabled(decrypt_string.decrypt(new int[]{22259, 154, 157, 128, 135, 146, 159, 159, 172, 144, 146, 159, 159, 145, 146, 144, 152, 172, 150, 129, 129, 156, 129}))) {
            downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{19026, 55, 42, 38, 32, 51, 13, 51, 34, 57, 13, 34, 51, 49, 57, 51, 53, 55, 13, 60, 51, 63, 55}), packageInfo.packageName);
            downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{952, 221, 192, 204, 202, 217, 231, 217, 200, 211, 231, 206, 221, 202, 203, 209, 215, 214, 231, 219, 215, 220, 221}), Integer.valueOf(packageInfo.versionCode));
        }
        Intent intent;
        boolean showInstalledDialog = false;
        // This one-slot array carries a value out of buildInstallIntent: it is 1 when a callback
        // or listener took over the install, and it stays 0 when that method returns early.
        int[] confirmHolder = new int[1];
        // The branches are tried in order. If the installed version is already compatible, the
        // app's launch intent is used. Otherwise the silent service is tried, but only when no
        // confirm dialog was asked for, because of short-circuit evaluation. Only if that fails is
        // a view intent built. isAlreadyInstalled is false for a null packageInfo, so packageInfo
        // is non-null in the first branch.
        if (isAlreadyInstalled(context, downloadInfo, packageInfo)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
        } else if (showConfirmDialog || !startSilentInstallService(context, downloadId, apkFile)) {
            intent = buildInstallIntent(context, downloadInfo, apkFile, showConfirmDialog, confirmHolder);
        } else {
            // Starting the service counts as success at once; the temp-cache flag records that
            // this path was used.
            downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{46565, 128, 157, 145, 151, 132, 186, 150, 140, 137, 128, 139, 145, 186, 140, 139, 150, 145, 132, 137, 137, 186, 150, 144, 134, 134, 128, 128, 129}), true);
            return 1;
        }
        // A null intent means one of three things: the install was intercepted (returns 2), no URI
        // could be built, or the installed app has no launch intent (both return 0).
        if (intent == null) {
            if (confirmHolder[0] == 1) {
                i = 2;
            }
            return i;
        }
        // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start
        // an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra is set only for linked downloads (link mode above zero) whose setting equals
        // 1.
        if (downloadInfo.getLinkMode() > 0 && DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{49181, 124, 109, 109, 66, 116, 115, 110, 105, 124, 113, 113, 66, 111, 120, 105, 104, 111, 115, 66, 111, 120, 110, 104, 113, 105}), 0) == 1) {
            showInstalledDialog = true;
        }
        if (showInstalledDialog) {
            intent.putExtra(decrypt_string.decrypt(new int[]{29072, 241, 254, 244, 226, 255, 249, 244, 190, 249, 254, 228, 245, 254, 228, 190, 245, 232, 228, 226, 241, 190, 194, 213, 196, 197, 194, 222, 207, 194, 213, 195, 197, 220, 196}), true);
        }
        // If the config-driven jump accepts the intent, that counts as started; otherwise the
        // intent goes through launchIntent.
        if (confirmHolder[0] == 0 && InstallJumpHelper.installFromConfigs(context, downloadInfo, intent, showConfirmDialog)) {
            return 1;
        }
        return launchIntent(context, intent);
    }

    /**
     * Splits the command on whitespace and adds the argument as one final element, so spaces
     * inside the path are not split. Example: "a b" with "/x y" gives ["a", "b", "/x y"].
     */
    private static String[] buildCommand(String command, String argument) {
        StringTokenizer tokenizer = new StringTokenizer(command);
        String[] cmd = new String[tokenizer.countTokens() + 1];
        int index = 0;
        while (tokenizer.hasMoreTokens()) {
            cmd[index++] = tokenizer.nextToken();
        }
        cmd[index] = argument;
        return cmd;
    }

    /**
     * A handler factory gets the first chance to consume the intent. Its exceptions are swallowed
     * and fall through to startActivity, which returns 1 when it starts and 0 when it throws.
     */
    public static int launchIntent(Context context, Intent intent) {
        try {
            if (DownloadController2.getInstance().getHandlerFactory() != null && DownloadController2.getInstance().getHandlerFactory().handleIntent(intent)) {
                return 1;
            }
        } catch (Throwable ignored) {
        }
        try {
            context.startActivity(intent);
            return 1;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static boolean notifyPackageMismatch(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo) {
        // There is no mismatch when parsing failed or the names match. A null recorded package
        // name counts as a mismatch, because equals is called on the parsed name.
        if (packageInfo == null || packageInfo.packageName.equals(downloadInfo.getPackageName())) {
            return false;
        }
        DownloadCallback callbackProvider = DownloadController2.getInstance().getCallbackProvider();
        if (callbackProvider != null) {
            // The callback provider is told of the change with code 8. If it then has a pending
            // install, the caller must stop.
            callbackProvider.onPackageNameChanged(downloadInfo.getId(), 8, downloadInfo.getPackageName(), packageInfo.packageName, decrypt_string.decrypt(new int[]{34150}));
            if (callbackProvider.hasPendingInstall()) {
                return true;
            }
        }
        DownloadNotificationListener downloadNotificationListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        if (downloadNotificationListener == null) {
            return false;
        }
        // Without a notification listener the mismatch does not block the install. With one, the
        // event fires, and the install stops only when the app callback is a ConfirmDialog that
        // reports it was confirmed.
        downloadNotificationListener.onNotificationEvent(8, downloadInfo, packageInfo.packageName, decrypt_string.decrypt(new int[]{26609}));
        DialogFactory appCallback = DownloadController2.getInstance().getAppCallback();
        if (!(appCallback instanceof ConfirmDialog) || !((ConfirmDialog) appCallback).isConfirmed()) {
            return false;
        }
        return true;
    }

    /**
     * Whether the package holds a service of the given class that can be started.
     */
    public static boolean isServiceAvailable(Context context, String packageName, String className) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        // The explicit component query resolves only when that package declares that class as a
        // service, so an empty or null result means unavailable.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && !services.isEmpty();
    }

    /**
     * Returns false when the setting is 1, which is also its default, or when RomDetector reports
     * neither vendor. The service path is therefore used only when that setting was changed on one
     * of those two ROMs. True means startService was accepted, not that the install finished.
     */
    public static boolean startSilentInstallService(Context context, int downloadId, File apkFile) {
        if ((DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{31541, 87, 84, 86, 94, 106, 88, 92, 64, 92, 106, 70, 92, 89, 80, 91, 65, 106, 92, 91, 70, 65, 84, 89, 89}), 1) == 1) || (!RomDetector.isVendorNs() && !RomDetector.isVendorP())) {
            return false;
        }
        String pkg = decrypt_string.decrypt(new int[]{31215, 140, 128, 130, 193, 130, 134, 154, 134, 193, 156, 138, 140, 154, 157, 134, 155, 150, 140, 128, 157, 138});
        String cls = decrypt_string.decrypt(new int[]{48431, 76, 64, 66, 1, 66, 70, 90, 70, 1, 74, 65, 91, 74, 93, 95, 93, 70, 92, 74, 1, 92, 74, 93, 89, 70, 76, 74, 1, 106, 65, 91, 102, 65, 92, 91, 78, 67, 67, 124, 74, 93, 89, 70, 76, 74});
        // The fixed package and class are checked before starting, so startService is never
        // pointed at a missing component.
        if (!isServiceAvailable(context, pkg, cls)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        Bundle bundle = new Bundle();
        // The bundle carries four extras: two fixed integers (0 and 256), the APK path, and the
        // same package constant as the target.
        bundle.putInt(decrypt_string.decrypt(new int[]{62005, 64, 70, 80, 71, 124, 81}), 0);
        bundle.putInt(decrypt_string.decrypt(new int[]{36592, 150, 156, 145, 151}), 256);
        bundle.putString(decrypt_string.decrypt(new int[]{37621, 148, 133, 158, 165, 148, 129, 157}), apkFile.getPath());
        bundle.putString(decrypt_string.decrypt(new int[]{2657, 8, 15, 18, 21, 0, 13, 13, 4, 19, 49, 10, 6}), pkg);
        intent.putExtras(bundle);
        try {
            context.startService(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * These flags go to every PackageManager lookup and APK parse in this class, so installed and
     * parsed info are read the same way.
     */
    public static int getPackageInfoFlags() {
        return DownloadController2.getInstance().isFeatureEnabled() ? 16384 : 0;
    }

    /**
     * The per-download provider is tried first and the controller config second. Exceptions from
     * either leave uri null. Only a null result falls back to the platform route.
     */
    public static Uri getApkUri(int downloadId, IDownloadFileUriProvider fileUriProvider, Context context, String authority, File apkFile) {
        Uri uri = null;
        if (fileUriProvider != null) {
            try {
                uri = fileUriProvider.getUriForFile(authority, apkFile.getAbsolutePath());
            } catch (Throwable ignored) {
            }
        } else {
            ApkUriProvider uriProvider = DownloadController2.getInstance().getConfig();
            if (uriProvider != null) {
                try {
                    uri = uriProvider.buildUri(downloadId, authority, apkFile.getAbsolutePath());
                } catch (Throwable ignored) {
                }
            }
        }
        if (uri != null) {
            return uri;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || TextUtils.isEmpty(authority)) {
                return Uri.fromFile(apkFile);
            }
            return FileProvider.getUriForFile(context, authority, apkFile);
        } catch (Throwable e) {
            e.printStackTrace();
            return uri;
        }
    }

    /**
     * The controller's getDownloadDir value is used as the FileProvider authority. When no URI can
     * be built, it returns null without writing confirmHolder, so the caller sees 0.
     */
    private static Intent buildInstallIntent(Context context, DownloadInfo downloadInfo, File apkFile, boolean showConfirmDialog, int[] confirmHolder) {
        int i;
        IDownloadFileUriProvider fileUriProvider = Downloader.getInstance(context).getDownloadFileUriProvider(downloadInfo.getId());
        String authority = DownloadController2.getInstance().getDownloadDir();
        Uri uri = getApkUri(downloadInfo.getId(), fileUriProvider, context, authority, apkFile);
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{57989, 228, 235, 225, 247, 234, 236, 225, 171, 236, 235, 241, 224, 235, 241, 171, 228, 230, 241, 236, 234, 235, 171, 211, 204, 192, 210}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the installer reads a content URI, which needs the read grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, decrypt_string.decrypt(new int[]{6906, 155, 138, 138, 150, 147, 153, 155, 142, 147, 149, 148, 213, 140, 148, 158, 212, 155, 148, 158, 136, 149, 147, 158, 212, 138, 155, 153, 145, 155, 157, 159, 215, 155, 136, 153, 146, 147, 140, 159}));
        DownloadCallback callbackProvider = DownloadController2.getInstance().getCallbackProvider();
        if (callbackProvider != null) {
            // When a notification listener exists, its checkEnabled answer overrides the callback
            // provider's decision.
            i = callbackProvider.handleIntercept(downloadInfo.getId(), showConfirmDialog) ? 1 : 0;
        } else {
            i = 0;
        }
        DownloadNotificationListener downloadNotificationListener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
        if (downloadNotificationListener != null) {
            i = downloadNotificationListener.checkEnabled(showConfirmDialog) ? 1 : 0;
        }
        // A nonzero value means another component handles the install, so no intent is returned.
        confirmHolder[0] = i;
        if (i != 0) {
            return null;
        }
        return intent;
    }

    /**
     * An empty packageName is always false. A direct match on the recorded name wins first.
     * Otherwise, when the download has a file name, the file or cached version must equal the
     * installed one.
     */
    public static boolean isTargetPackage(DownloadInfo downloadInfo, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            if (!TextUtils.isEmpty(downloadInfo.getPackageName()) && packageName.equals(downloadInfo.getPackageName())) {
                return true;
            }
            if (!TextUtils.isEmpty(downloadInfo.getName()) && isInstalledVersionMatch(DownloaderManager.getAppContext(), downloadInfo, packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs exact version equality, not the "at least" rule used by isInstalledVersionCompatible.
     * Example: cached or parsed version 120 with installed 120 gives true, and installed 121 gives
     * false. Any exception, including from the parse, gives false.
     */
    public static boolean isInstalledVersionMatch(Context context, DownloadInfo downloadInfo, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            File apkFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
            PackageInfo installedInfo = null;
            if (!apkFile.exists()) {
                // APK already removed: compare against the package name and version cached at install time
                if (!DownloadSettings.getSettings(downloadInfo.getId()).isEnabled(decrypt_string.decrypt(new int[]{23251, 186, 189, 160, 167, 178, 191, 191, 140, 176, 178, 191, 191, 177, 178, 176, 184, 140, 182, 161, 161, 188, 161}))) {
                    return false;
                }
                Object cachedPackage = downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{58638, 107, 118, 122, 124, 111, 81, 111, 126, 101, 81, 126, 111, 109, 101, 111, 105, 107, 81, 96, 111, 99, 107}));
                String cachedPackageName = cachedPackage instanceof String ? (String) cachedPackage : null;
                Object cachedVersion = downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{43686, 195, 222, 210, 212, 199, 249, 199, 214, 205, 249, 208, 195, 212, 213, 207, 201, 200, 249, 197, 201, 194, 195}));
                // A missing or non-Integer cached version becomes 0, which matches only an
                // installed version code of 0.
                int cachedVersionCode = cachedVersion instanceof Integer ? (Integer) cachedVersion : 0;
                if (cachedPackageName == null || TextUtils.isEmpty(cachedPackageName) || !cachedPackageName.equals(packageName)) {
                    return false;
                }
                try {
                    installedInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
                } catch (PackageManager.NameNotFoundException e) {
                }
                return installedInfo != null && cachedVersionCode == installedInfo.versionCode;
            }
            // Logs the file name, its current length and the download URL at error level before
            // parsing.
            Log.e(decrypt_string.decrypt(new int[]{4660, 117, 68, 68, 112, 91, 67, 90, 88, 91, 85, 80, 97, 64, 93, 88, 71}), decrypt_string.decrypt(new int[]{48988, 53, 47, 12, 61, 63, 55, 61, 59, 57, 18, 61, 49, 57, 25, 45, 41, 61, 48, 47, 11, 53, 40, 52, 29, 44, 55, 124, 58, 53, 48, 57, 18, 61, 49, 57, 102}) + downloadInfo.getName() + decrypt_string.decrypt(new int[]{19071, 95, 30, 15, 20, 57, 22, 19, 26, 44, 22, 5, 26, 111973}) + apkFile.length() + decrypt_string.decrypt(new int[]{21745, 209, 151, 152, 157, 148, 164, 131, 157, 109547}) + downloadInfo.getUrl());
            PackageInfo packageInfo = getPackageInfoForFile(downloadInfo, apkFile);
            if (packageInfo == null || !packageInfo.packageName.equals(packageName)) {
                return false;
            }
            int versionCode = packageInfo.versionCode;
            try {
                installedInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
            } catch (PackageManager.NameNotFoundException e) {
            }
            return installedInfo != null && versionCode == installedInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the non-strict mode, in which an installed version equal to the APK's already counts as
     * installed.
     */
    public static boolean isAlreadyInstalled(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo) {
        return isInstalledVersionCompatible(context, downloadInfo, packageInfo, false);
    }

    /**
     * As a side effect, the APK's version code is stored on the DownloadInfo. The method returns
     * false when the package is not installed. When allowDowngrade is true, or the per-download
     * setting is 1, the APK version must be strictly lower. Otherwise equal also passes. Example:
     * APK 100 and installed 100 gives true by default and false under the strict rule.
     */
    public static boolean isInstalledVersionCompatible(Context context, DownloadInfo downloadInfo, PackageInfo packageInfo, boolean allowDowngrade) {
        if (packageInfo == null) {
            return false;
        }
        String pkgName = packageInfo.packageName;
        int versionCode = packageInfo.versionCode;
        if (downloadInfo != null) {
            downloadInfo.setAppVersionCode(versionCode);
        }
        PackageInfo installedInfo = null;
        try {
            installedInfo = context.getPackageManager().getPackageInfo(pkgName, getPackageInfoFlags());
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (installedInfo == null) {
            return false;
        }
        int systemVersionCode = installedInfo.versionCode;
        if (allowDowngrade) {
            return versionCode < systemVersionCode;
        }
        if (downloadInfo == null || DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{2200, 241, 246, 235, 236, 249, 244, 244, 199, 239, 241, 236, 240, 199, 235, 249, 245, 253, 199, 238, 253, 234, 235, 241, 247, 246, 199, 251, 247, 252, 253}), 0) != 1) {
            return versionCode <= systemVersionCode;
        }
        return versionCode < systemVersionCode;
    }

    public static boolean isInstalledForDownload(Context context, DownloadInfo downloadInfo) {
        return checkInstalledVersion(context, downloadInfo, true);
    }

    /**
     * Uses the recorded package name and version, with the same equal-or-strict rule as
     * isInstalledVersionCompatible. A version of 0 or below means unknown; when fallbackToApk is
     * set, the APK file is parsed instead.
     */
    public static boolean checkInstalledVersion(Context context, DownloadInfo downloadInfo, boolean fallbackToApk) {
        if (downloadInfo == null) {
            return false;
        }
        String pkgName = downloadInfo.getPackageName();
        int downloadVersionCode = downloadInfo.getAppVersionCode();
        if (downloadVersionCode <= 0 && fallbackToApk) {
            return isApkMatchingInstalled(context, downloadInfo);
        }
        PackageInfo installedInfo = null;
        try {
            installedInfo = context.getPackageManager().getPackageInfo(pkgName, getPackageInfoFlags());
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (installedInfo == null) {
            return false;
        }
        boolean downgradeAllowed = DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{44277, 156, 155, 134, 129, 148, 153, 153, 170, 130, 156, 129, 157, 170, 134, 148, 152, 144, 170, 131, 144, 135, 134, 156, 154, 155, 170, 150, 154, 145, 144}), 0) == 1;
        if (downgradeAllowed) {
            if (downloadVersionCode < installedInfo.versionCode) {
                return true;
            }
            return false;
        } else if (downloadVersionCode <= installedInfo.versionCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A positive cached version is returned without touching the file. Otherwise the APK is
     * parsed, and the result is stored so later calls skip the parse. Any failure yields 0.
     */
    public static int getApkVersionCode(Context context, DownloadInfo downloadInfo) {
        if (context == null || downloadInfo == null || TextUtils.isEmpty(downloadInfo.getSavePath()) || TextUtils.isEmpty(downloadInfo.getName())) {
            return 0;
        }
        int cachedVersionCode = downloadInfo.getAppVersionCode();
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }
        try {
            PackageInfo packageInfo = getApkPackageInfo(context, downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName());
            if (packageInfo != null) {
                int resolvedVersionCode = packageInfo.versionCode;
                downloadInfo.setAppVersionCode(resolvedVersionCode);
                return resolvedVersionCode;
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public static boolean isApkMatchingInstalled(Context context, DownloadInfo downloadInfo) {
        if (context == null || downloadInfo == null || TextUtils.isEmpty(downloadInfo.getSavePath()) || TextUtils.isEmpty(downloadInfo.getName())) {
            return false;
        }
        // Parses the saved APK and applies the non-strict installed check; a missing file gives a
        // null packageInfo and therefore false.
        return isAlreadyInstalled(context, downloadInfo, getApkPackageInfo(context, downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName()));
    }

    /**
     * Returns null before parsing when either part of the path is empty or the file does not
     * exist; it logs the path and length first.
     */
    public static PackageInfo getApkPackageInfo(Context context, DownloadInfo downloadInfo, String directory, String name) {
        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(name)) {
            return null;
        }
        File apkFile = new File(directory, name);
        if (!apkFile.exists()) {
            return null;
        }
        Log.e(decrypt_string.decrypt(new int[]{58170, 123, 74, 74, 126, 85, 77, 84, 86, 85, 91, 94, 111, 78, 83, 86, 73}), decrypt_string.decrypt(new int[]{9553, 56, 34, 16, 33, 58, 24, 63, 34, 37, 48, 61, 61, 52, 53, 113, 48, 33, 58, 23, 56, 61, 52, 2, 56, 43, 52, 121419, 55, 56, 61, 52, 31, 48, 60, 52, 107}) + apkFile.getPath() + decrypt_string.decrypt(new int[]{22126, 78, 15, 30, 5, 40, 7, 2, 11, 61, 7, 20, 11}) + apkFile.length());
        return getPackageInfoForFile(downloadInfo, apkFile);
    }

    /**
     * An empty url returns a fixed value at once. With preferOriginal, a given name is kept, and
     * the URL's last segment is used only when no name was given. Without it, the URL segment
     * wins. A segment that is empty or contains a fixed substring is unusable, and a fixed
     * fallback name fills the gap.
     */
    public static String resolveFileName(String url, String name, String mimeType, boolean preferOriginal) {
        if (TextUtils.isEmpty(url)) {
            return decrypt_string.decrypt(new int[]{35114});
        }
        Uri uri = Uri.parse(url);
        String tmp = decrypt_string.decrypt(new int[]{8302, 10, 11, 8, 15, 27, 2, 26, 64, 15, 30, 5});
        if (preferOriginal) {
            if (TextUtils.isEmpty(name)) {
                name = (TextUtils.isEmpty(uri.getLastPathSegment()) || uri.getLastPathSegment().contains(decrypt_string.decrypt(new int[]{44115, 125, 125}))) ? tmp : uri.getLastPathSegment();
            }
        } else {
            // An unusable segment is replaced by the same fixed value returned for an empty url;
            // name changes only when this value is non-empty.
            String curName = (TextUtils.isEmpty(uri.getLastPathSegment()) || uri.getLastPathSegment().contains(decrypt_string.decrypt(new int[]{44115, 125, 125}))) ? decrypt_string.decrypt(new int[]{35114}) : uri.getLastPathSegment();
            if (!TextUtils.isEmpty(curName)) {
                name = curName;
            } else if (TextUtils.isEmpty(name)) {
                name = tmp;
            }
        }
        // For the default MIME type, a fixed suffix is added unless the name already ends with it.
        if (isDefaultChannel(mimeType)) {
            String apkSuffix = decrypt_string.decrypt(new int[]{34160, 94, 17, 0, 27});
            if (!name.endsWith(apkSuffix)) {
                return name + apkSuffix;
            }
        }
        return name;
    }

    public static String getDefaultSavePath() {
        File dir = Downloader.getInstance(DownloaderManager.getAppContext()).getGlobalSaveDir();
        // Returns null when the downloader has no global save directory.
        return dir == null ? null : dir.getAbsolutePath();
    }

    /**
     * The fixed initial value is returned when there are no settings or no config object.
     * optString gives an empty string for a missing key, and that empty result is returned
     * unchanged.
     */
    public static String resolveFileTitle(String originalTitle, DownloadSettings downloadSettings) {
        String cfgTitle = decrypt_string.decrypt(new int[]{31853});
        if (downloadSettings != null) {
            JSONObject jsonObject = downloadSettings.getJsonObject(decrypt_string.decrypt(new int[]{14104, 124, 119, 111, 118, 116, 119, 121, 124, 71, 124, 113, 106}));
            if (jsonObject == null) {
                return cfgTitle;
            }
            cfgTitle = jsonObject.optString(decrypt_string.decrypt(new int[]{57956, 0, 13, 22, 59, 10, 5, 9, 1}));
            // A leading fixed prefix is dropped by removing just the first character.
            if (!TextUtils.isEmpty(cfgTitle) && cfgTitle.startsWith(decrypt_string.decrypt(new int[]{33588, 27}))) {
                cfgTitle = cfgTitle.substring(1);
            }
            if (!TextUtils.isEmpty(cfgTitle)) {
                // Without the fixed marker, the original title is appended. With it, String.format
                // inserts the title, and a format failure keeps the template unchanged.
                if (!cfgTitle.contains(decrypt_string.decrypt(new int[]{34855, 2, 84}))) {
                    cfgTitle = cfgTitle + originalTitle;
                } else {
                    try {
                        cfgTitle = String.format(cfgTitle, originalTitle);
                    } catch (Throwable ignored) {
                    }
                }
                // Long titles keep their last 255 characters. Example: a 300-character title
                // becomes substring(45).
                return cfgTitle.length() > 255 ? cfgTitle.substring(cfgTitle.length() - 255) : cfgTitle;
            }
            return cfgTitle;
        }
        return cfgTitle;
    }

    /**
     * Reads one boolean field, defaulting to false, so empty, invalid or field-less JSON counts as
     * not enabled.
     */
    public static boolean isJsonEnabled(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return jsonObject.optBoolean(decrypt_string.decrypt(new int[]{64415, 253, 246, 241, 251, 192, 254, 239, 239}), false);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when the first field is true, or when the second field is explicitly false; that second
     * field defaults to true when absent. Empty or invalid JSON gives false.
     */
    public static boolean isJsonDisabled(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.optBoolean(decrypt_string.decrypt(new int[]{55459, 193, 202, 205, 199, 252, 194, 211, 211}), false)) {
                return true;
            }
            return !jsonObject.optBoolean(decrypt_string.decrypt(new int[]{41416, 169, 189, 188, 167, 151, 161, 166, 187, 188, 169, 164, 164, 151, 191, 161, 188, 160, 151, 166, 167, 188, 161, 174, 161, 171, 169, 188, 161, 167, 166}), true);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Specific codes are checked before the DownloadStatus ranges, so 0, -2 and 1 map to 0, 2 and
     * 4 even if a range would also cover them. Downloading states and 11 map to 1, finished states
     * map to 3, and anything else maps to 0.
     */
    public static int mapDownloadStatus(int status) {
        if (status == 0) {
            return 0;
        }
        if (status == -2) {
            return 2;
        }
        if (status == 1) {
            return 4;
        }
        if (DownloadStatus.isDownloading(status) || status == 11) {
            return 1;
        }
        if (DownloadStatus.isDownloadOver(status)) {
            return 3;
        }
        return 0;
    }

    /**
     * True only for an exact, case-sensitive match with the fixed MIME constant; null and empty
     * give false.
     */
    public static boolean isDefaultChannel(String mimeType) {
        if (TextUtils.isEmpty(mimeType) || !mimeType.equals(decrypt_string.decrypt(new int[]{15387, 122, 107, 107, 119, 114, 120, 122, 111, 114, 116, 117, 52, 109, 117, 127, 53, 122, 117, 127, 105, 116, 114, 127, 53, 107, 122, 120, 112, 122, 124, 126, 54, 122, 105, 120, 115, 114, 109, 126}))) {
            return false;
        }
        return true;
    }

    /**
     * Returns false on API 20 and below or with no context. Otherwise it compares a color resource
     * with the first attribute resolved from a style. Any lookup failure gives false, and the
     * TypedArray is recycled in finally.
     */
    public static boolean isAccentColorMatch(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            return false;
        }
        if (context == null) {
            return false;
        }
        TypedArray ta = null;
        try {
            int color1 = context.getResources().getColor(ResourceIds.lookupIdE());
            ta = context.obtainStyledAttributes(ResourceIds.lookupIdB(), new int[]{ResourceIds.lookupIdC(), ResourceIds.lookupIdD()});
            return color1 == ta.getColor(0, 0);
        } catch (Throwable ignored) {
            return false;
        } finally {
            if (ta != null) {
                try {
                    ta.recycle();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Cached after the first creation, so later calls return the id without registering again.
     */
    private static NotificationChannel notificationChannel = null;

    public static String createNotificationChannel2(Context context) {
        String channelId = decrypt_string.decrypt(new int[]{42008, 41, 41, 41, 41, 41, 41});
        try {
            if (notificationChannel != null) {
                return channelId;
            }
            // The field is assigned before registration, so if registration throws, later calls
            // still see it set and will not retry.
            String notifyChannelName = decrypt_string.decrypt(new int[]{34349, 78, 69, 76, 67, 67, 72, 65, 114, 76, 93, 93, 73, 66, 90, 67, 65, 66, 76, 73, 72, 95});
            // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT; the sound is cleared and the
            // badge hidden before registration.
            notificationChannel = new NotificationChannel(channelId, notifyChannelName, 3);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            ((NotificationManager) context.getSystemService(decrypt_string.decrypt(new int[]{60202, 68, 69, 94, 67, 76, 67, 73, 75, 94, 67, 69, 68}))).createNotificationChannel(notificationChannel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return channelId;
    }

    public static List<String> getRequiredPermissions() {
        // Each call builds a new two-element list of fixed permission strings, so callers may
        // change it freely.
        List<String> list = new ArrayList<>(2);
        list.add(decrypt_string.decrypt(new int[]{50857, 200, 217, 217, 197, 192, 202, 200, 221, 192, 198, 199, 134, 223, 199, 205, 135, 200, 199, 205, 219, 198, 192, 205, 135, 217, 200, 202, 194, 200, 206, 204, 132, 200, 219, 202, 193, 192, 223, 204}));
        list.add(decrypt_string.decrypt(new int[]{24242, 211, 194, 194, 222, 219, 209, 211, 198, 219, 221, 220, 157, 198, 198, 194, 211, 198, 209, 218}));
        return list;
    }

    public static void enqueueDownload(DownloadInfo downloadInfo, boolean installAfterDownload, boolean onlyWifi) {
        // Rebuilds a request by copying each DownloadInfo value into the setter in the position
        // shown, and always sets overwrite. Hide-notification is set when either the info's
        // only-Wi-Fi flag or the argument is true. Extras come from the stored settings string,
        // which becomes null if it is empty or not valid JSON.
        AppDownloadBuilder builder2 = new AppDownloadBuilder(DownloaderManager.getAppContext(), downloadInfo.getUrl()).setFileName(downloadInfo.getTitle()).setMimeType(downloadInfo.getName()).setTargetUrl(downloadInfo.getSavePath()).setShowNotification(downloadInfo.isShowNotification()).setAutoOpen(downloadInfo.isAutoInstallWithoutNotification()).setHideNotification(downloadInfo.isOnlyWifi() || onlyWifi).setTitle(downloadInfo.getExtra()).setApkName(downloadInfo.getMimeType()).setDownloadItems(downloadInfo.getExtraHeaders()).setOverwrite(true).setThreadCount(downloadInfo.getRetryCount()).setNotificationId(downloadInfo.getBackUpUrlRetryCount()).setUrlList(downloadInfo.getBackUpUrls()).setMaxConnections(downloadInfo.getMinProgressTimeMsInterval()).setNotificationType(downloadInfo.getMaxProgressCount()).setInstallAfterDownload(installAfterDownload).setResumable(downloadInfo.isNeedHttpsToHttpRetry()).setTargetDirectory(downloadInfo.getPackageName()).setSourceUrl(downloadInfo.getMd5()).setTotalBytes(downloadInfo.getExpectFileLength()).setMultiThread(downloadInfo.isNeedDefaultHttpServiceBackUp()).setWifiOnly(downloadInfo.isNeedReuseFirstConnection()).setAllowMobileData(downloadInfo.isNeedIndependentProcess()).setEnqueueType(downloadInfo.getEnqueueType()).setAutoInstall(downloadInfo.isForce()).setNotifyOnComplete(downloadInfo.isHeadConnectionAvailable()).setContinueOnError(downloadInfo.isNeedRetryDelay()).setUserAgent(downloadInfo.getRetryDelayTimeArray()).setExtras(parseJsonObject(downloadInfo.getDownloadSettingString())).setReferer(downloadInfo.getIconUrl()).setPriority(downloadInfo.getExecutorGroup()).setAllowRedirect(downloadInfo.isAutoInstall());
        DownloadController2.getInstance().startDownload(builder2);
    }

    /**
     * Empty input and parse errors both give null instead of an exception.
     */
    private static JSONObject parseJsonObject(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONObject(jsonStr);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public static void finishActivitySafely(Activity activity) {
        try {
            // Finishes only a non-null activity that is not already finishing; exceptions are
            // printed, not thrown.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a DownloadInfo the APK is parsed every time. With one, the parse result is cached on
     * it. A null parse is also stored, so the next call parses again.
     */
    public static PackageInfo getPackageInfoForFile(DownloadInfo downloadInfo, File apkFile) {
        if (downloadInfo == null) {
            return ApkInfoParser.getPackageInfo(DownloaderManager.getAppContext(), apkFile, getPackageInfoFlags());
        }
        PackageInfo pkgInfo = downloadInfo.getPackageInfo();
        if (pkgInfo == null) {
            pkgInfo = ApkInfoParser.getPackageInfo(DownloaderManager.getAppContext(), apkFile, getPackageInfoFlags());
            downloadInfo.setPackageInfo(pkgInfo);
        }
        return pkgInfo;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. Example:
        // density 2.75 and 10 dp gives 27.5 + 0.5, which is 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }
}
