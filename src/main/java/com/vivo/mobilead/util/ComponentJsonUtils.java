package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.bridge.HostInterface;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.AdClickInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the ad requests and reports share: the network type, the last request type, the
 * common request parameters, and the JSON that describes a clicked or shown view.
 */
public final class ComponentJsonUtils {

    /** The SDK's own version, sent with each request. */
    public static final String SDK_VERSION = "5.9.0";

    private static volatile int lastRequestType;
    private static volatile HostInterface hostInterface;
    private static volatile boolean collectEnabled = true;

    private ComponentJsonUtils() {
    }

    /** Remembers the type of the ad request being built. */
    public static void record(int requestType) {
        lastRequestType = requestType;
    }

    public static int getLastRequestType() {
        return lastRequestType;
    }

    /** The current network type (NetUtils' TYPE_ constants). */
    public static int getNetworkType() {
        return NetUtils.getNetworkType(VivoAdHelper.from().getContext());
    }

    /** Parameters every request carries besides its own: the SDK version and the OS level. */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sdkVersion", SDK_VERSION);
        params.put("osLevel", String.valueOf(Build.VERSION.SDK_INT));
        return params;
    }

    public static String getSdkInfo() {
        return SDK_VERSION;
    }

    /** The plugin host's interface, when a host has handed one in. */
    public static HostInterface getHostInterface() {
        return hostInterface;
    }

    public static void setHostInterface(HostInterface host) {
        hostInterface = host;
    }

    /** Whether app state may be collected for reports. */
    public static boolean isCollectEnabled() {
        return collectEnabled;
    }

    public static void setCollectEnabled(boolean enabled) {
        collectEnabled = enabled;
    }

    /** The version code of an installed app, 0 when it is not installed. */
    public static int getAppVersion(Context context, String packageName) {
        if (context == null || packageName == null) return 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 1 portrait, 2 landscape. */
    public static int getScreenOrientation() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) return 1;
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    /** A view's place and size on screen, and its text when it has one. */
    public static JSONObject getComponentInfo(View view) {
        JSONObject json = new JSONObject();
        if (view == null) return json;
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        try {
            json.put("x", loc[0]);
            json.put("y", loc[1]);
            json.put("width", view.getWidth());
            json.put("height", view.getHeight());
            json.put("visible", view.getVisibility() == View.VISIBLE);
            if (view instanceof TextView) {
                json.put("text", String.valueOf(((TextView) view).getText()));
            }
        } catch (JSONException e) {
            VADLog.print(e);
        }
        return json;
    }

    public static JSONObject toJson(View view) {
        return getComponentInfo(view);
    }

    /** The click as reported: where it happened and on which view of which card. */
    public static AdClickInfo buildClickInfo(AdData adData, AdClickInfo touch, View clicked, View card) {
        AdClickInfo info = touch != null ? touch : new AdClickInfo();
        int[] loc = TimeUtils.getTopLeft(card);
        info.clickParams = getComponentInfo(clicked).toString();
        info.clickX = (int) (info.upX - loc[0]);
        info.clickY = (int) (info.upY - loc[1]);
        return info;
    }

    /** The show as reported: the card's place on screen. */
    public static AdClickInfo buildShowInfo(View card) {
        AdClickInfo info = new AdClickInfo();
        info.clickParams = getComponentInfo(card).toString();
        return info;
    }
}
