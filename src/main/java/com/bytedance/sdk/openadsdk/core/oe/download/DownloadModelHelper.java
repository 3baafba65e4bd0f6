/*
 * Turns an ad's data into builder objects for an ad download library: a download model, a download
 * controller and event configs. Both public model builders check their input, pick a URL, app name
 * and package name, and pass them to one shared private method. That method adds event extras,
 * local download settings, the target directory and a deep link. Further helpers check the
 * download directory, register a button click listener in a shared map once, and launch a deep
 * link with an ACTION intent.
 */
package com.bytedance.sdk.openadsdk.core.oe.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.download.DownloadThreadRunner;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessChecker;
import com.bytedance.sdk.openadsdk.settings.network.signal.NetworkSignalConfig;
import com.bytedance.sdk.openadsdk.support.SdkUtils;
import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds download model and download controller from {@link AdModel} and extra data.
 */
public final class DownloadModelHelper {

    /**
     * Builds a download model for the given download URL; the package name falls back to the app info's one.
     */
    public static AdDownloadModel.Builder createAdDownloadModel(String downloadUrl,
                                             String eventTag, AdModel adModel, JSONObject extraObject) {
        // A null ad yields an empty builder rather than null, so callers can always chain on the
        // result.
        if (adModel == null) {
            return new AdDownloadModel.Builder();
        }
        // An empty or null URL also returns an empty builder; nothing from the ad is copied in.
        if (TextUtils.isEmpty(downloadUrl)) {
            return new AdDownloadModel.Builder();
        }
        String adPackageName = adModel.getPackageName();
        // The model's own package name wins. Only when it is empty, and app info exists, the app
        // info's package is used; if both are empty the value stays empty and is later skipped.
        String packageName = TextUtils.isEmpty(adPackageName) && adModel.getAppInfo() != null ? adModel.getAppInfo().getPackageName() : adPackageName;
        // The app name argument is a fixed decrypted constant, not taken from the ad.
        return fillDownloadModel(
                eventTag,
                adModel,
                extraObject,
                downloadUrl,
                decrypt_string.decrypt(new int[]{10179}),
                packageName);
    }

    /**
     * Builds a download model from the ad's report info (download URL, app name, package name).
     */
    public static AdDownloadModel.Builder createAdDownloadModelFromInfo(
                                                 String eventTag, AdModel adModel, JSONObject extraObject) {
        if (adModel == null) {
            return new AdDownloadModel.Builder();
        }
        // All three values start as the same decrypted default and keep it when the ad has no
        // report info; the shared builder then applies each one only if it is non-empty.
        String downloadUrl = decrypt_string.decrypt(new int[]{10681});
        String appName = downloadUrl;
        String packageName = downloadUrl;
        ReportInfo reportInfo = adModel.getReportInfo();
        if (reportInfo != null) {
            downloadUrl = reportInfo.getDownloadUrl();
            appName = reportInfo.getAppName();
            packageName = reportInfo.getPackageName();
        }
        return fillDownloadModel(
                eventTag,
                adModel,
                extraObject,
                downloadUrl,
                appName,
                packageName);
    }

