/*
 * Decides whether the host runs in a debug setting and, when the debug config allows it, switches
 * on the SDK's debug facilities. isDebuggable checks the SDK debug-mode flag first and then the
 * app's manifest flag. activateDebugMode runs a shell command, reads one line of its output, and
 * on a true value enables logging, video logs, the network client, debug tools and the debug
 * switch.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.bytedance.sdk.component.module.debug.DebugSwitch;
import com.bytedance.sdk.component.net.NetworkClient;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.model.config.device.DebugConfig;
import com.bytedance.sdk.openadsdk.tools.DebugTools;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 调试相关工具类
 */
public class DebugUtils {

    /**
     * 是否设置了可debuggable属性
     */
    public static boolean isDebuggable() {
        // Stays false when any step throws, for example when AppContext returns a null context.
        boolean debuggable = false;
        try {
            if (AdSdkManager.getInstance().isDebugMode()) {
                return true;
            }

            Context context = AppContext.getContext();
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE mirrors android:debuggable in the manifest; a null ApplicationInfo
            // counts as not debuggable.
            debuggable = (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception ignored) {
        }
        return debuggable;
    }



    /**
     * 检查日志开启情况
     */
    public static void activateDebugMode(DebugConfig debugConfig) {
        try {
            // Skips the command when the config disables debugging or when logging is already on.
            if (!debugConfig.isDebugEnabled() || Logger2.isLogEnabled()) {
                return;
            }
            System.currentTimeMillis();
            Process process =
                    Runtime.getRuntime().exec(decrypt_string.decrypt(new int[]{16896, 103, 101, 116, 112, 114, 111, 112, 32, 100, 101, 98, 117,
                            103, 46, 116, 116, 99, 115, 106, 46, 100, 101, 98, 117, 103, 109, 111, 100, 101}));
            // Only the first line of output is read; readLine gives null when there is no output,
            // and parseBoolean(null) is false.
            InputStreamReader mInputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(mInputStreamReader);
            String line;
            try {
                line = reader.readLine();
            } finally {
                // The process is destroyed and the reader closed even when readLine throws, so the
                // child process is released on every path.
                process.destroy();
                reader.close();
            }
            // Only text equal to "true", ignoring case, turns the features on; any other output
            // leaves debug off.
            if (Boolean.parseBoolean(line)) {
                Logger2.enable();
                VideoLog.enable();
                NetworkClient.init();
                DebugTools.enable();
                DebugSwitch.setEnabled(true);
            }
        } catch (Exception ignored) { }
    }

}
