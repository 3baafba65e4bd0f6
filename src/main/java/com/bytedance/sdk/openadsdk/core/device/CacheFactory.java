package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PrefsImpl;
import com.bytedance.sdk.component.prefs.SharedPrefs;

/**
 * The network's named stores: each name is one group of the preferences that the app's processes
 * share (PrefsImpl). A null or empty name is the network's main store.
 */
public class CacheFactory {
    static final String DEFAULT_NAME = "tt_sdk_prefs";

    public static SharedPrefs get(String name) {
        return PrefsImpl.getInstance(TextUtils.isEmpty(name) ? DEFAULT_NAME : name);
    }

    public static SharedPrefs getPrefs(String name) {
        return get(name);
    }

    public static SharedPrefs getStore(String name) {
        return get(name);
    }

    public static SharedPrefs getStorage(String name) {
        return get(name);
    }

    public static SharedPrefs create(String name) {
        return get(name);
    }

    /** Every store is shared by the app's processes already, so a shared one is the same store. */
    public static SharedPrefs create(String name, boolean multiProcess) {
        return get(name);
    }
}
