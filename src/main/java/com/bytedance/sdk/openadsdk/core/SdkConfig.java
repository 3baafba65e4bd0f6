package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network SDK's version, and the host's choices that init hands in (AdSdkManager.initCore):
 * app id, debug, consent and the features the host turns off.
 */
public class SdkConfig {
    /** The SDK's version code; the version name spells the same digits. */
    public static final int VERSION_CODE = 6406;
    public static final String SDK_VERSION = "6.4.0.6";
    public static final int sdkVersion = VERSION_CODE;
    public static final int sdkVersionCode = VERSION_CODE;
    public static final int version = VERSION_CODE;
    public static final int versionCode = VERSION_CODE;
    public static final String versionName = SDK_VERSION;

    private static final SdkConfig INSTANCE = new SdkConfig();

    private volatile String appId;
    private volatile boolean debug;
    private volatile boolean consentGiven = true;
    private volatile boolean liveEnabled = true;
    private volatile boolean preloadAllowed = true;
    private volatile boolean installDialogLabelDisabled;
    private volatile String extraInfo;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /** Keeps what the host set at init. */
    void apply(String appId, boolean debug, boolean consentGiven, boolean liveEnabled, boolean preloadAllowed,
               boolean installDialogLabelDisabled, String extraInfo) {
        this.appId = appId;
        this.debug = debug;
        this.consentGiven = consentGiven;
        this.liveEnabled = liveEnabled;
        this.preloadAllowed = preloadAllowed;
        this.installDialogLabelDisabled = installDialogLabelDisabled;
        this.extraInfo = extraInfo;
    }

    public boolean isDebug() {
        return debug;
    }

    public static String getAppId(Context context) {
        return INSTANCE.appId;
    }

    public static boolean isConsentGiven() {
        return INSTANCE.consentGiven;
    }

    public static boolean isLiveEnabled() {
        return INSTANCE.liveEnabled;
    }

    public static boolean isPreloadAllowed() {
        return INSTANCE.preloadAllowed;
    }

    public static boolean isInstallDialogLabelDisabled() {
        return INSTANCE.installDialogLabelDisabled;
    }

    public static String getExtraInfo() {
        return INSTANCE.extraInfo;
    }

    /** The SDK's version and the platform it runs on, as one line for request headers. */
    public static String getBuildInfo() {
        return SDK_VERSION + "/" + VERSION_CODE + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static JSONObject getSdkInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("version", SDK_VERSION);
            info.put("version_code", VERSION_CODE);
            info.put("app_id", INSTANCE.appId);
        } catch (JSONException ignored) {
        }
        return info;
    }
}
