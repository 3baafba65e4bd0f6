/*
 * Builds two JSON payloads and returns the string CryptoUtil2.decryptString produces from each
 * payload's text. The payloads hold runtime state, flags, client and SDK details, and a map of ad
 * type ids. buildEncryptedPosInfo builds its payload for one posId. buildEncryptedReport also
 * reads optional entries from a params map, records a probe level with ProbeManager, and adds
 * device identifiers when a plugin setting allows it. Both methods use the private
 * buildAdTypeSupport and log under TAG. If any step throws, each returns a fixed fallback string.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.config4.ConfigLoader;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestBuilder {

    /**
     * Shared log tag for both the success log and the warning log.
     */
    private static final String TAG = "s";

    /**
     * The result is the CryptoUtil2.decryptString output for the serialized JSON. posId reaches
     * only buildAdTypeSupport, where it drives the per-position checks.
     */
    public static String buildEncryptedPosInfo(String posId) {
        try {
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{60544, 247, 248, 223, 233, 238, 243, 244, 225, 236, 236, 229, 228}), com.qq.e.comm.plugin.runtime.RuntimeInfo.getState(true));
            json.put(decrypt_string.decrypt(new int[]{41219, 108, 115, 102, 109, 112, 103, 104, 92, 117, 102, 113}), com.qq.e.comm.plugin.runtime.RuntimeInfo.getSummary());
            json.put(decrypt_string.decrypt(new int[]{7298, 241, 247, 242, 242, 237, 240, 246, 221, 228, 231, 227, 246, 247, 240, 231, 241}), AdFlagHelper.buildDefaultFlags());
            json.put(decrypt_string.decrypt(new int[]{23051, 122, 122, 84, 125, 110, 121}), ClientInfo.describe());
            json.put(decrypt_string.decrypt(new int[]{40507, 79, 75, 87, 9, 100, 82, 85, 93, 84}), buildAdTypeSupport(posId));

            // 转出字符串
            String jsonText = json.toString();

            // 加密
            String binBlockHex = CryptoUtil2.decryptString(jsonText);
            // The two placeholders receive the plain JSON text and the resulting string, in that
            // order.
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{23702, 241, 243, 226, 197, 210, 221, 223, 248, 240, 249, 186, 182, 229, 242, 253, 201, 255, 248, 240, 249, 172, 182, 249, 228, 255, 241, 255, 248, 197, 226, 228, 255, 248, 241, 172, 182, 179, 229, 186, 182, 228, 226, 244, 210, 247, 226, 247, 172, 182, 179, 229}), new Object[]{jsonText, binBlockHex});
            return binBlockHex;
        } catch (Exception e) {
            Logger2.warn(TAG, e.getMessage());
            // Any exception lands here, whether a JSONException from put or a failure in a helper.
            // The message is logged as a warning, and a constant string from decrypt_string is
            // returned in place of the payload.
            return decrypt_string.decrypt(new int[]{1401});
        }
    }

    public static String buildEncryptedReport(Map<String, Object> params) {
        // This runs outside the try block, so the stat is reported on every call, even when the
        // build later fails. An exception thrown here is not caught by this method.
        com.qq.e.comm.plugin.cache3.StatReporter.report(1408000, null);
        try {
            // -1 is a sentinel, and both keys are written only when the value is above zero. For
            // example, null params leave both at -1, so neither key appears.
            int appKey = -1;
            int probeLevel = -1;
            if (params != null) {
                Object appKeyValue = params.get(decrypt_string.decrypt(new int[]{13799, 148, 147, 134, 174, 137}));
                if (appKeyValue instanceof String) {
                    // Only a String value is looked up. The key stays out when the value is
                    // missing or not a String, or when the lookup returns 0 or less.
                    appKey = com.qq.e.comm.plugin.util.probe.ProbeManager.getInstance().lookup((String) appKeyValue);
                }
                Object levelValue = params.get(decrypt_string.decrypt(new int[]{15776, 205, 197, 243, 210, 195}));
                if (levelValue instanceof Integer) {
                    probeLevel = (Integer) levelValue;
                    com.qq.e.comm.plugin.util.probe.ProbeManager.getInstance().record(probeLevel);
                }
            }

            JSONObject json = new JSONObject();
            ConfigStore settings = PluginManager.getInstance().getPluginSettings();
            // The setting defaults to 1, so when it is absent deicepSdk is true and the identifier
            // fields below are included.
            boolean deicepSdk = settings.getInt(decrypt_string.decrypt(new int[]{25608, 123, 111, 106, 107, 97, 108, 123}), 1) == 1;

            Pair<String, String> imeiAndSn = JsonUtil.getIdPair();
            // getIdPair may return null, and then neither id field is added. When the pair exists,
            // first is always written and second only when deicepSdk is true.
            if (imeiAndSn != null) {
                json.put(decrypt_string.decrypt(new int[]{28617, 189, 168, 160, 173}), imeiAndSn.first);
                if (deicepSdk) {
                    json.put(decrypt_string.decrypt(new int[]{23350, 89, 87, 95, 82}), imeiAndSn.second);
                }
            }
            if (deicepSdk) {
                json.put(decrypt_string.decrypt(new int[]{46898, 83, 92, 91, 86}), com.qq.e.comm.plugin.identity.provider.DeviceIdProvider.getDeviceId(PluginManager.getInstance().getAppContext()));
                json.put(decrypt_string.decrypt(new int[]{2123, 34, 38, 46, 34}), com.qq.e.comm.plugin.identity.provider.IdentifierProvider.getIdentifier(PluginManager.getInstance().getAppContext()));
            }

            json.put(decrypt_string.decrypt(new int[]{41153, 178, 165, 170, 183, 164, 179}), DeviceUtil.getDeviceStatus());

            if (probeLevel > 0) {
                json.put(decrypt_string.decrypt(new int[]{56136, 37, 43, 23, 46}), probeLevel);
            }
            if (appKey > 0) {
                json.put(decrypt_string.decrypt(new int[]{39430, 107, 101, 89, 117}), appKey);
            }

            json.put(decrypt_string.decrypt(new int[]{21726, 189, 129, 177, 172, 183}), SdkInfo.collect());

            json.put(decrypt_string.decrypt(new int[]{21285, 86, 80, 85, 85, 74, 87, 81, 122, 67, 64, 68, 81, 80, 87, 64, 86}), AdFlagHelper.buildDefaultFlags());

            // Passing null means the position-specific checks in buildAdTypeSupport run without a
            // posId.
            json.put(decrypt_string.decrypt(new int[]{21845, 33, 37, 57, 103, 10, 60, 59, 51, 58}), buildAdTypeSupport(null));

            json.put(decrypt_string.decrypt(new int[]{37942, 69, 67, 70, 70, 89, 68, 66, 105, 94, 4, 0, 3}), ConfigLoader.getInstance().getLoadState());

            // 转出字符串
            String jsonText = json.toString();

            // 加密
            String binBlockHex = CryptoUtil2.decryptString(jsonText);
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{54815, 120, 122, 107, 93, 106, 102, 122, 109, 86, 123, 51, 63, 112, 109, 118, 120, 118, 113, 76, 107, 109, 118, 113, 120, 37, 63, 58, 108, 51, 63, 125, 106, 102, 122, 109, 86, 123, 37, 63, 58, 108}), new Object[]{jsonText, binBlockHex});
            return binBlockHex;
        } catch (Exception e) {
            Logger2.warn(TAG, e.getMessage());
            // The fallback used when building the report throws.
            return decrypt_string.decrypt(new int[]{51878});
        }
    }


    /**
     * Maps ad type ids, written as strings, to the value 2. STANDARD,
     * UNIFIED_INTERSTITIAL_FULLSCREEN and REWARDVIDEOAD are always present. SPLASH, NATIVE,
     * UNIFIED_BANNER and EXPOSURE_CHECKED are added only when their check passes. For example, if
     * all four checks fail, the object has exactly three entries.
     */
    private static JSONObject buildAdTypeSupport(String posId) throws JSONException {
        JSONObject json = new JSONObject();
        if (com.qq.e.comm.plugin.splash.SplashConfig.isBlocked()) {
            json.put(String.valueOf(com.qq.e.comm.plugin.reporting.AdType.SPLASH.typeId), 2);
        }
        json.put(String.valueOf(com.qq.e.comm.plugin.reporting.AdType.STANDARD.typeId), 2);
        if (com.qq.e.comm.plugin.settings.SwitchFlags.hasDisabledFlag(posId)) {
            json.put(String.valueOf(com.qq.e.comm.plugin.reporting.AdType.NATIVE.typeId), 2);
        }
        if (com.qq.e.comm.plugin.settings.SwitchFlags.hasEnabledFlag(posId)) {
            json.put(String.valueOf(com.qq.e.comm.plugin.reporting.AdType.UNIFIED_BANNER.typeId), 2);
        }
        if (ExposureChecker.hasExposure(posId)) {
            json.put(String.valueOf(com.qq.e.comm.plugin.reporting.AdType.EXPOSURE_CHECKED.typeId), 2);
        }
        json.put(String.valueOf(com.qq.e.comm.plugin.reporting.AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.typeId), 2);
        json.put(String.valueOf(com.qq.e.comm.plugin.reporting.AdType.REWARDVIDEOAD.typeId), 2);
        return json;
    }


}
