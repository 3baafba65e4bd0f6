/*
 * Builds the JSON batches that the event-log uploader sends, and turns them into gzip-compressed,
 * encrypted request bodies. buildEvents is the entry point for a batch: it first reads two numbers
 * from the first event through parseConfig, then copies every event into an array, tagging one
 * kind of event with network info. It then adds a header object from buildReportJson, which holds
 * app, device, display and locale fields. encodeBody and compressBody take the finished JSON and
 * run it through gzipCompress and then an encryptor chosen by the tri value. The remaining
 * overrides feed the uploader timeouts, retry counts, URLs, consent state and an HTTP client built
 * from settings.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.embedapplog.util.TTEncryptUtils;
import com.bytedance.sdk.component.panglearmor.ArmorManager;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.ResponseBody2;
import com.bytedance.sdk.component.eventlog.api.net.NetClient;
import com.bytedance.sdk.component.request2.RequestManagerRegistry;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.JsonUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.StringListUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.SessionUtils;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.RomInfo;
import com.bytedance.sdk.openadsdk.core.device.UserAgentManager;
import com.bytedance.sdk.openadsdk.support.SdkUtils;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance whose configIndex, refreshInterval and networkType fields keep their
 * values from one batch to the next, so a value parsed in one batch is still sent with later
 * batches.
 */
public class ReportPayloadBuilder implements ResponseBody2 {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final ReportPayloadBuilder instance = new ReportPayloadBuilder();
    /**
     * Set by parseConfig from the first event of a batch; a parsed zero keeps the previous value,
     * and it starts at 0.
     */
    private int configIndex;
    /**
     * Set by parseConfig the same way as configIndex, from the same string, but parsed as a long.
     */
    private long refreshInterval;
    /**
     * Filled in on first use by buildReportJson through detectNetworkType and reused afterwards,
     * because it is only recomputed while empty.
     */
    private String networkType;

    private ReportPayloadBuilder() {
    }

    /**
     * Picks one of three fixed labels by device type: the television check wins over the tablet
     * check, and any other device keeps the first label. If either check throws, the label chosen
     * so far is returned, so the method never fails.
     */
    public String detectNetworkType(Context context) {
        String networkType = decrypt_string.decrypt(new int[]{35156, 53, 58, 48, 38, 59, 61, 48});
        try {
            if (DeviceInfo.isTelevision(context)) {
                networkType = decrypt_string.decrypt(new int[]{61669, 145, 147});
            } else if (DeviceInfo.isTablet(context)) {
                networkType = decrypt_string.decrypt(new int[]{14634, 75, 68, 78, 88, 69, 67, 78, 117, 90, 75, 78});
            }
        } catch (Throwable ignored) {
        }
        return networkType;
    }

