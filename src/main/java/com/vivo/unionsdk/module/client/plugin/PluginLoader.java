/*
 * Installs, loads and removes plugin APKs described by a ConfigItem. install first runs verify:
 * index and version gates, the file's SHA-256 against config.label, and the signing digest against
 * a fixed value. It then extracts native libraries into a per-plugin directory under the app's
 * files dir and marks and saves the config as active. loadClassLoader forwards selected manifest
 * meta-data to SdkClientManager, records the plugin path and builds a DexLoader over the plugin
 * APK with lib and odex directories. clearPlugin deletes the per-plugin directory and the plugin
 * file; every method derives that directory from the files dir, a fixed string and
 * config.name.hashCode().
 */
package com.vivo.unionsdk.module.client.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.client.DexLoader;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.config2.PluginInfoStore;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Set;

public class PluginLoader {

    /**
     * 安装插件
     *
     * @param context 上下文
     * @param config  配置文件实例
     * @return 是否安装成功
     */
    public static boolean install(Context context, ConfigItem config) {

        // Verification runs even for configs already marked active, so an active plugin whose file
        // no longer matches still fails here.
        if (!verify(config)) {
            return false;
        }

        try {
            if (config.active) {
                return true;
            }
            // The directory is keyed by the name's hashCode, which can be negative, and two names
            // with equal hash codes share one directory.
            String dstLocation = context.getFilesDir().getAbsolutePath()+
                    decrypt_string.decrypt(new int[]{29021, 114, 43, 52, 43, 50, 40, 51, 52, 50, 51, 46, 57, 54, 2, 40, 45, 57, 60, 41, 56, 114})+
                    config.name.hashCode()+
                    decrypt_string.decrypt(new int[]{18918, 201, 138, 143, 132});

            NativeLibExtractor.extract(context,config.path, dstLocation);
            // The flag is set and saved only after extraction returns, so a failed extraction
            // leaves the config inactive and the next install tries again.
            config.active = true;
            PluginInfoStore.getInstance(context).save(config);
            return true;
        } catch (Exception e) {
            // Exceptions, including checked ones rethrown by the extractor, are reported and
            // turned into a false result; Errors are not caught here.
            StabilityMonitor.getInstance().reportException(e, false);
        }

        return false;
    }

    /**
     * 创建dex类加载器加载指定插件
     *
     * @param context     上下文
     * @param pluginInfos 插件信息
     * @return 该插件的dex类加载器
     */
    public static ClassLoader loadClassLoader(Context context, ConfigItem pluginInfos) {

        Bundle metaData = context.getPackageManager().getPackageArchiveInfo(
                pluginInfos.path, PackageManager.GET_META_DATA).applicationInfo.metaData;

        if (metaData != null) {
            Set<String> keys = metaData.keySet();
            for (String key : keys) {
                // Only non-empty keys starting with a fixed prefix are forwarded; Bundle.getString
                // yields null for values that are not strings.
                if (!TextUtils.isEmpty(key) && key.startsWith(decrypt_string.decrypt(new int[]{19451, 168, 191, 176, 164, 182, 180, 191, 174, 183, 190, 164}))) {
                    SdkClientManager.getInstance().putConfig(key, metaData.getString(key));
                }
            }

        }

        SdkClientManager.getInstance().putConfig(decrypt_string.decrypt(new int[]{38871, 182, 167, 188, 135, 182, 163, 191}),
                pluginInfos.path);
        String baseDirPath = context.getFilesDir().getAbsolutePath() +
                decrypt_string.decrypt(new int[]{1572, 11, 82, 77, 82, 75, 81, 74, 77, 75, 74, 87, 64, 79, 123, 81, 84, 64, 69, 80, 65, 11}) + pluginInfos.name.hashCode();
        String libDirPath = baseDirPath+
                decrypt_string.decrypt(new int[]{14694, 73, 10, 15, 4});

        String odexDirPath = baseDirPath+
                decrypt_string.decrypt(new int[]{29072, 191, 255, 224, 228, 249, 253, 249, 234, 245, 244, 212, 249, 226});
        File odexDir = new File(odexDirPath);

        try {
            // From Android 14 (UPSIDE_DOWN_CAKE), apps targeting it may only load code from files
            // that are read-only. A failure here is logged, and loading goes on.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                new File(pluginInfos.path).setReadOnly();
            }
        } catch(Throwable thrown) {
            LOG.i(decrypt_string.decrypt(new int[]{12386, 49, 6, 9, 43, 12, 17, 22, 3, 14, 14, 7, 16}), decrypt_string.decrypt(new int[]{5265, 226, 229, 240, 227, 229, 193, 240, 242, 250, 240, 246, 244}), thrown);
        }

