/*
 * Builds a report record through chained setters and turns it into a flat JSON object. Each setter
 * stores one field and returns the object typed as T, so a subclass that names itself as T keeps
 * its own type through a chain of calls. toJson writes the top-level fields, most of them only
 * when non-empty or positive, and adds fixed platform values. It then nests an object from
 * buildDeviceInfo holding device values plus extra, detail, value, ad id, status, flag and
 * tracking data. Every JSON key comes from a decrypt_string.decrypt call made at the point of use.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.openadsdk.core.AdConfigProvider;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.PhoneInfo;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.UserAgentManager;
import com.bytedance.sdk.openadsdk.support.SdkUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * T is the type the setters return; self() casts this to T without a check, so a subclass should
 * declare itself as T, as ExtraInfoReport does.
 */
public class BaseReportInfo<T extends BaseReportInfo> implements JsonSerializable {

    private String sdkVersion = SdkConfig.SDK_VERSION;
    private String type;
    /**
     * Whole seconds since the epoch, taken when the object is built; for example 12_345_678 ms
     * becomes 12_345 after integer division.
     */
    private long timestamp = System.currentTimeMillis()/1000;
    private String placement;
    private String requestId;
    private String packageName;
    private String appName;
    /**
     * Stays out of the JSON while zero, because toJson writes it only when positive.
     */
    private int retryCount = 0;
    /**
     * Unlike retryCount, this is written even when it is zero.
     */
    private int pageIndex = 0;
    private String deviceId;
    private String country;
    private String osVersion;
    private String network;
    private String channel;
    private String userAgent;
    private String extra;
    private String detail;
    private String value;
    private String adId;
    /**
     * status and flag are written with put, so their default 0 always appears in the device
     * object, while the string fields beside them are left out when null.
     */
    private int status;
    private int flag;
    private String trackingData;

