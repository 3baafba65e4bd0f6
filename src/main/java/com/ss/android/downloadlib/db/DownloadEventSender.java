/*
 * Builds analytics events for ad-backed downloads and hands them to the host app configuration.
 * Public entry points find the ad context for a call, either an AdTaskPoster bundle from
 * DownloadModelCache by model id or an AdDownloadInfo matched from a DownloadInfo. They collect
 * call-specific extras into a JSONObject and route through sendLabelEventWithJson into
 * sendEventInternal. That method merges the extras with buildAdEventObject into a DownloadModel2,
 * and sendDownloadModelEvent sends or records it. The class keeps no fields of its own; some paths
 * update the AdDownloadInfo (click count, last action time, status fields) and persist it through
 * AdInfoStore.
 */
package com.ss.android.downloadlib.db;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadModel2;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadAdHandler;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.AdInfoStore;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadStatsJson;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.appdownloader.install.RomDetector;
import com.ss.android.socialbase.appdownloader.notify.NotificationPermissionHelper;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance with no fields, so all context comes from the caches and arguments on each
 * call.
 */
public class DownloadEventSender {

    private DownloadEventSender() {
    }

    /**
     * Holder idiom: the JVM builds the instance once, lazily, the first time getInstance touches
     * this class.
     */
    private static class InstanceHolder {
        static DownloadEventSender instance = new DownloadEventSender();
    }

    public static DownloadEventSender getInstance() {
        return InstanceHolder.instance;
    }

