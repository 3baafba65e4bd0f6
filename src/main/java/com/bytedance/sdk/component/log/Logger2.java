/*
 * Sends messages to android.util.Log at a priority chosen by level number. Each message is checked
 * against a key: RequestManagerRegistry maps the key to a RequestInfo, whose CacheDecoder supplies
 * the debug flag and the base tag. Levels 2 to 6 match Log's priorities from verbose to error.
 * Level 100 is written at error priority even when the debug flag is off. The public methods that
 * take a RequestInfo return quietly when it is null and otherwise pass on its key. infoRaw takes
 * the key directly.
 */
package com.bytedance.sdk.component.log;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.request2.RequestManagerRegistry;
import com.common.decrypt_string;

public class Logger2 {

    /**
     * Returns false when the key is empty, unknown to the registry, or has no decoder; otherwise
     * it returns the decoder's debug flag.
     */
    private static boolean isEnabled(String key) {
        RequestInfo requestInfo = getConfig(key);
        if (requestInfo == null) {
            return false;
        }
        CacheDecoder config = requestInfo.getCacheDecoder();
        if (config == null) {
            return false;
        }
        return config.isDebugMode();
    }

    /**
     * Returns null in the same cases that make isEnabled false, and writeLog then falls back to a
     * fixed tag.
     */
    private static String getTag(String key) {
        RequestInfo requestInfo = getConfig(key);
        if (requestInfo == null) {
            return null;
        }
        CacheDecoder config = requestInfo.getCacheDecoder();
        if (config == null) {
            return null;
        }
        return config.getLogTag();
    }

    /**
     * TextUtils.isEmpty also treats null as empty, so the registry is never asked about a null or
     * empty key.
     */
    private static RequestInfo getConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return RequestManagerRegistry.getConfigFor(key);
    }

    public static void debug(String message, RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        writeLog(null, message, requestInfo.getKey(), 3);
    }

    public static void info(String message, RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        writeLog(null, message, requestInfo.getKey(), 4);
    }

    public static void warn(String message, RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        writeLog(null, message, requestInfo.getKey(), 5);
    }

    public static void error(String message, RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        writeLog(null, message, requestInfo.getKey(), 6);
    }

    /**
     * Uses level 100, so the message is written even when the decoder's debug flag is off, as long
     * as requestInfo is not null.
     */
    public static void forceError(String message, RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        writeLog(null, message, requestInfo.getKey(), 100);
    }

    /**
     * The sub-tag is added to the end of the built tag, for example base tag + suffix + subTag.
     */
    public static void debugWithMessage(String subTag, String message, RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        writeLog(subTag, message, requestInfo.getKey(), 3);
    }

    public static void infoWithMessage(String subTag, String message, RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        writeLog(subTag, message, requestInfo.getKey(), 4);
    }

    public static void warnWithMessage(String subTag, String message, RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        writeLog(subTag, message, requestInfo.getKey(), 5);
    }

    public static void errorWithMessage(String subTag, String message, RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        writeLog(subTag, message, requestInfo.getKey(), 6);
    }

    /**
     * There is no null check: a null or empty key makes isEnabled false, so nothing is written.
     */
    public static void infoRaw(String subTag, String message, String key) {
        writeLog(subTag, message, key, 4);
    }

    /**
     * The tag is built as the decoder's tag or a fallback, then a fixed suffix, then any sub-tag.
     * For example, level 3 with the base tag "T" and the sub-tag "Net" writes through Log.d with
     * tag "T", then the suffix, then "Net". Both isEnabled and getTag look up the key, so the
     * registry is queried twice per written line.
     */
    private static void writeLog(String subTag, String message, String key, int logLevel) {
        try {
            // level 100 is written even when logging is disabled
            if (isEnabled(key) || logLevel == 100) {
                String tag = getTag(key);
                if (tag == null) {
                    tag = decrypt_string.decrypt(new int[]{59761});
                }
                tag += decrypt_string.decrypt(new int[]{49946, 118, 117, 125});
                if (!TextUtils.isEmpty(subTag)) {
                    tag += subTag;
                }
                // Levels outside 2 to 6 and 100 fall to the default branch and write nothing.
                switch (logLevel) {
                    case 2:
                        Log.v(tag, message);
                        break;
                    case 3:
                        Log.d(tag, message);
                        break;
                    case 4:
                        Log.i(tag, message);
                        break;
                    case 5:
                        Log.w(tag, message);
                        break;
                    case 6:
                    case 100:
                        Log.e(tag, message);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Exceptions from the registry lookup or from logging are printed instead of being
            // passed to the caller.
            e.printStackTrace();
        }
    }

}
