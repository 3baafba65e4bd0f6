/*
 * Holds an app's name, package name and version name and turns them into a JSONObject; the setters
 * store values unchecked and toJson reads them back through the getters.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AppInfo2 {
    private String packageName;
    private String appName;
    private String versionName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Each value is put in its own try block, in the order name, package, version. On an exception
     * it logs and returns the keys written so far. Under the org.json API a null value removes the
     * key, so an unset field is simply left out.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            object.put(decrypt_string.decrypt(new int[]{49808,247,226,255,229,224,207,249,244}), getAppName());
        } catch (Exception e) {
            Logger2.error(e.toString());
            return object;
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{21309,90,79,82,72,77,98,73,92,90}), getPackageName());
        } catch (Exception e) {
            Logger2.error(e.toString());
            return object;
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{46070,149,151,132,146,169,130,151,145}), getVersionName());
        } catch (Exception e) {
            Logger2.error(e.toString());
            return object;
        }
        return object;
    }
}
