/*
 * Reads one app's metadata out of a JSON object, each field under its own encoded key: name,
 * package, version code, file size, SDK levels, download URL, description, permissions and
 * priority. All fields are set once in the constructor and then only read through getters, because
 * the class has no setters.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Implements Serializable, and all its fields are Strings or ints, which Java serialization
 * handles directly.
 */
public class AppInfo implements Serializable {
    private String appName;
    private String description;
    private int fileSize;
    private int minSdk;
    private String packageName;
    private String permissions;
    private int priority;
    private int targetSdk;
    private String apkUrl;
    private int versionCode;

    /**
     * Each lookup is independent of the others, so a key that is absent from the JSON affects only
     * its own field.
     */
    public AppInfo(JSONObject json) {
        this.appName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{14775, 193, 222, 211, 210, 216, 254,
                211}), json);
        this.packageName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{18940, 138, 149, 152, 153, 147,
                169, 142, 144}), json);
        this.versionCode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{3104, 68, 85, 82, 65, 84, 73, 79,
                78}), json);
        this.fileSize = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63873, 242, 232, 251, 228}), json);
        JsonParserUtil.getString(decrypt_string.decrypt(new int[]{63764, 96, 109, 100, 113}), json);
        this.minSdk = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{5861, 146, 140, 129, 145, 141}), json);
        this.targetSdk = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{34057, 97, 108, 96, 110, 97, 125}),
                json);
        this.apkUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{35087, 123, 102, 123, 99, 106}), json);
        this.description = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{55833, 125, 124, 106, 122}),
                json);
        this.permissions = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{31191, 167, 165, 178, 161, 190,
                178, 160, 158, 186, 176, 130, 165, 187}), json);
        // Priority is the only field here read with an explicit fallback, which is 0. The other
        // int fields use the parser's two-argument form and take whatever default that form gives.
        this.priority = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{24442, 12, 19, 30, 31, 21, 59, 14, 14, 8,
                19, 24, 15, 14, 19, 21, 20}), json, 0);
    }

    public String getDescription() {
        return this.description;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public int getTargetSdk() {
        return this.targetSdk;
    }

    public String getPermissions() {
        return this.permissions;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public String getApkUrl() {
        return this.apkUrl;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getMinSdk() {
        return this.minSdk;
    }
}
