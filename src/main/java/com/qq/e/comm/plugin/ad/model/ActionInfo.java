/*
 * Holds an ad action type and optional target details, set either directly or read from a JSON
 * object; hasTarget reports whether a minimum version or a non-empty download address is present.
 */
package com.qq.e.comm.plugin.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ActionInfo {

    public final int actionType;
    public final String packageName;
    public final String appName;
    public final String deepLink;
    public final String downloadUrl;
    public final Integer minVersion;

    public ActionInfo(int actionType) {
        this(actionType, null, null);
    }

    public ActionInfo(int actionType, String packageName, String appName) {
        this.actionType = actionType;
        this.packageName = packageName;
        this.appName = appName;
        this.deepLink = null;
        this.downloadUrl = null;
        this.minVersion = null;
    }

    /**
     * A null object is swapped for an empty one, so each optString below yields an empty string
     * and minVersion stays null.
     */
    public ActionInfo(int actionType, JSONObject o) {
        if (o == null) {
            o = new JSONObject();
        }
        this.actionType = actionType;
        packageName = o.optString(decrypt_string.decrypt(new int[]{41547, 40, 39, 34, 40, 32, 34, 47}));
        appName = o.optString(decrypt_string.decrypt(new int[]{12250, 190, 169, 174, 182, 179, 180, 177}));
        deepLink = o.optString(decrypt_string.decrypt(new int[]{7613, 219, 208, 222, 205, 213, 210, 211, 216}));
        downloadUrl = o.optString(decrypt_string.decrypt(new int[]{13485, 218, 213, 242, 222, 206, 197, 200, 192, 200, 242, 201, 222, 217, 193, 196, 195, 198}));
        final String minv = decrypt_string.decrypt(new int[]{28023, 0, 15, 40, 4, 20, 31, 18, 26, 18, 40, 18, 5, 5, 24, 5});
        // has() separates an absent key, which gives null, from a present one; a present value
        // that is not numeric still becomes 0 through optInt.
        minVersion = o.has(minv) ? Integer.valueOf(o.optInt(minv)) : null;
    }

    public boolean hasTarget() {
        // TextUtils.isEmpty treats the null from the shorter constructors and the empty string
        // from the JSON constructor alike.
        return minVersion != null || !TextUtils.isEmpty(downloadUrl);
    }
}
