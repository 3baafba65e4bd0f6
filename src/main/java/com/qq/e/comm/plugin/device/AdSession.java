package com.qq.e.comm.plugin.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.UUID;

/**
 * The network's session for the host app: the app id and channel it was started with, the host's
 * package and a session id made once per start. The getter names were changed file by file, so
 * one value may be read under several names.
 */
public class AdSession {
    private final String appId;
    private final Context context;
    private final String channel;
    private final String sessionId = UUID.randomUUID().toString();
    private volatile Object adInfo;

    public AdSession(String appId, Context context, String channel) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appId;
    }

    public String getKey() {
        return appId;
    }

    public String getId() {
        return appId;
    }

    public String getPluginId() {
        return appId;
    }

    public String getPosId() {
        return appId;
    }

    public String getPos() {
        return appId;
    }

    public String getParamValue() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPluginType() {
        return channel;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getProcessName() {
        return context.getApplicationInfo().processName;
    }

    public String getHost() {
        return context.getPackageName();
    }

    public String getAppName() {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }

    /** The running plugin's version, as text. */
    public String getVersion() {
        com.qq.e.comm.plugin.runtime.state.AdInfo version = PluginManager.getInstance().getPluginVersion();
        return version == null ? null : String.valueOf(version.getVersion());
    }

    public String getPluginVersion() {
        return getVersion();
    }

    public String getSdkVersion() {
        return getVersion();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getGuid() {
        return sessionId;
    }

    public String getCustomUid() {
        return sessionId;
    }

    public void setAdInfo(Object adInfo) {
        this.adInfo = adInfo;
    }
}
