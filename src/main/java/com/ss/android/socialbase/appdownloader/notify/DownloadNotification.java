/*
 * Builds and shows a custom-layout status-bar notification for one download, driven by the
 * download's status, byte counts and per-download DownloadSettings values. refreshNotification is
 * the entry point: it calls buildNotification and hands the result to showNotification.
 * buildNotification maps the status to a type, then uses createBuilder, createRemoteViews,
 * getSmallIconRes, getProgressViewId and createPendingIntent to fill in the builder and the
 * RemoteViews. The save path, file name and extra string are held as fields so updateDownloadInfo
 * can refresh them between builds; only extra is read while building. Text and view choices depend
 * on the type, the status, the exception passed in and several integer settings.
 */
package com.ss.android.socialbase.appdownloader.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.appdownloader.ResourceIds;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.notification.NotificationEntry;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Notification entry that keeps the last built Notification and the download's descriptive
 * strings; status, byte counts, title and show time come from the NotificationEntry base class
 * getters.
 */
public class DownloadNotification extends NotificationEntry {
    /**
     * Last notification built by refreshNotification; it is overwritten on each refresh, including
     * with null when the status maps to type 0.
     */
    private Notification notification;

    /**
     * Application context taken from the context passed in, so the entry does not keep that
     * shorter-lived context alive; it is also used for PendingIntents and the package name of the
     * RemoteViews.
     */
    private final Context appContext;
    /**
     * Resources of the application context, used for every string lookup by identifier.
     */
    private final Resources resources;

    /**
     * Save path, file name and extra string, first set by the constructor and then replaced by
     * updateDownloadInfo; buildNotification only reads extra, to decide whether the detail view is
     * hidden.
     */
    private String savePath;
    private String fileName;
    private String extra;

    public DownloadNotification(Context context, int downloadId, String title, String savePath, String fileName, String extra) {
        super(downloadId, title);
        this.savePath = savePath;
        this.fileName = fileName;
        this.extra = extra;
        appContext = context.getApplicationContext();
        resources = appContext.getResources();
    }

