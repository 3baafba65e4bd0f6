/*
 * Builds the JSON sections of a plugin report from the state objects that PluginManager hands out.
 * Each builder creates a fresh JSONObject and fills it with putOpt, which silently skips null
 * values, so a missing getter result just leaves its key out. Most builders return an empty object
 * when their input is null; buildContextJson is the exception. buildSummaryJson starts from the
 * package object and nests three other sections under their own keys, while ReportManager
 * assembles a larger report from the same builders.
 */
package com.qq.e.comm.plugin.config4;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.device.AdSession;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.runtime.state.AdInfo;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.JsonUtil;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonBuilder {

    // Package json with the network, env and context parts of the current plugin state nested in it
    public static JSONObject buildSummaryJson() throws JSONException {
        PluginManager pluginManager = PluginManager.getInstance();
        // The package object becomes the root, and the network, env and context sections are added
        // to it in that order under fixed keys.
        JSONObject summaryJson = buildPackageJson(pluginManager.getPluginSettings());
        JSONObject networkJson = buildNetworkJson(pluginManager.getPluginInfo());
        summaryJson.put(decrypt_string.decrypt(new int[]{33528, 153, 136, 136}), networkJson);
        JSONObject envJson = buildEnvJson(pluginManager.getPluginDirectory());
        summaryJson.put(decrypt_string.decrypt(new int[]{33767, 132}), envJson);
        JSONObject contextJson = buildContextJson(pluginManager.getPluginVersion());
        summaryJson.put(decrypt_string.decrypt(new int[]{60475, 72, 95, 80}), contextJson);
        return summaryJson;
    }

    public static JSONObject buildPackageJson(ConfigStore configStore)
            throws JSONException {
        JSONObject packageJson = new JSONObject();
        // A null ConfigStore yields an empty object rather than an exception.
        if (configStore != null) {
            String appkey = configStore.getLocalConfig();
            // putOpt only stores the pair when the value is non-null, so a null from
            // getLocalConfig leaves this key out.
            packageJson.putOpt(decrypt_string.decrypt(new int[]{17101,190,184,164,169}), appkey);

            String packageName = configStore.getAppKey();
            packageJson.putOpt(decrypt_string.decrypt(new int[]{20707,144,138,135}), packageName);
        }
        return packageJson;
    }

    public static JSONObject buildAdInfoJson(ConfigStore configStore, AdInfo adInfo)
            throws JSONException {
        JSONObject adInfoJson = new JSONObject();
        // The two null checks are independent, so with only one of configStore or adInfo present
        // the object carries just that source's two keys.
        if (configStore != null) {
            String configString = configStore.getConfigId();
            adInfoJson.putOpt(decrypt_string.decrypt(new int[]{27356,189,172,172}), configString);

            String configVersion = configStore.getSourceId();
            adInfoJson.putOpt(decrypt_string.decrypt(new int[]{56671,44,59,52}), configVersion);
        }
        if (adInfo != null) {
            String adId = adInfo.getVersionName();
            adInfoJson.putOpt(decrypt_string.decrypt(new int[]{2179,233,226,241}), adId);

            // The Integer may be null, in which case putOpt omits the key.
            Integer adPosition = adInfo.getVersion();
            adInfoJson.putOpt(decrypt_string.decrypt(new int[]{64046,94,66,91,73,71,64,113,88,75,92,93,71,65,64}), adPosition);
        }
        return adInfoJson;
    }

    public static JSONObject buildNetworkJson(AdSession adSession)
            throws JSONException {
        JSONObject networkJson = new JSONObject();
        if (adSession != null) {
            String guid = adSession.getGuid();
            networkJson.putOpt(decrypt_string.decrypt(new int[]{21397,244,251}), guid);

            String appKey = adSession.getAppKey();
            networkJson.putOpt(decrypt_string.decrypt(new int[]{8589,236,253,253,230,232,244}), appKey);

            String pos = adSession.getPos();
            networkJson.putOpt(decrypt_string.decrypt(new int[]{10050,35,50,50,52}), pos);

            String customUid = adSession.getCustomUid();
            networkJson.putOpt(decrypt_string.decrypt(new int[]{2153,8,25,25,7}), customUid);
        }
        return networkJson;
    }

    public static JSONObject buildEnvJson(DeviceInfo deviceInfo)
            throws JSONException {
        JSONObject deviceJson = new JSONObject();
        if (deviceInfo != null) {
            // The first two values come from DeviceInfo and DeviceUtil, and the network type from
            // NetworkUtils.
            String dmString = deviceInfo.getGathererId();
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{37519,252,224}), dmString);

            String imeiString = DeviceUtil.getImei();
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{8816,20,30}), imeiString);

            String netType = NetworkUtils.getNetworkTypeString();
            // The isEmpty check also drops an empty string, which putOpt alone would still store.
            if (!TextUtils.isEmpty(netType)) {
                deviceJson.putOpt(decrypt_string.decrypt(new int[]{55292,159,153,144,144,163,146,157,136,149,138,153}), netType);
            }
            // Extra entries are copied last, so an extra whose key matches an earlier key replaces
            // that value, and entries with null values are skipped.
            for (Map.Entry<String, String> entry : deviceInfo.getExtraInfo().entrySet()) {
                deviceJson.putOpt(entry.getKey(), entry.getValue());
            }
        }
        return deviceJson;
    }

    public static JSONObject buildDeviceJson(DeviceInfo deviceInfo)
            throws JSONException {
        JSONObject deviceJson = new JSONObject();
        // Ten fixed keys are filled here, mixing DeviceInfo getters, the public model field and
        // Build.MANUFACTURER.
        if (deviceInfo != null) {
            String deviceString = deviceInfo.getBrandName();
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{60819,247,250,247}), deviceString);

            String model = deviceInfo.model;
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{18338,207,198}), model);

            String dmString = deviceInfo.getOsRelease();
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{47640,116,127}), dmString);

            Integer screenWidth = deviceInfo.getScreenWidth();
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{18013,42}), screenWidth);

            Integer screenHeight = deviceInfo.getScreenHeight();
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{59303,207}), screenHeight);

            Integer screenDensity = deviceInfo.getDensityDpi();
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{49356,168,168}), screenDensity);

            Integer osVersion = deviceInfo.getSdkInt();
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{39002,59,42,51,54}), osVersion);

            // Both the key and the value of this pair are fixed strings, so this entry is the same
            // on every call.
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{8628,219,199}), decrypt_string.decrypt(new int[]{35014,167,168,162,180,169,175,162}));

            String operator = deviceInfo.getOperatorName();
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{62555,52,43}), operator);

            String vendor = Build.MANUFACTURER;
            deviceJson.putOpt(decrypt_string.decrypt(new int[]{3681,12,7}), vendor);

            // After all fields are set, the finished object is passed to JsonUtil.fill with the
            // flag true and one more fixed string.
            JsonUtil.fill(true, deviceJson, decrypt_string.decrypt(new int[]{7976,7,68,73,93,70,75,64}));
        }
        return deviceJson;
    }

    public static JSONObject buildContextJson(AdInfo adInfo)
            throws JSONException {
        JSONObject contextJson = new JSONObject();
        // This section is filled even when no other input is present, because most of its values
        // come from static DeviceUtil calls.
        String appVersion = DeviceUtil.getAppVersion();
        contextJson.putOpt(decrypt_string.decrypt(new int[]{48046,221,202,197,216}), appVersion);

        // adInfo is read here without a null check, so callers must pass a non-null AdInfo or this
        // method throws a NullPointerException.
        Integer adPosition = adInfo.getVersion();
        contextJson.putOpt(decrypt_string.decrypt(new int[]{24904,56,62}), adPosition);

        Integer dmString = DeviceUtil.getDeviceStatus();
        contextJson.putOpt(decrypt_string.decrypt(new int[]{16864,147,132,139,191,147,148}), dmString);

        Integer sdkXml = DeviceUtil.getVersionCode();
        contextJson.putOpt(decrypt_string.decrypt(new int[]{3376,67,84,91,111,83,94,92}), sdkXml);

        // The SDK version strings are only added when non-empty, so an empty value leaves the key
        // out instead of sending an empty string.
        if (!TextUtils.isEmpty(DeviceUtil.getSdkVersion())) {
            String sdkVersion = DeviceUtil.getSdkVersion();
            contextJson.putOpt(decrypt_string.decrypt(new int[]{64251,136,159,144,164,158,131,202}), sdkVersion);
        }
        if (!TextUtils.isEmpty(DeviceUtil.getSdkVersionName())) {
            String sdkVersionName = DeviceUtil.getSdkVersionName();
            contextJson.putOpt(decrypt_string.decrypt(new int[]{52320,19,4,11,63,5,24,82}), sdkVersionName);
        }

        // A constant 1 is stored under a fixed key on every call.
        contextJson.putOpt(decrypt_string.decrypt(new int[]{53986,145,134,137,189,146,150}), 1);
        return contextJson;
    }

}
