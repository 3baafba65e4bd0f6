package com.bytedance.crash.upload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.appinit.AppDispatcher;
import com.bytedance.report.send.HttpClient;
import com.bytedance.report.send.HttpRequest;
import com.bytedance.report.send.HttpResponse2;
import com.bytedance.appinit.infra.AppInfoProvider;
import com.bytedance.appinit.util.Logger2;
import com.bytedance.crash.callback.MonitorCallback;
import com.common.decrypt_string;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one device-info report built from the app's parameter map.
 */
public class CrashUploader {

    /**
     * The callback gets false when the parameters or the required entry are missing. If building
     * or sending throws, it is never called at all.
     */
    public static void upload(MonitorCallback callback) {
        Map<String, Object> map = AppDispatcher.getInfoProvider().collectParams();
        String key = decrypt_string.decrypt(new int[]{46112, 65, 73, 68});
        // This entry is required because it also ends the request URL.
        if (map != null && map.get(key) != null) {
            try {
                String deviceInfo = buildDeviceInfo(map).toString();
                byte[] bytes = deviceInfo.getBytes(decrypt_string.decrypt(new int[]{19304, 61, 60, 46, 69, 80}));
                // The literal 134 in the query is also stored twice in the cached info, so
                // changing one place leaves them disagreeing.
                HttpRequest.Builder requestBuilder = new HttpRequest.Builder().url(HttpClient.getBaseUrl(map) + decrypt_string.decrypt(new int[]{42778, 37, 126, 127, 108, 115, 121, 127, 69, 106, 118, 123,
                        110, 124, 117, 104, 119, 39, 123, 116, 126, 104, 117, 115, 126}) + decrypt_string.decrypt(new int[]{64759, 209, 129, 146, 133, 132, 158, 152, 153, 168, 148,
                        152, 147, 146, 202}) + 134 + decrypt_string.decrypt(new int[]{60413, 219, 148, 148, 153, 192, 148, 148, 153, 219, 156,
                        148, 153, 192}) + map.get(key)).compress(true).body(bytes);

                HttpResponse2 response2 = HttpClient.execute(requestBuilder.build());
                if (callback != null) {
                    callback.onResult(response2.isSuccess());
                }
            } catch (Throwable throwable) {
                // upload failures are ignored
            }
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * The outer object is rebuilt on each call, but the inner info is built only once and reused.
     * Parameter-map changes after the first call are not reflected.
     */
    private static JSONObject buildDeviceInfo(Map map) throws JSONException {
        String lastKey = decrypt_string.decrypt(new int[]{6381, 142, 133, 140, 131, 131, 136, 129});
        String extraKey = decrypt_string.decrypt(new int[]{34088, 93, 88, 76, 73, 92, 77, 119, 94, 77, 90, 91, 65, 71, 70, 119, 75, 71, 76, 77});
        String objectKey = decrypt_string.decrypt(new int[]{4031, 222, 207, 207, 224, 201, 218, 205, 204, 214, 208, 209});
        String stringKey = decrypt_string.decrypt(new int[]{4440, 57, 49, 60});
        String mirroredKey = decrypt_string.decrypt(new int[]{18584, 238, 253, 234, 235, 241, 247, 246, 199, 251, 247, 252, 253});
        String defaultValue = decrypt_string.decrypt(new int[]{60967, 102, 73, 67, 85, 72, 78, 67});
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put(decrypt_string.decrypt(new int[]{59244, 1, 13, 11, 5, 15, 51, 24, 13, 11}), decrypt_string.decrypt(new int[]{58820, 183, 183, 155, 165, 180, 180, 155, 168, 171, 163}));
        if (cachedInfo == null) {
            Context context = AppDispatcher.getContext();
            try {
                // cachedInfo is assigned before it is filled, so after an exception it stays
                // non-null and is never rebuilt.
                cachedInfo = new JSONObject();
                cachedInfo.put(decrypt_string.decrypt(new int[]{44524, 131, 159}), defaultValue);
                cachedInfo.put(decrypt_string.decrypt(new int[]{41794, 50, 46, 35, 54, 36, 45, 48, 47}), defaultValue);
                cachedInfo.put(decrypt_string.decrypt(new int[]{2847, 108, 123, 116, 64, 115, 118, 125}), defaultValue);
                cachedInfo.put(decrypt_string.decrypt(new int[]{10196, 187, 167, 139, 162, 177, 166, 167, 189, 187, 186}), getOsVersion());
                cachedInfo.put(decrypt_string.decrypt(new int[]{33221, 170, 182, 154, 164, 181, 172}), Build.VERSION.SDK_INT);
                cachedInfo.put(decrypt_string.decrypt(new int[]{5701, 48, 54, 32, 26, 36, 53, 40, 26, 54, 33, 46}), decrypt_string.decrypt(new int[]{2355, 2}));
                cachedInfo.put(decrypt_string.decrypt(new int[]{2847, 108, 123, 116, 64, 105, 122, 109, 108, 118, 112, 113}), 134);
                cachedInfo.put(decrypt_string.decrypt(new int[]{60096, 179, 164, 171, 159, 182, 165, 178, 179, 169, 175, 174, 159, 163, 175, 164, 165}), 134);
                cachedInfo.put(decrypt_string.decrypt(new int[]{60921, 138, 157, 146, 166, 143, 156, 139, 138, 144, 150, 151, 166, 151, 152, 148, 156}), decrypt_string.decrypt(new int[]{57255, 151, 137, 151, 137, 150, 138, 198, 203, 215, 207, 198, 137, 150, 147, 138, 196, 203, 200, 210, 195}));
                String model = Build.MODEL;
                String brand = Build.BRAND;
                // The brand is prefixed only when the model lacks it. For example, brand "Foo"
                // with model "X1" gives "Foo X1", while model "Foo X1" is kept as is. A null model
                // falls back to the brand.
                if (model == null)
                    model = brand;
                else if (brand != null && !model.contains(brand)) {
                    model = brand + " " + model;
                }
                cachedInfo.put(decrypt_string.decrypt(new int[]{29923, 135, 134, 149, 138, 128, 134, 188, 142, 140, 135, 134, 143}), model);
                cachedInfo.put(decrypt_string.decrypt(new int[]{45515, 175, 174, 189, 162, 168, 174, 148, 169, 185, 170, 165, 175}), Build.BRAND);
                cachedInfo.put(decrypt_string.decrypt(new int[]{40660, 176, 177, 162, 189, 183, 177, 139, 185, 181, 186, 161, 178, 181, 183, 160, 161, 166, 177, 166}), Build.MANUFACTURER);
                if (map != null) {
                    // String.valueOf turns a missing entry into the text "null", so this key is
                    // always present. The other entries below are dropped by org.json when their
                    // value is null.
                    String stringValue = String.valueOf(map.get(stringKey));
                    cachedInfo.put(stringKey, stringValue);
                    cachedInfo.put(objectKey, map.get(objectKey));
                    cachedInfo.put(mirroredKey, map.get(mirroredKey));
                    cachedInfo.put(extraKey, map.get(extraKey));
                    // The same parameter value is stored under two keys.
                    cachedInfo.put(decrypt_string.decrypt(new int[]{7160, 149, 153, 150, 145, 158, 157, 139, 140, 167, 142, 157, 138, 139, 145, 151, 150, 167, 155, 151, 156, 157}), map.get(mirroredKey));
                    cachedInfo.put(lastKey, map.get(lastKey));
                }
                cachedInfo.put(decrypt_string.decrypt(new int[]{43847, 37, 35, 24, 35, 46, 35}), AppDispatcher.getConfig().getSessionId());
                // The context is dereferenced here, so a null context ends filling and leaves the
                // partial cache.
                String packagename = context.getPackageName();
                cachedInfo.put(decrypt_string.decrypt(new int[]{50076, 236, 253, 255, 247, 253, 251, 249}), packagename);
                cachedInfo.put(decrypt_string.decrypt(new int[]{44328, 76, 65, 91, 88, 68, 73, 81, 119, 70, 73, 69, 77}), context.getApplicationInfo().name);
                fillCommonInfo(cachedInfo);
            } catch (Exception e) {
                // a partly filled cache is kept
            }
        }
        deviceInfo.put(decrypt_string.decrypt(new int[]{19740, 116, 121, 125, 120, 121, 110}), cachedInfo);
        // Whole seconds, e.g. 1700000000123 ms gives 1700000000. The log entry below reads the
        // clock again in milliseconds, so the two may differ slightly.
        long timeInSeconds = (System.currentTimeMillis() / 1000);
        deviceInfo.put(decrypt_string.decrypt(new int[]{23006, 178, 177, 189, 191, 178, 129, 170, 183, 179, 187}), timeInSeconds);
        JSONArray logs = new JSONArray();
        JSONObject timelog = new JSONObject();
        long nowtime = System.currentTimeMillis();
        timelog.put(decrypt_string.decrypt(new int[]{37907, 127, 124, 112, 114, 127, 76, 103, 122, 126, 118, 76, 126, 96}), nowtime);
        timelog.put(decrypt_string.decrypt(new int[]{6028, 248, 233, 237, 211, 233, 250, 233, 226, 248, 211, 229, 226, 232, 233, 244}), 10001);
        // A fresh random id on every call, so no two reports share it.
        String token = UUID.randomUUID().toString();
        timelog.put(decrypt_string.decrypt(new int[]{51003, 72, 94, 72, 72, 82, 84, 85, 100, 82, 95}), token);
        // Locale.US keeps the formatted digits ASCII on every device, unlike putTime, which uses
        // the default locale.
        Locale local = Locale.US;
        String timeformat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{6862, 183, 183, 183, 183, 227, 131, 131, 227, 170, 170, 238, 134, 134, 244, 163, 163, 244, 189, 189}), local).format(new Date(nowtime));
        timelog.put(decrypt_string.decrypt(new int[]{30853, 225, 228, 241, 224, 241, 236, 232, 224}), timeformat);
        logs.put(timelog);
        deviceInfo.put(decrypt_string.decrypt(new int[]{36156, 80, 93, 73, 82, 95, 84}), logs);
        return deviceInfo;
    }

