package com.bytedance.sdk.openadsdk.core.model;

/** What the live plugin asks the network for: the settings of a template, by its id. */
public class AdQuery {
    private final int templateId;

    private AdQuery(int templateId) {
        this.templateId = templateId;
    }

    public static AdQuery of(int templateId) {
        return new AdQuery(templateId);
    }

    public int getTemplateId() {
        return templateId;
    }
}
