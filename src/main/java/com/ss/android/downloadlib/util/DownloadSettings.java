/*
 * Static helpers that read download configuration from two sources: the global extra-settings JSON
 * returned by DownloadConfig2, and downloader settings objects resolved from a download model, an
 * ad detail or an int id. Every key is produced at call time by decrypt_string.decrypt. Ad-based
 * lookups all go through getDownloaderConfigForAd, and model-based ones through
 * getDownloadSettings. Flag checks treat only a stored value of exactly 1 as on, with 0 as the
 * fallback. Numeric getters supply their own fallback values when a key is absent.
 */
package com.ss.android.downloadlib.util;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;

import org.json.JSONObject;

public class DownloadSettings {
    public DownloadSettings() {
    }

    /**
     * Returns the nested object stored under one key of the global extra settings; optJSONObject
     * yields null when that key is absent or does not hold an object.
     */
    public static JSONObject getAdSettings() {
        return DownloadConfig2.getExtraSettings().optJSONObject(decrypt_string.decrypt(new int[]{54892, 13, 8}));
    }

    /**
     * A null model gives null. For an ad model, the global extra settings and the model's own
     * settings are combined by DownloadUtils.mergeJsons, with the global object passed first. For
     * any other model, only the model's own JSON is used.
     */
    public static JSONObject getDownloadSettings(DownloadModel downloadModel) {
        if (downloadModel == null) {
            return null;
        }
        return downloadModel.isAd() ? DownloadUtils.mergeJsons(new JSONObject[]{DownloadConfig2.getExtraSettings(), downloadModel.getDownloadSettings()}) : downloadModel.getDownloadSettings();
    }

    /**
     * Converts the JSON chosen by getDownloadSettings into a downloader settings object, so a null
     * model hands null to getSettings.
     */
    public static com.ss.android.socialbase.downloader.settings.DownloadSettings getDownloaderConfig(DownloadModel downloadModel) {
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(getDownloadSettings(downloadModel));
    }

    /**
     * A null ad detail short-circuits to the default settings before any field of it is read.
     */
    public static com.ss.android.socialbase.downloader.settings.DownloadSettings getDownloaderConfigForAd(AdDetail adDetail) {
        if (adDetail == null) {
            return com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault();
        }
        // Settings source in priority order: a nonzero download id, then the shared ad settings
        // for an ad, then the ad's own JSON, then defaults. An id of 0 means no id.
        return adDetail.getDownloadId() != 0 ? com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(adDetail.getDownloadId()) : adDetail.isAd() ? com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(getAdSettings()) : adDetail.getAppSettings() != null ? com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(adDetail.getAppSettings()) : com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault();
    }

    /**
     * Reads one int key with fallback 0; the argument is dereferenced directly, so callers must
     * pass a non-null settings object.
     */
    public static int getSettingInt(com.ss.android.socialbase.downloader.settings.DownloadSettings service) {
        return service.getInt(decrypt_string.decrypt(new int[]{28294, 227, 254, 242, 227, 244, 232, 231, 234, 217, 245, 242, 233, 244, 231, 225, 227, 217, 246, 227, 244, 235, 239, 245, 245, 239, 233, 232, 217, 246, 231, 242, 238, 217, 242, 255, 246, 227}), 0);
    }

    public static int getSettingIntForModel(DownloadModel downloadModel) {
        return getSettingInt(getDownloaderConfig(downloadModel));
    }

    /**
     * The settings lookup runs first and both conditions must hold. A stored value of 2, for
     * example, counts as off, as does a non-ad detail even when the value is 1.
     */
    public static boolean isAdOptionEnabled(AdDetail adDetail) {
        return getDownloaderConfigForAd(adDetail).getInt(decrypt_string.decrypt(new int[]{54444, 220, 205, 217, 223, 201, 243, 222, 201, 223, 201, 222, 218, 201, 243, 195, 194, 243, 219, 197, 202, 197}), 0) == 1 && adDetail.isAd();
    }

    /**
     * Same shape as isAdOptionEnabled, using a different key: the value must equal 1 and the
     * detail must report an ad.
     */
    public static boolean isDirectOpenEnabled(AdDetail adDetail) {
        return getDownloaderConfigForAd(adDetail).getInt(decrypt_string.decrypt(new int[]{57643, 72, 74, 69, 72, 78, 71, 116, 91, 74, 94, 88, 78, 116, 68, 91, 95, 66, 70, 66, 88, 78, 116, 92, 66, 77, 66, 116, 89, 78, 95, 74, 66, 69, 116, 88, 92, 66, 95, 72, 67}), 0) == 1 && adDetail.isAd();
    }

    /**
     * Resolves settings by int id and reads a double, falling back to 0.0.
     */
    public static double getDoubleSetting(int i) {
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(i).getDouble(decrypt_string.decrypt(new int[]{59051, 200, 199, 206, 202, 197, 244, 198, 194, 197, 244, 194, 197, 216, 223, 202, 199, 199, 244, 216, 194, 209, 206}), 0.0d);
    }