    /**
     * Shared builder: event extra, download settings, URL/name/package, file path and deep link.
     */
    private static AdDownloadModel.Builder fillDownloadModel(String eventTag, AdModel adModel,
                                          JSONObject extraObject, String downloadUrl, String appName,
                                          String packageName) {
        // Both keys are used twice, to read from the global download settings and to write into
        // the local copy, so the local settings mirror those entries.
        String selectKey = decrypt_string.decrypt(new int[]{34482, 214, 221, 197, 220, 222, 221, 211, 214, 237, 193, 198, 211, 192, 198, 237, 198, 221, 211, 193, 198, 237, 198, 215, 202, 198});
        String downloadKey = decrypt_string.decrypt(new int[]{48788, 250, 251, 224, 253, 242, 253, 247, 245, 224, 253, 251, 250, 203, 251, 228, 224, 203, 166});
        JSONObject eventExtra = new JSONObject();
        // If building or storing the click payload fails, the exception is swallowed and the model
        // still gets an empty extra object.
        try {
            ClickPayloadBuilder payload = ClickPayloadBuilder.create()
                    .setTag(eventTag)
                    .setExtraJson(extraObject)
                    .setAdModel(adModel);
            eventExtra.put(decrypt_string.decrypt(new int[]{21228, 131, 156, 137, 130, 179, 141, 136, 179, 159, 136, 135, 179, 136, 131, 155, 130, 128, 131, 141, 136, 179, 137, 148, 152, 158, 141}), payload.toJson());
        } catch (Exception e) {
            // ignore
        }
        // The notification flag and auto-install-without-notification are always set as opposites
        // of the same setting. File URIs are produced through SdkUtils.buildUri for whatever
        // authority and path the library asks for.
        AdDownloadModel.Builder adDownloadModelBuilder = new AdDownloadModel.Builder().setAdId(Double.valueOf(adModel.getAdId()).longValue()).setAppIcon(adModel.getIcon() == null ? null : adModel.getIcon().getUrl()).setIsShowNotification(AdSdkManager.getSettings().isShowDownloadNotification()).setAutoInstallWithoutNotification(!AdSdkManager.getSettings().isShowDownloadNotification()).setLogExtra(adModel.getLogExtra()).setExtra(eventExtra).setDistinctDir(true).setIsAd(true).setFileUriProvider(new IDownloadFileUriProvider() {
            @Override
            public Uri getUriForFile(String authority, String path) {
                return SdkUtils.buildUri(authority, path);
            }
        });
        // A JSONException anywhere in this block skips the rest, including setDownloadSettings, so
        // the model then carries no local settings at all.
        try {
            JSONObject downloadSettings = DownloadThreadRunner.getDownloadSettings();
            JSONObject localDownloadSettings = new JSONObject();
            int isAutoInstall = downloadSettings.optInt(downloadKey, 0);
            // The auto-install value is reduced to 0 or 1: a stored 2, or a missing key (default
            // 0), both become 0.
            if (isAutoInstall != 1) {
                isAutoInstall = 0;
            }
            int isShowInstallDialogLabelInEcpm = AdInfoUtils.getInstallTipMode(adModel);
            // The four label keys are written only when the label is not disabled. The key after
            // this block gets the tip mode in every case.
            if (!SdkConfig.isInstallDialogLabelDisabled()) {
                localDownloadSettings.put(decrypt_string.decrypt(new int[]{17355, 168, 170, 165, 168, 174, 167, 148, 187, 170, 190, 184, 174, 148, 164, 187, 191, 162, 166, 162, 184, 174, 148, 184, 188, 162, 191, 168, 163}), isShowInstallDialogLabelInEcpm);
                localDownloadSettings.put(decrypt_string.decrypt(new int[]{5410, 65, 67, 76, 65, 71, 78, 125, 82, 67, 87, 81, 71, 125, 77, 82, 86, 75, 79, 75, 81, 71, 125, 85, 75, 68, 75, 125, 80, 71, 86, 67, 75, 76, 125, 81, 85, 75, 86, 65, 74}), isShowInstallDialogLabelInEcpm);
                localDownloadSettings.put(decrypt_string.decrypt(new int[]{18608, 211, 209, 222, 211, 213, 220, 239, 192, 209, 197, 195, 213, 239, 223, 192, 196, 217, 221, 217, 195, 213, 239, 209, 192, 219, 239, 194, 213, 196, 209, 217, 222, 239, 195, 199, 217, 196, 211, 216}), isShowInstallDialogLabelInEcpm);
                localDownloadSettings.put(decrypt_string.decrypt(new int[]{49761, 2, 0, 15, 2, 4, 13, 62, 17, 0, 20, 18, 4, 62, 14, 17, 21, 8, 12, 8, 18, 4, 62, 5, 14, 22, 15, 13, 14, 0, 5, 62, 17, 4, 19, 2, 4, 15, 21, 62, 19, 4, 21, 0, 8, 15, 62, 18, 22, 8, 21, 2, 9}), isShowInstallDialogLabelInEcpm);
            }
            localDownloadSettings.put(decrypt_string.decrypt(new int[]{47700, 39, 60, 59, 35, 11, 36, 53, 33, 39, 49, 11, 55, 59, 58, 32, 61, 58, 33, 49, 11, 32, 59, 53, 39, 32}), isShowInstallDialogLabelInEcpm);
            // Tip mode 1 also turns on the toast and copies the select text from the global
            // settings, using a decrypted default when the key is absent.
            if (isShowInstallDialogLabelInEcpm == 1) {
                adDownloadModelBuilder.setIsShowToast(true);
                localDownloadSettings.put(selectKey, downloadSettings.optString(selectKey, decrypt_string.decrypt(new int[]{64924, 106606, 107164, 107607, 111511, 94945, 66192, 109585, 104125, 101669, 109671, 110195, 105246, 110016, 106378, 110154, 102420, 95865, 111511, 94945, 111463, 110397, 118174})));
            }
            localDownloadSettings.put(downloadKey, isAutoInstall);
            localDownloadSettings.put(decrypt_string.decrypt(new int[]{62305, 8, 18, 62, 20, 18, 4, 62, 14, 3, 12, 62, 2, 14, 15, 23, 4, 19, 21}), AdInfoUtils.getExtraDownloadConfig(adModel));
            adDownloadModelBuilder.setDownloadSettings(localDownloadSettings);
        } catch (JSONException e2) {
            // ignore
        }
        applyModelDefaults(adDownloadModelBuilder);
        // Empty URL, name or package values leave the builder's own defaults in place instead of
        // overwriting them.
        if (!TextUtils.isEmpty(downloadUrl)) {
            adDownloadModelBuilder.setDownloadUrl(downloadUrl);
        }
        if (!TextUtils.isEmpty(appName)) {
            adDownloadModelBuilder.setAppName(appName);
        }
        if (!TextUtils.isEmpty(packageName)) {
            adDownloadModelBuilder.setPackageName(packageName);
        }
        // In multi-process mode the download is flagged to run in an independent process.
        if (MultiProcessChecker.isMultiProcess()) {
            adDownloadModelBuilder.setNeedIndependentProcess(true);
        }
        NetworkSignalConfig networkSignalConfig = AdSdkManager.getSettings().getNetworkSignalConfig();
        // A null network signal config means no file path is set. Any failure while reading the
        // directory is swallowed, and a null directory is passed through as is.
        if (networkSignalConfig != null && !networkSignalConfig.isFilePathDisabled()) {
            try {
                adDownloadModelBuilder.setFilePath(getDownloadDirectory());
            } catch (Throwable ignored) {
                // ignore
            }
        }
        // A DeepLink is always attached. Without ad deep-link data it carries only the target URL
        // as the web fallback.
        DeepLink deepLink = new DeepLink();
        if (adModel.getDeepLink() != null) {
            deepLink.setId(Long.valueOf(adModel.getAdId()));
            deepLink.setOpenUrl(adModel.getDeepLink().getDeepLinkUrl());
            deepLink.setWebTitle(adModel.getWebTitle());
            // Web URL choice: fallback type 2 with no allowed web fallback gives null, type 1
            // gives the backup URL, and anything else gives the target URL. For example, type 2
            // with web fallback allowed fails the first test, is not 1, and so ends on the target
            // URL.
            if (adModel.getDeepLink().getFallbackType() == 2 && !AdModel.canFallbackToWeb(adModel)) {
                deepLink.setWebUrl(null);
            } else if (adModel.getDeepLink().getFallbackType() == 1) {
                deepLink.setWebUrl(adModel.getDeepLink().getBackupUrl());
            } else {
                deepLink.setWebUrl(adModel.getTargetUrl());
            }
        } else {
            deepLink.setWebUrl(adModel.getTargetUrl());
        }
        adDownloadModelBuilder.setDeepLink(deepLink);
        return adDownloadModelBuilder;
    }

