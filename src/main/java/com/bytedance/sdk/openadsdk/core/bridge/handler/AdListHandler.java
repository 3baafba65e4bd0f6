/*
 * Builds a bridge reply that pairs the current ad model with the first few entries of a supplied
 * list of JSON objects. register creates one handler that keeps the model and list it is given and
 * registers it under a single name. Each handle call reads an optional count from the request and
 * puts model.toJson() into a one-element array. It copies up to min(count, list size, 3) list
 * items into a second array, wraps each array in an object under the same inner key, and nests
 * both under one outer key of the returned object.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import android.util.Log;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListHandler extends Handler2<JSONObject, JSONObject> {
    /**
     * Kept as given and read on every call, so changes made later to the list by its owner show up
     * in later replies.
     */
    private AdModel model;
    private List<JSONObject> items;

    public static void register(RequestController controller, AdModel model, List<JSONObject> items) {
        AdListHandler handler = new AdListHandler(model, items);
        controller.register(decrypt_string.decrypt(new int[]{7763, 52, 54, 39, 18, 55, 32, 23, 50, 39, 50}), handler);
    }

    public AdListHandler(AdModel adModel, List<JSONObject> videoRelated) {
        model = adModel;
        items = videoRelated;
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, CallContext context) throws Exception {
        Log.d(decrypt_string.decrypt(new int[]{63156, 221, 218, 192, 209, 198, 213, 215, 192}), decrypt_string.decrypt(new int[]{5209, 62, 60, 45, 24, 61, 42, 29, 56, 45, 56, 99, 121}));
        JSONObject result = new JSONObject();

        // The default of 3 applies when the request is null, lacks the key, or gives a negative
        // value; a count of 0 is kept and produces an empty second array.
        int maxNum = 3;
        if (jsonObject != null) {
            maxNum = jsonObject.optInt(decrypt_string.decrypt(new int[]{59003, 26, 31, 8, 36, 21, 14, 22}), 3);
        }
        if (maxNum < 0) {
            maxNum = 3;
        }

        JSONObject ads = new JSONObject();
        JSONArray showingAd = new JSONArray();
        // model is dereferenced without a check, so a null model makes handle throw before any
        // reply is built.
        showingAd.put(model.toJson());
        // The same key names the array inside both wrapper objects, so the caller reads both the
        // same way.
        String listKey = decrypt_string.decrypt(new int[]{63432, 171, 186, 173, 169, 188, 161, 190, 173, 187});
        ads.put(listKey, showingAd);

        result.put(decrypt_string.decrypt(new int[]{12457, 207, 192, 219, 218, 221, 251, 204, 218}), ads);

        JSONArray adList = new JSONArray();
        if (items != null && items.size() > 0) {
            // Example: a count of 5 with 4 items gives min(5,4)=4 and then min(4,3)=3, so items 0
            // to 2 are copied; a count of 2 with 4 items copies items 0 and 1.
            int listSize = maxNum > items.size() ? items.size() : maxNum;
            listSize = Math.min(listSize, 3);
            for (int idx = 0; idx < listSize; ++idx) {
                adList.put(idx, items.get(idx));
            }
        }
        JSONObject list = new JSONObject();
        list.put(listKey, adList);
        result.put(decrypt_string.decrypt(new int[]{55750, 181, 163, 165, 169, 168, 162, 148, 163, 181}), list);

        JSONObject ret = new JSONObject();
        // Both wrapper objects end up one level down inside this single returned object.
        ret.put(decrypt_string.decrypt(new int[]{40476, 120, 125, 104, 125}), result);
        return ret;
    }
}
