/*
 * Adapts an ad model's metadata to the AdInfo API, delegating each getter to the AdMeta taken from
 * the model at construction. When the model is null or has no metadata, the four name, version,
 * developer and privacy getters return fixed fallback strings, and the remaining getters return
 * null.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.api.model.info.AdInfo;
import com.common.decrypt_string;

import java.util.Map;

public class AdInfoProxy extends AdInfo {
    /**
     * Captured once in the constructor, so a model that later gains or replaces its metadata is
     * not reflected here.
     */
    private AdMeta meta;

    public AdInfoProxy(AdModel data) {
        if (data == null) {
            return;
        }
        meta = data.getAdMeta();
    }

    @Override
    public String getAppName() {
        if (meta == null) {
            return decrypt_string.decrypt(new int[]{25580});
        }
        return meta.getAppName();
    }

    @Override
    public String getAppVersion() {
        if (meta == null) {
            return decrypt_string.decrypt(new int[]{43236});
        }
        return meta.getAppVersion();
    }

    @Override
    public String getDeveloperName() {
        if (meta == null) {
            return decrypt_string.decrypt(new int[]{58935});
        }
        return meta.getDeveloperName();
    }

    @Override
    public String getPrivacyUrl() {
        if (meta == null) {
            return decrypt_string.decrypt(new int[]{3308});
        }
        return meta.getPrivacyUrl();
    }

    @Override
    public Map<String, String> getPermissions() {
        // Returns null rather than an empty map when there is no metadata, so callers must check
        // for it.
        if (meta == null) {
            return null;
        }
        return meta.getPermissions();
    }

    @Override
    public String getPermissionUrl() {
        if (meta == null) {
            return null;
        }
        return meta.getPermissionUrl();
    }

    @Override
    public String getDescriptionUrl() {
        if (meta == null) {
            return null;
        }
        return meta.getDescriptionUrl();
    }

    @Override
    public String getRecordNumber() {
        if (meta == null) {
            return null;
        }
        return meta.getRecordNumber();
    }
}