    /**
     * Builds the download controller; a non-empty market URL forces download mode 2.
     */
    public static AdDownloadController.Builder createDownloadController(AdModel adModel) {
        // Both modes are read before the null check on the ad, so the null case depends on
        // AdInfoUtils handling a null argument.
        int linkMode = AdInfoUtils.getLinkMode(adModel);
        int downloadMode = AdInfoUtils.getDownloadMode(adModel);
        // A market URL overrides the computed mode, for example a computed mode of 0 becomes 2.
        if (adModel != null && !TextUtils.isEmpty(adModel.getMarketUrl())) {
            downloadMode = 2;
        }
        AdDownloadController.Builder adDownloadController = new AdDownloadController.Builder().setLinkMode(linkMode).setDownloadMode(downloadMode).setIsEnableBackDialog(true).setIsAddToDownloadManage(false);
        // The AH and AM flags are set only when the ad carries download control data; otherwise
        // the builder's defaults remain.
        if (adModel != null && adModel.getDownloadControl() != null) {
            adDownloadController.setEnableAH(adModel.getDownloadControl().isEnableAH());
            adDownloadController.setEnableAM(adModel.getDownloadControl().isEnableAM());
        }
        return adDownloadController;
    }

    /** Hook for extra model defaults; currently does nothing. */
    public static void applyModelDefaults(AdDownloadModel.Builder builder) {
    }

