package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The facts of the advertised app that its detail page shows: maker, version, permissions, links. */
public class AdMeta {
    private String appName;
    private String iconUrl;
    private String packageName;
    private String appVersion;
    private String versionName;
    private String developerName;
    private String companyName;
    private String address;
    private String recordNumber;
    private String updateContent;
    private String descriptionUrl;
    private String permissionUrl;
    private String privacyUrl;
    private Map<String, String> permissions;
    private String data;
    private JSONArray extras;
    private float ratio;
    private int code;
    private JSONArray items;

    public AdMeta() {
    }

    public AdMeta(JSONObject json) {
        appName = json.optString("app_name", null);
        iconUrl = json.optString("icon_url", null);
        packageName = json.optString("package_name", null);
        appVersion = json.optString("app_version", null);
        versionName = json.optString("version_name", null);
        developerName = json.optString("developer_name", null);
        companyName = json.optString("company_name", null);
        address = json.optString("address", null);
        recordNumber = json.optString("record_number", null);
        updateContent = json.optString("update_content", null);
        descriptionUrl = json.optString("description_url", null);
        permissionUrl = json.optString("permission_url", null);
        privacyUrl = json.optString("privacy_url", null);
        JSONObject perms = json.optJSONObject("permissions");
        if (perms != null) {
            permissions = new LinkedHashMap<>();
            for (Iterator<String> it = perms.keys(); it.hasNext(); ) {
                String name = it.next();
                permissions.put(name, perms.optString(name));
            }
        }
        data = json.optString("data", null);
        extras = json.optJSONArray("extras");
        ratio = (float) json.optDouble("ratio", 0);
        code = json.optInt("code");
        items = json.optJSONArray("items");
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    /** Takes every fact of the other meta, so that holders of this one see the fresh facts. */
    public void copyFrom(AdMeta other) {
        if (other == null || other == this) {
            return;
        }
        appName = other.appName;
        iconUrl = other.iconUrl;
        packageName = other.packageName;
        appVersion = other.appVersion;
        versionName = other.versionName;
        developerName = other.developerName;
        companyName = other.companyName;
        address = other.address;
        recordNumber = other.recordNumber;
        updateContent = other.updateContent;
        descriptionUrl = other.descriptionUrl;
        permissionUrl = other.permissionUrl;
        privacyUrl = other.privacyUrl;
        permissions = other.permissions;
        data = other.data;
        extras = other.extras;
        ratio = other.ratio;
        code = other.code;
        items = other.items;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /** Each permission the app asks for, by name, with what it is for; null when none are given. */
    public Map<String, String> getPermissions() {
        return permissions;
    }

    public String getData() {
        return data;
    }

    public JSONArray getExtras() {
        return extras;
    }

    public float getRatio() {
        return ratio;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public JSONArray getItems() {
        return items;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }
}
