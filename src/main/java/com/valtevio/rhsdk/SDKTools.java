package com.valtevio.rhsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the app's configuration: manifest meta-data, property files in assets, and the network
 * state.
 */
public class SDKTools {

    /**
     * The manifest meta-data value under key as text, or null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.containsKey(key)) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(e.getMessage());
        }
        return null;
    }

    /**
     * The logic channel is a manifest meta-data value.
     */
    public static String getLogicChannel(Context context, String key) {
        return getMetaData(context, key);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * The properties of an assets file, or null when the file cannot be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties properties = new Properties();
            properties.load(in);
            return toMap(properties);
        } catch (Exception e) {
            YDLogger.getInstance().e(e.getMessage());
            return null;
        }
    }

    /**
     * Parses key=value lines into a map; null text gives null.
     */
    public static Map<String, String> transStringToMap(String text) {
        if (text == null) {
            return null;
        }
        try {
            Properties properties = new Properties();
            properties.load(new StringReader(text));
            return toMap(properties);
        } catch (Exception e) {
            YDLogger.getInstance().e(e.getMessage());
            return null;
        }
    }

    private static Map<String, String> toMap(Properties properties) {
        Map<String, String> map = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            map.put(name, properties.getProperty(name));
        }
        return map;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
