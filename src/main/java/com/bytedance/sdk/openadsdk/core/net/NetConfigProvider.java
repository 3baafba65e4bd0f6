/*
 * Supplies the network component's ConfigHolder settings. The app id, app name, channel and domain
 * list come from built-in decoded strings. The version code comes from SdkConfig and the device id
 * from DeviceInfo. The constructor creates one SharedPrefs store through CacheFactory under a
 * decoded key. getPreference and savePreferences read and write only that store and ignore their
 * Context argument.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.content.Context;
import android.location.Address;

import com.bytedance.sdk.component.net.config.ConfigHolder;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.common.decrypt_string;

import java.util.Map;

/**
 * 网络配置提供者 - 实现 ConfigHolder 接口
 * 
 * 用于统一管理网络请求的基础配置，包括：
 * - 版本号等配置
 * - 配置项的读写
 * - 设备信息获取
 */
public class NetConfigProvider implements ConfigHolder {
    private Context appContext;
    SharedPrefs configStore;
    String configKey;

    public NetConfigProvider(Context context) {
        this.configKey = decrypt_string.decrypt(new int[]{64354, 17, 18, 61, 15, 23, 14, 22,
                11, 61, 22, 22, 3, 6, 12, 7, 22, 61, 1, 13, 12, 4, 11, 5});
        // Created once per provider. Every preference read and write goes to this single store,
        // whatever context is passed in.
        this.configStore = CacheFactory.create(this.configKey);
        this.appContext = context;
    }

    /** 返回应用上下文。 */
    @Override
    public Context getContext() {
        return this.appContext;
    }

    /** 返回应用 ID。 */
    @Override
    public int getAppId() {
        // Decoded and parsed on every call. If the decoded text is not a decimal integer,
        // NumberFormatException reaches the caller.
        return Integer.parseInt(decrypt_string.decrypt(new int[]{24584, 57, 59, 63, 57}));
    }

    /** 返回版本号。 */
    @Override
    public int getVersionCode() {
        return SdkConfig.VERSION_CODE;
    }

    /** 返回设备 ID。 */
    @Override
    public String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    /** 从配置存储中读取字符串。 */
    @Override
    public String getPreference(Context context, String key, String defaultValue) {
        // The context parameter is unused, so lookups never depend on which context the caller
        // supplies.
        return this.configStore.getString(key, defaultValue);
    }

    /** 将各类型的值写入配置存储。 */
    @Override
    public void savePreferences(Context context, Map<String, ?> values) {
        // A null map is a no-op, and nothing is written.
        if (values == null) {
            return;
        }
        // Any Throwable from the store ends the loop silently. This method does not roll back
        // entries already put, and later entries are skipped without any signal to the caller.
        try {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                Object value = entry.getValue();
                // Values are dispatched by runtime type. Other types, such as Double, and null
                // values match no branch and are skipped without error.
                if (value instanceof Integer) {
                    this.configStore.put(entry.getKey(), ((Integer) value).intValue());
                    continue;
                } else if (value instanceof Long) {
                    this.configStore.put(entry.getKey(), ((Long) value).longValue());
                    continue;
                } else if (value instanceof Float) {
                    this.configStore.put(entry.getKey(), ((Float) value).floatValue());
                    continue;
                } else if (value instanceof Boolean) {
                    this.configStore.put(entry.getKey(), ((Boolean) value).booleanValue());
                    continue;
                } else if (value instanceof String) {
                    this.configStore.put(entry.getKey(), (String) value);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /** 返回域名数组。 */
    @Override
    public String[] getDomains() {
        // A new three-element array is built on every call, and each domain is decoded again each
        // time.
        return new String[]{decrypt_string.decrypt(new int[]{27669, 97, 123, 118, 38, 56, 119, 127, 121, 114, 108, 59,
                111, 124, 127, 124, 112, 116, 101, 124, 59, 118, 122, 120}), 
                decrypt_string.decrypt(new int[]{48670, 106, 112, 125, 45, 51, 127, 114, 119, 109, 125, 47, 48, 100,
                        119, 116, 119, 123, 127, 110, 119, 48, 125, 113, 115}), 
                decrypt_string.decrypt(new int[]{11202, 182, 172, 161, 241, 239, 163, 174, 171, 167, 161, 240, 236, 184,
                        171, 168, 171, 167, 163, 178, 171, 236, 161, 173, 175})};
    }

    /** 返回应用名。 */
    @Override
    public String getAppName() {
        return decrypt_string.decrypt(new int[]{52716, 131, 156, 137, 130, 141, 136, 159, 136, 135});
    }

    /** 返回位置地址，未提供。 */
    @Override
    public Address getLocationAddress(Context context) {
        // Always null, so callers of this provider never receive a location.
        return null;
    }

    /** 返回渠道。 */
    @Override
    public String getChannel() {
        return decrypt_string.decrypt(new int[]{28543, 30, 17, 27, 13, 16, 22, 27});
    }
}
