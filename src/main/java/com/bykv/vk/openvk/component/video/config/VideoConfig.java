/*
 * Keeps process-wide network timeouts and a retry count as static fields, each 10 until
 * applyConfig overwrites them from a JSONObject, plus one static listener that invokeListener
 * notifies. init prepares VideoUtils with the context and, below Android 6.0 (API 23), also runs
 * the pre-Marshmallow compat setup. Nothing here is synchronized, so a getter running alongside
 * applyConfig can see a mix of old and new values.
 */
package com.bykv.vk.openvk.component.video.config;

import android.content.Context;
import android.os.Build;

import com.bykv.vk.openvk.component.video.api.listener.VideoListener;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.bykv.vk.openvk.component.video.api.util.VideoUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoConfig {

    public static int readTimeout = 10;
    public static int retryTimes = 10;
    public static int connectTimeout = 10;
    public static int writeTimeout = 10;

    private static VideoListener listener;

    public static void init(Context context) {
        VideoUtils.init(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            com.bykv.vk.openvk.component.video.config.core.compat.PreMarshmallowSupport.init();
        }
    }

    /**
     * Reads the values from the given config; negative values fall back to 10.
     */
    public static void applyConfig(JSONObject config) {
        // The tag is built before the null check and is shared by the success and failure log
        // lines.
        String logTag = decrypt_string.decrypt(new int[]{22022, 75, 99, 98, 111, 103, 69, 105, 104, 96, 111, 97});
        if (config == null) {
            return;
        }
        try {
            // optInt returns the default 10 when a key is missing or cannot be read as a number,
            // and it truncates decimals, so 12.7 becomes 12. Only negatives are replaced
            // afterwards, so a stored -5 becomes 10 while 0 stays 0.
            connectTimeout = config.optInt(decrypt_string.decrypt(new int[]{20673, 178, 177, 173, 160, 178, 169}), 10);
            readTimeout = config.optInt(decrypt_string.decrypt(new int[]{10504, 122, 109, 127, 105, 122, 108}), 10);
            writeTimeout = config.optInt(decrypt_string.decrypt(new int[]{34858, 72, 88, 75, 68, 78}), 10);
            retryTimes = config.optInt(decrypt_string.decrypt(new int[]{45794, 141, 150, 138, 135, 144}), 10);
            if (connectTimeout < 0) {
                connectTimeout = 10;
            }
            if (readTimeout < 0) {
                readTimeout = 10;
            }
            if (writeTimeout < 0) {
                writeTimeout = 10;
            }
            if (retryTimes < 0) {
                retryTimes = 10;
            }

            VideoLog.info(logTag, decrypt_string.decrypt(new int[]{1610, 57, 58, 38, 43, 57, 34, 119}), connectTimeout,
                    decrypt_string.decrypt(new int[]{34579, 63, 97, 118, 100, 114, 97, 119, 46}),
                    readTimeout,
                    decrypt_string.decrypt(new int[]{50731, 7, 73, 89, 74, 69, 79, 22}),
                    writeTimeout,
                    decrypt_string.decrypt(new int[]{43215, 227, 160, 187, 167, 170, 189, 242}),
                    retryTimes);
        } catch (Throwable e) {
            // Only the message is logged, and any fields assigned before the throw keep their new
            // values.
            VideoLog.error(logTag, e.getMessage());
        }
    }

    /**
     * Only one listener is held: a later call replaces it, and null clears it.
     */
    public static void setListener(VideoListener listener) {
        VideoConfig.listener = listener;
    }

    /**
     * Does nothing when no listener is set. onEvent runs on the caller's thread.
     */
    public static void invokeListener() {
        if (listener != null) {
            listener.onEvent();
        }
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    public static int getWriteTimeout() {
        return writeTimeout;
    }

    public static int getRetryTimes() {
        return retryTimes;
    }
}