    /**
     * After the base class copies its own fields, replaces the save path, file name and extra
     * string with those of the new DownloadInfo, so the next build sees the current extra value.
     */
    @Override
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        super.updateDownloadInfo(downloadInfo);
        savePath = downloadInfo.getSavePath();
        fileName = downloadInfo.getName();
        extra = downloadInfo.getExtra();
    }

    /**
     * Rebuilds the notification from the current state and shows it; any Exception thrown while
     * building or showing, for example a string lookup that returns identifier 0, is printed and
     * dropped, so one failed refresh leaves the last shown notification in place.
     */
    @Override
    public void refreshNotification(BaseException baseException, boolean itsUpdate) {
        if (appContext == null) {
            return;
        }
        try {
            notification = buildNotification(baseException, itsUpdate);
            showNotification(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assembles the whole notification in a fixed order: type from status, builder and small icon,
     * click and delete intents, percent progress, title, then per-type texts and view visibility,
     * and finally the shared text views. isUpdate is passed as the indeterminate flag of the
     * progress bar. Returns null when the status maps to type 0.
     */
    private Notification buildNotification(BaseException baseException, boolean isUpdate) {
        final int status = getStatus();
        // Types 1, 2, 3 and 4 each get their own branch below; type 0 stops the build, and any
        // other value falls through to the final else branch.
        int type = DownloadInstallUtils.mapDownloadStatus(status);
        if (type == 0) return null;

        boolean customIcon = false;

        NotificationCompat.Builder builder = createBuilder();
        builder.setWhen(getShowTime());
        int downloadId = getId();

        DownloadSettings downloadSettings = DownloadSettings.getSettings(downloadId);
        // Grouping is applied only from Android N on, and only when this download's setting under
        // the key from decrypt_string is 1 (default 0); the notification joins a fixed group key
        // and is never the group summary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && downloadSettings.getInt(decrypt_string.decrypt(new int[]{63910, 213, 195, 210, 249, 200, 201, 210, 207, 192, 207, 197, 199, 210, 207, 201, 200, 249, 193, 212, 201, 211, 214}), 0) == 1) {
            builder.setGroup(decrypt_string.decrypt(new int[]{41046, 53, 57, 59, 120, 37, 37, 120, 55, 56, 50, 36, 57, 63, 50, 120, 37, 57, 53, 63, 55, 58, 52, 55, 37, 51, 120, 23, 6, 6, 9, 18, 25, 1, 24, 26, 25, 23, 18, 19, 4}));
            builder.setGroupSummary(false);
        }
        // A nonzero id from ResourceIds.lookupIdW() is used as the small icon; only when it is 0
        // does customIcon become true, letting the per-type icon from getSmallIconRes set the
        // small icon. If both are 0, no small icon is set here.
        int smallIconResFromRemote = ResourceIds.lookupIdW();
        if (smallIconResFromRemote != 0) {
            builder.setSmallIcon(smallIconResFromRemote);
            customIcon = false;
        } else {
            customIcon = true;
        }
        // The decorated style makes the system draw its standard header and frame around the
        // custom content view assigned at the end of the build.
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        int iconRes = getSmallIconRes(type, downloadId);
        if (customIcon && iconRes != 0) {
            builder.setSmallIcon(iconRes);
        }

        // Action for the content intent; type 3 may swap it for a different action before the
        // intent is created.
        String BASE_INSTALL_INTENT = decrypt_string.decrypt(new int[]{25537, 160, 175, 165, 179, 174, 168, 165, 239, 178, 178, 239, 168, 175, 181, 164, 175, 181, 239, 160, 162, 181, 168, 174, 175, 239, 133, 142, 150, 143, 141, 142, 128, 133, 158, 130, 141, 136, 130, 138, 158, 130, 142, 143, 149, 132, 143, 149});
        // Types 1, 2 and 4 keep the notification after a tap and get only a content intent, with
        // no delete intent.
        if (type == 1 || type == 4 || type == 2) {
            builder.setContentIntent(createPendingIntent(BASE_INSTALL_INTENT, type, downloadId));
            builder.setAutoCancel(false);
        } else if (type == 3) {
            builder.setAutoCancel(true);
            if (status != -1 && status != -4) {
                // For status -3, a setting whose default is 1 can turn auto-cancel back off when
                // it is set to 0.
                if (status == -3 && downloadSettings.getInt(decrypt_string.decrypt(new int[]{3103, 113, 112, 107, 118, 121, 118, 124, 126, 107, 118, 112, 113, 64, 124, 115, 118, 124, 116, 64, 118, 113, 108, 107, 126, 115, 115, 64, 126, 106, 107, 112, 64, 124, 126, 113, 124, 122, 115}), 1) == 0) {
                    builder.setAutoCancel(false);
                }
                BASE_INSTALL_INTENT = decrypt_string.decrypt(new int[]{48338, 179, 188, 182, 160, 189, 187, 182, 252, 161, 161, 252, 187, 188, 166, 183, 188, 166, 252, 179, 177, 166, 187, 189, 188, 252, 150, 157, 133, 156, 158, 157, 147, 150, 141, 157, 130, 151, 156});
            }
            builder.setContentIntent(createPendingIntent(BASE_INSTALL_INTENT, type, downloadId));
            builder.setDeleteIntent(createPendingIntent(decrypt_string.decrypt(new int[]{57551, 174, 161, 171, 189, 160, 166, 171, 225, 188, 188, 225, 166, 161, 187, 170, 161, 187, 225, 174, 172, 187, 166, 160, 161, 225, 139, 128, 152, 129, 131, 128, 142, 139, 144, 135, 134, 139, 138}), type, downloadId));
        }

        // Percent progress uses long arithmetic before the int cast: 512 of 2048 bytes gives 512 *
        // 100 / 2048 = 25. A total of 0 or less gives 0, and current bytes above the total give
        // more than 100.
        long currentBytes = getCurBytes();
        long totalBytes = getTotalBytes();
        int curProgress;

        if (totalBytes > 0) {
            curProgress = (int) (currentBytes * 100 / totalBytes);
        } else {
            curProgress = 0;
        }

        String title = getTitle();
        // An empty title falls back to a string resource found by name through ResourceLookup.
        if (TextUtils.isEmpty(title)) {
            int downloadtingId = ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{47053, 185, 185, 146, 172, 189, 189, 169, 162, 186, 163, 161, 162, 172, 169, 168, 191, 146, 169, 162, 186, 163, 161, 162, 172, 169, 146, 184, 163, 166, 163, 162, 186, 163, 146, 185, 164, 185, 161, 168}));
            title = resources.getString(downloadtingId);
        }
        // One RemoteViews instance collects every text, visibility and image change below and
        // becomes the notification's content view.
        RemoteViews normalRemoteView = createRemoteViews();
        int downlaoding_detail_rlId = ResourceIds.lookupIdO();
        DownloadSettings mDownloadSettings = DownloadSettings.getSettings(downloadId);
        String V_V_DOWNLAOD_DETAIL = decrypt_string.decrypt(new int[]{36580, 138, 139, 144, 141, 130, 141, 135, 133, 144, 141, 139, 138, 187, 139, 148, 144, 187, 214});
        // The click intent on the lookupIdO view is attached unless the detail setting equals 1.
        if (mDownloadSettings.getIntValue(V_V_DOWNLAOD_DETAIL) != 1) {
            String NOTIFICATION_DETAIL_INTENT = decrypt_string.decrypt(new int[]{5798, 199, 200, 194, 212, 201, 207, 194, 136, 213, 213, 136, 207, 200, 210, 195, 200, 210, 136, 199, 197, 210, 207, 201, 200, 136, 226, 233, 241, 232, 234, 233, 231, 226, 249, 229, 234, 239, 229, 237, 249, 228, 242, 232});
            normalRemoteView.setOnClickPendingIntent(downlaoding_detail_rlId, createPendingIntent(NOTIFICATION_DETAIL_INTENT, type, downloadId));
        }

        DownloadSettings downloadSettings1 = DownloadSettings.getSettings(downloadId);
        String V_V_NOTIFY_TYPE = decrypt_string.decrypt(new int[]{8338, 247, 252, 243, 240, 254, 247, 205, 252, 253, 230, 251, 244, 251, 241, 243, 230, 251, 253, 252, 205, 231, 251});
        // notifyType 1 or more selects the tinted look: a background value from
        // ResourceIds.lookupIdS() is applied through setInt, which calls the method named by the
        // decrypt_string constant on that view.
        int notifyType = downloadSettings1.getIntValue(V_V_NOTIFY_TYPE);
        String V_V_TINT_BACKGROUND = decrypt_string.decrypt(new int[]{47939, 48, 38, 55, 1, 34, 32, 40, 36, 49, 44, 54, 45, 39, 17, 38, 48, 44, 54, 49, 32, 38});
        if (notifyType >= 1) {
            normalRemoteView.setInt(downlaoding_detail_rlId, V_V_TINT_BACKGROUND, ResourceIds.lookupIdS());
            normalRemoteView.setTextColor(downlaoding_detail_rlId, 0xFFFFFFFF);
        }

        normalRemoteView.setTextViewText(ResourceIds.lookupIdH(), title);
        // The same progress view id from getProgressViewId is used for every later visibility
        // change, so the bar shown here is the one hidden or shown by the type branches.
        int progressBarId = getProgressViewId(downloadId);
        normalRemoteView.setViewVisibility(progressBarId, View.VISIBLE);
        // The maximum is fixed at 100 to match the percent scale; isUpdate is the indeterminate
        // flag, so true shows an animated bar and ignores curProgress.
        normalRemoteView.setProgressBar(progressBarId, 100, curProgress, isUpdate);

        int iconRemoteViewsId = ResourceIds.lookupIdG();
        if (iconRes != 0) {
            normalRemoteView.setImageViewResource(iconRemoteViewsId, iconRes);
        }
        // With notifyType 1 or more, a cached bitmap for this download replaces the icon resource
        // after a setInt call with 0 on the icon view; without a cached bitmap, the icon view gets
        // the same tint as the detail view.
        if (DownloadSettings.getSettings(downloadId).getIntValue(V_V_NOTIFY_TYPE) >= 1) {
            Bitmap bitmap = NotificationIconCache.getInstance().getIcon(downloadId);
            if (bitmap != null) {
                normalRemoteView.setInt(iconRemoteViewsId, decrypt_string.decrypt(new int[]{32939, 216, 206, 223, 233, 202, 200, 192, 204, 217, 196, 222, 197, 207, 232, 196, 199, 196, 217}), 0);
                normalRemoteView.setImageViewBitmap(iconRemoteViewsId, bitmap);
            } else {
                normalRemoteView.setInt(iconRemoteViewsId, V_V_TINT_BACKGROUND, ResourceIds.lookupIdS());
            }
        }

        // Starting values. progressText is a decrypt_string constant that stays in place only when
        // no branch overwrites it; SPLIT joins the current and total sizes, as in
        // formatFileSize(current) + SPLIT + formatFileSize(total).
        String progressText = decrypt_string.decrypt(new int[]{8578});
        String SPLIT = decrypt_string.decrypt(new int[]{32315, 20});
        String contentText = "";
        String statusName = "";
        // Types 1 and 4 show sizes and the progress bar; type 1 with status 11 gets its own
        // content string, type 1 otherwise and type 4 each get another.
        if (type == 1 || type == 4) {

            progressText = DownloadInstallUtils.formatFileSize(currentBytes) + SPLIT + DownloadInstallUtils.formatFileSize(totalBytes);
            int statusText = 0;
            if (type == 1) {
                if (getStatus() == 11) {
                    statusText = ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{481, 149, 149, 190, 128, 145, 145, 133, 142, 150, 143, 141, 142, 128, 133, 132, 147, 190, 143, 142, 149, 136, 135, 136, 130, 128, 149, 136, 142, 143, 190, 150, 128, 136, 149, 136, 143, 134, 190, 133, 142, 150, 143, 141, 142, 128, 133, 190, 130, 142, 140, 145, 141, 132, 149, 132, 190, 137, 128, 143, 133, 141, 132, 147}));
                } else {
                    statusText = ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{11173, 209, 209, 250, 196, 213, 213, 193, 202, 210, 203, 201, 202, 196, 193, 192, 215, 250, 203, 202, 209, 204, 195, 204, 198, 196, 209, 204, 202, 203, 250, 193, 202, 210, 203, 201, 202, 196, 193, 204, 203, 194}));
                }
            } else if (type == 4) {
                statusText = ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{57735, 243, 243, 216, 230, 247, 247, 227, 232, 240, 233, 235, 232, 230, 227, 226, 245, 216, 233, 232, 243, 238, 225, 238, 228, 230, 243, 238, 232, 233, 216, 247, 245, 226, 247, 230, 245, 226}));
            }
            contentText = resources.getString(statusText);

            statusName = resources.getString(ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{18125, 185, 185, 146, 172, 189, 189, 169, 162, 186, 163, 161, 162, 172, 169, 168, 191, 146, 163, 162, 185, 164, 171, 164, 174, 172, 185, 164, 162, 163, 146, 169, 162, 186, 163, 161, 162, 172, 169, 146, 189, 172, 184, 190, 168})));

            normalRemoteView.setViewVisibility(progressBarId, View.VISIBLE);
            normalRemoteView.setViewVisibility(ResourceIds.lookupIdN(), View.GONE);
            normalRemoteView.setViewVisibility(ResourceIds.lookupIdM(), View.VISIBLE);

            int download_detail_id = ResourceIds.lookupIdO();
            // The detail view is hidden when DownloadInstallUtils.isJsonEnabled accepts the extra
            // string, and also whenever notifyType is 2 or more, because the later check overrides
            // the earlier VISIBLE.
            if (DownloadInstallUtils.isJsonEnabled(extra)) {
                normalRemoteView.setViewVisibility(download_detail_id, View.GONE);
            } else {
                normalRemoteView.setViewVisibility(download_detail_id, View.VISIBLE);
            }
            if (downloadSettings.getIntValue(V_V_NOTIFY_TYPE) >= 2) {
                normalRemoteView.setViewVisibility(download_detail_id, View.GONE);
            }
        } else if (type == 2) {

            progressText = DownloadInstallUtils.formatFileSize(currentBytes) + SPLIT + DownloadInstallUtils.formatFileSize(totalBytes);

            contentText = resources.getString(ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{33735, 179, 179, 152, 166, 183, 183, 163, 168, 176, 169, 171, 168, 166, 163, 162, 181, 152, 169, 168, 179, 174, 161, 174, 164, 166, 179, 174, 168, 169, 152, 183, 166, 178, 180, 174, 169, 160})));

            statusName = resources.getString(ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{28290, 246, 246, 221, 227, 242, 242, 230, 237, 245, 236, 238, 237, 227, 230, 231, 240, 221, 236, 237, 246, 235, 228, 235, 225, 227, 246, 235, 237, 236, 221, 230, 237, 245, 236, 238, 237, 227, 230, 221, 240, 231, 241, 247, 239, 231})));

            // With the detail setting at 1, the bar appears only from a threshold percent read
            // from settings (default 70): at 75 percent the bar and the lookupIdM view show; at 40
            // percent they hide, the lookupIdN view shows and the content text is swapped.
            if (downloadSettings.getIntValue(V_V_DOWNLAOD_DETAIL) == 1) {
                if (curProgress >= downloadSettings.getInt(decrypt_string.decrypt(new int[]{11759, 129, 128, 155, 134, 176, 159, 157, 128, 136, 157, 138, 156, 156, 176, 156, 135, 128, 152, 176, 155, 135}), 70)) {
                    normalRemoteView.setViewVisibility(progressBarId, View.VISIBLE);
                    normalRemoteView.setViewVisibility(ResourceIds.lookupIdM(), View.VISIBLE);
                    normalRemoteView.setViewVisibility(ResourceIds.lookupIdN(), View.GONE);
                } else {
                    normalRemoteView.setViewVisibility(progressBarId, View.GONE);
                    normalRemoteView.setViewVisibility(ResourceIds.lookupIdM(), View.GONE);
                    normalRemoteView.setViewVisibility(ResourceIds.lookupIdN(), View.VISIBLE);
                    normalRemoteView.setViewVisibility(ResourceIds.lookupIdL(), View.GONE);
                    contentText = resources.getString(ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{56549, 145, 145, 186, 132, 149, 149, 129, 138, 146, 139, 137, 138, 132, 129, 128, 151, 186, 139, 138, 145, 140, 131, 140, 134, 132, 145, 140, 138, 139, 186, 129, 138, 146, 139, 137, 138, 132, 129, 186, 134, 138, 139, 145, 140, 139, 144, 128})));
                }
            } else {
                // Without the detail setting, the bar is visible only when notifyType is 2 or
                // more.
                normalRemoteView.setViewVisibility(ResourceIds.lookupIdM(), View.VISIBLE);
                int progressId = getProgressViewId(downloadId);
                if (downloadSettings.getIntValue(V_V_NOTIFY_TYPE) >= 2) {
                    normalRemoteView.setViewVisibility(progressId, View.VISIBLE);
                } else {
                    normalRemoteView.setViewVisibility(progressId, View.GONE);
                }
                normalRemoteView.setViewVisibility(ResourceIds.lookupIdN(), View.GONE);
            }

            int download_detail_id = ResourceIds.lookupIdO();
            // When the detail view stays visible and notifyType is 2 or more, the sizes are
            // reformatted with formatFileSizeWithSign(…, false) instead of formatFileSize.
            if (DownloadInstallUtils.isJsonEnabled(extra)) {
                normalRemoteView.setViewVisibility(download_detail_id, View.GONE);
            } else {
                normalRemoteView.setViewVisibility(download_detail_id, View.VISIBLE);
                if (downloadSettings.getIntValue(V_V_NOTIFY_TYPE) >= 2) {
                    progressText = DownloadInstallUtils.formatFileSizeWithSign(currentBytes, false) + SPLIT + DownloadInstallUtils.formatFileSizeWithSign(totalBytes, false);
                }
            }
        } else if (type == 3) {
            // Type 3 reads the stored DownloadInfo, which may be null; every use below checks for
            // null first.
            DownloadInfo downloadInfo = Downloader.getInstance(DownloaderManager.getAppContext()).getDownloadInfo(downloadId);

            // Statuses -1 and -4 choose an error-style content text: error code 1006 first, then a
            // non-pending case, then the install-pending case split by the download's only-Wi-Fi
            // flag.
            if (getStatus() == -1 || getStatus() == -4) {
                // The size text is shown only for status -1 with notifyType 2 or more and an
                // exception that is either retryable or an insufficient-space error.
                if ((downloadSettings.getIntValue(V_V_NOTIFY_TYPE) >= 2) && (getStatus() == -1) && (DownloadUtils.isRetryableError(baseException) || DownloadUtils.isInsufficientSpaceError(baseException))) {
                    progressText = DownloadInstallUtils.formatFileSize(currentBytes) + SPLIT + DownloadInstallUtils.formatFileSize(totalBytes);
                }
                normalRemoteView.setViewVisibility(ResourceIds.lookupIdL(), View.GONE);

                if (baseException != null && baseException.getErrorCode() == 1006) {
                    contentText = resources.getString(ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{18796, 24, 24, 51, 13, 28, 28, 8, 3, 27, 2, 0, 3, 13, 8, 9, 30, 51, 2, 3, 24, 5, 10, 5, 15, 13, 24, 5, 3, 2, 51, 8, 3, 27, 2, 0, 3, 13, 8, 51, 31, 28, 13, 15, 9, 51, 10, 13, 5, 0, 9, 8})));
                } else if (!isInstallPending(baseException, downloadSettings, downloadInfo)) {
                    contentText = resources.getString(ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{46352, 100, 100, 79, 113, 96, 96, 116, 127, 103, 126, 124, 127, 113, 116, 117, 98, 79, 126, 127, 100, 121, 118, 121, 115, 113, 100, 121, 127, 126, 79, 116, 127, 103, 126, 124, 127, 113, 116, 79, 118, 113, 121, 124, 117, 116})));
                } else {
                    boolean onlyWifiInstall = downloadInfo != null && downloadInfo.isOnlyWifi();

                    contentText = resources.getString(onlyWifiInstall ? ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{54093, 57, 57, 18, 44, 61, 61, 41, 34, 58, 35, 33, 34, 44, 41, 40, 63, 18, 35, 34, 57, 36, 43, 36, 46, 44, 57, 36, 34, 35, 18, 41, 34, 58, 35, 33, 34, 44, 41, 18, 58, 44, 36, 57, 36, 35, 42, 18, 58, 36, 43, 36})) : ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{46058, 158, 158, 181, 139, 154, 154, 142, 133, 157, 132, 134, 133, 139, 142, 143, 152, 181, 132, 133, 158, 131, 140, 131, 137, 139, 158, 131, 133, 132, 181, 142, 133, 157, 132, 134, 133, 139, 142, 181, 157, 139, 131, 158, 131, 132, 141, 181, 132, 143, 158})));
                }
                statusName = resources.getString(ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{2726, 210, 210, 249, 199, 214, 214, 194, 201, 209, 200, 202, 201, 199, 194, 195, 212, 249, 200, 201, 210, 207, 192, 207, 197, 199, 210, 207, 201, 200, 249, 194, 201, 209, 200, 202, 201, 199, 194, 249, 212, 195, 213, 210, 199, 212, 210})));

                normalRemoteView.setViewVisibility(ResourceIds.lookupIdO(), View.GONE);
                // For status -1 with notifyType 2 or more, a retryable error picks its text by
                // whether the download can resume, and an insufficient-space error formats the
                // missing bytes into the string: total 100 MB with 40 MB done formats 60 MB.
                if ((downloadSettings.getIntValue(V_V_NOTIFY_TYPE) >= 2) && (getStatus() == -1)) {
                    if (DownloadUtils.isRetryableError(baseException)) {
                        if (Downloader.getInstance(appContext).canResume(downloadId)) {
                            contentText = resources.getString(ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{20937, 189, 189, 150, 168, 185, 185, 173, 166, 190, 167, 165, 166, 168, 173, 172, 187, 150, 167, 166, 189, 160, 175, 160, 170, 168, 189, 160, 166, 167, 150, 167, 166, 150, 190, 160, 175, 160, 150, 168, 167, 173, 150, 160, 167, 150, 167, 172, 189})));
                            statusName = resources.getString(ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{28290, 246, 246, 221, 227, 242, 242, 230, 237, 245, 236, 238, 237, 227, 230, 231, 240, 221, 236, 237, 246, 235, 228, 235, 225, 227, 246, 235, 237, 236, 221, 230, 237, 245, 236, 238, 237, 227, 230, 221, 240, 231, 241, 247, 239, 231})));
                        } else {
                            contentText = resources.getString(ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{48730, 46, 46, 5, 59, 42, 42, 62, 53, 45, 52, 54, 53, 59, 62, 63, 40, 5, 52, 53, 46, 51, 60, 51, 57, 59, 46, 51, 53, 52, 5, 52, 53, 5, 51, 52, 46, 63, 40, 52, 63, 46, 5, 63, 40, 40, 53, 40})));
                        }
                    } else if (DownloadUtils.isInsufficientSpaceError(baseException)) {
                        String contentTextDetailById = decrypt_string.decrypt(new int[]{654, 250, 250, 209, 239, 254, 254, 234, 225, 249, 224, 226, 225, 239, 234, 235, 252, 209, 224, 225, 250, 231, 232, 231, 237, 239, 250, 231, 225, 224, 209, 231, 224, 253, 251, 232, 232, 231, 237, 231, 235, 224, 250, 209, 253, 254, 239, 237, 235, 209, 235, 252, 252, 225, 252});
                        contentText = resources.getString(ResourceLookup.findIdentifierForContext(contentTextDetailById), DownloadInstallUtils.formatSize(totalBytes - currentBytes));
                    }
                }
            } else if (getStatus() == -3) {
                String totalSizeText = DownloadInstallUtils.formatFileSize(totalBytes);
                int statusText;
                int detailText;
                if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getMimeType())
                        && downloadInfo.getMimeType().equals(decrypt_string.decrypt(new int[]{47451, 58, 43, 43, 55, 50, 56, 58, 47, 50, 52, 53, 116, 45, 53, 63, 117, 58, 53, 63, 41, 52, 50, 63, 117, 43, 58, 56, 48, 58, 60, 62, 118, 58, 41, 56, 51, 50, 45, 62}))) {
                    if (DownloadInstallUtils.checkInstalledVersion(appContext, downloadInfo, false)) {
                        statusText = ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{10448, 164, 164, 143, 177, 160, 160, 180, 191, 167, 190, 188, 191, 177, 180, 181, 162, 143, 190, 191, 164, 185, 182, 185, 179, 177, 164, 185, 191, 190, 143, 185, 190, 163, 164, 177, 188, 188, 143, 182, 185, 190, 185, 163, 184, 181, 180, 143, 191, 160, 181, 190}));
                        detailText = ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{40857, 237, 237, 198, 248, 233, 233, 253, 246, 238, 247, 245, 246, 248, 253, 252, 235, 198, 247, 246, 237, 240, 255, 240, 250, 248, 237, 240, 246, 247, 198, 253, 246, 238, 247, 245, 246, 248, 253, 198, 246, 233, 252, 247}));
                    } else {
                        statusText = ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{6982, 50, 50, 25, 39, 54, 54, 34, 41, 49, 40, 42, 41, 39, 34, 35, 52, 25, 40, 41, 50, 47, 32, 47, 37, 39, 50, 47, 41, 40, 25, 34, 41, 49, 40, 42, 41, 39, 34, 25, 37, 41, 43, 54, 42, 35, 50, 35, 25, 49, 47, 50, 46, 25, 47, 40, 53, 50, 39, 42, 42}));
                        detailText = ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{47460, 16, 16, 59, 5, 20, 20, 0, 11, 19, 10, 8, 11, 5, 0, 1, 22, 59, 10, 11, 16, 13, 2, 13, 7, 5, 16, 13, 11, 10, 59, 0, 11, 19, 10, 8, 11, 5, 0, 59, 13, 10, 23, 16, 5, 8, 8}));
                    }
                } else {
                    statusText = ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{50459, 111, 111, 68, 122, 107, 107, 127, 116, 108, 117, 119, 116, 122, 127, 126, 105, 68, 117, 116, 111, 114, 125, 114, 120, 122, 111, 114, 116, 117, 68, 127, 116, 108, 117, 119, 116, 122, 127, 68, 120, 116, 118, 107, 119, 126, 111, 126, 68, 108, 114, 111, 115, 116, 110, 111, 68, 114, 117, 104, 111, 122, 119, 119}));
                    if (Downloader.getInstance(appContext).isDownloading(downloadId)) {
                        statusText = ResourceLookup.findIdentifierForContext(decrypt_string.decrypt(new int[]{52458, 158, 158, 181, 139, 154, 154, 142, 133, 157, 132, 134, 133, 139, 142, 143, 152, 181, 132, 133, 158, 131, 140, 131, 137, 139, 158, 131, 133, 132, 181, 142, 133, 157, 132, 134, 133, 139, 142, 181, 137, 133, 135, 154, 134, 143, 158, 143, 181, 133, 154, 143, 132}));
                    }
                    detailText = 0;
                }
                contentText = resources.getString(statusText);
                // Only this branch sets the builder's own content text; every branch writes its
                // text into the custom views.
                builder.setContentText(contentText);
                if (detailText != 0) {
                    progressText = resources.getString(detailText);
                }

                // With the detail setting at 1, the lookupIdO view gets the detail text and the
                // lookupIdL view is hidden; otherwise the lookupIdO view is hidden.
                if (downloadSettings.getIntValue(V_V_DOWNLAOD_DETAIL) == 1) {
                    normalRemoteView.setTextViewText(ResourceIds.lookupIdO(), progressText);
                    normalRemoteView.setViewVisibility(ResourceIds.lookupIdL(), View.GONE);
                } else {
                    normalRemoteView.setViewVisibility(ResourceIds.lookupIdO(), View.GONE);
                }
                // The detail text moves into statusName and the total size becomes the progress
                // text, so the shared text views at the end show the total size.
                statusName = progressText;
                progressText = totalSizeText;
            } else {
                // Any other type 3 status shows the initial progressText constant as both texts.
                contentText = progressText;
                statusName = contentText;
            }

            // Type 3 hides the bar by default and shows the lookupIdN view; the retryable or
            // no-space failure case with notifyType 2 or more restores the bar and shows sizes in
            // the detail view only if the download can resume.
            normalRemoteView.setViewVisibility(getProgressViewId(downloadId), View.GONE);
            normalRemoteView.setViewVisibility(ResourceIds.lookupIdN(), View.VISIBLE);
            normalRemoteView.setViewVisibility(ResourceIds.lookupIdM(), View.GONE);
            if ((downloadSettings.getIntValue(V_V_NOTIFY_TYPE) >= 2) && (getStatus() == -1) && (DownloadUtils.isRetryableError(baseException) || DownloadUtils.isInsufficientSpaceError(baseException))) {
                normalRemoteView.setViewVisibility(getProgressViewId(downloadId), View.VISIBLE);
                normalRemoteView.setViewVisibility(ResourceIds.lookupIdN(), View.GONE);
                normalRemoteView.setViewVisibility(ResourceIds.lookupIdM(), View.VISIBLE);
                int download_detail_id = ResourceIds.lookupIdO();
                if (Downloader.getInstance(appContext).canResume(downloadId)) {
                    normalRemoteView.setViewVisibility(download_detail_id, View.VISIBLE);
                    progressText = DownloadInstallUtils.formatFileSizeWithSign(currentBytes, false) + SPLIT + DownloadInstallUtils.formatFileSizeWithSign(totalBytes, false);
                } else {
                    normalRemoteView.setViewVisibility(download_detail_id, View.GONE);
                }
            }
        } else {
            contentText = progressText;
            statusName = contentText;
        }

        // The lookupIdI and lookupIdL views always get progressText, and the lookupIdJ and
        // lookupIdK views always get contentText; branches only decide which of these views are
        // visible.
        normalRemoteView.setTextViewText(ResourceIds.lookupIdI(), progressText);
        normalRemoteView.setTextViewText(ResourceIds.lookupIdJ(), contentText);
        normalRemoteView.setTextViewText(ResourceIds.lookupIdL(), progressText);
        normalRemoteView.setTextViewText(ResourceIds.lookupIdK(), contentText);

        // Runs after every branch: an empty statusName hides the lookupIdO view even if a branch
        // showed it, and a non-empty one replaces any text set there earlier but keeps the
        // visibility a branch chose.
        int selectedId = ResourceIds.lookupIdO();
        if (TextUtils.isEmpty(statusName)) {
            normalRemoteView.setViewVisibility(selectedId, View.GONE);
        } else {
            normalRemoteView.setTextViewText(selectedId, statusName);
        }

        Notification notification = builder.build();
        // Assigning contentView after build() replaces the builder-generated content with the
        // custom RemoteViews.
        notification.contentView = normalRemoteView;
        return notification;
    }

    /**
     * True only when all hold: the exception is non-null with code 1013 or 1049, DownloadInfo is
     * non-null with a non-empty MIME type, that MIME type occurs inside a decrypt_string constant
     * (a String.contains substring test, not an equality test), and a setting with default 0
     * equals 1.
     */
    private boolean isInstallPending(BaseException baseException, DownloadSettings downloadSettings, DownloadInfo downloadInfo) {
        return baseException != null && (baseException.getErrorCode() == 1013 || baseException.getErrorCode() == 1049)
                && downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getMimeType())
                && decrypt_string.decrypt(new int[]{49359, 174, 191, 191, 163, 166, 172, 174, 187, 166, 160, 161, 224, 185, 161, 171, 225, 174, 161, 171, 189, 160, 166, 171, 225, 191, 174, 172, 164, 174, 168, 170, 226, 174, 189, 172, 167, 166, 185, 170}).contains(downloadInfo.getMimeType())
                && downloadSettings.getInt(decrypt_string.decrypt(new int[]{42260, 122, 123, 96, 125, 114, 125, 119, 117, 96, 125, 123, 122, 75, 96, 113, 108, 96, 75, 123, 100, 96}), 0) == 1;
    }

    /**
     * Inflates the layout from ResourceIds.lookupIdA() in the app's own package; from API 21 on,
     * when isAccentColorMatch holds, a color resource is applied to the lookupIdF view through
     * setInt with a decrypt_string method name.
     */
    private RemoteViews createRemoteViews() {
        int layoutId = ResourceIds.lookupIdA();
        RemoteViews normalRemoteView = new RemoteViews(appContext.getPackageName(), layoutId);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                if (DownloadInstallUtils.isAccentColorMatch(appContext)) {
                    int textColor = ResourceIds.lookupIdF();
                    int textColorResId = ResourceIds.lookupIdR();

                    // Resources.getColor(int) without a theme; any Throwable from this lookup or
                    // the setInt call is caught below.
                    int textColorRgb = appContext.getResources().getColor(textColorResId);
                    normalRemoteView.setInt(textColor, decrypt_string.decrypt(new int[]{45914, 41, 63, 46, 24, 59, 57, 49, 61, 40, 53, 47, 52, 62, 25, 53, 54, 53, 40}), textColorRgb);
                }
            } catch (Throwable e) {
                // keep the untinted layout
            }
        }
        return normalRemoteView;
    }

    /**
     * With notifyType exactly 1, every type gets the lookupIdU icon; otherwise types 1 and 4 get
     * lookupIdV, type 2 gets lookupIdT, type 3 gets lookupIdU, and any other type gets 0, which
     * buildNotification treats as no icon.
     */
    private int getSmallIconRes(int type, int downloadId) {
        int iconRes = 0;
        DownloadSettings downloadSettings = DownloadSettings.getSettings(downloadId);
        int notifyType = downloadSettings.getIntValue(decrypt_string.decrypt(new int[]{61074, 252, 253, 230, 251, 244, 251, 241, 243, 230, 251, 253, 252, 205, 253, 226, 230, 205, 160}));
        if (notifyType == 1) {
            iconRes = ResourceIds.lookupIdU();
        } else {
            if (type == 1 || type == 4) {
                iconRes = ResourceIds.lookupIdV();
            } else if (type == 2) {
                iconRes = ResourceIds.lookupIdT();
            } else if (type == 3) {
                iconRes = ResourceIds.lookupIdU();
            }
        }
        return iconRes;
    }

    /**
     * 获取对应的 PendingIntent
     */
    private PendingIntent createPendingIntent(String BASE_INSTALL_INTENT, int type, int downloadId) {
        // Returns a service PendingIntent for DownloadHandlerService carrying the download id,
        // type and a true flag as extras; the request code is the download id, so each download
        // and action pair has its own PendingIntent.
        PendingIntent pendingIntent;
        Intent intent = new Intent(appContext, DownloadHandlerService.class);
        intent.setAction(BASE_INSTALL_INTENT);

        intent.putExtra(decrypt_string.decrypt(new int[]{47551, 218, 199, 203, 205, 222, 224, 220, 211, 214, 220, 212, 224, 219, 208, 200, 209, 211, 208, 222, 219, 224, 214, 219, 204}), downloadId);
        intent.putExtra(decrypt_string.decrypt(new int[]{8485, 64, 93, 81, 87, 68, 122, 70, 73, 76, 70, 78, 122, 65, 74, 82, 75, 73, 74, 68, 65, 122, 81, 92, 85, 64}), type);
        intent.putExtra(decrypt_string.decrypt(new int[]{17434, 127, 98, 110, 104, 123, 69, 124, 104, 117, 119, 69, 116, 117, 110, 115, 124, 115, 121, 123, 110, 115, 117, 116}), true);

        // Extras do not count in PendingIntent matching, so a repeat call with the same action and
        // download id returns the existing PendingIntent, with its extras replaced because of
        // FLAG_UPDATE_CURRENT; FLAG_IMMUTABLE stops the receiver from filling in fields.
        pendingIntent = PendingIntent.getService(appContext, downloadId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return pendingIntent;
    }

    /**
     * 创建 NotificationCompat.Builder
     *
     * @return NotificationCompat.Builder
     */
    private NotificationCompat.Builder createBuilder() {
        // Below Android O the builder is created without a channel. From O on, an empty channel id
        // from DownloadController2 is replaced by the id from createNotificationChannel2, and the
        // notifier from DownloadController2 builds the builder when one is set.
        NotificationCompat.Builder builder;
        String channelId = DownloadController2.getInstance().getDefaultSavePath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(appContext);
        } else {
            if (TextUtils.isEmpty(channelId)) {
                channelId = DownloadInstallUtils.createNotificationChannel2(appContext);
            }
            try {
                if (DownloadController2.getInstance().getNotifier() != null) {
                    builder = DownloadController2.getInstance().getNotifier().createBuilder(appContext, channelId);
                } else {
                    builder = new NotificationCompat.Builder(appContext, channelId);
                }
            } catch (NoSuchMethodError e) {
                builder = new NotificationCompat.Builder(appContext);
            }
        }
        return builder;
    }

    /**
     * Chooses between two progress view ids by a setting, 1 or more giving lookupIdP and less
     * giving lookupIdQ; buildNotification calls it several times per build, and each call reads
     * the same setting, so all calls in one build refer to the same view.
     */
    private int getProgressViewId(int downloadId) {
        if (DownloadSettings.getSettings(downloadId).getIntValue(decrypt_string.decrypt(new int[]{7039, 26, 17, 30, 29, 19, 26, 32, 17, 16, 11, 22, 25, 22, 28, 30, 11, 22, 16, 17, 32, 10, 22})) >= 1) {
            return ResourceIds.lookupIdP();
        }
        return ResourceIds.lookupIdQ();
    }
}
