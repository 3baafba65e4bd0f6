/*
 * Carries the identity and metadata for one upload request, and turns them into a signed,
 * URL-encoded query string. create() fills most fields from the global environment and remote
 * config, and the caller sets requestType, sequence, traceId, nonce, channel and timestamp.
 * buildQuery signs the uid and log ids with the secret and the current server-aligned time. It
 * gathers every parameter into a sorted map, joins the pairs, and appends an MD5 over them plus
 * the secret. HttpRequester sends the result as a header and reads requestType to pick the URL
 * path.
 */
package com.efs.sdk.base.core.request;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PackageUtil;
import com.efs.sdk.base.core.util.secure.EncodeUtil;
import com.efs.sdk.base.core.util.secure.SignUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class RequestParams {
    String appId;
    String secret;
    String uid;
    /**
     * These initial values are overwritten by create(). An instance built another way keeps them.
     */
    String logDid = decrypt_string.decrypt(new int[]{27660});
    String logUid = decrypt_string.decrypt(new int[]{27660});
    String sdkName;
    String appVersion;
    String configVersion;
    String platform;
    /**
     * A non-zero value adds the rule id, trace id and nonce to the query. HttpRequester.buildUrl
     * also uses it to choose the URL suffix.
     */
    public byte requestType;
    public int sequence;
    public String traceId;
    public String nonce;
    public String channel;
    public long timestamp = 0;

    /**
     * configVersion is read from the remote config already loaded at this point and stored as a
     * string.
     */
    public static RequestParams create() {
        RequestParams params = new RequestParams();
        params.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        params.secret = ControllerCenter.getGlobalEnvStruct().getSecret();
        params.uid = ControllerCenter.getGlobalEnvStruct().getUid();
        params.logUid = ControllerCenter.getGlobalEnvStruct().getLogUid();
        params.logDid = ControllerCenter.getGlobalEnvStruct().getLogDid();
        params.sdkName = decrypt_string.decrypt(new int[]{31489, 48, 47, 50, 47, 50, 56, 47, 116, 108, 100, 111, 102});
        params.appVersion = PackageUtil.getAppVersionName(ControllerCenter.getGlobalEnvStruct().mAppContext);
        params.configVersion = String.valueOf(RemoteConfigManager.getInstance().config.mConfigVersion);
        params.platform = decrypt_string.decrypt(new int[]{7952, 34, 62, 32, 62, 40});
        return params;
    }

    public final String buildQuery() {
        HttpRequester.getInstance();
        // The time comes from HttpRequester so signatures follow any server clock correction. It
        // is then truncated to seconds. Example: 1,700,000,123,456 ms becomes "1700000123".
        long serverTime = HttpRequester.getServerTime();
        String uploadTime = "" + (serverTime / 1000);

        String uidSign = EncodeUtil.base64EncodeToStr(SignUtil.sign(uid + uploadTime, secret));
        // logUid is base64-decoded before signing and must be non-null, because getBytes would
        // otherwise throw.
        String logUidStr = EncodeUtil.base64DecodeToStr(logUid.getBytes());
        String logUidSign = EncodeUtil.base64EncodeToStr(SignUtil.sign(logUidStr + decrypt_string.decrypt(new int[]{40750, 113}) + uploadTime, secret));

        // The TreeMap iterates keys in sorted order, so the signed string does not depend on
        // insertion order. Putting the same key twice keeps only the last value.
        Map<String, String> dic = new TreeMap<>();
        dic.put(decrypt_string.decrypt(new int[]{49147, 154, 139, 139}), appId);
        dic.put(decrypt_string.decrypt(new int[]{59316, 199, 208}), uidSign);
        dic.put(decrypt_string.decrypt(new int[]{144, 252, 255, 247, 229, 244}), logUidSign);

        // The reflected value is signed only when it is non-empty, and the same signature is
        // stored under two keys.
        String logDidStr = readReflectedValue(ControllerCenter.getGlobalEnvStruct().mAppContext);
        if (!TextUtils.isEmpty(logDidStr)) {
            String logDidSign = EncodeUtil.base64EncodeToStr(SignUtil.sign(logDidStr + decrypt_string.decrypt(new int[]{40750, 113}) + uploadTime, secret));
            dic.put(decrypt_string.decrypt(new int[]{38132, 131, 152, 171, 144, 144}), logDidSign);
            dic.put(decrypt_string.decrypt(new int[]{21389, 225, 226, 234, 233, 233}), logDidSign);
        }

        if (!TextUtils.isEmpty(channel)) {
            dic.put(decrypt_string.decrypt(new int[]{22602, 41, 58}), channel);
        }

        if (requestType != 0) {
            String ruleId = String.valueOf(sequence);
            dic.put(decrypt_string.decrypt(new int[]{63072, 4, 5}), ruleId);
            dic.put(decrypt_string.decrypt(new int[]{3414, 34, 47, 38, 51}), traceId);
            String nonceValue = nonce;
            // Without a caller nonce, one is generated from a Random seeded with the current
            // server time plus a value in 0..9999. Two calls in the same millisecond therefore
            // produce the same nonce. The locale is fixed, so number formatting does not vary with
            // device settings.
            if (TextUtils.isEmpty(nonceValue)) {
                HttpRequester.getInstance();
                long seed = HttpRequester.getServerTime();
                Random random = new Random(seed);
                int val = random.nextInt(10000);
                nonceValue = String.format(Locale.SIMPLIFIED_CHINESE, decrypt_string.decrypt(new int[]{43334, 99, 34, 99, 118, 114, 34}), seed, val);
            }
            dic.put(decrypt_string.decrypt(new int[]{5326, 189, 171, 191}), nonceValue);
        }

        // configVersion is placed under two different keys.
        dic.put(decrypt_string.decrypt(new int[]{59253, 22, 3, 16, 7}), configVersion);
        dic.put(decrypt_string.decrypt(new int[]{37564, 211, 207}), decrypt_string.decrypt(new int[]{18955, 106, 101, 111, 121, 100, 98, 111}));
        dic.put(decrypt_string.decrypt(new int[]{20141, 222, 219, 200, 223}), configVersion);
        dic.put(decrypt_string.decrypt(new int[]{1910, 2, 27}), uploadTime);
        dic.put(decrypt_string.decrypt(new int[]{58904, 110, 125, 106}), appVersion);
        dic.put(decrypt_string.decrypt(new int[]{53322, 63, 39, 21, 57, 46, 33, 21, 60, 47, 56}), platform);

        // printText joins the pairs with no separator and feeds the hash. sb joins them with a
        // separator and forms the returned query, so the two strings differ.
        String printText = "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : dic.entrySet()) {
            final String item = entry.getKey() + decrypt_string.decrypt(new int[]{28144, 205}) + entry.getValue();
            printText += item;
            sb.append(item).append(decrypt_string.decrypt(new int[]{13239, 145}));
        }

        // The MD5 covers the sorted pairs followed by the secret. The result is appended as the
        // last, unsorted parameter.
        String hashStr = EncodeUtil.md5(printText + secret);
        sb.append(decrypt_string.decrypt(new int[]{24823, 132, 158, 144, 153, 202})).append(hashStr);

        final String result = sb.toString();
        // This logs the query before URL encoding.
        Log.d(decrypt_string.decrypt(new int[]{5763, 230, 229, 240, 173, 224, 236, 237, 229, 234, 228}), sb.toString());
        // URL encoding is applied last, over the whole query including the hash.
        return EncodeUtil.urlEncode(result);
    }

    // Invokes a static method looked up by reflection, if the class and method exist.
    private static String readReflectedValue(Context context) {
        // A null context returns null without trying the reflective lookup.
        if (context == null) {
            return null;
        }

        Class cls = null;
        try {
            cls = Class.forName(decrypt_string.decrypt(new int[]{56998, 197, 201, 203, 136, 211, 203, 195, 200, 193, 136, 197, 201, 203, 203,
                    201, 200, 213, 194, 205, 136, 243, 235, 229, 201, 200, 192, 207, 193, 211, 212,
                    195}));
        } catch (ClassNotFoundException ignored) {
        }
        if (cls == null) {
            return null;
        }

        Method m = null;
        try {
            m = cls.getMethod(decrypt_string.decrypt(new int[]{6726, 33, 35, 50, 19, 11, 15, 2, 21, 50, 52, 47, 40, 33}), Context.class);
        } catch (NoSuchMethodException ignored) {
        }
        if (m == null) {
            return null;
        }

        Object result = null;
        try {
            // The null receiver means the method is invoked statically. Exceptions it throws
            // arrive wrapped in InvocationTargetException and are swallowed, which yields null.
            result = m.invoke(null, context);
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        }
        // A non-String result is converted with toString.
        return result != null ? result.toString() : null;
    }
}
