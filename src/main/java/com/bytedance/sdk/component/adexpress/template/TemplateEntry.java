package com.bytedance.sdk.component.adexpress.template;

/**
 * One cached template: its ids and version, when it takes effect and expires, its signature,
 * where it was fetched from and stored, its checksum, and when it was made, updated and last used.
 * Setters return the entry, so a row can be built in one chain.
 */
public class TemplateEntry {
    private String templateId;
    private String targetId;
    private String version;
    private String effectiveTime;
    private String expireTime;
    private String signature;
    private Long createTime;
    private long updateTime;
    private long lastUsedTime;
    private String cacheKey;
    private String cacheUrl;
    private String checksum;
    private String originUrl;
    private String webAppMd5;

    public String getTemplateId() {
        return templateId;
    }

    public TemplateEntry setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public String getTargetId() {
        return targetId;
    }

    public TemplateEntry setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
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

    public TemplateEntry setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public TemplateEntry setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
        return this;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public TemplateEntry setExpireTime(String expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public TemplateEntry setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public TemplateEntry setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public TemplateEntry setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public TemplateEntry setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
        return this;
    }

    public TemplateEntry setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public TemplateEntry setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
        return this;
    }

    public TemplateEntry setChecksum(String checksum) {
        this.checksum = checksum;
        return this;
    }

    public TemplateEntry setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
        return this;
    }

    public TemplateEntry setWebAppMd5(String webAppMd5) {
        this.webAppMd5 = webAppMd5;
        return this;
    }
}
