/*
 * Converts ad payloads between plain JSON and encrypted forms, in both directions. Outgoing text
 * goes through loadResponse or fetchResponse. These use the armor module for type 4 when settings
 * enable encryption and the module is ready, and otherwise fall back to EncryptUtils.encodeToJson
 * as type 3. loadAdResponse and loadAdResponseLegacy wrap the result in an EncryptedPayload with
 * marker fields or headers. Incoming responses go through parseNetworkResponse, either to the byte
 * path (armor decrypt, then gunzip) or to the JSON path, where decryptPayload switches on the type
 * field. Failures are reported through EventReporter2 and give back the input, a type 3 result or
 * null rather than throwing.
 */
package com.bytedance.sdk.openadsdk.core.cache2;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.util.ResponseChecker;
import com.bytedance.sdk.component.panglearmor.ArmorManager;
import com.bytedance.sdk.component.utils.EncryptUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.GzipUtils;
import com.bytedance.sdk.openadsdk.core.model.EncryptedPayload;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报文加解密工具类。
 *
 * 根据配置决定是否使用加固模块加解密，不可用或失败时降级为普通 JSON 处理。
 */
public class ResponseLoader {

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance; the
     * class keeps no other state, so its instance methods share nothing.
     */
    private static volatile ResponseLoader instance;

