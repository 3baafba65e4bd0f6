/*
 * Holds four strings for an app (an id, a name, an icon address and a link), each read once from a
 * JSON object under a decoded key and returned by getters unchanged.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.webview.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AppInfo2 implements Serializable {
    private String appId;
    private String appName;
    private String iconUrl;
    private String url;


    /**
     * Uses the JsonParserUtil from the webview package, unlike the other models here.
     */
    public AppInfo2(JSONObject obj) {
        appId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{20829, 52, 57}), obj);
        appName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{46302, 176, 191, 179, 187}), obj);
        iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{202, 174, 175, 185, 169}), obj);
        url = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{57910, 95, 85, 89, 88}), obj);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }
}
