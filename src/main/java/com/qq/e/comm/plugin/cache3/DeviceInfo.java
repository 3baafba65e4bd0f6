/*
 * Gathers app, plugin and device attributes into a JSON parameter set that outgoing reports are
 * built on. DeviceInfoCollector reads the values that do not change between reports once, in its
 * constructor, and keeps them in extraInfo. buildParams then adds per-call values such as the
 * timestamp, network type, locale and time zone, and copies extraInfo over them. CollectorHolder
 * keeps one collector, so these device lookups run once per class loader. The static methods
 * getSessionToken, getReportParams and createParams each return whatever gdtadv.getobjresult
 * yields for their selector arguments.
 */
package com.qq.e.comm.plugin.cache3;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.identity.provider.DeviceIdProvider;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.DeviceScreenUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil2;
import com.qq.ads.comm.plugin.util.JsonUtil;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

class DeviceInfo {
    /**
     * Random UUID generated once when DeviceInfo is initialized, so it keeps one value for the
     * life of the class.
     */
    private static final String sessionId = UUID.randomUUID().toString();

    /**
     * Returns the String produced by gdtadv.getobjresult(30, 1); the collector constructor reads
     * it once, so the value is fixed into extraInfo when the collector is built.
     */
    static String getSessionToken() {
        return (String) gdtadv.getobjresult(30, 1);
    }

    /**
     * Returns the JsonWrapper from gdtadv.getobjresult(31, 1); both codecs put their record array
     * straight into the wrapper it returns.
     */
    public static JsonWrapper getReportParams() {
        return (JsonWrapper) gdtadv.getobjresult(31, 1);
    }

    private static JsonWrapper createParams() {
        return (JsonWrapper) gdtadv.getobjresult(32, 1);
    }

    /**
     * Build this only after PluginManager has its plugin info, plugin directory and app context,
     * because the constructor dereferences all of them without null checks.
     */
    private static final class DeviceInfoCollector {
        /**
         * Snapshot of device and app fields taken once in the constructor; buildParams copies
         * every key from it into each new report.
         */
        private JSONObject extraInfo;

        DeviceInfoCollector() {
            JsonWrapper jsonWrapper = new JsonWrapper();
            jsonWrapper.put(decrypt_string.decrypt(new int[]{7599, 223,196,200}), PluginManager.getInstance()
                    .getPluginInfo()
                    .getAppId());
            jsonWrapper.put(decrypt_string.decrypt(new int[]{64792, 121, 110}),
                    PluginManager.getInstance().getPluginInfo().getPackageName());
            jsonWrapper.put(decrypt_string.decrypt(new int[]{20468, 135, 130}), DeviceUtil.getSdkVersion());
            jsonWrapper.put(decrypt_string.decrypt(new int[]{56981, 229, 249, 227}), PluginManager.getInstance()
                    .getPluginVersion()
                    .getCode());
            jsonWrapper.put(decrypt_string.decrypt(new int[]{10714, 169, 190, 177, 133, 169, 174}),
                    DeviceScreenUtil.getDeviceType());
            jsonWrapper.put(decrypt_string.decrypt(new int[]{29763, 48, 39, 40, 28, 51, 55}), 1);
            jsonWrapper.put(decrypt_string.decrypt(new int[]{39649, 146, 133, 138, 190, 130, 143, 141}),
                    DeviceUtil.getDeviceStatus());
            jsonWrapper.put(decrypt_string.decrypt(new int[]{21084, 51, 42}), Build.VERSION.RELEASE);
            jsonWrapper.put(decrypt_string.decrypt(new int[]{36796, 221, 208}), Build.VERSION.SDK_INT);
            jsonWrapper.put(decrypt_string.decrypt(new int[]{30418, 189, 161}), 2);
            // The same device id is written under two different keys below, so those two keys
            // always carry identical values.
            String udid = DeviceIdProvider.getDeviceId(PluginManager.getInstance().getAppContext());
            jsonWrapper.put(decrypt_string.decrypt(new int[]{3621, 76, 72, 64, 76}), udid);
            jsonWrapper.put(decrypt_string.decrypt(new int[]{65033, 122, 125}), 2);
            jsonWrapper.put(decrypt_string.decrypt(new int[]{30377, 196, 220, 192, 205}), udid);
            String env_ver = PluginManager.getInstance().getPluginDirectory().envVersion;
            jsonWrapper.put(decrypt_string.decrypt(new int[]{21340, 49, 56}), env_ver);
            jsonWrapper.put(decrypt_string.decrypt(new int[]{1479, 183, 171}), Build.FINGERPRINT);
            jsonWrapper.put(decrypt_string.decrypt(new int[]{29066, 231, 228}), Build.PRODUCT);

            // The smaller screen side goes under the first key, the larger under the second.
            Pair<Integer, Integer> screen = DeviceStateUtil.getScreenSize();
            final Object large;
            final String keySmallSideLen = decrypt_string.decrypt(new int[]{7685, 114});
            // For a screen of (2340, 1080), first > second, so the first key gets 1080 and the
            // second 2340; for (1080, 2340) the else branch gives the same pair. Equal sides take
            // the else branch and write the same number under both keys.
            if (screen.first > screen.second) {
                jsonWrapper.put(keySmallSideLen, screen.second);
                large = screen.first;
            } else {
                jsonWrapper.put(keySmallSideLen, screen.first);
                large = screen.second;
            }
            final String keyLargeSideLen = decrypt_string.decrypt(new int[]{54645, 29});
            jsonWrapper.put(keyLargeSideLen, large);

            // The token is captured only here, so a later change in what getSessionToken returns
            // does not reach reports built from this collector.
            jsonWrapper.put(decrypt_string.decrypt(new int[]{3538, 190, 187, 182}), DeviceInfo.getSessionToken());
            String manufacturerSerial = DeviceUtil.getUdi();
            // TextUtils.isEmpty is true for both null and "", so an unavailable serial or brand
            // leaves its key out instead of sending an empty value.
            if (!TextUtils.isEmpty(manufacturerSerial)) {
                jsonWrapper.put(decrypt_string.decrypt(new int[]{13617, 66, 85, 90, 110, 84, 73, 0}),
                        manufacturerSerial);
            }

            String deviceBrand = DeviceUtil.getDeviceBrand();
            if (!TextUtils.isEmpty(deviceBrand)) {
                jsonWrapper.put(decrypt_string.decrypt(new int[]{59346, 161, 182, 185, 141, 183, 170, 224}),
                        deviceBrand);
            }
            try {

                // putOpt skips null values, so a missing identifier or setting is simply absent
                // from the nested object. If a putOpt throws, the nested object is not attached at
                // all, while every key already put above remains.
                JSONObject deviceSettingJson = new JSONObject();
                deviceSettingJson.putOpt(decrypt_string.decrypt(new int[]{13360, 89, 67, 111, 88, 81, 66, 93, 95,
                        94, 73, 111, 95, 67}), DeviceUtil2.isSupported());
                deviceSettingJson.putOpt(decrypt_string.decrypt(new int[]{15509, 250, 230, 202, 227, 240, 231, 230,
                        252, 250, 251}), DeviceUtil2.getIdentifier());
                deviceSettingJson.putOpt(decrypt_string.decrypt(new int[]{23935, 23, 30, 13, 18, 16, 17, 6, 32, 15,
                        10, 13, 26, 32, 18, 16, 27, 26}), DeviceUtil2.getSettingInt());
                jsonWrapper.put(decrypt_string.decrypt(new int[]{33801, 97, 104, 123, 100, 102, 103, 112, 86, 122,
                        112, 122, 86, 96, 103, 111, 102}), deviceSettingJson);
            } catch (JSONException e) {
                Logger2.log(e.getMessage(), e);
            }

            // Only the underlying JSONObject is kept; the wrapper itself is dropped once
            // construction ends.
            extraInfo = jsonWrapper.getJson();
        }

