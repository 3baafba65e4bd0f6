package com.qq.e.comm.plugin.v;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.dynamic2.PluginInfo;
import com.qq.e.comm.plugin.dynamic2.PluginLoader;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.CpuAbiDetector;
import com.qq.ads.comm.plugin.util.CryptoUtil;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.ads.comm.plugin.util.TextHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Lazily created single instance; all callers share the configuration that shouldLoad() stores in
 * the inherited fields.
 */
public class a extends PluginLoader<Object> {

    private static volatile a singleton;

    private a() {
    }

    public static a getSingleton() {
        // The volatile field singleton lets this first read skip the lock while still seeing a fully
        // constructed instance; the second check inside the lock stops two threads from both
        // creating one.
        if (singleton == null) {
            synchronized (a.class) {
                if (singleton == null) {
                    singleton = new a();
                }
            }
        }
        return singleton;
    }

    // Android versions on which loading is not supported.
    private boolean isUnsupportedSdk() {
        int sdk = Build.VERSION.SDK_INT;
        // On SDK 23 loading is further limited to devices whose ABIs agree.
        return sdk < 19 || sdk > 33
                || sdk == 23 && !CpuAbiDetector.checkAbiConsistency();
    }

    public void a(Context context) {
        init(context,
                decrypt_string.decrypt(new int[]{50936,
                        157,
                        167,
                        137,
                        137,
                        167,
                        155,
                        151,
                        149,
                        167,
                        157,
                        129,
                        157,
                        139}));
    }

    @Override
    protected PluginInfo createInfo() {
        return PluginInfo.MATCHED_DEVICE;
    }

    @Override
    protected boolean shouldLoad() throws Throwable {
        if (isUnsupportedSdk()) {
            return false;
        }
        String pluginConfig;
        // Config from the extra user data is considered only in a debuggable app. Otherwise, or
        // when it is empty, the value from the plugin settings is used instead.
        if (AppInfoUtil.isDebuggable()) {
            pluginConfig = CryptoUtil.decryptString(
                    (String) GlobalSetting.getExtraUserData().get(decrypt_string.decrypt(new int[]{54109,
                            57,
                            56,
                            63,
                            40,
                            58,
                            2,
                            49,
                            50,
                            58})));
        } else {
            pluginConfig = null;
        }
        if (TextUtils.isEmpty(pluginConfig)) {
            pluginConfig = PluginManager.getInstance().getPluginSettings()
                    .getOptionalString(decrypt_string.decrypt(new int[]{54588,
                            89,
                            95,
                            85,
                            91,
                            79}));
        }
        if (TextUtils.isEmpty(pluginConfig)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject(pluginConfig);
        // A missing field reads as 0, which is never later than the current time, so a config
        // without it is always rejected.
        if (jsonObject.optLong(decrypt_string.decrypt(new int[]{38115,
                135,
                143})) <= System.currentTimeMillis()) {
            return false;
        }
        // moduleName keeps the config text even when the checks after this line fail.
        this.moduleName = pluginConfig;
        if (!parseConfig(jsonObject)) {
            return false;
        }
        // url must split into at least two parts; only the last part is kept in pluginKey.
        String[] split = url.split(decrypt_string.decrypt(new int[]{45975, 200}));
        if (split.length < 2) {
            return false;
        }
        pluginKey = split[split.length - 1];
        // Falls back to 3 when the field is absent.
        this.maxFailCount = jsonObject.optInt(
                decrypt_string.decrypt(new int[]{18209,
                        69,
                        70,
                        82}),
                3);
        int pluginVersion = SDKStatus.getPluginVersion();
        // Both bounds are inclusive and read as 0 when absent. A missing upper bound therefore
        // rejects any plugin version above 0.
        int optInt = jsonObject.optInt(decrypt_string.decrypt(new int[]{3256,
                200,
                203,
                206}));
        int optInt2 = jsonObject.optInt(decrypt_string.decrypt(new int[]{61135,
                191,
                170,
                185}));
        if (pluginVersion < optInt || pluginVersion > optInt2) {
            return false;
        }
        this.pluginName = jsonObject.optString(decrypt_string.decrypt(new int[]{24951,
                26,
                22,
                25}));

        if (TextUtils.isEmpty(this.pluginName)) {
            return false;
        }

        String optString = jsonObject.optString(decrypt_string.decrypt(new int[]{22859, 34, 56}));
        int length = optString.length();
        if (length == 0) {
            return false;
        }
        // A single "*" matches every device without reading the flags below.
        if (length == 1 && optString.charAt(0) == '*') {
            return true;
        }
        // Bit flags selecting which device values are matched against the list.
        int optInt3 = jsonObject.optInt(decrypt_string.decrypt(new int[]{6439, 78, 83}));
        if (optInt3 == 0) {
            return false;
        }
        Set hashSet = new HashSet(Arrays.asList(
                optString.split(decrypt_string.decrypt(new int[]{63678, 146}))));
        Context appContext = PluginManager.getInstance().getAppContext();
        // Bit 1 tries the package name first. Bit 2 is tried only when bit 1 is unset or did not
        // match.
        if ((optInt3 & 1) == 1) {
            String packageName = appContext.getPackageName();
            if (!TextUtils.isEmpty(packageName) && hashSet.contains(packageName)) {
                return true;
            }
        }
        if ((optInt3 & 2) == 2) {
            String settingSource = decrypt_string.decrypt(new int[]{41633,
                    248,
                    204,
                    217,
                    144,
                    251,
                    249,
                    243,
                    215,
                    195,
                    146,
                    243,
                    206,
                    249,
                    147,
                    148,
                    201,
                    195,
                    246,
                    244,
                    156});
            // The setting value passes through Md5Util.md5 before the lookup, so list entries must
            // be in that form. Any exception during the lookup counts as no match.
            try {
                String settingName = TextHelper.base64Decode(settingSource);
                String string = Settings.Secure.getString(appContext.getContentResolver(),
                        settingName);
                return !TextUtils.isEmpty(string)
                        && hashSet.contains(Md5Util.md5(string));
            } catch (Throwable ignored) {
            }
        }

        return false;
    }

    @Override
    protected boolean checkUpdate() {
        // Always true, whatever shouldLoad() decided.
        return true;
    }

}
