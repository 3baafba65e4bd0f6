/*
 * Static helpers for status queries and saves, bitmap caching, payload and config building, and
 * JSON conversion of responses. Every method body forwards its arguments to gdtadv with a fixed
 * numeric index and casts the result; none holds state of its own. The static initializer reads
 * two plugin settings once, when the class is loaded, and turns each into a flag. LoadTask uses
 * toJson and readStatusCode from here.
 */
package com.qq.e.comm.plugin.cache6;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.ResponseInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;

import yaq.gdtadv;

public class CacheUtil {

    private static volatile Boolean cachedBoolean;
    private static volatile Integer cachedInteger;
    /**
     * The two flags are read only in the static block, so changes to the settings made later in
     * the same process are not seen.
     */
    private static final boolean debugEnabled;
    private static final boolean preloadEnabled;

    private CacheUtil() {
    }

    public static int queryStatus(Context context, String id, String link) {
        return gdtadv.getIresult(54, 1, context, id, link);
    }

    /**
     * The three saveStatus overloads differ only in the type of their last argument, which selects
     * a different forwarding index.
     */
    private static int saveStatus(Context context, String id, String link, String state, String pattern, int channelType) {
        return gdtadv.getIresult(55, 1, context, id, link, state, pattern, channelType);
    }

    private static int saveStatus(Context context, String id, String link, String state, String pattern, boolean flag) {
        return gdtadv.getIresult(56, 1, context, id, link, state, pattern, flag);
    }

    private static int saveStatus(Context context, String id, String link, String state, String pattern, byte[] bytes) {
        return gdtadv.getIresult(57, 1, context, id, link, state, pattern, bytes);
    }

    private static int checksum(Object value) {
        return gdtadv.getIresult(58, 1, value);
    }

    private static int compareValues(Object left, Object right) {
        return gdtadv.getIresult(59, 1, left, right);
    }

    private static int matchKey(Object left, String right) {
        return gdtadv.getIresult(60, 1, left, right);
    }

    public static int cacheBitmap(String appId, String advertId, String creativeId, String templateId, Bitmap bitmap) {
        return gdtadv.getIresult(61, 1, appId, advertId, creativeId, templateId, bitmap);
    }

    private static int extractCode(JSONObject jsonObject, int defaultCode) {
        return gdtadv.getIresult(62, 1, jsonObject, defaultCode);
    }

    private static Pair<Integer, Object> lookupPair(Context context, String message) {
        return (Pair) gdtadv.getobjresult(63, 1, context, message);
    }

    public static Pair<Integer, Boolean> parseResult(JSONObject payload) {
        return (Pair) gdtadv.getobjresult(64, 1, payload);
    }

    private static Object buildPayload(String id, String type, String info, byte[] extras) {
        return gdtadv.getobjresult(65, 1, id, type, info, extras);
    }

    public static String getSessionId() {
        return (String) gdtadv.getobjresult(66, 1);
    }

    /**
     * LoadTask passes the ResponseInfo that AdInfo.buildActionInfo builds from its payload.
     */
    public static JSONObject toJson(ResponseInfo response) {
        return (JSONObject) gdtadv.getobjresult(67, 1, response);
    }

    public static boolean applyFlag(boolean flag) {
        return gdtadv.getZresult(68, 1, flag);
    }

    public static int getVersion() {
        return gdtadv.getIresult(69, 1);
    }

    /**
     * LoadTask calls this with 2 as the current value, on the JSON that toJson returns.
     */
    public static int readStatusCode(JSONObject payload, int current) {
        return gdtadv.getIresult(70, 1, payload, current);
    }

    private static Boolean toBoolean(boolean value) {
        return (Boolean) gdtadv.getobjresult(71, 1, value);
    }

    public static String getChannel() {
        return (String) gdtadv.getobjresult(72, 1);
    }

    private static JSONObject buildConfig() {
        return (JSONObject) gdtadv.getobjresult(73, 1);
    }

    public static int getState() {
        return gdtadv.getIresult(74, 1);
    }

    private static Integer loadInteger() {
        return (Integer) gdtadv.getobjresult(75, 1);
    }

    public static void flush() {
        gdtadv.getVresult(76, 1);
    }

    static {
        // True only when the stored value equals exactly 1; because the default is 1, an absent
        // setting also yields true, while 0 or 2 yields false.
        debugEnabled = PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{5164, 69, 95, 79, 74, 91, 73}), 1) == 1;

        preloadEnabled = PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{51706, 157, 140, 156, 141, 159}), 1) == 1;
    }
}
