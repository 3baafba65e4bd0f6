/*
 * Turns a JSON array of objects into a list with one AdItems per element, and tests whether an
 * AdInfo has any materials. The two string reads per element do not store their results, so every
 * list entry is a fresh AdItems.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdItems {
    public static List<AdItems> parseItems(JSONObject object) {
        List<AdItems> itemList = new ArrayList<>(4);
        JSONArray array = object.optJSONArray(decrypt_string.decrypt(new int[]{64018, 119, 126, 119, 127, 119, 124, 102, 77, 97, 102, 96, 103, 113, 102, 103, 96, 119, 77, 113, 125, 124, 102, 119, 124, 102}));
        // A missing key, a non-array value or an empty array all give an empty list, never null.
        if (!(array == null || array.length() <= 0)) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                AdItems item = new AdItems();
                // An element that is not a JSON object makes this cast throw a ClassCastException.
                JSONObject itemObject = (JSONObject) array.opt(i);
                itemObject.optString(decrypt_string.decrypt(new int[]{6916, 103, 107, 106, 112, 97, 106, 112}));
                itemObject.optString(decrypt_string.decrypt(new int[]{38291, 250, 240, 252, 253, 204, 230, 225, 255}));
                itemList.add(item);
            }
        }
        return itemList;
    }

    public static boolean hasItems(AdInfo adInfo) {
        // Short-circuits, so getMaterials is only called on a non-null AdInfo. A null or empty
        // materials list gives false.
        return adInfo != null && adInfo.getMaterials() != null && adInfo.getMaterials().size() > 0;
    }
}
