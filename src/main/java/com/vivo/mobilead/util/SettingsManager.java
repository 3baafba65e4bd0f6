package com.vivo.mobilead.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.oaid.OaidHelper;

import java.util.UUID;

/**
 * The SDK's settings and the device values its requests carry, kept in the SDK's preferences.
 */
public class SettingsManager {

    private static final String PREFS = "vivo_ad_settings";
    private static final SettingsManager INSTANCE = new SettingsManager();
    private volatile String userAgent;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /** The SDK's preferences, or null before init has given it a context. */
    public static SharedPreferences getPreferences() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(String key, String def) {
        SharedPreferences p = getPreferences();
        return p == null ? def : p.getString(key, def);
    }

    private static int getInt(String key, int def) {
        SharedPreferences p = getPreferences();
        return p == null ? def : p.getInt(key, def);
    }

    /** The system WebView's user agent, read once; the Java one when no WebView can tell it. */
    public String getUserAgent() {
        if (userAgent == null) {
            String ua = null;
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                try {
                    ua = WebSettings.getDefaultUserAgent(context);
                } catch (Throwable t) {
                    VADLog.w("SettingsManager", "no WebView user agent: " + t.getMessage());
                }
            }
            userAgent = TextUtils.isEmpty(ua) ? String.valueOf(System.getProperty("http.agent")) : ua;
        }
        return userAgent;
    }

    /** Whether the device's id service gives an OAID. */
    public boolean isSupportOaid() {
        return !TextUtils.isEmpty(OaidHelper.getInstance().getOaid());
    }

    public String getChannel() {
        return getString("channel", "");
    }

    public String getOs() {
        return "android";
    }

    /** A random id made on first use and kept from then on. */
    public String getUuid() {
        SharedPreferences p = getPreferences();
        if (p == null) return "";
        String uuid = p.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            p.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** The device id the request reports: the OAID where the device gives one. */
    public String getIe() {
        String oaid = OaidHelper.getInstance().getOaid();
        return oaid == null ? "" : oaid;
    }

    public String getConfigVersion() {
        return getString("config_version", String.valueOf(Build.VERSION.SDK_INT));
    }

    public int getConfigStatus() {
        return getInt("config_status", 0);
    }

    public boolean isNetworkCheckEnabled() {
        return getInt("network_check", 0) == 1;
    }

    public boolean isBackgroundNetworkAllowed() {
        return getInt("background_network", 1) == 1;
    }
}
