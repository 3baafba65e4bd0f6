package com.qq.e.comm.plugin.apkmanager.install;

import com.qq.e.comm.plugin.cache3.ReportParams2;

/**
 * What is known about one app download for its reports: how it was started, shown, confirmed and
 * installed (small codes set along the way) and the digits ApkReporter packs into scores.
 */
public class ApkScoreInfo {
    public int units;
    public int tens;
    public int hundreds;
    public int thousands;
    public boolean typeFlag;
    public int extraTens;
    public int extraHundreds;
    /** The task's state when last stored; null until then. */
    public Integer state;
    public int status;
    public int statusCode;
    public int actionType;
    public int triggerType;
    public int entryType;
    public int confirmType;
    public int completeType;
    public int installSource;
    public int installStage;
    public int useCachedApk;
    public int scene;

    /** The codes as report parameters, for the events that carry them. */
    public ReportParams2 toParams() {
        return new ReportParams2()
                .put("status", status)
                .put("statusCode", statusCode)
                .put("actionType", actionType)
                .put("triggerType", triggerType)
                .put("entryType", entryType)
                .put("confirmType", confirmType)
                .put("completeType", completeType)
                .put("installSource", installSource)
                .put("installStage", installStage)
                .put("useCachedApk", useCachedApk)
                .put("scene", scene);
    }
}
