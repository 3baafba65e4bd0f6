/*
 * Decides whether to show a one-time install prompt for a finished APK download that is not yet
 * installed, and shows it. Records come from DownloadRecordStore when the singleton is built, and
 * updateRecord keeps that list and storage in step. showIfNeeded picks the newest qualifying
 * finished download through findInstallableDownload. tryShowInstallDialog then weighs it against
 * the saved records and hands the winner to showInstallDialogFor, which clears the records, shows
 * the dialog and marks it shown. pendingPackage holds the package name of the last prompt until
 * the user declines or cancels.
 */
package com.ss.android.downloadlib.addownload.install;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadUiHandler;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;
import com.ss.android.download.api.model.dialog.DialogStatusListener;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class InstallDialogManager {
    private static final String TAG = "u";

    /**
     * Created lazily on the first getInstance call, then reused.
     */
    private static InstallDialogManager instance = null;
    /**
     * Set from the shown record's mimeType after a dialog opens, and reset by setPendingPackage.
     */
    private String pendingPackage;
    /**
     * Set by showInstallDialogFor and never reset in this class, so showIfNeeded prompts at most
     * once per instance.
     */
    private boolean dialogShown = false;
    private DownloadRecordStore store = new DownloadRecordStore();
    /**
     * Filled from storage at construction and kept in step with it by updateRecord and
     * showInstallDialogFor.
     */
    private CopyOnWriteArrayList<DownloadRecord> records = store.loadRecords(decrypt_string.decrypt(new int[]{61934, 157, 158, 177, 143, 138, 177, 135, 128, 157, 154, 143, 130, 130, 177, 140, 143, 141, 133, 177, 138, 135, 143, 130, 129, 137}), decrypt_string.decrypt(new int[]{40979, 120, 118, 106, 76, 102, 125, 122, 125, 96, 103, 114, 127, 127, 118, 119, 76, 127, 122, 96, 103}));

    /**
     * Called only when the user presses the negative button of the install dialog.
     */
    public interface Callback2 {
        void onDismissed();
    }

    private InstallDialogManager() {

    }

    public static InstallDialogManager getInstance() {
        if (instance == null) {
            instance = new InstallDialogManager();
        }
        return instance;
    }

    /**
     * Returns false on a null or finishing activity, when there is nothing to offer, or on any
     * exception.
     */
    private boolean tryShowInstallDialog(Activity activity, DownloadInfo downloadInfo, boolean alternateTexts, Callback2 callback2) {
        boolean shown = false;
        try {
            if (downloadInfo == null && this.records.isEmpty()) {
                return false;
            }
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            // Without saved records, the given download is shown directly through a record built
            // with zero startTime and extra id.
            if (downloadInfo != null && this.records.isEmpty()) {
                DownloadRecord downloadRecord = new DownloadRecord(downloadInfo.getId(), 0L, 0L, downloadInfo.getPackageName(), downloadInfo.getTitle(), null, downloadInfo.getTargetFilePath());
                showInstallDialogFor(activity, downloadRecord, alternateTexts, callback2);
                return true;
            }
            // A null download counts as time 0, so any installable saved record wins; the else
            // branch below therefore only runs with a non-null downloadInfo.
            long lastModified = downloadInfo == null ? 0L : new File(downloadInfo.getTargetFilePath()).lastModified();
            // Newest saved record that is still installable wins, unless the given download is newer
            ListIterator<DownloadRecord> listIterator = this.records.listIterator(this.records.size());
            while (listIterator.hasPrevious()) {
                DownloadRecord savedRecord = listIterator.previous();
                // Scans from the end of the list. The first record whose mimeType is not an
                // installed package and whose url file exists is the only one compared. Example:
                // saved file modified at 1000 against current at 1500 shows the current download.
                if (savedRecord != null && !DownloadUtils.isPackageInstalled(DownloadConfig2.getContext(), savedRecord.mimeType) && DownloadUtils.fileExists(savedRecord.url)) {
                    if (new File(savedRecord.url).lastModified() >= lastModified) {
                        showInstallDialogFor(activity, savedRecord, alternateTexts, callback2);
                    } else {
                        DownloadRecord currentRecord = new DownloadRecord(downloadInfo.getId(), 0L, 0L, downloadInfo.getPackageName(), downloadInfo.getTitle(), null, downloadInfo.getTargetFilePath());
                        showInstallDialogFor(activity, currentRecord, alternateTexts, callback2);
                    }
                    shown = true;
                    break;
                }
            }
            DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{54098, 38, 32, 43, 1, 58, 61, 37, 27, 60, 33, 38, 51, 62, 62, 22, 59, 51, 62, 61, 53, 114, 59, 33, 1, 58, 61, 37, 104}) + shown, null);
            return shown;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean showIfNeeded(Activity activity, boolean alternateTexts, Callback2 callback2) {
        // Skipped when the extra setting equals 1 or a dialog was already shown.
        if (DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{13312, 100, 105, 115, 97, 98, 108, 101, 95, 105, 110, 115, 116, 97, 108, 108, 95, 97, 112, 112, 95, 100, 105, 97, 108, 111, 103})) != 1 && !dialogShown) {
            return tryShowInstallDialog(activity, findInstallableDownload(activity), alternateTexts, callback2);
        }
        return false;
    }

    /**
     * Records are cleared before the dialog is built. If showDialog finds no ad info and returns
     * early, the records are still dropped, the stored value cleared and dialogShown set.
     */
    public void showInstallDialogFor(Context context, DownloadRecord downloadRecord, boolean alternateTexts, Callback2 callback2) {
        this.records.clear();
        showDialog(context, downloadRecord, callback2, alternateTexts);
        this.dialogShown = true;
        // Resetting the create time moves the lower bound that findInstallableDownload uses for
        // later candidates.
        DownloadManagerHolder.getInstance(context).resetCreateTime();
        this.store.clearValue(decrypt_string.decrypt(new int[]{32723, 160, 163, 140, 178, 183, 140, 186, 189, 160, 167, 178, 191, 191, 140, 177, 178, 176, 184, 140, 183, 186, 178, 191, 188, 180}), decrypt_string.decrypt(new int[]{3751, 204, 194, 222, 248, 210, 201, 206, 201, 212, 211, 198, 203, 203, 194, 195, 248, 203, 206, 212, 211}));
        DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{48289, 213, 211, 216, 242, 201, 206, 214, 232, 207, 210, 213, 192, 205, 205, 229, 200, 192, 205, 206, 198, 129, 200, 210, 242, 201, 206, 214, 155, 213, 211, 212, 196}), null);
    }

    // Newest finished download since the create time that is not installed yet and carries the marker key in its extra
    public DownloadInfo findInstallableDownload(Context context) {
        DownloadInfo downloadInfo = null;
        try {
            long createTime = DownloadManagerHolder.getInstance(context).getCreateTime();
            if (DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{7774, 59, 48, 63, 60, 50, 59, 1, 51, 55, 48, 55, 63, 46, 46, 1, 58, 55, 63, 50, 49, 57}), 0) == 0) {
                return null;
            }
            List<DownloadInfo> successedDownloadInfosWithMimeType = Downloader.getInstance(context).getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{63695, 174, 191, 191, 163, 166, 172, 174, 187, 166, 160, 161, 224, 185, 161, 171, 225, 174, 161, 171, 189, 160, 166, 171, 225, 191, 174, 172, 164, 174, 168, 170, 226, 174, 189, 172, 167, 166, 185, 170}));
            if (successedDownloadInfosWithMimeType != null && !successedDownloadInfosWithMimeType.isEmpty()) {
                long newestModified = 0;
                for (DownloadInfo candidate : successedDownloadInfosWithMimeType) {
                    if (candidate != null && !DownloadUtils.isPackageInstalled(context, candidate.getPackageName()) && DownloadUtils.fileExists(candidate.getTargetFilePath())) {
                        long lastModified = new File(candidate.getTargetFilePath()).lastModified();
                        // Files older than the create time are ignored. Example: with createTime
                        // 250, candidates modified at 200 and 300 leave only 300.
                        if (lastModified >= createTime && candidate.getExtra() != null) {
                            JSONObject extra;
                            try {
                                extra = new JSONObject(candidate.getExtra());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An extra that is not valid JSON skips this candidate only.
                                continue;
                            }
                            // Strict comparison keeps the first of several candidates with equal
                            // modification times.
                            if (extra.has(decrypt_string.decrypt(new int[]{22242, 139, 145, 175, 139, 140, 139, 163, 146, 146})) && (newestModified == 0 || lastModified > newestModified)) {
                                downloadInfo = candidate;
                                newestModified = lastModified;
                            }
                        }
                    }
                }
                return downloadInfo;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return downloadInfo;
        }
    }

    /**
     * Records are matched by startTime alone. A match is replaced in place, otherwise a new record
     * is appended, and either way the full list is saved again.
     */
    public void updateRecord(long downloadId, long startTime, long extraId, String packageName, String appName, String extra, String filePath) {
        int i = 0;
        while (true) {
            if (i >= this.records.size()) {
                break;
            }
            DownloadRecord downloadRecord = this.records.get(i);
            if (downloadRecord != null && downloadRecord.startTime == startTime) {
                this.records.set(i, new DownloadRecord(downloadId, startTime, extraId, packageName, appName, extra, filePath));
                this.store.saveRecords(decrypt_string.decrypt(new int[]{62068, 7, 4, 43, 21, 16, 43, 29, 26, 7, 0, 21, 24, 24, 43, 22, 21, 23, 31, 43, 16, 29, 21, 24, 27, 19}), decrypt_string.decrypt(new int[]{55857, 90, 84, 72, 110, 68, 95, 88, 95, 66, 69, 80, 93, 93, 84, 85, 110, 93, 88, 66, 69}), this.records);
                return;
            }
            i++;
        }
        this.records.add(new DownloadRecord(downloadId, startTime, extraId, packageName, appName, extra, filePath));
        this.store.saveRecords(decrypt_string.decrypt(new int[]{62068, 7, 4, 43, 21, 16, 43, 29, 26, 7, 0, 21, 24, 24, 43, 22, 21, 23, 31, 43, 16, 29, 21, 24, 27, 19}), decrypt_string.decrypt(new int[]{55857, 90, 84, 72, 110, 68, 95, 88, 95, 66, 69, 80, 93, 93, 84, 85, 110, 93, 88, 66, 69}), this.records);
    }

    /**
     * Ad info is looked up by the record's startTime; without it an error message is reported and
     * no dialog appears.
     */
    private void showDialog(Context context, final DownloadRecord downloadRecord, final Callback2 callback2, boolean alternateTexts) {
        AdDownloadInfo adInfo = DownloadModelCache.getInstance().getAdInfo(downloadRecord.startTime);
        if (adInfo == null) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{18306, 241, 234, 237, 245, 192, 227, 225, 233, 203, 236, 241, 246, 227, 238, 238, 198, 235, 227, 238, 237, 229, 162, 236, 227, 246, 235, 244, 231, 207, 237, 230, 231, 238, 162, 236, 247, 238, 238}));
            return;
        }
        final DownloadUiHandler downloadSettings = DownloadConfig2.getDownloadSettings();
        final AdDownloadInfo adDownloadInfo = adInfo;
        // Title depends on alternateTexts, and the message falls back to a fixed name when
        // fileName is empty.
        DownloadAlertDialogInfo.Builder builder = new DownloadAlertDialogInfo.Builder(context).setTitle(alternateTexts ? decrypt_string.decrypt(new int[]{63656, 108092, 101760, 107297, 94317, 98502, 94988}) : decrypt_string.decrypt(new int[]{35714, 72578, 121464, 127980, 65574})).setMessage(String.format(decrypt_string.decrypt(new int[]{10447, 234, 254, 235, 188, 91844, 108466, 95043, 84703, 120771, 85728, 97513, 86532, 97212, 95046, 106506, 120784}), new Object[]{TextUtils.isEmpty(downloadRecord.fileName) ? decrypt_string.decrypt(new int[]{22570, 68144, 68144, 71201, 120663, 77486, 67262, 77058}) : downloadRecord.fileName})).setPositiveBtnText(decrypt_string.decrypt(new int[]{35636, 127487, 120903, 118973, 66545}));
        // Without alternateTexts, the negative button text is formatted with the host
        // application's label. The dialog cannot be cancelled by touching outside it.
        downloadSettings.showAlertDialog(builder.setNegativeBtnText(alternateTexts ? decrypt_string.decrypt(new int[]{42279, 115621, 125738, 130734, 77282}) : String.format(decrypt_string.decrypt(new int[]{59602, 96466, 112936, 247, 227, 246, 161}), new Object[]{context.getResources().getString(context.getApplicationContext().getApplicationInfo().labelRes)})).setCancelable(false).setIcon(DownloadUtils.loadApkIcon(context, downloadRecord.url)).setClickListener(new DialogStatusListener() {
            @Override
            public void onPositiveClick(DialogInterface dialogInterface) {
                DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{37391, 109, 110, 108, 100, 107, 102, 110, 99, 96, 104, 80, 102, 97, 124, 123, 110, 99, 99}), adDownloadInfo);
                // Passes the download id narrowed to int.
                DownloadController2.checkDownloadStatus(context, (int) downloadRecord.downloadId);
                dialogInterface.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialogInterface) {
                DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{28596, 214, 213, 215, 223, 208, 221, 213, 216, 219, 211, 235, 209, 204, 221, 192}), adDownloadInfo);
                if (callback2 != null) {
                    callback2.onDismissed();
                }
                // Only clears pendingPackage if the decrypted value matches it or is empty,
                // because setPendingPackage never assigns a new name.
                InstallDialogManager.this.setPendingPackage(decrypt_string.decrypt(new int[]{53680}));
                dialogInterface.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                InstallDialogManager.this.setPendingPackage(decrypt_string.decrypt(new int[]{33233}));
            }
        }).setDialogStyle(1).build());
        DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{31138, 192, 195, 193, 201, 198, 203, 195, 206, 205, 197, 253, 209, 202, 205, 213}), adInfo);
        // Assigned after showAlertDialog returns, so button handlers that run later compare
        // against this record's mimeType.
        this.pendingPackage = downloadRecord.mimeType;
    }

    public boolean isPendingPackage(String packageName) {
        return TextUtils.equals(this.pendingPackage, packageName);
    }

    /**
     * Only resets pendingPackage, either for an empty argument or when the argument equals the
     * current value; any other argument leaves it unchanged.
     */
    public void setPendingPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            this.pendingPackage = decrypt_string.decrypt(new int[]{12822});
        } else if (TextUtils.equals(this.pendingPackage, packageName)) {
            this.pendingPackage = decrypt_string.decrypt(new int[]{12822});
        }
    }

    public void handleDownloadFinish(AdDownloadInfo adDownloadInfo) {
        // Needs the extra setting equal to 1, an ad not yet interrupted, auto-download on card
        // show, and an SDK below UPSIDE_DOWN_CAKE.
        if (DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{24537, 188, 183, 184, 187, 181, 188, 134, 182, 169, 188, 183, 134, 184, 169, 169, 134, 189, 176, 184, 181, 182, 190}), 0) == 1 && !adDownloadInfo.isInterrupted() && adDownloadInfo.isAutoDownloadOnCardShow() && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Marking the ad interrupted first makes repeated calls for the same ad skip the
            // activity launch.
            adDownloadInfo.setInterrupted(true);
            TTDelegateActivity.startDownloadDialogActivity(adDownloadInfo);
        }
    }
}
