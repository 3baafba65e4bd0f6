/*
 * A plain holder of descriptive, numeric and identifying values, filled through setters and partly
 * turned into JSON by toJson. No setter validates its input. Some getters read the same field, so
 * one setter can change what two getters return.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ReportInfo {
    private String title;
    private String url;
    private String desc;
    private String icon;
    private int type;
    private int count;
    private int duration;
    private String id;
    private String name;
    private String label;
    private String packageName;

    /** The app that the ad downloads: its download link (the url), name and package. */
    public String getDownloadUrl() {
        return url;
    }

    /**
     * Reads the same field as getName, so setName is what changes it. Likewise getDownloadUrl and
     * getUrl both read url and both follow setUrl.
     */
    public String getAppName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Writes six values in the order desc, duration, count, url, icon, type; id, name, label,
     * title and packageName are not included. Each put has its own try block, so a failure logs
     * and returns an object holding only the keys before it. Under the org.json API a null string
     * removes its key, so an unset desc, url or icon is left out, while a reached int field is
     * written as 0 if it was never set.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            object.put(decrypt_string.decrypt(new int[]{33801,104,121,121,86,103,104,100,108}), getDesc());
        } catch (Exception e) {
            Logger2.error(e.toString());
            return object;
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{41438,191,174,174,129,173,183,164,187}), getDuration());
        } catch (Exception e) {
            Logger2.error(e.toString());
            return object;
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{46910,93,81,83,83,91,80,74,97,80,75,83}), getCount());
        } catch (Exception e) {
            Logger2.error(e.toString());
            return object;
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{55722,206,197,221,196,198,197,203,206,245,223,216,198}), getUrl());
        } catch (Exception e) {
            Logger2.error(e.toString());
            return object;
        }
        try {
            object.put(decrypt_string.decrypt(new int[]{40275,35,50,48,56,50,52,54,12,61,50,62,54}), getIcon());
        } catch (Exception e) {
            Logger2.error(e.toString());
            return object;
        }
        try {
            // type is written last, so reaching the final return means all six puts succeeded and
            // the object is complete.
            object.put(decrypt_string.decrypt(new int[]{1086,77,93,81,76,91}), getType());
        } catch (Exception e) {
            Logger2.error(e.toString());
            return object;
        }
        return object;
    }
}
