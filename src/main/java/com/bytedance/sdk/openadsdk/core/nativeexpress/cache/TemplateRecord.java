package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

/**
 * One cached template row: its id (template id and URL), version (the template's MD5), URL,
 * content (the template data), type (the code id it was loaded for) and the time it was last
 * used. The loader names version, content and type by what they hold: md5, data and code id.
 */
public class TemplateRecord {
    private String id;
    private String version;
    private String url;
    private String content;
    private String type;
    private long updateTime;

    public String getId() {
        return id;
    }

    public TemplateRecord setId(String id) {
        this.id = id;
        return this;
    }

    /** The id is the template id joined to the URL, the key the ad cache lists records under. */
    public String getCombinedKey() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public TemplateRecord setVersion(String version) {
        this.version = version;
        return this;
    }

    public TemplateRecord setMd5(String md5) {
        return setVersion(md5);
    }

    public String getUrl() {
        return url;
    }

    public TemplateRecord setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getContent() {
        return content;
    }

    public TemplateRecord setContent(String content) {
        this.content = content;
        return this;
    }

    public String getData() {
        return content;
    }

    public TemplateRecord setData(String data) {
        return setContent(data);
    }

    public String getType() {
        return type;
    }

    public TemplateRecord setType(String type) {
        this.type = type;
        return this;
    }

    public TemplateRecord setCodeId(String codeId) {
        return setType(codeId);
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public TemplateRecord setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }
}