        // The odex directory must exist before DexLoader is given its path.
        odexDir.mkdirs();
        // The parent is the loader of the framework Context class rather than the app's loader;
        // this class's own loader is passed as the fallback on the next line.
        DexLoader dl = new DexLoader(pluginInfos.path, odexDirPath, libDirPath,Context.class.getClassLoader());
        dl.setFallbackLoader(PluginLoader.class.getClassLoader());

        return dl;
    }

    /**
     * 清理插件
     */
    public static void clearPlugin(Context ctx, ConfigItem pluginInfo) {
        File plug = new File(ctx.getFilesDir().getAbsolutePath() +
                decrypt_string.decrypt(new int[]{48377, 214, 143, 144, 143, 150, 140, 151, 144, 150, 151, 138, 157, 146, 166, 140, 137, 157, 152, 141, 156, 214}) + pluginInfo.name.hashCode());
        FileUtils.delete(plug);
        File newPlug = new File(pluginInfo.path);
        try {
            // Undoes the read-only flag set in loadClassLoader before the file is deleted.
            if (ctx.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                newPlug.setWritable(true);
            }
        } catch (Throwable e) {
            LOG.i(decrypt_string.decrypt(new int[]{31779, 112, 71, 72, 106, 77, 80, 87, 66, 79, 79, 70, 81}), decrypt_string.decrypt(new int[]{9005, 94, 89, 76, 95, 89, 125, 76, 78, 70, 76, 74, 72}), e);
        }
        FileUtils.delete(newPlug);
    }

    /**
     * 插件校验
     */
    private static boolean verify(ConfigItem config) {
        if (null == config) {
            return false;
        }
        File plugin = new File(config.path);

        // Accepts only index 1 and a version strictly above 4870: version 4870 is rejected, 4871
        // passes.
        if (1 != config.index || 4870 >= config.version) {
            LOG.e(decrypt_string.decrypt(new int[]{3183, 60, 11, 4, 38, 1, 28, 27, 14, 3, 3, 10, 29}), decrypt_string.decrypt(new int[]{64209, 167, 180, 163, 184, 183, 168, 241, 167, 180, 163, 162, 184, 190, 191, 241, 180, 163, 163, 190, 163}));
            return false;
        }
        // The file digest must equal config.label, which carries the expected hash.
        String sha256 = FileUtils.digest(plugin, decrypt_string.decrypt(new int[]{31843, 48, 43, 34, 78, 81, 86, 85}));
        if (!TextUtils.equals(sha256, config.label)) {
            LOG.e(decrypt_string.decrypt(new int[]{3183, 60, 11, 4, 38, 1, 28, 27, 14, 3, 3, 10, 29}), decrypt_string.decrypt(new int[]{2591, 105, 122, 109, 118, 121, 102, 63, 123, 118, 120, 122, 108, 107, 63, 122, 109, 109, 112, 109, 63, 122, 103, 111, 122, 124, 107, 34}) + config.label + decrypt_string.decrypt(new int[]{38961, 17, 83, 68, 69, 17, 80, 82, 69, 68, 80, 93, 12}) + sha256);
            return false;
        }

        // The APK's signing certificate digest must equal a fixed constant.
        String signatureSha256 = Helpers.getSignatureSha256(config.path);
        if (!decrypt_string.decrypt(new int[]{24973, 201, 188, 181, 187, 184, 189, 206, 201, 200, 186, 181, 206, 189, 206, 200, 187, 187, 200, 188, 206, 188, 204, 203, 186, 184, 201, 200, 200, 181, 206, 186, 186, 186, 191, 201, 185, 207, 181, 207, 207, 184, 189, 191, 190, 180, 203, 204, 184, 181, 204, 186, 187, 200, 181, 203, 187, 181, 200, 200, 201, 191, 204, 180, 200}).equals(signatureSha256)) {
            LOG.e(decrypt_string.decrypt(new int[]{3183, 60, 11, 4, 38, 1, 28, 27, 14, 3, 3, 10, 29}), decrypt_string.decrypt(new int[]{18012, 47, 53, 59, 50, 124, 42, 57, 46, 53, 58, 37, 124, 57, 46, 46, 51, 46, 124, 102, 124}) + signatureSha256);
            return false;
        }

        return true;
    }

}
