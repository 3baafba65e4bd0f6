/*
 * Builds an ad material record from a JSON object by reading one nested object and copying its
 * string fields and a list of name/url item pairs, then checks it with isValid and writes it back
 * out with toJson. The constructor reads fields in a fixed sequence, each step in its own try
 * block that returns on failure, so a throw leaves every later field at its default. The ratio and
 * extras fields are never read from the input; they are filled only through their setters and
 * appear only in the output of toJson. The nested MaterialItem class repeats the same
 * parse-and-serialize pattern for each list element.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialInfo {

    private String adUrl;
    private String sourceId;
    private String label;
    private List<MaterialItem> items;
    private String landingUrl;
    private String templateId;
    private String pageUrl;
    private String extra;
    private String fileName;

    private float ratio;
    private JSONArray extras;

    /**
     * If the outer object has no nested object under the key, optJSONObject gives null and the
     * first optString call throws NullPointerException; that is caught and construction ends with
     * every field null.
     */
    public MaterialInfo(JSONObject json) {
        JSONObject data;
        try {
            data = json.optJSONObject(decrypt_string.decrypt(new int[]{10518, 102, 119, 117, 125, 119, 113, 115}));
        } catch (Throwable e) {
            return;
        }
        try {
            adUrl = data.optString(decrypt_string.decrypt(new int[]{11266, 99, 114, 114, 93, 108, 99, 111, 103}));
        } catch (Throwable e) {
            return;
        }
        try {
            sourceId = data.optString(decrypt_string.decrypt(new int[]{27486, 40, 59, 44, 45, 55, 49, 48, 1, 48, 63, 51, 59}));
        } catch (Throwable e) {
            return;
        }
        try {
            label = data.optString(decrypt_string.decrypt(new int[]{28872, 172, 173, 190, 173, 164, 167, 184, 173, 186, 151, 166, 169, 165, 173}));
            // The list is created only here, so a failure in any earlier step leaves items null.
            // isValid and toJson both accept that case.
            items = new ArrayList<>();
        } catch (Throwable e) {
            return;
        }
        try {
            // An array element that is not an object gives null from optJSONObject, so the
            // MaterialItem constructor throws, and the catch ends construction: items keeps the
            // elements added so far, and landingUrl, templateId, fileName, pageUrl and extra stay
            // null.
            JSONArray array = data.optJSONArray(decrypt_string.decrypt(new int[]{25999, 255, 234, 253, 226, 230, 252, 252, 230, 224, 225, 252}));
            if (array != null) {
                for (int index = 0; index < array.length(); index++) {
                    items.add(new MaterialItem(array.optJSONObject(index)));
                }
            }
        } catch (Throwable e) {
            return;
        }
        try {
            landingUrl = data.optString(decrypt_string.decrypt(new int[]{26127, 127, 96, 99, 102, 108, 118, 80, 122, 125, 99}));
            // This reads the nested object with the same key that located the nested object in the
            // outer one; when that yields an empty string, the second key is tried instead.
            templateId = data.optString(decrypt_string.decrypt(new int[]{10518, 102, 119, 117, 125, 119, 113, 115}));
            if (TextUtils.isEmpty(templateId)) {
                templateId = data.optString(decrypt_string.decrypt(new int[]{62697, 153, 136, 138, 130, 136, 142, 140, 182, 135, 136, 132, 140}));
            }
            fileName =  data.optString(decrypt_string.decrypt(new int[]{8044, 5, 15, 3, 2, 51, 25, 30, 0}));
        } catch (Throwable e) {
            return;
        }
        try {
            pageUrl = data.optString(decrypt_string.decrypt(new int[]{22679, 243, 242, 228, 244, 200, 226, 229, 251}));
        } catch (Throwable e) {
            return;
        }
        try {
            // The catch is empty because extra is the last field read.
            extra = data.optString(decrypt_string.decrypt(new int[]{3272, 186, 173, 175, 151, 166, 189, 165, 170, 173, 186}));
        } catch (Throwable e) {
        }
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getFileName() {
        return fileName;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setExtras(JSONArray extras) {
        this.extras = extras;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Six checks must pass: non-empty adUrl, sourceId, label, landingUrl and pageUrl, and at least
     * one item; templateId, fileName and extra are not checked. optString gives an empty string
     * for a missing key, so an absent key fails the same way as an empty one, and an object whose
     * constructor stopped early fails at its first unset field.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(adUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(sourceId)) {
            return false;
        }
        if (TextUtils.isEmpty(getLabel())) {
            return false;
        }
        if (items == null || items.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(landingUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Each put has its own try, so one failure only leaves out that key. A null field is dropped,
     * because JSONObject.put removes the key for a null value. The float ratio is written as a
     * double, 0.0 when it was never set; a NaN or infinite ratio makes put throw, and that key is
     * then left out.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{57910, 87, 70, 70, 105, 88, 87, 91, 83}), adUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{40793, 56, 41, 41, 6, 47, 60, 43, 42, 48, 54, 55}), sourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{30725, 97, 96, 115, 96, 105, 106, 117, 96, 119, 90, 107, 100, 104, 96}), label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{2219, 219, 202, 200, 192, 202, 204, 206, 244, 197, 202, 198, 206}), templateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The array key is written even when items is null or empty, as an empty array.
        JSONArray array = new JSONArray();
        // items is null when the constructor returned before creating the list.
        if (items != null) {
            for (MaterialItem item : items) {
                array.put(item.toJson());
            }
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{52924, 204, 217, 206, 209, 213, 207, 207, 213, 211, 210, 207}), array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{33635, 19, 17, 10, 21, 2, 0, 26, 60, 19, 12, 15, 10, 0, 26, 60, 22, 17, 15}), landingUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{31180, 191, 175, 163, 190, 169}), ratio);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{34568, 107, 122, 109, 105, 124, 97, 126, 109, 87, 124, 105, 111, 123}), extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{46411, 47, 46, 56, 40, 20, 62, 57, 39}), pageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{50001, 35, 52, 54, 14, 63, 36, 60, 51, 52, 35}), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{61882, 211, 217, 213, 212, 229, 207, 200, 214}), fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * Holds one name/url pair of the materials list. A missing key gives an empty string, and a
     * null object makes the constructor throw, which the outer constructor catches.
     */
    private static class MaterialItem {

        private final String name;
        private final String url;

        public MaterialItem(JSONObject jsonObj) {
            name = jsonObj.optString(decrypt_string.decrypt(new int[]{49753, 41, 60, 43, 52, 48, 42, 42, 48, 54, 55, 6, 55, 56, 52, 60}));
            url = jsonObj.optString(decrypt_string.decrypt(new int[]{38157, 125, 104, 127, 96, 100, 126, 126, 100, 98, 99, 82, 105, 104, 126, 110}));
        }

        /**
         * Returns a JSONObject rather than a string, so the outer toJson nests it in the array as
         * an object.
         */
        private JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{21841, 33, 52, 35, 60, 56, 34, 34, 56, 62, 63, 14, 53, 52, 34, 50}), url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                json.put(decrypt_string.decrypt(new int[]{38933, 101, 112, 103, 120, 124, 102, 102, 124, 122, 123, 74, 123, 116, 120, 112}), name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
