/*
 * Builds JSON records describing a download's state and hands them to monitoring callbacks.
 * reportStatus decides whether a status is monitored, using the built-in set, the info's extra
 * statuses or the monitor depend's own list, then notifies the task's depend and calls reportJson
 * and reportToSdkMonitor. Those two share buildMonitorJson for the common fields.
 * reportNetworkFailure, reportDownloadResult and reportDownloadEvent are gated by an integer
 * monitor level read from per-download settings, and that level picks the SDK monitor listener,
 * the default event listener or both. reportDownloadProgress sends byte-range progress straight to
 * the default event listener with no level check.
 */
package com.ss.android.socialbase.downloader.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.chunk.ByteRange;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.IMonitorDepend;
import com.ss.android.socialbase.downloader.depend.MonitorStatusDepend;
import com.ss.android.socialbase.downloader.downloader.MonitorConfig;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.MonitorException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.ConnectionResponse;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.DownloadHttpResponse;
import com.ss.android.socialbase.downloader.network.DownloadResponse;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadMonitor {

    /**
     * Used twice in buildMonitorJson: as the settings key to read and as the JSON field name, so
     * the record carries that settings value under the same name.
     */
    private static final String SETTINGS_LOOKUP_KEY = decrypt_string.decrypt(new int[]{16126, 141, 155, 138, 138, 151, 144, 153, 161, 138, 159, 153});
    /**
     * Fallback written in place of absent values: version fields without a MonitorConfig,
     * exception extras, md5, extra, task key, the URL parts and the error message.
     */
    private static final String DEFAULT_VALUE = decrypt_string.decrypt(new int[]{36551});

    /**
     * The whole body sits in a catch-all, so a failing getter or listener is printed and never
     * reaches the caller. A null task or a task without DownloadInfo produces no report.
     */
    public static void reportStatus(DownloadTask task, BaseException baseException, int status) {
        if (task == null) return;
        try {
            DownloadInfo info = task.getDownloadInfo();
            if (info == null) return;
            IMonitorDepend monitorDepend = task.getMonitorDepend();
            // A status counts as monitored if it is in the built-in set, else in the info's extra
            // statuses, else in the depend's list. Each later source is checked only when the
            // earlier ones miss.
            boolean isMonitorStatus = DownloadStatus.isMonitorStatus(status);
            if (!isMonitorStatus) {
                isMonitorStatus = containsStatus(info.getExtraMonitorStatus(), status);
                // The depend's own status list is consulted only when the depend implements
                // MonitorStatusDepend; other depends contribute nothing here.
                if (!isMonitorStatus && monitorDepend != null && monitorDepend instanceof MonitorStatusDepend) {
                    isMonitorStatus = containsStatus(((MonitorStatusDepend) monitorDepend).getMonitorStatuses(), status);
                }
            }
            if (isMonitorStatus) {
                // This has its own try block so that an exception from the depend callback does
                // not stop the two JSON reports that follow.
                try {
                    DownloadDepend downloadDepend = task.getDepend();
                    if (downloadDepend != null) {
                        downloadDepend.onMonitorStatus(info, baseException, status);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Both reports receive the same info, exception and status. The first goes to the
                // task's monitor depend, and the second goes to the global listener from
                // DownloaderManager.
                reportJson(monitorDepend, info, baseException, status);
                reportToSdkMonitor(DownloaderManager.getDownloadMonitorListener(), info, baseException, status);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Linear scan that returns false for a null or empty array. Example: statusArr {-3, 2} with
     * status 2 returns true, and with status 1 returns false.
     */
    private static boolean containsStatus(int[] statusArr, int status) {
        if (statusArr != null && statusArr.length > 0) {
            for (int curStatus : statusArr) {
                if (status == curStatus) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the common record from buildMonitorJson to the given monitor depend, using the
     * depend's category or a fixed one when it supplies none.
     */
    public static void reportJson(IMonitorDepend monitorDepend, DownloadInfo downloadInfo,
                                  BaseException baseException, int status) {
        // Without a monitor depend there is nobody to receive the record, so nothing is built.
        if (monitorDepend == null) return;
        try {
            String config = monitorDepend.getMonitorCategory();
            // A null or empty category from the depend is replaced by a fixed category, so the
            // category field is never empty.
            if (TextUtils.isEmpty(config)) {
                config = decrypt_string.decrypt(new int[]{49679, 107, 106, 105, 110, 122, 99, 123});
            }
            JSONObject object = buildMonitorJson(config, downloadInfo, baseException, status);
            // Keeps the callback argument non-null even if buildMonitorJson hands back null.
            if (object == null) {
                object = new JSONObject();
            }
            // Any exception from building or delivering the record is swallowed without printing.
            monitorDepend.onMonitorEvent(object);
        } catch (Throwable throwable) {
            // ignore
        }
    }

    /**
     * Three gates must pass before anything is sent: a listener exists, the info asks for SDK
     * monitoring, and the info has a non-empty monitor scene. The scene then becomes the category
     * field of the common record.
     */
    public static void reportToSdkMonitor(
            DownloadMonitorListener sdkMonitor,
            DownloadInfo downloadInfo,
            BaseException baseException,
            int status) {
        if (sdkMonitor == null) {
            return;
        }
        if (!downloadInfo.isNeedSDKMonitor()) {
            return;
        }
        if (!TextUtils.isEmpty(downloadInfo.getMonitorScene())) {
            try {
                JSONObject object = buildMonitorJson(downloadInfo.getMonitorScene(), downloadInfo, baseException, status);
                if (object == null) {
                    object = new JSONObject();
                }
                // Status -1 is sent as one event with the exception's error code added. Every
                // other status is sent as a second event with a status name added by
                // putStatusName.
                if (status == -1) {
                    object.put(decrypt_string.decrypt(new int[]{54460, 207, 200, 221, 200, 201, 207}), baseException.getErrorCode());
                    sdkMonitor.monitorEvent(decrypt_string.decrypt(new int[]{20992, 100, 111, 119, 110, 108, 111, 97, 100, 95, 102, 97, 105, 108, 101, 100}), object, null, null);
                } else {
                    //status name
                    putStatusName(status, object, downloadInfo);
                    sdkMonitor.monitorEvent(decrypt_string.decrypt(new int[]{21696, 164, 175, 183, 174, 172, 175, 161, 164, 159, 163, 175, 173, 173, 175, 174}), object, null, null);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Maps the statuses -5, -4, -3, -2, 0, 2 and 6 to fixed names; any other status keeps the
     * default name set first. Example: status 2 takes the case-2 name, while status 1 falls
     * through and keeps the default. For -3 the current download speed is also recorded.
     */
    private static void putStatusName(int status, JSONObject object, DownloadInfo downloadInfo) throws JSONException {
        String statusName = decrypt_string.decrypt(new int[]{6021});
        switch (status) {
            case -5:
                statusName = decrypt_string.decrypt(new int[]{52412, 216, 211, 203, 210, 208, 211, 221, 216, 227, 201, 210, 223, 211, 209, 204, 208, 217, 200, 217});
                break;
            case -4:
                statusName = decrypt_string.decrypt(new int[]{28624, 180, 191, 167, 190, 188, 191, 177, 180, 143, 179, 177, 190, 179, 181, 188});
                break;
            case -3:
                double speed = downloadInfo.getDownloadSpeed();
                // A negative speed is left out of the record instead of being reported.
                if (speed >= 0) {
                    object.put(decrypt_string.decrypt(new int[]{14682, 62, 53, 45, 52, 54, 53, 59, 62, 5, 41, 42, 63, 63, 62}), speed);
                }
                statusName = decrypt_string.decrypt(new int[]{9714, 150, 157, 133, 156, 158, 157, 147, 150, 173, 129, 135, 145, 145, 151, 129, 129});
                break;
            case -2:
                statusName = decrypt_string.decrypt(new int[]{63902, 250, 241, 233, 240, 242, 241, 255, 250, 193, 238, 255, 235, 237, 251});
                break;
            case 0:
                statusName = decrypt_string.decrypt(new int[]{31857, 21, 30, 6, 31, 29, 30, 16, 21, 46, 18, 3, 20, 16, 5, 20});
                break;
            case 2:
                statusName = decrypt_string.decrypt(new int[]{46214, 226, 233, 241, 232, 234, 233, 231, 226, 217, 245, 242, 231, 244, 242});
                break;
            case 6:
                statusName = decrypt_string.decrypt(new int[]{7654, 130, 137, 145, 136, 138, 137, 135, 130, 185, 128, 143, 148, 149, 146, 185, 149, 146, 135, 148, 146});
                break;
        }
        // Written after the switch, so every status ends up with a name field, known or not.
        object.put(decrypt_string.decrypt(new int[]{18320, 227, 228, 241, 228, 229, 227}), statusName);
    }

    /**
     * Returns the last two decimal digits of a numeric string as text. Example: "1234" gives "34",
     * "105" gives "5" and "7" gives "7". Non-digit input, or input that makes the check or the
     * parse throw (for example one too long for a long), falls through to the fixed return value.
     */
    public static String getDigitSuffix(String digits) {
        try {
            if (TextUtils.isDigitsOnly(digits)) {
                return String.valueOf(Long.valueOf(digits) % 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt_string.decrypt(new int[]{25508});
    }

    /**
     * Builds the fields shared by status reports. Version data comes from MonitorConfig, exception
     * extras come only from a MonitorException, the download fields are added only for non-null
     * info, and the error fields are always added. A JSONException stops the remaining puts, but
     * the partly filled object is still returned.
     */
    private static JSONObject buildMonitorJson(
            String category,
            DownloadInfo downloadInfo,
            BaseException baseException,
            int status) {
        JSONObject object = null;
        try {
            object = new JSONObject();

            String clientVersion;
            String clientVersionCode;
            String clientVersionSuffix;
            int monitorSection;
            MonitorConfig record = DownloaderManager.getMonitorConfig();
            // Without a MonitorConfig, all three version fields use the fallback and the section
            // is 0.
            if (record != null) {
                clientVersionCode = record.getClientVersionCode();
                clientVersionSuffix = getDigitSuffix(clientVersionCode);
                clientVersion = record.getClientVersion();
                monitorSection = record.getMonitorSection();
            } else {
                clientVersionCode = DEFAULT_VALUE;
                clientVersionSuffix = DEFAULT_VALUE;
                clientVersion = DEFAULT_VALUE;
                monitorSection = 0;
            }

            String exts = DEFAULT_VALUE;
            // Only a MonitorException carries extra info; for any other exception, or none, the
            // field keeps the fallback.
            if (baseException != null && baseException instanceof MonitorException) {
                exts = ((MonitorException) baseException).getExtraInfo();
            }

            object.put(decrypt_string.decrypt(new int[]{45734, 195, 208, 195, 200, 210, 249, 214, 199, 193, 195}), category);
            object.put(decrypt_string.decrypt(new int[]{23246, 175, 190, 190, 145, 167, 170}), clientVersion);
            object.put(decrypt_string.decrypt(new int[]{18208, 68, 69, 86, 73, 67, 69, 127, 73, 68}), clientVersionCode);
            object.put(decrypt_string.decrypt(new int[]{5865, 141, 140, 159, 128, 138, 140, 182, 128, 141, 182, 153, 134, 154, 157, 143, 128, 145}), clientVersionSuffix);
            object.put(decrypt_string.decrypt(new int[]{40655, 186, 191, 171, 174, 187, 170, 144, 185, 170, 189, 188, 166, 160, 161}), monitorSection);
            object.put(decrypt_string.decrypt(new int[]{52536, 92, 87, 79, 86, 84, 87, 89, 92, 103, 75, 76, 89, 76, 77, 75}), status);
            if (downloadInfo != null) {
                // Reads this download's settings by its id, so each download can report its own
                // value for the shared key.
                object.put(SETTINGS_LOOKUP_KEY, DownloadSettings.getSettings(downloadInfo.getId()).getString(SETTINGS_LOOKUP_KEY));
                object.put(decrypt_string.decrypt(new int[]{52466, 150, 157, 133, 156, 158, 157, 147, 150, 173, 155, 150}), downloadInfo.getId());
                object.put(decrypt_string.decrypt(new int[]{19619, 205, 194, 206, 198}), downloadInfo.getName());
                object.put(decrypt_string.decrypt(new int[]{14456, 13, 10, 20}), downloadInfo.getUrl());
                object.put(decrypt_string.decrypt(new int[]{40469, 102, 116, 99, 112, 74, 101, 116, 97, 125}), downloadInfo.getSavePath());
                object.put(decrypt_string.decrypt(new int[]{28699, 127, 116, 108, 117, 119, 116, 122, 127, 68, 111, 114, 118, 126}), downloadInfo.getDownloadTime());
                object.put(decrypt_string.decrypt(new int[]{24223, 252, 234, 237, 192, 253, 230, 235, 250, 236}), downloadInfo.getCurBytes());
                object.put(decrypt_string.decrypt(new int[]{8880, 196, 223, 196, 209, 220, 239, 210, 201, 196, 213, 195}), downloadInfo.getTotalBytes());
                object.put(decrypt_string.decrypt(new int[]{23629, 35, 40, 57, 58, 34, 63, 38, 18, 60, 56, 44, 33, 36, 57, 52}), downloadInfo.getNetworkQuality());
                // Booleans are encoded as 1 or 0 here and in the following fields.
                object.put(decrypt_string.decrypt(new int[]{56354, 77, 76, 78, 91, 125, 85, 75, 68, 75}), downloadInfo.isOnlyWifi() ? 1 : 0);
                object.put(decrypt_string.decrypt(new int[]{18766, 32, 43, 43, 42, 17, 38, 58, 58, 62, 61, 17, 42, 43, 41, 60, 47, 42, 43}), downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
                object.put(decrypt_string.decrypt(new int[]{40753, 89, 69, 69, 65, 66, 110, 85, 84, 86, 67, 80, 85, 84, 110, 67, 84, 69, 67, 72, 110, 68, 66, 84, 85}), downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
                object.put(decrypt_string.decrypt(new int[]{60977, 92, 85, 4}), downloadInfo.getMd5() == null ? DEFAULT_VALUE : downloadInfo.getMd5());
                object.put(decrypt_string.decrypt(new int[]{52910, 205, 198, 219, 192, 197, 241, 205, 193, 219, 192, 218}), downloadInfo.getChunkCount());
                object.put(decrypt_string.decrypt(new int[]{12984, 209, 203, 231, 222, 215, 202, 219, 221}), downloadInfo.isForce() ? 1 : 0);
                object.put(decrypt_string.decrypt(new int[]{45311, 141, 154, 139, 141, 134, 160, 156, 144, 138, 145, 139}), downloadInfo.getRetryCount());
                object.put(decrypt_string.decrypt(new int[]{63231, 156, 138, 141, 160, 141, 154, 139, 141, 134, 160, 139, 150, 146, 154}), downloadInfo.getCurRetryTime());
                object.put(decrypt_string.decrypt(new int[]{40788, 58, 49, 49, 48, 11, 38, 49, 32, 38, 45, 11, 48, 49, 56, 53, 45}), downloadInfo.isNeedRetryDelay() ? 1 : 0);
                object.put(decrypt_string.decrypt(new int[]{14083, 109, 102, 102, 103, 92, 113, 102, 118, 112, 102, 92, 101, 106, 113, 112, 119, 92, 96, 108, 109, 109, 102, 96, 119, 106, 108, 109}), downloadInfo.isNeedReuseFirstConnection() ? 1 : 0);
                object.put(decrypt_string.decrypt(new int[]{33254, 130, 131, 128, 135, 147, 138, 146, 185, 142, 146, 146, 150, 185, 149, 131, 148, 144, 143, 133, 131, 185, 132, 135, 133, 141, 147, 150}), downloadInfo.isNeedDefaultHttpServiceBackUp() ? 1 : 0);
                // Enum states are reported by ordinal, so reordering the enum's constants would
                // change the numbers sent for the same state.
                object.put(decrypt_string.decrypt(new int[]{57096, 122, 109, 124, 122, 113, 87, 108, 109, 100, 105, 113, 87, 123, 124, 105, 124, 125, 123}), downloadInfo.getRetryDelayStatus().ordinal());
                object.put(decrypt_string.decrypt(new int[]{49931, 105, 106, 104, 96, 126, 123, 84, 126, 121, 103, 84, 126, 120, 110, 111}), downloadInfo.isBackUpUrlUsed() ? 1 : 0);
                object.put(decrypt_string.decrypt(new int[]{61892, 160, 171, 179, 170, 168, 171, 165, 160, 155, 166, 189, 176, 161, 155, 161, 182, 182, 171, 182, 155, 182, 161, 176, 182, 189, 155, 183, 176, 165, 176, 177, 183}), downloadInfo.getByteInvalidRetryStatus().ordinal());
                object.put(decrypt_string.decrypt(new int[]{31766, 112, 121, 100, 116, 127, 114, 114, 115, 120, 73, 126, 119, 120, 114, 122, 115, 100, 73, 101, 98, 119, 98, 99, 101}), downloadInfo.getAsyncHandleStatus().ordinal());
                object.put(decrypt_string.decrypt(new int[]{29825, 239, 228, 228, 229, 222, 232, 239, 229, 228, 241, 228, 239, 229, 228, 239, 245, 222, 241, 243, 238, 226, 228, 242, 242}), downloadInfo.isNeedIndependentProcess() ? 1 : 0);
                object.put(decrypt_string.decrypt(new int[]{54884, 12, 1, 5, 0, 59, 7, 11, 10, 10, 1, 7, 16, 13, 11, 10, 59, 1, 22, 22, 11, 22, 59, 9, 23, 3}), downloadInfo.getHeadConnectionException() != null ? downloadInfo.getHeadConnectionException() : DEFAULT_VALUE);
                object.put(decrypt_string.decrypt(new int[]{53257, 108, 113, 125, 123, 104}), downloadInfo.getExtra() != null ? downloadInfo.getExtra() : DEFAULT_VALUE);
                object.put(decrypt_string.decrypt(new int[]{35939, 2, 7, 7, 60, 15, 10, 16, 23, 6, 13, 6, 17, 60, 23, 12, 60, 16, 2, 14, 6, 60, 23, 2, 16, 8}), downloadInfo.isAddListenerToSameTask() ? 1 : 0);
                object.put(decrypt_string.decrypt(new int[]{16274, 240, 243, 241, 249, 231, 226, 205, 231, 224, 254, 205, 241, 253, 231, 252, 230}), downloadInfo.getBackUpUrls() != null ? downloadInfo.getBackUpUrls().size() : 0);
                // The index is reported as -1 when the info has no backup URL list at all.
                object.put(decrypt_string.decrypt(new int[]{62641, 210, 196, 195, 238, 211, 208, 210, 218, 196, 193, 238, 196, 195, 221, 238, 216, 223, 213, 212, 201}), downloadInfo.getBackUpUrls() != null ? downloadInfo.getCurBackUpUrlIndex() : -1);
                object.put(decrypt_string.decrypt(new int[]{63266, 68, 77, 80, 64, 75, 70, 70, 71, 76, 125, 87, 80, 78, 81}), downloadInfo.getForbiddenBackupUrls() != null ? downloadInfo.getForbiddenBackupUrls().toString() : DEFAULT_VALUE);
                object.put(decrypt_string.decrypt(new int[]{62356, 224, 245, 231, 255, 203, 253, 240}), TextUtils.isEmpty(downloadInfo.getTaskKey()) ? DEFAULT_VALUE : downloadInfo.getTaskKey());
                // URL parsing runs in its own try block so that a failure here still lets the
                // error fields after this block be written.
                try {
                    String folderPath = DEFAULT_VALUE;
                    String hostName = DEFAULT_VALUE;
                    String fileName = DEFAULT_VALUE;
                    String url = downloadInfo.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        hostName = uri.getHost();
                        folderPath = uri.getPath();
                        fileName = uri.getLastPathSegment();
                        if (!TextUtils.isEmpty(folderPath) && !TextUtils.isEmpty(fileName)) {
                            try {
                                // Removes the last segment's length from the end of the path to
                                // leave the folder. Example: path "/a/b/file.apk" with last
                                // segment "file.apk" becomes "/a/b/".
                                folderPath = folderPath.substring(0, folderPath.length() - fileName.length());
                            } catch (Throwable ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    }
                    object.put(decrypt_string.decrypt(new int[]{64190, 203, 204, 210, 225, 214, 209, 205, 202}), hostName);
                    object.put(decrypt_string.decrypt(new int[]{39226, 79, 72, 86, 101, 74, 91, 78, 82}), folderPath);
                    object.put(decrypt_string.decrypt(new int[]{19507, 70, 65, 95, 108, 95, 82, 64, 71, 108, 67, 82, 71, 91, 108, 64, 86, 84, 94, 86, 93, 71}), fileName);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }
            // With no exception, the code is 0 and the message is the fallback.
            object.put(decrypt_string.decrypt(new int[]{44420, 225, 246, 246, 235, 246, 219, 231, 235, 224, 225}), baseException == null ? 0 : baseException.getErrorCode());
            object.put(decrypt_string.decrypt(new int[]{6049, 196, 211, 211, 206, 211, 254, 204, 210, 198}), baseException == null ? DEFAULT_VALUE : baseException.getErrorMessage());
            object.put(decrypt_string.decrypt(new int[]{981, 167, 176, 164, 160, 176, 166, 161, 138, 185, 186, 178}), exts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Reports a failed or suspect network request. It does nothing unless the info is non-null,
     * the settings monitor level is above 0 (default 0) and the category is non-empty. The
     * category string is parsed as a URL for host, folder and file name.
     */
    public static void reportNetworkFailure(
            DownloadResponse response,
            String category,
            String requestDetail,
            long responseCost,
            String responseDetail,
            int responseCode,
            IOException responseException,
            DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
        int monitorLevel = settings.getInt(decrypt_string.decrypt(new int[]{15786, 199, 197, 196, 195, 222, 197, 216, 245, 206, 197, 221, 196, 198, 197, 203, 206, 245, 201, 197, 196, 196, 207, 201, 222}), 0);
        if (monitorLevel <= 0) return;
        if (TextUtils.isEmpty(category)) {
            return;
        }
        // Stays -1 when there is no response or when reading its code throws, and -1 counts as a
        // failure below.
        int statusCode = -1;
        try {
            String header = null;
            if (response != null) {
                try {
                    statusCode = response.getResponseCode();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (response instanceof DownloadHttpResponse) {
                    header = ((DownloadHttpResponse) response).getConnectionInfo();
                }
            }
            String detail = decrypt_string.decrypt(new int[]{32900});
            String errorMsg = null;
            // Only codes outside 200 to 399 trigger the failure path. On a retry, the report is
            // dropped when the info's stored code is also outside that range. Example: a 500 on a
            // retry is dropped if the stored code is 404, but goes on if the stored code is 200.
            if (statusCode < 200 || statusCode >= 400) {
                if (downloadInfo.getCurRetryTime() != 0) {
                    int downloadInfoStatusCode = downloadInfo.getHttpStatusCode();
                    if (downloadInfoStatusCode < 200 || downloadInfoStatusCode >= 400) {
                        return;
                    }
                }
                // With an exception and no network, the status code becomes the fixed 1049.
                // Otherwise parseException is expected to throw a BaseException, whose code,
                // message and, for a MonitorException, extra info replace the defaults. If it does
                // not throw, the values stay unchanged.
                if (responseException != null) {
                    if (!DownloadUtils.isNetworkAvailable(DownloaderManager.getAppContext())) {
                        statusCode = 1049;
                    } else {
                        try {
                            DownloadUtils.parseException((Throwable) responseException, detail);
                        } catch (BaseException e) {
                            statusCode = e.getErrorCode();
                            errorMsg = e.getErrorMessage();
                            if (e instanceof MonitorException) {
                                detail = ((MonitorException) e).getExtraInfo();
                            }
                        }
                    }
                }
            }

            // Uses the same host, folder and file split as buildMonitorJson, applied to the
            // category instead of the download URL.
            Uri uri = Uri.parse(category);
            String hostName = uri.getHost();
            String folderPath = uri.getPath();
            String fileName = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(folderPath) && !TextUtils.isEmpty(fileName)) {
                try {
                    folderPath = folderPath.substring(0, folderPath.length() - fileName.length());
                } catch (Throwable ignored) {
                    // ignore
                }
            }

            JSONObject object = new JSONObject();
            try {
                // The settings value is read under the same key that names the JSON field.
                object.put(decrypt_string.decrypt(new int[]{63505, 98, 116, 101, 101, 120, 127, 118, 78, 101, 112, 118}), settings.getString(decrypt_string.decrypt(new int[]{63505, 98, 116, 101, 101, 120, 127, 118, 78, 101, 112, 118})));
                object.put(decrypt_string.decrypt(new int[]{14362, 111, 104, 118, 69, 114, 117, 105, 110}), hostName);
                // putOpt skips null values, so the request detail and connection header are left
                // out when absent instead of being written as null.
                object.putOpt(decrypt_string.decrypt(new int[]{46590, 150, 145, 141, 138, 161, 151, 142}), requestDetail);
                object.putOpt(decrypt_string.decrypt(new int[]{4495, 231, 224, 252, 251, 208, 253, 234, 238, 227, 208, 230, 255}), header);
                object.put(decrypt_string.decrypt(new int[]{45816, 141, 138, 148, 167, 136, 153, 140, 144}), folderPath);
                object.put(decrypt_string.decrypt(new int[]{36522, 223, 216, 198, 245, 198, 203, 217, 222, 245, 218, 203, 222, 194, 245, 217, 207, 205, 199, 207, 196, 222}), fileName);
                object.put(decrypt_string.decrypt(new int[]{27195, 85, 94, 79, 100, 87, 82, 89}), responseCode);
                object.put(decrypt_string.decrypt(new int[]{57423, 44, 32, 33, 33, 42, 44, 59, 16, 59, 54, 63, 42}), responseDetail);
                object.put(decrypt_string.decrypt(new int[]{5875, 128, 135, 146, 135, 134, 128, 172, 144, 156, 151, 150}), statusCode);
                object.put(decrypt_string.decrypt(new int[]{19144, 186, 173, 185, 189, 173, 187, 188, 151, 164, 167, 175}), detail);

                if (errorMsg != null) {
                    // The message is cut to a length read from settings, 500 when unset.
                    object.put(decrypt_string.decrypt(new int[]{57119, 122, 109, 109, 112, 109, 64, 114, 108, 120}), DownloadUtils.truncate(errorMsg, settings.getInt(decrypt_string.decrypt(new int[]{1134, 11, 22, 13, 11, 30, 26, 7, 1, 0, 49, 3, 29, 9, 49, 2, 11, 0, 9, 26, 6}), 500)));
                }

                object.put(decrypt_string.decrypt(new int[]{45897, 42, 38, 39, 39, 44, 42, 61, 22, 61, 32, 36, 44}), responseCost);
                object.put(decrypt_string.decrypt(new int[]{26790, 214, 205, 193, 249, 200, 199, 203, 195}), downloadInfo.getPackageName());
                object.put(decrypt_string.decrypt(new int[]{3191, 25, 22, 26, 18}), downloadInfo.getTitle());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // level 1 or 3 goes to the SDK monitor, level 2 or 3 to the event listener
            if (monitorLevel == 1 || monitorLevel == 3) {
                DownloadMonitorListener sdkMonitor = DownloaderManager.getDownloadMonitorListener();
                if (sdkMonitor != null) {
                    sdkMonitor.monitorEvent(decrypt_string.decrypt(new int[]{3328, 100, 111, 119, 110, 108, 111, 97, 100, 95, 99, 111, 110, 110, 101, 99, 116}), object, null, null);
                }
            }
            if (monitorLevel == 2 || monitorLevel == 3) {
                DownloaderManager.getDefaultListener().onDownloadEvent(downloadInfo.getId(), decrypt_string.decrypt(new int[]{3328, 100, 111, 119, 110, 108, 111, 97, 100, 95, 99, 111, 110, 110, 101, 99, 116}), object);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reads the monitor level from settings and delegates with a fixed category. The file category
     * serves as the URL to split, the main link and request URL are null, and the success,
     * completion and write statistics are passed through.
     */
    public static void reportDownloadResult(DownloadSettings downloadSettings,
                                            DownloadInfo downloadInfo,
                                            String fileCategory,
                                            DownloadConnection conn,
                                            boolean isSuccess,
                                            boolean isCompleted,
                                            BaseException baseException,
                                            long downloadBytes,
                                            long downloadTime,
                                            boolean isFromWrite,
                                            long writeTime,
                                            long flushTime,
                                            long flushBytes,
                                            JSONObject extraJSON) {
        int monitorLevel = downloadSettings.getIntValue(decrypt_string.decrypt(new int[]{13147, 54, 52, 53, 50, 47, 52, 41, 4, 63, 52, 44, 53, 55, 52, 58, 63, 4, 50, 52}));
        reportDownloadDetail(decrypt_string.decrypt(new int[]{64050, 86, 93, 69, 92, 94, 93, 83, 86, 109, 91, 93}), monitorLevel,
                downloadSettings, downloadInfo, fileCategory, null,
                null, conn, isSuccess,
                isCompleted, baseException,
                downloadBytes, downloadTime,
                isFromWrite, writeTime, flushTime, flushBytes,
                null);
    }

    /**
     * Reads the monitor level from its own settings key and delegates with a fixed category. The
     * event category serves as the URL to split. Success and completion are always false, so the
     * error code comes from the exception, and the write statistics are -1 with the write flag
     * off.
     */
    public static void reportDownloadEvent(DownloadSettings downloadSettings,
                                           DownloadInfo downloadInfo,
                                           String eventCategory,
                                           String mainLink,
                                           String url,
                                           boolean isBackupUrl,
                                           DownloadConnection conn,
                                           BaseException baseException,
                                           long downloadBytes,
                                           long downloadTime) {
        int monitorLevel = downloadSettings.getIntValue(decrypt_string.decrypt(new int[]{60683, 102, 100, 101, 98, 127, 100, 121, 84, 120, 110, 108, 102, 110, 101, 127, 84, 98, 100}));
        reportDownloadDetail(decrypt_string.decrypt(new int[]{31044, 55, 33, 35, 41, 33, 42, 48, 27, 45, 43}),
                monitorLevel, downloadSettings, downloadInfo,
                eventCategory, mainLink, url,
                conn, false, false, baseException,
                downloadBytes, downloadTime, false, -1, -1, -1,
                null);
    }

    /**
     * Shared body of the two result reports: it derives an error code, connection flags and
     * throughput from nanosecond timings, then sends the record to the listeners the level
     * selects. Any exception is caught and printed.
     */
    private static void reportDownloadDetail(String category,
                                             int monitorLevel,
                                             DownloadSettings downloadSettings,
                                             DownloadInfo downloadInfo,
                                             String fileCategory,
                                             String mainLink,
                                             String url,
                                             DownloadConnection conn,
                                             boolean isSuccess,
                                             boolean isCompleted,
                                             BaseException baseException,
                                             long downloadBytes,
                                             long downloadTime,
                                             boolean isFromWrite,
                                             long writeTime,
                                             long flushTime,
                                             long flushBytes,
                                             JSONObject extraJSON) {
        String settingsKey = decrypt_string.decrypt(new int[]{4391, 84, 66, 83, 83, 78, 73, 64, 120, 83, 70, 64});
        // Skips when monitoring is off or no time elapsed. The positive time also keeps the
        // divisions by downloadNanos and runTime below away from zero.
        if (monitorLevel <= 0 || downloadTime <= 0) {
            return;
        }
        try {
            Uri uri = Uri.parse(fileCategory);
            String hostName = uri.getHost();
            String folderPath = uri.getPath();
            String fileName = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(folderPath) && !TextUtils.isEmpty(fileName)) {
                try {
                    folderPath = folderPath.substring(0, folderPath.length() - fileName.length());
                } catch (Throwable ignored) {
                    // ignore
                }
            }

            // Precedence is success 1, then completed 2, then the exception's code, else 0. Lack
            // of network replaces only an exception's code with 1049, never the success or
            // completed codes.
            int errorCode = 0;
            String errorMsg = null;
            if (isSuccess) {
                errorCode = 1;
            } else if (isCompleted) {
                errorCode = 2;
            } else if (baseException != null) {
                errorCode = baseException.getErrorCode();
                errorMsg = baseException.getErrorMessage();
                if (!DownloadUtils.isNetworkAvailable(DownloaderManager.getAppContext())) {
                    errorCode = 1049;
                }
            }

            JSONObject object = new JSONObject();
            String requestLog = "";
            int connectionType = -1;
            int headerFlag = -1;
            if (conn != null) {
                // Connection type is 0 for a ConnectionResponse, 1 for any other connection and -1
                // when there is no connection.
                connectionType = !(conn instanceof ConnectionResponse) ? 1 : 0;

                // The header value is lower-cased and searched for a fixed substring, giving 1 or
                // 0. The flag stays -1 when the header is missing or empty.
                String headerValue = conn.getHeader(decrypt_string.decrypt(new int[]{33350, 30, 107, 5, 39, 37, 46, 35}));
                if (!TextUtils.isEmpty(headerValue)) {
                    headerFlag = headerValue.toLowerCase().contains(decrypt_string.decrypt(new int[]{31911, 207, 206, 211})) ? 1 : 0;
                }

                // For a failed HTTP response, and with the setting on (default 1), the connection
                // fills its own fields into the object first. Any later put with the same key
                // overwrites them.
                if ((downloadSettings.getInt(decrypt_string.decrypt(new int[]{27567, 194, 192, 193, 198, 219, 192, 221, 240, 220, 195, 206}), 1) == 1) &&
                        !isCompleted && !isSuccess && conn instanceof DownloadHttpResponse) {
                    ((DownloadHttpResponse) conn).fillMonitorJson(object, true);
                }

                // Only DownloadHttpResponse supplies a request log; other connections leave it as
                // the empty string.
                requestLog = (conn instanceof DownloadHttpResponse) ? ((DownloadHttpResponse) conn).getRequestLog() : requestLog;
            }

            // Converts bytes to MiB and nanoseconds to seconds. Example: 10485760 bytes over
            // 2,000,000,000 ns gives 10.0 MB, 2.0 s and a speed of 5.0 MB per second.
            double totalMB = 1.0d * downloadBytes / (1024 * 1024);
            double downloadNanos = downloadTime;
            double runTime = downloadNanos / TimeUnit.SECONDS.toNanos(1L);

            object.put(settingsKey, downloadSettings.getString(settingsKey));
            object.put(decrypt_string.decrypt(new int[]{8791, 34, 37, 59, 8, 63, 56, 36, 35}), hostName);
            object.putOpt(decrypt_string.decrypt(new int[]{29556, 28, 27, 7, 0, 43, 29, 4}), mainLink);
            object.putOpt(decrypt_string.decrypt(new int[]{31136, 200, 207, 211, 212, 255, 210, 197, 193, 204, 255, 201, 208}), url);

            object.put(decrypt_string.decrypt(new int[]{65372, 41, 46, 48, 3, 44, 61, 40, 52}), folderPath);
            object.put(decrypt_string.decrypt(new int[]{23401, 28, 27, 5, 54, 5, 8, 26, 29, 54, 25, 8, 29, 1, 54, 26, 12, 14, 4, 12, 7, 29}), fileName);
            object.put(decrypt_string.decrypt(new int[]{27345, 191, 180, 165, 142, 189, 184, 179}), connectionType);
            object.put(decrypt_string.decrypt(new int[]{62047, 55, 54, 43, 0, 60, 59, 49, 0, 60, 62, 60, 55, 58}), headerFlag);
            object.put(decrypt_string.decrypt(new int[]{46617, 106, 109, 120, 109, 108, 106, 70, 122, 118, 125, 124}), errorCode);
            object.put(decrypt_string.decrypt(new int[]{9360, 226, 245, 225, 229, 245, 227, 228, 207, 252, 255, 247}), requestLog);
            if (errorMsg != null) {
                object.put(decrypt_string.decrypt(new int[]{15866, 159, 136, 136, 149, 136, 165, 151, 137, 157}),
                        DownloadUtils.truncate(errorMsg, downloadSettings.getInt(decrypt_string.decrypt(new int[]{38566, 195, 222, 197, 195, 214, 210, 207, 201, 200, 249, 203, 213, 193, 249, 202, 195, 200, 193, 210, 206}), 500)));
            }
            object.put(decrypt_string.decrypt(new int[]{9880, 252, 247, 239, 246, 244, 247, 249, 252, 199, 235, 253, 251}), runTime);
            object.put(decrypt_string.decrypt(new int[]{17343, 219, 208, 200, 209, 211, 208, 222, 219, 224, 210, 221}), totalMB);
            // With the earlier positive-time check, runTime is positive here, so the speed field
            // is written.
            if (runTime > 0) {
                object.put(decrypt_string.decrypt(new int[]{20864, 228, 239, 247, 238, 236, 239, 225, 228, 223, 243, 240, 229, 229, 228}), totalMB / runTime);
            }
            // Write and flush times are reported as fractions of the total download time. Example:
            // a writeTime of 500,000,000 ns over 2,000,000,000 ns gives 0.25. flushBytes is
            // likewise divided by the nanosecond duration.
            if (isFromWrite) {
                object.put(decrypt_string.decrypt(new int[]{7612, 206, 203, 227, 206, 217, 221, 216, 227, 200, 213, 209, 217}), writeTime / downloadNanos);
                object.put(decrypt_string.decrypt(new int[]{15886, 124, 121, 81, 121, 124, 103, 122, 107, 81, 122, 103, 99, 107}), flushTime / downloadNanos);
                object.put(decrypt_string.decrypt(new int[]{25657, 75, 78, 102, 74, 64, 87, 90, 102, 77, 80, 84, 92}), flushBytes / downloadNanos);
            }
            object.put(decrypt_string.decrypt(new int[]{53060, 52, 47, 35, 27, 42, 37, 41, 33}), downloadInfo.getPackageName());
            object.put(decrypt_string.decrypt(new int[]{45270, 184, 183, 187, 179}), downloadInfo.getTitle());

            if (monitorLevel == 1 || monitorLevel == 3) {
                DownloadMonitorListener sdkMonitor = DownloaderManager.getDownloadMonitorListener();
                if (sdkMonitor != null) {
                    sdkMonitor.monitorEvent(category, object, null, null);
                }
            }
            if (monitorLevel == 2 || monitorLevel == 3) {
                DownloaderManager.getDefaultListener().onDownloadEvent(downloadInfo.getId(), category, object);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Sends the debug string of the byte ranges, with current and total bytes, directly to the
     * default event listener. There is no monitor-level check, and nothing is sent when no
     * listener is set.
     */
    public static void reportDownloadProgress(DownloadInfo downloadInfo, List<ByteRange> byteRanges) {
        String category = decrypt_string.decrypt(new int[]{21545, 90, 76, 78, 68, 76, 71, 93, 90, 118, 76, 91, 91, 70, 91});
        try {
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{55028, 135, 145, 147, 153, 145, 154, 128, 135}), ByteRange.toDebugString(byteRanges));
            object.put(decrypt_string.decrypt(new int[]{17857, 162, 180, 179, 158, 163, 184, 181, 164, 178}), downloadInfo.getCurBytes());
            object.put(decrypt_string.decrypt(new int[]{20992, 116, 111, 116, 97, 108, 95, 98, 121, 116, 101, 115}), downloadInfo.getTotalBytes());

            DownloadEventMonitor eventListener = DownloaderManager.getDefaultListener();
            if (eventListener != null) {
                eventListener.onDownloadEvent(downloadInfo.getId(), category, object);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

}
