package com.bytedance.sdk.component.adexpress.template;

/**
 * Which template a cached resource record belongs to: the template's id, the id of what it is
 * used for, and its version.
 */
public class ResourceMeta {
    private final String templateId;
    private final String targetId;
    private final String version;

    public ResourceMeta(String templateId, String targetId, String version) {
        this.templateId = templateId;
        this.targetId = targetId;
        this.version = version;
    }

    public String getTemplateId() {
        return templateId;
    }

    /** Same as getTemplateId, under the name some callers use. */
    public String getType() {
        return templateId;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Same as getTargetId, under the name some callers use. */
    public String getId() {
        return targetId;
    }

    /** The template that the cache lists it under. */
    public String getKey() {
        return templateId;
    }

    /** What the cache stores for it: its version. */
    public String getData() {
        return version;
    }

    public String getVersion() {
        return version;
    }
}
