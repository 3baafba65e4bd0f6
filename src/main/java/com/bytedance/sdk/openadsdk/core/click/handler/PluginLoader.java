package com.bytedance.sdk.openadsdk.core.click.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityStarter;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;

/**
 * The host's plugins as the SDK knows them: each one that the host registered
 * (AdSdkManager.registerPlugin), by name, with its version and entry url; links that a plugin
 * opens are started through its entry.
 */
public class PluginLoader {
    private static final PluginLoader INSTANCE = new PluginLoader();

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    /** The registered plugins, or null before the first one. */
    public JSONObject getPluginInfo() {
        JSONObject config = AdSdkManager.getInstance().getConfig();
        return config == null ? null : config.optJSONObject("plugins");
    }

    /** Whether the host has registered a plugin yet. */
    public boolean isLoaded() {
        JSONObject plugins = getPluginInfo();
        return plugins != null && plugins.length() > 0;
    }

    /**
     * Opens an ad's link through a host plugin: the target is the plugin's entry link and the
     * extra goes with it. Without auto open, a target needs a registered plugin. The callback
     * hears whether the entry could be started.
     */
    public void open(AdModel ad, String target, String extra, final DeepLinkHandler.OpenCallback callback, String tag, boolean autoOpen) {
        Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(target) || (!autoOpen && !isLoaded())) {
            if (callback != null) {
                callback.onOpenFailed();
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        if (!TextUtils.isEmpty(extra)) {
            intent.putExtra("extra", extra);
        }
        if (!TextUtils.isEmpty(tag)) {
            intent.putExtra("tag", tag);
        }
        ActivityStarter.start(context, intent, new ActivityStarter.Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onOpenSuccess();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onOpenFailed();
                }
            }
        });
    }
}
