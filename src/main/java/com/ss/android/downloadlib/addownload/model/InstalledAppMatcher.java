/*
 * Keeps a short-lived list of apps captured from PackageManager when add is called, and matches an
 * AdDownloadInfo against them. add appends a record with lowercased label and version name,
 * stamped with the current time; remove drops the first record with a given package name. Each
 * public method first evicts records older than 30 minutes from the head of the list. match scans
 * records at least as new as the ad info, fills one slot per kind of hit, and returns the
 * highest-priority filled slot with its code from matchPriorities. The records list is the only
 * shared state, and access to it is guarded by synchronizing on the list itself.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.util.DownloadUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 用于跟踪最近安装/更新的应用记录，支持按优先级匹配广告下载信息。
 * 匹配项包括：app名称、包名（包含/相似）、版本名、版本号，任一项命中即视为匹配成功，
 * 记录超过30分钟则删除。
 *
 */
public class InstalledAppMatcher {
    /**
     * versionName and appLabel are lowercased in the constructor so match can compare them with
     * lowercased ad values; packageName is kept as given.
     */
    public static class AppRecord {
        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final String appLabel;
        public final long recordedAt;

        private AppRecord(String packageName, int versionCode, String versionName, String appLabel, long recordedAt) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appLabel = appLabel != null ? appLabel.toLowerCase() : null;
            this.recordedAt = recordedAt;
        }
    }

    private static volatile InstalledAppMatcher instance;
    /**
     * Package-name segments that isSimilarName does not count as shared segments.
     */
    private static final String[] stopWords = {decrypt_string.decrypt(new int[]{29244,95,83,81}), decrypt_string.decrypt(new int[]{23841,64,79,69,83,78,72,69}), decrypt_string.decrypt(new int[]{40371,192,192})};
    /**
     * Codes indexed like matchedRecords in match: 0 exact label, 1 label containment, 2 package
     * containment, 3 similar package, 4 version name, 5 version code. A lower index wins.
     */
    private static final int[] matchPriorities = {3101, 3102, 3103, 3201, 3202, 3203};
    /**
     * Appended in add order with the current time, so the list runs oldest first while the clock
     * does not step back; evictExpired relies on that order.
     */
    private final LinkedList<AppRecord> records = new LinkedList<>();

    private InstalledAppMatcher() {
    }

    public static InstalledAppMatcher getInstance() {
        if (instance == null) {
            synchronized (InstalledAppMatcher.class) {
                if (instance == null) {
                    instance = new InstalledAppMatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Eviction runs even for an empty name. The PackageManager read happens outside the lock, a
     * package that cannot be read adds nothing, and adding the same package twice keeps two
     * records.
     */
    public void add(String pkgName) {
        evictExpired();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        AppRecord record = readRecord(pkgName);
        if (record != null) {
            synchronized (records) {
                records.add(record);
            }
        }
    }

    /**
     * Only the first record with that name is removed; later duplicates stay.
     */
    public void remove(String pkgName) {
        evictExpired();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        synchronized (records) {
            Iterator<AppRecord> it = records.iterator();
            while (it.hasNext()) {
                if (pkgName.equals(it.next().packageName)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * 查找记录时间晚于adInfo时间戳的AppRecord
     */
    public AppRecord findRecord(AdDownloadInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        evictExpired();

        synchronized (records) {
            for (AppRecord record : records) {
                // Strictly newer than the ad's create time, whereas match keeps records with an
                // equal timestamp.
                if (record.recordedAt > adInfo.getCreateTime()) {
                    return record;
                }
            }
        }

        return null;
    }

    /**
     * 匹配广告下载信息，找到已安装的应用匹配记录
     * @return 如果匹配成功，则返回匹配到的AppRecord及对应的匹配码，如果未匹配到，返回null
     */
    public Pair<AppRecord, Integer> match(AdDownloadInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        try {
            evictExpired();
            if (records.isEmpty()) {
                return null;
            }

            String dlAppName = adInfo.getAppName();
            String dlPkgName = adInfo.getPackageName();
            String dlVersionName = adInfo.getVersionName();
            int dlVersionCode = adInfo.getVersionCode();

            // One slot per entry of matchPriorities, filled as the scan finds each kind of hit.
            AppRecord[] matchedRecords = new AppRecord[matchPriorities.length];
            synchronized (records) {
                // Fetched at most once per call, and only when an ad field is missing, then shared
                // by all records and fields.
                PackageInfo packageInfoLoadCache = null;
                for (AppRecord record : records) {
                    // Records older than the ad's creation are skipped; an equal timestamp is
                    // kept.
                    if (record.recordedAt < adInfo.getCreateTime()) {
                        continue;
                    }

                    // 1. App名称匹配
                    // 1.1 通过adInfo中或通过get的pkg PackageInfo获取app名称
                    if (TextUtils.isEmpty(dlAppName)) {
                        if (packageInfoLoadCache == null) {
                            packageInfoLoadCache = DownloadUtils.getDownloadPackageInfo(adInfo);
                        }
                        if (packageInfoLoadCache != null) {
                            try {
                                dlAppName = (String) DownloadConfig2.getContext().getPackageManager()
                                        .getApplicationLabel(packageInfoLoadCache.applicationInfo);
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(dlAppName) && !TextUtils.isEmpty(record.appLabel)) {
                        // 1.2 精确匹配App名称
                        dlAppName = dlAppName.toLowerCase();
                        // Hits in slots 0 to 2 break out of the scan, so later records are never
                        // checked. For example, if record A matches by package containment (slot
                        // 2), a later record B with an exact label is never reached and the result
                        // code is 3103.
                        if (dlAppName.equals(record.appLabel)) {
                            matchedRecords[0] = record;
                            break;
                        }

                        // 1.3 模糊匹配App名称
                        if (dlAppName.contains(record.appLabel) || record.appLabel.contains(dlAppName)) {
                            matchedRecords[1] = record;
                            break;
                        }
                    }

                    // 2. 包名匹配
                    // 2.1 通过adInfo中或通过get的pkg PackageInfo获取包名
                    if (TextUtils.isEmpty(dlPkgName)) {
                        if (packageInfoLoadCache == null) {
                            packageInfoLoadCache = DownloadUtils.getDownloadPackageInfo(adInfo);
                        }
                        if (packageInfoLoadCache != null) {
                            dlPkgName = packageInfoLoadCache.packageName;
                        }
                    }
                    if (!TextUtils.isEmpty(dlPkgName) && !TextUtils.isEmpty(record.packageName)) {

                        // 2.2 包含匹配包名
                        dlPkgName = dlPkgName.toLowerCase();
                        // The record's package name is lowercased here for comparison only.
                        String recPkgName = record.packageName.toLowerCase();
                        // Containment in either direction, for example "com.foo" and
                        // "com.foo.lite".
                        if (dlPkgName.contains(recPkgName) || recPkgName.contains(dlPkgName)) {
                            matchedRecords[2] = record;
                            break;
                        }
                        // 2.3 模糊匹配包名
                        if (matchedRecords[3] != null) {
                            continue;
                        }
                        if (isSimilarName(dlPkgName, recPkgName)) {
                            matchedRecords[3] = record;
                            continue;
                        }
                    }

                    // After slot 4 is filled, later records skip both the version-name and the
                    // version-code checks.
                    if (matchedRecords[4] != null) {
                        continue;
                    }
                    // 3. 版本名匹配
                    // 3.1 通过adInfo中或通过get的pkg PackageInfo获取版本名
                    if (TextUtils.isEmpty(dlVersionName)) {
                        if (packageInfoLoadCache == null) {
                            packageInfoLoadCache = DownloadUtils.getDownloadPackageInfo(adInfo);
                        }
                        if (packageInfoLoadCache != null) {
                            dlVersionName = packageInfoLoadCache.versionName;
                        }
                    }
                    if (!TextUtils.isEmpty(dlVersionName) && !TextUtils.isEmpty(record.versionName)) {
                        dlVersionName = dlVersionName.toLowerCase();
                        // 3.2 精确匹配版本名
                        if (dlVersionName.equals(record.versionName)) {
                            matchedRecords[4] = record;
                            continue;
                        }
                    }

                    // Only the first record with an equal version code fills slot 5; a
                    // non-positive ad code is replaced from package info when that info is
                    // available.
                    if (matchedRecords[5] == null){
                        // 4. 版本号匹配
                        // 4.1 通过adInfo中或通过get的pkg PackageInfo获取版本号
                        if (dlVersionCode <= 0) {
                            if (packageInfoLoadCache == null) {
                                packageInfoLoadCache = DownloadUtils.getDownloadPackageInfo(adInfo);
                            }
                            if (packageInfoLoadCache != null) {
                                dlVersionCode = packageInfoLoadCache.versionCode;
                            }
                        }
                        // 4.2 精确匹配版本号
                        if (dlVersionCode == record.versionCode) {
                            matchedRecords[5] = record;
                        }
                    }
                }
            }
            // Returns the lowest filled slot with its code; for example, with slots 3 and 5
            // filled, the result is the slot 3 record with 3201.
            for (int i=0;i<matchedRecords.length;i++) {
                if (matchedRecords[i] != null) {
                    return new Pair<>(matchedRecords[i], matchPriorities[i]);
                }
            }
        } catch (Throwable e) {
            // Any failure during matching is printed and leads to the null return below.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 30 minutes is 1,800,000 ms, and a record exactly that old is kept because the test is
     * strict. The scan stops at the first fresh record because the list runs oldest first.
     */
    private void evictExpired() {
        long now = System.currentTimeMillis();
        long AGE_MILLIS = 30 * 60 * 1000;
        synchronized (records) {
            Iterator<AppRecord> it = records.iterator();
            while (it.hasNext()) {
                if (now - it.next().recordedAt > AGE_MILLIS) {
                    it.remove();
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Any failure, such as a package that is not installed, is printed and yields null, so add
     * stores nothing.
     */
    private AppRecord readRecord(String pkgName) {
        try {
            Context ctx = DownloadConfig2.getContext();
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
            if (pkgInfo != null) {
                return new AppRecord(
                        pkgName,
                        pkgInfo.versionCode,
                        pkgInfo.versionName,
                        pm.getApplicationLabel(pkgInfo.applicationInfo).toString(),
                        System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits both names with one fixed pattern and walks the ad segments with j as a cursor into
     * the record segments. A stop word is not counted, but it advances the cursor if it also sits
     * there. Any other segment is searched from j onward, each equal segment counts once, and the
     * cursor moves only when the hit is at its position. Two counted hits return true. Example: ad
     * [a, b, c] and record [x, b, c] count b at k=1 and c at k=2, giving true. Ad [a] and record
     * [a, a] also give true.
     */
    private static boolean isSimilarName(String adPkgName, String recPkgName) {
        try {
            String[] dlPkgNameSplits = adPkgName.split(decrypt_string.decrypt(new int[]{895,35,81}));
            String[] recPkgNameSplits = recPkgName.split(decrypt_string.decrypt(new int[]{895,35,81}));

            // Guards the case where splitting yields no segments.
            if (dlPkgNameSplits.length == 0 || recPkgNameSplits.length == 0) {
                return false;
            }

            int matchTime = 0;
            int j = 0;
            for (String s : dlPkgNameSplits) {
                boolean isStopWord = false;

                for (String stopword : stopWords) {
                    if (stopword.equals(s)) {
                        if (j < recPkgNameSplits.length && stopword.equals(recPkgNameSplits[j])) {
                            j++;
                        }
                        isStopWord = true;
                        break;
                    }
                }

                if (!isStopWord) {
                    int moveJIndex = j;
                    for (int k = j; k < recPkgNameSplits.length; k++) {
                        if (s.equals(recPkgNameSplits[k])) {
                            if (k == moveJIndex) {
                                moveJIndex++;
                            }
                            matchTime++;
                            if (matchTime >= 2) {
                                return true;
                            }
                        }
                    }
                    j = moveJIndex;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }
}
