/*
 * Builds flat JSON payloads for download events by copying fields from a DownloadInfo and the
 * AdDownloadInfo cached for it, plus device-wide state such as notification and network flags,
 * matched install rules, ROM package versions and EnvironmentCheck results. Every method writes
 * into a JSONObject the caller supplies, so several can layer keys onto one payload; later writes
 * replace earlier ones. fillAdDownloadInfo and fillDownloadProgress both run fillDownloadInfo
 * first and then add ad-specific keys. fillDownloadProgress also changes state: it increments the
 * ad's show count and saves it through AdInfoStore. Most boolean facts are written as 1 for true
 * and 2 for false; fillAdModelInfo uses 1 and 0 instead.
 */
package com.ss.android.downloadlib.util;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.AdInfoStore;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.socialbase.appdownloader.InstallJumpHelper;
import com.ss.android.socialbase.appdownloader.install.EnvironmentCheck;
import com.ss.android.socialbase.appdownloader.install.InstallRuleMatcher;
import com.ss.android.socialbase.appdownloader.install.RomDetector;
import com.ss.android.socialbase.appdownloader.InstalledAppInfo;
import com.ss.android.socialbase.appdownloader.notify.NotificationPermissionHelper;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless helpers only; every method is static and reads shared singletons such as
 * DownloadModelCache, AdInfoStore and DownloadConfig2's context.
 */
public class DownloadStatsJson {

