package com.qq.e.comm.plugin.runtime.state;

/** The running plugin's version: its number and its name. */
public class AdInfo {
    private final int version;
    private final String versionName;

    public AdInfo(int version, String versionName) {
        this.version = version;
        this.versionName = versionName;
    }

    public int getVersion() {
        return version;
    }

    public int getVersionCode() {
        return version;
    }

    public int getCode() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }
}
