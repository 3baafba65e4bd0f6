package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import com.bytedance.sdk.component.utils.HashUtils;

/**
 * A render template to fetch: its name (label), the url it is fetched from (value) and its id
 * (key). Its version follows its url, so a template at a new url is fetched and kept anew.
 */
public class TemplateBinder {
    private String name;
    private String url;
    private String id;

    public void setTemplateName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.name = label;
    }

    public String getLabel() {
        return name;
    }

    public String getTemplateAbbr() {
        return name;
    }

    public void setTemplateUrl(String url) {
        this.url = url;
    }

    public void setValue(String value) {
        this.url = value;
    }

    public String getValue() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public void setTemplateId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.id = key;
    }

    public String getKey() {
        return id;
    }

    public String getVersion() {
        return url == null ? null : HashUtils.md5(url);
    }
}
