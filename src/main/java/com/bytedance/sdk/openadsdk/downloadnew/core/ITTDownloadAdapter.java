package com.bytedance.sdk.openadsdk.downloadnew.core;

import android.app.Activity;
import android.os.Message;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.AdShowController;

import org.json.JSONObject;

import java.util.Map;

/**
 * One ad's download, as the bridge and the ad views drive it: its state, its listeners and the
 * events it sends.
 */
public interface ITTDownloadAdapter {

    boolean isSupported();

    void onPause();

    AdShowController getMonitor();

    boolean isDirectDownload();

    boolean consumeBackPress(boolean isClick);

    boolean canHandle();

    void reload();

    void resume();

    boolean isHandled(JSONObject params);

    void handleMessage(Message msg);

    void release();

    void attachActivity(Activity activity);

    void dispatchJsonEvent(JSONObject json);

    void onDownloadStart();

    void bindAdInfo(AdModel ad, JSONObject object);

    void addHandler(DownloadStatusListener handler);

    void addHandlerWithPersist(DownloadStatusListener handler, boolean persist);

    void registerEventLogHandler(int code, OnEventLogHandler handler);

    void setStatusCode(int code);

    Map<String, Object> getParams();

    void setPlayable(boolean playable);

    void setReady(boolean ready);

    void setSkipConfirm(boolean skipConfirm);

    void setEnabled(boolean enabled);

    int getDownloadStatus();

    /** The player whose state goes with this ad's download. */
    void setState(ProcessState.StateHolder holder);

    /**
     * Sees each download event log before it is sent; returning true marks it handled.
     */
    interface OnEventLogHandler {
        boolean onEventLog(int type, String category, String tag, String label, Object extra);
    }
}
