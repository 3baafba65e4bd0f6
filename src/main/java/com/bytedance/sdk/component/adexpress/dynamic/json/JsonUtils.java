/*
 * Reads per-template configuration from TemplateStore by template id and combines it with
 * caller-supplied JSONObjects. Each lookup fetches the template, takes one nested section object
 * under a decoded key, and then copies its keys, merges it or reads a string from it. A missing
 * template or section ends the call early. resolveUrl chooses between a local resource path and
 * UrlHelper depending on FeatureFlags.
 */
package com.bytedance.sdk.component.adexpress.dynamic.json;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.TemplateStore;
import com.common.decrypt_string;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Copies into config only the keys it does not already have, so values the caller already set
     * win over the template section.
     */
    public static void mergeConfig(String tid, JSONObject config) {
        JSONObject template = TemplateStore.getTemplate(tid);
        if (template == null) {
            return;
        }
        if (config == null) {
            config = new JSONObject();
        }
        JSONObject section = template.optJSONObject(decrypt_string.decrypt(new int[]{35073, 119, 96, 109, 116, 100, 114}));
        if (section == null) {
            return;
        }
        copyMissingKeys(section, config);
    }

    /**
     * Returns null only when the template is missing; otherwise it returns a new object, even if
     * every input is null or empty.
     */
    public static JSONObject mergeConfigSection(String tid, JSONObject config, JSONObject per) {
        JSONObject template = TemplateStore.getTemplate(tid);
        if (template == null) {
            return null;
        }
        if (config == null) {
            config = new JSONObject();
        }
        // mergeAll lets later arguments override earlier ones, so config beats the section, which
        // beats per: per {a:1}, section {a:2,b:3}, config {b:4} gives {a:2,b:4}.
        return mergeAll(per, template.optJSONObject(decrypt_string.decrypt(new int[]{17690, 110, 114, 127, 119, 127, 76, 123, 118, 111, 127, 105})), config);
    }

    private static void copyMissingKeys(JSONObject source, JSONObject target) {
        String next;
        if (target == null) {
            target = new JSONObject();
        }
        if (source == null) {
            return;
        }
        Iterator<String> itKeys = source.keys();
        while (itKeys.hasNext()) {
            next = itKeys.next();
            // Keys already in target are left untouched; a JSONException on put is printed and the
            // loop goes on with the next key.
            if (!target.has(next)) {
                try {
                    target.put(next, source.opt(next));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Merge all the non-null JSONObjects into one; later objects override earlier keys.
     *
     * @param configs the configs
     * @return the merged JSONObject
     */
    public static JSONObject mergeAll(JSONObject... configs) {
        String next;
        // A fresh object is built each call, so no input is modified; null arguments are skipped.
        JSONObject result = new JSONObject();
        for (JSONObject conf : configs) {
            if (conf != null) {
                Iterator<String> itKeys = conf.keys();
                while (itKeys.hasNext()) {
                    next = itKeys.next();
                    try {
                        result.put(next, conf.opt(next));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public static String getConfigString(String tid) {
        JSONObject template = TemplateStore.getTemplate(tid);
        if (template == null) {
            return null;
        }
        JSONObject section = template.optJSONObject(decrypt_string.decrypt(new int[]{39971, 85, 66, 79, 86, 70, 80}));
        if (section == null) {
            return null;
        }
        // optString yields an empty string when the key is absent, so null means no template or
        // section, while an empty string means the field itself is missing.
        return section.optString(decrypt_string.decrypt(new int[]{62217, 109, 104, 125, 104}));
    }

    public static String getConfigStringByKey(String tid, String key) {
        JSONObject template = TemplateStore.getTemplate(tid);
        if (template == null) {
            return null;
        }
        JSONObject section = template.optJSONObject(decrypt_string.decrypt(new int[]{18954, 124, 107, 102, 127, 111, 121}));
        if (section == null) {
            return null;
        }
        // Same null versus empty-string distinction as getConfigString, but for a caller-chosen
        // key.
        return section.optString(key);
    }

    public static JSONObject getFirstConfigObject(JSONArray config) {
        if (config != null && config.length() > 0) {
            // Only the element at index 0 is read; a non-object there, an empty array or a null
            // array all give null.
            JSONObject first = config.optJSONObject(0);
            if (first == null) {
                return null;
            }
            return first.optJSONObject(decrypt_string.decrypt(new int[]{3498, 220, 203, 198, 223, 207, 217}));
        }
        return null;
    }

    /**
     * When local resources are enabled, url must not be null and is joined under rootDir after a
     * fixed path segment; otherwise it is passed to UrlHelper.buildUrl.
     */
    public static String resolveUrl(String url, String rootDir) {
        // A name without '.' gets a suffix appended before being placed under the root directory
        return FeatureFlags.isLocalResourceEnabled() ? rootDir + decrypt_string.decrypt(new int[]{31352, 11, 12, 25, 12, 17, 27, 87, 17, 21, 25, 31, 29, 11, 87}) + (url.indexOf(46) < 0 ? url + decrypt_string.decrypt(new int[]{9017, 23, 73, 87, 94}) : url) : UrlHelper.buildUrl(url);
    }
}
