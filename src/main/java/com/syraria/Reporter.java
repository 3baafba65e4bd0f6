/*
 * Builds a JSON report of app, user and device identifiers plus a nested device object with
 * network codes, battery state and any cached battery entries, then posts it as a string and
 * handles the JSON reply. buildReport fills the top-level fields in one try block and the device
 * object in a second, so a failure in the first leaves a partly filled report that still gets its
 * device section. submitReport stores the reply's data value in preferences. When asked to clear,
 * it also records the current date on a zero status and deletes the cache file.
 */
package com.syraria;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reporter {

    public static boolean enabled;
    public static NetworkChangeReceiver config;

    /**
     * Returns null only if creating the JSONObject itself fails; otherwise the result keeps
     * whatever fields were set before any exception. cache may be null or empty, in which case no
     * list entry is added.
     */
    public static JSONObject buildReport(Context context, BatteryState battery, JSONArray cache) {
        String key_data = decrypt_string.decrypt(new int[]{0xF68E, 0xE7, 0xE3, 0xFE});
        // Used as the fallback for missing identifiers and network codes, and as the preferences
        // default.
        String defaultValue = decrypt_string.decrypt(new int[]{0x2D44});
        JSONObject report = null;
        // any failure stops the remaining basic fields
        try {
            report = new JSONObject();
            String key_appkey = decrypt_string.decrypt(new int[]{0x7C7, 0xA6, 0xAC});
            report.put(key_appkey, UMUtils.getAppkey(context));

            String key_uuid = decrypt_string.decrypt(new int[]{0x15AE, 0xDB, 0xC3, 0xC7, 0xCA});
            String umid = UMUtils.getUMId(context);
            // The identifier is fetched a second time for the stored value, so the null check
            // covers only the first call.
            report.put(key_uuid, umid == null ? defaultValue : UMUtils.getUMId(context));

            String key_user = decrypt_string.decrypt(new int[]{0x3B0, 0xC0, 0xC5, 0xD9, 0xD4});
            String[] user = UMUtils.getActiveUser(context);
            // Takes the second element of the active-user array only when exactly two elements
            // come back; a null or differently sized array gives the fallback. Each call to
            // getActiveUser is repeated, so the array that was checked is not the one that is
            // read.
            report.put(key_user, user == null || UMUtils.getActiveUser(context).length != 2 ? defaultValue : UMUtils.getActiveUser(context)[1]);

            String key_and_id = decrypt_string.decrypt(new int[]{0x85C0, 0xA1, 0xA9, 0xA4});
            String android_id = DeviceConfig.getAndroidId(context);
            report.put(key_and_id, android_id == null ? defaultValue : DeviceConfig.getAndroidId(context));

            String key_zid = decrypt_string.decrypt(new int[]{0x643, 0x22, 0x37, 0x2C, 0x28, 0x26, 0x2D});
            String zid = UMUtils.getZid(context);
            report.put(key_zid, zid == null ? defaultValue : UMUtils.getZid(context));

            String key_oaid = decrypt_string.decrypt(new int[]{0x6B7B, 0x14, 0x1A, 0x12, 0x1F});
            // Unlike the identifiers above, these are put without a null check; JSONObject.put
            // with a null value removes the key, so a missing value leaves the field out.
            report.put(key_oaid, DeviceConfig.getOaid(context));

            String key_idfa = decrypt_string.decrypt(new int[]{0x14B3, 0xDA, 0xD7, 0xD5, 0xD2});
            report.put(key_idfa, DeviceConfig.getIdfa(context));

            String key_brand = decrypt_string.decrypt(new int[]{0xE2A6, 0xC2, 0xC4});
            report.put(key_brand, Build.BRAND);

            String key_model = decrypt_string.decrypt(new int[]{0x6B87, 0xE3, 0xEA});
            report.put(key_model, Build.MODEL);

            String key_os = decrypt_string.decrypt(new int[]{0xA1B3, 0xDC, 0xC0});
            String os_android = decrypt_string.decrypt(new int[]{0x2532, 0x73, 0x5C, 0x56, 0x40, 0x5D, 0x5B, 0x56});
            report.put(key_os, os_android);

            String key_os_version = decrypt_string.decrypt(new int[]{0x15CA, 0xA5, 0xBC});
            report.put(key_os_version, Build.VERSION.RELEASE);

            String key_type = decrypt_string.decrypt(new int[]{0x8396, 0xE5, 0xE0});
            String type_android = decrypt_string.decrypt(new int[]{0x16B9, 0x88, 0x97, 0x88, 0x97, 0x8D});
            report.put(key_type, type_android);

            String key_app_version = decrypt_string.decrypt(new int[]{0x2A9E, 0xFF, 0xE8});
            report.put(key_app_version, DeviceConfig.getAppVersionName(context));

            String key_channel = decrypt_string.decrypt(new int[]{0x41EF, 0x8C, 0x87, 0x81});
            report.put(key_channel, UMUtils.getChannel(context));

            String key_timestamp = decrypt_string.decrypt(new int[]{0x230E, 0x6D, 0x7A, 0x7D});
            // Milliseconds since the epoch at build time, not at send time.
            report.put(key_timestamp, System.currentTimeMillis());

            String key_package_name = decrypt_string.decrypt(new int[]{0xE2A5, 0xD5, 0xCE, 0xC2});
            report.put(key_package_name, DeviceConfig.getPackageName(context));

            String name_sp_config = decrypt_string.decrypt(new int[]{0x3AC6, 0xB3, 0xBF, 0xB3, 0xAB, 0xA7, 0xA9, 0x99, 0xAF, 0xA8, 0xA0, 0xA9});
            SharedPreferences spConfig = context.getSharedPreferences(name_sp_config, Context.MODE_PRIVATE);
            // The field is added only when the stored string is non-empty, or the fallback when
            // nothing is stored.
            String data = spConfig.getString(key_data, defaultValue);
            if (!TextUtils.isEmpty(data)) {
                report.put(key_data, data);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        // Device data is still added when the first block failed partway, because only a null
        // report skips it.
        if (report != null) {
            try {
                JSONObject batteryInfo = new JSONObject();
                // A null battery still yields an empty battery object in the device section.
                if (battery != null) {
                    String key_level = decrypt_string.decrypt(new int[]{0xEAB7, 0xDB, 0xD2});
                    batteryInfo.put(key_level, battery.level);
                    String key_scale = decrypt_string.decrypt(new int[]{0xD8C2, 0xB4, 0xAD});
                    batteryInfo.put(key_scale, battery.scale);
                    String key_health = decrypt_string.decrypt(new int[]{0x7E53, 0x27, 0x36});
                    batteryInfo.put(key_health, battery.health);
                    String key_plugged = decrypt_string.decrypt(new int[]{0x1E84, 0xF7, 0xF0});
                    batteryInfo.put(key_plugged, battery.plugType);
                    String key_charge = decrypt_string.decrypt(new int[]{0xF522, 0x41, 0x4A});
                    batteryInfo.put(key_charge, battery.chargeState);
                    String key_timestamp = decrypt_string.decrypt(new int[]{0x8E3A, 0x4E, 0x49});
                    batteryInfo.put(key_timestamp, battery.timestamp);
                }
                JSONObject device = new JSONObject();
                String key_mobile_country = decrypt_string.decrypt(new int[]{0x5A, 0x37, 0x39, 0x39});
                String mcc = defaultValue;
                if (context != null) {
                    try {
                        // Any failure reading the configuration keeps the fallback value.
                        mcc = String.valueOf(context.getResources().getConfiguration().mcc);
                    } catch (Throwable ignore) {
                    }
                }
                device.put(key_mobile_country, mcc);

                String key_mobile_network = decrypt_string.decrypt(new int[]{0x4B3E, 0x53, 0x50, 0x5D});
                String mnc = defaultValue;
                if (context != null) {
                    try {
                        int _mnc = context.getResources().getConfiguration().mnc;
                        // Codes below 10 go through a decrypted format pattern. Codes of 10 or
                        // more are converted directly, so 26 becomes "26".
                        if (_mnc < 10) {
                            //noinspection RedundantArrayCreation
                            String mnc10 = decrypt_string.decrypt(new int[]{0x2DC6, 0xE3, 0xF6, 0xF4, 0xA2});
                            mnc = String.format(mnc10, new Object[]{_mnc});
                        } else {
                            mnc = String.valueOf(_mnc);
                        }
                    } catch (Throwable ignore) {
                    }
                }
                device.put(key_mobile_network, mnc);

                String key_cellular_type = decrypt_string.decrypt(new int[]{0xC4A3, 0xCD, 0xC6, 0xD7});
                // Only the first element of the returned network-type info is reported.
                device.put(key_cellular_type, NetworkProbe.getNetworkTypeInfo(context)[0]);
                String key_battery_info = decrypt_string.decrypt(new int[]{0xF889, 0xEB, 0xE8, 0xFD, 0xFD, 0xEC, 0xFB, 0xF0});
                device.put(key_battery_info, batteryInfo);

                // Cached entries are attached only when at least one exists; an empty array is
                // left out.
                if (cache != null && cache.length() != 0) {
                    String key_battery_info_list = decrypt_string.decrypt(new int[]{0xCD6C, 0x2, 0x9, 0x18, 0x33, 0x1F, 0x18, 0xD, 0x18, 0x9});
                    device.put(key_battery_info_list, cache);
                }
                String key_mobile_device = decrypt_string.decrypt(new int[]{0x388D, 0xEC, 0xE3, 0xF9, 0xE4});
                report.put(key_mobile_device, device);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return report;
    }

    /**
     * isClear controls whether the date marker and cache file are handled; the data value from the
     * reply is stored either way.
     */
    public static void submitReport(Context context, JSONObject report, boolean isClear) {
        String key_status = decrypt_string.decrypt(new int[]{0xA16C, 0x1E, 0x9, 0x1F, 0x1C, 0x33, 0xF, 0x3, 0x8, 0x9});
        String key_data = decrypt_string.decrypt(new int[]{0x1451, 0x38, 0x3C, 0x21});
        String TAG = decrypt_string.decrypt(new int[]{0x54B9, 0xEC, 0xE0, 0xF4, 0xF0, 0xD7, 0xD7, 0xDC, 0xCB, 0xF4, 0xD8, 0xD7, 0xD8, 0xDE, 0xDC, 0xCB});
        // A null report is only logged, and nothing is sent.
        if (report == null) {
            Log.e(TAG, decrypt_string.decrypt(new int[]{0xC981, 0xCB, 0xD2, 0xCE, 0xCF, 0xCE, 0xE3, 0xEB, 0xE4, 0xE2, 0xF5, 0xA1, 0xE8, 0xEF, 0xA1, 0xF2, 0xE4, 0xEF, 0xE5, 0xC8, 0xEF, 0xE8, 0xF5, 0xC5, 0xE0, 0xF5, 0xE0, 0xA9, 0xA8, 0xA1, 0xE8, 0xF2, 0xA1, 0xEF, 0xF4, 0xED, 0xED, 0xAF}));
        } else {
            // 上报
            String apiReport = decrypt_string.decrypt(new int[]{0xBECE, 0xA6, 0xBA, 0xBA, 0xBE, 0xBD, 0xF4, 0xE1, 0xE1, 0xB7, 0xBB, 0xA3, 0xAF, 0xA1, 0xE0, 0xBE, 0xBB, 0xAF, 0xBA, 0xAF, 0xE0, 0xA7, 0xA0, 0xA8, 0xA1, 0xE1, 0xAF, 0xA0, 0xBA, 0xA7, 0x91, 0xA2, 0xA1, 0xA9, 0xBD});
            String body = report.toString();
            // The body is the whole report serialized; a null response skips all reply handling.
            String response = HttpReporter.post(context, apiReport, body);
            // Logs the response together with the full report.
            Log.d(TAG, decrypt_string.decrypt(new int[]{0x5510, 0x7D, 0x63, 0x77, 0x2A, 0x30}) + response + decrypt_string.decrypt(new int[]{0x6E4E, 0x75, 0x6E, 0x24, 0x3D, 0x21, 0x20, 0x74, 0x6E}) + report);
            if (response != null) {
                try {
                    JSONObject result = new JSONObject(response);
                    String key_sp = decrypt_string.decrypt(new int[]{0xD316, 0x63, 0x6F, 0x63, 0x7B, 0x77, 0x79, 0x49, 0x7F, 0x78, 0x70, 0x79});
                    // A reply without this key leaves the stored value unchanged; apply writes it
                    // asynchronously.
                    if (result.has(key_data)) {
                        SharedPreferences spConfig = context.getSharedPreferences(key_sp, Context.MODE_PRIVATE);
                        String data = result.optString(key_data);
                        spConfig.edit().putString(key_data, data).apply();
                    }
                    // With no cached data to clear, handling stops after saving the data value.
                    if (!isClear) {
                        return;
                    }
                    // A missing status or any non-zero status skips the date marker, but the cache
                    // below is still deleted.
                    if (result.has(key_status) && result.optInt(key_status) == 0) {
                        // 上报成功后记录上报日期
                        SharedPreferences.Editor editorLast = context.getSharedPreferences(key_sp, Context.MODE_PRIVATE).edit();
                        String last = decrypt_string.decrypt(new int[]{0xFF87, 0xFE, 0xFE, 0xFE, 0xFE, 0xCA, 0xCA, 0xE3, 0xE3});
                        // The key is the current date formatted with a decrypted pattern in the
                        // default locale, stored as true, giving one marker per formatted date.
                        editorLast.putBoolean(new SimpleDateFormat(last, Locale.getDefault()).format(new Date()), true).apply();
                    }
                    // 清理缓存
                    String cacheName = decrypt_string.decrypt(new int[]{0x67D2, 0xBC, 0xB7, 0xA6, 0x8D, 0xB1, 0xBA, 0xB3, 0xBC, 0xB5, 0xB7});
                    String cachePath = context.getCacheDir() + File.separator + cacheName;
                    File cache = new File(cachePath);
                    // Deletion happens whenever isClear is true and the reply parsed as JSON,
                    // whatever the status.
                    NetworkProbe.deleteRecursively(cache);
                } catch (Throwable ignore) {
                    // A reply that is not valid JSON throws at parsing, so neither the data value
                    // nor the cache is touched.
                    ignore.printStackTrace();
                }
            }
        }
    }
}
