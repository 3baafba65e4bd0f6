/*
 * Extends the base ad fields with what is needed to show and act on one ad: expiry, display flags,
 * scale, deep link, app and package names, button text, landing address, permissions, sort order,
 * category, brand and model, and tracking and VIP switches. The constructor runs AdBase's parsing
 * first and then reads each extra key from the same JSON object, turning the permission array into
 * Permission objects. After that the state is fixed. Getters return it, some under second names
 * for other views, and two booleans are derived from integer flags.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdItem extends AdBase {

    private long expireTime;
    private int flags;
    private float scale;
    private String deepLink;
    private String appName;
    private int versionCode;
    private String packageName;
    private int adType;

    private String buttonText;
    private String adTitle;

    private int clickAction;

    private String landingUrl;
    private List<Permission> permissions;
    private int sortOrder = -1;
    private String category;

    private String brand;
    private String model;
    private String subtitle2;
    private int vipFlag;

    private String extra;
    private int trackEnabled;

    /**
     * muttImageStyle only picks the default passed for the flags key; it is not stored.
     */
    public AdItem(JSONObject obj, int muttImageStyle) {
        // Base fields come from this same object, so one JSON carries both levels of fields.
        super(obj);
        adTitle = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{25369, 125, 118, 110, 119, 117, 118, 120, 125, 76, 107, 117}), obj);
        expireTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{63216, 131, 153, 138, 149}), obj);
        adType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{33381, 12, 11, 22, 17, 4, 9, 9, 0, 1, 54, 13, 10, 18}), obj);
        appName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{11416, 251, 240, 249, 246, 246, 253, 244, 204, 241, 251, 243, 253, 236}), obj);
        packageName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{19063, 18, 25, 20, 5, 14, 7, 3, 39, 22, 5, 22, 26}), obj);
        // value is read but not kept
        JsonParserUtil.getString(decrypt_string.decrypt(new int[]{35382, 71, 67, 95, 85, 93, 121, 70, 83, 88, 115, 88, 85, 68, 79, 70, 66, 102, 87, 68, 87, 91}), obj);
        landingUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{10407, 211, 207, 206, 213, 195, 244, 211, 247, 198, 213, 198, 202}), obj);
        // 0x01FF sets the nine low bits (511) and 0x7F the seven low bits (127); with
        // muttImageStyle 2, a missing flags key gives 127.
        int defaultFlag = 0x01FF;
        if (muttImageStyle == 2) {
            defaultFlag = 0x0007F;
        }
        // A value present in the JSON is kept whatever muttImageStyle was.
        flags = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{26877, 153, 145, 153, 191, 148, 137, 190, 137, 145}), obj, defaultFlag);
        scale = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{28107, 184, 168, 164, 185, 174}), obj, 0);
        deepLink = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{57295, 171, 160, 184, 161, 163, 160, 174, 171, 140, 160, 186, 161, 187}), obj);
        versionCode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{45639, 38, 55, 55, 40, 46, 41, 51, 42, 34, 41, 51, 14, 35}), obj);
        buttonText = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{32977, 176, 161, 161, 190, 184, 191, 165, 188, 180, 191, 165, 129, 176, 178, 186, 176, 182, 180}), obj);
        // sortOrder is read with default -1, matching its field initializer; clickAction and
        // trackEnabled use default 0.
        sortOrder = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{44203, 207, 194, 217, 206, 200, 223, 194, 196, 197}), obj, -1);
        clickAction = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{25348, 110, 113, 105, 116, 76, 49}), obj, 0);
        trackEnabled = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{10777, 126, 118, 118, 126, 117, 124, 93, 117, 125}), obj, 0);

        // album_name is declared below the constructor, but as an instance field it already exists
        // when it is assigned here.
        album_name = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{47783, 215, 213, 206, 209, 198, 196, 222, 247, 200, 203, 206, 196, 222, 242, 213, 203}), obj);
        category = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{60868, 180, 161, 182, 169, 173, 183, 183, 173, 171, 170, 145, 182, 168}), obj);

        brand = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{15017, 205, 204, 218, 202, 219, 192, 217, 221, 192, 198, 199, 252, 219, 197}), obj);
        model = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{49834, 206, 207, 220, 207, 198, 197, 218, 207, 216}), obj);

        subtitle2 = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{15452, 50, 61, 49, 57}), obj);

        extra = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{11598, 56, 43, 60, 61, 39, 33, 32, 0, 47, 35, 43}), obj);

        // The list is created before the array is read, so getPermissions never returns null, even
        // when the key is missing.
        permissions = new ArrayList<>();
        JSONArray array = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{58779, 235, 254, 233, 246, 242, 232, 232, 242, 244, 245}), obj);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // An entry that is not an object, or that makes Permission throw, is skipped
                    // without notice; the other entries keep their array order.
                    permissions.add(new Permission(array.getJSONObject(i)));
                } catch (Exception e) {

                }
            }
        }

        vipFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{25482, 232, 248, 229, 253, 249, 239, 248, 206, 230, 238}), obj, 0);
    }

    private String album_name;

    public String getAlbum_name() {
        return album_name;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String getTitle() {
        return subtitle2;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getAppName() {
        return appName;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getFlags() {
        return flags;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getClickAction() {
        return clickAction;
    }

    /**
     * Returns the list itself, so changes a caller makes to it are seen by this item.
     */
    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getCategory() {
        return category;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    // The same parts under the names other views read them by.

    public String getName() {
        return appName;
    }

    public String getAppPackage() {
        return packageName;
    }

    /**
     * The developer name is served from the model field.
     */
    public String getDeveloper() {
        return model;
    }

    /**
     * The version name is served from extra, the same value getExtra returns.
     */
    public String getVersionName() {
        return extra;
    }

    /**
     * Any non-zero value, for example 2, counts as enabled, whereas isVip needs exactly 1.
     */
    public boolean isTrackEnabled() {
        return trackEnabled != 0;
    }

    public float getScale() {
        return scale;
    }

    public long getExpireTime() {
        return expireTime;
    }
    public boolean isVip() {
        return vipFlag == 1;
    }


    @Override
    public String toString() {
        // Each field follows a decoded label; the last part calls getDescription, so it shows the
        // HTML-stripped text or the fallback.
        return decrypt_string.decrypt(new int[]{28161, 79, 110, 115, 108, 96, 109, 64, 113, 113, 72, 111, 103, 110, 122, 45, 33, 101, 110, 118, 111, 109, 110, 96, 101, 84, 115, 109, 60, 38}) + adTitle + '\'' +
                decrypt_string.decrypt(new int[]{21420, 128, 140, 223, 197, 214, 201, 145}) + expireTime +
                decrypt_string.decrypt(new int[]{35602, 62, 50, 123, 124, 97, 102, 115, 126, 126, 119, 118, 65, 122, 125, 101, 47}) + adType +
                decrypt_string.decrypt(new int[]{35070, 210, 222, 155, 144, 157, 140, 135, 142, 138, 174, 159, 140, 159, 147, 195, 217}) + packageName + '\'' +
                decrypt_string.decrypt(new int[]{5968, 124, 112, 36, 56, 57, 34, 52, 3, 36, 0, 49, 34, 49, 61, 109, 119}) + landingUrl + '\'' +
                decrypt_string.decrypt(new int[]{34518, 250, 246, 178, 186, 178, 148, 191, 162, 149, 162, 186, 235}) + flags +
                decrypt_string.decrypt(new int[]{17859, 239, 227, 176, 160, 172, 177, 166, 254}) + scale +
                decrypt_string.decrypt(new int[]{30037, 121, 117, 49, 58, 34, 59, 57, 58, 52, 49, 22, 58, 32, 59, 33, 104}) + deepLink +
                decrypt_string.decrypt(new int[]{37411, 15, 3, 66, 83, 83, 76, 74, 77, 87, 78, 70, 77, 87, 106, 71, 30}) + versionCode +
                decrypt_string.decrypt(new int[]{7969, 13, 1, 64, 81, 81, 78, 72, 79, 85, 76, 68, 79, 85, 113, 64, 66, 74, 64, 70, 68, 28}) + buttonText +
                decrypt_string.decrypt(new int[]{8537, 117, 121, 51, 44, 52, 41, 17, 108, 100}) + clickAction +
                decrypt_string.decrypt(new int[]{8537, 117, 121, 51, 44, 52, 41, 17, 108, 100}) + getDescription() +
                '}';
    }
}
