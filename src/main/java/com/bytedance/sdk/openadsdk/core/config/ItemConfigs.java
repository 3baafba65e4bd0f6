/*
 * Parses a keyed map of items from a nested JSON object, turning each entry's value into an Item
 * with kind, text, url and label, and keeps only the entries that pass isValid. writeTo serializes
 * the map back into a new nested object under the given JSON object. The static helpers look up an
 * item by key for an AdModel via getConfig, returning 0 or a fixed fallback string when the model,
 * config or item is missing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemConfigs {

    /**
     * Each field read sits in its own try, and a caught exception returns early, so later fields
     * keep their defaults. A null json, which the outer constructor passes for any entry that is
     * not an object, fails on the first read and leaves kind 0 and every string null, which
     * isValid then rejects.
     */
    private static class Item {
        public int kind;
        public String text;
        public String url;
        public String label;

        public Item(JSONObject json) {
            try {
                this.kind = json.optInt(decrypt_string.decrypt(new int[]{
                        47655,
                        83,
                        94,
                        87,
                        66
                }));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                this.text = json.optString(decrypt_string.decrypt(new int[]{
                        7431,
                        114,
                        117,
                        107
                }));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                this.url = json.optString(decrypt_string.decrypt(new int[]{
                        46100,
                        100,
                        125,
                        112
                }));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                this.label = json.optString(decrypt_string.decrypt(new int[]{
                        36531,
                        214,
                        208,
                        220,
                        222,
                        236,
                        223,
                        218,
                        197,
                        214,
                        236,
                        195,
                        210,
                        193,
                        210,
                        222,
                        192
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Null strings are dropped by put, and a JSONException is rethrown unchecked, unlike the
         * constructor, which prints the exception and returns early.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{
                        45730,
                        214,
                        219,
                        210,
                        199
                }), kind);
                json.put(decrypt_string.decrypt(new int[]{
                        23526,
                        147,
                        148,
                        138
                }), text);
                json.put(decrypt_string.decrypt(new int[]{
                        27048,
                        216,
                        193,
                        204
                }), url);
                json.put(decrypt_string.decrypt(new int[]{
                        39306,
                        239,
                        233,
                        229,
                        231,
                        213,
                        230,
                        227,
                        252,
                        239,
                        213,
                        250,
                        235,
                        248,
                        235,
                        231,
                        249
                }), label);

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return json;
        }

        // Kind 3 items need a label, all others need text
        public boolean isValid() {
            if (3 == kind) {
                return !TextUtils.isEmpty(label);
            } else {
                return !TextUtils.isEmpty(text);
            }
        }
    }

    /**
     * Keys come from the nested object's keys; after construction the map is never null and holds
     * only valid items.
     */
    public Map<String, Item> items;

    /**
     * A null json throws inside the try and is caught, leaving items empty; an exception partway
     * through keeps the items added so far.
     */
    public ItemConfigs(JSONObject json) {
        items = new HashMap<>();
        try {
            JSONObject itemsJson = json.optJSONObject(decrypt_string.decrypt(new int[]{
                    47000,
                    235,
                    237,
                    250,
                    199,
                    251,
                    247,
                    246,
                    238,
                    253,
                    234,
                    236,
                    199,
                    244,
                    241,
                    246,
                    243
            }));
            if (itemsJson != null) {
                Iterator<String> iterator = itemsJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Entries that fail isValid are dropped silently. Example: an entry of kind 3
                    // with a label but no text is kept, and an entry of kind 1 with no text is
                    // not.
                    Item item = new Item(itemsJson.optJSONObject(key));
                    if (item.isValid()) {
                        items.put(key, item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If any item's toJson throws, the exception is printed and the nested object is never
     * attached to json.
     */
    public void writeTo(JSONObject json) {
        try {
            JSONObject itemsJson = new JSONObject();
            for (Map.Entry<String, Item> entry : items.entrySet()) {
                itemsJson.put(entry.getKey(), entry.getValue().toJson());
            }
            json.put(decrypt_string.decrypt(new int[]{
                    14372,
                    87,
                    81,
                    70,
                    123,
                    71,
                    75,
                    74,
                    82,
                    65,
                    86,
                    80,
                    123,
                    72,
                    77,
                    74,
                    79
            }), itemsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ItemConfigs getConfig(AdModel adModel) {
        if (adModel == null) return null;
        return adModel.getItemConfigs();
    }

    /**
     * Needs a non-empty text even for kind 3 items, which may be stored with only a label, so such
     * an item gives false here.
     */
    public static boolean hasItem(AdModel adModel, String key) {
        ItemConfigs config = getConfig(adModel);
        if (config == null) return false;
        if (!config.items.containsKey(key)) return false;
        return !TextUtils.isEmpty(getItemText(adModel, key));
    }

    /**
     * Returns 0 for a missing model, config or key, which is the same value as an item parsed with
     * no kind.
     */
    public static int getItemKind(AdModel adModel, String key) {
        ItemConfigs config = getConfig(adModel);
        if (config == null) return 0;
        Item item = config.items.get(key);
        if (item == null) return 0;
        return item.kind;
    }

    /**
     * A stored item's text can be empty, since kind 3 items are accepted on their label alone.
     */
    public static String getItemText(AdModel adModel, String key) {
        ItemConfigs config = getConfig(adModel);
        if (config == null) return decrypt_string.decrypt(new int[]{27188});
        Item item = config.items.get(key);
        if (item == null) return decrypt_string.decrypt(new int[]{27188});
        return item.text;
    }

    public static String getItemUrl(AdModel adModel, String key) {
        ItemConfigs config = getConfig(adModel);
        if (config == null) return decrypt_string.decrypt(new int[]{34490});
        Item item = config.items.get(key);
        if (item == null) return decrypt_string.decrypt(new int[]{34490});
        return item.url;
    }

    /**
     * Returns the stored label, which is empty for non-kind-3 items that had none in their JSON.
     */
    public static String getItemLabel(AdModel adModel, String key) {
        ItemConfigs config = getConfig(adModel);
        if (config == null) return decrypt_string.decrypt(new int[]{56971});
        Item item = config.items.get(key);
        if (item == null) return decrypt_string.decrypt(new int[]{56971});
        return item.label;
    }

}