    /**
     * Builds the header object for a batch. The app-level block is added only when hasHitStat is
     * set; device, display, locale and counter fields are always added. hasSlot is written as 1 or
     * 0. Any Throwable stops filling the object, but keys already put stay in the returned object,
     * so callers can get a partial header but never null.
     */
    private JSONObject buildReportJson(List<CacheItem> events, boolean hasHitStat, boolean hasSlot) {
        JSONObject reportObject = new JSONObject();
        Context context = AppContext.getContext();

        try {

            if (hasHitStat) {
                reportObject.put(decrypt_string.decrypt(new int[]{33946, 233, 254, 241, 197, 236, 255, 232, 233, 243, 245, 244}), SdkConfig.versionName);
                reportObject.put(decrypt_string.decrypt(new int[]{47938, 38, 43, 49, 50, 46, 35, 59, 29, 44, 35, 47, 39}), AppInfoUtils.getSdkVersion());
                reportObject.put(decrypt_string.decrypt(new int[]{60226, 35, 50, 50, 29, 52, 39, 48, 49, 43, 45, 44}), AppInfoUtils.getAppId());
                reportObject.put(decrypt_string.decrypt(new int[]{63901, 237, 252, 254, 246, 252, 250, 248}), AdUtils2.getPackageName2());
                reportObject.put(decrypt_string.decrypt(new int[]{44013, 159, 136, 138, 132, 130, 131}), Locale.getDefault().getCountry());
                reportObject.put(decrypt_string.decrypt(new int[]{18807, 3, 13, 40, 25, 22, 26, 18}), Calendar.getInstance().getTimeZone().getID());
                // Offset from UTC in seconds at the current instant, so daylight saving counts;
                // for example UTC+8 gives 28800000 / 1000 = 28800.
                reportObject.put(decrypt_string.decrypt(new int[]{59684, 80, 94, 123, 75, 66, 66, 87, 65, 80}), Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000);
                // Only the first entry of the list is sent, and the key is left out entirely when
                // the list is null or empty.
                List<String> preferredLanguages = StringListUtils.getList(context, decrypt_string.decrypt(new int[]{14366, 83, 90, 43}));
                if (preferredLanguages != null && !preferredLanguages.isEmpty()) {
                    reportObject.put(decrypt_string.decrypt(new int[]{50360, 203, 209, 223, 231, 208, 217, 203, 208}), preferredLanguages.get(0));
                }
                reportObject.put(decrypt_string.decrypt(new int[]{24467, 229, 246, 225, 224, 250, 252, 253, 204, 240, 252, 247, 246}), AdUtils2.getVersionCode());
            }

            reportObject.put(decrypt_string.decrypt(new int[]{16619, 158, 138}), AdUtils2.getUserAgent());
            SdkUtils.putDeviceIds(context, reportObject);
            reportObject.put(decrypt_string.decrypt(new int[]{22850, 45, 50, 39, 44, 55, 38, 43, 38}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getInstallId());
            reportObject.put(decrypt_string.decrypt(new int[]{65223, 168, 166, 174, 163}), UserAgentManager.getUserAgent());
            reportObject.put(decrypt_string.decrypt(new int[]{7467, 74, 79, 116, 88, 79, 64, 116, 93, 78, 89, 88, 66, 68, 69}), SdkConfig.versionName);
            reportObject.put(decrypt_string.decrypt(new int[]{18661, 149, 137, 144, 130, 140, 139, 186, 147, 128, 151, 150, 140, 138, 139}), decrypt_string.decrypt(new int[]{38385, 199, 223, 197, 223, 199, 223, 199}));
            reportObject.put(decrypt_string.decrypt(new int[]{52009, 64, 90, 118, 89, 69, 92, 78, 64, 71}), SdkConfig.isConsentGiven());
            JSONObject contextTags = new JSONObject();
            // Cached IPv4 and IPv6 values are grouped under one nested object rather than sent at
            // the top level.
            contextTags.put(decrypt_string.decrypt(new int[]{56835, 96, 111, 106, 102, 109, 119, 92, 106, 115, 117, 55}), DeviceInfo.getCachedIp((String) null));
            contextTags.put(decrypt_string.decrypt(new int[]{25386, 73, 70, 67, 79, 68, 94, 117, 67, 90, 92, 28}), DeviceInfo.getIpv6Address());
            reportObject.put(decrypt_string.decrypt(new int[]{31767, 116, 98, 100, 99, 120, 122}), contextTags);
            reportObject.put(decrypt_string.decrypt(new int[]{14191, 28, 6, 2, 48, 0, 31}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getDebugState());
            reportObject.put(decrypt_string.decrypt(new int[]{42706, 160, 189, 189, 166}), hasSlot ? 1 : 0);
            reportObject.put(decrypt_string.decrypt(new int[]{36856, 140, 145, 149, 157, 130, 151, 150, 157}), getTimezoneOffsetHours());
            reportObject.put(decrypt_string.decrypt(new int[]{57032, 169, 171, 171, 173, 187, 187}), DeviceUtils2.getAccessInfo(context));
            reportObject.put(decrypt_string.decrypt(new int[]{53646, 225, 253}), decrypt_string.decrypt(new int[]{17798, 199, 232, 226, 244, 233, 239, 226}));
            reportObject.put(decrypt_string.decrypt(new int[]{52681, 166, 186, 150, 191, 172, 187, 186, 160, 166, 167}), Build.VERSION.RELEASE);
            reportObject.put(decrypt_string.decrypt(new int[]{32881, 30, 2, 46, 16, 1, 24}), Build.VERSION.SDK_INT);

            // Computed lazily here so the device-type checks run once per process instead of once
            // per batch.
            if (TextUtils.isEmpty(networkType)) {
                networkType = detectNetworkType(context);
            }
            reportObject.put(decrypt_string.decrypt(new int[]{13187, 231, 230, 245, 234, 224, 230, 220, 247, 250, 243, 230}), networkType);
            reportObject.put(decrypt_string.decrypt(new int[]{15072, 132, 133, 150, 137, 131, 133, 191, 141, 143, 132, 133, 140}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getDeviceModel());
            reportObject.put(decrypt_string.decrypt(new int[]{48559, 203, 202, 217, 198, 204, 202, 240, 205, 221, 206, 193, 203}), Build.BRAND);
            reportObject.put(decrypt_string.decrypt(new int[]{32783, 107, 106, 121, 102, 108, 106, 80, 98, 110, 97, 122, 105, 110, 108, 123, 122, 125, 106, 125}), Build.MANUFACTURER);
            reportObject.put(decrypt_string.decrypt(new int[]{26718, 50, 63, 48, 57, 43, 63, 57, 59}), Locale.getDefault().getLanguage());

            // Sent as height, then a fixed separator, then width, built by string concatenation of
            // the two int values.
            reportObject.put(decrypt_string.decrypt(new int[]{21638, 244, 227, 245, 233, 234, 243, 242, 239, 233, 232}),
                    DisplayUtils.getScreenHeight(context) + decrypt_string.decrypt(new int[]{17792, 248}) + DisplayUtils.getScreenWidth(context));
            // The same DPI value is sent twice: once as a bucket name from getDensityName and once
            // as the raw number.
            reportObject.put(decrypt_string.decrypt(new int[]{43533, 105, 100, 126, 125, 97, 108, 116, 82, 105, 104, 99, 126, 100, 121, 116}), getDensityName(DisplayUtils.getDensityDpi(context)));
            reportObject.put(decrypt_string.decrypt(new int[]{39916, 136, 137, 130, 159, 133, 152, 149, 179, 136, 156, 133}), DisplayUtils.getDensityDpi(context));
            reportObject.put(decrypt_string.decrypt(new int[]{56587, 111, 110, 125, 98, 104, 110, 84, 98, 111}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getDeviceId());
            // A nonzero count is sent as its decimal string, while zero is replaced by a fixed
            // string, so this key always has a string value.
            int stats = ReportHelper.consumeCount(events, RequestManagerRegistry.getConfigFor(decrypt_string.decrypt(new int[]{42120, 235, 251, 226})));
            if (stats != 0) {
                reportObject.put(decrypt_string.decrypt(new int[]{13298, 147, 155, 150}), String.valueOf(stats));
            } else {
                reportObject.put(decrypt_string.decrypt(new int[]{13298, 147, 155, 150}), decrypt_string.decrypt(new int[]{42130, 163, 161, 165, 163}));
            }
            reportObject.put(decrypt_string.decrypt(new int[]{15382, 100, 121, 123}), getRomVersion());
            reportObject.put(decrypt_string.decrypt(new int[]{63400, 203, 216, 221, 247, 201, 202, 193}), Build.CPU_ABI);
            reportObject.put(decrypt_string.decrypt(new int[]{51613, 255, 232, 244, 241, 249, 194, 238, 248, 239, 244, 252, 241}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getHeartRate());
            reportObject.put(decrypt_string.decrypt(new int[]{45035, 158, 159}), configIndex);
            reportObject.put(decrypt_string.decrypt(new int[]{25808, 165, 185, 180}), refreshInterval);
            reportObject.put(decrypt_string.decrypt(new int[]{26197, 57, 58, 54, 52, 57, 48, 10, 57, 52, 59, 50, 32, 52, 50, 48}), DeviceInfo.getLanguageTag());
            float brightness = DeviceInfo.getBrightness();
            // Rounds brightness up to one decimal place: 0.43 becomes ceil(4.3) = 5, then 5 / 10 =
            // 0.5.
            reportObject.put(decrypt_string.decrypt(new int[]{37471, 44, 60, 45, 58, 58, 49, 0, 61, 45, 54, 56, 55, 43}), (Math.ceil(brightness * 10) / 10));
            // Inverted flag: 1 means the screen is not on, 0 means it is on.
            reportObject.put(decrypt_string.decrypt(new int[]{39752, 33, 59, 23, 59, 43, 58, 45, 45, 38, 23, 39, 46, 46}), !DeviceInfo.isScreenOn() ? 1 : 0);

            // The app context can be null here, so the metadata key is skipped rather than passing
            // null to AppInfoUtils.
            if (context != null) {
                reportObject.put(decrypt_string.decrypt(new int[]{61727, 123, 112, 104, 113, 115, 112, 126, 123, 64, 124, 119, 126, 113, 113, 122, 115}), AppInfoUtils.getMetaDataJson(context));
            }

            // Added only when a positive session time is known, and sent as a string rather than a
            // number.
            if (SessionUtils.getSessionTime() > 0) {
                reportObject.put(decrypt_string.decrypt(new int[]{6404, 119, 103, 118, 97, 97, 106, 119, 108, 107, 112, 91, 112, 109, 105, 97}), String.valueOf(SessionUtils.getSessionTime()));
            }

            reportObject.put(decrypt_string.decrypt(new int[]{53967, 162, 161, 172}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getBuildVersion());
            reportObject.put(decrypt_string.decrypt(new int[]{12978, 223, 209, 209}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getSdkType());
            reportObject.put(decrypt_string.decrypt(new int[]{19987, 99, 114, 125, 76, 112, 124, 119, 118, 76, 96, 118, 97, 122, 114, 127}), decrypt_string.decrypt(new int[]{34806, 199, 198, 198, 198}));
        } catch (Throwable e) {
            Logger2.logWithTag(decrypt_string.decrypt(new int[]{38465, 45, 46, 38, 30, 47, 36, 53}), e.getMessage());
        }

        return reportObject;
    }

    /**
     * Builds a ROM description from a prefix chosen by the RomInfo checks, followed by
     * Build.VERSION.INCREMENTAL. If hasFirstRomClass is true, one fixed prefix is used. Otherwise,
     * if isDisplayOrUserMatch is true, a second prefix is used. In the remaining case a third
     * prefix is added only when the property value matches, and then the property value plus a
     * separator is added when that value is non-empty. On any Throwable the text built so far is
     * returned, which may be empty.
     */
    public static String getRomVersion() {
        StringBuilder sb = new StringBuilder();
        try {
            if (!RomInfo.hasFirstRomClass()) {
                if (!RomInfo.isDisplayOrUserMatch()) {
                    String propertyValue = RomInfo.getPropertyValue();
                    if (RomInfo.isRomNameMatch(propertyValue)) {
                        sb.append(decrypt_string.decrypt(new int[]{43038, 91, 83, 75, 87, 51}));
                    }
                    if (!TextUtils.isEmpty(propertyValue)) {
                        sb.append(propertyValue).append(decrypt_string.decrypt(new int[]{27770, 87}));
                    }
                } else {
                    sb.append(decrypt_string.decrypt(new int[]{21132, 202, 192, 213, 193, 201, 161}));
                }
            } else {
                sb.append(decrypt_string.decrypt(new int[]{63864, 53, 49, 45, 49, 85}));
            }
            sb.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ignored) {
        }
        return sb.toString();
    }

    @Override
    public JSONObject buildEvents(List<CacheItem> events, boolean debug) {
        if (events == null || events.isEmpty()) {
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            CacheItem first = events.get(0);
            // Runs before the header is built, so the configIndex and refreshInterval written by
            // buildReportJson already reflect this batch's first event.
            parseConfig(first);
            boolean hasHitStat = false;
            JSONArray eventArray = new JSONArray();
            for (CacheItem item : events) {
                JSONObject evt = item.getData();
                String eventName = evt.optString(decrypt_string.decrypt(new int[]{7692, 105, 122, 105, 98, 120}));
                // Only events whose name matches this fixed value set hasHitStat and get network
                // info attached. One such event anywhere in the batch is enough to add the
                // app-level block to the header.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{52303, 63, 46, 33, 40, 35, 42, 16, 35, 38, 57, 42, 16, 60, 43, 36, 16, 34, 32, 33, 38, 59, 32, 61}), eventName)) {
                    if (!hasHitStat) {
                        hasHitStat = true;
                    }
                    // putOpt changes the event's own JSONObject in place before it is added to the
                    // array.
                    evt.putOpt(decrypt_string.decrypt(new int[]{59844, 170, 176}), DeviceUtils2.getNetworkInfo(AppContext.getContext()));
                }
                eventArray.put(evt);
            }
            // The debug argument is passed on as hasSlot.
            data.put(decrypt_string.decrypt(new int[]{39925, 157, 144, 148, 145, 144, 135}), buildReportJson(events, hasHitStat, debug));
            data.put(decrypt_string.decrypt(new int[]{54187, 206, 221, 206, 197, 223, 244, 221, 152}), eventArray);
            data.put(decrypt_string.decrypt(new int[]{4225, 236, 224, 230, 232, 226, 222, 245, 224, 230}), decrypt_string.decrypt(new int[]{57747, 224, 224, 204, 242, 227, 227, 204, 255, 252, 244}));
            data.put(decrypt_string.decrypt(new int[]{64077, 18, 42, 40, 35, 18, 57, 36, 32, 40}), System.currentTimeMillis());
            return data;

        } catch (JSONException e) {
            Logger2.logMessage(e.getMessage());
        }
        return null;
    }

    @Override
    public byte[] encodeBody(JSONObject body, int tri) {
        byte[] compressedData = gzipCompress(body);
        if (compressedData == null) {
            return null;
        }

        // versions above 3 use the armor cipher instead of TTEncryptUtils
        if (tri > 3) {
            byte[] armored = ArmorManager.getInstance().encryptBytes(compressedData);
            if (armored == null) {
                EventReporter2.getInstance().reportValue(3, -1L, decrypt_string.decrypt(new int[]{4472, 25, 8, 8, 20, 23, 31}));
            }
            return armored;
        } else {
            return TTEncryptUtils.a(compressedData, compressedData.length);
        }
    }

    @Override
    public byte[] compressBody(JSONObject body, int tri) {
        byte[] compressedData = gzipCompress(body);
        if (compressedData == null) {
            return null;
        }

        byte[] temp = null;
        if (ArmorManager.isReady() && tri > 3) {
            temp = ArmorManager.getInstance().encryptBytes(compressedData);
            if (temp == null) {
                EventReporter2.getInstance().reportValue(3, -1L, decrypt_string.decrypt(new int[]{34523, 168, 175, 186, 175, 168}));
            }
        }
        return temp;
    }

    /**
     * Writes the JSON text into a gzip stream backed by an in-memory buffer that starts at 8 KB.
     * Closing the stream in finally writes the gzip trailer, which must happen before toByteArray
     * or the data would be incomplete. Only a null body gives null.
     */
    private byte[] gzipCompress(JSONObject body) {
        if (body == null) {
            return null;
        }
        byte[] compressedData;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8 * 1024);

        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            String reportData = body.toString();
            gzipOutputStream.write(reportData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        compressedData = byteArrayOutputStream.toByteArray();
        return compressedData;
    }

    @Override
    public boolean isReportEnabled() {
        return AdSdkManager.getInstance().isLogUploadEnabled();
    }

    @Override
    public String getSdkVersion() {
        return AdUtils2.buildPixelUrl();
    }

    /**
     * Setting values below zero or equal to Integer.MAX_VALUE fall back to 5000 ms; for example -1
     * becomes 5000, while 3000 is used as is.
     */
    @Override
    public long getTimeoutMillis() {
        long timeout = AppContext.getSettings().getLogTimeout();
        return timeout < 0 || timeout == Integer.MAX_VALUE ? 5 * 1000 : timeout;
    }

    /**
     * Uses the same rule as getTimeoutMillis: a negative value or Integer.MAX_VALUE becomes 10
     * retries, and 0 stays 0.
     */
    @Override
    public int getRetryCount() {
        int retryCount = AppContext.getSettings().getLogRetryCount();
        return retryCount < 0 || retryCount == Integer.MAX_VALUE ? 10 : retryCount;
    }

    @Override
    public NetClient createHttpClient() {
        // A new client wrapper is created on each call from the current ConfigHolder settings.
        return new NetClientAdapter(ConfigHolder.getInstance().getSettings());
    }

    @Override
    public String getUserId() {
        return AdUtils2.buildTimeStampUrl();
    }

    @Override
    public String getReportUrl() {
        // The path passed to buildShowUrl is a fixed string.
        return AdUtils2.buildShowUrl(decrypt_string.decrypt(new int[]{50632, 231, 169, 184, 161, 231, 169, 172, 231, 189, 166, 161, 167, 166, 231, 187, 172, 163, 231, 187, 188, 169, 188, 187, 231, 170, 169, 188, 171, 160, 231}));
    }

    @Override
    public boolean isConsentGiven() {
        return SdkConfig.isConsentGiven();
    }

    @Override
    public JSONObject wrapJson(JSONObject data) {
        return JsonUtils.toJson(data);
    }

    @Override
    public JSONObject getBasicInfo() {
        // Holds only the device id; if put throws, null is returned instead of an empty object.
        JSONObject basicInfo = new JSONObject();
        try {
            basicInfo.put(decrypt_string.decrypt(new int[]{64830, 90, 91, 72, 87, 93, 91, 97, 87, 90}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getDeviceId());
            return basicInfo;
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public void flushEvents(int type, List<CacheItem> events) {

    }

    /**
     * Reads one string from the first event. It looks in the nested extras object when that object
     * is present, otherwise in the event itself, and uses a fixed default when the key is absent.
     * The same string is parsed twice, as a long for refreshInterval and as an int for
     * configIndex. A parse result of 0 leaves the current field unchanged, so an event without the
     * key keeps the previous batch's values.
     */
    private void parseConfig(CacheItem first) {
        if (first == null) {
            return;
        }
        JSONObject event = first.getData();
        JSONObject extras = event.optJSONObject(decrypt_string.decrypt(new int[]{37006, 254, 239, 252, 239, 227, 253}));
        String trackingConfig = decrypt_string.decrypt(new int[]{54514});
        String configKey = decrypt_string.decrypt(new int[]{29217, 77, 78, 70, 126, 68, 89, 85, 83, 64});
        String inverseKeepAliveTimeout;
        if (extras != null) {
            inverseKeepAliveTimeout = extras.optString(configKey, trackingConfig);
        } else {
            inverseKeepAliveTimeout = event.optString(configKey, trackingConfig);
        }
        long inverse = AdUtils2.parseLongField(inverseKeepAliveTimeout);
        int keepIndex = AdUtils2.parseIntField(inverseKeepAliveTimeout);

        refreshInterval = inverse == 0 ? refreshInterval : inverse;
        configIndex = keepIndex == 0 ? configIndex : keepIndex;
    }

    public static int getTimezoneOffsetHours() {
        long rawOffset = TimeZone.getDefault().getRawOffset();
        int hours = (int) (rawOffset / (60 * 60 * 1000));
        if (hours < -12) {
            hours = -12;
        }
        if (hours > 12) {
            hours = 12;
        }
        return hours;
    }

    @Override
    public int getEventVersion() {
        // The two return values fall on either side of the tri > 3 test used by encodeBody and
        // compressBody.
        return AppContext.getSettings().isEventVersion4Enabled() ? 4 : 3;
    }

    /**
     * Maps exact DPI values 120, 240, 320, 480 and 640 to fixed names. Any other value, including
     * ones between these steps, keeps the default name from the first assignment.
     */
    public static String getDensityName(int density) {
        String name = decrypt_string.decrypt(new int[]{2531, 142, 135, 147, 138});
        switch (density) {
            case 120:
                name = decrypt_string.decrypt(new int[]{29873, 221, 213, 193, 216});
                break;
            case 240:
                name = decrypt_string.decrypt(new int[]{38284, 228, 232, 252, 229});
                break;
            case 320:
                name = decrypt_string.decrypt(new int[]{36344, 128, 144, 156, 136, 145});
                break;
            case 480:
                name = decrypt_string.decrypt(new int[]{36488, 240, 240, 224, 236, 248, 225});
                break;
            case 640:
                name = decrypt_string.decrypt(new int[]{59845, 189, 189, 189, 173, 161, 181, 172});
                break;
        }
        return name;
    }


}