    /**
     * T is bound to BaseReportInfo itself, so setters on this instance return the base type.
     */
    public static BaseReportInfo<BaseReportInfo> create() {
        return new BaseReportInfo<>();
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        // One exception from any put here skips the remaining top-level fields; what was already
        // written is kept, and the device object below is still attempted.
        try {
            if (!TextUtils.isEmpty(getType())) {
                String type = decrypt_string.decrypt(new int[]{30655,203,198,207,218});
                object.put(type, getType());
            }
            if (!TextUtils.isEmpty(getPlacement())) {
                String placementKey = decrypt_string.decrypt(new int[]{43585,51,40,53});
                object.put(placementKey, getPlacement());
            }
            if (!TextUtils.isEmpty(getRequestId())) {
                String requestIdKey = decrypt_string.decrypt(new int[]{55602,81,64,87,83,70,91,68,87,109,91,86});
                object.put(requestIdKey, getRequestId());
            }
            if (!TextUtils.isEmpty(getSdkVersion())) {
                String sdkVersionKey = decrypt_string.decrypt(new int[]{5870,143,138,177,157,138,133,177,152,139,156,157,135,129,128});
                object.put(sdkVersionKey, getSdkVersion());
            }
            // The key is computed before the branch because both branches write it; with no app
            // name set, AdUtils2.getVersionName() is used, so this key is present unless an
            // earlier put threw.
            String appNameKey = decrypt_string.decrypt(new int[]{56897,32,49,49,30,55,36,51,50,40,46,47});
            if (!TextUtils.isEmpty(getAppName())) {
                object.put(appNameKey, getAppName());
            } else {
                object.put(appNameKey, AdUtils2.getVersionName());
            }
            // A timestamp set to zero or below is left out; the default from construction is
            // positive.
            if (getTimestamp() > 0) {
                String timestampKey = decrypt_string.decrypt(new int[]{46971,15,18,22,30,8,15,26,22,11});
                object.put(timestampKey, getTimestamp());
            }
            if (getRetryCount() > 0) {
                String retryCountKey = decrypt_string.decrypt(new int[]{33519,142,139,155,150,159,138});
                object.put(retryCountKey, getRetryCount());
            }
            if (!TextUtils.isEmpty(getDeviceId())) {
                String deviceIdKey = decrypt_string.decrypt(new int[]{54344,58,45,57,23,33,44});
                object.put(deviceIdKey, getDeviceId());
            }
            String pageIndexKey = decrypt_string.decrypt(new int[]{65216,165,178,178,175,178,159,163,175,164,165});
            // Written unconditionally, so a report with no page index still carries 0.
            object.put(pageIndexKey, getPageIndex());
            if (!TextUtils.isEmpty(getChannel())) {
                String channelKey = decrypt_string.decrypt(new int[]{50681,156,139,139,150,139,166,148,138,158});
                object.put(channelKey, getChannel());
            }
            if (!TextUtils.isEmpty(getUserAgent())) {
                String uaKey = decrypt_string.decrypt(new int[]{34666,15,18,30,24,11});
                object.put(uaKey, getUserAgent());
            }

            if (!TextUtils.isEmpty(getOsVersion())) {
                String osVersionKey = decrypt_string.decrypt(new int[]{52088,17,21,25,31,29,39,13,10,20});
                object.put(osVersionKey, getOsVersion());
            }
            if (!TextUtils.isEmpty(getNetwork())) {
                String networkKey = decrypt_string.decrypt(new int[]{58884,97,114,97,106,112,91,97,124,112,118,101});
                object.put(networkKey, getNetwork());
            }
            if (!TextUtils.isEmpty(getPackageName())) {
                String packageNameKey = decrypt_string.decrypt(new int[]{13296,148,133,130,145,132,153,159,158});
                object.put(packageNameKey, getPackageName());
            }
            // The user id comes from the AdSdkManager singleton, not from a field, so it cannot be
            // set per report.
            if (!TextUtils.isEmpty(AdSdkManager.getInstance().getUserId())) {
                String uidKey = decrypt_string.decrypt(new int[]{17592,217,200,200,209,220});
                object.put(uidKey, AdSdkManager.getInstance().getUserId());
            }
            if (!TextUtils.isEmpty(getCountry())) {
                String countryKey = decrypt_string.decrypt(new int[]{59838,223,218,225,215,208,216,209});
                object.put(countryKey, getCountry());
            }
            // 添加一些公共的信息
            String fixedKey = decrypt_string.decrypt(new int[]{10890,250,230,255,237,227,228,213,252,239,248,249,227,229,228});
            // A constant key and value pair, added to every report regardless of what the setters
            // stored.
            String fixedValue = decrypt_string.decrypt(new int[]{63425,247,239,245,239,247,239,247});
            object.put(fixedKey, fixedValue);
            String sdkInfoKey = decrypt_string.decrypt(new int[]{34870,95,69,105,70,90,67,81,95,88});
            object.put(sdkInfoKey, SdkConfig.getSdkInfo());
            String sdkIntKey = decrypt_string.decrypt(new int[]{18266,53,41,5,59,42,51});
            // Platform values: the SDK info, the Android API level and the current orientation are
            // read fresh on every toJson call.
            object.put(sdkIntKey, Build.VERSION.SDK_INT);
            String orientationKey = decrypt_string.decrypt(new int[]{25587,144,156,157,157,172,135,138,131,150});
            object.put(orientationKey, DeviceUtils2.getOrientation(AppContext.getContext()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The key is computed outside the try, while the put sits in its own try that catches
        // Throwable, so a failure while building device info still returns the top-level object.
        String adDeviceKey = decrypt_string.decrypt(new int[]{35981,233,232,251,228,238,232,210,228,227,235,226});
        try{
            object.put(adDeviceKey, buildDeviceInfo());
        } catch (Throwable ignored){

        }
        return object;
    }

    /**
     * Starts with the number 1 under its first key, lets SdkUtils.putDeviceInfo add entries to the
     * same object, then adds user agents, phone brand, manufacturer, package names and the IPv4
     * address. Any exception stops the filling, and the entries written so far are returned.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject object = new JSONObject();
        String flagKey = decrypt_string.decrypt(new int[]{61974,121,101});
        try {
            object.put(flagKey, 1);
            SdkUtils.putDeviceInfo(AppContext.getContext(), object);

            String uaKey = decrypt_string.decrypt(new int[]{26491,20,26,18,31});
            object.put(uaKey, UserAgentManager.getUserAgent());
            String mkTtWebViewUaKey = decrypt_string.decrypt(new int[]{14124,65,67,72,73,64});
            object.put(mkTtWebViewUaKey, PhoneInfo.getWebViewUserAgent());
            String mkPhoneBrandKey = decrypt_string.decrypt(new int[]{15787,202,197,207,217,196,194,207,244,194,207});
            object.put(mkPhoneBrandKey, PhoneInfo.getPhoneBrand());
            String mkPhoneManufacturerKey = decrypt_string.decrypt(new int[]{16442,76,95,84,94,85,72});
            object.put(mkPhoneManufacturerKey, Build.MANUFACTURER);
            String mkPackageNameKey = decrypt_string.decrypt(new int[]{30593,241,224,226,234,224,230,228,222,239,224,236,228});
            object.put(mkPackageNameKey, AdUtils2.getPackageName2());
            String mkUserAgentKey = decrypt_string.decrypt(new int[]{23063,98,118});
            object.put(mkUserAgentKey, AdUtils2.getUserAgent());
            String mkRealPackageNameKey = decrypt_string.decrypt(new int[]{43284,117,100,100,120,123,115,75,112,125,112});
            object.put(mkRealPackageNameKey, AdConfigProvider.getInstance().getRealPackageName());
            String mkIpKey = decrypt_string.decrypt(new int[]{8588,229,252});
            object.put(mkIpKey, DeviceInfo.getIpv4Address());
            // putOpt writes nothing when the value is null, so unset string fields are absent
            // rather than JSON null.
            object.putOpt("extra", extra);
            object.putOpt("detail", detail);
            object.putOpt("value", value);
            object.putOpt("ad_id", adId);
            object.put("status", status);
            object.put("flag", flag);
            // Added last; an exception in any earlier put skips it together with the other report
            // fields above.
            object.putOpt("tracking_data", trackingData);
        } catch (Exception ignored) {
        }
        return object;
    }

    public String getType() {
        return type;
    }

    public T setType(String type) {
        this.type = type;
        return self();
    }

    public String getNetwork() {
        return network;
    }

    public T setNetwork(String network) {
        this.network = network;
        return self();
    }

    public String getPlacement() {
        return placement;
    }

    public T setPlacement(String placement) {
        this.placement = placement;
        return self();
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * The request id is written to the JSON only when non-empty, so an empty string has the same
     * effect as never calling this.
     */
    public T setRequestId(String requestId) {
        this.requestId = requestId;
        return self();
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public T setPackageName(String packageName) {
        this.packageName = packageName;
        return self();
    }

    public String getAppName() {
        return appName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Overrides the time taken at construction; pass seconds to match that default, and a value of
     * zero or below removes the field from the JSON.
     */
    public T setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return self();
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Only values above zero reach the JSON, so resetting to 0 or passing a negative count removes
     * the field.
     */
    public T setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return self();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public T setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return self();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public T setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return self();
    }

    public String getChannel() {
        return channel;
    }

    public T setChannel(String channel) {
        this.channel = channel;
        return self();
    }

    public String getUserAgent() {
        return userAgent;
    }

    public T setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return self();
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getCountry() {
        return country;
    }

    public T setCountry(String country) {
        this.country = country;
        return self();
    }

    /**
     * Same as create(); both return a new base instance.
     */
    @SuppressWarnings("unchecked")
    public static BaseReportInfo<BaseReportInfo> builder() {
        return create();
    }

    /** The report's tag is its type. */
    public T setTag(String tag) {
        // setTag and setEvent both write the type field, so whichever is called last wins.
        return setType(tag);
    }

    public T setEvent(String event) {
        return setType(event);
    }

    /** The slot a report is about is its placement. */
    public T setSlotId(String slotId) {
        // Alias of setPlacement, which fills the same top-level JSON field.
        return setPlacement(slotId);
    }

    /** The report's own data, as JSON text. */
    public T setExtra(String extra) {
        this.extra = extra;
        return self();
    }

    /**
     * Alias of setExtra; calling both leaves only the later value.
     */
    public T setData(String data) {
        return setExtra(data);
    }

    public T setDetail(String detail) {
        this.detail = detail;
        return self();
    }

    public T setValue(String value) {
        this.value = value;
        return self();
    }

    public T setAdId(String adId) {
        this.adId = adId;
        return self();
    }

    /** The kind of ad a report is about goes in its value. */
    public T setAdType(String adType) {
        // setAdType and setValue share one field, so one overwrites the other.
        return setValue(adType);
    }

    /** The url a report is about goes in its detail. */
    public T setUrl(String url) {
        // setUrl and setDetail share one field, so the later call wins.
        return setDetail(url);
    }

    public T setStatus(int status) {
        this.status = status;
        return self();
    }

    public T setTrackingData(String trackingData) {
        this.trackingData = trackingData;
        return self();
    }

    public T setFlag(int flag) {
        this.flag = flag;
        return self();
    }

    /**
     * Under erasure the cast checks nothing here; a wrong T shows up as a ClassCastException where
     * the caller uses the result.
     */
    private T self() {
        return (T) this;
    }
}