    public static long getLongSetting(int i) {
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(i).getLong(decrypt_string.decrypt(new int[]{4026, 201, 206, 213, 200, 219, 221, 223, 229, 215, 211, 212, 229, 201, 211, 192, 223}), 0);
    }

    /**
     * Unlike getLongSetting, the fallback here is 800 rather than 0.
     */
    public static long getLongSettingOrDefault(int i) {
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(i).getLong(decrypt_string.decrypt(new int[]{23951, 236, 227, 234, 238, 225, 208, 233, 234, 251, 236, 231, 208, 238, 255, 228, 208, 231, 234, 238, 235, 208, 251, 230, 226, 234, 208, 224, 250, 251}), 800);
    }

    /**
     * The value is read as a long, so only exactly 1 turns the switch on.
     */
    public static boolean isSwitchOn(int i) {
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(i).getLong(decrypt_string.decrypt(new int[]{3851, 104, 103, 110, 106, 101, 84, 109, 110, 127, 104, 99, 84, 106, 123, 96, 84, 120, 124, 98, 127, 104, 99}), 0) == 1;
    }

    public static boolean isFeatureOn(int i) {
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(i).getLong(decrypt_string.decrypt(new int[]{14654, 93, 82, 91, 95, 80, 97, 77, 78, 95, 93, 91, 97, 92, 91, 88, 81, 76, 91, 97, 90, 81, 73, 80, 82, 81, 95, 90, 97, 77, 73, 87, 74, 93, 86}), 0) == 1;
    }

    /**
     * Int-typed variant of the id-based flag checks; a missing key reads as 0, which counts as
     * off.
     */
    public static boolean isIntFlagOn(int i) {
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(i).getInt(decrypt_string.decrypt(new int[]{56527, 172, 163, 170, 174, 161, 144, 188, 191, 174, 172, 170, 144, 188, 184, 166, 187, 172, 167}), 0) == 1;
    }

    public static boolean isConfigFlagSet(int i) {
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(i).getInt(decrypt_string.decrypt(new int[]{18945, 98, 109, 100, 96, 111, 94, 96, 113, 113, 94, 98, 96, 98, 105, 100, 94, 101, 104, 115}), 0) == 1;
    }

    /**
     * The only flag check here that guards against a null settings object; null returns false.
     */
    public static boolean isSettingFlagOn(com.ss.android.socialbase.downloader.settings.DownloadSettings downloadSettings) {
        return downloadSettings != null && downloadSettings.getInt(decrypt_string.decrypt(new int[]{54196, 223, 216, 216, 223, 235, 218, 209, 209, 208, 235, 198, 209, 218, 213, 217, 209, 235, 213, 196, 223}), 0) == 1;
    }

