/*
 * Holds one APK download task (app identity, URLs, file paths, type, state, timestamp and a Bundle
 * of extras) and carries it across processes or into storage as a Parcel or a Bundle. Every
 * constructor ends up in the 16-argument constructor, which seeds fixed extras and then calls
 * setConfig to rebuild adInfo from any config string found in the extras. bindAdInfo can then
 * replace the identity fields, the ad and that config string from a live AdInfo. Loose values
 * travel in the extras through the typed put and get helpers, and getConfigObject and
 * getDescription read JSON back out of them.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdFactory;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkDownloadTask implements Parcelable {

    private final String downloadUrl;
    private final String iconUrl;
    private final long timestamp;

    private final String appId;
    private final String md5;
    private final String filePath;
    private final String clickUrl;
    private final String extraData;
    private final int taskType;
    private final String note;

    /**
     * Not final because bindAdInfo overwrites these four identity values after construction.
     */
    private String packageName;
    private int versionCode;
    private String title;
    private String appName;

    /**
     * Neither writeToParcel nor toBundle writes the icon, so a restored task has no icon until
     * setIcon is called again.
     */
    private transient Bitmap icon;

    private int state;

    /**
     * Never null after construction; a Bundle passed to the main constructor is kept by reference,
     * so later puts also show up in the caller's Bundle.
     */
    private final Bundle extras;
    /**
     * Not written to a Parcel or Bundle, so a restored task reads false here.
     */
    private boolean autoInstall;
    /**
     * Always assigned by setConfig at the end of construction, then replaced by bindAdInfo when an
     * ad is bound.
     */
    private AdInfo adInfo;
    /**
     * Stays null on a task built without a config string unless bindAdInfo or setExtraJson sets
     * it.
     */
    private JSONObject extraJson;
    private int sourceType;
    private int flags = 0;
    private String configJson;
    /** The row id in the task database; 0 until the task is stored. */
    private int id;
    /**
     * Like id, not written to a Parcel or Bundle, so it is lost on restore.
     */
    private String extraInfo;

    /**
     * Restores a task from a Bundle by reading one value per parameter of the main constructor, in
     * that parameter order; keys missing from the Bundle read as null for strings and 0 for
     * numbers.
     */
    private ApkDownloadTask(final Bundle bundle) {
        this(bundle.getString(decrypt_string.decrypt(new int[]{55993, 216, 221, 240, 221})),
                bundle.getInt(decrypt_string.decrypt(new int[]{27371, 138, 143, 191, 146, 155, 142})),
                bundle.getString(decrypt_string.decrypt(new int[]{40479, 111, 112, 108, 86, 123})),
                bundle.getString(decrypt_string.decrypt(new int[]{42706, 166, 160, 179, 177, 183, 155, 182})),
                bundle.getString(decrypt_string.decrypt(new int[]{60163, 119, 98, 113, 100, 102, 119, 74, 103})),
                bundle.getString(decrypt_string.decrypt(new int[]{28578, 193, 206, 203, 193, 201, 235, 198})),
                bundle.getString(decrypt_string.decrypt(new int[]{64439, 222, 212, 216, 217, 226, 197, 219})),
                bundle.getString(decrypt_string.decrypt(new int[]{7065, 237, 248, 235, 254, 252, 237, 204, 235, 245})),
                bundle.getString(decrypt_string.decrypt(new int[]{10815, 75, 94, 77, 88, 90, 75, 126, 79, 79, 113, 94, 82, 90})),
                bundle.getString(decrypt_string.decrypt(new int[]{60472, 76, 89, 74, 95, 93, 76, 104, 83, 95, 118, 89, 85, 93})),
                bundle.getBundle(decrypt_string.decrypt(new int[]{51781, 53, 55, 42, 53, 32, 55, 49, 60})),
                bundle.getInt(decrypt_string.decrypt(new int[]{22009, 154, 139, 156, 152, 141, 156, 183, 156, 141, 173, 128, 137, 156})),
                bundle.getLong(decrypt_string.decrypt(new int[]{51892, 215, 198, 209, 213, 192, 209, 224, 221, 217, 209})),
                bundle.getInt(decrypt_string.decrypt(new int[]{24561, 130, 133, 144, 133, 132, 130})),
                bundle.getString(decrypt_string.decrypt(new int[]{53541, 81, 76, 81, 73, 64})),
                bundle.getString(decrypt_string.decrypt(new int[]{42563, 39, 38, 48, 32})));
        // sourceType and flags are not constructor parameters, so they are applied after this(...)
        // has finished.
        setSourceType(bundle.getInt(decrypt_string.decrypt(new int[]{22351, 59, 46, 60, 36, 6, 43})));
        setFlags(bundle.getInt(decrypt_string.decrypt(new int[]{30412, 170, 160, 173, 171})));
    }

    /**
     * The reads must follow writeToParcel's write order exactly; the write order follows the main
     * constructor's parameter order, so each value lands back in the field it came from, and
     * sourceType and flags come last to match the two trailing writes.
     */
    private ApkDownloadTask(final Parcel parcel) {
        this(parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readBundle(), parcel.readInt(), parcel.readLong(), parcel.readInt(), parcel.readString(), parcel.readString());
        setSourceType(parcel.readInt());
        setFlags(parcel.readInt());
    }

    /**
     * Builds a fresh task for an ad: identity values come from the ad, extras start as a new
     * Bundle, the timestamp is the current time and state is 0.
     */
    public ApkDownloadTask(final AdInfo ad, final String appId, final String md5, final String cacheFile, final String cacheFileTmp,
            final String fileName, final int taskType) {
        this(ad.getIconUrl(), ad.getLoader().getCode(), ad.getTitle(), ad.getAppName(), ad.getDownloadUrl(), appId, md5, cacheFile, cacheFileTmp, fileName, new Bundle(),
                taskType, System.currentTimeMillis(), 0, String.valueOf(ad.getLayoutType()), ad.getCategory());

        // Runs after this(...) because the fresh Bundle held no config, so setConfig built adInfo
        // from a null extraJson; binding replaces that ad and writes the ad's parameters into the
        // extras.
        bindAdInfo(ad);
    }
    
    /**
     * Only the given string is kept, in the clickUrl field (the tenth constructor slot); all other
     * strings are null, numbers are 0 and the timestamp is the current time.
     */
    public ApkDownloadTask(String clickUrl) {
        this(null, 0, null, null, null, null, null, null, null, clickUrl, null, 0, System.currentTimeMillis(), 0, null, null);
    }
    
    public ApkDownloadTask(String clickUrl, AdInfo ad) {
        this(clickUrl);
        bindAdInfo(ad);
    }

    /**
     * Central constructor that every other constructor reaches, either directly or through the
     * one-string constructor.
     */
    public ApkDownloadTask(final String packageName, final int versionCode, final String title, final String appName, final String iconUrl, 
            final String appId, final String md5, final String cacheFile, final String cacheFileTmp, final String fileName,
            final Bundle extras, final int taskType, final long ts, final int state, final String extraData, final String note) {

        this.packageName = packageName;
        this.versionCode = versionCode;
        this.title = title;
        this.appName = appName;

        // Parameters five to ten are stored by position: the fifth goes to downloadUrl, the sixth
        // to md5, the seventh to appId, the eighth to iconUrl, the ninth to filePath and the tenth
        // to clickUrl; writeToParcel writes the fields in this same order.
        this.downloadUrl = iconUrl;
        this.md5 = appId;
        this.appId = md5;
        this.iconUrl = cacheFile;
        this.filePath = cacheFileTmp;
        this.clickUrl = fileName;

        this.taskType = taskType;
        this.state = state;

        this.timestamp = ts;
        this.extraData = extraData;
        this.note = note;
        // A null Bundle is replaced with an empty one, which keeps every extras call below from
        // failing.
        this.extras = extras == null ? new Bundle() : extras;
        // These three puts run on every construction, including restores from a Parcel or Bundle,
        // so they overwrite whatever the restored extras held under those keys: the int goes back
        // to 0 and the boolean to true.
        putIntExtra(decrypt_string.decrypt(new int[]{11102, 48, 49, 42, 55, 56, 39, 23, 58}), 0);
        // getClickUrl reads the field assigned above, so this line must stay after it; a null
        // clickUrl gives the prefix followed by the text "null".
        String globalClickId = decrypt_string.decrypt(new int[]{65443, 228, 231, 247, 252, 231, 236, 244, 237, 239, 236, 226, 231,
                252, 237, 236, 247, 234, 229, 250, 252, 247, 226, 228, 252}) + getClickUrl();
        putStringExtra(decrypt_string.decrypt(new int[]{14354, 124, 125, 102, 123, 116, 107, 70, 115, 117}), globalClickId);
        putBooleanExtra(decrypt_string.decrypt(new int[]{48552, 201, 221, 220, 199, 225, 198, 219, 220, 201, 196, 196}), true);
        // setConfig goes last because it needs the identity fields and the extras already set; on
        // a restored task this is how the saved config string comes back into configJson,
        // extraJson and adInfo.
        final String config = this.extras.getString(decrypt_string.decrypt(new int[]{60304, 245, 232, 228, 226, 241}));
        setConfig(config);
    }

    /**
     * A null ad leaves the task unchanged and returns it, so calls can be chained either way.
     */
    public ApkDownloadTask bindAdInfo(final AdInfo ad) {
        if (ad == null) {
            return this;
        }
        this.packageName = ad.getIconUrl();
        this.title = ad.getTitle();
        this.appName = ad.getAppName();
        this.versionCode = ad.getLoader().getCode();
        MediaInfo bidInfo = ad.getBidInfo();
        // The expiry extra is written only when the ad has bid info; otherwise any expiry value
        // already in the extras stays.
        if (bidInfo != null) {
            long expireTime = bidInfo.getExpireTime();
            this.putLongExtra(decrypt_string.decrypt(new int[]{37109, 133, 158, 146, 170, 134, 156, 143, 144}), expireTime);
        }
        this.adInfo = ad;
        // configJson is always the serialized form of the freshly built extraJson; putStringExtra
        // skips the write if that string is empty, leaving any older config entry in place.
        this.extraJson = AdFactory.buildParams(ad);
        this.configJson = this.extraJson.toString();
        putStringExtra(decrypt_string.decrypt(new int[]{25511, 194, 223, 211, 213, 198}), configJson);
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAppId() {
        return appId;
    }

    public String getMd5() {
        return md5;
    }

    public Bitmap getIcon() {
        return icon;
    }


    public String getAppName() {
        return appName;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNote() {
        return note;
    }

    public void setIcon(final Bitmap icon) {
        this.icon = icon;
    }

    /**
     * Adds bits without clearing others; for example, flags 0 followed by addFlag(1) gives 1,
     * which makes isSilent return true.
     */
    public void addFlag(int flag) {
        this.flags |= flag;
    }

    /**
     * Replaces the whole bit set, dropping any bits set earlier with addFlag.
     */
    public void setFlags(final int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * An empty or null description is ignored by putStringExtra, so the previous description
     * stays.
     */
    public void setDescription(final String description) {
        putStringExtra(decrypt_string.decrypt(new int[]{61527, 49, 54, 62, 59, 5, 50, 54, 36, 56, 57}), description);
    }

    public void putIntExtra(final String key, final int value) {
        extras.putInt(key, value);
    }

    public void putLongExtra(final String key, final long value) {
        extras.putLong(key, value);
    }

    public void putBooleanExtra(final String key, final boolean value) {
        extras.putBoolean(key, value);
    }

    /**
     * An empty key or value is silently dropped, so passing null cannot clear an entry:
     * putStringExtra("k", null) leaves the old "k" value in place.
     */
    public void putStringExtra(final String key, final String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extras.putString(key, value);
        }
    }

    /**
     * Only the most recent report is kept, because each call overwrites the same extras key with
     * the new JSON text.
     */
    public void addReport(String actionName, JSONObject details, boolean report) {
        JSONObject detail = new JSONObject();
        try {
            detail.put(decrypt_string.decrypt(new int[]{8163, 128, 150, 144, 151, 140, 142, 138, 153, 134, 135, 188, 138,
                    141, 149, 140, 136, 134, 188, 150, 145, 143}), actionName);
            detail.put(decrypt_string.decrypt(new int[]{57708, 30, 9, 28, 3, 30, 24, 57, 30, 0}), details);
            detail.put(decrypt_string.decrypt(new int[]{24955, 26, 14, 15, 20, 50, 21, 8, 15, 26, 23, 23}), report);
        } catch (JSONException e) {
        }
        putStringExtra(decrypt_string.decrypt(new int[]{54338, 46, 35, 55, 44, 33, 42, 18, 35, 48, 35, 47}), detail.toString());
    }

    public boolean isSilent() {
        // bit 0 of the flags marks a silent task
        return (flags & 1) != 0;
    }

    /**
     * Like the other typed getters, this returns the Bundle default (false, 0, 0L or null) when
     * the key is absent.
     */
    public boolean getBooleanExtra(final String key) {
        return extras.getBoolean(key);
    }

    public int getIntExtra(final String key) {
        return extras.getInt(key);
    }

    public long getLongExtra(final String key) {
        return extras.getLong(key);
    }

    public String getStringExtra(final String key) {
        return extras.getString(key);
    }

    /**
     * A null object is ignored; an object whose text is empty is dropped by putStringExtra.
     */
    public void putJsonExtra(final JSONObject json) {
        if (json != null) {
            putStringExtra(decrypt_string.decrypt(new int[]{30129, 221, 208, 196, 223, 210, 217, 225, 208, 195, 208, 220}), json.toString());
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is a contract with the Parcel constructor; a new field has to be added at the
     * same position in both. The icon, autoInstall, id, extraInfo, adInfo, extraJson and
     * configJson fields are not written; the last three are rebuilt from the config string in the
     * extras when the task is read back.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(getPackageName());
        out.writeInt(getVersionCode());
        out.writeString(getTitle());
        out.writeString(getAppName());
        out.writeString(getDownloadUrl());
        out.writeString(getMd5());
        out.writeString(getAppId());
        out.writeString(getIconUrl());
        out.writeString(getFilePath());
        out.writeString(getClickUrl());
        out.writeBundle(getExtras());
        out.writeInt(getTaskType());
        out.writeLong(getTimestamp());
        out.writeInt(getState());
        out.writeString(getExtraData());
        out.writeString(getNote());
        out.writeInt(getSourceType());
        out.writeInt(getFlags());
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(final int type) {
        sourceType = type;
    }

    /**
     * A non-empty config is stored in configJson, copied into the extras and parsed into
     * extraJson. An empty one changes neither of those fields, but adInfo is still rebuilt from
     * the current identity fields and whatever extraJson already holds, which can be null.
     */
    public void setConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            this.configJson = config;
            putStringExtra(decrypt_string.decrypt(new int[]{6991, 42, 55, 59, 61, 46}), config);
            extraJson  =  new JsonWrapper(config).getJson();
        }
        this.adInfo = AdFactory.createAd(this.packageName, this.title, this.versionCode, this.appName, extraJson);

    }

    private Bundle getExtras() {
        return extras;
    }

    public String getConfigJson() {
        return configJson;
    }

    /**
     * Returns null when no config object can be read; when the object lacks the field, org.json's
     * optString returns an empty string.
     */
    public String getDescription() {
        JSONObject config = getConfigObject();
        if (config != null) {
            return config.optString(decrypt_string.decrypt(new int[]{54646, 21, 3, 5, 2, 25, 27, 31, 12, 19, 18, 41, 31,
                    24, 0, 25, 29, 19, 41, 3, 4, 26}));
        }
        return null;
    }

    /**
     * Parses the stored text again on each call. An empty or missing entry gives null; malformed
     * JSON is logged together with the raw text and also gives null.
     */
    public JSONObject getConfigObject() {
        String jsonStr = getStringExtra(decrypt_string.decrypt(new int[]{10676, 216, 213, 193, 218, 215, 220, 228, 213, 198, 213, 217}));
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                return new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            Logger.log(decrypt_string.decrypt(new int[]{43691, 225, 248, 228, 229, 139, 251, 202, 217, 216, 206, 139, 199,
                    202, 222, 197, 200, 195, 251, 202, 217, 202, 198, 139, 238, 217, 217, 196, 217, 135, 199, 202, 222,
                    197, 200, 195, 251, 202, 217, 202, 198, 139, 145, 139}) + jsonStr, e);
        }
        return null;
    }

    /**
     * Lists only sourceType, taskType, state, filePath, clickUrl, timestamp and autoInstall, so
     * two tasks can print the same text.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{25374, 95, 110, 117, 90, 113, 105, 112, 114, 113, 127, 122, 74, 127,
                109, 117, 101, 106, 127, 109, 117, 87, 122, 35}) + sourceType +
                decrypt_string.decrypt(new int[]{25418, 102, 106, 41, 56, 47, 43, 62, 47, 4, 47, 62, 30, 51, 58, 47, 119}) + taskType +
                decrypt_string.decrypt(new int[]{46750, 178, 190, 237, 234, 255, 234, 235, 237, 163}) + state +
                decrypt_string.decrypt(new int[]{7843, 143, 131, 215, 194, 209, 196, 198, 215, 226, 211, 211, 237,
                        194, 206, 198, 158, 132}) + filePath + '\'' +
                decrypt_string.decrypt(new int[]{45570, 46, 34, 118, 99, 112, 101, 103, 118, 82, 105, 101, 76, 99, 111,
                        103, 63, 37}) + clickUrl + '\'' +
                decrypt_string.decrypt(new int[]{30800, 124, 112, 51, 34, 53, 49, 36, 53, 4, 57, 61, 53, 109}) + timestamp +
                decrypt_string.decrypt(new int[]{33830, 10, 6, 79, 85, 116, 67, 82, 83, 84, 72, 67, 66, 27}) + autoInstall +
                '}';
    }
    
    public boolean isAutoInstall() {
        return autoInstall;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Required by Parcelable; createFromParcel hands the Parcel to the private constructor, which
     * reads in writeToParcel's order.
     */
    public static final Parcelable.Creator<ApkDownloadTask> CREATOR = new Creator<ApkDownloadTask>() {
        @Override
        public ApkDownloadTask createFromParcel(final Parcel source) {
            return new ApkDownloadTask(source);
        }

        @Override
        public ApkDownloadTask[] newArray(final int size) {
            return new ApkDownloadTask[size];
        }
    };

    public String getExtraData() {
        return extraData;
    }

    /**
     * Unlike writeToParcel, the Bundle gets one key per field plus the extras Bundle itself by
     * reference; the icon, autoInstall, id and extraInfo are left out, as in the Parcel form.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(decrypt_string.decrypt(new int[]{60013, 12, 9, 36, 9}), this.packageName);
        bundle.putInt(decrypt_string.decrypt(new int[]{58663, 70, 67, 115, 94, 87, 66}), this.versionCode);
        bundle.putString(decrypt_string.decrypt(new int[]{36908, 92, 67, 95, 101, 72}), this.title);
        bundle.putString(decrypt_string.decrypt(new int[]{59584, 180, 178, 161, 163, 165, 137, 164}), appName);
        bundle.putInt(decrypt_string.decrypt(new int[]{32393, 253, 232, 250, 226, 192, 237}), sourceType);
        bundle.putString(decrypt_string.decrypt(new int[]{13871, 91, 78, 93, 72, 74, 91, 102, 75}), this.downloadUrl);
        bundle.putString(decrypt_string.decrypt(new int[]{10804, 87, 88, 93, 87, 95, 125, 80}), this.md5);
        bundle.putString(decrypt_string.decrypt(new int[]{41136, 217, 211, 223, 222, 229, 194, 220}), this.appId);
        bundle.putString(decrypt_string.decrypt(new int[]{14782, 202, 223, 204, 217, 219, 202, 235, 204, 210}), iconUrl);
        bundle.putString(decrypt_string.decrypt(new int[]{2161, 5, 16, 3, 22, 20, 5, 48, 1, 1, 63, 16, 28, 20}), filePath);
        bundle.putString(decrypt_string.decrypt(new int[]{55118, 58, 47, 60, 41, 43, 58, 30, 37, 41, 0, 47, 35, 43}), clickUrl);
        bundle.putInt(decrypt_string.decrypt(new int[]{25603, 96, 113, 102, 98, 119, 102, 77, 102, 119, 87, 122, 115,
                102}), taskType);
        bundle.putLong(decrypt_string.decrypt(new int[]{60889, 186, 171, 188, 184, 173, 188, 141, 176, 180, 188}), timestamp);
        bundle.putInt(decrypt_string.decrypt(new int[]{62048, 19, 20, 1, 20, 21, 19}), state);
        bundle.putInt(decrypt_string.decrypt(new int[]{63754, 108, 102, 107, 109}), flags);
        bundle.putBundle(decrypt_string.decrypt(new int[]{31836, 44, 46, 51, 44, 57, 46, 40, 37}), extras);
        bundle.putString(decrypt_string.decrypt(new int[]{35803, 175, 178, 175, 183, 190}), extraData);
        bundle.putString(decrypt_string.decrypt(new int[]{57619, 119, 118, 96, 112}), note);
        return bundle;
    }

    /**
     * A null Bundle gives a null task rather than an empty one, so callers must check the result.
     */
    static ApkDownloadTask fromBundle(Bundle bundle) {
        if (bundle != null) {
            return new ApkDownloadTask(bundle);
        }
        return null;
    }


    public int getId() {
        return id;
    }

    /**
     * Set once the task has a row in the database; it is not carried by the Parcel or Bundle
     * forms.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The ad parameters stored with the task, as bindAdInfo builds them. */
    public void setExtraJson(JSONObject json) {
        // Only extraJson changes; configJson, adInfo and the config entry in the extras keep their
        // earlier values.
        this.extraJson = json;
    }

    /** Why the last download failed, kept in the extras. */
    public void setFailReason(String reason) {
        // An empty or null reason is ignored, so the previous reason stays in the extras.
        putStringExtra("failReason", reason);
    }
}
