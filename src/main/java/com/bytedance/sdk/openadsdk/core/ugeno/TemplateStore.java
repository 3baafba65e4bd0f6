package com.bytedance.sdk.openadsdk.core.ugeno;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;

/**
 * The render templates fetched so far, kept by name with their version. A newer version of a name
 * replaces the one kept before.
 */
public class TemplateStore {
    static final String STORE_NAME = "tt_ugeno_templates";
    private static final TemplateStore INSTANCE = new TemplateStore();

    public static TemplateStore getInstance() {
        return INSTANCE;
    }

    private SharedPrefs store() {
        return CacheFactory.get(STORE_NAME);
    }

    public void saveTemplate(String name, String version, String template) {
        if (TextUtils.isEmpty(name) || template == null) {
            return;
        }
        store().putString(name, template);
        store().putString(name + "#version", version);
    }

    /** The template kept under the name, or null before one was fetched. */
    public String getTemplate(String name) {
        return TextUtils.isEmpty(name) ? null : store().getString(name, null);
    }

    /** The version of the template kept under the name, or null. */
    public String getVersion(String name) {
        return TextUtils.isEmpty(name) ? null : store().getString(name + "#version", null);
    }
}
