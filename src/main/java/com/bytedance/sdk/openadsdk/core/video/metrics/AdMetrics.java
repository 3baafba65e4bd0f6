/*
 * Builds and reports click events for live-room ads, and also gathers device details and preloads
 * live-ad images. reportLiveClick resolves the room, request and anchor ids from the ad and its
 * app info. It then fills a LiveMetricsBuilder and merges it with the map from buildDeviceInfo
 * through LiveMetrics.filterParam before passing the JSON to AdEventReporter. The toEnterMethod
 * and toEnterFromMerge switches turn the ad's interaction type into the builder's enums. The
 * private helpers supply the ROM string, hour offset and density label that buildDeviceInfo
 * stores, and preloadLiveUrls is gated by isLiveAdEnabled.
 */
package com.bytedance.sdk.openadsdk.core.video.metrics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;
import com.bytedance.android.metrics.LiveMetrics;
import com.bytedance.android.metrics.LiveMetricsBuilder;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ListUtils;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.RomInfo;
import com.bytedance.sdk.openadsdk.core.device.UserAgentManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoConfig;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfoUtils;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.network.ImageRequestBuilder;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * ==================
 * <p>
 * 直播数据上报类
 * <p>
 * ==================.
 */
public class AdMetrics {

    //直播点击上报
    public static void reportLiveClick(final String tag, final AdModel ad, final long duration) {
        // The whole report is built inside an AsyncTask2 handed to ThreadUtils2.runIfAllowed, so
        // the caller never blocks on it. Any failure is caught in run and only logged.
        ThreadUtils2.runIfAllowed(new AsyncTask2(decrypt_string.decrypt(new int[]{62492, 127, 111, 118, 67, 112, 117,
                106, 121, 67, 112, 115, 123, 67, 121, 106, 121, 114, 104})) {
            @Override
            public void run() {
                try {
                    // A null ad throws here, and the catch below only logs it, so no event is
                    // sent.
                    AdAppInfo appInfo = ad.getAdAppInfo();
                    String roomId = ad.getRoomId();
                    // The room id comes from the ad first and falls back to its app info.
                    if (TextUtils.isEmpty(roomId) && appInfo != null) {
                        roomId = appInfo.getRoomId();
                    }
                    // Without a room id there is nothing to attribute the click to, so the method
                    // returns without reporting.
                    if (TextUtils.isEmpty(roomId)) {
                        return;
                    }
                    String requestId = null;
                    // The request id has the opposite priority to the room id: app info first,
                    // then the ad. For example, an app info holding an empty request id while the
                    // ad holds a non-empty one yields the ad's id.
                    if (appInfo != null) {
                        requestId = appInfo.getRequestId();
                    }
                    if (TextUtils.isEmpty(requestId)) {
                        requestId = ad.getRequestId();
                    }
                    // Long.parseLong throws NumberFormatException for a non-numeric room id. The
                    // catch below turns that into a log line and no event.
                    LiveMetricsBuilder builder = new LiveMetricsBuilder()
                            .roomId(Long.parseLong(roomId));
                    // This constant is used only when there is no app info. If app info exists,
                    // its anchor id replaces it even when that id is empty or null.
                    String anchorId = decrypt_string.decrypt(new int[]{3707});
                    if (appInfo != null) {
                        anchorId = appInfo.getAnchorId();
                    }
                    builder = builder
                            .anchorId(anchorId)
                            .requestId(requestId)
                            .enterFromMerge(toEnterFromMerge(AdUtils2.getInteractionType(ad)))
                            .enterMethod(toEnterMethod(AdUtils2.getInteractionType(ad)))
                            .actionType(ActionType.CLICK)
                            .duration(duration);
                    // The built metrics and the fresh device map go through
                    // LiveMetrics.filterParam, which produces the JSON that is then extended and
                    // reported.
                    JSONObject eventParams = LiveMetrics.filterParam(builder.build(), buildDeviceInfo(AppContext.getContext()));

                    // The ad's event extra is added on top of the filtered parameters after
                    // filtering, so filterParam never sees it.
                    eventParams.put(decrypt_string.decrypt(new int[]{50080, 212, 207, 194, 255, 197, 216, 212, 210, 193}),
                            ad.getEventExtra());
                    AdEventReporter.onEvent(ad, tag, eventParams);
                } catch (Throwable e) {
                    Logger2.e(decrypt_string.decrypt(new int[]{31341, 57, 57, 33, 4, 27, 8, 59, 4, 9, 8, 2, 56, 25, 4,
                            1}), decrypt_string.decrypt(new int[]{18938, 174, 146, 136, 149, 141, 155, 152, 150, 159, 218,
                            192, 218}), e);
                }
            }
        });
    }