        /**
         * Builds a new report object on every call: per-call fields first, then every extraInfo
         * key. Because the copy runs last, a key present in both ends up with the extraInfo value.
         */
        JsonWrapper buildParams() {
            JsonWrapper reportJsonWrapper = new JsonWrapper();
            // Milliseconds since the epoch at the moment of this call, not at collector creation.
            long timeStamp = System.currentTimeMillis();
            reportJsonWrapper.put(decrypt_string.decrypt(new int[]{54016, 116, 115}), timeStamp);
            reportJsonWrapper.put(decrypt_string.decrypt(new int[]{51276, 45, 60, 60}), PluginManager.getInstance()
                    .getPluginInfo()
                    .getAppName());
            reportJsonWrapper.put(decrypt_string.decrypt(new int[]{46479, 236, 251}),
                    PluginManager.getInstance().getPluginDirectory().getStatusInfo().getValue());

            final String networkType = NetworkUtils.getNetworkTypeString();
            if (!TextUtils.isEmpty(networkType)) {
                reportJsonWrapper.put(decrypt_string.decrypt(new int[]{19119, 204, 202, 195, 195, 240, 193, 206, 219,
                        198, 217, 202}), networkType);
            }

            //  语言
            String language = Locale.getDefault().getLanguage();
            reportJsonWrapper.put(decrypt_string.decrypt(new int[]{41554, 62, 53}), language);
            // 时区
            TimeZone timeZone = TimeZone.getDefault();
            String timeZoneId = timeZone.getID();
            reportJsonWrapper.put(decrypt_string.decrypt(new int[]{49392, 132, 138}), timeZoneId);
            final String keyTimeZoneDisplayName = decrypt_string.decrypt(new int[]{53044, 83, 89, 64, 107, 64, 78});
            // A failure while computing the short display name drops only that key; the rest of
            // the report is still built.
            try {
                reportJsonWrapper.put(keyTimeZoneDisplayName, timeZone.getDisplayName(false, TimeZone.SHORT));
            } catch (Throwable ignore) {
            }
            reportJsonWrapper.put(decrypt_string.decrypt(new int[]{35785, 170, 168}),
                    PluginManager.getInstance().getPluginDirectory().getConfigInfo().getValue());

            Iterator<String> deviceInfoKeys = extraInfo.keys();
            while (deviceInfoKeys.hasNext()) {
                String key = deviceInfoKeys.next();
                reportJsonWrapper.put(key, extraInfo.opt(key));
            }

            // JsonUtil.process runs on the fully assembled wrapper, after the extraInfo copy and
            // just before it is returned.
            JsonUtil.process(reportJsonWrapper, decrypt_string.decrypt(new int[]{14914, 109, 46, 45, 37, 98, 45, 48,
                    98, 109, 39, 52, 39, 44, 54}));
            return reportJsonWrapper;
        }

    }

    // Lazily created single collector instance.
    private static final class CollectorHolder {
        /**
         * The JVM initializes this nested class only when getInstance is first called, so the
         * collector is created lazily and once, and class initialization serializes concurrent
         * first calls.
         */
        private static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();

        static DeviceInfoCollector getInstance() {
            return INSTANCE;
        }
    }
}
