/*
 * Collects process and asset helpers for the plugin manager. getProcessName finds and caches the
 * current process name. buildDigestName reads that cached name, hashes it and appends it to a
 * directory string, so it only adds anything after a successful getProcessName call.
 * copyAssetPlugin writes an info file with the built-in version and signature, then copies a
 * bundled plugin asset to disk. The copy is XOR-decoded when a key is configured, and the result
 * is checked with PluginFiles.checkPlugin.
 */
package com.qq.e.comm.managers.plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.GDTLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class PluginUtils {

    /**
     * Shared by both synchronized methods. Once non-empty it is never recomputed.
     */
    private volatile static String cachedProcessName;

    public static String getProcessName(Context context) {
        synchronized (PluginUtils.class) {
            // A cached non-empty name short-circuits every later call.
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName;
            }
            // From API 28 the platform reports the name directly, and that value is cached as
            // returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cachedProcessName = Application.getProcessName();
                return cachedProcessName;
            }
            // Older platforms search the running-process list for an entry whose pid equals this
            // process's pid.
            int pid = android.os.Process.myPid();
            ActivityManager am =
                    (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{63684,165,167,176,173,178,173,176,189}));
            List<ActivityManager.RunningAppProcessInfo> runs =
                    am.getRunningAppProcesses();
            if (runs != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = runs.iterator();
                while (iterator.hasNext()) {
                    // Errors on a single entry are skipped so the search goes on. With no match,
                    // or a null list, the method returns null and nothing is cached.
                    try {
                        ActivityManager.RunningAppProcessInfo info = iterator.next();
                        if (info.pid == pid) {
                            cachedProcessName = info.processName;
                            return cachedProcessName;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns playDir unchanged when it is empty or no process name is cached. Otherwise it
     * appends a separator, chosen by whether the process name ends with a fixed suffix, and then
     * the hex digest of the name.
     */
    public static String buildDigestName(String playDir) {
        synchronized (PluginUtils.class) {
            if (TextUtils.isEmpty(playDir)) {
                return playDir;
            }
            String processName = cachedProcessName;
            if (!TextUtils.isEmpty(processName)) {
                boolean endsWithSuffix = processName.endsWith(decrypt_string.decrypt(new int[]{41797,26}));
                playDir += endsWithSuffix ? decrypt_string.decrypt(new int[]{41387}) : decrypt_string.decrypt(new int[]{17772,51});
                String hashedName = null;
                try {
                    // Starts as a copy of the process name, so if hashing fails the raw name is
                    // appended instead.
                    hashedName = new String(processName);
                } catch (Exception e) {
                    // ignore
                }
                try {
                    // The name's bytes are digested and hex-encoded by HexEncoder, giving a
                    // fixed-length string whatever the process name contains.
                    MessageDigest digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{13978,215,222,175}));
                    hashedName = HexEncoder.toHex(digest.digest(hashedName.getBytes(decrypt_string.decrypt(new int[]{32732,137,136,154,241,228}))));
                } catch (Exception e) {
                    // ignore
                }
                playDir += hashedName;
            }

            return playDir;
        }
    }

    /**
     * Throws when the asset is missing, when copying or decoding fails, or when the copied file
     * fails checkPlugin. Failures are logged before they are rethrown.
     */
    static void copyAssetPlugin(Context context, File pluginFile, File infoFile) throws Throwable {
        final String target = decrypt_string.decrypt(new int[]{19451,156,159,143,154,159,141,201,213,145,154,137});
        final String dirAsset = decrypt_string.decrypt(new int[]{59150,105,106,122,81,126,98,123,105,103,96});
        OutputStream os = null;
        InputStream is = null;
        AssetManager assetManager = context.getAssets();
        // Stays true on the XOR path. On the plain path it takes copyStream's result, and
        // checkPlugin then overrides it.
        boolean fileExist = true;
        try {
            PluginFiles.prepare();
            String[] files = assetManager.list(dirAsset);
            String targetFilePath = null;
            boolean isLocalPlugin = false;

            // Binary search over the asset directory listing decides whether the plugin asset is
            // bundled.
            if ((isLocalPlugin = Arrays.binarySearch(files, target) >= 0)) {
                targetFilePath = dirAsset + File.separator + target;
            }

            String digest = Sig.ASSET_PLUGIN_SIG;
            if (isLocalPlugin) {
                String infoContent = null;
                PluginFiles.prepare(context);
                // Info text is version, separator, signature, the same layout
                // PluginInfo.checkAndLoad splits. A null signature constant is replaced by a fixed
                // string.
                infoContent =
                        SDKStatus.getBuildInPluginVersion() + decrypt_string.decrypt(new int[]{64265,42,42,42,42,42}) + (digest == null ? decrypt_string.decrypt(new int[]{230}) : digest);
                PluginFiles.writeFile(infoContent, infoFile);

                if (TextUtils.isEmpty(CustomPkgConstants.getAssetPluginXorKey())) {
                    fileExist = PluginFiles.copyStream(assetManager.open(targetFilePath), pluginFile);
                } else {
                    is = assetManager.open(targetFilePath);
                    // The target may have been made read-only by PluginInfo, so write permission
                    // is restored before it is reopened.
                    if (!pluginFile.canWrite()) {
                        pluginFile.setWritable(true);
                    }
                    os = new FileOutputStream(pluginFile);
                    String xorKey = CustomPkgConstants.getAssetPluginXorKey();
                    byte[] xorArray = xorKey.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{61710,91,90,72,35,54})));
                    int xorLen = xorArray.length;
                    int xorPos = 0;
                    int len;
                    int i = 0;
                    byte[] buffer = new byte[1024];
                    // the first 64 bytes are copied as they are, the rest is XOR-ed with the key
                    while ((len = is.read(buffer)) > 0) {
                        for (int j = 0; j < len; j++) {
                            // i counts bytes across all buffers. For example, with a 3-byte key,
                            // stream byte 64 is XORed with key byte 0, byte 65 with key byte 1 and
                            // byte 67 with key byte 0 again.
                            if (i++ >= 64) {
                                buffer[j] = (byte) (buffer[j] ^ xorArray[xorPos % xorLen]);
                                xorPos++;
                            }
                        }
                        os.write(buffer, 0, len);
                    }
                }
                // Runs only if the copy reported success, so a failed copy is not checked.
                if (fileExist) {
                    fileExist = PluginFiles.checkPlugin(pluginFile, context);
                }
                closeQuietly(is);
                closeQuietly(os);
            } else {
                // The error message lists the directory contents, or a fixed text when the listing
                // is null or empty.
                String files_ = null;
                if (files != null && files.length > 0) {
                    files_ = TextUtils.join(decrypt_string.decrypt(new int[]{18374,234}), files);
                } else {
                    files_ = decrypt_string.decrypt(new int[]{24750,192,193,142,207,221,221,203,218});
                }
                String err =
                        decrypt_string.decrypt(new int[]{63623,198,244,244,226,243,167,194,245,245,232,245,167}) + files_;
                GDTLogger.e(err);
                throw new Exception(err);
            }
        } catch (Throwable e) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{34553,124203,116751,119897,67972,122824,68572}), e);
            throw e;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
        // Thrown after the streams are closed, when the copy or the plugin check failed.
        if (!fileExist) {
            throw new Exception(decrypt_string.decrypt(new int[]{4375,71,123,98,112,126,121,55,103,101,114,103,118,101,114,55,113,118,126,123,114,115}));
        }
    }

    /**
     * Close errors are swallowed so cleanup can never replace the original exception.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