    /**
     * Consults the default downloader settings, not any per-download or per-ad object.
     */
    public static boolean isDownloaderEnabled() {
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{45104, 86, 89, 72, 111, 94, 95, 68, 89, 86, 89, 83, 81, 68, 89, 95, 94, 111, 81, 94, 66}));
    }

    /**
     * optInt without a fallback gives 0 for a missing or non-numeric key, so an absent entry
     * counts as off.
     */
    public static boolean isAdSettingEnabled() {
        return DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{46859, 98, 120, 84, 110, 101, 106, 105, 103, 110, 84, 120, 127, 106, 121, 127, 84, 98, 101, 120, 127, 106, 103, 103, 84, 106, 108, 106, 98, 101})) == 1;
    }

    /**
     * A stored 0, or a missing key, gives 300000; any other value is returned as is. For example,
     * 45000 stays 45000, and a negative number passes through unchanged.
     */
    public static long getDownloadTimeoutMs() {
        long optLong = DownloadConfig2.getExtraSettings().optLong(decrypt_string.decrypt(new int[]{1291, 120, 127, 106, 121, 127, 84, 98, 101, 120, 127, 106, 103, 103, 84, 98, 101, 127, 110, 121, 125, 106, 103}));
        if (optLong == 0) {
            return 300000L;
        }
        return optLong;
    }

    /**
     * Same zero-means-unset rule as getDownloadTimeoutMs, but the substitute value is 10000.
     */
    public static long getPollIntervalMs() {
        long optLong = DownloadConfig2.getExtraSettings().optLong(decrypt_string.decrypt(new int[]{33905, 31, 20, 9, 5, 46, 24, 31, 2, 5, 16, 29, 29, 46, 28, 24, 31, 46, 24, 31, 5, 20, 3, 7, 16, 29}));
        if (optLong == 0) {
            return 10000L;
        }
        return optLong;
    }

    /**
     * The argument is cast to AdDetail, so an instance that is not an AdDetail throws
     * ClassCastException. The fallback retry count is 15.
     */
    public static int getRetryCount(AdDownloadInfo downloadInfo) {
        return getDownloaderConfigForAd((AdDetail) downloadInfo).getInt(decrypt_string.decrypt(new int[]{21353, 29, 29, 13, 6, 30, 7, 5, 6, 8, 13, 12, 27, 54, 8, 25, 25, 54, 0, 7, 26, 29, 8, 5, 5, 54, 13, 12, 29, 12, 10, 29, 54, 10, 6, 28, 7, 29}), 15);
    }

    /**
     * Same cast and lookup as getRetryCount, with a fallback of 20000.
     */
    public static int getTimeoutMs(AdDownloadInfo downloadInfo) {
        return getDownloaderConfigForAd((AdDetail) downloadInfo).getInt(decrypt_string.decrypt(new int[]{16789, 225, 225, 241, 250, 226, 251, 249, 250, 244, 241, 240, 231, 202, 244, 229, 229, 202, 252, 251, 230, 225, 244, 249, 249, 202, 241, 240, 225, 240, 246, 225, 202, 252, 251, 225, 240, 231, 227, 244, 249, 202, 248, 230}), 20000);
    }

    /**
     * One key is checked in two places: the global extra settings first, then the per-ad config.
     * Either source holding 1 turns the option on, and a 1 in the global settings skips the per-ad
     * lookup.
     */
    public static boolean isForceOpen(AdDownloadInfo adDownloadInfo) {
        JSONObject extraSettings = DownloadConfig2.getExtraSettings();
        String decrypt = decrypt_string.decrypt(new int[]{9106, 255, 243, 224, 249, 247, 230, 205, 251, 252, 225, 230, 243, 254, 254, 205, 244, 251, 252, 251, 225, 250, 205, 253, 226, 230, 205, 225, 229, 251, 230, 241, 250});
        return extraSettings.optInt(decrypt, 0) == 1 || getDownloaderConfigForAd((AdDetail) adDownloadInfo).getInt(decrypt, 0) == 1;
    }

    /**
     * Same two-source OR as isForceOpen, using a different key.
     */
    public static boolean isOptionEnabledForAd(AdDownloadInfo adDownloadInfo) {
        JSONObject extraSettings = DownloadConfig2.getExtraSettings();
        String decrypt = decrypt_string.decrypt(new int[]{699, 214, 218, 201, 208, 222, 207, 228, 210, 213, 200, 207, 218, 215, 215, 228, 221, 210, 213, 210, 200, 211, 228, 212, 203, 207, 228, 217, 201, 212, 218, 223, 216, 218, 200, 207});
        return extraSettings.optInt(decrypt, 0) == 1 || getDownloaderConfigForAd((AdDetail) adDownloadInfo).getInt(decrypt, 0) == 1;
    }

    /**
     * Same two-source OR as isForceOpen, using a different key.
     */
    public static boolean isShowDialogEnabled(AdDownloadInfo adDownloadInfo) {
        JSONObject extraSettings = DownloadConfig2.getExtraSettings();
        String decrypt = decrypt_string.decrypt(new int[]{17861, 168, 164, 183, 174, 160, 177, 154, 172, 171, 182, 177, 164, 169, 169, 154, 163, 172, 171, 172, 182, 173, 154, 170, 181, 177, 154, 181, 170, 169, 169, 172, 171, 162, 154, 177, 173, 183, 160, 164, 161});
        return extraSettings.optInt(decrypt, 0) == 1 || getDownloaderConfigForAd((AdDetail) adDownloadInfo).getInt(decrypt, 0) == 1;
    }

    /**
     * Per-ad int read with a fallback of 60.
     */
    public static int getDelaySeconds(AdDownloadInfo adDownloadInfo) {
        return getDownloaderConfigForAd((AdDetail) adDownloadInfo).getInt(decrypt_string.decrypt(new int[]{24956, 29, 12, 12, 35, 21, 18, 15, 8, 29, 16, 16, 35, 23, 25, 25, 12, 35, 14, 25, 31, 25, 21, 10, 25, 14, 35, 8, 21, 17, 25, 35, 15}), 60);
    }

    /**
     * Per-ad long read; the int literal 600000 is widened to the long fallback.
     */
    public static long getValidityMs(AdDownloadInfo adDownloadInfo) {
        return getDownloaderConfigForAd((AdDetail) adDownloadInfo).getLong(decrypt_string.decrypt(new int[]{17787, 15, 15, 31, 20, 12, 21, 23, 20, 26, 31, 30, 9, 36, 26, 11, 11, 36, 18, 21, 8, 15, 26, 23, 23, 36, 31, 30, 15, 30, 24, 15, 36, 8, 14, 22, 36, 15, 18, 22, 30, 8, 15, 26, 22, 11}), 600000);
    }
}
