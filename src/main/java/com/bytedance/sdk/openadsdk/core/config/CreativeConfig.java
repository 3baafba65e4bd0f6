/*
 * Reads an optional nested object from a source JSON into a type, title, description, url, app
 * link and a list of SubItem entries, and writeJson puts it back under the same nested key. Title
 * and description start with built-in defaults that stay in place when their keys are absent.
 * Static helpers fetch the config from an AdModel through getConfigOf and treat a null model or
 * config as absent. isInstallable builds on isValid, which also depends on
 * LoadConfig.isUrlEnabled. buildDisplayText joins the title or a fallback prefix with the caller's
 * text or the configured description.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreativeConfig {

    private int type = 0;
    /**
     * Default title, kept when the source or its nested object lacks a title; desc below works the
     * same way.
     */
    private String title = decrypt_string.decrypt(new int[]{5931, 83622, 90144, 88363, 88321, 103580, 83197});
    private String desc = decrypt_string.decrypt(new int[]{9007, 83419, 96821, 96889, 94622});
    private String url;
    private String appLink;

    /**
     * Starts as an empty list and is only ever replaced by another list, so getItems never returns
     * null.
     */
    private ArrayList<SubItem> items = new ArrayList<>();

    public CreativeConfig(JSONObject source) {
        // A null source leaves every field at its default: type 0, the default texts, and null url
        // and app link.
        if (source == null) {
            return;
        }

        final String KEY_CREATIVE = decrypt_string.decrypt(new int[]{42639, 255, 227, 238, 246, 208, 238, 232, 238, 230, 225});
        // When the nested object is missing the defaults are kept, and url and appLink stay null.
        JSONObject jContent = source.optJSONObject(KEY_CREATIVE);
        if (jContent != null) {
            final String JSON_KEY_TYPE = decrypt_string.decrypt(new int[]{37352, 137, 143, 137, 129, 134, 183, 156, 145, 152, 141});
            final String JSON_KEY_TITLE = decrypt_string.decrypt(new int[]{17105, 180, 191, 165, 163, 176, 191, 178, 180, 142, 161, 163, 180, 183, 184, 169});
            final String JSON_KEY_DESC = decrypt_string.decrypt(new int[]{30995, 118, 125, 103, 97, 114, 125, 112, 118, 76, 96, 102, 117, 117, 122, 107});
            final String JSON_KEY_URL = decrypt_string.decrypt(new int[]{20562, 34, 32, 55, 13, 33, 55, 33, 33, 59, 61, 60, 33});
            final String JSON_KEY_ITEMS = decrypt_string.decrypt(new int[]{36111, 110, 104, 110, 102, 97, 80, 107, 102, 110, 99, 96, 104, 80, 108, 96, 97, 105, 102, 104});
            final String JSON_KEY_APP_LINK = decrypt_string.decrypt(new int[]{43806, 110, 114, 127, 103, 65, 127, 121, 127, 119, 112, 65, 108, 119, 106});

            type = jContent.optInt(JSON_KEY_TYPE, 0);
            // Passing the current value as fallback keeps the built-in default when the key is
            // absent.
            title = jContent.optString(JSON_KEY_TITLE, title);
            desc = jContent.optString(JSON_KEY_DESC, desc);
            // Without a fallback optString returns an empty string, so url and appLink become ""
            // rather than null when the nested object exists but lacks these keys.
            url = jContent.optString(JSON_KEY_URL);
            appLink = jContent.optString(JSON_KEY_APP_LINK);

            JSONArray jItems = jContent.optJSONArray(JSON_KEY_ITEMS);
            if (jItems != null) {
                items = new ArrayList<>();
                // Entries that are not JSON objects are skipped, so positions in items can differ
                // from positions in the source array.
                for (int i = 0; i < jItems.length(); i++) {
                    JSONObject jItem = jItems.optJSONObject(i);
                    if (jItem != null) {
                        items.add(new SubItem(jItem));
                    }
                }
            }
        }
    }

    /**
     * Each field is put in its own try block, so one failed put does not stop the later fields.
     * The items array is always written, empty when there are no items, and only a failure there
     * propagates, wrapped in a RuntimeException.
     */
    public void writeJson (JSONObject target) {
        JSONObject jCreative = new JSONObject();

        final String JSON_KEY_TYPE = decrypt_string.decrypt(new int[]{46964, 21, 19, 21, 29, 26, 43, 0, 13, 4, 17});
        try {
            jCreative.put(JSON_KEY_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String JSON_KEY_TITLE = decrypt_string.decrypt(new int[]{52925, 216, 211, 201, 207, 220, 211, 222, 216, 226, 205, 207, 216, 219, 212, 197});
        try {
            jCreative.put(JSON_KEY_TITLE, title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String JSON_KEY_DESC = decrypt_string.decrypt(new int[]{26387, 118, 125, 103, 97, 114, 125, 112, 118, 76, 96, 102, 117, 117, 122, 107});
        try {
            jCreative.put(JSON_KEY_DESC, desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String JSON_KEY_URL = decrypt_string.decrypt(new int[]{49430, 102, 100, 115, 73, 101, 115, 101, 101, 127, 121, 120, 101});
        try {
            // With org.json a null value removes the key, so a null url or appLink leaves that key
            // out of the output.
            jCreative.put(JSON_KEY_URL, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String JSON_KEY_APP_LINK = decrypt_string.decrypt(new int[]{36971, 27, 7, 10, 18, 52, 10, 12, 10, 2, 5, 52, 25, 2, 31});
        try {
            jCreative.put(JSON_KEY_APP_LINK, appLink);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            final String JSON_KEY_ITEMS = decrypt_string.decrypt(new int[]{41266, 83, 85, 83, 91, 92, 109, 86, 91, 83, 94, 93, 85, 109, 81, 93, 92, 84, 91, 85});
            JSONArray jItems = new JSONArray();
            if (items != null && items.size() != 0) {
                for (SubItem item : items) {
                    jItems.put(item.getJson());
                }
            }
            jCreative.put(JSON_KEY_ITEMS, jItems);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        final String JSON_KEY_CREATIVE = decrypt_string.decrypt(new int[]{53508, 116, 104, 101, 125, 91, 101, 99, 101, 109, 106});
        try {
            target.put(JSON_KEY_CREATIVE, jCreative);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // type 为 1~3 且 url 不为空时有效
    public static boolean isValid(AdModel m) {
        // On top of the type and url rule above, any model for which LoadConfig.isUrlEnabled is
        // true yields false.
        CreativeConfig config = getConfigOf(m);
        if (config == null || LoadConfig.isUrlEnabled(m)) {
            return false;
        }
        return ((config.type == 1 || config.type == 2 || config.type == 3) && !TextUtils.isEmpty(config.url));
    }

    public static boolean isInstallable(AdModel m) {
        CreativeConfig config = getConfigOf(m);
        if (config == null) {
            return false;
        }
        // Type 2 passes isValid but is never installable; for example type 3 with a non-empty url
        // and isUrlEnabled false gives true.
        return (config.type == 1 || config.type == 3) && isValid(m);
    }

    public static String getUrl(AdModel m) {
        CreativeConfig config = getConfigOf(m);
        if (config == null) {
            return null;
        }
        return config.url;
    }

    public static String getAppLink(AdModel m) {
        CreativeConfig config = getConfigOf(m);
        if (config == null) {
            return null;
        }
        return config.appLink;
    }

    public static String appendDefaultSuffix(String suffix) {
        // Plain concatenation: a null suffix becomes the text "null" followed by the fixed ending.
        return suffix + decrypt_string.decrypt(new int[]{9359, 238, 232, 238, 230, 225});
    }

    public static String appendAltSuffix(String suffix) {
        return suffix + decrypt_string.decrypt(new int[]{10397, 254, 232, 238, 233, 242, 240, 194, 252, 250, 252, 244, 243});
    }

    public static String buildDisplayText(AdModel m, String content, String desc) {
        CreativeConfig config = getConfigOf(m);
        // Fallback prefix used when there is no config, or when the config's title is empty.
        String d = decrypt_string.decrypt(new int[]{57331, 102014, 108792, 102899, 102873, 89156, 101413});

        if (config == null) {
            // With no config, both inputs empty gives a fixed text; otherwise the prefix, desc and
            // content are concatenated, and a null desc or content shows up as "null".
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(desc)) {
                return decrypt_string.decrypt(new int[]{21337, 66260, 74834, 73049, 73075, 119022, 65679, 79277, 68163, 68111, 66024});
            } else {
                return d + desc + content;
            }
        } else {
            StringBuilder builder = new StringBuilder();
            // Title or prefix first, then desc + content if either is non-empty; if both are
            // empty, config.desc follows, or a fixed text when that is empty too. For example,
            // empty content and desc with config.desc "abc" give title + "abc".
            builder.append(!TextUtils.isEmpty(config.title) ? config.title : d)
                    .append(TextUtils.isEmpty(content) && TextUtils.isEmpty(desc) ?
                            (TextUtils.isEmpty(config.desc) ? decrypt_string.decrypt(new int[]{36028, 125512, 120230, 120298, 122381}) : config.desc)
                            : (desc + content)
                    );
            return builder.toString();
        }
    }

    public static ArrayList<SubItem> getItems(AdModel m) {
        CreativeConfig config = getConfigOf(m);
        if (config != null) {
            // Returns the config's own list, so a caller that changes it changes the config's
            // items.
            return config.items;
        }
        return new ArrayList<>();
    }


    private static CreativeConfig getConfigOf(AdModel m) {
        if (m == null) {
            return null;
        }
        return m.getCreativeConfig();
    }
}
