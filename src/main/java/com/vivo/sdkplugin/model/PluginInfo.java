package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.media.ParsedData;

/**
 * The server's answer about the plugin of the game: its id and token, whether it is valid
 * (status 1), where to get it, and the minutes to wait before forcing an update and between
 * checks.
 */
public class PluginInfo extends ParsedData {

    private int id;
    private String token;
    private int status;
    private String url;
    private String version;
    private int timeoutMinutes;
    private int retryMinutes;

    public void setId(int id) {
        this.id = id;
    }

    public String getPluginId() {
        return String.valueOf(id);
    }

    public void setName(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSize(int timeoutMinutes) {
        this.timeoutMinutes = timeoutMinutes;
    }

    public int getTimeoutMinutes() {
        return timeoutMinutes;
    }

    public void setFlag(int retryMinutes) {
        this.retryMinutes = retryMinutes;
    }

    public int getRetryMinutes() {
        return retryMinutes;
    }
}
