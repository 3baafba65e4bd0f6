package com.vivo.adloadsdk.manager.entity;

import org.json.JSONObject;

/**
 * One plugin build: what the update server offers (version, package, status, md5, url, the time
 * of the next update check) and where its file goes on this device.
 */
public class f {
    /** Version code; 0 while no plugin is in use. */
    public int a_5;
    /** Package name. */
    public String b_3;
    /** Status the server gives the build. */
    public int c;
    /** MD5 of the plugin file. */
    public String d;
    /** Folder of the plugin file. */
    public String g;
    /** Path of the plugin file. */
    public String j;
    /** Download url. */
    public String l;
    private long updateTime;

    /**
     * Fills this record from the server's JSON. Malformed JSON leaves it unchanged.
     */
    public void f(String json) {
        try {
            JSONObject object = new JSONObject(json);
            a_5 = object.optInt("versionCode");
            b_3 = object.optString("packageName", null);
            c = object.optInt("status");
            d = object.optString("md5", null);
            l = object.optString("url", null);
            updateTime = object.optLong("updateTime");
        } catch (Exception e) {
            // not JSON: nothing to take over
        }
    }

    /**
     * When the next update check is due, in milliseconds since the epoch.
     */
    public long g() {
        return updateTime;
    }
}
