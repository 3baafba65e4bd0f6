/*
 * Turns an ad material JSONObject into a plain object through the static parse, and turns it back
 * into JSON with toJson. The nested app details and media size each have their own parse and
 * toJson pair, and the outer pair calls them. Every read uses the lenient opt getters, so missing
 * or mistyped keys give defaults instead of exceptions. The nested objects stay null when their
 * key is absent, and toJson then leaves them out.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMaterial {
    private String name;
    private boolean active;
    private boolean clickable;
    private String packageName;
    private String source;
    private String description;
    private JSONArray images;
    /**
     * Read with optInt, so it is 0 when the key is missing. isDownloadable treats the value 2 as
     * its download case.
     */
    private int interactionType;
    private AppDetails appInfo;
    private MediaSize downloadInfo;

    /**
     * Returns null only for a null argument. Otherwise each string field becomes at least an empty
     * string, each flag defaults to false and images is null unless the key holds an array.
     */
    public static AdMaterial parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AdMaterial material = new AdMaterial();
        material.name = obj.optString(decrypt_string.decrypt(new int[]{59662, 126, 124, 97, 99, 97, 122, 103, 97, 96, 81,
                103, 106}));
        material.active = obj.optBoolean(decrypt_string.decrypt(new int[]{18668, 133, 159, 179, 159, 133, 128, 137, 130,
                152, 179, 141, 153, 152, 132}), false);
        material.clickable =  obj.optBoolean(decrypt_string.decrypt(new int[]{5701, 32, 43, 36, 39, 41, 32, 26, 53, 41,
                36, 60, 36, 39, 41, 32, 26, 36, 48, 49, 45}), false);
        material.packageName = obj.optString(decrypt_string.decrypt(new int[]{16930, 67, 85, 71, 79, 71, 125, 67, 69, 80,
                71, 71, 79, 71, 76, 86, 81}));
        material.source = obj.optString(decrypt_string.decrypt(new int[]{8671, 190, 168, 186, 178, 186, 128, 175, 173,
                182, 169, 190, 188, 166}));
        material.description = obj.optString(decrypt_string.decrypt(new int[]{27581, 209, 212, 203, 216, 226, 222, 206,
                215, 226, 209, 212, 223, 207, 220, 226, 205, 220, 207, 220, 208}));
        material.images = obj.optJSONArray(decrypt_string.decrypt(new int[]{51319, 3, 22, 4, 28, 4}));
        material.interactionType = obj.optInt(decrypt_string.decrypt(new int[]{18729, 69, 64, 95, 76, 118, 89, 69, 72, 80,
                72, 75, 69, 76}));
        // AppDetails.parse returns null when the key is absent or not an object, so getAppInfo can
        // return null and callers must check it.
        material.appInfo = AppDetails.parse(obj.optJSONObject(decrypt_string.decrypt(new int[]{31013, 85, 87, 74, 65, 80,
                70, 81})));
        // Null under the same rule as appInfo, so getDownloadInfo may also return null.
        material.downloadInfo = MediaSize.parse(obj.optJSONObject(decrypt_string.decrypt(new int[]{43282, 113, 125, 103,
                98, 125, 124})));
        return material;
    }

    /**
     * JSONObject.put with a null value removes the key, so a null images array is simply missing
     * from the output rather than written as null.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(decrypt_string.decrypt(new int[]{3920, 32, 34, 63, 61, 63, 36, 57, 63, 62, 15, 57, 52}), name);
            obj.put(decrypt_string.decrypt(new int[]{5271, 254, 228, 200, 228, 254, 251, 242, 249, 227, 200, 246, 226,
                    227, 255}), active);
            obj.put(decrypt_string.decrypt(new int[]{19948, 137, 130, 141, 142, 128, 137, 179, 156, 128, 141, 149, 141,
                    142, 128, 137, 179, 141, 153, 152, 132}), clickable);
            obj.put(decrypt_string.decrypt(new int[]{22096, 49, 39, 53, 61, 53, 15, 49, 55, 34, 53, 53, 61, 53, 62, 36,
                    35}), packageName);
            obj.put(decrypt_string.decrypt(new int[]{60138, 139, 157, 143, 135, 143, 181, 154, 152, 131, 156, 139, 137,
                    147}), source);
            obj.put(decrypt_string.decrypt(new int[]{40945, 157, 152, 135, 148, 174, 146, 130, 155, 174, 157, 152, 147,
                    131, 144, 174, 129, 144, 131, 144, 156}), description);
            obj.put(decrypt_string.decrypt(new int[]{48715, 63, 42, 56, 32, 56}), images);
            obj.put(decrypt_string.decrypt(new int[]{12083, 95, 90, 69, 86, 108, 67, 95, 82, 74, 82, 81, 95, 86}), interactionType);
            // Only present nested objects are written, so parsing input that lacked them and
            // calling toJson yields JSON that also lacks them.
            if (appInfo != null) {
                obj.put(decrypt_string.decrypt(new int[]{47516, 236, 238, 243, 248, 233, 255, 232}), appInfo.toJson());
            }
            if (downloadInfo != null) {
                obj.put(decrypt_string.decrypt(new int[]{22304, 67, 79, 85, 80, 79, 78}), downloadInfo.toJson());
            }
            
        } catch (JSONException e) {
            // The object filled so far is still returned, so a failure partway leaves out every
            // key after the one that failed.
            e.printStackTrace();
        }
        return obj;
    }
    
    public String getName() {
        return name;
    }
    
    public boolean isActive() {
        return active;
    }

    public boolean isClickable() {
        return clickable;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSource() {
        return source;
    }

    public String getDescription() {
        return description;
    }

    public JSONArray getImages() {
        return images;
    }

    public boolean isDownloadable() {
        // Both conditions must hold. For example, interactionType 2 with clickable true gives
        // true, while interactionType 2 with clickable false, or interactionType 1 with clickable
        // true, gives false.
        return interactionType == 2 && clickable;
    }

    public MediaSize getDownloadInfo() {
        return downloadInfo;
    }

    public AppDetails getAppInfo() {
        return appInfo;
    }
    
    public static class AppDetails {
        String name;
        String version;
        /**
         * Filled with optDouble, so a missing key leaves NaN rather than 0.
         */
        double fileSize;
        double rating;
        
        public static AppDetails parse(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            
            AppDetails subject = new AppDetails();
            subject.name = obj.optString(decrypt_string.decrypt(new int[]{44625, 37, 56, 37, 61, 52}));
            subject.version = obj.optString(decrypt_string.decrypt(new int[]{47312, 185, 189, 177, 183, 181}));
            // When the rating key is missing or not numeric, this stays NaN, and toJson must
            // handle it.
            subject.rating = obj.optDouble(decrypt_string.decrypt(new int[]{44510, 174, 172, 183, 189, 187}));
            subject.fileSize = obj.optDouble(decrypt_string.decrypt(new int[]{2401, 14, 19, 8, 6, 8, 15, 62, 17, 19, 8,
                    2, 4}));

            return subject;
        }
        
        public String getName() {
            return name;
        }
        
        public String getVersion() {
            return version;
        }
        
        public double getFileSize() {
            return fileSize;
        }
        
        public double getRating() {
            return rating;
        }
        
        /**
         * JSONObject.put rejects NaN with a JSONException. That exception is swallowed here, so
         * with rating missing the output keeps name and version but drops both rating and
         * fileSize, because rating is written first.
         */
        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put(decrypt_string.decrypt(new int[]{8375, 195, 222, 195, 219, 210}), name);
                obj.put(decrypt_string.decrypt(new int[]{17685, 124, 120, 116, 114, 112}), version);
                obj.put(decrypt_string.decrypt(new int[]{62672, 160, 162, 185, 179, 181}), rating);
                obj.put(decrypt_string.decrypt(new int[]{1263, 128, 157, 134, 136, 134, 129, 176, 159, 157, 134, 140,
                        138}), fileSize);
            } catch (JSONException e) {
                // ignore here
            }
            return obj;
        }
    }

    /**
     * Width and height come from optInt, so each is 0 when absent. Unlike the doubles, integers
     * always serialize, so this toJson writes both keys.
     */
    public static class MediaSize {
        int width;
        int height;

        public static MediaSize parse(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            MediaSize subject = new MediaSize();
            subject.width = obj.optInt(decrypt_string.decrypt(new int[]{47412, 85, 89, 91, 65, 90, 64}));
            subject.height = obj.optInt(decrypt_string.decrypt(new int[]{54437, 209, 205, 215, 192, 214, 205, 202, 201,
                    193}));
            return subject;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put(decrypt_string.decrypt(new int[]{2189, 236, 224, 226, 248, 227, 249}), width);
                obj.put(decrypt_string.decrypt(new int[]{27184, 68, 88, 66, 85, 67, 88, 95, 92, 84}), height);
            } catch (JSONException e) {

            }
            return obj;
        }
    }
}
