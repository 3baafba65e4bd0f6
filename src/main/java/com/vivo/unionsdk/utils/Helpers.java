package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.dynamic.client.internal.HostContext;

import org.json.JSONArray;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * Small static helpers shared by the SDK: package and process facts, string parsing with
 * defaults, and device checks.
 */
public final class Helpers {

    /**
     * The brand whose phones carry the client app: the second segment of this SDK's package
     * name.
     */
    private static final String BRAND = Helpers.class.getName().split("\\.")[1];

    private Helpers() {
    }

    public static boolean isVivoMobile() {
        return BRAND.equalsIgnoreCase(Build.MANUFACTURER) || BRAND.equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Version code of an installed package, or -1 when it is not installed.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Version name of an installed package, or null when it is not installed.
     */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The host's package name and version code joined as "package_versionCode".
     */
    public static String formatPackageVersion(Context context) {
        return context.getPackageName() + "_" + getAppVersionCode(context, context.getPackageName());
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static int stringToInt(String value, int defValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Throwable e) {
            return defValue;
        }
    }

    public static long stringToLong(String value, long defValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Throwable e) {
            return defValue;
        }
    }

    /**
     * Only "true" or "false" in any case are read; anything else gives defValue.
     */
    public static boolean stringToBoolean(String value, boolean defValue) {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defValue;
    }

    /**
     * Reads a JSON array of numbers, as written by new JSONArray(long[]).
     */
    public static long[] stringToLongArray(String value, long[] defValue) {
        try {
            JSONArray array = new JSONArray(value);
            long[] result = new long[array.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = array.getLong(i);
            }
            return result;
        } catch (Throwable e) {
            return defValue;
        }
    }

    public static void openByBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            LOG.e("Helpers", "openByBrowser", e);
        }
    }

    /**
     * True when the host is not a system app.
     */
    public static boolean isThirdApp() {
        Context context = HostContext.getContext();
        if (context == null) {
            return true;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * True when the running client was loaded from a plugin by another class loader.
     */
    public static boolean isDynamicEnv() {
        return SdkClientManager.getInstance().getClientClassLoader() != Helpers.class.getClassLoader();
    }

    /**
     * SHA-256 of the first signing certificate of an APK file, in upper-case hex, or null.
     */
    public static String getSignatureSha256(String apkPath) {
        Context context = HostContext.getContext();
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getCurrentProcessNameNew(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
