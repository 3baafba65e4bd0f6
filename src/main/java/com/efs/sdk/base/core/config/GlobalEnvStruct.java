package com.efs.sdk.base.core.config;

import android.content.Context;
import android.provider.Settings;

import com.efs.sdk.base.core.util.secure.EncodeUtil;

import java.nio.charset.StandardCharsets;

/**
 * The reporter's settings: the app's identity and secret, the collector address, the send timing
 * and the switches. The user id is the device's Android id; the log ids carry it Base64-encoded.
 */
public final class GlobalEnvStruct {
    public final Context mAppContext;
    private final String appid;
    private final String secret;
    private final String uploadUrl;
    private final String uid;
    private long logSendIntervalMills = 10_000L;
    private long logSendDelayMills = 60_000L;
    private boolean enableWaStat = true;
    private boolean debug;

    /**
     * uploadUrl is the collector's address (scheme and host, no path).
     */
    public GlobalEnvStruct(Context context, String appid, String secret, String uploadUrl) {
        this.mAppContext = context.getApplicationContext();
        this.appid = appid;
        this.secret = secret;
        this.uploadUrl = uploadUrl;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.uid = androidId == null ? "" : androidId;
    }

    public String getAppid() {
        return appid;
    }

    public String getSecret() {
        return secret;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getLogUid() {
        return EncodeUtil.base64EncodeToStr(uid.getBytes(StandardCharsets.UTF_8));
    }

    public String getLogDid() {
        return EncodeUtil.base64EncodeToStr((appid + uid).getBytes(StandardCharsets.UTF_8));
    }

    public long getLogSendIntervalMills() {
        return logSendIntervalMills;
    }

    public void setLogSendIntervalMills(long millis) {
        logSendIntervalMills = millis;
    }

    public long getLogSendDelayMills() {
        return logSendDelayMills;
    }

    public void setLogSendDelayMills(long millis) {
        logSendDelayMills = millis;
    }

    public boolean isEnableWaStat() {
        return enableWaStat;
    }

    public void setEnableWaStat(boolean enable) {
        enableWaStat = enable;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