    public void sendClickEvent(final long downloadModelId, int clickPos) {
        // The bundle is judged only through isInvalid; an invalid bundle is reported and the click
        // is dropped without sending or saving.
        final AdTaskPoster poster = DownloadModelCache.getInstance().getBundle(downloadModelId);
        if (poster.isInvalid()) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{51482, 105, 127, 116, 126, 89,
                    118, 115, 121, 113, 95, 108, 127, 116, 110, 58, 87, 117, 126, 127, 118, 88, 117, 98, 58, 116, 117,
                    110, 76, 123, 118, 115, 126}));
            return;
        }
        // When the event config disables click events, nothing is sent and no click record is
        // saved either.
        if (!poster.eventConfig.isEnableClickEvent()) {
            return;
        }

        final DownloadEventConfig eventConfig = poster.eventConfig;
        // clickPos 1 selects the item tag; any other value, such as 2, selects the button tag.
        String tag = clickPos == 1 ? eventConfig.getClickItemTag() : eventConfig.getClickButtonTag();
        final String defaultLabel = decrypt_string.decrypt(new int[]{15162, 89, 86, 83, 89, 81});
        // The result is compared with defaultLabel further down, so whatever joinStrings yields
        // here also decides whether the click gets saved.
        final String label = DownloadUtils.joinStrings(eventConfig.getClickLabel(), defaultLabel);

        // Extras carry the raw click position plus two flags encoded as 1 for true and 2 for
        // false: notification permission and network availability.
        JSONObject param = new JSONObject();
        try {
            param.putOpt(decrypt_string.decrypt(new int[]{60023, 19, 24, 0, 25, 27, 24, 22, 19, 40, 20, 27, 30, 20,
                    28, 40, 3, 14, 7, 18}), clickPos);
            param.putOpt(decrypt_string.decrypt(new int[]{16634, 138, 159, 136, 151, 147, 137, 137, 147, 149, 148,
                    165, 148, 149, 142, 147, 156, 147, 153, 155, 142, 147, 149, 148}),
                    NotificationPermissionHelper.isNotificationEnabled() ? 1 : 2);
            param.putOpt(decrypt_string.decrypt(new int[]{5065, 167, 172, 189, 190, 166, 187, 162, 150, 168, 191,
                    168, 160, 165, 168, 171, 165, 172}),
                    com.ss.android.socialbase.downloader.query.DownloadUtils.isNetworkAvailable(DownloadConfig2.getContext()) ? 1 : 2);
        } catch (JSONException e) {
            // A JSON failure only leaves param partly filled; the event is still sent with
            // whatever keys were added.
            e.printStackTrace();
        }

        // tag goes in the slot that becomes the title candidate in sendEventInternal, and label
        // becomes the event label.
        sendLabelEventWithJson(tag, label, param, poster);
        // The click is recorded only when the resolved label equals defaultLabel and a model is
        // attached.
        if (defaultLabel.equals(label) && poster.model != null) {
            // The record is keyed by the model id and stores the model's log extra.
            DownloadDatabase.getInstance().saveRecord(downloadModelId, poster.model.getLogExtra());
        }
    }

    /**
     * Maps an action code to a configured label with a fallback and fills extras from
     * downloadInfo: 2 start, 3 pause, 4 continue, 5 install, 1 storage deny, judged by the getters
     * used. Any other code leaves tag null and the event is still sent with a null label.
     */
    public void sendActionEvent(final long downloadModelId, int action, DownloadInfo downloadInfo) {
        AdTaskPoster poster = DownloadModelCache.getInstance().getBundle(downloadModelId);
        if (poster.isInvalid()) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{42283, 88, 78, 69, 79, 110,
                    93, 78, 69, 95, 11, 102, 68, 79, 78, 71, 105, 68, 83, 11, 69, 68, 95, 125, 74, 71, 66, 79}));
            return;
        }
        JSONObject extraJson = new JSONObject();
        // The download id from the poster is added to the extras before any action-specific
        // fields.
        Integer downloadId = poster.getDownloadId();
        DownloadUtils.putJsonSafe(extraJson, decrypt_string.decrypt(new int[]{13208, 252, 247, 239, 246, 244, 247,
                249, 252, 199, 235, 251, 253, 246, 253}), downloadId);
        String tag = null;
        switch (action) {
            case 2:
                tag = DownloadUtils.joinStrings(poster.eventConfig.getClickStartLabel(),
                        decrypt_string.decrypt(new int[]{8013, 46, 33, 36, 46, 38, 18, 62, 57, 44, 63, 57}));
                // Only case 5 checks downloadInfo for null here; the other cases pass it straight
                // to DownloadStatsJson.
                DownloadStatsJson.fillAdDownloadInfo(downloadInfo, extraJson);
                break;
            case 3:
                tag = DownloadUtils.joinStrings(poster.eventConfig.getClickPauseLabel(),
                        decrypt_string.decrypt(new int[]{45366, 85, 90, 95, 85, 93, 105, 70, 87, 67, 69, 83}));
                DownloadStatsJson.fillDownloadProgress(downloadInfo, extraJson);

                break;
            case 4:
                tag = DownloadUtils.joinStrings(poster.eventConfig.getClickContinueLabel(),
                        decrypt_string.decrypt(new int[]{59832, 219, 212, 209, 219, 211, 231, 219, 215, 214, 204, 209,
                                214, 205, 221}));
                DownloadStatsJson.fillDownloadInfo(downloadInfo, extraJson);
                break;
            case 5:
                if (downloadInfo != null) {
                    // Failures while filling task and speed details are swallowed so the install
                    // event still goes out.
                    try {
                        DownloadStatsJson.fillTaskInfo(extraJson, downloadInfo.getId());
                        DownloadAdHandler.fillSpeedDetails(extraJson, downloadInfo);
                    } catch (Throwable e) {
                    }
                }
                tag = DownloadUtils.joinStrings(poster.eventConfig.getClickInstallLabel(),
                        decrypt_string.decrypt(new int[]{56175, 12, 3, 6, 12, 4, 48, 6, 1, 28, 27, 14, 3, 3}));
                break;
            case 1:
                tag = DownloadUtils.joinStrings(poster.eventConfig.getStorageDenyLabel(),
                        decrypt_string.decrypt(new int[]{24495, 220, 219, 192, 221, 206, 200, 202, 240, 203, 202, 193,
                                214}));
                break;
        }

        // A null title candidate lets the title come from the poster's click button tag or the
        // fallback; domain 0 makes the timestamp fall back to the extra value.
        sendEventInternal(null, tag, extraJson, 0, 1, poster);
    }

    public void sendActionEventWithoutInfo(final long downloadModelId, int action) {
        // Passes a null DownloadInfo, so for action 5 the task and speed details are skipped
        // entirely.
        sendActionEvent(downloadModelId, action, null);
    }

    /**
     * type travels in the domain slot, so a positive type replaces the timestamp that would
     * otherwise come from info.getExtraValue().
     */
    public void sendLabelEvent(String label, int type, AdTaskPoster bundle) {
        sendEventInternal(null, label, null, type, 0, bundle);
    }

    /**
     * Sends a quick-app event only when the cached model carries a quick-app model; isV2Event
     * chooses between two fixed event labels and type is the single extra.
     */
    public void sendQuickAppEvent(long downloadModelId, boolean isV2Event, int type) {
        final AdTaskPoster poster = DownloadModelCache.getInstance().getBundle(downloadModelId);
        if (poster.isInvalid()) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{27671, 100, 114, 121, 115, 70,
                    98, 126, 116, 124, 86, 103, 103, 82, 97, 114, 121, 99, 55, 90, 120, 115, 114, 123, 85, 120, 111,
                    55, 121, 120, 99, 65, 118, 123, 126, 115}));
            return;
        }
        if (poster.model.getQuickAppModel() == null) {
            return;
        }

        // The funnel type is set on the cached model object itself, so the change stays on that
        // model after this call.
        if (poster.model instanceof AdDownloadModel) {
            ((AdDownloadModel) poster.model).setFunnelType(3);
        }

        JSONObject json = new JSONObject();

        try {
            json.putOpt(decrypt_string.decrypt(new int[]{6838, 210, 217, 193, 216, 218, 217, 215, 210, 233, 213, 218,
                    223, 213, 221, 233, 194, 207, 198, 211}), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEventWithTagAndJson(isV2Event
                ? decrypt_string.decrypt(new int[]{41720, 156, 157, 157, 136, 148, 145, 150, 147, 167, 137, 141, 145,
                155, 147, 153, 136, 136, 167, 139, 141, 155, 155, 157, 139, 139})
                : decrypt_string.decrypt(new int[]{10442, 174, 175, 175, 186, 166, 163, 164, 161, 149, 187, 191, 163,
                169, 161, 171, 186, 186, 149, 172, 171, 163, 166, 175, 174}), json, poster);
    }

    /**
     * No validity check here; sendEventInternal reports and drops an invalid bundle. The extras
     * hold a fixed 0, plus error code and message when e is non-null.
     */
    public void sendFailEventById(long downloadModelId, BaseException e) {
        AdTaskPoster poster = DownloadModelCache.getInstance().getBundle(downloadModelId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{34811, 159, 148, 140, 149, 151, 148, 154, 159, 164, 143,
                    146, 150, 158}), 0);
            if (e != null) {

                jsonObject.putOpt(decrypt_string.decrypt(new int[]{13897, 47, 40, 32, 37, 22, 58, 61, 40, 61, 60,
                        58}), e.getErrorCode());
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{49302, 240, 247, 255, 250, 201, 251, 229, 241}),
                        e.getErrorMessage());
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{16082, 182, 189, 165, 188, 190, 189, 179, 182, 141,
                180, 179, 187, 190, 183, 182}), jsonObject, poster);
    }

    /**
     * Any Throwable while building the extras aborts the event, so neither the send nor the save
     * below runs.
     */
    public void sendStatusEvent(DownloadInfo downloadInfo) {
        AdDownloadInfo info = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        if (info == null) return;

        JSONObject extraJson;
        String tag;
        try {
            extraJson = new JSONObject();
            DownloadStatsJson.fillDownloadInfo(downloadInfo, extraJson);
            // Stamped before sending; sendProgressEvent later reports the time elapsed since this
            // value.
            info.setLastActionTime(System.currentTimeMillis());
            tag = info.getClickButtonTag();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String label = decrypt_string.decrypt(new int[]{31148, 200, 195, 219, 194, 192, 195, 205, 200, 243, 222, 201,
                223, 217, 193, 201});
        try {
            sendLabelEventWithJson(tag, label, extraJson, info);
            // Persists the updated last action time; if sending throws, the save is skipped too.
            AdInfoStore.getInstance().save(info);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * info must be non-null, since getClickButtonTag is called before sendEventInternal checks for
     * null.
     */
    public void sendAdEvent(JSONObject extraJson, AdDownloadInfo info) {
        sendLabelEventWithJson(info.getClickButtonTag(), decrypt_string.decrypt(new int[]{64467, 186, 189, 160, 167, 178, 191,
                191, 140, 181, 186, 189, 186, 160, 187}), extraJson, info);
    }

    /**
     * Skipped when there is no matching ad info or while info.downloading is set.
     */
    public void sendProgressEvent(DownloadInfo downloadInfo, BaseException e) {
        if (downloadInfo == null) return;
        AdDownloadInfo info = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        if (info == null) return;

        if (info.downloading.get()) {
            return;
        }

        JSONObject extraJson = new JSONObject();
        try {
            DownloadAdHandler.fillDownloadDetails(extraJson, downloadInfo);

            // These read back the error code and message that sendErrorEvent stores through
            // setDownloadStatus and setFileName.
            extraJson.putOpt(decrypt_string.decrypt(new int[]{20142, 200, 207, 199, 194, 241, 221, 218, 207, 218, 219,
                    221}), info.getDownloadStatus());
            extraJson.putOpt(decrypt_string.decrypt(new int[]{28080, 214, 209, 217, 220, 239, 221, 195, 215}),
                    info.getFileName());

            extraJson.put(decrypt_string.decrypt(new int[]{30297, 61, 54, 46, 55, 53, 54, 56, 61, 6, 63, 56, 48, 53,
                    60, 61, 6, 45, 48, 52, 60, 42}), info.getClickCount());
            // The ratio is added only when the total is known, which also avoids dividing by zero;
            // 250 of 1000 bytes gives 0.25.
            if (downloadInfo.getTotalBytes() > 0) {
                extraJson.put(decrypt_string.decrypt(new int[]{39776, 4, 15, 23, 14, 12, 15, 1, 4, 63, 16, 5, 18, 3, 5,
                        14, 20}), 1.0 * downloadInfo.getCurBytes() / downloadInfo.getTotalBytes());
            }
            extraJson.put(decrypt_string.decrypt(new int[]{36225, 229, 238, 246, 239, 237, 238, 224, 229, 222, 242, 245,
                    224, 245, 244, 242}), downloadInfo.getRealStatus());
            // Elapsed times are in milliseconds from one shared now, and each is added only when
            // its start time has been set (greater than 0).
            long cTime = System.currentTimeMillis();
            if (info.getCreateTime() > 0) {
                extraJson.put(decrypt_string.decrypt(new int[]{33643, 31, 2, 6, 14, 52, 13, 25, 4, 6, 52, 24, 31, 10,
                        25, 31, 52, 15, 4, 28, 5, 7, 4, 10, 15}), cTime - info.getCreateTime());
            }
            if (info.getLastActionTime() > 0) {
                extraJson.put(decrypt_string.decrypt(new int[]{55348, 64, 93, 89, 81, 107, 82, 70, 91, 89, 107, 80, 91,
                        67, 90, 88, 91, 85, 80, 107, 70, 81, 71, 65, 89, 81}), cTime - info.getLastActionTime());
            }
            // Boolean flags here use 1 for true and 2 for false.
            extraJson.put(decrypt_string.decrypt(new int[]{55173, 236, 246, 218, 240, 245, 225, 228, 241, 224, 218, 225,
                    234, 242, 235, 233, 234, 228, 225}), info.isAutoDownloadOnShow() ? 1 : 2);
            extraJson.put(decrypt_string.decrypt(new int[]{56179, 16, 18, 29, 44, 0, 27, 28, 4, 44, 29, 28, 7, 26, 21,
                    26, 16, 18, 7, 26, 28, 29}), NotificationPermissionHelper.isNotificationEnabled() ? 1 : 2);
            extraJson.put(decrypt_string.decrypt(new int[]{3665, 57, 48, 34, 14, 34, 52, 63, 53, 14, 53, 62, 38, 63, 61,
                    62, 48, 53, 14, 55, 48, 56, 61, 52, 53, 14, 55, 56, 63, 48, 61, 61, 40}), info.paused.get() ? 1 : 2);

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        sendLabelEventWithJson(info.getClickButtonTag(), decrypt_string.decrypt(new int[]{37766, 226, 233, 241, 232, 234, 233,
                231, 226, 217, 229, 231, 232, 229, 227, 234}), extraJson, info);
    }

    /**
     * Reports a missing ad info, skips while info.downloading is set, otherwise enriches the info
     * and sends an event.
     */
    public void sendErrorEvent(DownloadInfo downloadInfo, BaseException e) {
        if (downloadInfo == null) return;
        AdDownloadInfo info = DownloadModelCache.getInstance().findAdInfo(downloadInfo);

        if (info == null) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{20143, 220, 202, 193, 203, 235,
                    192, 216, 193, 195, 192, 206, 203, 233, 206, 198, 195, 202, 203, 234, 217, 202, 193, 219, 143, 193,
                    206, 219, 198, 217, 202, 226, 192, 203, 202, 195, 143, 193, 218, 195, 195}));
            return;
        }

        if (info.downloading.get()) {
            return;
        }

        JSONObject extraJson = new JSONObject();
        try {
            DownloadStatsJson.fillDownloadInfo(downloadInfo, extraJson);
            DownloadAdHandler.fillDownloadDetails(extraJson, downloadInfo);
            if (e != null) {
                extraJson.putOpt(decrypt_string.decrypt(new int[]{3526, 160, 167, 175, 170, 153, 181, 178, 167, 178,
                        179, 181}), e.getErrorCode());
                extraJson.putOpt(decrypt_string.decrypt(new int[]{16372, 146, 149, 157, 152, 171, 153, 135, 147}),
                        e.getErrorMessage());
                // The error code and message are kept on info through setDownloadStatus and
                // setFileName, so later progress events can report them.
                info.setDownloadStatus(e.getErrorCode());
                info.setFileName(e.getErrorMessage());
            }
            // Incremented before it is read, so a count of 2 is reported as 3.
            info.incrementClickCount();
            extraJson.put(decrypt_string.decrypt(new int[]{64055, 83, 88, 64, 89, 91, 88, 86, 83, 104, 81, 86, 94, 91,
                    82, 83, 104, 67, 94, 90, 82, 68}), info.getClickCount());
            if (downloadInfo.getTotalBytes() > 0) {
                extraJson.put(decrypt_string.decrypt(new int[]{49290, 238, 229, 253, 228, 230, 229, 235, 238, 213, 250,
                        239, 248, 233, 239, 228, 254}), 1.0 * downloadInfo.getCurBytes() / downloadInfo.getTotalBytes());
            }
            extraJson.put(decrypt_string.decrypt(new int[]{8477, 117, 124, 110, 66, 110, 120, 115, 121, 66, 121, 114,
                    106, 115, 113, 114, 124, 121, 66, 123, 124, 116, 113, 120, 121, 66, 123, 116, 115, 124, 113, 113,
                    100}), info.paused.get() ? 1 : 2);

            DownloadStatsJson.fillAdModelInfo(info, extraJson);

            // Same 1/2 encoding as elsewhere, written inverted: false gives 2, true gives 1.
            extraJson.put(decrypt_string.decrypt(new int[]{5303, 222, 196, 232, 194, 199, 211, 214, 195, 210, 232, 211,
                    216, 192, 217, 219, 216, 214, 211}), !info.isAutoDownloadOnShow() ? 2 : 1);

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        sendLabelEventWithJson(info.getClickButtonTag(), decrypt_string.decrypt(new int[]{27862, 178, 185, 161, 184, 186, 185,
                183, 178, 137, 176, 183, 191, 186, 179, 178}), extraJson, info);
        // Runs even if building the extras threw, because JSONException is caught above, so the
        // updated click count is still persisted.
        AdInfoStore.getInstance().save(info);
    }

    /**
     * With null extras the payload carries only the tag field that sendEventWithJson adds.
     */
    public void sendEventWithModel(String tag, AdDetail info) {
        sendEventWithJson(tag, null, info);
    }

    /**
     * Prefers the AdDownloadInfo registered for the task id and falls back to the cached bundle;
     * an invalid bundle is reported and nothing is sent.
     */
    public void sendEventById(String tag, JSONObject jsonObj, long taskId) {
        AdDownloadInfo downloadInfo = DownloadModelCache.getInstance().getAdInfo(taskId);
        if (downloadInfo != null) {
            sendEventWithJson(tag, jsonObj, downloadInfo);
        } else {
            AdTaskPoster bundle = DownloadModelCache.getInstance().getBundle(taskId);
            if (bundle.isInvalid()) {
                ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{1370, 41, 63, 52, 62, 15, 52,
                        51, 46, 35, 31, 44, 63, 52, 46, 122, 23, 53, 62, 63, 54, 24, 53, 34, 122, 52, 53, 46, 12, 59,
                        54, 51, 62}));
            } else {
                sendEventWithJson(tag, jsonObj, bundle);
            }
        }
    }

    public void sendEventWithTag(String tag, AdDetail info) {
        sendLabelEventWithModel(null, tag, info);
    }

    /**
     * Unlike sendEventById there is no validity check here; sendEventInternal performs it for
     * bundles.
     */
    public void sendEventByIdAndTag(String tag, long taskId) {
        AdDownloadInfo downloadInfo = DownloadModelCache.getInstance().getAdInfo(taskId);
        if (downloadInfo != null) {
            sendEventWithTag(tag, downloadInfo);
        } else {
            sendEventWithTag(tag, DownloadModelCache.getInstance().getBundle(taskId));
        }
    }

    /**
     * No title candidate, so the title comes from info's click button tag or the fallback; tag
     * becomes the event label.
     */
    public void sendEventWithTagAndJson(String tag, JSONObject extraJson, AdDetail info) {
        sendLabelEventWithJson(null, tag, extraJson, info);
    }

    public void sendLabelEventWithModel(String tag, String label, AdDetail info) {
        sendLabelEventWithJson(tag, label, null, info);
    }

    /**
     * Despite the parameter names, the first String becomes the title candidate and the second the
     * event label; domain and retryCount 0 select the fallbacks.
     */
    public void sendLabelEventWithJson(String label, String tag, JSONObject extraJson, AdDetail info) {
        sendEventInternal(label, tag, extraJson, 0, 0, info);
    }

    /**
     * Wraps the model in a new AdTaskPoster built from its arguments instead of a cached one,
     * using the model's own id.
     */
    public void sendEventFromModel(String label, DownloadModel model, DownloadEventConfig eventConfig, DownloadController downloadController) {
        sendEventWithTag(label, new AdTaskPoster(model.getId(), model, eventConfig, downloadController));
    }

    /**
     * The caller's tag is stored as a JSON field and merged with extraJson, and the event goes out
     * under a fixed title candidate and event label, so these events differ only by that field.
     */
    public void sendEventWithJson(String tag, JSONObject extraJson, AdDetail info) {
        JSONObject jsonObject = new JSONObject();
        DownloadUtils.putJsonSafe(jsonObject, decrypt_string.decrypt(new int[]{19694, 155, 128, 135, 154, 151, 177,
                130, 143, 140, 139, 130}), tag);
        jsonObject = DownloadUtils.mergeJson(extraJson, jsonObject);
        sendLabelEventWithJson(decrypt_string.decrypt(new int[]{35796, 177, 185, 182, 177, 176, 177, 176, 139, 181,
                176}), decrypt_string.decrypt(new int[]{56240, 196, 196, 212, 223, 199, 222, 220, 223, 209, 212, 213,
                194, 239, 197, 222, 217, 196, 201}), jsonObject, info);
    }

    /**
     * Common exit for every event. The first String becomes a title candidate joined with
     * info.getClickButtonTag() and a fallback, and the second becomes the builder label. A domain of zero or
     * less falls back to info.getExtraValue(), and a retryCount of zero or less gives event type 2.
     * For example, sendActionEvent passes 1 and gets type 1, while the label paths pass 0 and get
     * type 2.
     */
    private void sendEventInternal(String label, String tag, JSONObject extraJson, long domain, int retryCount, AdDetail info) {
        // A null info is reported and dropped, which keeps the getters below from failing.
        if (info == null) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{12888, 55, 54, 29, 46, 61, 54,
                    44, 120, 60, 57, 44, 57, 120, 54, 45, 52, 52}));
            return;
        }
        // Only AdTaskPoster has a validity flag; AdDownloadInfo instances pass straight through.
        if (info instanceof AdTaskPoster && ((AdTaskPoster) info).isInvalid()) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{55397, 10, 11, 32, 19, 0, 11, 17,
                    69, 40, 10, 1, 0, 9, 39, 10, 29, 69, 11, 10, 17, 51, 4, 9, 12, 1}));
            return;
        }
        try {
            DownloadModel2.Builder builder = new DownloadModel2.Builder();
            // The title resolves through joinStrings from the passed candidate, the info's click
            // button tag and a fixed fallback.
            builder.setTitle(DownloadUtils.joinStrings(label, info.getClickButtonTag(),
                            decrypt_string.decrypt(new int[]{45604, 65, 73, 70, 65, 64, 65, 64, 123, 69, 64})))
                    .setEventLabel(tag)
                    .setMimeType(info.getRefer())
                    .setTotalBytes(info.getAdId())
                    .setLogExtra(info.getLogExtra())
                    .setTimestamp(domain <= 0 ? info.getExtraValue() : domain)
                    .setUserData(info.getPermissionInfo())
                    .setJsonParams(DownloadUtils.mergeJsons(buildAdEventObject(info), extraJson))
                    .setEncodeParams(info.isAd())
                    .setRetryCount(retryCount <= 0 ? 2 : retryCount)
                    .setSendEvent(info.isEnableV3Event());
            sendDownloadModelEvent(builder.build());
        } catch (Exception e) {
            // Any exception while building or dispatching is reported here and not rethrown, so
            // callers never see failures from this path.
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{27144, 103, 102, 77, 126, 109,
                    102, 124}));
        }

    }

    /**
     * Builds the base parameters shared by every event: info's extra and device JSON merged in,
     * then URLs, SDK level, ROM type and property, and link mode. Link mode 2 adds device details,
     * and the environment is added when RomDetector's cached flag is set.
     */
    private JSONObject buildAdEventObject(AdDetail info) {
        JSONObject jsonObject = new JSONObject();
        try {
            DownloadUtils.mergeJson(info.getExtra(), jsonObject);
            DownloadUtils.mergeJson(info.getDeviceInfo(), jsonObject);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{21392, 244, 255, 231, 254, 252, 255, 241, 244, 207, 229,
                    226, 252}), info.getDownloadUrl());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{32323, 51, 34, 32, 40, 34, 36, 38, 28, 45, 34, 46,
                    38}), info.getOpenUrl());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{40617, 200, 199, 205, 219, 198, 192, 205, 246, 192, 199,
                    221}), Build.VERSION.SDK_INT);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{2864, 66, 95, 93, 111, 94, 81, 93, 85}),
                    RomDetector.getRomType());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{41196, 158, 131, 129, 179, 154, 137, 158, 159, 133, 131,
                    130}), RomDetector.getRomPropValue());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{26728, 28, 28, 12, 7, 31, 6, 4, 7, 9, 12, 13, 26}), 1);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{3702, 16, 3, 24, 24, 19, 26, 41, 2, 15, 6, 19}),
                    info.getLinkMode());
            if (info.getLinkMode() == 2) {
                DownloadStatsJson.fillDeviceDetails(jsonObject, info);
            }
            if (RomDetector.checkCachedFlag()) {
                DownloadStatsJson.fillEnvironment(jsonObject);
            }
        } catch (Exception e) {
            // Errors go to the configured error handler, and the object is returned with whatever
            // was filled before the failure.
            DownloadConfig2.getErrorHandler().handleError(e, decrypt_string.decrypt(new int[]{23470, 201, 203, 218, 236,
                    207, 221, 203, 228, 221, 193, 192}));
        }
        return jsonObject;
    }

    /**
     * Without an app config the event is silently dropped; isSendEvent, set from
     * info.isEnableV3Event(), chooses sendEvent over recordEvent.
     */
    private void sendDownloadModelEvent(DownloadModel2 model) {
        if (DownloadConfig2.getAppConfig() == null) return;
        if (model.isSendEvent()) {
            DownloadConfig2.getAppConfig().sendEvent(model);
        } else {
            DownloadConfig2.getAppConfig().recordEvent(model);
        }
    }


}
