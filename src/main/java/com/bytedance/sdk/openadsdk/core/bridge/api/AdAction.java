package com.bytedance.sdk.openadsdk.core.bridge.api;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The action behind an ad's button (its download or its link): bound to an ad, clicked, and
 * telling its download states to a listener.
 */
public interface AdAction extends AdLifecycle {
    void bind(AdModel model, int adType);

    void setRenderType(int renderType);

    void setMuted(boolean muted);

    void setActive(boolean active);

    void performClick();

    void setEventListener(DownloadStatusListener listener);

    void setCallback(ActionCallback callback);

    /** What the action tells its owner beyond the download states. */
    interface ActionCallback {
    }
}
