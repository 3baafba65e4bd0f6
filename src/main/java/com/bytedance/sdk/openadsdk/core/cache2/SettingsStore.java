/*
 * Keeps the SDK's settings as typed values in a key-value store, and holds an in-memory copy of
 * most of them that is loaded on first use and written through on change. The single instance from
 * getInstance holds volatile fields. A getter fills its field from the store while the field still
 * holds its empty marker (-1 for most numbers, null for strings and arrays). Most setters update
 * the field and persist it, skipping the write when the value is unchanged. Every read and write
 * goes through the typed save/get helpers near the end, which choose per call between
 * ProviderStore and a local SharedPreferences file using AdSettings.isRemoteStore(), and swallow
 * any failure. A few entries are kept as JSON wrappers carrying a timestamp or a marker, and the
 * device-data entries at the end use plain keys with no in-memory copy.
 */
package com.bytedance.sdk.openadsdk.core.cache2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.ProviderStore;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AdConfigProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {
    /**
     * Written once under the class lock in getInstance. It is volatile so that a thread passing
     * the unlocked null check sees a fully built instance.
     */
    private static volatile SettingsStore instance;
    /**
     * Cached copies of stored strings. Null means not loaded yet, so the matching getter reads the
     * store whenever it finds null. Volatile makes a value set on one thread visible to getters on
     * other threads.
     */
    private volatile String sourceName;
    private volatile String accountKey;
    private volatile String bundleKey;
    private volatile String dataKey;
    private volatile String endpointHost;
    private volatile String extraInfo;
    private volatile JSONArray adSlotList;
    private volatile String installId;
    private volatile String iconUrl;
    private volatile String jsonSource;
    private volatile String kernelData;
    private volatile String launchToken;
    private volatile String logUrl;
    private volatile String mediaUrl;
    private volatile String orderId;
    private volatile String originPayload;
    private volatile String pkgName;
    private volatile String qualityLevel;
    private volatile String quickAdKey;
    private volatile String scriptUrl;
    private volatile String storeUrl;
    private volatile String tagName;
    /**
     * The only cached field that is public and not volatile. getUserId and setUserId use it the
     * same way the other string caches are used.
     */
    public String userId;
    private volatile String uploadKey;
    private volatile String userMark;
    private volatile String uuid;
    private volatile String xSource;
    /**
     * The number caches start at -1, which the getters treat as not loaded. A getter reads the
     * store only while its field is -1, so a stored -1 makes every call read the store again.
     */
    private volatile int retryCount = -1;
    private volatile long cacheTime = -1;
    private volatile float scaleRatio = -1;
    private volatile int dialogRate = -1;
    private volatile int splashOpen = -1;
    private volatile int notifyEnabled = -1;
    private volatile int mediaSize = -1;
    private volatile int countLimit = -1;
    private volatile int switchState = -1;
    private volatile int batchSize = -1;
    private volatile int requestCount = -1;
    private volatile int workMode = -1;
    private volatile int slotLimit = -1;
    private volatile int extraLimit = -1;
    private volatile int sourceLimit = -1;
    private volatile int loadLimit = -1;
    /**
     * Starts at 0, not -1. getSampleRate reloads while the field is 0 or below.
     */
    private volatile int sampleRate = 0;
    /**
     * Opened once, when the singleton is built, in mode 0, which keeps the file private to the
     * app. AppContext must therefore hold a context before the first getInstance call. It is used
     * when AdSettings reports that the remote store is off, and by clearAll.
     */
    private volatile SharedPreferences prefs = AppContext.getContext()
            .getSharedPreferences(decrypt_string.decrypt(new int[]{5440, 51, 48, 31, 37, 56, 37, 35, 31, 39, 37, 52, 33,
                    36, 31, 35, 47, 46, 38, 41, 39}), 0);

    /**
     * Double-checked locking. The outer check avoids taking the lock once the instance exists. The
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static SettingsStore getInstance() {
        if (SettingsStore.instance == null) {
            synchronized (SettingsStore.class) {
                if (SettingsStore.instance == null) {
                    SettingsStore.instance = new SettingsStore();
                }
            }
        }
        return SettingsStore.instance;
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * When nothing is stored, the default is 10 * 1000 = 10000, and that value is cached like a
     * stored one.
     */
    public long getCacheTime() {
        if (cacheTime == -1) {
            cacheTime = getLong2(decrypt_string.decrypt(new int[]{44344, 92, 77, 74, 89, 76, 81, 87, 86}), 10 * 1000);
        }
        return cacheTime;
    }

    /**
     * Skips the write when the value equals the cached one. Before any load the field is -1, so
     * any other value is saved.
     */
    public void setCacheTime(long cacheTime) {
        if (this.cacheTime == cacheTime) {
            return;
        }
        this.cacheTime = cacheTime;
        saveLong(decrypt_string.decrypt(new int[]{194, 166, 183, 176, 163, 182, 171, 173, 172}), this.cacheTime);
    }

    /**
     * Defaults to 50 when the store has no entry.
     */
    public int getRetryCount() {
        if (retryCount == -1) {
            retryCount = getInt2(decrypt_string.decrypt(new int[]{57283, 174, 162, 187}), 50);
        }
        return retryCount;
    }

    /**
     * Same skip-if-equal rule as setCacheTime.
     */
    public void setRetryCount(int retryCount) {
        if (this.retryCount == retryCount) {
            return;
        }
        this.retryCount = retryCount;
        saveInt(decrypt_string.decrypt(new int[]{60524, 1, 13, 20}), this.retryCount);
    }

    /**
     * Uses float equality for the skip check and otherwise follows the integer setters.
     */
    public void setScaleRatio(float scaleRatio) {
        if (this.scaleRatio == scaleRatio) {
            return;
        }

        this.scaleRatio = scaleRatio;
        saveFloat(decrypt_string.decrypt(new int[]{58126, 99, 111, 118}), this.scaleRatio);
    }
    /**
     * The default is -1, the same as the empty marker. While nothing is stored, the first call
     * returns -1, the field stays -1, and the next call reads the store again.
     */
    public float getScaleRatio() {
        if (scaleRatio == -1) {
            scaleRatio = getFloat2(decrypt_string.decrypt(new int[]{4636, 113, 125, 100}), -1);
        }
        return scaleRatio;
    }

    /**
     * The fallback comes from decrypt_string and is cached like a stored value, so later calls no
     * longer reach the store.
     */
    public String getXSource() {
        if (xSource == null) {
            xSource = getString2(decrypt_string.decrypt(new int[]{59078, 167, 164, 153, 178, 163, 181, 178, 153, 176, 163, 180, 181,
                    175, 169, 168}), decrypt_string.decrypt(new int[]{17729}));
        }
        return xSource;
    }

    /**
     * A null argument passes the equality guard. The field is cleared and null is saved, so the
     * next getXSource reads the store again. On the local SharedPreferences path, putString with
     * null removes the key.
     */
    public void setXSource(String xSource) {
        if (xSource != null && xSource.equals(this.xSource)) {
            return;
        }
        this.xSource = xSource;
        saveString(decrypt_string.decrypt(new int[]{3050, 139, 136, 181, 158, 143, 153, 158, 181, 156, 143, 152, 153, 131, 133,
                132}), xSource);
    }

    /**
     * Same lazy load with a fixed fallback as getXSource.
     */
    public String getLogUrl() {
        if (logUrl == null) {
            logUrl = getString2(decrypt_string.decrypt(new int[]{3691, 10, 9, 52, 31, 14, 24, 31, 52, 27, 10, 25, 10, 6}), decrypt_string.decrypt(new int[]{22493}));
        }
        return logUrl;
    }

    /**
     * Null clears the field and the entry, as in setXSource.
     */
    public void setLogUrl(String logUrl) {
        if (logUrl != null && logUrl.equals(this.logUrl)) {
            return;
        }
        this.logUrl = logUrl;
        saveString(decrypt_string.decrypt(new int[]{24743, 198, 197, 248, 211, 194, 212, 211, 248, 215, 198, 213, 198, 202}), logUrl);
    }

    /**
     * Sets both cached fields to one value and writes it under two keys, so the next getLogUrl and
     * getXSource return it without reading the store. Unlike the setters, it writes even when the
     * fields already hold that value.
     */
    public void reset() {
        String value = decrypt_string.decrypt(new int[]{2578});
        logUrl = value;
        xSource = value;
        saveString(decrypt_string.decrypt(new int[]{49522, 19, 16, 45, 6, 23, 1, 6, 45, 4, 23, 0, 1, 27, 29, 28}), value);
        saveString(decrypt_string.decrypt(new int[]{33201, 208, 211, 238, 197, 212, 194, 197, 238, 193, 208, 195, 208, 220}), value);
    }

    /**
     * Defaults to 0 when nothing is stored.
     */
    public int getDialogRate() {
        if (dialogRate == -1) {
            dialogRate = getInt2(decrypt_string.decrypt(new int[]{43173, 201, 204, 211, 192, 250, 196, 193, 250, 198, 201, 206, 250,
                    198, 203, 209}), 0);
        }
        return dialogRate;
    }

    /**
     * Writes only when the rate differs from the cached field, and -1 counts as not loaded.
     */
    public void setDialogRate(int dialogRate) {
        if (this.dialogRate == dialogRate) {
            return;
        }
        this.dialogRate = dialogRate;
        saveInt(decrypt_string.decrypt(new int[]{56530, 190, 187, 164, 183, 141, 179, 182, 141, 177, 190, 185, 141, 177, 188,
                166}), this.dialogRate);
    }

    /**
     * After the first call, the fallback is never consulted again, because the field is no longer
     * null.
     */
    public String getOrderId() {
        if (orderId == null) {
            orderId = getString2(decrypt_string.decrypt(new int[]{27478, 55, 38, 38, 9, 63, 50}), decrypt_string.decrypt(new int[]{20806}));
        }
        return orderId;
    }

    /**
     * Null clears both the field and the stored entry.
     */
    public void setOrderId(String orderId) {
        if (orderId != null && orderId.equals(this.orderId)) {
            return;
        }
        this.orderId = orderId;
        saveString(decrypt_string.decrypt(new int[]{8238, 79, 94, 94, 113, 71, 74}), orderId);
    }

    /**
     * Loads once and caches either the stored text or the fallback.
     */
    public String getDataKey() {
        if (dataKey == null) {
            dataKey = getString2(decrypt_string.decrypt(new int[]{54984, 169, 184, 184, 151, 166, 169, 165, 173}), decrypt_string.decrypt(new int[]{52150}));
        }
        return dataKey;
    }

    /**
     * Null clears both the field and the stored entry.
     */
    public void setDataKey(String dataKey) {
        if (dataKey != null && dataKey.equals(this.dataKey)) {
            return;
        }
        this.dataKey = dataKey;
        saveString(decrypt_string.decrypt(new int[]{10265, 120, 105, 105, 70, 119, 120, 116, 124}), dataKey);
    }

    /**
     * Stored as 1 for on and 2 for off, so neither value clashes with the -1 not-loaded marker.
     * The argument only chooses the default when the store has no entry: true gives 1. Any stored
     * value other than 1 reads as false.
     */
    public boolean isSplashOpen(boolean b) {
        if (splashOpen == -1) {
            splashOpen = getInt2(decrypt_string.decrypt(new int[]{64970, 163, 185, 149, 186, 171, 163, 174}), b ? 0x1 : 0x2);
        }
        return splashOpen == 1;
    }

    /**
     * Always writes, even when the state already matches.
     */
    public void setSplashOpen(boolean open) {
        splashOpen = open ? 0x1 : 0x2;
        saveInt(decrypt_string.decrypt(new int[]{2718, 247, 237, 193, 238, 255, 247, 250}), splashOpen);
    }

    /**
     * The argument acts as a default only on the first load; once a value is cached, later calls
     * return it whatever defaultValue is. The other getters that take a default behave the same way.
     */
    public String getPkgName(String defaultValue) {
        if (pkgName == null) {
            pkgName = getString2(decrypt_string.decrypt(new int[]{17882, 190, 191, 172, 234, 233}), defaultValue);
        }
        return pkgName;
    }

    /**
     * Saves on every call with no equality check, and a null name is saved too.
     */
    public void setPkgName(String name) {
        pkgName = name;
        saveString(decrypt_string.decrypt(new int[]{49372, 184, 185, 170, 236, 239}), pkgName);
    }

    /**
     * A null id clears the field and saves null, so the next getter reads the store again.
     */
    public void setInstallId(String id) {
        if (id != null && id.equals(this.installId)) {
            return;
        }
        this.installId = id;
        saveString(decrypt_string.decrypt(new int[]{31992, 147, 157, 129, 143, 151, 138, 156, 139}), id);
    }

    public String getInstallId(String defaultValue) {
        if (installId == null) {
            installId = getString2(decrypt_string.decrypt(new int[]{8278, 61, 51, 47, 33, 57, 36, 50, 37}), defaultValue);
        }
        return installId;
    }

    /**
     * Skips the write when the size equals the cached field.
     */
    public void setMediaSize(int size) {
        if (size == mediaSize) {
            return;
        }
        mediaSize = size;
        saveInt(decrypt_string.decrypt(new int[]{25675, 42, 44, 46, 20, 44, 57, 36, 62, 59}), mediaSize);
    }

    /**
     * Defaults to Integer.MIN_VALUE, which differs from the -1 marker. A missing entry is
     * therefore cached and not looked up again.
     */
    public int getMediaSize() {
        if (mediaSize == -1) {
            mediaSize = getInt2(decrypt_string.decrypt(new int[]{38446, 79, 73, 75, 113, 73, 92, 65, 91, 94}), Integer.MIN_VALUE);
        }
        return mediaSize;
    }

    /**
     * Builds the key from a fixed prefix plus the caller's key and reads it on every call with no
     * cache. An empty key reads the bare prefix.
     */
    public String getPrefixedValue(String key, String defaultValue) {
        return getString2(decrypt_string.decrypt(new int[]{53816, 91, 87, 92, 93, 103, 95, 74, 87, 77, 72, 103, 74, 81, 76, 103}) + key, defaultValue);
    }

    /**
     * Skips the write when the limit equals the cached field.
     */
    public void setCountLimit(int limit) {
        if (limit == countLimit) {
            return;
        }
        countLimit = limit;
        saveInt(decrypt_string.decrypt(new int[]{3330, 113, 102, 105, 93, 118, 106, 103, 111, 103, 93, 113, 118, 99, 118, 119,
                113}), countLimit);
    }

    /**
     * The default applies only while the field is still -1.
     */
    public int getCountLimit(int defaultValue) {
        if (countLimit == -1) {
            countLimit = getInt2(decrypt_string.decrypt(new int[]{50263, 36, 51, 60, 8, 35, 63, 50, 58, 50, 8, 36, 35, 54, 35, 34, 36}), defaultValue);
        }
        return countLimit;
    }

    /**
     * Null clears both the field and the stored entry.
     */
    public void setBundleKey(String key) {
        if (key != null && key.equals(this.bundleKey)) {
            return;
        }
        this.bundleKey = key;
        saveString(decrypt_string.decrypt(new int[]{45849, 124, 97, 109, 107, 120, 70, 125, 120, 109, 120}), key);
    }

    /**
     * The default is cached on the first load when nothing is stored.
     */
    public String getBundleKey(String defaultValue) {
        if (bundleKey == null) {
            bundleKey = getString2(decrypt_string.decrypt(new int[]{4489, 236, 241, 253, 251, 232, 214, 237, 232, 253, 232}), defaultValue);
        }
        return bundleKey;
    }

    /**
     * Null clears both the field and the stored entry.
     */
    public void setTagName(String name) {
        if (name != null && name.equals(this.tagName)) {
            return;
        }
        this.tagName = name;
        saveString(decrypt_string.decrypt(new int[]{27106, 135, 154, 150, 144, 131, 189, 139, 140, 150, 135, 144, 140, 131, 142,
                189, 134, 131, 150, 131}), name);
    }

    /**
     * Loads once and caches either the stored name or the default.
     */
    public String getTagName(String defaultValue) {
        if (tagName == null) {
            tagName = getString2(decrypt_string.decrypt(new int[]{6724, 33, 60, 48, 54, 37, 27, 45, 42, 48, 33, 54, 42, 37, 40, 27, 32,
                    37, 48, 37}), defaultValue);
        }
        return tagName;
    }

    // Stored as JSON with a marker; regenerated when missing or when the marker does not match.
    public String getOriginPayload(int defaultValue) {
        // Takes the load path while the cached payload is null or empty. Once a non-empty value is
        // cached, later calls return it directly.
        if (originPayload == null || TextUtils.isEmpty(originPayload)) {
            String pKey = decrypt_string.decrypt(new int[]{27863, 187, 184, 176, 164, 179, 188, 136, 161, 178, 165,
                    164, 190, 184, 185});
            String pVal = decrypt_string.decrypt(new int[]{49737});
            try {
                // The stored form is the text of a JSON object that holds a marker integer and the
                // payload string.
                String prefsData = getString2(pKey, pVal);
                // With no stored entry, a new payload is built from AdConfigProvider and returned.
                if (TextUtils.isEmpty(prefsData)) {
                    refreshOriginPayload();
                    return originPayload;
                }
                JSONObject jsonObject = new JSONObject(prefsData);
                // optInt gives 0 when the field is missing or not a number, so such data fails the
                // marker test below.
                int dva = jsonObject.optInt(decrypt_string.decrypt(new int[]{696, 200, 212, 205, 223, 209, 214, 231, 206, 221, 202,
                        203, 209, 215, 214}));
                originPayload = jsonObject.optString(decrypt_string.decrypt(new int[]{17174, 122, 121, 113, 73, 96, 115, 100, 101, 127, 121,
                        120}));
                // The stored payload is kept only if its marker equals 6466, the number
                // refreshOriginPayload writes, and the payload is non-empty. Otherwise a fresh
                // payload is fetched and saved.
                if (dva == 6466 && !TextUtils.isEmpty(originPayload)) return originPayload; else refreshOriginPayload();
            } catch (Exception ignored) {
            }
        }
        // After any exception inside the try, control falls through to here. The field then holds
        // whatever was assigned before the failure, possibly null.
        return originPayload;
    }

    /**
     * Takes the payload from AdConfigProvider and caches it in the field. It then saves the
     * payload inside a JSON object together with the marker 6466, so getOriginPayload accepts it
     * on a later load. If building the JSON throws, the field keeps the new payload but nothing is
     * saved.
     */
    private void refreshOriginPayload() {
        try {
            originPayload = AdConfigProvider.getInstance().getPayload();
            String pKey = decrypt_string.decrypt(new int[]{1011, 159, 156, 148, 128, 151, 152, 172, 133, 150, 129, 128, 154,
                    156, 157});
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{60599, 199, 219, 194, 208, 222, 217, 232, 193, 210, 197, 196, 222,
                    216, 217}), 6466);
            jsonObject.put(decrypt_string.decrypt(new int[]{44017, 157, 158, 150, 174, 135, 148, 131, 130, 152, 158, 159}), originPayload);
            saveString(pKey, jsonObject.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * A null mark is ignored rather than cleared, and an equal mark skips the write.
     */
    public void setUserMark(String mark) {
        if (mark == null) {
            return;
        }
        if (mark.equals(this.userMark)) {
            return;
        }
        this.userMark = mark;
        saveString(decrypt_string.decrypt(new int[]{51636, 208, 209, 194, 132, 133}), mark);
    }

    /**
     * The default is cached on the first load when nothing is stored.
     */
    public String getUserMark(String defaultValue) {
        if (userMark == null) {
            userMark = getString2(decrypt_string.decrypt(new int[]{24829, 153, 152, 139, 205, 204}), defaultValue);
        }
        return userMark;
    }

    /**
     * A null argument is ignored. The value is passed through StringCodec.encode before saving, and
     * getUuid decodes it.
     */
    public void setUuid(String uuid) {
        if (uuid == null) {
            return;
        }
        if (uuid.equals(this.uuid)) {
            return;
        }
        this.uuid = uuid;
        saveString(decrypt_string.decrypt(new int[]{8390, 162, 163, 176, 246, 244}), StringCodec.encode(uuid));
    }

    /**
     * Passes null as the default to StringCodec.decode when nothing is stored; the result is cached
     * only if it is non-null.
     */
    public String getUuid() {
        if (uuid == null) {
            uuid = StringCodec.decode(getString2(decrypt_string.decrypt(new int[]{14967, 19, 18, 1, 71, 69}), null));
        }
        return uuid;
    }

    /**
     * Null and unchanged values are ignored, so a stored URL can't be cleared through this setter.
     */
    public void setStoreUrl(String url) {
        if (url == null) {
            return;
        }
        if (url.equals(this.storeUrl)) {
            return;
        }
        this.storeUrl = url;
        saveString(decrypt_string.decrypt(new int[]{3732, 240, 241, 226, 164, 160}), url);
    }

    /**
     * The default is null, so while nothing is stored the field stays null and every call reads
     * the store again.
     */
    public String getStoreUrl() {
        if (storeUrl == null) {
            storeUrl = getString2(decrypt_string.decrypt(new int[]{54768, 148, 149, 134, 192, 196}), null);
        }
        return storeUrl;
    }

    /**
     * Null and unchanged values are ignored.
     */
    public void setAccountKey(String accountKey) {
        if (accountKey == null) {
            return;
        }
        if (accountKey.equals(this.accountKey)) {
            return;
        }
        this.accountKey = accountKey;
        saveString(decrypt_string.decrypt(new int[]{51003, 95, 94, 77, 11, 14}), accountKey);
    }

    /**
     * Reads the store again on each call until a value exists.
     */
    public String getAccountKey() {
        if (accountKey == null) {
            accountKey = getString2(decrypt_string.decrypt(new int[]{36881, 117, 116, 103, 33, 36}), null);
        }
        return accountKey;
    }

    /**
     * Writes on every call without comparing to the cached value.
     */
    public void setSwitchState(int switchState) {
        this.switchState = switchState;
        saveInt(decrypt_string.decrypt(new int[]{40616, 204, 196, 247, 219, 220, 199, 218, 201, 207, 205, 247, 193, 198, 220,
                205, 218, 198, 201, 196}), switchState);
    }

    /**
     * Defaults to 1, so the switch counts as on when nothing is stored. Any stored value other
     * than 1 reads as off.
     */
    public boolean isSwitchOn() {
        if (switchState == -1) {
            switchState = getInt2(decrypt_string.decrypt(new int[]{32342, 50, 58, 9, 37, 34, 57, 36, 55, 49, 51, 9, 63, 56, 34,
                    51, 36, 56, 55, 58}), 1);
        }
        return switchState == 1;
    }

    /**
     * Null and unchanged values are ignored.
     */
    public void setMediaUrl(String url) {
        if (url == null) {
            return;
        }
        if (url.equals(this.mediaUrl)) {
            return;
        }
        mediaUrl = url;
        saveString(decrypt_string.decrypt(new int[]{24011, 175, 174, 189, 251, 252}), url);
    }

    /**
     * Null default, so the store is read on each call until a value exists.
     */
    public String getMediaUrl() {
        if (mediaUrl == null) {
            mediaUrl = getString2(decrypt_string.decrypt(new int[]{22882, 6, 7, 20, 82, 85}), null);
        }
        return mediaUrl;
    }

    /**
     * Null and unchanged values are ignored.
     */
    public void setExtraInfo(String info) {
        if (info == null) {
            return;
        }
        if (info.equals(this.extraInfo)) {
            return;
        }
        this.extraInfo = info;
        saveString(decrypt_string.decrypt(new int[]{36653, 73, 72, 91, 29, 21}), info);
    }

    public String getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = getString2(decrypt_string.decrypt(new int[]{9927, 163, 162, 177, 247, 255}), null);
        }
        return extraInfo;
    }

    /**
     * Null and unchanged values are ignored.
     */
    public void setQualityLevel(String level) {
        if (level == null) {
            return;
        }
        if (level.equals(this.qualityLevel)) {
            return;
        }
        this.qualityLevel = level;
        saveString(decrypt_string.decrypt(new int[]{29140, 176, 177, 162, 229, 227}), level);
    }

    public String getQualityLevel() {
        if (qualityLevel == null) {
            qualityLevel = getString2(decrypt_string.decrypt(new int[]{18451, 119, 118, 101, 34, 36}), null);
        }
        return qualityLevel;
    }

    /**
     * Null and unchanged values are ignored.
     */
    public void setUploadKey(String key) {
        if (key == null) {
            return;
        }
        if (key.equals(this.uploadKey)) {
            return;
        }
        this.uploadKey = key;
        saveString(decrypt_string.decrypt(new int[]{63052, 40, 41, 58, 125, 116}), key);
    }

    public String getUploadKey() {
        if (uploadKey == null) {
            uploadKey = getString2(decrypt_string.decrypt(new int[]{47215, 11, 10, 25, 94, 87}), null);
        }
        return uploadKey;
    }

    /**
     * Null and unchanged values are ignored.
     */
    public void setKernelData(String data) {
        if (data == null) {
            return;
        }
        if (data.equals(this.kernelData)) {
            return;
        }
        kernelData = data;
        saveString(decrypt_string.decrypt(new int[]{59087, 171, 170, 185, 255, 246}), data);
    }

    public String getKernelData() {
        if (kernelData == null) {
            kernelData = getString2(decrypt_string.decrypt(new int[]{4968, 12, 13, 30, 88, 81}), null);
        }
        return kernelData;
    }

    /**
     * Null and unchanged values are ignored.
     */
    public void setScriptUrl(String url) {
        if (url == null) {
            return;
        }
        if (url.equals(this.scriptUrl)) {
            return;
        }
        this.scriptUrl = url;
        saveString(decrypt_string.decrypt(new int[]{60753, 53, 52, 39, 96, 97}), url);
    }

    public String getScriptUrl() {
        if (scriptUrl == null) {
            scriptUrl = getString2(decrypt_string.decrypt(new int[]{60576, 196, 197, 214, 145, 144}), null);
        }
        return scriptUrl;
    }

    /**
     * Null and unchanged values are ignored.
     */
    public void setSourceName(String name) {
        if (name == null) {
            return;
        }
        if (name.equals(sourceName)) {
            return;
        }
        sourceName = name;
        saveString(decrypt_string.decrypt(new int[]{10293, 81, 80, 67, 4, 4}), name);
    }

    /**
     * Null default, so the store is read on each call until a name exists.
     */
    public String getSourceName() {
        if (sourceName == null) {
            sourceName = getString2(decrypt_string.decrypt(new int[]{14111, 123, 122, 105, 46, 46}), null);
        }
        return sourceName;
    }

    /**
     * Compares by JSON text, so a new array whose content matches the cached one is not written: a
     * cached [1,2] and a fresh [1,2] give equal strings. Before any load, listStr is null and any
     * list is saved. The caller's array object becomes the cached copy.
     */
    public void setAdSlotList(JSONArray list) {
        if (list == null) {
            return;
        }
        String listStr = adSlotList == null ? null : adSlotList.toString();
        if (list.toString().equals(listStr)) {
            return;
        }
        adSlotList = list;
        saveString(decrypt_string.decrypt(new int[]{23713, 197, 196, 215, 144, 147}), adSlotList.toString());
    }

    /**
     * Parses the stored text while the cache is empty. A parse failure is printed and leaves the
     * field null, so the next call tries again. Nothing stored returns null.
     */
    public JSONArray getAdSlotList() {
        if (adSlotList == null) {
            String stored = getString2(decrypt_string.decrypt(new int[]{16728, 60, 61, 46, 105, 106}), null);
            if (stored != null) {
                try {
                    adSlotList = new JSONArray(stored);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return adSlotList;
    }

    /**
     * Saved through cacheWithTimestamp, so the stored text is a JSON wrapper holding the value and
     * the write time. An empty source is cached here but not saved, because cacheWithTimestamp
     * skips empty values.
     */
    public void setJsonSource(String source) {
        if (source == null) {
            return;
        }
        if (source.equals(jsonSource)) {
            return;
        }
        jsonSource = source;
        cacheWithTimestamp(decrypt_string.decrypt(new int[]{26079, 187, 186, 169, 238, 236}), jsonSource);

    }

    /**
     * Returns the stored text as it is, with no unwrapping and no age check.
     */
    public String getJsonSource() {
        if (jsonSource == null) {
            jsonSource = getString2(decrypt_string.decrypt(new int[]{31654, 194, 195, 208, 151, 149}), null);
        }
        return jsonSource;
    }

    /**
     * Like setJsonSource, this stores a timestamped JSON wrapper, and an empty URL is cached but
     * not saved.
     */
    public void setIconUrl(String url) {
        if (url == null) {
            return;
        }
        if (url.equals(iconUrl)) {
            return;
        }
        iconUrl = url;
        cacheWithTimestamp(decrypt_string.decrypt(new int[]{41423, 171, 170, 185, 254, 250}), iconUrl);
    }

    /**
     * Returns the stored text as it is, with no unwrapping and no age check.
     */
    public String getIconUrl() {
        if (iconUrl == null) {
            iconUrl = getString2(decrypt_string.decrypt(new int[]{52271, 75, 74, 89, 30, 26}), null);
        }
        return iconUrl;
    }

    /**
     * Not cached: reads the store on every call and defaults to -1.
     */
    public int getMaxRetry() {
        return getInt2(decrypt_string.decrypt(new int[]{227, 144, 147, 188, 135, 134, 149, 138, 128, 134, 188, 130, 147, 147,
                188, 135, 138, 145, 134, 128, 151, 138, 140, 141}), -1);
    }

    /**
     * Writes on every call.
     */
    public void setMaxRetry(int retry) {
        saveInt(decrypt_string.decrypt(new int[]{21101, 30, 29, 50, 9, 8, 27, 4, 14, 8, 50, 12, 29, 29, 50, 9, 4, 31, 8, 14,
                25, 4, 2, 3}), retry);
    }

    /**
     * Defaults to 40001 when nothing is stored.
     */
    public int getBatchSize() {
        if (batchSize == -1) {
            batchSize = getInt2(decrypt_string.decrypt(new int[]{51110, 197, 223, 214, 206, 195, 212, 249, 208, 195, 212, 213, 207,
                    201, 200}), 40001);
        }
        return batchSize;
    }

    public void setBatchSize(int size) {
        if (batchSize == size) {
            return;
        }
        batchSize = size;
        saveInt(decrypt_string.decrypt(new int[]{63349, 22, 12, 5, 29, 16, 7, 42, 3, 16, 7, 6, 28, 26, 27}), batchSize);
    }

    /**
     * True only for ids 3 and 4, and then only if AdSettings allows showing them. Because of the
     * &&, canShow is never called for other ids.
     */
    public boolean isFeatureEnabled(int featureId) {
        return (featureId == 3 || featureId == 4) && AdSettings.getInstance().canShow(featureId);
    }

    /**
     * Caches the stored key or the fallback on the first call.
     */
    public String getQuickAdKey() {
        if (quickAdKey == null) {
            quickAdKey = getString2(decrypt_string.decrypt(new int[]{43599, 43, 42, 57, 126, 121}), decrypt_string.decrypt(new int[]{62195}));
        }
        return quickAdKey;
    }

    /**
     * Null clears both the field and the stored entry.
     */
    public void setQuickAdKey(String key) {
        if (key != null && key.equals(quickAdKey)) {
            return;
        }
        quickAdKey = key;
        saveString(decrypt_string.decrypt(new int[]{18886, 162, 163, 176, 247, 240}), key);


    }

    /**
     * Not cached; defaults to false when nothing is stored.
     */
    public boolean isTestMode() {
        return getBoolean2(decrypt_string.decrypt(new int[]{17531, 18, 8, 36, 8, 11, 23, 36, 24, 26, 24, 19, 30, 36, 9, 30, 22,
                20, 13, 30, 36, 24, 19, 26, 21, 28, 30}), false);
    }

    public void setTestMode(boolean b) {
        saveBoolean(decrypt_string.decrypt(new int[]{2369, 40, 50, 30, 50, 49, 45, 30, 34, 32, 34, 41, 36, 30, 51, 36, 44, 46, 55,
                36, 30, 34, 41, 32, 47, 38, 36}), b);
    }

    /**
     * Skips the write when the value equals the cached field.
     */
    public void setSlotLimit(int slotLimit) {
        if (this.slotLimit == slotLimit) {
            return;
        }
        this.slotLimit = slotLimit;
        saveInt(decrypt_string.decrypt(new int[]{41709, 158, 157, 129, 178, 142, 140, 142, 133, 136, 178, 142, 130, 131, 139}), slotLimit);
    }

    /**
     * Defaults to 0.
     */
    public int getSlotLimit() {
        if (slotLimit == -1) {
            slotLimit = getInt2(decrypt_string.decrypt(new int[]{43420, 239, 236, 240, 195, 255, 253, 255, 244, 249, 195, 255, 243,
                    242, 250}), 0);
        }
        return slotLimit;
    }

    /**
     * Skips the write when the value equals the cached field.
     */
    public void setSourceLimit(int sourceLimit) {
        if (this.sourceLimit == sourceLimit) {
            return;
        }
        this.sourceLimit = sourceLimit;
        saveInt(decrypt_string.decrypt(new int[]{27116, 159, 156, 128, 179, 152, 132, 158, 137, 141, 136, 179, 143, 131, 130,
                138}), sourceLimit);
    }

    /**
     * Defaults to 0.
     */
    public int getSourceLimit() {
        if (sourceLimit == -1) {
            sourceLimit = getInt2(decrypt_string.decrypt(new int[]{30100, 231, 228, 248, 203, 224, 252, 230, 241, 245, 240, 203, 247,
                    251, 250, 242}), 0);
        }
        return sourceLimit;
    }

    /**
     * Skips the write when the value equals the cached field.
     */
    public void setLoadLimit(int loadLimit) {
        if (this.loadLimit == loadLimit) {
            return;
        }
        this.loadLimit = loadLimit;
        saveInt(decrypt_string.decrypt(new int[]{42398, 237, 238, 242, 193, 253, 241, 243, 243, 193, 253, 241, 240, 248}), loadLimit);
    }

    /**
     * Defaults to 0.
     */
    public int getLoadLimit() {
        if (loadLimit == -1) {
            loadLimit = getInt2(decrypt_string.decrypt(new int[]{19146, 185, 186, 166, 149, 169, 165, 167, 167, 149, 169, 165, 164,
                    172}), 0);
        }
        return loadLimit;
    }

    /**
     * Skips the write when the value equals the cached field.
     */
    public void setExtraLimit(int extraLimit) {
        if (this.extraLimit == extraLimit) {
            return;
        }
        this.extraLimit = extraLimit;
        saveInt(decrypt_string.decrypt(new int[]{40417, 146, 145, 141, 190, 130, 128, 130, 137, 132, 190, 132, 153, 145, 136,
                147, 132, 133}), extraLimit);
    }

    /**
     * Defaults to 0, and the int field is widened to long on return.
     */
    public long getExtraLimit() {
        if (extraLimit == -1) {
            extraLimit = getInt2(decrypt_string.decrypt(new int[]{14678, 37, 38, 58, 9, 53, 55, 53, 62, 51, 9, 51, 46, 38, 63, 36, 51,
                    50}), 0);
        }
        return extraLimit;
    }

    /**
     * Caches the stored id or the fallback on the first call.
     */
    public String getUserId() {
        if (userId == null) {
            userId = getString2(decrypt_string.decrypt(new int[]{54372, 0, 22, 11, 20, 59, 7, 5, 7, 12, 1, 59, 6, 8, 5, 7, 15, 59,
                    7, 11, 10, 2}), decrypt_string.decrypt(new int[]{43302}));
        }
        return userId;
    }

    /**
     * Null clears both the field and the stored entry.
     */
    public void setUserId(String string) {
        if (string != null && string.equals(userId)) {
            return;
        }

        userId = string;
        saveString(decrypt_string.decrypt(new int[]{4537, 221, 203, 214, 201, 230, 218, 216, 218, 209, 220, 230, 219, 213, 216,
                218, 210, 230, 218, 214, 215, 223}), string);
    }

    /**
     * Skips the write when the rate equals the field. Because the field starts at 0, calling
     * setSampleRate(0) on a fresh instance saves nothing.
     */
    public void setSampleRate(int rate) {
        if (sampleRate == rate) return;
        sampleRate = rate;
        saveInt(decrypt_string.decrypt(new int[]{52029, 78, 77, 81, 92, 78, 85, 98, 79, 88, 83, 89, 88, 79, 98, 73, 84, 80,
                88, 82, 72, 73, 98, 95, 92, 94, 86, 72, 77}), sampleRate);
    }

    /**
     * Reloads while the field is 0 or below, with a default of 100. A stored 0 or a negative value
     * is returned but does not stick. For example, a stored -5 is returned, and the next call
     * reads the store again.
     */
    public int getSampleRate() {
        if (sampleRate <= 0) {
            sampleRate = getInt2(decrypt_string.decrypt(new int[]{52207, 156, 159, 131, 142, 156, 135, 176, 157, 138, 129, 139, 138,
                    157, 176, 155, 134, 130, 138, 128, 154, 155, 176, 141, 142, 140, 132, 154, 159}), 100);
        }
        return sampleRate;
    }

    /**
     * defaultEnabled picks the default (1 on, 2 off) only when nothing is stored. The loaded value is then
     * cached for later calls.
     */
    public boolean isNotifyEnabled(boolean defaultEnabled) {
        if (notifyEnabled == -1) {
            notifyEnabled = getInt2(decrypt_string.decrypt(new int[]{21448, 161, 187, 151, 189, 187, 173, 151, 165, 173, 172, 161,
                    169, 188, 161, 167, 166}), defaultEnabled ? 0x1 : 0x2);
        }
        // Any stored value other than 1 reads as disabled.
        return notifyEnabled == 1;
    }

    /**
     * Writes only when the 1/2 state differs from the field. A field still at -1 always differs,
     * so the first call before any load writes.
     */
    public void setNotifyEnabled(boolean enabled) {
        int state = enabled ? 0x1 : 0x2;
        if (notifyEnabled != state) {
            notifyEnabled = state;
            saveInt(decrypt_string.decrypt(new int[]{48022, 255, 229, 201, 227, 229, 243, 201, 251, 243, 242, 255, 247, 226, 255
                    , 249, 248}), notifyEnabled);
        }

    }

    /**
     * Takes one integer field of json, or 0 when it is missing or not a number, and saves it if it
     * differs from the cache. A null json is ignored. For example, with the cache at 3, a field of
     * 3 writes nothing, while an absent field writes 0.
     */
    public void loadFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        String key = decrypt_string.decrypt(new int[]{62847, 12, 15, 19, 30, 12, 23, 32, 15, 16, 19, 22, 28, 6});
        int count = json.optInt(key, 0);
        if (requestCount == count) {
            return;
        }
        requestCount = count;
        saveInt(key, requestCount);
    }

    /**
     * Defaults to 0 and shares its cache with loadFromJson.
     */
    public int getRequestCount() {
        if (requestCount == -1) {
            requestCount = getInt2(decrypt_string.decrypt(new int[]{49790, 13, 14, 18, 31, 13, 22, 33, 14, 17, 18, 23, 29, 7}), 0);
        }
        return requestCount;
    }

    /**
     * Skips the write when the mode equals the cached field.
     */
    public void setWorkMode(int mode) {
        if (workMode == mode) {
            return;
        }
        workMode = mode;
        saveInt(decrypt_string.decrypt(new int[]{50677, 145, 144, 131, 170, 153, 144, 131, 144, 153}), workMode);
    }

    /**
     * Caches the stored token or the fallback on the first call.
     */
    public String getLaunchToken() {
        if (launchToken == null) {
            this.launchToken = getString2(decrypt_string.decrypt(new int[]{9577, 7, 12, 29, 54, 24, 29, 16}), decrypt_string.decrypt(new int[]{3610}));
        }
        return launchToken;
    }

    /**
     * Null clears both the field and the stored entry.
     */
    public void setLaunchToken(String token) {
        if (token != null && token.equals(launchToken)) {
            return;
        }
        launchToken = token;
        saveString(decrypt_string.decrypt(new int[]{30486, 120, 115, 98, 73, 103, 98, 111}), token);
    }

    /**
     * Caches the stored host or the fallback on the first call.
     */
    public String getEndpointHost() {
        if (endpointHost == null) {
            this.endpointHost = getString2(decrypt_string.decrypt(new int[]{34543, 156, 159, 131, 176, 156, 155, 157, 142, 155, 138, 136, 150}), decrypt_string.decrypt(new int[]{36986}));
        }
        return endpointHost;
    }

    /**
     * Null clears both the field and the stored entry.
     */
    public void setEndpointHost(String host) {
        if (host != null && host.equals(this.endpointHost)) {
            return;
        }
        this.endpointHost = host;
        saveString(decrypt_string.decrypt(new int[]{33079, 68, 71, 91, 104, 68, 67, 69, 86, 67, 82, 80, 78}), endpointHost);
    }

    /**
     * Chooses the backend on each call. When AdSettings.isRemoteStore() is true, the pair goes to
     * ProviderStore under a fixed store name; otherwise it goes to the local preferences with
     * apply(), which updates memory at once and writes the file in the background. Any Throwable,
     * including one from AdSettings, is dropped.
     */
    public void saveBoolean(String key, boolean value) {
        try {
            if (AdSettings.getInstance().isRemoteStore()) {
                ProviderStore.putBoolean(decrypt_string.decrypt(new int[]{44975, 220, 223, 240, 202, 215, 202, 204, 240, 200, 202, 219, 206, 203, 240,
                        204, 192, 193, 201, 198, 200}), key, Boolean.valueOf(value));
            } else {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putBoolean(key, value);
                editor.apply();
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Uses the same backend choice as saveBoolean, so a read finds a write only when
     * isRemoteStore() gave the same answer both times. Any Throwable falls back to defaultValue.
     */
    public boolean getBoolean2(String key, boolean defaultValue) {
        try {
            if (AdSettings.getInstance().isRemoteStore()) {
                return ProviderStore.getBoolean(decrypt_string.decrypt(new int[]{37975, 36, 39, 8, 50
                , 47, 50, 52, 8, 48, 50, 35, 54, 51, 8, 52, 56, 57,
                49, 62, 48}), key, defaultValue);
            }
            // A SharedPreferences getter throws ClassCastException when the key holds another
            // type, and the catch turns that into the default.
            return getPrefs().getBoolean(key, defaultValue);
        } catch (Throwable ignored) {

        }
        return defaultValue;
    }

    /**
     * Same backend choice and silent failure as saveBoolean.
     */
    public void saveLong(String key, long value) {
        try {
            if (AdSettings.getInstance().isRemoteStore()) {
                ProviderStore.putLong(decrypt_string.decrypt(new int[]{26156, 95, 92, 115, 73, 84, 73, 79, 115, 75, 73, 88, 77, 72, 115,
                        79, 67, 66, 74, 69, 75}), key, Long.valueOf(value));
            } else {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putLong(key, value);
                editor.apply();
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Same backend choice as saveLong. Errors, including a type mismatch, give defaultValue.
     */
    public long getLong2(String key, long defaultValue) {
        try {
            if (AdSettings.getInstance().isRemoteStore()) {
                return ProviderStore.getLong(decrypt_string.decrypt(new int[]{33528, 139, 136, 167, 157, 128, 157, 155, 167, 
                159, 157, 140, 153, 156, 167, 155, 151, 150, 158, 145, 159}), key, defaultValue);
            }
            return getPrefs().getLong(key, defaultValue);
        } catch (Throwable ignored) {

        }
        return defaultValue;
    }

    /**
     * Same backend choice and silent failure as saveBoolean.
     */
    public void saveFloat(String key, float value) {
        try {
            if (AdSettings.getInstance().isRemoteStore()) {
                ProviderStore.putFloat(decrypt_string.decrypt(new int[]{43641, 10, 9, 38, 28, 1, 28, 26, 38, 30, 28, 13, 24, 29, 38, 
                26, 22, 23, 31, 16, 30}), key, Float.valueOf(value));
            } else {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putFloat(key, value);
                editor.apply();
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Same backend choice as saveFloat. Errors give defaultValue.
     */
    public float getFloat2(String key, float defaultValue) {
        try {
            if (AdSettings.getInstance().isRemoteStore()) {
                return ProviderStore.getFloat(decrypt_string.decrypt(new int[]{47923, 64, 67, 108, 86
        , 75, 86, 80, 108, 84, 86, 71, 82, 87, 108, 80, 92, 93
        , 85, 90, 84}), key, defaultValue);
            }
            return getPrefs().getFloat(key, defaultValue);
        } catch (Throwable ignored) {

        }
        return defaultValue;
    }

    /**
     * Same backend choice and silent failure as saveBoolean.
     */
    public void saveInt(String key, int value) {
        try {
            if (AdSettings.getInstance().isRemoteStore()) {
                ProviderStore.putInteger(decrypt_string.decrypt(new int[]{37912, 107, 104, 71, 125, 96, 125, 123, 71, 127, 125, 108, 121, 
                124, 71, 123, 119, 118, 126, 113, 127}), key, Integer.valueOf(value));
            } else {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putInt(key, value);
                editor.apply();
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Same backend choice as saveInt. Errors give defaultValue.
     */
    public int getInt2(String key, int defaultValue) {
        try {
            if (AdSettings.getInstance().isRemoteStore()) {
                return ProviderStore.getInt(decrypt_string.decrypt(new int[]{37479, 20, 23, 56, 2, 31, 2, 4, 56, 0, 2, 19, 6, 3, 56, 4, 8,
                9, 1, 14, 0}), key, defaultValue);
            }
            return getPrefs().getInt(key, defaultValue);
        } catch (Throwable ignored) {

        }
        return defaultValue;
    }

    /**
     * Same backend choice and silent failure as saveBoolean. A null value is passed through to the
     * backend.
     */
    public void saveString(String key, String value) {
        try {
            if (AdSettings.getInstance().isRemoteStore()) {
                ProviderStore.putString(decrypt_string.decrypt(new int[]{33839, 92, 95, 112, 74, 87, 74, 76, 112, 72, 74, 91, 78, 75, 112,
                76, 64, 65, 73, 70, 72}), key, value);
            } else {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Same backend choice as saveString. Errors give defaultValue.
     */
    public String getString2(String key, String defaultValue) {
        try {
            if (AdSettings.getInstance().isRemoteStore()) {
                return ProviderStore.getString(decrypt_string.decrypt(new int[]{38762, 25, 26, 53, 15, 18, 15, 9, 53, 13, 15, 30, 11, 14, 53, 9
                        , 5, 4, 12, 3, 13}), key, defaultValue);
            }
            return getPrefs().getString(key, defaultValue);
        } catch (Throwable ignored) {

        }
        return defaultValue;
    }

    // Returns the stored value only if it was written within maxAge milliseconds.
    public String getStringIfFresh(String key, long maxAge) {
        // A null or empty key returns null at once.
        if (TextUtils.isEmpty(key)) return null;
        JSONObject json;
        // With nothing stored, the fallback is returned, and an empty result leads to null on the
        // next line.
        String wrapper = getString2(key, decrypt_string.decrypt(new int[]{34455}));
        if (TextUtils.isEmpty(wrapper)) return null;
        try {
            json = new JSONObject(wrapper);
        } catch (Exception e) {
            return null;
        }
        try {
            // getLong throws when the time field is missing or not a number, and the catch maps
            // that to null.
            long timestamp = json.getLong(decrypt_string.decrypt(new int[]{36258, 214, 203, 207, 199}));
            // Age check in milliseconds. A value written at 1000 and read at 4000 with maxAge 2000
            // has age 3000, which exceeds 2000, so null is returned. An age exactly equal to
            // maxAge still passes.
            if (System.currentTimeMillis() - timestamp > maxAge) return null;
        } catch (Exception e) {
            return null;
        }
        try {
            // A missing value field throws, and the catch maps that to null.
            return json.getString(decrypt_string.decrypt(new int[]{48008, 254, 233, 228, 253, 237}));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the value in a JSON object together with System.currentTimeMillis() and saves its text
     * under key. An empty key or value writes nothing.
     */
    public void cacheWithTimestamp(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        try {
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{22302, 104, 127, 114, 107, 123}), value);
            json.put(decrypt_string.decrypt(new int[]{24481, 213, 200, 204, 196}), System.currentTimeMillis());
            saveString(key, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears only the local SharedPreferences file. ProviderStore entries and the in-memory fields
     * stay as they are, so getters that have already loaded keep returning their cached values.
     */
    public void clearAll() {
        try {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.clear();
            editor.apply();
        } catch (Throwable ignored) {

        }
    }

    /* The same reads and writes under the names that other callers use. */
    public int getInt(String key, int defaultValue) {
        return getInt2(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getLong2(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getString2(key, defaultValue);
    }

    public void putString(String key, String value) {
        saveString(key, value);
    }

    /*
     * The device data of the last collection (DeviceInfoJson), served again while its cache window
     * is open. A getter gives null while nothing is kept.
     */

    public String getCachedDeviceId(String defaultValue) {
        // These keys are plain text and have no in-memory copy, so every call goes to the store.
        return getString2("cached_device_id", defaultValue);
    }

    public void setCachedDeviceId(String value) {
        saveString("cached_device_id", value);
    }

    public String getCachedSystemId() {
        return getString2("cached_system_id", null);
    }

    public void setCachedSystemId(String value) {
        saveString("cached_system_id", value);
    }

    public String getCachedHardwareId() {
        return getString2("cached_hardware_id", null);
    }

    public void setCachedHardwareId(String value) {
        saveString("cached_hardware_id", value);
    }

    public String getCachedConnection() {
        return getString2("cached_connection", null);
    }

    public void setCachedConnection(String value) {
        saveString("cached_connection", value);
    }

    public String getCachedSubscriber() {
        return getString2("cached_subscriber", null);
    }

    public void setCachedSubscriber(String value) {
        saveString("cached_subscriber", value);
    }

    public String getCachedNetworkName() {
        return getString2("cached_network_name", null);
    }

    public void setCachedNetworkName(String value) {
        saveString("cached_network_name", value);
    }

    public String getCachedNetworkAddress() {
        return getString2("cached_network_address", null);
    }

    public void setCachedNetworkAddress(String value) {
        saveString("cached_network_address", value);
    }

    public String getCachedNetworkStrength() {
        return getString2("cached_network_strength", null);
    }

    public void setCachedNetworkStrength(String value) {
        saveString("cached_network_strength", value);
    }

    public String getCachedOperatorName() {
        return getString2("cached_operator_name", null);
    }

    public void setCachedOperatorName(String value) {
        saveString("cached_operator_name", value);
    }

    public String getCachedAppVersion() {
        return getString2("cached_app_version", null);
    }

    public void setCachedAppVersion(String value) {
        saveString("cached_app_version", value);
    }

    public String getCachedRotation() {
        return getString2("cached_rotation", null);
    }

    public void setCachedRotation(String value) {
        saveString("cached_rotation", value);
    }

    /** The link schemes that apps on the device open, as last found; null while none were kept. */
    public JSONArray getCachedSchemes() {
        // Returns null when nothing is stored or when the text is not a valid JSON array.
        String value = getString2("cached_schemes", null);
        if (value == null) {
            return null;
        }
        try {
            return new JSONArray(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setCachedSchemes(JSONArray schemes) {
        // A null array saves null rather than skipping the write.
        saveString("cached_schemes", schemes == null ? null : schemes.toString());
    }

    /**
     * Whether the device data for this element is cut down: so at policy level 3, which withholds
     * element 5, and wherever the element may not be shown at all.
     */
    public boolean isRestricted(int flag) {
        // Level 3 counts as restricted for every flag, and the || means canShow is not called
        // then.
        AdSettings settings = AdSettings.getInstance();
        return settings.getLevel() == 3 || !settings.canShow(flag);
    }

    /** The identifier kept for this install (getUuid), or the default while there is none. */
    public String getStoredIdentifier(String defaultValue) {
        // The default is not cached, so while no uuid exists each call goes through getUuid, which
        // reads the store again.
        String uuid = getUuid();
        return uuid != null ? uuid : defaultValue;
    }
}
