package com.uc.crashsdk.export;

/**
 * The app version the crash logs are filed under.
 */
public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;

    public VersionInfo() {
    }

    public VersionInfo(VersionInfo other) {
        mVersion = other.mVersion;
        mSubVersion = other.mSubVersion;
        mBuildId = other.mBuildId;
    }
}
