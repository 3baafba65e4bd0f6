package com.bytedance.sdk.openadsdk.core.model;

import com.bytedance.sdk.openadsdk.core.config.AdMeta;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What a landing page shows of the app behind a download link: the app's facts from the ad's
 * meta, with its permissions and privacy policy kept up to date by the page.
 */
public class DownloadInfo {
    private final String downloadUrl;
    private final AdMeta appInfo;
    private Map<String, String> permissions;
    private String privacyUrl;

    public DownloadInfo(String downloadUrl, AdMeta appInfo) {
        this.downloadUrl = downloadUrl;
        this.appInfo = appInfo;
        this.permissions = appInfo.getPermissions();
        this.privacyUrl = appInfo.getPrivacyUrl();
    }

    /** Takes the app's current permissions; null keeps the ones known. */
    public void update(Map<String, String> permissions) {
        if (permissions != null) {
            this.permissions = permissions;
        }
    }

    /** Takes the app's current privacy policy link; null keeps the one known. */
    public void update(String privacyUrl) {
        if (privacyUrl != null) {
            this.privacyUrl = privacyUrl;
        }
    }

    public String getDescription() {
        return appInfo.getDescriptionUrl();
    }

    /** The facts in the form of the ad's app meta, with the download link. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("download_url", downloadUrl);
            json.putOpt("app_name", appInfo.getAppName());
            json.putOpt("icon_url", appInfo.getIconUrl());
            json.putOpt("package_name", appInfo.getPackageName());
            json.putOpt("version_name", appInfo.getVersionName());
            json.putOpt("developer_name", appInfo.getDeveloperName());
            json.putOpt("description_url", appInfo.getDescriptionUrl());
            json.putOpt("permission_url", appInfo.getPermissionUrl());
            json.putOpt("privacy_url", privacyUrl);
            if (permissions != null) {
                json.put("permissions", new JSONObject(permissions));
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
