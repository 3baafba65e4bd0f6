/*
 * Static helpers that add location, device identifiers and uploaded event arrays to
 * caller-supplied JSON objects, and that set up crash monitoring for the SDK. The location and
 * identifier helpers read LocationHelper and DeviceInfo and write under encoded keys, either at
 * the top level or nested. initSdkReporting registers a crash interceptor first, then starts
 * AppInitializer with a configuration that supplies common and extra parameters, then posts a
 * delayed check whose outcome goes to EventReporter2. isFromSdkStack decides whether a stack trace
 * belongs to the SDK and, as a side effect, writes crash tags and passes them to AppInitializer.
 */
package com.bytedance.sdk.openadsdk.support;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.ThreadPoolConfig;
import com.bytedance.sdk.component.net.util.NetworkUtils;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.openadsdk.core.device.AdEventUploader;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.CrashReporter;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.LocationHelper;
import com.bytedance.sdk.openadsdk.core.device.LocationInfo;
import com.bytedance.sdk.openadsdk.core.device.RomInfo;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.CrashTags;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.network.NetworkManager;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.AdConfigProvider;
import com.bytedance.sdk.openadsdk.core.crash.CrashPoolSettings;
import com.bytedance.sdk.openadsdk.core.cache2.AdPolicyChecker;
import com.bytedance.sdk.openadsdk.settings.network.signal.NetworkSignalConfig;
import com.bytedance.appinit.AppConfig;
import com.bytedance.appinit.AppInitializer;
import com.bytedance.appinit.CrashInterceptor;
import com.bytedance.crash.callback.MonitorCallback;
import com.common.decrypt_string;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {
    /**
     * Written only by getHashedDeviceId. It stays empty until DeviceInfo returns a non-empty id,
     * and once set it is returned unchanged on every later call.
     */
    private static String cachedDeviceId;

    /**
     * Writes latitude and longitude as top-level floats. When no location is available, both are
     * written as 0.0f rather than left out. Only JSONException is caught, so a failure on the
     * second put leaves the first key in place.
     */
    public static void putFloatStats(Context context, JSONObject json) {
        try {
            float longitude = 0.0f;
            // Each coordinate comes from its own getLocation call: latitude from this check and
            // longitude from the calls below.
            float latitude = LocationHelper.getLocation(context) == null
                    ? 0.0f
                    : LocationHelper.getLocation(context).latitude;
            if (LocationHelper.getLocation(context) != null) {
                longitude = LocationHelper.getLocation(context).longitude;
            }

            String firstKey = decrypt_string.decrypt(new int[]{31404, 192, 205, 216, 197, 216, 217, 200, 201});
            json.put(firstKey, latitude);

            String secondKey = decrypt_string.decrypt(new int[]{5414, 74, 73, 72, 65, 79, 82, 83, 66, 67});
            json.put(secondKey, longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds both fixed strings only when the config is enabled; otherwise the list is untouched.
     * The list is not checked for existing entries, so each enabled call appends both strings
     * again.
     */
    public static void addEntriesIfEnabled(NetworkSignalConfig config, List<String> entries) {
        if (config.isEnabled()) {
            entries.add(decrypt_string.decrypt(new int[]{38327, 214, 217, 211, 197, 216, 222, 211, 153, 199, 210, 197,
                    218, 222, 196, 196, 222, 216, 217, 153, 246, 244, 244, 242, 228, 228, 232, 244, 248, 246, 229, 228,
                    242, 232, 251, 248, 244, 246, 227, 254, 248, 249}));
            entries.add(decrypt_string.decrypt(new int[]{46100, 117, 122, 112, 102, 123, 125, 112, 58, 100, 113, 102,
                    121, 125, 103, 103, 125, 123, 122, 58, 85, 87, 87, 81, 71, 71, 75, 82, 93, 90, 81, 75, 88, 91, 87,
                    85, 64, 93, 91, 90}));
        }
    }

    /**
     * Uses the application-wide context and the adId overload of getLocation. A null result leaves
     * json untouched.
     */
    public static void putAdInfo(JSONObject json, int adId) {
        LocationInfo info = LocationHelper.getLocation(AppContext.getContext(), adId);
        if (info == null) {
            return;
        }

        try {
            // The coordinates go into a fresh object that is attached under a third key only after
            // both puts succeed. Any exception therefore leaves json without a partial location
            // entry.
            JSONObject locationJson = new JSONObject();
            String firstKey = decrypt_string.decrypt(new int[]{16263, 235, 230, 243, 238, 243, 242, 227, 226});
            locationJson.put(firstKey, info.latitude);

            String secondKey = decrypt_string.decrypt(new int[]{50093, 193, 194, 195, 202, 196, 217, 216, 201, 200});
            locationJson.put(secondKey, info.longitude);

            String outerKey = decrypt_string.decrypt(new int[]{4607, 152, 154, 144});
            json.put(outerKey, locationJson);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The context argument is not used; only DeviceInfo's id is written. On JSONException the
     * stack trace is printed and json gets no entry.
     */
    public static void putDeviceInfo(Context context, JSONObject json) {
        String key = decrypt_string.decrypt(new int[]{15592, 129, 133, 141, 129});
        try {
            json.put(key, DeviceInfo.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hashes the device id lazily. If DeviceInfo returns empty, nothing is cached and the next
     * call tries again. A cached hash is never recomputed, even if the underlying id changes
     * later.
     */
    private static String getHashedDeviceId() {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            String deviceId = DeviceInfo.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                cachedDeviceId = HashUtils.hash(deviceId);
            }
        }
        return cachedDeviceId;
    }

    /**
     * Returns null when the privacy config disallows collection, so callers must handle a null
     * result.
     */
    public static String getOptionalDeviceData() {
        if (!AdSdkManager.getInstance().getPrivacyConfig().isAllowed()) {
            return null;
        }
        return DeviceInfo.getExtraDeviceData();
    }

    /**
     * Writes the device id, then the OAID. Because both puts share one try block, a failure on the
     * first put skips the second. Every Exception is printed rather than thrown.
     */
    public static void putDeviceIds(Context context, JSONObject json) {
        try {
            String firstKey = decrypt_string.decrypt(new int[]{63830, 35, 50, 63, 50});
            json.put(firstKey, DeviceInfo.getDeviceId());

            String secondKey = decrypt_string.decrypt(new int[]{20025, 84, 90});
            json.put(secondKey, DeviceInfo.getOaid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the array from AdEventUploader.upload. A null array adds nothing, and the context is
     * passed straight through.
     */
    public static void putArrayData(Context context, JSONObject json) {
        try {
            JSONArray array = AdEventUploader.upload(context);
            if (array == null) {
                return;
            }

            String key = decrypt_string.decrypt(new int[]{49297, 240, 225, 225, 206, 253, 248, 226, 229});
            json.put(key, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getLocation only for its side effects; the returned location is discarded.
     */
    public static void prepareAdData(Context context) {
        LocationHelper.getLocation(context);
    }

    public static void flushReport() {
        NetworkManager.flush();
    }

    /**
     * Returns AdEventUploader.sendLog's result for the given input unchanged.
     */
    public static boolean checkString(String input) {
        return AdEventUploader.sendLog(input);
    }

    /**
     * The order matters: the interceptor is registered before AppInitializer.init, so it is in
     * place when initialization runs, and the five-second check is scheduled last.
     */
    public static void initSdkReporting(Context appContext) {
        // Feature flag bit 8 skips the crash monitor setup entirely
        if ((AppContext.getSettings().getFeatureFlags() & 8) != 0) {
            // On the early return, no interceptor is registered, init is skipped and the delayed
            // check is never posted.
            EventReporter2.getInstance().reportInts(decrypt_string.decrypt(new int[]{9634, 195, 210, 207}), 2, 2, 2);
            return;
        }
        // intercept claims a crash (returns true) only when its stack trace matches the SDK
        // patterns. Any Throwable raised while deciding makes it return false.
        final CrashInterceptor interceptor = new CrashInterceptor() {
            @Override
            public boolean intercept(Throwable throwable, Thread thread) {
                try {
                    // The crash pool settings are applied to the shared thread pool config before
                    // the handling task is queued.
                    ThreadPoolConfig.shared.apply(CrashPoolSettings.config);
                    if (!SdkUtils.isFromSdkStack(throwable.getStackTrace())) {
                        return false;
                    }

                    String threadName = decrypt_string.decrypt(new int[]{1058, 86, 86, 125, 65, 80, 67, 81, 74, 125,
                            74, 67, 76, 70, 78, 71});
                    // The crash is handled on a named background task, so intercept returns true
                    // right away without waiting for CrashReporter.
                    AsyncTask2 task = new AsyncTask2(threadName) {
                        @Override
                        public void run() {
                            CrashReporter.getInstance().handleException(thread, throwable);
                        }
                    };
                    TaskExecutor.execute(task);
                    return true;
                } catch (Throwable e) {
                    return false;
                }
            }

            @Override
            public boolean checkMainThread() {
                try {
                    Thread thread = Looper.getMainLooper().getThread();
                    StackTraceElement[] stackTrace = thread.getStackTrace();
                    return SdkUtils.isFromSdkStack(stackTrace);
                } catch (Throwable e) {
                    return false;
                }
            }
        };
        AppInitializer.addListener(interceptor);

        SecureRandom rand = new SecureRandom();
        // Only one in ten launches may enable the last option
        boolean shouldReport = rand.nextInt(10) == 0;
        // Two flags follow the config. The first is true when flag bit value 2 is clear. The
        // second is true only when the random draw hit and bit value 1 is clear. Example: flags 3
        // gives false and false; flags 0 with a draw of 0 gives true and true.
        AppInitializer.init(appContext.getApplicationContext(), new AppConfig() {
            @Override
            public Map<String, Object> getCommonParams() {
                String intValueKey = decrypt_string.decrypt(new int[]{20882, 231, 226, 246, 243, 230, 247, 205, 228,
                        247, 224, 225, 251, 253, 252, 205, 241, 253, 246, 247});
                Map<String, Object> headers = new HashMap<>();

                // The id from AdConfigProvider is preferred, with DeviceInfo's Android id as a
                // fallback. If both are empty, the key is left out entirely.
                String androidId = AdConfigProvider.getInstance().getDeviceId();
                if (TextUtils.isEmpty(androidId)) {
                    androidId = DeviceInfo.getAndroidId();
                }
                if (!TextUtils.isEmpty(androidId)) {
                    String key = decrypt_string.decrypt(new int[]{52521, 77, 76, 95, 64, 74, 76, 118, 64, 77});
                    headers.put(key, androidId);
                }

                String netType = NetworkUtils.getNetworkTypeName(appContext);
                headers.put(decrypt_string.decrypt(new int[]{47637, 116, 118}), netType);

                String channel = AdConfigProvider.getInstance().getChannel();
                headers.put(decrypt_string.decrypt(new int[]{27816, 201, 193, 204}), channel);

                String sdkId = AdConfigProvider.getInstance().getSdkId();
                headers.put(decrypt_string.decrypt(new int[]{19129, 216, 201, 201, 230, 215, 216, 212, 220}), sdkId);

                // The app id is added only when non-empty. Network type, channel and sdk id are
                // added even when null.
                String appId = SdkConfig.getAppId(appContext);
                if (!TextUtils.isEmpty(appId)) {
                    headers.put(decrypt_string.decrypt(new int[]{9338, 27, 10, 10, 37, 12, 31, 8, 9, 19, 21, 20}),
                            appId);
                }

                // The version code is stored twice: as a string, and parsed under intValueKey.
                // "123" stores 123; a value like "1.2" fails to parse, stores 0 and logs the
                // exception message.
                String versionCode = AdUtils2.getVersionCode();
                if (!TextUtils.isEmpty(versionCode)) {
                    headers.put(decrypt_string.decrypt(new int[]{61467, 109, 126, 105, 104, 114, 116, 117, 68, 120,
                            116, 127, 126}), versionCode);
                    try {
                        headers.put(intValueKey, Integer.valueOf(versionCode));
                    } catch (Exception e) {
                        headers.put(intValueKey, 0);
                        String message = e.getMessage();
                        Logger2.log(decrypt_string.decrypt(new int[]{54734, 128, 158, 154, 134, 155, 186, 167, 162,
                                189}), message);
                    }
                }

                // A fixed encoded key and value pair, independent of the device.
                headers.put(decrypt_string.decrypt(new int[]{57698, 20, 7, 16, 17, 11, 13, 12, 61, 12, 3, 15, 7}),
                        decrypt_string.decrypt(new int[]{20797, 11, 19, 9, 19, 11, 19, 11}));

                String sdkInfo = SdkConfig.SDK_VERSION;
                headers.put(decrypt_string.decrypt(new int[]{42456, 171, 188, 179, 135, 185, 168, 177, 135, 174, 189,
                        170, 171, 177, 183, 182}), sdkInfo);

                headers.put(decrypt_string.decrypt(new int[]{40206, 106, 107, 120, 103, 109, 107, 81, 126, 98, 111,
                        122, 104, 97, 124, 99}), decrypt_string.decrypt(new int[]{7130, 187, 180, 190, 168, 181, 179,
                        190}));

                headers.put(decrypt_string.decrypt(new int[]{17934, 97, 125}),
                        decrypt_string.decrypt(new int[]{36975, 46, 1, 11, 29, 0, 6, 11}));

                // The same CPU architecture value is stored under two different keys.
                String cpuArch = DeviceInfo.getCpuArch();
                headers.put(decrypt_string.decrypt(new int[]{19081, 237, 236, 255, 224, 234, 236, 214, 253, 240, 249,
                        236}), cpuArch);
                headers.put(decrypt_string.decrypt(new int[]{8640, 164, 165, 182, 169, 163, 165, 159, 173, 175, 164,
                        165}), cpuArch);

                String romInfo = RomInfo.getRomVersion();
                headers.put(decrypt_string.decrypt(new int[]{59250, 0, 29, 31}), romInfo);

                String abi = Build.CPU_ABI;
                headers.put(decrypt_string.decrypt(new int[]{31300, 39, 52, 49, 27, 37, 38, 45}), abi);

                String brand = Build.BRAND;
                headers.put(decrypt_string.decrypt(new int[]{43543, 115, 114, 97, 126, 116, 114, 72, 117, 101, 118,
                        121, 115}), brand);

                String buildInfo = SdkConfig.getBuildInfo();
                headers.put(decrypt_string.decrypt(new int[]{63887, 236, 231, 238, 225, 225, 234, 227}), buildInfo);

                String locale = Locale.getDefault().getLanguage();
                headers.put(decrypt_string.decrypt(new int[]{20670, 210, 223, 208, 217, 203, 223, 217, 219}), locale);

                String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
                headers.put(decrypt_string.decrypt(new int[]{44647, 8, 20, 56, 6, 23, 14}), sdkVersion);

                // The release string is cut to at most 10 characters; a 12-character value keeps
                // its first 10. A null release is stored as a null value.
                try {
                    String androidRelease = Build.VERSION.RELEASE;
                    if (androidRelease != null && androidRelease.length() > 10) {
                        androidRelease = androidRelease.substring(0, 10);
                    }
                    String releaseKey = decrypt_string.decrypt(new int[]{60960, 79, 83, 127, 86, 69, 82, 83, 73, 79,
                            78});
                    headers.put(releaseKey, androidRelease);
                } catch (Exception e) {
                    // ignore
                }

                String channelInfo = DeviceInfo.getChannel();
                headers.put(decrypt_string.decrypt(new int[]{20021, 90, 69, 80, 91, 64, 81, 92, 81}), channelInfo);

                // The density goes in as its String.valueOf text.
                String density = String.valueOf(DisplayUtils.getDensity(appContext));
                headers.put(decrypt_string.decrypt(new int[]{15413, 81, 69, 92}), density);

                // The size is the width, an encoded separator and the height joined as one string.
                String size = DisplayUtils.getScreenWidth(appContext) + decrypt_string.decrypt(new int[]{34647, 125})
                        + DisplayUtils.getScreenHeight(appContext);
                headers.put(decrypt_string.decrypt(new int[]{65237, 167, 176, 166, 186, 185, 160, 161, 188, 186,
                        187}), size);

                return headers;
            }

            @Override
            public String getDeviceId() {
                String specified = DeviceInfo.getAndroidId();
                if (TextUtils.isEmpty(specified)) {
                    specified = decrypt_string.decrypt(new int[]{27850, 250});
                }
                return specified;
            }

            public List<String> getExtraList() {
                return null;
            }

            @Override
            public Map<String, Object> getExtraParams() {
                Map<String, Object> map = new HashMap<>();
                String primaryId = AdSdkManager.getInstance().getUserId();
                if (TextUtils.isEmpty(primaryId)) {
                    primaryId = String.valueOf(AdConfigProvider.getInstance().getChannel());
                }
                map.put(decrypt_string.decrypt(new int[]{6698, 66, 69, 89, 94, 117, 75, 90, 90, 67, 78}), primaryId);

                String firstKey = decrypt_string.decrypt(new int[]{7177, 122, 109, 98, 86, 127, 108, 123, 122, 96, 102,
                        103});
                // One encoded value is stored under two different keys.
                String sharedValue = decrypt_string.decrypt(new int[]{29149, 235, 243, 233, 243, 235, 243, 235});
                map.put(firstKey, sharedValue);

                String secondKey = decrypt_string.decrypt(new int[]{10349, 29, 1, 24, 10, 4, 3, 50, 27, 8, 31, 30, 4,
                        2, 3});
                map.put(secondKey, sharedValue);

                // Build info and SDK version repeat entries already present in getCommonParams.
                String buildInfo = SdkConfig.getBuildInfo();
                map.put(decrypt_string.decrypt(new int[]{42740, 151, 156, 149, 154, 154, 145, 152}), buildInfo);

                String sdkInfo = SdkConfig.SDK_VERSION;
                map.put(decrypt_string.decrypt(new int[]{37273, 234, 253, 242, 198, 248, 233, 240, 198, 239, 252, 235,
                        234, 240, 246, 247}), sdkInfo);

                return map;
            }

            public Map<String, Integer> getVersionMap() {
                return null;
            }

            public String getExtraInfo() {
                return null;
            }

            @Override
            public String getSessionId() {
                return AdConfigProvider.getInstance().getSessionId();
            }
        }, (AppContext.getSettings().getFeatureFlags() & 2) == 0,
                shouldReport && (AppContext.getSettings().getFeatureFlags() & 1) == 0);
        // Runs on the UI handler 5000 ms after setup. If AdPolicyChecker reports restriction, it
        // reports (2, 0, 4) and stops. Otherwise it asks for the monitor result when monitor
        // checks are enabled, or reports (1, 1, 32) when they are not.
        UiThreadHelper.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The restriction state is logged before branching, so every path leaves a log
                // line.
                boolean disabled = AdPolicyChecker.isRestricted();
                String message = decrypt_string.decrypt(new int[]{40043, 9, 24, 2, 81}) + disabled;
                Logger2.log(decrypt_string.decrypt(new int[]{4402, 124, 98, 102, 122, 103, 70, 91, 94, 65}), message);
                String reportKey = decrypt_string.decrypt(new int[]{34037, 148, 133, 152});
                if (disabled) {
                    EventReporter2.getInstance().reportInts(reportKey, 2, 0, 4);
                    return;
                }

                if (AppContext.getSettings().isMonitorCheckEnabled()) {
                    AppInitializer.postEvent(new MonitorCallback() {
                        @Override
                        public void onResult(boolean isMonitorCrash) {
                            String resultMessage = decrypt_string.decrypt(new int[]{49203, 65, 86, 64, 70, 95, 71, 9})
                                    + isMonitorCrash;
                            Logger2.log(decrypt_string.decrypt(new int[]{10663, 233, 247, 243, 239, 242, 211, 206, 203,
                                    212}), resultMessage);
                            // The monitor result picks the last value: 8 when isMonitorCrash is
                            // true, 16 when it is false.
                            EventReporter2.getInstance().reportInts(decrypt_string.decrypt(new int[]{30174, 191, 174, 179}),
                                    0, 1, isMonitorCrash ? 8 : 16);
                        }
                    });
                } else {
                    EventReporter2.getInstance().reportInts(reportKey, 1, 1, 32);
                }
            }
        }, 5000L);
    }

    /**
     * Returns false at once when crash capture is disabled. Otherwise it matches the whole trace
     * against encoded patterns and, for a match, records tags before returning true.
     */
    private static boolean isFromSdkStack(StackTraceElement[] stackTrace) {
        if (AdSdkManager.getInstance().isCrashCaptureDisabled()) {
            return false;
        }
        // Matching is by substring on the joined text of every frame, so a pattern hit in any
        // frame counts for the whole trace.
        String traceStr = Arrays.toString(stackTrace);
        boolean matchesPrimary = traceStr.contains(decrypt_string.decrypt(new int[]{31129, 250, 246, 244, 183, 251,
                224, 237, 252, 253, 248, 247, 250, 252, 183, 234, 253, 242, 183, 246, 233, 252, 247, 248, 253, 234, 253,
                242}));
        // These four patterns take part in the SDK check and are reused below to choose the value
        // stored under tagKey.
        String fourthTagPattern = decrypt_string.decrypt(new int[]{20453, 135, 156, 142, 147, 136});
        String thirdTagPattern = decrypt_string.decrypt(new int[]{11869, 62, 50, 48, 115, 63, 36, 41, 56, 57, 60, 51,
                62, 56, 115, 46, 57, 54, 115, 50, 45, 56, 51, 60, 57, 46, 57, 54, 115, 48, 56, 57, 52, 60, 41, 52, 50,
                51});
        String secondTagPattern = decrypt_string.decrypt(new int[]{1753, 186, 182, 180, 247, 187, 160, 173, 188, 189,
                184, 183, 186, 188, 247, 170, 189, 178, 247, 190, 171, 182, 180, 182, 171, 188});
        String firstTagPattern = decrypt_string.decrypt(new int[]{41671, 164, 168, 170, 233, 165, 190, 179, 162, 163,
                166, 169, 164, 162, 233, 170, 180, 163, 172});
        // Nine patterns are tried: the primary one, four more inline ones, then the four tag
        // patterns. Any single hit makes the trace count as SDK code.
        boolean isSdk = matchesPrimary
                || traceStr.contains(decrypt_string.decrypt(new int[]{43961, 218, 214, 212, 151, 219, 192, 205, 220,
                221, 216, 215, 218, 220, 151, 202, 221, 210, 151, 218, 214, 212, 201, 214, 215, 220, 215, 205}))
                || traceStr.contains(decrypt_string.decrypt(new int[]{7809, 226, 238, 236, 175, 227, 248, 234, 247,
                175, 247, 234}))
                || traceStr.contains(decrypt_string.decrypt(new int[]{57253, 198, 202, 200, 139, 199, 220, 209, 192,
                193, 139, 198, 214, 207, 139, 192, 221, 209, 250, 204, 200, 213, 201}))
                || traceStr.contains(decrypt_string.decrypt(new int[]{23131, 56, 52, 54, 117, 57, 34, 47, 62, 63, 58,
                53, 56, 62, 117, 58, 63, 40, 63, 48}))
                || traceStr.contains(firstTagPattern)
                || traceStr.contains(secondTagPattern)
                || traceStr.contains(thirdTagPattern)
                || traceStr.contains(fourthTagPattern);

        if (!isSdk) {
            return false;
        }

        // When CrashTags has no map, the trace still counts as SDK code but no tags are written or
        // pushed.
        Map<String, String> options = CrashTags.getInstance().getTags();
        if (options == null) {
            return true;
        }

        boolean matchesFirstTag = traceStr.contains(decrypt_string.decrypt(new int[]{935, 196, 200, 202, 137, 197, 222,
                211, 194, 195, 198, 201, 196, 194, 137, 212, 195, 204, 137, 200, 215, 194, 201, 198, 195, 212, 195, 204,
                137, 196, 200, 213, 194, 137, 201, 198, 211, 206, 209, 194, 194, 223, 215, 213, 194, 212, 212}));
        // The same value is stored under every key written on a match.
        String tagValue = decrypt_string.decrypt(new int[]{46414, 58, 60, 59, 43});
        if (matchesFirstTag) {
            options.put(decrypt_string.decrypt(new int[]{58440, 45, 48, 56, 58, 45, 59, 59}), tagValue);
        }

        // This check uses DeviceStatus's package name at runtime alongside two encoded patterns;
        // any one of them adds this key.
        if (traceStr.contains(DeviceStatus.class.getPackage().getName())
                || traceStr.contains(decrypt_string.decrypt(new int[]{28044, 239, 227, 225, 162, 238, 245, 248, 233,
                232, 237, 226, 239, 233, 162, 255, 232, 231, 162, 227, 252, 233, 226, 237, 232, 255, 232, 231, 162, 224,
                229, 250, 233}))
                || traceStr.contains(decrypt_string.decrypt(new int[]{60905, 138, 134, 132, 199, 139, 144, 130, 159,
                199, 159, 130, 199, 134, 153, 140, 135, 159, 130, 199, 133, 128, 159, 140}))) {
            options.put(decrypt_string.decrypt(new int[]{1389, 1, 4, 27, 8, 50, 30, 9, 6}), tagValue);
        }

        // tagKey gets tagValue when any of the four tag patterns matched, and a different fixed
        // value otherwise. Because isSdk is already true here, the other value means only the
        // remaining patterns matched.
        boolean matchesTagPattern = traceStr.contains(firstTagPattern);
        String tagKey = decrypt_string.decrypt(new int[]{52461, 128, 136, 137, 132, 140, 153, 132, 130, 131});
        if (!matchesTagPattern && !traceStr.contains(secondTagPattern) && !traceStr.contains(thirdTagPattern)
                && !traceStr.contains(fourthTagPattern)) {
            options.put(tagKey, decrypt_string.decrypt(new int[]{3162, 60, 59, 54, 41, 63}));
        } else {
            options.put(tagKey, tagValue);
        }

        // The map is fetched from CrashTags again and handed to AppInitializer before returning
        // true. This happens for calls from checkMainThread as well as from intercept.
        AppInitializer.addParams(CrashTags.getInstance().getTags());
        return true;
    }

    public static Uri buildUri(String scheme, String host) {
        return null;
    }
}
