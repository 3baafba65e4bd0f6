package com.bytedance.sdk.openadsdk.core.live;

/**
 * Holds the live plugin's version as its host bridge reported it (LiveAdController), by which the
 * plugin's calls are read (LiveBridgeHandler): null until the bridge has answered.
 */
public class LiveManager {
    private static final LiveManager INSTANCE = new LiveManager();

    private volatile String templateId;

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
