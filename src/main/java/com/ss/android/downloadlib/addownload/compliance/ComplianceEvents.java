/*
 * Thin static helpers that report compliance-dialog events through DownloadEventSender. Each
 * helper resolves the download's AdTaskPoster from DownloadModelCache by download id unless the
 * caller passes one in. The status variants wrap an int status code in a one-field JSON object
 * before sending it under a fixed tag.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.db.DownloadEventSender;

import org.json.JSONObject;

class ComplianceEvents {

    public static void sendRefer(String page, long downloadId) {
        AdTaskPoster bundle = DownloadModelCache.getInstance().getBundle(downloadId);
        // A bundle marked invalid drops the refer silently; otherwise the page is written into the
        // bundle's event config before the fixed-tag event is sent, so the sender reads it from
        // there.
        if (bundle.isInvalid()) return;
        bundle.eventConfig.setRefer(page);
        DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{45515, 167, 187, 148, 170, 187, 187, 148, 175, 162, 170, 167, 164, 172, 148, 168, 167, 162, 168, 160}), bundle);
    }

    public static void sendEvent(String event, long downloadId) {
        // Sends with a null extra object.
        sendEventWithExtra(event, null, downloadId);
    }

    public static void sendEventWithExtra(String event, JSONObject extra, long downloadId) {
        // Unlike sendRefer, no check is made here for an invalid bundle.
        DownloadEventSender.getInstance().sendEventWithTagAndJson(event, extra, DownloadModelCache.getInstance().getBundle(downloadId));
    }

    public static void sendEventForModel(String event, AdTaskPoster bundle) {
        DownloadEventSender.getInstance().sendEventWithTag(event, bundle);
    }

    /**
     * 发送带有状态码的事件
     */
    public static void sendStatusEvent(int status, AdTaskPoster bundle) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The catch covers the checked JSONException of putOpt; an int value does not trigger
            // it.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{22234, 191, 168, 168, 181, 168, 133, 185, 181, 190, 191}), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{12027, 151, 139, 164, 152, 148, 150, 139, 151, 146, 154, 149, 152, 158, 164, 158, 137, 137, 148, 137}), jsonObject, bundle);
    }

    /**
     * 发送带有状态码的事件
     */
    public static void sendStatusEventById(int status, long downloadId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same as sendStatusEvent, but the bundle is resolved from the download id.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{45044, 145, 134, 134, 155, 134, 171, 151, 155, 144, 145}), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{11112, 4, 24, 55, 11, 7, 5, 24, 4, 1, 9, 6, 11, 13, 55, 13, 26, 26, 7, 26}), jsonObject, DownloadModelCache.getInstance().getBundle(downloadId));
    }
    
}
