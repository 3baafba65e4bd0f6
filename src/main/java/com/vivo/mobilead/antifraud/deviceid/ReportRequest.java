package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An anti-fraud report: the event, the SDK and device, the app's keys, the device ids and, for
 * crashes, the stack trace.
 */
public class ReportRequest {

    private String eventType;
    private String version;
    private String osName;
    private String osVersion;
    private String model;
    private String appKey;
    private String appId;
    private String hashedId;
    private String fileId;
    private String bestId;
    private String stackTrace;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHashedId(String hashedId) {
        this.hashedId = hashedId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setBestId(String bestId) {
        this.bestId = bestId;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /** The best id known, else the hashed one, else the file one. */
    public String getDeviceId() {
        if (!TextUtils.isEmpty(bestId)) return bestId;
        if (!TextUtils.isEmpty(hashedId)) return hashedId;
        return fileId;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eventType", eventType);
        json.put("version", version);
        json.put("osName", osName);
        json.put("osVersion", osVersion);
        json.put("model", model);
        json.put("appKey", appKey);
        json.put("appId", appId);
        json.put("hashedId", hashedId);
        json.put("fileId", fileId);
        json.put("bestId", bestId);
        json.put("stackTrace", stackTrace);
        return json;
    }
}
