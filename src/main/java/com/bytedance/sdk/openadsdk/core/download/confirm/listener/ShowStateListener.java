package com.bytedance.sdk.openadsdk.core.download.confirm.listener;

/** Told when an ad's download prompt is shown and when it is closed. */
public interface ShowStateListener {
    void onShow();

    void onClose();
}
