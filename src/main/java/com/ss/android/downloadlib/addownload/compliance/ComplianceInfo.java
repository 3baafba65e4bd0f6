/*
 * Converts a compliance record to and from a JSON string, covering a top-level set of scalar
 * fields, a nested app object with its permission list and a nested status object. toJson walks
 * the record and its nested AppInfo and StatusInfo through appInfoToJson, permissionsToJson and
 * statusInfoToJson; fromJson reverses this through parseAppInfo, parsePermissions and
 * parseStatusInfo. Every JSON key is produced at call time by decrypt_string.decrypt from an int
 * array, and the write and read paths each use their own arrays. Parse and write failures are sent
 * to ErrorReporter instead of being thrown, so callers always get a result back.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.common.decrypt_string;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder filled through setters or by fromJson; apart from downloadStatus and packageId it
 * has no getters, so its state is read back only through toJson or toString.
 */
public class ComplianceInfo {
    /**
     * Written to JSON as the number 1 or 0 rather than as a boolean, and read back as true only
     * when that number is exactly 1.
     */
    private boolean enabled;
    private AppInfo appInfo;
    private int scene;
    private int mode;
    /**
     * Defaults to 15, and fromJson falls back to the same 15 when the key is absent, so a record
     * that never had its timeout set keeps 15 across a round trip.
     */
    private int timeout = 15;
    private int style;
    private String appVersion;
    private String privacyUrl;
    private int downloadStatus;
    private String appName;
    private long timestamp;
    /**
     * Serialized as a nested object by statusInfoToJson; when null, an empty object is written in
     * its place.
     */
    private StatusInfo extraStatus;
    private String sourceUrl;
    private String description;
    private String packageId;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExtraStatus(StatusInfo statusInfo) {
        this.extraStatus = statusInfo;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public String toString() {
        // Delegates to toJson, so printing a record yields the same JSON text that is persisted or
        // sent.
        return ComplianceInfo.toJson(this);
    }

    /**
     * Expects a non-null record, because its fields are read directly. putOpt skips any entry
     * whose value is null, so an unset String field produces no key at all instead of a JSON null.
     * Primitive fields, such as scene or timestamp, are boxed and so are always written, even when
     * they are zero.
     */
    public static String toJson(ComplianceInfo complianceInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The boolean is turned into an int so that the stored form matches the fromJson
            // check, which compares optInt against 1.
            int tmpEnabled = complianceInfo.enabled ? 1 : 0;
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{54639, 28, 7, 0, 24, 48, 14, 26, 27, 7}), tmpEnabled);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{32479, 187, 176, 168, 177, 179, 176, 190, 187, 128, 175, 186, 173, 178, 182, 171}), complianceInfo.scene);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{41937, 176, 161, 161, 162, 165, 190, 163, 180, 142, 161, 180, 163, 188, 184, 165}), complianceInfo.mode);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{63142, 203, 199, 212, 205, 195, 210, 249, 201, 200, 202, 207, 200, 195, 249, 213, 210, 199, 210, 211, 213}), complianceInfo.timeout);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{60428, 100, 101, 102, 109, 111, 103, 83, 124, 105, 126, 97, 101, 120}), complianceInfo.style);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{51816, 24, 9, 11, 3, 9, 15, 13, 55, 6, 9, 5, 13}), complianceInfo.appVersion);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{59611, 179, 178, 177, 186, 184, 176, 132, 174, 169, 183}), complianceInfo.privacyUrl);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{55144, 11, 7, 12, 13}), complianceInfo.downloadStatus);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{26689, 44, 36, 50, 50, 32, 38, 36}), complianceInfo.appName);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{47760, 226, 245, 225, 229, 245, 227, 228, 207, 244, 229, 226, 241, 228, 249, 255, 254}), complianceInfo.timestamp);
            // appInfoToJson never returns null, so this key is always present, holding an empty
            // object when appInfo was never set.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{16994, 3, 23, 22, 10, 61, 11, 12, 4, 13}), appInfoToJson(complianceInfo.appInfo));
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{58723, 16, 23, 2, 23, 22, 16}), statusInfoToJson(complianceInfo.extraStatus));
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{16446, 92, 95, 93, 85, 97, 73, 91, 92, 97, 75, 76, 82}), complianceInfo.sourceUrl);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{30779, 83, 76, 100, 90, 75, 75, 100, 82, 95}), complianceInfo.description);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{29277, 57, 56, 56, 45, 2, 49, 52, 51, 54}), complianceInfo.packageId);
        } catch (JSONException e) {
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{42422, 245, 217, 219, 198, 218, 223, 215, 216, 213, 211, 228, 211, 197, 195, 218, 194, 150, 194, 217, 252, 197, 217, 216}));
        }
        return jsonObject.toString();
    }

    /**
     * Always returns a record, never null. If jsonStr cannot be parsed, the JSONObject constructor
     * throws and the caller gets a fresh record with its defaults: timeout 15, every other number
     * 0 or false, and null strings and children. Missing keys fall back to optInt 0, optLong 0 and
     * optString "", so after a successful parse the String fields are empty rather than null.
     */
    public static ComplianceInfo fromJson(String jsonStr) {
        ComplianceInfo complianceInfo = new ComplianceInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The children are parsed first and each helper catches its own errors, so both are
            // set before any scalar field is read. For example, `{"x":1}` yields a non-null but
            // empty AppInfo and StatusInfo.
            AppInfo appInfo = parseAppInfo(jsonObject);
            StatusInfo statusInfo = parseStatusInfo(jsonObject);
            complianceInfo.setAppInfo(appInfo);
            complianceInfo.setExtraStatus(statusInfo);
            // A missing key gives the explicit default 0, so the record is disabled. Any value
            // other than 1, such as 2 or -1, also gives false.
            complianceInfo.setEnabled(jsonObject.optInt(decrypt_string.decrypt(new int[]{32881, 2, 25, 30, 6, 46, 16, 4, 5, 25}), 0) == 1);
            complianceInfo.setScene(jsonObject.optInt(decrypt_string.decrypt(new int[]{35208, 236, 231, 255, 230, 228, 231, 233, 236, 215, 248, 237, 250, 229, 225, 252})));
            complianceInfo.setMode(jsonObject.optInt(decrypt_string.decrypt(new int[]{46378, 75, 90, 90, 89, 94, 69, 88, 79, 117, 90, 79, 88, 71, 67, 94})));
            // The explicit fallback of 15 matches the field initializer. Without it, optInt would
            // return 0 for a missing key and overwrite the default.
            complianceInfo.setTimeout(jsonObject.optInt(decrypt_string.decrypt(new int[]{59708, 81, 93, 78, 87, 89, 72, 99, 83, 82, 80, 85, 82, 89, 99, 79, 72, 93, 72, 73, 79}), 15));
            complianceInfo.setStyle(jsonObject.optInt(decrypt_string.decrypt(new int[]{4006, 206, 207, 204, 199, 197, 205, 249, 214, 195, 212, 203, 207, 210})));
            complianceInfo.setAppVersion(jsonObject.optString(decrypt_string.decrypt(new int[]{8392, 184, 169, 171, 163, 169, 175, 173, 151, 166, 169, 165, 173})));
            complianceInfo.setPrivacyUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{26777, 241, 240, 243, 248, 250, 242, 198, 236, 235, 245})));
            complianceInfo.setDownloadStatus(jsonObject.optInt(decrypt_string.decrypt(new int[]{43077, 38, 42, 33, 32})));
            complianceInfo.setAppName(jsonObject.optString(decrypt_string.decrypt(new int[]{34915, 14, 6, 16, 16, 2, 4, 6})));
            complianceInfo.setTimestamp(jsonObject.optLong(decrypt_string.decrypt(new int[]{63522, 80, 71, 83, 87, 71, 81, 86, 125, 70, 87, 80, 67, 86, 75, 77, 76}), 0L));
            complianceInfo.setSourceUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{27893, 151, 148, 150, 158, 170, 130, 144, 151, 170, 128, 135, 153})));
            complianceInfo.setDescription(jsonObject.optString(decrypt_string.decrypt(new int[]{4278, 222, 193, 233, 215, 198, 198, 233, 223, 210})));
            complianceInfo.setPackageId(jsonObject.optString(decrypt_string.decrypt(new int[]{14396, 88, 89, 89, 76, 99, 80, 85, 82, 87})));
        } catch (Exception e) {
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{6900, 183, 155, 153, 132, 152, 157, 149, 154, 151, 145, 166, 145, 135, 129, 152, 128, 212, 146, 134, 155, 153, 190, 135, 155, 154}));
        }
        return complianceInfo;
    }

    /**
     * Returns an empty AppInfo, rather than null, when the nested object is absent or is not a
     * JSON object. optJSONObject returns null in both cases, and that triggers the early return
     * below.
     */
    private static AppInfo parseAppInfo(JSONObject jsonObject) {
        AppInfo appInfo = new AppInfo();
        try {
            JSONObject appObject = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{53819, 90, 78, 79, 83, 100, 82, 85, 93, 84}));
            if (appObject == null) {
                return appInfo;
            }
            appInfo.setName(appObject.optString(decrypt_string.decrypt(new int[]{49006, 15, 30, 30, 49, 0, 15, 3, 11})));
            appInfo.setDesc(appObject.optString(decrypt_string.decrypt(new int[]{7778, 20, 7, 16, 17, 11, 13, 12, 61, 12, 3, 15, 7})));
            // Size and update time go through DownloadUtils.optLongValue instead of optLong; both
            // setters take a primitive long.
            appInfo.setSize(DownloadUtils.optLongValue(appObject, decrypt_string.decrypt(new int[]{50385, 164, 161, 181, 176, 165, 180, 142, 165, 184, 188, 180})));
            appInfo.setUpdateTime(DownloadUtils.optLongValue(appObject, decrypt_string.decrypt(new int[]{4138, 89, 67, 80, 79})));
            appInfo.setDeveloper(appObject.optString(decrypt_string.decrypt(new int[]{52776, 76, 77, 94, 77, 68, 71, 88, 77, 90, 119, 70, 73, 69, 77})));
            appInfo.setPrivacyUrl(appObject.optString(decrypt_string.decrypt(new int[]{22348, 60, 45, 47, 39, 45, 43, 41, 19, 34, 45, 33, 41})));
            // setPermissions is called only when the array exists, so a missing key leaves
            // permissions null. An empty array gives an empty list instead.
            JSONArray permissions = appObject.optJSONArray(decrypt_string.decrypt(new int[]{7287, 7, 18, 5, 26, 30, 4, 4, 30, 24, 25, 4}));
            if (permissions != null) {
                List<AppInfo.PermissionItem> items = new ArrayList<>();
                parsePermissions(permissions, items);
                appInfo.setPermissions(items);
            }
            appInfo.setPermissionUrl(appObject.optString(decrypt_string.decrypt(new int[]{13436, 12, 25, 14, 17, 21, 15, 15, 21, 19, 18, 35, 31, 16, 29, 15, 15, 21, 26, 5, 35, 9, 14, 16})));
            appInfo.setVersionName(appObject.optString(decrypt_string.decrypt(new int[]{62811, 43, 52, 55, 50, 56, 34, 4, 46, 41, 55})));
            appInfo.setIconUrl(appObject.optString(decrypt_string.decrypt(new int[]{44511, 182, 188, 176, 177, 128, 170, 173, 179})));
            appInfo.setSourceUrl(appObject.optString(decrypt_string.decrypt(new int[]{12791, 147, 152, 128, 153, 155, 152, 150, 147, 168, 130, 133, 155})));
            appInfo.setMd5(appObject.optString(decrypt_string.decrypt(new int[]{40851, 247, 246, 224, 240, 204, 230, 225, 255})));
        } catch (Exception e) {
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{15901, 94, 114, 112, 109, 113, 116, 124, 115, 126, 120, 79, 120, 110, 104, 113, 105, 61, 122, 120, 105, 92, 104, 105, 117, 84, 115, 123, 114}));
        }
        return appInfo;
    }

    /**
     * The outer class reads the nested class's private fields directly, since AppInfo has no
     * getters. A null appInfo yields an empty JSONObject rather than null, so the caller's putOpt
     * still writes the key.
     */
    private static JSONObject appInfoToJson(AppInfo appInfo) throws JSONException {
        JSONObject infoObj = new JSONObject();
        if (appInfo != null) {
            String name = appInfo.name;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{3863, 118, 103, 103, 72, 121, 118, 122, 114}), name);
            String desc = appInfo.desc;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{17818, 236, 255, 232, 233, 243, 245, 244, 197, 244, 251, 247, 255}), desc);
            // size and updateTime are primitive longs boxed here, so they are never null and are
            // always written, with 0 when unset.
            Long size = appInfo.size;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{57175, 34, 39, 51, 54, 35, 50, 8, 35, 62, 58, 50}), size);
            Long updateTime = appInfo.updateTime;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{3535, 188, 166, 181, 170}), updateTime);
            String developer = appInfo.developer;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{3871, 123, 122, 105, 122, 115, 112, 111, 122, 109, 64, 113, 126, 114, 122}), developer);
            String versionName = appInfo.versionName;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{54544, 96, 127, 124, 121, 115, 105, 79, 101, 98, 124}), versionName);
            String iconUrl = appInfo.iconUrl;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{26903, 126, 116, 120, 121, 72, 98, 101, 123}), iconUrl);
            String sourceUrl = appInfo.sourceUrl;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{33182, 250, 241, 233, 240, 242, 241, 255, 250, 193, 235, 236, 242}), sourceUrl);
            // permissionsToJson always returns an array, so this key is always written, holding []
            // when there are no permissions.
            JSONArray permissions = permissionsToJson(appInfo);
            infoObj.putOpt(decrypt_string.decrypt(new int[]{18797, 29, 8, 31, 0, 4, 30, 30, 4, 2, 3, 30}), permissions);
            String permissionUrl = appInfo.permissionUrl;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{60264, 24, 13, 26, 5, 1, 27, 27, 1, 7, 6, 55, 11, 4, 9, 27, 27, 1, 14, 17, 55, 29, 26, 4}), permissionUrl);
            String md5 = appInfo.md5;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{62438, 130, 131, 149, 133, 185, 147, 148, 138}), md5);
        }
        return infoObj;
    }

    /**
     * Mirrors parseAppInfo. A missing or non-object child leaves the StatusInfo with code 0 and
     * text null, and it is still returned non-null.
     */
    private static StatusInfo parseStatusInfo(JSONObject jsonObject) {
        StatusInfo statusInfo = new StatusInfo();
        try {
            JSONObject child = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{58133, 102, 97, 116, 97, 96, 102}));
            if (child != null) {
                // the code is read with the same key as the child object itself
                statusInfo.setCode(child.optInt(decrypt_string.decrypt(new int[]{58133, 102, 97, 116, 97, 96, 102})));
                statusInfo.setText(child.optString(decrypt_string.decrypt(new int[]{5251, 238, 230, 240, 240, 226, 228, 230})));
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{12093, 126, 82, 80, 77, 81, 84, 92, 83, 94, 88, 111, 88, 78, 72, 81, 73, 29, 90, 88, 73, 110, 73, 92, 73, 72, 78}));
        }
        return statusInfo;
    }

    /**
     * Follows the same null handling as appInfoToJson: a null statusInfo gives an empty object.
     * The int code is boxed, so it is always written once statusInfo is present.
     */
    private static JSONObject statusInfoToJson(StatusInfo statusInfo) throws JSONException {
        JSONObject infoObj = new JSONObject();
        if (statusInfo != null) {
            Integer code = statusInfo.code;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{51308, 31, 24, 13, 24, 25, 31}), code);
            String text = statusInfo.text;
            infoObj.putOpt(decrypt_string.decrypt(new int[]{39941, 104, 96, 118, 118, 100, 98, 96}), text);
        }
        return infoObj;
    }

    /**
     * Appends to the caller's list rather than building a new one, and a null array or list is a
     * no-op.
     */
    private static void parsePermissions(JSONArray jsonArray, List<AppInfo.PermissionItem> datas) {
        if (jsonArray == null || datas == null) {
            return;
        }
        // Entries that are not JSON objects come back as null from optJSONObject and are skipped,
        // so the list can be shorter than the array. For example, [{...}, "x", {...}] yields two
        // items in their original order.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                AppInfo.PermissionItem permissionItem = new AppInfo.PermissionItem();
                permissionItem.setTitle(jsonObject.optString(decrypt_string.decrypt(new int[]{10279, 87, 66, 85, 74, 78, 84, 84, 78, 72, 73, 120, 73, 70, 74, 66})));
                permissionItem.setDescription(jsonObject.optString(decrypt_string.decrypt(new int[]{15634, 98, 119, 96, 127, 123, 97, 97, 123, 125, 124, 77, 118, 119, 97, 113})));
                datas.add(permissionItem);
            }
        }
    }

    /**
     * Each item becomes an object with a title key and a description key. putOpt drops either key
     * when its value is null, so an item with neither set becomes {}.
     */
    private static JSONArray permissionsToJson(AppInfo appInfo) throws JSONException {
        JSONArray permissionsArray = new JSONArray();
        List<AppInfo.PermissionItem> permissions = appInfo.permissions;
        // A null or empty list returns the empty array at once. The caller still stores it, so the
        // key appears as [].
        if (permissions == null || permissions.size() <= 0) {
            return permissionsArray;
        }
        for (AppInfo.PermissionItem item : permissions) {
            JSONObject permissionObj = new JSONObject();
            String title = item.title;
            permissionObj.putOpt(decrypt_string.decrypt(new int[]{41760, 80, 69, 82, 77, 73, 83, 83, 73, 79, 78, 127, 78, 65, 77, 69}), title);
            String description = item.description;
            permissionObj.putOpt(decrypt_string.decrypt(new int[]{37587, 163, 182, 161, 190, 186, 160, 160, 186, 188, 189, 140, 183, 182, 160, 176}), description);
            permissionsArray.put(permissionObj);
        }
        return permissionsArray;
    }

    /**
     * App details nested inside ComplianceInfo. Instances are built only through setters, by
     * parseAppInfo or by callers, and are read only by appInfoToJson and permissionsToJson.
     */
    public static class AppInfo {
        private String name;
        private String desc;
        private long size;
        private long updateTime;
        private String developer;
        private String privacyUrl;
        private String permissionUrl;
        private String versionName;
        private String iconUrl;
        /**
         * Stays null when the source JSON had no permissions array, and both null and empty
         * serialize to [].
         */
        private List<PermissionItem> permissions;
        private String sourceUrl;
        private String md5;

        /**
         * One title and description pair, read and written only by parsePermissions and
         * permissionsToJson.
         */
        public static class PermissionItem {
            private String title;
            private String description;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setDeveloper(String developer) {
            this.developer = developer;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public void setPermissionUrl(String permissionUrl) {
            this.permissionUrl = permissionUrl;
        }

        public void setPermissions(List<PermissionItem> permissions) {
            this.permissions = permissions;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

    /**
     * Holds a numeric code and its text, built by parseStatusInfo and written out by
     * statusInfoToJson.
     */
    public static class StatusInfo {
        private int code;
        private String text;

        public void setCode(int code) {
            this.code = code;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