    /**
     * The download fields are written before the ad lookup, so a download with no cached ad info
     * still gets them, and the method returns with only those. Errors from the lookup or from
     * fillDownloadInfo's uncaught Throwables are printed, not thrown.
     */
    public static void fillAdDownloadInfo(DownloadInfo downloadInfo, JSONObject jsonObject) {
        AdDownloadInfo adDownloadInfo;
        try {
            fillDownloadInfo(downloadInfo, jsonObject);
            adDownloadInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
            if (adDownloadInfo == null) {
                return;
            }
            // The inner try means a failure writing the ad keys cannot undo the download keys
            // already written.
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{48890, 147, 137, 165, 143, 138, 158, 155, 142, 159, 165, 158, 149, 141, 148, 150, 149, 155, 158}), adDownloadInfo.isAutoDownloadOnShow() ? 1 : 2);
                fillAdModelInfo(adDownloadInfo, jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike fillAdDownloadInfo, this writes nothing when the JSON is null or no ad info is
     * cached. Each call that gets past those checks increments and saves the show count, so
     * calling it twice for one event counts two shows.
     */
    public static void fillDownloadProgress(DownloadInfo downloadInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        AdDownloadInfo adDownloadInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        if (adDownloadInfo == null) {
            return;
        }
        try {
            fillDownloadInfo(downloadInfo, jsonObject);
            // putOpt skips null keys and values, but the boxed longs here are never null, so these
            // four keys are always written when reached.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{48832, 180, 169, 173, 165, 159, 161, 166, 180, 165, 178, 159, 163, 172, 169, 163, 171}), System.currentTimeMillis() - adDownloadInfo.getDurationMs());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{50086, 197, 202, 207, 197, 205, 249, 194, 201, 209, 200, 202, 201, 199, 194, 249, 213, 207, 220, 195}), adDownloadInfo.getLastEventTime());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{24025, 189, 182, 174, 183, 181, 182, 184, 189, 134, 181, 188, 183, 190, 173, 177}), downloadInfo.getCurBytes());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{61602, 198, 205, 213, 204, 206, 205, 195, 198, 253, 195, 210, 201, 253, 209, 203, 216, 199}), downloadInfo.getTotalBytes());
            // The increment happens before the save and before the count is written, so the
            // payload carries the new count: a stored 4 is sent as 5.
            adDownloadInfo.incrementShowCount();
            AdInfoStore.getInstance().save(adDownloadInfo);
            jsonObject.put(decrypt_string.decrypt(new int[]{7860, 215, 216, 221, 215, 223, 235, 196, 213, 193, 199, 209, 235, 192, 221, 217, 209, 199}), adDownloadInfo.getShowCount());
            long totalBytes = downloadInfo.getTotalBytes();
            long curBytes = downloadInfo.getCurBytes();
            // Progress stays 0 unless the total is positive and the current count is not negative,
            // which avoids dividing by zero. Example: 250 of 1000 bytes gives 0.25. Nothing caps
            // the ratio at 1.
            double progress = 0;
            if (curBytes >= 0 && totalBytes > 0) {
                progress = (double) curBytes / totalBytes;
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{36907, 79, 68, 92, 69, 71, 68, 74, 79, 116, 91, 78, 89, 72, 78, 69, 95}), progress);
            jsonObject.put(decrypt_string.decrypt(new int[]{23561, 109, 102, 126, 103, 101, 102, 104, 109, 86, 122, 125, 104, 125, 124, 122}), downloadInfo.getRealStatus());
            long now = System.currentTimeMillis();
            long createTime = adDownloadInfo.getCreateTime();
            // A create time of 0 or less is treated as unset, so no age key is written rather than
            // one counted from the epoch.
            if (createTime > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{10885, 241, 236, 232, 224, 218, 227, 247, 234, 232, 218, 246, 241, 228, 247, 241, 218, 225, 234, 242, 235, 233, 234, 228, 225}), now - createTime);
            }
            long lastActionTime = adDownloadInfo.getLastActionTime();
            // The same guard applies to the last action time: the gap is only written when a
            // positive time is stored.
            if (lastActionTime > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{34966, 226, 255, 251, 243, 201, 240, 228, 249, 251, 201, 242, 249, 225, 248, 250, 249, 247, 242, 201, 228, 243, 229, 227, 251, 243}), now - lastActionTime);
            }
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{9137, 215, 208, 216, 221, 238, 194, 197, 208, 197, 196, 194}), adDownloadInfo.getDownloadStatus());
            // getFileName returns an object, so putOpt leaves the key out when it is null instead
            // of failing.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{45908, 50, 53, 61, 56, 11, 57, 39, 51}), adDownloadInfo.getFileName());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{55369, 45, 38, 62, 39, 37, 38, 40, 45, 22, 47, 40, 32, 37, 44, 45, 22, 61, 32, 36, 44, 58}), adDownloadInfo.getClickCount());
            jsonObject.put(decrypt_string.decrypt(new int[]{62916, 167, 165, 170, 155, 183, 172, 171, 179, 155, 170, 171, 176, 173, 162, 173, 167, 165, 176, 173, 171, 170}), NotificationPermissionHelper.isNotificationEnabled() ? 1 : 2);
            jsonObject.put(decrypt_string.decrypt(new int[]{60200, 78, 65, 90, 91, 92, 119, 91, 88, 77, 77, 76, 119, 92, 65, 69, 77}), downloadInfo.getFirstSpeedTime());
            jsonObject.put(decrypt_string.decrypt(new int[]{34246, 167, 170, 170, 153, 165, 169, 168, 168, 163, 165, 178, 153, 178, 175, 171, 163}), downloadInfo.getAllConnectTime());
            jsonObject.put(decrypt_string.decrypt(new int[]{34909, 57, 50, 42, 51, 49, 50, 60, 57, 2, 45, 47, 56, 45, 60, 47, 56, 2, 41, 52, 48, 56}), downloadInfo.getDownloadPrepareTime());
            // Total time is the sum of the three phases. For example, 3000 ms downloading, 200 ms
            // connecting and 100 ms preparing gives 3300.
            jsonObject.put(decrypt_string.decrypt(new int[]{7048, 236, 231, 255, 230, 228, 231, 233, 236, 215, 252, 225, 229, 237}), downloadInfo.getRealDownloadTime() + downloadInfo.getAllConnectTime() + downloadInfo.getDownloadPrepareTime());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null downloadInfo skips the per-download keys, but the three device-wide flags are still
     * written. Only Exception is caught here, so an Error reaches the caller, where
     * fillAdDownloadInfo and fillDownloadProgress catch it as Throwable.
     */
    public static void fillDownloadInfo(DownloadInfo downloadInfo, JSONObject jsonObject) {
        try {
            if (downloadInfo != null) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{42316, 56, 35, 56, 45, 32, 19, 46, 53, 56, 41, 63}), downloadInfo.getTotalBytes());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{37885, 158, 136, 143, 162, 159, 132, 137, 152, 142}), downloadInfo.getCurBytes());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{25262, 205, 198, 219, 192, 197, 241, 205, 193, 219, 192, 218}), downloadInfo.getChunkCount());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{15826, 179, 162, 162, 141, 188, 179, 191, 183}), downloadInfo.getTitle());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{5444, 42, 33, 48, 51, 43, 54, 47, 27, 53, 49, 37, 40, 45, 48, 61}), downloadInfo.getNetworkQuality());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{5691, 72, 90, 77, 94, 100, 75, 90, 79, 83}), downloadInfo.getSavePath());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{15124, 114, 125, 120, 113, 75, 122, 117, 121, 113}), downloadInfo.getName());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{11629, 9, 2, 26, 3, 1, 2, 12, 9, 50, 30, 25, 12, 25, 24, 30}), downloadInfo.getRealStatus());
                // This looks the ad up by download id, while the two callers use findAdInfo with
                // the whole DownloadInfo, so the two lookups can disagree.
                AdDownloadInfo adDownloadInfo = DownloadModelCache.getInstance().findAdInfoByDownloadId(downloadInfo.getId());
                if (adDownloadInfo != null) {
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{9703, 132, 139, 142, 132, 140, 184, 131, 136, 144, 137, 139, 136, 134, 131, 184, 147, 142, 138, 130}), adDownloadInfo.getDurationMs());
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{60711, 68, 75, 78, 68, 76, 120, 67, 72, 80, 73, 75, 72, 70, 67, 120, 84, 78, 93, 66}), adDownloadInfo.getLastEventTime());
                }
            }
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{49745, 33, 52, 35, 60, 56, 34, 34, 56, 62, 63, 14, 63, 62, 37, 56, 55, 56, 50, 48, 37, 56, 62, 63}), NotificationPermissionHelper.isNotificationEnabled() ? 1 : 2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{36820, 186, 177, 160, 163, 187, 166, 191, 139, 181, 162, 181, 189, 184, 181, 182, 184, 177}), com.ss.android.socialbase.downloader.query.DownloadUtils.isNetworkAvailable(DownloadConfig2.getContext()) ? 1 : 2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{14473, 231, 236, 253, 254, 230, 251, 226, 214, 224, 250, 214, 254, 224, 239, 224}), com.ss.android.socialbase.downloader.query.DownloadUtils.isWifiConnected(DownloadConfig2.getContext()) ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first put is in its own try that returns on failure, so the second key is only attempted
     * after the first one succeeds.
     */
    public static void fillAdModelInfo(AdDownloadInfo adDownloadInfo, JSONObject jsonObject) {
        if (jsonObject == null || adDownloadInfo == null) {
            return;
        }
        try {
            // This flag uses 1 and 0, not the 1 and 2 used elsewhere in this class.
            jsonObject.put(decrypt_string.decrypt(new int[]{46616, 113, 107, 71, 104, 121, 108, 123, 112, 71, 121, 104, 104, 116, 97, 71, 112, 121, 118, 124, 116, 125, 124}), adDownloadInfo.isPatchApply() ? 1 : 0);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{14958, 1, 28, 7, 9, 7, 0, 49, 3, 7, 3, 11, 49, 26, 23, 30, 11}), adDownloadInfo.getLandingUrl2());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The separator is read before the null check, so it is read even when the method then returns
     * at once.
     */
    public static void fillTaskInfo(JSONObject jsonObject, int downloadId) {
        String dot = decrypt_string.decrypt(new int[]{30942, 129});
        if (jsonObject == null) {
            return;
        }
        DownloadSettings settings = DownloadSettings.getSettings(downloadId);
        // Rules come from the per-download settings, so different downloads can check different
        // rule lists.
        JSONArray jsonArray = settings.getJsonArray(decrypt_string.decrypt(new int[]{27353, 184, 177, 134, 171, 188, 169, 182, 171, 173, 134, 186, 182, 183, 191, 176, 190}));
        if (jsonArray != null) {
            try {
                // The try wraps the whole loop, so a bad entry or a failed put stops the remaining
                // rules. Rules with no match add no key.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String rule = jsonArray.getString(i);
                    InstalledAppInfo installedPackageInfo = InstallRuleMatcher.findRule(rule);
                    if (installedPackageInfo != null) {
                        // The value is the version code, then the separator, then the app label;
                        // the key is the rule with each regex match replaced by the same
                        // separator.
                        String val = installedPackageInfo.getVersionCode() + dot + installedPackageInfo.getAppLabel();
                        jsonObject.put(rule.replaceAll(decrypt_string.decrypt(new int[]{19354, 198, 180}), dot), val);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // This flag is written even if the rule loop failed, because it has its own try.
        try {
            boolean canInstallUnknownSource = InstallJumpHelper.canInstallUnknownSource(DownloaderManager.getAppContext());
            jsonObject.put(decrypt_string.decrypt(new int[]{12312, 113, 107, 71, 109, 118, 115, 118, 119, 111, 118, 71, 107, 119, 109, 106, 123, 125, 71, 125, 118, 121, 122, 116, 125, 124}), canInstallUnknownSource ? 1 : 2);
        } catch (Throwable ignored) {
            // failures here are silently ignored
        }
    }

    /**
     * The package name is joined with a fixed suffix and stored with putJsonSafe. The same object
     * is returned so calls can be chained.
     */
    public static JSONObject fillAppPackage(JSONObject jsonObject, AdDetail adDetail) {
        String appPackageName = DownloadUtils.joinStrings(new String[]{adDetail.getPackageName(), decrypt_string.decrypt(new int[]{31138, 205, 210, 199, 204, 253, 215, 208, 206, 253, 204, 205, 214, 253, 199, 218, 203, 209, 214})});
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{30302, 49, 46, 59, 48, 1, 43, 44, 50}), appPackageName);
        return jsonObject;
    }

    /**
     * Both keys start with the ROM version name after a regex replacement and differ only in their
     * suffix. That name is read four times, so one key pair matches only if it does not change
     * between calls.
     */
    public static JSONObject fillDeviceDetails(JSONObject jsonObject, AdDetail adDetail) {
        DownloadUtils.putJsonSafe(jsonObject, RomDetector.getRomVersionName().replaceAll(decrypt_string.decrypt(new int[]{1452, 240, 130}), decrypt_string.decrypt(new int[]{36379, 68})) + decrypt_string.decrypt(new int[]{36303, 239, 185, 170, 189, 188, 166, 160, 161, 140, 160, 171, 170}), DownloadUtils.getVersionCode(DownloadConfig2.getContext(), RomDetector.getRomVersionName()));
        DownloadUtils.putJsonSafe(jsonObject, RomDetector.getRomVersionName().replaceAll(decrypt_string.decrypt(new int[]{1452, 240, 130}), decrypt_string.decrypt(new int[]{36379, 68})) + decrypt_string.decrypt(new int[]{47379, 51, 101, 118, 97, 96, 122, 124, 125, 93, 114, 126, 118}), DownloadUtils.getVersionName(DownloadConfig2.getContext(), RomDetector.getRomVersionName()));
        return jsonObject;
    }

    /**
     * All eight keys share one try, so the first exception stops the keys after it. Risk and
     * tamper checks are written as 1 or 2, and the prop values as returned, with nulls left out by
     * putOpt.
     */
    public static void fillEnvironment(JSONObject jsonObject) {
        try {
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{25970, 26, 19, 0, 31, 29, 28, 11, 45, 19, 2, 27, 45, 4, 23, 0, 1, 27, 29, 28}), EnvironmentCheck.getPropKey());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{41839, 7, 14, 29, 2, 0, 1, 22, 48, 29, 10, 3, 10, 14, 28, 10, 48, 27, 22, 31, 10}), EnvironmentCheck.getPropRoot());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{49368, 176, 185, 170, 181, 183, 182, 161, 135, 186, 173, 177, 180, 188, 135, 174, 189, 170, 171, 177, 183, 182}), EnvironmentCheck.getPropValue());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{6451, 67, 70, 65, 86, 108, 94, 92, 87, 86}), EnvironmentCheck.isDeviceRisky(DownloadConfig2.getContext()) ? 1 : 2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{27919, 127, 122, 125, 106, 80, 98, 96, 107, 106, 80, 106, 97, 110, 109, 99, 106}), EnvironmentCheck.isHookDetected() ? 1 : 2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{57640, 64, 73, 90, 69, 71, 70, 81, 119, 94, 77, 90, 91, 65, 71, 70}), EnvironmentCheck.getPropName());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{53178, 202, 207, 200, 223, 229, 223, 212, 210, 219, 212, 217, 223, 222, 229, 215, 213, 222, 223}), EnvironmentCheck.isEnvironmentRisky(DownloadConfig2.getContext()) ? 1 : 2);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{61092, 212, 209, 214, 193, 251, 193, 202, 204, 197, 202, 199, 193, 192, 251, 201, 203, 192, 193, 251, 193, 202, 197, 198, 200, 193}), EnvironmentCheck.isSystemTampered() ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