    /**
     * Collects device, app, locale and display facts into a new HashMap on every call. Each value
     * is stored under a fixed key; a later put with an equal key would overwrite an earlier one,
     * and a null getter result is stored as null.
     */
    public static Map<String, String> buildDeviceInfo(Context context) {
        Map<String, String> deviceInfo = new HashMap<>();

        String appName = DeviceInfo.getAppName();
        deviceInfo.put(decrypt_string.decrypt(new int[]{20730, 158, 159, 140, 147, 153, 159, 165, 147, 158}), appName);

        String sdkVersion = SdkConfig.SDK_VERSION;
        deviceInfo.put(decrypt_string.decrypt(new int[]{6746, 41, 62, 49, 5, 44, 63, 40, 41, 51, 53, 52}), sdkVersion);

        // A constant key and value pair that does not depend on the device.
        deviceInfo.put(decrypt_string.decrypt(new int[]{13211, 244, 232}),
                decrypt_string.decrypt(new int[]{42508, 77, 98, 104, 126, 99, 101, 104}));

        String osVersion = Build.VERSION.RELEASE;
        deviceInfo.put(decrypt_string.decrypt(new int[]{22115, 12, 16, 60, 21, 6, 17, 16, 10, 12, 13}), osVersion);

        String deviceType = DeviceInfo.getDeviceType();
        deviceInfo.put(decrypt_string.decrypt(new int[]{14618, 126, 127, 108, 115, 121, 127, 69, 119, 117, 126, 127,
                118}), deviceType);

        // The height comes first, then a separator, then the width.
        String screenSize = DisplayUtils.getScreenHeight(context) + decrypt_string.decrypt(new int[]{29812, 12})
                + DisplayUtils.getScreenWidth(context);
        deviceInfo.put(decrypt_string.decrypt(new int[]{47804, 206, 217, 207, 211, 208, 201, 200, 213, 211, 210}),
                screenSize);

        String language = Locale.getDefault().getLanguage();
        deviceInfo.put(decrypt_string.decrypt(new int[]{53215, 179, 190, 177, 184, 170, 190, 184, 186}), language);

        // This value is the raw offset in whole hours, clamped by getTimeZoneOffset.
        String timezone = String.valueOf(getTimeZoneOffset());
        deviceInfo.put(decrypt_string.decrypt(new int[]{13970, 230, 251, 255, 247, 232, 253, 252, 247}), timezone);

        String networkType = String.valueOf(DeviceUtils2.getNetworkType(context));
        deviceInfo.put(decrypt_string.decrypt(new int[]{6668, 109, 111, 111, 105, 127, 127}), networkType);

        String userId = DeviceInfo.getUserId();
        deviceInfo.put(decrypt_string.decrypt(new int[]{33150, 17, 14, 27, 16, 11, 26, 23, 26}), userId);

        // Another constant pair that is the same on every device.
        deviceInfo.put(decrypt_string.decrypt(new int[]{239, 142, 134, 139}),
                decrypt_string.decrypt(new int[]{47383, 38, 36, 32, 38}));

        String deviceModel = AppInfoUtils.getDeviceModel();
        deviceInfo.put(decrypt_string.decrypt(new int[]{5036, 200, 197, 223, 220, 192, 205, 213, 243, 194, 205, 193,
                201}), deviceModel);

        String appId = AppInfoUtils.getAppId();
        deviceInfo.put(decrypt_string.decrypt(new int[]{22266, 155, 138, 138, 165, 140, 159, 136, 137, 147, 149, 148}),
                appId);

        String packageName = AdUtils2.getPackageName2();
        deviceInfo.put(decrypt_string.decrypt(new int[]{17109, 165, 180, 182, 190, 180, 178, 176}), packageName);

        String country = Locale.getDefault().getCountry();
        deviceInfo.put(decrypt_string.decrypt(new int[]{23979, 217, 206, 204, 194, 196, 197}), country);

        String timeZoneID = Calendar.getInstance().getTimeZone().getID();
        deviceInfo.put(decrypt_string.decrypt(new int[]{27718, 50, 60, 25, 40, 39, 43, 35}), timeZoneID);

        // Unlike the hour value above, this is in seconds and uses getOffset at the current time,
        // so it includes daylight saving. For example, UTC+5:30 gives 19800.
        String timeZoneOffset = String.valueOf(Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000);
        deviceInfo.put(decrypt_string.decrypt(new int[]{60554, 254, 240, 213, 229, 236, 236, 249, 239, 254}),
                timeZoneOffset);

        String romVersion = getRomVersion();
        deviceInfo.put(decrypt_string.decrypt(new int[]{27425, 83, 78, 76}), romVersion);

        deviceInfo.put(decrypt_string.decrypt(new int[]{19930, 190, 191, 172, 179, 185, 191, 133, 183, 187, 180, 175,
                188, 187, 185, 174, 175, 168, 191, 168}), Build.MANUFACTURER);

        // The manufacturer goes under this second key only when the query returns a non-empty
        // list; otherwise the key is absent from the map.
        ArrayList<String> result = ListUtils.query(context, decrypt_string.decrypt(new int[]{10220, 161, 168, 217}));
        if (result != null && !result.isEmpty()) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{8965, 118, 108, 98, 90, 109, 100, 118, 109}),
                    Build.MANUFACTURER);
        }

        // Only the five density constants handled in getDensityLabel get their own label; every
        // other dpi keeps the default.
        String dpiLabel = getDensityLabel(DisplayUtils.getDensityDpi(context));
        deviceInfo.put(decrypt_string.decrypt(new int[]{22650, 30, 19, 9, 10, 22, 27, 3, 37, 30, 31, 20, 9, 19, 14, 3}),
                dpiLabel);

        String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        deviceInfo.put(decrypt_string.decrypt(new int[]{55725, 194, 222, 242, 204, 221, 196}), apiLevel);

        String appVersionCode = String.valueOf(DisplayUtils.getDensityDpi(context));
        deviceInfo.put(decrypt_string.decrypt(new int[]{1288, 108, 109, 102, 123, 97, 124, 113, 87, 108, 120, 97}),
                appVersionCode);

        deviceInfo.put(decrypt_string.decrypt(new int[]{30621, 249, 248, 235, 244, 254, 248, 194, 255, 239, 252, 243,
                249}), Build.BRAND);

        String deviceUUID = DeviceInfo.getDeviceUuid();
        deviceInfo.put(decrypt_string.decrypt(new int[]{1950, 252, 235, 247, 242, 250, 193, 237, 251, 236, 247, 255,
                242}), deviceUUID);

        String appVersionName = AdUtils2.getVersionCode();
        deviceInfo.put(decrypt_string.decrypt(new int[]{12350, 72, 91, 76, 77, 87, 81, 80, 97, 93, 81, 90, 91}),
                appVersionName);

        String install_id = DeviceInfo.getInstallId();
        deviceInfo.put(decrypt_string.decrypt(new int[]{20306, 39, 54, 59, 54}), install_id);

        String serverEnvironment = Build.CPU_ABI;
        deviceInfo.put(decrypt_string.decrypt(new int[]{4569, 186, 169, 172, 134, 184, 187, 176}), serverEnvironment);

        String userAgent = UserAgentManager.getUserAgent();
        deviceInfo.put(decrypt_string.decrypt(new int[]{29862, 201, 199, 207, 194}), userAgent);

        return deviceInfo;
    }

    /**
     * 5 maps to LIVE_CARD; 7, 8 and 9 share LIVE_CELL; any other value gives NO_VALUE.
     */
    public static EnterMethod toEnterMethod(int interactionType) {
        switch (interactionType) {
            case 5:
                return EnterMethod.LIVE_CARD;
            case 7:
            case 8:
            case 9:
                return EnterMethod.LIVE_CELL;
            default:
                return EnterMethod.NO_VALUE;
        }
    }

    /**
     * Each of 5, 7, 8 and 9 gets its own source enum, so the source tells apart types that
     * toEnterMethod groups together.
     */
    public static EnterFromMerge toEnterFromMerge(int interactionType) {
        if (interactionType == 7) {
            return EnterFromMerge.AD_UNION_EXCITATION;
        } else if (interactionType == 8) {
            return EnterFromMerge.AD_UNION_INSERT;
        } else if (interactionType == 5) {
            return EnterFromMerge.AD_UNION_FEED;
        } else if (interactionType == 9) {
            return EnterFromMerge.AD_UNION_DRAW;
        } else {
            return EnterFromMerge.NO_VALUE;
        }
    }

    /**
     * Both the SDK-wide live flag and the per-ad video config must be on.
     */
    public static boolean isLiveAdEnabled(AdModel ad) {
        return SdkConfig.isLiveEnabled() && VideoConfig.isEnabled(ad);
    }

    /**
     * Starts image loads for the end-card and cover URLs of a live-enabled ad. It returns early
     * for a null or disabled ad.
     */
    public static void preloadLiveUrls(AdModel ad) {
        if (ad == null) {
            return;
        }
        if (!isLiveAdEnabled(ad)) {
            return;
        }
        String endCardUrl = VideoConfig.getEndCardUrl(ad);
        String cardUrl = VideoConfig.getCoverUrl(ad);
        // Each URL is checked separately, so an empty end-card URL does not stop the cover load.
        if (!TextUtils.isEmpty(endCardUrl)) {
            // The callbacks are empty, so neither success nor failure is acted on here; only the
            // load request is made.
            ImageRequestBuilder.from(endCardUrl).load(new ImageCallback() {
                @Override
                @ATSMethod(1)
                public void onSuccess(ImageResponse imageResponse) {}
                @Override
                @ATSMethod(2)
                public void onFailed(int i, String s, Throwable throwable) {}
            });
        }
        if (!TextUtils.isEmpty(cardUrl)) {
            ImageRequestBuilder.from(cardUrl).load(new ImageCallback() {
                @Override
                @ATSMethod(1)
                public void onSuccess(ImageResponse imageResponse) {}
                @Override
                @ATSMethod(2)
                public void onFailed(int i, String s, Throwable throwable) {}
            });
        }
    }

    // 拼接 ROM 类型前缀与系统增量版本号
    private static String getRomVersion() {
        // The result is a branch-specific prefix followed by the incremental build string. In the
        // last branch, the name-match prefix and the property value with its separator can both be
        // added.
        StringBuilder sb = new StringBuilder();
        try {
            if (RomInfo.hasFirstRomClass()) {
                sb.append(decrypt_string.decrypt(new int[]{8156, 145, 149, 137, 149, 241}));
            } else if (RomInfo.isDisplayOrUserMatch()) {
                sb.append(decrypt_string.decrypt(new int[]{237, 171, 161, 180, 160, 168, 192}));
            } else {
                String value = RomInfo.getPropertyValue();
                if (RomInfo.isRomNameMatch(value)) {
                    sb.append(decrypt_string.decrypt(new int[]{57315, 166, 174, 182, 170, 206}));
                }
                if (!TextUtils.isEmpty(value)) {
                    sb.append(value).append(decrypt_string.decrypt(new int[]{848, 125}));
                }
            }
            // The incremental build is appended on every branch unless an exception stops it
            // first.
            sb.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ignored) {
        }
        // After a caught exception, whatever was appended so far is returned, which can be an
        // empty string.
        return sb.toString();
    }

    //时区
    private static int getTimeZoneOffset() {
        // 获取默认时区的偏移量，以毫秒为单位
        int offsetMillis = TimeZone.getDefault().getRawOffset();

        // 将偏移量转换为小时
        int offsetSeconds = offsetMillis / (1000 * 60 * 60);

        // 调整范围，使其在 -12 到 +12 的范围内
        if (offsetSeconds < -12) {
            // Integer division truncates toward zero, so UTC+5:30 gives 5 and UTC-3:30 gives -3.
            // Zones beyond ±12 hours, such as +13 or +14, are clamped to 12.
            offsetSeconds = -12;
        } else if (offsetSeconds > 12) {
            offsetSeconds = 12;
        }

        return offsetSeconds;
    }

    //根据屏幕密度获取标签
    private static String getDensityLabel(int densityDpi) {
        // This default label remains for any dpi not matched below, for example 160 or 420.
        String densityLabel = decrypt_string.decrypt(new int[]{51315, 30, 23, 3, 26});

        switch (densityDpi) {
            // Only exact matches apply: 120, 240, 320, 480 and 640 each choose their own label.
            case DisplayMetrics.DENSITY_LOW:
                densityLabel = decrypt_string.decrypt(new int[]{61643, 167, 175, 187, 162});
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityLabel = decrypt_string.decrypt(new int[]{63424, 168, 164, 176, 169});
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityLabel = decrypt_string.decrypt(new int[]{41606, 254, 238, 226, 246, 239});
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityLabel = decrypt_string.decrypt(new int[]{52366, 246, 246, 230, 234, 254, 231});
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityLabel = decrypt_string.decrypt(new int[]{20911, 215, 215, 215, 199, 203, 223, 198});
                break;
        }

        return densityLabel;
    }
}
