/*
 * Finds, checks and removes the files a download task keeps in the resource directory, named from
 * the task's click URL plus a fixed suffix. Each name goes through fileInResourceDir, which
 * refuses any name whose canonical path falls outside that directory. checkApkPackage parses an
 * archive with PackageManager and returns a numeric code with a message, which isApkValid reduces
 * to a boolean. isPackageInstalled tests whether an app is present, by one of two methods chosen
 * by a config switch.
 */
package com.qq.e.comm.plugin.apkmanager.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.flow.ApkIntentHelper;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.Md5Util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import yaq.gdtadv;

public class ApkFiles {
    /**
     * Deletes every file whose absolute path starts with the task file's path, so names that add a
     * suffix to it go too. The results of the single deletes are ignored; false comes only from a
     * thrown Throwable, and a missing directory or no matches count as success.
     */
    public static boolean deleteTaskFiles(final ApkDownloadTask task) {
        try {
            File dir = FileUtils2.getResourceDir();
            if (dir == null) {
                return true; // be done, no files in dir
            }

            // Null here means the name resolved outside the resource directory, so nothing is
            // deleted.
            final File toDelete = getTaskFile(task);
            if (toDelete == null) {
                return true;
            }
            File[] filest = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.getAbsolutePath().startsWith(toDelete.getAbsolutePath());
                }
            });

            if ((filest == null) || (filest.length == 0)) {
                return true; // be done, no files to be deleted
            }

            for (File f : filest) {
                f.delete();
            }
        } catch (Throwable e) {
            Logger2.e(decrypt_string.decrypt(new int[]{9516,75,72,88,115,88,77,75,115,72,67,91,66,64,67,77,72,115,77,92,71}), decrypt_string.decrypt(new int[]{59381,145,144,153,144,129,144,213,148,133,158,213,147,156,153,144,134,213,144,135,135,154,135}), e);
            return false;
        }
        return true;
    }

    /**
     * Returns the URL unchanged, so file names are built from the raw click URL.
     */
    public static String normalizeName(String url) {
        return url;
    }

    public static File getTaskFile(ApkDownloadTask task) {
        return fileInResourceDir(normalizeName(task.getClickUrl()) + decrypt_string.decrypt(new int[]{38662,40,103,118,109}));
    }

    private static File fileInResourceDir(String name) {
        File dir = FileUtils2.getResourceDir();
        if (dir != null) {
            try {
                String base = dir.getCanonicalPath();
                String target = new File(dir, name).getCanonicalPath();
                // Appending the separator stops a sibling with the same prefix from passing, e.g.
                // base /data/res must not accept /data/res2/x.
                if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
        }
        // When the resource directory is null the containment check is skipped and the call goes
        // straight to FileUtils2.
        return FileUtils2.touchFileInResourceDir(name);
    }

    public static boolean hasDownloadedFile(ApkDownloadTask task) {
        // Uses a different suffix from getTaskFile, so this tests a separate file and requires it
        // to be non-empty, not just present.
        String fileName = normalizeName(task.getClickUrl()) + decrypt_string.decrypt(new int[]{48971,101,42,59,32,20,123});
        File apkFile = fileInResourceDir(fileName);
        return (apkFile != null && apkFile.exists() && apkFile.length() > 0);
    }

    public static boolean isDownloadFileExisting(ApkDownloadTask task) {
        File file = getTaskFile(task);
        return file != null && file.exists();
    }

    public static boolean isApkValid(File file, String expectPkg, Context context) {
        // Only code 0, a parsed archive whose package name matches, counts as valid.
        return ((Integer) (checkApkPackage(file, expectPkg, context)).first).intValue() == 0;
    }

    /**
     * Result codes: 4 means the file is missing, 1 means it cannot be parsed and is not a zip, 2
     * means it is a zip the package manager cannot parse, 8 means the package name differs, and 0
     * means it matches.
     */
    public static Pair<Integer, String> checkApkPackage(File file, String expectPkg, Context context) {
        Pair<Integer, String> resultPair;
        Pair<Integer, String> resultPair2;
        if (file == null || !file.exists()) {
            return new Pair<>(4, decrypt_string.decrypt(new int[]{27597,140,189,166,237,171,164,161,168,237,163,162,185,237,168,181,164,190,185}));
        }
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the archive cannot be parsed, which leads to the
        // zip check below.
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        String sp = decrypt_string.decrypt(new int[]{6138,125174});
        if (pkgInfo == null) {
            // The detail joins the expected name, the file length and its MD5 hash, so a failed
            // parse can be traced to a specific file.
            String detail = expectPkg + sp + file.length() + sp + Md5Util.md5File(file);
            if (FileUtils2.isValidZip(file)) {
                Logger2.e(decrypt_string.decrypt(new int[]{12396,28,7,76,10,5,0,9,76,8,3,9,31,76,2,3,24,76,10,5,24,76,15,25,30,30,9,2,24,76,31,21,31,24,9,1}));
                resultPair = new Pair<>(2, decrypt_string.decrypt(new int[]{31558,7,54,45,102,54,39,37,45,39,33,35,15,40,32,41,102,47,53,102,40,51,42,42,99420}) + detail);
            } else {
                Logger2.e(decrypt_string.decrypt(new int[]{6308,194,205,200,193,132,205,215,132,202,203,208,132,197,212,207}));
                resultPair2 = new Pair<>(1, decrypt_string.decrypt(new int[]{34789,171,138,145,197,164,149,142,96511}) + detail);
                // Only this branch returns early; the other results fall through to the single
                // return at the end.
                return resultPair2;
            }
        } else if (!pkgInfo.packageName.equals(expectPkg)) {
            resultPair = new Pair<>(8, decrypt_string.decrypt(new int[]{61143,135,182,180,188,182,176,178,247,185,182,186,178,247,190,164,247,185,184,163,247,247,190,185,180,184,185,164,190,164,163,178,185,163,237}) + pkgInfo.packageName + sp + expectPkg);
        } else {
            resultPair = new Pair<>(0, decrypt_string.decrypt(new int[]{47824}));
        }
        return resultPair;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        boolean exists = false;
        // Any Throwable, such as a missing package, leaves exists false rather than reaching the
        // caller.
        try {
            if (AppInfoUtil.isEnabledByConfig()) {
                PackageInfo info = manager.getPackageInfo(packageName, 256);
                if (info != null) {
                    exists = true;
                }
            } else {
                if (ApkIntentHelper.getLaunchIntent(context, packageName) != null) {
                    exists = true;
                }
            }
        } catch (Throwable ignored) {
        }
        return exists;
    }

    // Delegates to the natively protected implementation.
    public static String resolveValue(Context context, String input) {
        return (String) gdtadv.getobjresult(479, 1, context, input);
    }
}
