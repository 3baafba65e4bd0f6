/*
 * Pairs a plugin file with an info file whose text holds a version number and a signature.
 * checkAndLoad reads the info text, splits it into two fields and checks the signature against the
 * plugin file through the shared SignatureVerifier instance. Only after that check passes does it
 * record the version fields that the getters expose. matches compares another file pair with the
 * stored one, falling back to PluginFiles.sameFile when the File objects are not equal.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

class PluginInfo {

    private final File pluginFile;
    private final File infoFile;
    private int versionCode;
    private String pluginVersion;
    /**
     * Raw info text from the last checkAndLoad. It is kept even when the later checks fail.
     */
    private String fileContent;

    public PluginInfo(File pluginFile, File infoFile) {
        this.pluginFile = pluginFile;
        this.infoFile = infoFile;
    }

    String getPluginVersion() {
        return pluginVersion;
    }

    /**
     * Returns true only when both files exist, the info text splits into exactly two fields and
     * the signature verifies. Any throwable is logged and yields false. readOnly turns on the
     * extra permission step for newer platforms.
     */
    boolean checkAndLoad(Context context, boolean readOnly) {
        boolean result = false;
        try {
            final String separate = decrypt_string.decrypt(new int[]{61598,189,189,189,189,189});
            if (infoFile.exists() && pluginFile.exists()) {
                fileContent = PluginFiles.readFile(infoFile);
                if (TextUtils.isEmpty(fileContent)) {
                    return false;
                }
                // The text is expected as version, separator, signature. Any other field count
                // fails and leaves the version fields unchanged.
                String[] infos = fileContent.split(separate);
                if (infos.length == 2) {
                    String signature = infos[1];
                    int ver = 0;
                    try {
                        // A non-numeric version leaves ver at 0 instead of rejecting the file.
                        ver = Integer.parseInt(infos[0]);
                    } catch (Throwable e) {
                        // ignore
                    }
                    if (SignatureVerifier.Holder.INSTANCE.verifyFileSignature(signature, pluginFile)) {
                        pluginVersion = signature;
                        versionCode = ver;
                        // On API 34 or later, with target SDK 34 or later and readOnly requested,
                        // the plugin must end up read-only. A writable or executable file succeeds
                        // only if setReadOnly succeeds; otherwise it must at least be readable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context != null && context.getApplicationInfo() != null
                                && context.getApplicationInfo().targetSdkVersion >= 34 && readOnly) {
                            result = pluginFile.canWrite() || pluginFile.canExecute() ? pluginFile.setReadOnly() : pluginFile.canRead();
                        } else {
                            result = true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{8742,99,94,69,67,86,82,79,73,72,6,81,78,79,74,67,6,69,78,67,69,77,79,72,65,6,86,74,83,65,79,72}));
        }
        return result;
    }

    boolean matches(File other_plugin_file, File other_plugin_info, Context context) {
        // Both files must match. The last sameFile argument is true only for the plugin file.
        return (other_plugin_file.equals(pluginFile) || PluginFiles.sameFile(pluginFile, other_plugin_file, context, true)) &&
                (other_plugin_info.equals(infoFile) || PluginFiles.sameFile(infoFile, other_plugin_info, context, false));
    }

    int getVersionCode() {
        return versionCode;
    }

    public String getFileContent() {
        return fileContent;
    }
}
