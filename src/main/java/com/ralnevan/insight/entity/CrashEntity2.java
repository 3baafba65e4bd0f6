package com.ralnevan.insight.entity;

import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * A report ready to upload: where it goes, its body and how it is sent, plus what a stored report
 * says about its origin.
 */
public class CrashEntity2 {
    private String url;
    private JSONObject body;
    private String filePath;
    private boolean encrypt;
    private boolean gzip;
    private Map<String, String> headers;
    private String appId;
    private String deviceId;
    private String processName;
    private List<String> fileList;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getBody() {
        return body;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The file the stored report was made from, or null.
     */
    public File getSourceFile() {
        return filePath == null || filePath.isEmpty() ? null : new File(filePath);
    }

    public boolean isEncrypted() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isGzip() {
        return gzip;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }
}