    /** Event config builder with the default click labels. */
    public static AdDownloadEventConfig.Builder createEventConfigBuilder(String eventTag) {
        // The same tag serves as both the button tag and the item tag. Click events are enabled
        // and V3 events disabled.
        return new AdDownloadEventConfig.Builder().setClickButtonTag(eventTag).setClickItemTag(eventTag).setClickStartLabel(decrypt_string.decrypt(new int[]{62781, 94, 81, 84, 94, 86, 98, 78, 73, 92, 79, 73})).setClickContinueLabel(decrypt_string.decrypt(new int[]{56466, 241, 254, 251, 241, 249, 205, 241, 253, 252, 230, 251, 252, 231, 247})).setClickPauseLabel(decrypt_string.decrypt(new int[]{25174, 53, 58, 63, 53, 61, 9, 38, 55, 35, 37, 51})).setStorageDenyLabel(decrypt_string.decrypt(new int[]{45906, 54, 61, 37, 60, 62, 61, 51, 54, 13, 52, 51, 59, 62, 55, 54})).setClickInstallLabel(decrypt_string.decrypt(new int[]{42086, 5, 10, 15, 5, 13, 57, 15, 8, 21, 18, 7, 10, 10})).setIsEnableClickEvent(true).setIsEnableV3Event(false);
    }

    /** Copies the event config and attaches the given extra event object. */
    public static DownloadEventConfig copyEventConfigWithExtra(DownloadEventConfig downloadEventConfig, JSONObject json) {
        // When either argument is null the original config object itself is returned, not a copy.
        if (downloadEventConfig == null || json == null) {
            return downloadEventConfig;
        }
        // Every copied field is read from the source config and the result is a new built object,
        // so the source stays unchanged; only the extra event object differs.
        return new AdDownloadEventConfig.Builder().setClickButtonTag(downloadEventConfig.getClickButtonTag()).setClickItemTag(downloadEventConfig.getClickItemTag()).setClickStartLabel(downloadEventConfig.getClickStartLabel()).setClickContinueLabel(downloadEventConfig.getClickContinueLabel()).setClickPauseLabel(downloadEventConfig.getClickPauseLabel()).setStorageDenyLabel(downloadEventConfig.getStorageDenyLabel()).setClickInstallLabel(downloadEventConfig.getClickInstallLabel()).setIsEnableClickEvent(downloadEventConfig.isEnableClickEvent()).setIsEnableV3Event(downloadEventConfig.isEnableV3Event()).setExtraEventObject(json).build();
    }

    /** Returns the app's external downloads directory, creating it if needed; null if unavailable. */
    public static String getDownloadDirectory() {
        // getExternalFilesDir can return null, for example when shared storage is unavailable, and
        // that gives null here.
        File externalFilesDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir != null) {
            // The result of mkdirs is ignored; the second exists check decides whether the path is
            // returned or null.
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
            if (externalFilesDir.exists()) {
                return externalFilesDir.getAbsolutePath();
            }
            return null;
        }
        return null;
    }

    /** Puts the button click listener into the map unless one is already there (SDK version >= 4400). */
    public static void putButtonClickListener(Map<String, Object> map, IDownloadButtonClickListener listener) {
        // Nothing is stored below the version threshold or when the map or listener is null.
        if (SdkConfig.sdkVersionCode < 4400 || map == null || listener == null) {
            return;
        }
        String listenerKey = decrypt_string.decrypt(new int[]{48783, 235, 224, 248, 225, 227, 224, 238, 235, 205, 250, 251, 251, 224, 225, 204, 227, 230, 236, 228, 195, 230, 252, 251, 234, 225, 234, 253});
        // The first listener stored under the key wins; later calls never replace it.
        if (map.get(listenerKey) != null) {
            return;
        }
        map.put(listenerKey, listener);
    }

    /** Opens the deep link URL in a new task; returns false if it could not be started. */
    public static boolean openDeepLinkIntent(Context context, String deeplinkUrl, AdModel adModel, String eventTag, boolean isAutoDeeplink) {
        if (context == null) {
            return false;
        }
        try {
            // This runs before the intent is built, so it happens even when the launch below then
            // fails.
            AdUtils2.tryOpenDeepLink(isAutoDeeplink, false, adModel, eventTag);
            // A null or unparsable URL throws here, is caught below, and gives false.
            Uri parse = Uri.parse(deeplinkUrl);
            String intentAction = decrypt_string.decrypt(new int[]{51847, 230, 233, 227, 245, 232, 238, 227, 169, 238, 233, 243, 226, 233, 243, 169, 230, 228, 243, 238, 232, 233, 169, 209, 206, 194, 208});
            Intent intent = new Intent(intentAction);
            intent.setData(parse);
            // This flag is Intent.FLAG_ACTIVITY_NEW_TASK, needed so startActivity works when the
            // context is not an Activity.
            intent.addFlags(268435456);
            // The raw URL string is also placed in an extra, in addition to the parsed Uri set as
            // the data.
            intent.putExtra(decrypt_string.decrypt(new int[]{55077, 74, 85, 64, 75, 122, 80, 87, 73}), deeplinkUrl);
            context.startActivity(intent);
            // true only means startActivity did not throw, for example when no activity matches;
            // it does not show that the link was handled.
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

}
