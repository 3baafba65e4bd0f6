/*
 * Exposes the cached identity record as a JSON-string device id, gated on privacy consent and a
 * plugin config switch. refreshCache loads the record from DeviceIdCache using a record list from
 * config or a built-in default. getInfo wraps that record in a two-level envelope, rebuilding it
 * only when the cached object changes. getDeviceId stores the string form in the inherited
 * cachedId.
 */
package com.qq.e.comm.plugin.identity.cache;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class  DeviceInfoProvider extends BaseIdProvider{
    private JSONObject cachedInfo;
    private JSONObject wrappedInfo;

    /**
     * Returns null unless the record is non-empty, so the empty object DeviceIdCache may return
     * produces no envelope.
     */
    private JSONObject buildPayload() {
        JSONObject envelope = null;
        JSONObject payload = new JSONObject();

        try {
            if (cachedInfo != null && cachedInfo.length() > 0) {
                payload.put(decrypt_string.decrypt(new int[]{8454, 115, 115, 111, 98}), cachedInfo);
            }
        } catch (JSONException jsonException) {
            Logger2.log(jsonException.getMessage(), jsonException);
        }

        if (payload.length() > 0) {
            envelope = new JSONObject();
            try {
                envelope.put(decrypt_string.decrypt(new int[]{57017, 216, 205, 205, 203, 208, 230, 208, 215, 223, 214}), payload);
            } catch (JSONException jsonException) {
                Logger2.log(jsonException.getMessage(), jsonException);
            }
        }

        return envelope;
    }

    @Override
    public String getDeviceId(Context context) {
        if (!GlobalSetting.isAgreePrivacyStrategy()) {
            return null;
        }
        // Once non-empty, the stored string is returned on later calls without refreshing, even if
        // the config switch is later turned off.
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = getInfoString(context);
        }
        return cachedId;
    }

    @Override
    public String getId(Context context) {
        return getDeviceId(context);
    }

    public JSONObject getInfo() {
        if (!GlobalSetting.isAgreePrivacyStrategy()) {
            return null;
        }
        JSONObject previous = cachedInfo;
        refreshCache();
        // The reference comparison works because refreshCache only keeps the same object, clears
        // it, or loads it when null; the envelope is therefore rebuilt on first use or after a
        // clear or reload.
        if (wrappedInfo == null || previous != cachedInfo) {
            wrappedInfo = buildPayload();
        }
        return wrappedInfo;
    }

    protected String getInfoString(Context context) {
        JSONObject info = getInfo();
        return info != null ? info.toString() : null;
    }

    public void refreshCache() {
        synchronized (this) {
            ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
            // The switch defaults to 0, so loading is off unless config sets exactly 1, and
            // turning it off drops the in-memory record.
            if (1 != configStore.getInt(decrypt_string.decrypt(new int[]{9605, 240, 225, 234, 235}), 0)) {
                cachedInfo = null;
                return;
            }

            if (cachedInfo == null) {
                ConfigStore settings = PluginManager.getInstance().getPluginSettings();
                String deviceInfoKey = settings.getOptionalString(decrypt_string.decrypt(new int[]{20401, 196, 213, 238, 194, 208, 221, 197}));
                if (TextUtils.isEmpty(deviceInfoKey)) {
                    // Built-in record list used when config supplies none.
                    deviceInfoKey = decrypt_string.decrypt(new int[]{16252, 39, 7, 94, 10, 94, 70, 77, 80, 94, 15, 94, 70, 94, 63, 62, 74, 71, 68, 44, 52, 54, 8, 12, 15, 50, 54, 11, 40, 43, 94, 1, 33});
                }
                Logger2.log(decrypt_string.decrypt(new int[]{6849, 179, 164, 160, 165, 225, 180, 180, 168, 165, 225, 180, 178, 164, 225, 178, 160, 173, 181, 251}).concat(String.valueOf(deviceInfoKey)));
                try {
                    // loadCache may return null, leaving cachedInfo null so the next refresh tries
                    // again.
                    cachedInfo = DeviceIdCache.loadCache(deviceInfoKey);
                } catch (Exception exception) {
                    Logger2.log(decrypt_string.decrypt(new int[]{1232, 162, 181, 177, 180, 240, 165, 165, 185, 180, 240, 181, 162, 162, 191, 162}), exception);
                }
                Logger2.log(decrypt_string.decrypt(new int[]{34929, 3, 20, 16, 21, 81, 4, 4, 24, 21, 81, 23, 3, 30, 28, 81, 23, 24, 29, 20, 75}).concat(String.valueOf(cachedInfo)));

            }
            else {
                Logger2.log(decrypt_string.decrypt(new int[]{30979, 113, 102, 98, 103, 35, 118, 118, 106, 103, 35, 101, 113, 108, 110, 35, 96, 98, 96, 107, 102, 103, 57}).concat(String.valueOf(cachedInfo)));
            }
        }
    }
}
