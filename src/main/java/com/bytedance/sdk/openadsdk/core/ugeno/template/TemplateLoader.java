package com.bytedance.sdk.openadsdk.core.ugeno.template;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.net.NetRequest;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives a template by its key: the copy kept in TemplateStore when its version is the one asked
 * for, else the one fetched from its url (which the fetch keeps). A template that cannot be had is
 * handed on as null.
 */
public class TemplateLoader {

    public interface LoadCallback {
        void onLoaded(JSONObject template);
    }

    /** The ad's template, by its name and version, from its url. */
    public static void load(AdModel.Template template, LoadCallback callback) {
        if (template == null) {
            callback.onLoaded(null);
            return;
        }
        loadTemplate(template.getUrl(), template.getName(), template.getVersion(), callback);
    }

    public static void loadTemplate(String url, String key, String version, final LoadCallback callback) {
        TemplateStore store = TemplateStore.getInstance();
        String kept = store.getTemplate(key);
        if (!TextUtils.isEmpty(kept) && TextUtils.equals(version, store.getVersion(key))) {
            try {
                callback.onLoaded(new JSONObject(kept));
                return;
            } catch (JSONException e) {
                // A kept copy that does not parse is fetched again.
            }
        }
        if (TextUtils.isEmpty(url)) {
            callback.onLoaded(null);
            return;
        }
        NetRequest.sendGetRequest(url, key, version, new NetRequest.JsonCallback() {
            @Override
            public void onSuccess(JSONObject template) {
                callback.onLoaded(template);
            }

            @Override
            public void onFailure() {
                callback.onLoaded(null);
            }
        });
    }
}
