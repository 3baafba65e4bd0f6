/*
 * Gathers device and runtime signals, feeds them to the armor SDK held in SdkContext, and hands
 * JSON reports to EventReporter2 for asynchronous submission. initArmor has to run first, because
 * most methods here read from or write to SdkContext, and the armor callbacks route their own
 * reports back through reportJsonAsync. reportAll runs the collectors, and reportRiskState starts
 * MotionSampler, whose results come back through a listener into reportDetectInfo and reportJson.
 * The only shared mutable state is the lazily created sampleListener and the token-result
 * constants.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.panglearmor.ArmorCallback;
import com.bytedance.sdk.component.panglearmor.ArmorConfig;
import com.bytedance.sdk.component.panglearmor.ArmorVerifier;
import com.bytedance.sdk.component.panglearmor.SdkContext;
import com.bytedance.sdk.component.panglearmor.SoftDecTool;
import com.bytedance.sdk.component.panglearmor.cache.CacheConfig;
import com.bytedance.sdk.component.panglearmor.cache.MotionSampler;
import com.bytedance.sdk.component.panglearmor.cache.NetworkState;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;
import com.bytedance.sdk.openadsdk.core.config.TrackingParams;
import com.bytedance.sdk.openadsdk.core.plugin.AdResult;
import com.bytedance.sdk.openadsdk.core.plugin.AdResultHandler;
import com.bytedance.sdk.openadsdk.core.plugin.AdSwitchConfig;
import com.bytedance.sdk.openadsdk.core.tracking.TrackingProvider;
import com.bytedance.sdk.openadsdk.core.permission.PermissionChecker;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device and runtime environment data through the armor SDK and reports it.
 */
public class SecurityReporter {
    /**
     * Result codes returned by verifyToken: tokenValid 0, tokenExpired 1, tokenInvalid 2.
     */
    public static int tokenExpired = 1;
    public static int tokenValid = 0;
    public static int tokenInvalid = 2;
    /**
     * Largest allowed absolute difference between the two time fields of a token; a difference
     * exactly equal to this still counts as valid.
     */
    private static int maxTimeDelta = 300;
    /**
     * Created once on the first qualifying reportRiskState call and then reused, so MotionSampler
     * is given a listener only once.
     */
    private static volatile MotionSampler.ResultListener sampleListener = null;

    /**
     * Runs every collector in order; the four report methods run only when the settings enable
     * reporting.
     */
    public static void reportAll() {
        // The returned tracking string and armor token are discarded here; only the side effects
        // of the calls happen.
        getTrackingInfo();
        collectArmorInfo();
        if (AppContext.getSettings().isReportEnabled()) {
            reportLoadedClasses();
            reportUsbAndLoaderInfo();
            reportBuildInfo();
            reportEnvironmentInfo();
        }
    }

    /**
     * Must run before any other SdkContext-backed method; it registers CallbackImpl so armor-side
     * reports and check timings flow back into this class.
     */
    public static void initArmor(Context context) {
        ArmorConfig.Builder builder = new ArmorConfig.Builder(context, SdkConfig.getAppId(context), String.valueOf(6466)).setDebug(false);
        builder.setCallback(new CallbackImpl());
        SdkContext.init(builder.build());
    }

    /**
     * Bridges the armor SDK's callbacks into the event reporter.
     */
    static class CallbackImpl implements ArmorCallback {
        @Override
        public void onReport(String type, JSONObject data) {
            // Drops reports with a null or empty type, a null object, or an object with no keys.
            if (!TextUtils.isEmpty(type) && data != null && data.length() > 0) {
                SecurityReporter.reportJsonAsync(data.toString(), type);
            }
        }

        @Override
        public void onCheckResult(long elapsed, boolean passed) {
            // Forwards the check duration and outcome as a detailed value event under code 10001.
            EventReporter2.getInstance().reportValueDetailed(10001, elapsed, Boolean.valueOf(passed), null);
        }
    }