    public static ResponseLoader getInstance() {
        // The first check skips the lock on the common path; the second, inside the lock, stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ResponseLoader.class) {
                if (instance == null) {
                    instance = new ResponseLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 解密响应 JSON
     * @param json 待解密报文
     * @param reportFailure 解密失败时是否上报解密失败事件
     * @param retainEncryptFields 是否将原报文中的对应字段复制到解密结果中
     * @return 解密后的 JSONObject，失败则返回原始 JSONObject
     */
    public static JSONObject decryptResponse(JSONObject json, boolean reportFailure, boolean retainEncryptFields) {
        // The key is resolved on every call, before the null check; it names the field copied from
        // the original message when retainEncryptFields is set.
        String dataKey = decrypt_string.decrypt(
                new int[]{45939,18,6,16,7,26,28,29,44,3,1,26,16,22});
        if (json == null) return null;
        try {
            // If the type is neither 3 nor 4, decryptPayload returns the field text unchanged, so
            // already-plain content is parsed as is.
            String decryptedData = decryptPayload(json, reportFailure);
            JSONObject result;
            if (!TextUtils.isEmpty(decryptedData)) {
                result = new JSONObject(decryptedData);
                // Copying is best effort: a failing put is swallowed and the decrypted result is
                // still returned.
                if (retainEncryptFields) {
                    try {
                        result.put(dataKey,
                                json.optString(dataKey, decrypt_string.decrypt(new int[]{19998})));
                    } catch (Throwable ignored) {}
                }
            } else {
                // Empty text means nothing to parse, so the original object comes back unchanged;
                // for example a message with no encrypted field reads as an empty string from
                // optString, has type -1, and lands here.
                return json;
            }
            return result;
        } catch (Exception e) {
            // Decrypted text that is not valid JSON throws in the constructor and also falls back
            // to the original object.
            return json;
        }
    }

    /**
     * 从带加密标记的 JSONObject 中解密出业务字段数据。
     *
     * @param json 待解密报文
     * @param reportFailure 解密失败时是否上报解密失败事件
     * @return 解密后的数据字段字符串，解密失败返回 null
     */
    public static String decryptPayload(JSONObject json, boolean reportFailure) {
        if (json == null) return null;
        try {
            // A missing type field reads as -1, which matches neither branch.
            int encryptType = json.optInt(decrypt_string.decrypt(
                    new int[]{33125,6,28,21,13,0,23}), -1);
            String encrypted = json.optString(decrypt_string.decrypt(
                    new int[]{31951,162,170,188,188,174,168,170}));
            // Type 3 is decoded with EncryptUtils and type 4 with the armor module; any other type
            // returns the field text as read.
            if (encryptType == 3) {
                encrypted = EncryptUtils.decode(encrypted);
            } else if (encryptType == 4) {
                encrypted = ArmorManager.getInstance().decryptString(encrypted);
                // Only a type 4 failure is reported, with code 1, and only when the caller asks;
                // an empty type 3 decode is not reported.
                if (TextUtils.isEmpty(encrypted) && reportFailure) {
                    EventReporter2
                            .getInstance().reportValue(1, -1L, null);
                }
            }
            return encrypted;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解密网络响应字节数组。
     *
     * @param data 加密的字节数组
     * @param errorInfo 解密失败时用于上报的错误信息
     * @return 解密后的 JSONObject，失败返回 null
     */
    public static JSONObject decodeResponseBytes(byte[] data, String errorInfo) {
        try {
            // Returns null both for empty decrypted text and for text that does not parse as JSON;
            // decryptBytes has already reported any decrypt or decompress failure.
            String decrypted = decryptBytes(data, errorInfo);
            if (!TextUtils.isEmpty(decrypted)) {
                return new JSONObject(decrypted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析网络响应。
     *
     * @param downloadResponse 网络原始响应
     * @param errorInfo 解密失败时用于上报的错误信息
     * @param fallbackDecrypt 是否将原报文中的对应字段复制到解密结果中
     * @return Pair(是否按 JSON 文本解析, 解密后的 JSONObject)
     */
    public static Pair<Boolean, JSONObject> parseNetworkResponse(
            DownloadResponse downloadResponse, String errorInfo, boolean fallbackDecrypt) {
        // When the headers carry the flag, the body is treated as binary and decoded through
        // decryptBytes, and the pair's first value is false.
        boolean hasGzipFlag = ResponseChecker
                .containsFlag(downloadResponse.getHeaders());
        if (hasGzipFlag) {
            return new Pair<>(false,
                    decodeResponseBytes(downloadResponse.getBodyBytes(), errorInfo));
        }
        // Despite its name, this holds the body text, which is tested against four marker strings
        // to decide whether it is JSON text.
        String contentType = downloadResponse.getBodyString();
        // The body goes to the byte path only when it matches none of the four markers; matching
        // any one of them, or a null body, routes it to JSON parsing.
        if (contentType != null && !contentType.startsWith(decrypt_string.decrypt(
                new int[]{54021,126})) && !contentType.endsWith(decrypt_string.decrypt(
                new int[]{64074,55})) && !contentType.contains(decrypt_string.decrypt(
                new int[]{28621,160,168,190,190,172,170,168}))
                && !contentType.contains(decrypt_string.decrypt(
                        new int[]{25666,33,59,50,42,39,48}))) {
            return new Pair<>(false,
                    decodeResponseBytes(downloadResponse.getBodyBytes(), errorInfo));
        }
        JSONObject jsonObj = null;
        // A null body or unparseable text leaves jsonObj null, so decryptResponse returns null and
        // the result is (true, null).
        if (contentType != null) {
            try {
                jsonObj = new JSONObject(contentType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Failure reporting is always on for this path; fallbackDecrypt controls only the field
        // copy.
        return new Pair<>(true,
                decryptResponse(jsonObj, true, fallbackDecrypt));
    }

    /**
     * 加密报文字符串，并填充加密标记信息。
     * 加密类型为 4 时写入字节数组与头信息，否则在 JSONObject 中写入标记字段。
     *
     * @param response 原始报文字符串
     * @return 填充后的对象，出错时返回未完全填充的对象
     */
    public EncryptedPayload loadAdResponse(String response) {
        // The key name is written alongside the payload so the receiver sees which key marker
        // applies.
        EncryptedPayload adResponse = new EncryptedPayload();
        String encryptKeyName = decrypt_string.decrypt(new int[]{50064,166,190,164,190,166,190,166});
        int encryptType;
        Object data;
        JSONObject jsonObject;

        Map<String, String> map = new HashMap<>();
        try {
            // The raw length is recorded before encryption, so it is the length of the plain text.
            adResponse.setRawLength(response.length());
            // loadResponse yields either type 4 with a byte array or type 3 with a JSONObject; a
            // null pair or null type is treated as type 3.
            Pair<Integer, ?> pair = ResponseLoader.getInstance().loadResponse(response);
            if(pair != null) {
                data = pair.second;
                encryptType = pair.first != null ? pair.first : 3;
            }else{
                data = null;
                encryptType = 3;
            }
              // Type 4 sends raw bytes, so its metadata goes into four header entries; for type 3
              // the version and key name are written into the JSON body and the header map stays
              // empty.
              if(encryptType == 4){
                  map.put(decrypt_string.decrypt(new int[]{2837,109,56,116,113,56,102,113,126,56,99,112,103,102,124,122,123}), SdkConfig.SDK_VERSION);
                  map.put(decrypt_string.decrypt(new int[]{7790,22,67,30,2,27,9,7,0,67,24,11,28,29,7,1,0}), encryptKeyName);
                  map.put(decrypt_string.decrypt(new int[]{39022,22,67,30,9,2,13,23,30,6,11,28}), String.valueOf(encryptType));
                  byte[] bytes = (byte[]) data;
                  map.put(decrypt_string.decrypt(new int[]{37633,66,110,111,117,100,111,117,44,85,120,113,100}), decrypt_string.decrypt(new int[]{4071,134,151,151,139,142,132,134,147,142,136,137,200,136,132,147,130,147,202,148,147,149,130,134,138}));
                  adResponse.setBytes(bytes);
                  adResponse.setHeaders(map);
                }else{
                  // If this cast or put throws, the catch below returns the payload with only the
                  // raw length set.
                  jsonObject = (JSONObject) data;
                  jsonObject.put(decrypt_string.decrypt(new int[]{39469,76,73,114,94,73,70,114,91,72,95,94,68,66,67}), SdkConfig.SDK_VERSION);
                  jsonObject.put(decrypt_string.decrypt(new int[]{41766,86,74,83,65,79,72,121,80,67,84,85,79,73,72}), encryptKeyName);
                  adResponse.setJson(jsonObject);
                  adResponse.setHeaders(map);
                }
        } catch (Throwable ignored) {}
        return adResponse;
    }

    /**
     * Always produces JSON, because fetchResponse returns a JSONObject for both type 3 and type 4;
     * the version and key name fields are written into it for either type.
     */
    public EncryptedPayload loadAdResponseLegacy(String response) {
        String encryptKeyName =
                decrypt_string.decrypt(new int[]{46923,125,101,127,101,125,101,125});

        // Starts as an empty object so the fields can still be written if fetchResponse returns
        // null; a pair holding a null object makes put throw, and the swallowed exception leaves
        // the headers empty and the JSON null.
        JSONObject endcard = new JSONObject();
        int encryptType = 3;
        EncryptedPayload adResponse = new EncryptedPayload();

        Map<String, String> map = new HashMap<>();
        try {
            adResponse.setRawLength(response.length());

            Pair<Integer, JSONObject> pair = ResponseLoader
                    .getInstance().fetchResponse(response, false);
            if (pair != null) {
                endcard = pair.second;
                encryptType = pair.first != null ? pair.first : 3;
            }
            endcard.put(decrypt_string.decrypt(
                    new int[]{30473,104,109,86,122,109,98,86,127,108,123,122,96,102,103}), SdkConfig.SDK_VERSION);
            endcard.put(decrypt_string.decrypt(
                    new int[]{8210,98,126,103,117,123,124,77,100,119,96,97,123,125,124}), encryptKeyName);
            // fetchResponse returns only types 3 and 4, so this branch is type 4, which also adds
            // three header entries.
            if (encryptType != 3) {
                map.put(decrypt_string.decrypt(
                        new int[]{1987,187,238,162,167,238,176,167,168,238,181,166,177,176,170,172,173}), SdkConfig.SDK_VERSION);
                map.put(decrypt_string.decrypt(
                        new int[]{29782,46,123,38,58,35,49,63,56,123,32,51,36,37,63,57,56}), encryptKeyName);
                map.put(decrypt_string.decrypt(
                        new int[]{15789,213,128,221,202,193,206,212,221,197,200,223}), String.valueOf(encryptType));
            }
        } catch (Throwable ignored) {}

        // Headers and JSON are set outside the try so they are attached even after a failure
        // inside it.
        adResponse.setHeaders(map);
        adResponse.setJson(endcard);
        return adResponse;
    }

    /**
     * 根据配置从字符串中获取加密类型与 JSONObject。
     *
     * @param response 原始报文字符串
     * @param noEncryptModel 加密失败时是否上报
     * @return first=加密类型，second=结果 JSONObject
     */
    public Pair<Integer, JSONObject> fetchResponse(String response, boolean noEncryptModel) {
        try {
            // When enabled, armor encryption is tried with type 3 as the fallback; an exception
            // while reading settings is logged and also ends in parseJson.
            if (AppContext.getSettings().isPayloadEncryptEnabled()) {
                return loadResponseWithFallback(response, noEncryptModel);
            }
        } catch (Throwable e) {
            Logger2.log(e.getMessage());
        }

        return parseJson(response);
    }

    /**
     * 加密报文数据。
     *
     * @param response 原始报文字符串
     * @return first=加密类型，second=加密后的字节数组或 JSONObject
     */
    public Pair<Integer, ?> loadResponse(String response) {
        try {
            // Empty input skips encryption and goes straight to type 3; the endpoint string passed
            // on is used only for failure reports.
            if (!TextUtils.isEmpty(response) && AppContext.getSettings().isPayloadEncryptEnabled()) {
                return loadEncryptedBytes(response, decrypt_string.decrypt(new int[]{32916,243,241,224,203,245,240}));
            }
        } catch (Throwable e) {
            Logger2.log(e.getMessage());
        }

        return parseResponseJson(response);
    }

    /**
     * 使用加密类型 3 处理字符串。
     *
     * @param response 原始报文字符串
     * @return Pair(加密类型=3, 结果 JSONObject)
     */
    private Pair<Integer, JSONObject> parseResponseJson(String response) {
        return parseJson(response);
    }

    public Pair<Integer, JSONObject> parseJson(String response) {
        // The type is fixed at 3 whatever encodeToJson returns, null included.
        JSONObject jsonObject = EncryptUtils.encodeToJson(response);
        return new Pair<>(3, jsonObject);
    }

    /**
     * 使用加固模块进行加密，失败时降级为加密类型 3。
     *
     * @param response 原始报文字符串
     * @param noEncryptModel 加密失败时是否上报
     * @return first=加密类型，second=结果 JSONObject
     */
    private Pair<Integer, JSONObject> loadResponseWithFallback(String response, boolean noEncryptModel) {
        JSONObject encryptedJson = null;
        // encryptToJson repeats these checks, so this outer condition only avoids a needless call.
        if (!TextUtils.isEmpty(response) && ArmorManager.isReady()) {
            encryptedJson = encryptToJson(response);
        }

        // Type 4 is accepted only when the encrypted field is non-empty; a null object or an empty
        // field falls through to type 3.
        if (encryptedJson != null && !TextUtils.isEmpty(encryptedJson.optString(decrypt_string.decrypt(new int[]{20758,123,115,101,101,119,113,115})))) {
            return new Pair<>(4, encryptedJson);
        }
        // A failure is reported with code 3 only when the armor module was ready, so an unready
        // module falls back silently.
        if (ArmorManager.isReady() && noEncryptModel) {
            EventReporter2.getInstance().reportValue(3, -1L, null);
        }
        return parseResponseJson(response);
    }

    public JSONObject encryptToJson(String response) {
        if (TextUtils.isEmpty(response) || !ArmorManager.isReady()) {
            return null;
        }

        try {
            byte[] result = ArmorManager.getInstance()
                    .encryptBytes(response.getBytes(StandardCharsets.UTF_8));
            if (result == null) {
                return null;
            }

            // Base64.DEFAULT wraps long output with line breaks, and the stored text keeps them.
            String encoded = Base64.encodeToString(result, Base64.DEFAULT);
            if (TextUtils.isEmpty(encoded)) {
                return null;
            }

            JSONObject json = new JSONObject();
            // The result carries the encoded ciphertext and the type marker 4 under two resolved
            // keys.
            json.put(decrypt_string.decrypt(new int[]{12194,207,199,209,209,195,197,199}), encoded);
            json.put(decrypt_string.decrypt(new int[]{5661,126,100,109,117,120,111}), 4);
            return json;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 对字符串压缩后使用加固模块加密，失败时降级为加密类型 3。
     *
     * @param response 原始报文字符串
     * @param errorEndpoint 错误上报用的接口标识
     * @return first=加密类型，second=加密后的字节数组或 JSONObject
     */
    public Pair<Integer, ?> loadEncryptedBytes(String response, String errorEndpoint) {
        // Empty input returns type 3 without encrypting or reporting.
        if (TextUtils.isEmpty(response)) {
            return parseResponseJson(response);
        }

        byte[] data = null;
        if (ArmorManager.isReady()) {
            // Compression comes before encryption, the reverse of decryptBytes, which decrypts and
            // then decompresses.
            byte[] compressed = GzipUtils.compress(response.getBytes(StandardCharsets.UTF_8));
            data = ArmorManager.getInstance().encryptBytes(compressed);
        }

        // Null or zero-length output, or an unready module, falls back to type 3; only a failure
        // of a ready module is reported, with code 3 and the endpoint.
        if (data == null || data.length == 0) {
            if (ArmorManager.isReady()) {
                EventReporter2.getInstance().reportValue(3, -1L, errorEndpoint);
            }
            return parseResponseJson(response);
        }

        // Type 4 carries raw encrypted bytes, not Base64, which loadAdResponse attaches as the
        // payload bytes.
        return new Pair<>(4, data);
    }

    /**
     * 对加密字节数组进行解密：先用加固模块解密，再解压缩。
     *
     * @param data 待解密的字节数组
     * @param errorEndpoint 错误上报用的接口标识
     * @return 解密后的字符串，失败返回 null
     */
    private static String decryptBytes(byte[] data, String errorEndpoint) {
        try {
            if (data == null || data.length == 0) {
                return null;
            }

            // Armor decryption runs first, then gzip decompression of its output.
            byte[] decrypted = ArmorManager.getInstance().decryptBytes(data);
            String result = GzipUtils.decompress(decrypted);
            if (TextUtils.isEmpty(result)) {
                // Code 1 means decryption gave nothing, code 2 that it gave bytes but
                // decompression gave empty text; for example, zero decrypted bytes reports 1.
                int failType = (decrypted == null || decrypted.length == 0) ? 1 : 2;
                EventReporter2.getInstance().reportValue(failType, -1L, errorEndpoint);
                return null;
            }
            return result;
        } catch (Exception e) {
            // Exceptions are printed but not reported, and null is returned.
            e.printStackTrace();
        }
        return null;
    }

}
