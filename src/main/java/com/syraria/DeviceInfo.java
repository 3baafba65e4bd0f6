/*
 * Gathers device and process facts. Build board, brand and model are read lazily into public
 * static fields on the first call that finds them empty. getProcessName resolves the current
 * process name through a chain of fallbacks and caches it in processName. isMainProcess compares
 * that name with the application package name. The remaining helpers wrap a package lookup and a
 * permission check so that failures become null or false instead of exceptions.
 */
package com.syraria;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class DeviceInfo {

    /**
     * Shared cache for getProcessName; while it is empty, every call reruns the whole lookup
     * chain.
     */
    public static String processName = "";

    public static String getBoard() {
        if (TextUtils.isEmpty(board)) {
            board = Build.BOARD;
        }
        return board;
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
            // If both BRAND and MANUFACTURER are empty, brand stays empty and the next call
            // repeats the lookup.
            if (TextUtils.isEmpty(brand)) {
                brand = Build.MANUFACTURER;
            }
        }
        return brand;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) { }
    }
    /**
     * True only when both names are non-empty and equal, e.g. process "com.example.app" with
     * package "com.example.app"; a secondary process such as "com.example.app:push" gives false,
     * and so does any exception, including a null context.
     */
    public static boolean isMainProcess(Context context) {
        try {
            String processName = getProcessName(context);
            String packageName = context.getApplicationContext().getPackageName();
            if (TextUtils.isEmpty(processName)) return false;
            if (TextUtils.isEmpty(packageName)) return false;
            if (processName.equals(packageName)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }
    /**
     * Returns null instead of throwing when the package is not found or pm is not a
     * PackageManager, so callers must check for null.
     */
    public static Object getPackageInfo2(Object pm, String pkg, int flags) {

        try {
            return ((PackageManager) pm).getPackageInfo(pkg, flags);
        } catch (Throwable t) {
            return null;
        }
    }
    // Reads the first line of a per-process file, trimmed; null on failure.
    public static String readFirstLine(int pid) {
        // The path is built as a decoded prefix, then the pid, then a decoded suffix.
        StringBuilder sb = new StringBuilder();
        int[] current = {48636, 211, 140, 142, 147, 159, 211};
        sb.append(decrypt_string.decrypt(current)).append(pid);
        current = new int[]{19988, 59, 119, 121, 112, 120, 125, 122, 113};
        sb.append(decrypt_string.decrypt(current));
        FileReader inner = null;
        BufferedReader reader = null;
        try {
            inner = new FileReader(sb.toString());
            reader = new BufferedReader(inner);
            String line = reader.readLine();
            // Only non-empty lines are trimmed; an empty line is returned unchanged and a missing
            // line comes back as null.
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            return line;
        } catch (Throwable ignored) {
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps.
            closeQuietly(reader);
        }
        return null;
    }
    public static String getProcessName(Context context) {
        if (TextUtils.isEmpty(processName)) {
            try {
                String temp;
                // Application.getProcessName exists only from API 28; older versions try a decoded
                // constant, which is used as the name only if it is non-empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    temp = Application.getProcessName();
                } else {
                    temp = decrypt_string.decrypt(new int[]{31202});
                }
                if (!TextUtils.isEmpty(temp)) {
                    processName = temp;
                    return processName;
                }
                // Second fallback is the first line of the per-process file for this pid.
                int pid = android.os.Process.myPid();
                temp = readFirstLine(pid);
                if (!TextUtils.isEmpty(temp)) {
                    processName = temp;
                    return processName;
                }
                // Last fallback scans the running processes for this pid; if none matches, the
                // cached value stays empty and is returned as is.
                int[] current = {65458, 211, 209, 198, 219, 196, 219, 198, 203};
                ActivityManager activityManager = (ActivityManager) context.getSystemService(decrypt_string.decrypt(current));
                if (activityManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
                    if (processInfoList != null && processInfoList.size() > 0) {
                        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfoList.iterator();

                        while (iterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo info = iterator.next();
                            if (info.pid == pid) {
                                processName = info.processName;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        return processName;
    }

    /**
     * Caches filled by the getters above on first use.
     */
    public static String board;
    public static String brand;
    public static String model;

    /**
     * Checks a single permission whose name is decoded at runtime, delegating the check to
     * UMUtils.checkPermission.
     */
    public static boolean hasPermission(Context context) {
        int[] current1 = {62761,72,71,77,91,70,64,77,7,89,76,91,68,64,90,90,64,70,71,7,120,124,108,123,112,118,104,101,101,118,121,104,106,98,104,110,108,122};
        String permi = decrypt_string.decrypt(current1);
        return UMUtils.checkPermission(context, permi);
    }

}