    /**
     * Returns one JSON object per non-null connected USB accessory, or an empty array when the
     * system reports none.
     */
    public static JSONArray getUsbAccessories() {
        UsbAccessory[] accessoryList = ((UsbManager) AppContext.getContext().getSystemService(decrypt_string.decrypt(new int[]{34218, 223, 217, 200}))).getAccessoryList();
        JSONArray accessories = new JSONArray();
        // getAccessoryList can return null when nothing is attached, so it is checked before
        // iterating.
        if (accessoryList != null) {
            for (UsbAccessory usbAccessory : accessoryList) {
                if (usbAccessory != null) {
                    JSONObject accessory = new JSONObject();
                    // A JSONException drops only the current accessory; the others are still
                    // added.
                    try {
                        accessory.put(decrypt_string.decrypt(new int[]{3220, 249, 245, 250, 225, 242, 245, 247, 224, 225, 230, 241, 230}), usbAccessory.getManufacturer());
                        accessory.put(decrypt_string.decrypt(new int[]{60734, 83, 81, 90, 91, 82}), usbAccessory.getModel());
                        accessory.put(decrypt_string.decrypt(new int[]{6901, 145, 144, 134, 150}), usbAccessory.getDescription());
                        accessory.put(decrypt_string.decrypt(new int[]{30597, 240, 247, 236}), usbAccessory.getUri());
                        accessories.put(accessory);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return accessories;
    }

    /**
     * Builds one report from the accessory list and reflected details of a class loader, and
     * submits it only if something was collected.
     */
    public static void reportUsbAndLoaderInfo() {
        JSONObject info = new JSONObject();
        try {
            JSONArray usbAccessories = getUsbAccessories();
            // The accessory key is added only when at least one accessory exists.
            if (usbAccessories.length() > 0) {
                info.put(decrypt_string.decrypt(new int[]{41304, 45, 43, 58}), usbAccessories);
            }
            JSONObject loaderInfo = new JSONObject();
            // Any Throwable from here on, including a class that cannot be found or any reflection
            // failure, skips loaderInfo but keeps accessories already added to info.
            ClassLoader classLoader = Class.forName(decrypt_string.decrypt(new int[]{64203, 168, 164, 166, 229, 169, 178, 191, 174, 175, 170, 165, 168, 174, 229, 184, 175, 160, 229, 164, 187, 174, 165, 170, 175, 184, 175, 160, 229, 159, 159, 141, 162, 167, 174, 155, 185, 164, 189, 162, 175, 174, 185})).getClassLoader();
            if (classLoader != null) {
                loaderInfo.put(decrypt_string.decrypt(new int[]{21383, 235, 232, 230, 227, 226, 245}), classLoader.getClass().getName());
                // Walk up the loader's class hierarchy until the wanted base class is found
                for (Class<?> superclass = classLoader.getClass().getSuperclass(); superclass != null && !superclass.getName().equals(decrypt_string.decrypt(new int[]{28283, 17, 26, 13, 26, 85, 23, 26, 21, 28, 85, 52, 25, 17, 30, 24, 15})); superclass = superclass.getSuperclass()) {
                    // Only the first superclass whose name matches is inspected; the loop stops
                    // after that.
                    if (superclass.getName().equals(decrypt_string.decrypt(new int[]{51964, 152, 157, 144, 138, 149, 151, 210, 143, 133, 143, 136, 153, 145, 210, 190, 157, 143, 153, 184, 153, 132, 191, 144, 157, 143, 143, 176, 147, 157, 152, 153, 142}))) {
                        inspectClassLoader(classLoader, superclass, loaderInfo);
                        break;
                    }
                }
            }
            // Reached only if nothing threw, so loaderInfo is always present whenever this line
            // runs, even if it holds just the loader's class name.
            info.put(decrypt_string.decrypt(new int[]{15353, 154, 150, 151, 141, 139, 150, 149}), loaderInfo);
        } catch (Throwable ignored) {
        }
        // Skips the submit when neither accessories nor loader data were stored.
        if (info.length() > 0) {
            reportJsonAsync(info.toString(), decrypt_string.decrypt(new int[]{61772, 60, 45, 34, 43, 32, 41, 19, 47, 36, 41, 47, 39}));
        }
    }

    /**
     * Reads, by reflection, a holder field declared on cls, then an array field on the holder, and
     * records the array length plus a joined string of one field per element. A missing field
     * throws NoSuchFieldException and a null element throws NullPointerException; both propagate
     * to reportUsbAndLoaderInfo, which discards the loader details.
     */
    private static void inspectClassLoader(ClassLoader classLoader, Class<?> cls, JSONObject loaderInfo) throws Exception {
        // getDeclaredField searches only cls itself, not its superclasses, which is why the caller
        // first finds the exact superclass.
        Field holderField = cls.getDeclaredField(decrypt_string.decrypt(new int[]{39898, 170, 187, 174, 178, 150, 179, 169, 174}));
        holderField.setAccessible(true);
        Object holder = holderField.get(classLoader);
        if (holder != null) {
            // This field is looked up on the runtime class of the holder object, not on cls.
            Field entriesField = holder.getClass().getDeclaredField(decrypt_string.decrypt(new int[]{41819, 63, 62, 35, 30, 55, 62, 54, 62, 53, 47, 40}));
            entriesField.setAccessible(true);
            Object[] entries = (Object[]) entriesField.get(holder);
            if (entries != null) {
                int length = entries.length;
                // The count includes every element, even those later filtered out of the joined
                // string.
                loaderInfo.put(decrypt_string.decrypt(new int[]{40002, 49, 43, 56, 39}), length);
                StringBuilder sb = new StringBuilder();
                for (Object entry : entries) {
                    Field valueField = entry.getClass().getDeclaredField(decrypt_string.decrypt(new int[]{28836, 192, 193, 220, 226, 205, 200, 193}));
                    valueField.setAccessible(true);
                    Object value = valueField.get(entry);
                    // Null values and values whose string form starts with the given prefix are
                    // left out; each kept value is followed by the separator, so the string ends
                    // with a trailing separator.
                    if (value != null && !value.toString().startsWith(decrypt_string.decrypt(new int[]{800, 15, 68, 65, 84, 65, 15, 65, 80, 80}))) {
                        sb.append(value).append(decrypt_string.decrypt(new int[]{25816, 227}));
                    }
                }
                loaderInfo.put(decrypt_string.decrypt(new int[]{9384, 204, 205, 208, 248, 201, 220, 192, 228, 193, 219, 220}), sb);
            }
        }
    }

    /**
     * The data string is fixed when this is called, but the report object is built only when
     * EventReporter2 invokes createReport; type serves as both the report type and the submit key.
     */
    public static void reportJsonAsync(final String data, final String type) {
        EventReporter2.getInstance().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() {
                return BaseReportInfo.create().setType(type).setData(data);
            }
        }, type);
    }

    /**
     * Returns the armor token, or, if the SDK throws, the Base64-encoded error JSON from
     * buildErrorJson, so callers get a non-null string either way unless the encoding also fails.
     */
    public static String collectArmorInfo() {
        try {
            return SdkContext.getToken();
        } catch (Throwable e) {
            e.printStackTrace();
            return buildErrorJson(e);
        }
    }

    public static void sendMotionEvent(MotionEvent motionEvent) {
        try {
            SdkContext.onTouchEvent(motionEvent);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Any Throwable from the SDK becomes a null return, so callers must handle null.
     */
    public static String getArmorValue(String key, long time, int type, boolean refresh) {
        try {
            return SdkContext.getValue(key, time, type, refresh);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static void sendTimeInfo(long duration, int count) {
        try {
            SdkContext.onTimeEvent(duration, count);
        } catch (Throwable ignored) {
        }
    }

    public static String getArmorVersion() {
        return SdkContext.getVersion();
    }

    /**
     * Checks a token of the form time, separator, time, separator, signature.
     * Returns tokenInvalid, tokenExpired or tokenValid.
     */
    public static int verifyToken(String token) {
        // Validates the token's shape, then its signature, then the time gap; a failed signature
        // beats an expired time.
        int result = tokenValid;
        if (token == null || token.isEmpty()) {
            return tokenInvalid;
        }
        // Both splits below use the same separator and skip one character past each match.
        String separator = decrypt_string.decrypt(new int[]{30539, 20});
        int firstEnd = token.indexOf(separator);
        // A separator at index 0 means an empty first field, so it is rejected along with a
        // missing separator.
        if (firstEnd <= 0) {
            return tokenInvalid;
        }
        String firstTime = token.substring(0, firstEnd);
        String rest = token.substring(firstEnd + 1);
        int secondEnd = rest.indexOf(separator);
        if (secondEnd <= 0) {
            return tokenInvalid;
        }
        String secondTime = rest.substring(0, secondEnd);
        String signature = rest.substring(secondEnd + 1);
        // Parsing happens outside the try, so non-numeric time fields throw NumberFormatException
        // out of this method. Example: first field 1400 and second 1000 give a gap of 400 (more
        // than 300, so expired); 1200 and 1000 give 200 (within range, so valid if the signature
        // checks out).
        long gap = Long.valueOf(firstTime).longValue() - Long.valueOf(secondTime).longValue();
        try {
            // The signature is checked over the second time field, the separator and the device
            // id; the first time field is used only for the gap.
            result = !ArmorVerifier.verify(secondTime + separator + DeviceInfo.getId(), signature) ? tokenInvalid : Math.abs(gap) > maxTimeDelta ? tokenExpired : result;
        } catch (Throwable ignored) {
            result = tokenInvalid;
        }
        return result;
    }

    /**
     * Reports which of the configured class names can be resolved in this process.
     */
    public static void reportLoadedClasses() {
        String[] classNames = AppContext.getSettings().getCheckClassNames();
        if (classNames != null && classNames.length > 0) {
            List<String> loadedClasses = new ArrayList<>();
            for (String className : classNames) {
                try {
                    // Class.forName also initializes the class; only ClassNotFoundException is
                    // caught, so other linkage errors propagate to the caller.
                    Class.forName(className);
                    loadedClasses.add(className);
                } catch (ClassNotFoundException e2) {
                }
            }
            // Nothing is submitted when none of the names resolve.
            if (loadedClasses.size() > 0) {
                reportClassList(loadedClasses);
            }
        }
    }

    /**
     * Returns false when the SDK throws as well as when the check fails.
     */
    public static boolean checkArmorState() {
        String verifyConfig = AppContext.getSettings().getVerifyConfig();
        boolean passed = false;
        try {
            passed = ArmorVerifier.check(verifyConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return passed;
    }

    /**
     * Packs status code 3, the message, the stack trace and the cause into JSON; String.valueOf
     * writes the text null when there is no cause.
     */
    public static String buildErrorJson(Throwable error) {
        try {
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{30073, 10, 13, 13, 10}), 3);
            json.put(decrypt_string.decrypt(new int[]{54370, 7, 26, 1, 7, 18, 22, 11, 13, 12, 88}), error.toString());
            json.put(decrypt_string.decrypt(new int[]{44699, 232, 239, 250, 248, 240, 239, 233, 250, 248, 254, 161}), Arrays.toString(error.getStackTrace()));
            json.put(decrypt_string.decrypt(new int[]{59468, 47, 45, 57, 63, 41, 118}), String.valueOf(error.getCause()));
            // Flag 0 is Base64.DEFAULT, which includes padding and line breaks in longer output.
            return Base64.encodeToString(json.toString().getBytes(decrypt_string.decrypt(new int[]{38879, 138, 139, 153, 242, 231})), 0);
        } catch (Throwable e) {
            e.printStackTrace();
            // A fixed fallback string is returned if building or encoding the JSON fails.
            return decrypt_string.decrypt(new int[]{54483, 182, 170, 153, 169, 183, 155, 129, 169, 154, 185, 188, 169, 181, 130, 238, 238});
        }
    }

    /**
     * Sends the list's toString form, such as [a, b], as one JSON string value.
     */
    private static void reportClassList(List<String> list) {
        if (list != null && list.size() > 0) {
            EventReporter2.getInstance().submit(new ReportCallable() {
                @Override
                public JsonSerializable createReport() throws Exception {
                    JSONObject json = new JSONObject();
                    // The report type set below and the submit key are separate decrypted strings.
                    json.put(decrypt_string.decrypt(new int[]{35412, 55, 56, 46}), list.toString());
                    return BaseReportInfo.create().setType(decrypt_string.decrypt(new int[]{56939, 27, 10, 5, 12, 7, 14, 52, 8, 7, 17, 52, 13, 4, 30, 5, 15})).setData(json.toString());
                }
            }, decrypt_string.decrypt(new int[]{23065, 105, 120, 119, 126, 117, 124, 70, 122, 117, 99, 70, 127, 118, 108, 119, 125}));
        }
    }

    /**
     * Each value joins a Build constant, a separator and the SdkContext.query result for a key
     * with a default, so the two sources can be compared in one field.
     */
    public static void reportBuildInfo() {
        EventReporter2.getInstance().submit(new ReportCallable() {
            @Override
            public JsonSerializable createReport() throws Exception {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{7677, 159, 146, 156, 143, 153}), Build.BOARD + decrypt_string.decrypt(new int[]{7576, 187}) + SdkContext.query(decrypt_string.decrypt(new int[]{17257, 27, 6, 71, 25, 27, 6, 13, 28, 10, 29, 71, 11, 6, 8, 27, 13}), decrypt_string.decrypt(new int[]{25031, 178, 169, 172, 169, 168, 176, 169})));
                json.put(decrypt_string.decrypt(new int[]{48461, 32, 34, 41, 40, 33}), Build.MODEL + decrypt_string.decrypt(new int[]{7576, 187}) + SdkContext.query(decrypt_string.decrypt(new int[]{14569, 155, 134, 199, 153, 155, 134, 141, 156, 138, 157, 199, 132, 134, 141, 140, 133}), decrypt_string.decrypt(new int[]{25031, 178, 169, 172, 169, 168, 176, 169})));
                json.put(decrypt_string.decrypt(new int[]{61804, 3, 31, 51, 26, 9, 30, 31, 5, 3, 2}), Build.VERSION.RELEASE + decrypt_string.decrypt(new int[]{7576, 187}) + SdkContext.query(decrypt_string.decrypt(new int[]{3564, 158, 131, 194, 142, 153, 133, 128, 136, 194, 154, 137, 158, 159, 133, 131, 130, 194, 158, 137, 128, 137, 141, 159, 137}), decrypt_string.decrypt(new int[]{25031, 178, 169, 172, 169, 168, 176, 169})));
                json.put(decrypt_string.decrypt(new int[]{26000, 230, 245, 254, 244, 255, 226}), Build.MANUFACTURER + decrypt_string.decrypt(new int[]{7576, 187}) + SdkContext.query(decrypt_string.decrypt(new int[]{6629, 151, 138, 203, 149, 151, 138, 129, 144, 134, 145, 203, 136, 132, 139, 144, 131, 132, 134, 145, 144, 151, 128, 151}), decrypt_string.decrypt(new int[]{25031, 178, 169, 172, 169, 168, 176, 169})));
                json.put(decrypt_string.decrypt(new int[]{2728, 218, 199, 197, 247, 222, 205, 218, 219, 193, 199, 198}), Build.DISPLAY + decrypt_string.decrypt(new int[]{7576, 187}) + SdkContext.query(decrypt_string.decrypt(new int[]{17336, 202, 215, 150, 218, 205, 209, 212, 220, 150, 220, 209, 203, 200, 212, 217, 193, 150, 209, 220}), decrypt_string.decrypt(new int[]{25031, 178, 169, 172, 169, 168, 176, 169})));
                // The queried value is parsed as a long and multiplied by 1000, so 1600000000
                // becomes 1600000000000; a non-numeric result makes parseLong throw inside
                // createReport.
                json.put(decrypt_string.decrypt(new int[]{33655, 20, 24, 26, 7, 30, 27, 30, 25, 16, 40, 3, 30, 26, 18}), Build.TIME + decrypt_string.decrypt(new int[]{7576, 187}) + (Long.parseLong(SdkContext.query(decrypt_string.decrypt(new int[]{40077, 255, 226, 163, 239, 248, 228, 225, 233, 163, 233, 236, 249, 232, 163, 248, 249, 238}), decrypt_string.decrypt(new int[]{7475, 30, 2}))) * 1000L));
                return BaseReportInfo.create().setType(decrypt_string.decrypt(new int[]{1221, 181, 164, 171, 162, 169, 160, 154, 167, 176, 172, 169, 161, 154, 181, 172, 166, 174})).setData(json.toString());
            }
        }, decrypt_string.decrypt(new int[]{54039, 103, 118, 121, 112, 123, 114, 72, 117, 98, 126, 123, 115, 72, 103, 126, 116, 124}));
    }

    /**
     * A null object is ignored; the log line and the report are produced when the reporter calls
     * createReport, not at call time.
     */
    public static void reportJson(final JSONObject json) {
        if (json != null) {
            EventReporter2.getInstance().submit(new ReportCallable() {
                @Override
                public JsonSerializable createReport() throws Exception {
                    String prefix = decrypt_string.decrypt(new int[]{49679, 110, 122, 123, 96, 98, 110, 123, 102, 108, 47});
                    Logger.info(decrypt_string.decrypt(new int[]{38931, 67, 90, 71, 91, 82, 65}), prefix + String.valueOf(json));
                    return BaseReportInfo.create().setType(decrypt_string.decrypt(new int[]{10486, 158, 151, 132, 169, 151, 131, 130, 153, 155, 151, 130, 159, 149})).setData(json.toString());
                }
            }, decrypt_string.decrypt(new int[]{60296, 224, 233, 250, 215, 233, 253, 252, 231, 229, 233, 252, 225, 235}));
        }
    }

    /**
     * Passes sampler results to the AdSwitchConfig component when component 10003 is registered
     * and the config is enabled, and stops silently otherwise.
     */
    public static void reportDetectInfo(final JSONObject info) {
        if (info == null) {
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{10135, 199, 222, 195, 223, 214, 197});
        Logger.info(tag, decrypt_string.decrypt(new int[]{25751, 222, 196, 242, 249, 228, 248, 229, 211, 246, 227, 246, 212, 246, 251, 251, 245, 246, 244, 252, 183, 245, 242, 240, 254, 249, 183, 169, 169, 169, 169}));
        // Without component 10003, the function is logged as missing and nothing is invoked.
        if (AppContext.getComponent(10003) == null) {
            Logger.info(tag, decrypt_string.decrypt(new int[]{5818, 202, 211, 206, 219, 195, 219, 233, 223, 200, 204, 211, 217, 223, 154, 212, 207, 214, 214}));
            return;
        }
        // The config may be null or disabled; in both cases nothing is invoked or logged past this
        // point.
        final AdSwitchConfig adSwitchConfig = AutoService.get(AdSwitchConfig.class);
        if (adSwitchConfig != null && adSwitchConfig.isEnabled()) {
            Logger.info(tag, decrypt_string.decrypt(new int[]{10179, 179, 170, 183, 162, 186, 162, 227, 170, 173, 170, 183, 227}) + adSwitchConfig.getStatus());
            // Handles the component's reply; it returns the reply's values on success, even when
            // no data object is present, and null otherwise.
            AdResultHandler resultHandler = new AdResultHandler() {
                @Override
                protected ValueSet handleResult(int i, AdResult adResult) {
                    String resultTag = decrypt_string.decrypt(new int[]{3314, 162, 187, 166, 186, 179, 160});
                    Logger.info(resultTag, decrypt_string.decrypt(new int[]{38035, 195, 250, 231, 242, 234, 242, 214, 229, 246, 253, 231, 223, 250, 224, 231, 246, 253, 246, 225, 176, 225, 246, 224, 230, 255, 231, 222, 252, 247, 246, 255, 179}) + adResult);
                    Result result = adResult.getResult();
                    if (result != null) {
                        Logger.info(resultTag, decrypt_string.decrypt(new int[]{28794, 42, 19, 14, 27, 3, 27, 63, 12, 31, 20, 14, 54, 19, 9, 14, 31, 20, 31, 8, 89, 21, 20, 40, 15, 20, 46, 27, 9, 17, 40, 31, 9, 15, 22, 14, 90}) + result.isSuccess());
                        ValueSet values = result.values();
                        // Slot 2 of the value set is read as a JSONObject.
                        if (result.isSuccess() && values != null) {
                            JSONObject data = values.objectValue(2, JSONObject.class);
                            if (data != null) {
                                Logger.print(resultTag, decrypt_string.decrypt(new int[]{27419, 107, 105, 126, 127, 114, 120, 111, 59, 105, 126, 104, 110, 119, 111, 59}), data);
                                try {
                                    // getJSONArray throws JSONException when the key is missing or
                                    // not an array; the empty catch then skips the update.
                                    JSONArray jSONArray = data.getJSONArray(decrypt_string.decrypt(new int[]{45592, 104, 106, 119, 122, 121, 122, 113, 116, 113, 108, 97}));
                                    // Only an array with exactly one element updates SoftDecTool;
                                    // its first entry is read as a double and stored with the
                                    // current time.
                                    if (jSONArray.length() == 1) {
                                        SoftDecTool.ua(jSONArray.optDouble(0), System.currentTimeMillis());
                                        Logger.print(resultTag, decrypt_string.decrypt(new int[]{55051, 123, 121, 110, 111, 98, 104, 127, 43, 123, 121, 100, 105, 106, 105, 98, 103, 98, 127, 114, 43}), SoftDecTool.acs);
                                    }
                                } catch (JSONException e2) {
                                }
                            }
                            return values;
                        }
                        return null;
                    }
                    return null;
                }
            };
            adSwitchConfig.invoke(decrypt_string.decrypt(new int[]{37934, 79, 64, 90, 71, 93, 94, 79, 67, 113, 70, 79, 64, 74, 70, 65, 66, 74}), info, resultHandler);
        }
    }

    /**
     * Starts a MotionSampler run when every gate passes: the armor SDK is configured and enabled,
     * i falls on the sampling interval, enough time has passed since the last sample, sampling is
     * enabled, and no sample is in progress.
     */
    public static void reportRiskState(int i, int i2) {
        if (SdkContext.getConfig() == null) {
            return;
        }
        if (!AdSdkManager.getInstance().isArmorEnabled()) {
            return;
        }
        // The remaining state is logged before the gate check, so even calls that are skipped
        // leave a log line.
        long currentTimeMillis = System.currentTimeMillis();
        boolean sampleEnabled = CacheConfig.getInstance().isEnabled();
        long interval = CacheConfig.getInstance().getMaxCount();
        // Samples on the first count and every interval after it; with an interval of 5, counts 1,
        // 6 and 11 qualify. An interval of 0 makes this long modulo throw ArithmeticException.
        long remainder = (i - 1) % interval;
        boolean onInterval = remainder == 0;
        // The check is strictly greater than, so a gap exactly equal to the window does not
        // qualify.
        boolean gapElapsed = currentTimeMillis - MotionSampler.getInstance().getLastSampleTime() > CacheConfig.getInstance().getWindowMillis();
        boolean sampling = MotionSampler.getInstance().isListening();
        Logger.info(decrypt_string.decrypt(new int[]{6103, 135, 158, 131, 159, 150, 133}), decrypt_string.decrypt(new int[]{12714, 217, 201, 207, 196, 207, 138}) + i2 + decrypt_string.decrypt(new int[]{49543, 171, 167, 228, 232, 242, 233, 243, 167, 186, 167}) + i + decrypt_string.decrypt(new int[]{36267, 135, 139, 206, 197, 202, 201, 199, 206, 139, 150, 139}) + sampleEnabled + decrypt_string.decrypt(new int[]{21388, 160, 172, 255, 228, 227, 251, 211, 229, 226, 248, 233, 254, 250, 237, 224, 172, 177, 172}) + interval + decrypt_string.decrypt(new int[]{35614, 50, 62, 106, 119, 115, 123, 65, 119, 112, 106, 123, 108, 104, 127, 114, 62, 35, 62}) + CacheConfig.getInstance().getWindowMillis() + decrypt_string.decrypt(new int[]{4499, 191, 179, 246, 235, 227, 250, 225, 246, 179, 174, 179}) + CacheConfig.getInstance().getExpireMillis() + decrypt_string.decrypt(new int[]{23867, 23, 27, 90, 65, 82, 86, 78, 79, 83, 100, 78, 85, 82, 79, 27, 6, 27}) + CacheConfig.getInstance().getMaxRecords() + decrypt_string.decrypt(new int[]{37602, 206, 194, 131, 140, 133, 142, 135, 189, 151, 140, 139, 150, 194, 223, 194}) + CacheConfig.getInstance().getMaxBatch() + decrypt_string.decrypt(new int[]{30224, 60, 48, 121, 99, 66, 117, 119, 121, 99, 100, 117, 98, 48, 45, 48}) + sampling + decrypt_string.decrypt(new int[]{50409, 197, 201, 138, 136, 138, 129, 140, 141, 201, 136, 156, 157, 134, 138, 133, 128, 138, 130, 201, 154, 138, 134, 155, 140, 201}) + SoftDecTool.acs + decrypt_string.decrypt(new int[]{53570, 110, 98, 33, 35, 33, 42, 39, 38, 98, 35, 55, 54, 45, 33, 46, 43, 33, 41, 98, 54, 43, 47, 39, 98}) + SoftDecTool.acsTime);
        // All conditions must pass; a sampler that is already listening blocks a new start.
        if (!onInterval || !gapElapsed || !sampleEnabled || sampling) {
            return;
        }
        // Because the listener is created only once, every later result is tagged with the i2
        // captured by the call that created it.
        if (sampleListener == null) {
            sampleListener = new MotionSampler.ResultListener() {
                @Override
                public void onResult(JSONObject result) {
                    if (result != null) {
                        try {
                            // A failed put only skips the tag; the result is still forwarded to
                            // both reporters.
                            result.put(decrypt_string.decrypt(new int[]{35423, 44, 60, 58, 49, 58}), i2);
                        } catch (JSONException e2) {
                        }
                        SecurityReporter.reportDetectInfo(result);
                        SecurityReporter.reportJson(result);
                    }
                }
            };
            MotionSampler.getInstance().setListener(sampleListener);
        }
        // start runs on a background task rather than on the calling thread.
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{16677, 77, 68, 87})) {
            @Override
            public void run() {
                MotionSampler.getInstance().start();
            }
        });
    }

    /**
     * Returns null when tracking is disabled, when no parameters exist, or when anything throws.
     */
    public static String getTrackingInfo() {
        try {
            if (AppContext.getSettings().isTrackingEnabled()) {
                TrackingParams trackingParams = TrackingProvider.getInstance(AppContext.getContext()).getParams();
                if (trackingParams != null) {
                    return trackingParams.toString();
                }
                return null;
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Sends two permission-check results, the device id and the network type in one report; any
     * Throwable drops the whole report.
     */
    public static void reportEnvironmentInfo() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        JSONObject json = new JSONObject();
        NetworkState networkMonitor = NetworkState.getInstance();
        try {
            // Both permission entries store whatever PermissionChecker.checkPermission2 returns
            // for the given permission name.
            json.put(decrypt_string.decrypt(new int[]{57824, 129, 131, 131, 133, 147, 147, 191, 144, 133, 146, 141}), PermissionChecker.checkPermission2(context, decrypt_string.decrypt(new int[]{4623, 110, 97, 107, 125, 96, 102, 107, 33, 127, 106, 125, 98, 102, 124, 124, 102, 96, 97, 33, 78, 76, 76, 74, 92, 92, 80, 65, 74, 91, 88, 64, 93, 68, 80, 92, 91, 78, 91, 74})));
            json.put(decrypt_string.decrypt(new int[]{63935, 220, 215, 222, 209, 216, 218, 224, 207, 218, 205, 210}), PermissionChecker.checkPermission2(context, decrypt_string.decrypt(new int[]{26633, 104, 103, 109, 123, 102, 96, 109, 39, 121, 108, 123, 100, 96, 122, 122, 96, 102, 103, 39, 74, 65, 72, 71, 78, 76, 86, 71, 76, 93, 94, 70, 91, 66, 86, 90, 93, 72, 93, 76})));
            json.put(decrypt_string.decrypt(new int[]{55161, 10, 16, 20}), DeviceInfo.getDeviceId());
            json.put(decrypt_string.decrypt(new int[]{49801, 231, 236, 253, 254, 230, 251, 226}), networkMonitor.getNetworkType());
            // Submission happens only after all four values were put without error.
            reportJsonAsync(json.toString(), decrypt_string.decrypt(new int[]{4726, 3, 23, 31, 18, 41, 31, 24, 16, 25}));
        } catch (Throwable ignored) {
        }
    }
}
