package com.vivo.unionsdk.rule;

import android.graphics.Bitmap;

/**
 * One dynamic shortcut rule from the server: which page it opens, how it is shown, and the app
 * versions and time window it applies to. RuleParser fills it from the rule's JSON object.
 */
public class RuleItem {

    private long id;
    private int limitType;
    private String ruleId;
    private String title;
    private int minVersion;
    private String packageName;
    private String versionRange;
    private String versionList;
    private long startTime;
    private long endTime;
    private Bitmap iconBitmap;

    /** The rule's numeric id; it also names the shortcut. */
    public void setCreateTime(long id) {
        this.id = id;
    }

    public String getShortcutKey() {
        return String.valueOf(id);
    }

    /** 1 limits the rule to devices that can use the shortcut feature. */
    public void setPriority(int limitType) {
        this.limitType = limitType;
    }

    public int getLimitType() {
        return limitType;
    }

    /** The page the shortcut opens. */
    public void setPageName(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleId() {
        return ruleId;
    }

    /** The label shown for the shortcut. */
    public void setAction(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** The range of app versions the rule applies to. */
    public void setRangeText(String versionRange) {
        this.versionRange = versionRange;
    }

    public String getVersionRange() {
        return versionRange;
    }

    /** App versions the rule does not apply to. */
    public void setExtra(String versionList) {
        this.versionList = versionList;
    }

    public String getVersionList() {
        return versionList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** A downloaded icon; null means the bundled icon is used. */
    public Bitmap getIconBitmap() {
        return iconBitmap;
    }
}
