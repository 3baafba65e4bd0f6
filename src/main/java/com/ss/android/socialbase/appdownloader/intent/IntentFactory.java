/*
 * Maps a short command string to one of the AbstractIntent subclasses. create builds that intent
 * for a real download, using the save directory, the target file or an apk URI as the path.
 * tryOpen only checks whether a command could be served: each command is gated by a ROM check, the
 * intent is built against the default save path, and canResolve gives the answer.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.appdownloader.install.RomDetector;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

import org.json.JSONObject;

public class IntentFactory {

    /**
     * Returns null when downloadInfo, context or json is null, when the save path or command is
     * empty, or when no branch matches. The params branch also returns null when the stored
     * database JSON is empty.
     */
    public static AbstractIntent create(Context context, String cmd, JSONObject json, DownloadInfo downloadInfo) {
        AbstractIntent intent = null;
        if (downloadInfo != null && context != null && json != null) {
            final String rootPath = downloadInfo.getSavePath();
            if (TextUtils.isEmpty(rootPath) || TextUtils.isEmpty(cmd)) return null;
            File dest = new File(rootPath);
            // Each subclass reads its action and extra key names from the settings looked up for
            // this download.
            DownloadSettings info = DownloadSettings.getSettings(downloadInfo);
            if (cmd.equals(decrypt_string.decrypt(new int[]{62236, 106, 45}))) {
                // Only the install branch passes the target file path; every other branch except
                // query passes the absolute save directory.
                intent = new InstallIntent(context, info, downloadInfo.getTargetFilePath());
            } else if (cmd.equals(decrypt_string.decrypt(new int[]{32369, 7, 67}))) {
                intent = new FileOpenIntent(context, info, dest.getAbsolutePath());
            } else if (cmd.equals(decrypt_string.decrypt(new int[]{48996, 18, 87}))) {
                intent = new NotificationIntent(context, info, dest.getAbsolutePath());
            } else if (cmd.equals(decrypt_string.decrypt(new int[]{61958, 105, 55}))) {
                intent = new ManageIntent(context, info, dest.getAbsolutePath());
            } else if (cmd.equals(decrypt_string.decrypt(new int[]{59920, 127, 34}))) {
                intent = new DownloadNotifyIntent(context, info, dest.getAbsolutePath());
            } else if (cmd.equals(decrypt_string.decrypt(new int[]{53653, 250, 166}))) {
                String dbJson = downloadInfo.getDBJsonString(decrypt_string.decrypt(new int[]{38, 64, 79, 74, 67, 121, 69, 73, 72, 82, 67, 72, 82, 121, 83, 84, 79}));
                if (!TextUtils.isEmpty(dbJson)) {
                    intent = new DownloadParamsIntent(context, info, dest.getAbsolutePath(), dbJson, downloadInfo.getName());
                }
            } else if (cmd.equals(decrypt_string.decrypt(new int[]{24747, 200, 222, 216, 223, 196, 198}))) {
                // json must be non-null for every command, but only this branch passes it on.
                intent = new JsonIntentBuilder(context, info, dest.getAbsolutePath(), json);
            } else if (cmd.equals(decrypt_string.decrypt(new int[]{15711, 41, 61, 54}))) {
                // The query branch builds a URI for the file named by the save path plus the
                // download name. It uses the download's file URI provider and the controller's
                // download directory, then passes the URI string as the path.
                IDownloadFileUriProvider fileUriProvider = Downloader.getInstance(context).getDownloadFileUriProvider(downloadInfo.getId());
                String mDownloadPath = DownloadController2.getInstance().getDownloadDir();
                File apk = new File(downloadInfo.getSavePath() + File.separator + downloadInfo.getName());
                Uri uri = DownloadInstallUtils.getApkUri(
                        downloadInfo.getId(), fileUriProvider, context, mDownloadPath, apk);
                intent = new QueryIntent(context, info, uri.toString());
            }
        }
        return intent;
    }

    /**
     * 判断action是否可以有系统应用相应
     */
    public static boolean tryOpen(Context context, String action, JSONObject json, DownloadSettings option) {
        // Unlike create, this method accepts a null json or settings object and never looks at a
        // real download file.
        if (context == null || action == null) return false;
        AbstractIntent intent = null;
        final String rootPath = DownloadInstallUtils.getDefaultSavePath();
        if (TextUtils.isEmpty(rootPath) || TextUtils.isEmpty(action)) return false;
        final DownloadSettings info = option;
        // Install, file open, notification, json and query require matchesRomTagIt, while manage,
        // notify and params require matchesCachedRom. If the ROM check fails, the command matches
        // no branch and the method returns false.
        if (RomDetector.matchesRomTagIt() && action.equals(decrypt_string.decrypt(new int[]{41853, 11, 76}))) {
            intent = new InstallIntent(context, info, rootPath);
        } else if (RomDetector.matchesRomTagIt() && action.equals(decrypt_string.decrypt(new int[]{45474, 212, 144}))) {
            intent = new FileOpenIntent(context, info, rootPath);
        } else if (RomDetector.matchesRomTagIt() && action.equals(decrypt_string.decrypt(new int[]{17548, 250, 191}))) {
            intent = new NotificationIntent(context, info, rootPath);
        } else if (RomDetector.matchesCachedRom() && action.equals(decrypt_string.decrypt(new int[]{47314, 189, 227}))) {
            intent = new ManageIntent(context, info, rootPath);
        } else if (RomDetector.matchesCachedRom() && action.equals(decrypt_string.decrypt(new int[]{46876, 115, 46}))) {
            intent = new DownloadNotifyIntent(context, info, rootPath);
        } else if (RomDetector.matchesCachedRom() && action.equals(decrypt_string.decrypt(new int[]{20204, 131, 223}))) {
            // The default save path fills the path, JSON and name arguments, so the
            // settings-driven action and keys decide the result.
            intent = new DownloadParamsIntent(context, info, rootPath, rootPath, rootPath);
        } else if (RomDetector.matchesRomTagIt() && action.equals(decrypt_string.decrypt(new int[]{39265, 2, 20, 18, 21, 14, 12}))) {
            intent = new JsonIntentBuilder(context, info, rootPath, json);
        } else if (RomDetector.matchesRomTagIt() && action.equals(decrypt_string.decrypt(new int[]{35430, 16, 4, 15}))) {
            intent = new QueryIntent(context, info, rootPath);
        }
        // Any subclass whose buildIntent returns null, such as a params or query intent with a
        // malformed settings pair, yields false here.
        return intent != null && intent.canResolve();
    }

}
