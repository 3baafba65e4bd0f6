/*
 * Static helpers that start ad app downloads and read values from download metadata. startDownload
 * checks the builder and asks resolveDownloadStatus for a status code, which it stores as the
 * builder's retry count and uses to pick listeners. It then starts the download, caches an
 * AdDownloadInfo for the new id and lets tryOpenInstalled decide whether an install-guide dialog
 * takes over. If no guide is shown, it shows a start toast. The other methods classify model types
 * and status codes, or pull single keys out of the JSON strings in the "extra" and "log extra"
 * fields.
 */
package com.ss.android.downloadlib.addownload;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.handler.MediaScanHandler;
import com.ss.android.downloadlib.handler.DownloadFileRenamer;
import com.ss.android.socialbase.appdownloader.AppDownloadBuilder;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.appdownloader.DownloadRecord;
import com.ss.android.socialbase.appdownloader.InstallJumpHelper;
import com.ss.android.socialbase.appdownloader.install.InstallRuleMatcher;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadHelper {

    public static boolean isAdDownloadModel(DownloadModel downloadModel) {
        // An ad model counts only when all three checks pass; model type 1 marks the ad kind.
        return downloadModel.isAd() && (downloadModel instanceof AdDownloadModel) && downloadModel.getModelType() == 1;
    }

    public static boolean isDirectDownloadModel(DownloadModel downloadModel) {
        // Unlike isAdDownloadModel, this returns false for a null model instead of dereferencing
        // it.
        return downloadModel != null && downloadModel.getModelType() == 2;
    }

    public static boolean hasClickListener(DownloadModel downloadModel, IDownloadButtonClickListener listener) {
        return downloadModel.isAd() && listener != null;
    }


    /**
     * Returns 0 without starting anything when the builder, its package name or its context is
     * missing; otherwise it returns the id from DownloadController2.
     */
    public static int startDownload(AdTaskPoster taskPoster, boolean isAutoDownload, AppDownloadBuilder downloadBuilder) {
        if (downloadBuilder == null || TextUtils.isEmpty(downloadBuilder.getPackageName()) || downloadBuilder.getContext() == null) {
            return 0;
        }

        int retryCount;
        try {
            // The code returned is -1, 0, 8, 9 or the result of checkInstallConfig; any throw,
            // including one from a null name inside resolveDownloadStatus, is reported and
            // replaced by 4.
            retryCount = resolveDownloadStatus(downloadBuilder, downloadBuilder.getPackageName());
        } catch (Throwable e) {
            DownloadConfig2.getErrorHandler().handleError(e, decrypt_string.decrypt(new int[]{35561, 155, 140, 141, 128, 155, 140, 138, 157, 186, 136, 159, 140, 185, 136, 157, 129, 160, 143, 185, 134, 154, 154, 128, 139, 133, 140}));
            retryCount = 4;
        }

        downloadBuilder.setRetryCount(retryCount);

        // Code 0 comes from the redirected-save-path case or a passed install-config check, and
        // only that case gets the media-scan listener.
        if (retryCount == 0) {
            downloadBuilder.addListener(new MediaScanHandler());
        }

        if (!downloadBuilder.getAllowRedirect()) {
            downloadBuilder.addListener(new DownloadFileRenamer());
        }

        // 创建广告下载
        int downloadId = DownloadController2.getInstance().startDownload(downloadBuilder);
        // The info is cached first and its fields are set afterwards, so the extra type, start
        // time and event time are filled in after putAdInfo.
        AdDownloadInfo downloadInfo = createAdDownloadInfo(taskPoster, downloadId);
        DownloadModelCache.getInstance().putAdInfo(downloadInfo);


        downloadInfo.setExtraType(downloadId);
        downloadInfo.setDurationMs(System.currentTimeMillis());
        downloadInfo.setLastEventTime(0L);
        DownloadSettings settings = DownloadSettings.getSettings(downloadBuilder.getExtras());
        // A true result means an install-guide dialog was shown, and the start toast below is then
        // suppressed.
        boolean isOpenInstall = tryOpenInstalled(downloadBuilder, settings, downloadId);


        if (!isOpenInstall && taskPoster.model.isShowToast()) {
            String downloadToast = taskPoster.model.getStartToast();
            // The toast text is chosen in order: the model's start toast, then a settings string,
            // then a built-in text that depends on isAutoDownload.
            if (TextUtils.isEmpty(downloadToast)) {
                downloadToast = settings.getString(decrypt_string.decrypt(new int[]{18690, 102, 109, 117, 108, 110, 109, 99, 102, 93, 113, 118, 99, 112, 118, 93, 118, 109, 99, 113, 118, 93, 118, 103, 122, 118}));
            }
            if (TextUtils.isEmpty(downloadToast)) {
                if (isAutoDownload) {
                    downloadToast = decrypt_string.decrypt(new int[]{8497, 97475, 97841, 96506, 94010, 110156, 122429, 94942,
                            95769, 19, 82720, 87989, 19, 110845, 83668, 87610, 88720, 87351});
                } else {
                    downloadToast = decrypt_string.decrypt(new int[]{36225, 118899, 119425, 119882, 115594, 66300});
                }
            }

            DownloadConfig2.getDownloadSettings().showToast(2, downloadBuilder.getContext(), taskPoster.model, downloadToast, null, 0);
        }

        return downloadId;
    }

    /**
     * Builds the cached info and, only when an integer setting is above its default of 1, flags
     * whether the model's package is installed; getPackageInfo throws when the package is absent,
     * and the empty catch then leaves the flag unset.
     */
    private static AdDownloadInfo createAdDownloadInfo(AdTaskPoster taskPoster, int downloadId) {
        AdDownloadInfo downloadInfo = new AdDownloadInfo(taskPoster.model, taskPoster.eventConfig, taskPoster.controller, downloadId);
        DownloadSettings settings = DownloadSettings.getSettings(downloadId);
        if (settings.getInt(decrypt_string.decrypt(new int[]{49813, 241, 250, 226, 251, 249, 250, 244, 241, 202, 240, 227, 240, 251, 225, 202, 250, 229, 225}), 1) > 1) {
            try {
                String packageName = taskPoster.model.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    PackageInfo packageInfo = DownloadConfig2.getContext().getPackageManager().getPackageInfo(packageName, 0);
                    downloadInfo.setAutoDownloadOnShow(packageInfo != null ? true : false);
                }
            } catch (Throwable e) {

            }

        }
        return downloadInfo;
    }
    /**
     * Walks the dialog rules in the settings array and returns true only when a fallback-type rule
     * was seen whose guide flag is 1 and the unknown-source guide reports success. Four types try
     * resolveConfigAction, two types stop the walk at once, and one type tries
     * resolveFallbackAction; code 0 from either resolver also stops the walk. Example: [fallback
     * with flag 1, config rule resolving to 0] sets fallbackDialog and then breaks, so the guide
     * is shown. With the two swapped, the break comes before the fallback is seen, and the result
     * is false.
     */
    private static boolean tryOpenInstalled(AppDownloadBuilder appDownloadBuilder, DownloadSettings settings, int downloadId) {
        JSONArray dialogs = settings.getJsonArray(decrypt_string.decrypt(new int[]{29785, 56, 49, 6, 41, 53, 56, 55, 42}));

        if (dialogs == null || dialogs.length() == 0) {
            return false;
        }

        JSONObject fallbackDialog = null;
        // The loop stops at the first rule that takes over the install
        for (int i = 0, len = dialogs.length(); i < len; ++i) {
            JSONObject dialog = dialogs.optJSONObject(i);

            if (dialog == null) {
                continue;
            }

            // optString gives an empty string for a missing key, so type is never null in the
            // equals calls below.
            String type = dialog.optString(decrypt_string.decrypt(new int[]{155, 239, 226, 235, 254}));
            String fallbackType = decrypt_string.decrypt(new int[]{4929, 49, 45, 32, 47, 30, 34});


            // Fallback-type rules skip the filter check; every other rule must pass
            // InstallRuleMatcher.passesAllFilters to be considered.
            if (type.equals(fallbackType) || InstallRuleMatcher.passesAllFilters(dialog)) {
                if (type.equals(decrypt_string.decrypt(new int[]{32720, 160, 188, 177, 190, 143, 177}))
                        || type.equals(decrypt_string.decrypt(new int[]{35858, 98, 126, 115, 124, 77, 112}))
                        || type.equals(decrypt_string.decrypt(new int[]{37636, 116, 104, 101, 106, 91, 97}))
                        || type.equals(decrypt_string.decrypt(new int[]{35600, 96, 124, 113, 126, 79, 118}))) {
                    if (InstallJumpHelper.resolveConfigAction(dialog, settings).code == 0) {
                        break;
                    }
                } else if (type.equals(fallbackType)) {
                    // Each later fallback rule replaces the earlier one, so the last one reached
                    // before any break is kept.
                    fallbackDialog = dialog;
                } else if (type.equals(decrypt_string.decrypt(new int[]{19300, 20, 8, 5, 10, 59, 0}))
                        || type.equals(decrypt_string.decrypt(new int[]{61511, 55, 43, 38, 41, 24, 47}))) {
                    break;
                } else if (type.equals(decrypt_string.decrypt(new int[]{15983, 31, 3, 14, 1, 48, 8}))) {
                    if (InstallJumpHelper.resolveFallbackAction(dialog, settings).code == 0) {
                        break;
                    }
                }
            }
        }

        // optInt returns 0 for a missing key, so the guide appears only when the flag is
        // explicitly 1.
        if (fallbackDialog != null && fallbackDialog.optInt(decrypt_string.decrypt(new int[]{42272, 83, 72, 79, 87, 127, 85, 78, 75, 78, 79, 87, 78, 127, 83, 79, 85, 82, 67, 69, 127, 79, 78, 127, 83, 84, 65, 82, 84, 85, 80})) == 1) {
            return InstallJumpHelper.showUnknownSourceGuide(DownloaderManager.getAppContext(), null, fallbackDialog, downloadId, new DownloadRecord());
        }

        return false;
    }

    /**
     * Returns null for a null info, an empty extra string or unparsable JSON, and also when the
     * key is absent, because of optString's null fallback.
     */
    public static String getExtraString(final DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        try {
            final String downloadExtra = downloadInfo.getExtra();
            if (TextUtils.isEmpty(downloadExtra)) {
                return null;
            }
            final JSONObject jsonExtra = new JSONObject(downloadExtra);
            return jsonExtra.optString(decrypt_string.decrypt(new int[]{63171, 173, 172, 183, 170, 165, 170, 160, 162, 183, 170, 172, 173,
                    156, 169, 182, 174, 179, 156, 182, 177, 175}), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 when the settings object or its named field is missing. Otherwise it builds the
     * target path as the builder's target URL, or the default save path, plus a separator plus a
     * resolved title, and then looks up an existing download for the package. A redirected
     * existing download returns 0 after copying its save path and settings into the builder. An
     * unknown download whose resolved type matches a fixed string returns checkInstallConfig's
     * code. All other cases return 8 when a download exists and 9 when none does.
     */
    private static int resolveDownloadStatus(AppDownloadBuilder downloadBuilder, String packageName) {
        final DownloadSettings settings = DownloadSettings.getSettings(downloadBuilder.getExtras());
        final JSONObject def = settings.getJsonObject(decrypt_string.decrypt(new int[]{34393, 61, 54, 46, 55, 53, 54, 56, 61, 6, 61, 48, 43}));
        if (def == null || TextUtils.isEmpty(def.optString(decrypt_string.decrypt(new int[]{12029, 153, 148, 143, 162, 147, 156, 144, 152})))) {
            return -1;
        }

        final String fileName = downloadBuilder.getFileName();
        String mimeType = downloadBuilder.getMimeType();
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = DownloadInstallUtils.resolveFileName(packageName, fileName, downloadBuilder.getApkName(), true);
        }

        final int maxLen = 255;
        // Keeps only the last 255 characters; a 300-character value becomes substring(45).
        if (mimeType.length() > maxLen) {
            mimeType = mimeType.substring(mimeType.length() - maxLen);
        }

        final String title;
        if (TextUtils.isEmpty(fileName)) {
            title = mimeType;
        } else {
            title = fileName;
        }

        String path = downloadBuilder.getTargetUrl();
        if (TextUtils.isEmpty(path)) {
            path = DownloadInstallUtils.getDefaultSavePath();
        }

        final StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(path).append(File.separator);
        pathBuilder.append(DownloadInstallUtils.resolveFileTitle(title, settings));
        path = pathBuilder.toString();
        final DownloadInfo downloadInfo = DownloadController2.getInstance().findDownloadInfo(downloadBuilder.getContext(), packageName);
        if (downloadInfo != null && downloadInfo.isSavePathRedirected()) {
            downloadBuilder.setTargetUrl(downloadInfo.getSavePath());
            // A settings string that cannot be parsed leaves the builder's extras unchanged, but
            // the method still returns 0.
            try {
                downloadBuilder.setExtras(new JSONObject(downloadInfo.getDownloadSettingString()));
            } catch (Throwable ignore) {
            }

            return 0;
        }

        if (downloadInfo == null) {
            mimeType = DownloadController2.getInstance().resolveMimeType(mimeType, downloadBuilder.getApkName());
            if (decrypt_string.decrypt(new int[]{49068, 205, 220, 220, 192, 197, 207, 205, 216, 197, 195, 194, 131, 218, 194, 200, 130, 205, 194, 200, 222, 195, 197, 200, 130, 220, 205, 207, 199, 205, 203, 201, 129, 205, 222, 207, 196, 197, 218, 201}).equalsIgnoreCase(mimeType)) {

                final int alternateStatus = InstallJumpHelper.checkInstallConfig(settings);
                if (alternateStatus == 0) {
                    // The computed path is applied to the builder only when the install-config
                    // check returns 0.
                    downloadBuilder.setTargetUrl(path);
                }

                return alternateStatus;
            }
        }

        final int status;
        if (downloadInfo != null) {
            status = 8;
        } else {
            status = 9;
        }

        return status;
    }

    /**
     * Returns null for empty or invalid log-extra JSON; an absent key yields optString's empty
     * string, not null.
     */
    public static String getLogExtraTag(DownloadModel downloadModel) {
        try {
            if (TextUtils.isEmpty(downloadModel.getLogExtra())) {
                return null;
            }

            final JSONObject object = new JSONObject(downloadModel.getLogExtra());

            return object.optString(decrypt_string.decrypt(new int[]{55476, 215, 216, 221, 215, 223, 221, 208}));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same parsing as getLogExtraTag, reading a different key from the log-extra JSON.
     */
    public static String getLogExtraValue(DownloadModel downloadModel) {
        try {
            if (TextUtils.isEmpty(downloadModel.getLogExtra())) {
                return null;
            }

            final JSONObject object = new JSONObject(downloadModel.getLogExtra());
            return object.optString(decrypt_string.decrypt(new int[]{53484, 133, 130, 152, 137, 130, 152, 179, 137, 148, 152, 158, 141}));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Status 1 counts as both active and pending, since isPendingStatus also accepts it.
     */
    public static boolean isActiveStatus(int mStatus) {
        return mStatus == 2 || mStatus == 1;
    }

    public static boolean isPendingStatus(int status) {
        return status == 0 || status == 1;
    }
}