    static volatile JSONObject cachedInfo = null;

    private static String getOsVersion() {
        String version = Build.VERSION.RELEASE;
        // A release string already containing the substring is returned unchanged. Otherwise the
        // fixed suffix is appended.
        if (version.contains(decrypt_string.decrypt(new int[]{47258, 180})))
            return version;
        return version + decrypt_string.decrypt(new int[]{2383, 97, 127});
    }

    /**
     * Copies the provider's common parameters into one nested object. It returns without writing
     * when the provider, the target or the parameters are null.
     */
    private static void fillCommonInfo(JSONObject infojson) {
        AppInfoProvider provider = AppDispatcher.getInfoProvider();
        if (provider == null) {
            return;
        }
        if (infojson == null) {
            return;
        }
        Map<String, Object> commoninfo = provider.getParams();
        if (commoninfo == null)
            return;
        try {
            JSONObject newjson = new JSONObject();
            String name = null;
            for (Iterator<String> iterator = commoninfo.keySet().iterator(); iterator.hasNext(); ) {
                name = iterator.next();
                // Empty keys and null values are skipped.
                if (TextUtils.isEmpty(name))
                    continue;
                Object obj = commoninfo.get(name);
                if (obj != null)
                    newjson.put(name, obj);
            }

            // Written only after the whole copy succeeds, so an exception part-way leaves this key
            // out entirely.
            infojson.put(decrypt_string.decrypt(new int[]{2217, 202, 220, 218, 221, 198, 196}), newjson);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }
}
