/*
 * Sends JSON POST requests to the SDK's backend and returns the response body or an error text.
 * The three synchronous methods share one shape. They pull reserved entries out of the caller's
 * map to use as HTTP headers and remove them from it. They wrap what is left under a single
 * top-level key, add device details from PhoneInfoUtil and values from the YDSDK singleton as
 * further headers, then post and wait. loginV2OKHttpPost uses the OkHttp client and throws on
 * failure, while the HttpURLConnection methods return failures as text. checkSign signs its
 * parameters with MD5 and posts asynchronously, reporting through the supplied MiniNetResponse.
 */
package com.valtevio.rhsdk.utils;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.phone.PhoneInfoUtil;
import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.net.okhttp.OkHttpUtil;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpJsonRequestBody;
import com.valtevio.ydtxcore.util.EncryptUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YDHttpUtils {

    /**
     * Posts the caller's map as JSON through OkHttp on the calling thread and returns the body of
     * a 2xx response. It mutates the passed map: reserved header entries are removed so that only
     * the rest becomes the body. Non-2xx codes and transport errors end in an IOException, with
     * 401 given a message of its own, so callers must catch it. Because execute() blocks on the
     * network, this must not be called on the Android main thread.
     */
    public static String loginV2OKHttpPost(String url, Map<String, String> map) throws IOException {
        // Both log texts are built up front so the finally block can log them whether the call
        // returns or throws.
        String closeLog = decrypt_string.decrypt(new int[]{34318, 109, 98, 97, 125, 107, 32});
        String finishLog = decrypt_string.decrypt(new int[]{64826, 92, 83, 84, 91, 86, 86, 67, 20});
        //业务参数
        Map<String, Object> bizContentMap = new HashMap<>();
        //http header 参数
        String headerSourceKey = decrypt_string.decrypt(new int[]{56060, 143, 149, 155, 146});
        // Each reserved value is read before the removals below. A key absent from map gives null
        // here, and OkHttp's addHeader rejects null values, so the caller must supply all three of
        // these entries.
        String headerSourceValue = map.get(headerSourceKey);
        String passedHeaderKey = decrypt_string.decrypt(new int[]{18459, 111, 115, 114, 105, 127, 88, 115, 122, 117, 117, 126, 119, 82, 127});
        String passedHeaderValue = map.get(passedHeaderKey);
        String extraHeaderKey = decrypt_string.decrypt(new int[]{63223, 131, 158, 154, 146, 132, 131, 150, 154, 135});
        String extraHeaderValue = map.get(extraHeaderKey);
        //移除参数
        map.remove(headerSourceKey);
        map.remove(passedHeaderKey);
        map.remove(extraHeaderKey);
        String fallbackHeaderKey = decrypt_string.decrypt(new int[]{21205, 161, 176, 187, 176, 184, 176, 187, 161, 156, 177});
        String fallbackHeaderValue;
        // Unlike the three above, this header is optional. A caller-supplied value wins and is
        // taken out of the body; otherwise the app ID from YDSDK plus a fixed suffix is sent.
        if (map.containsKey(fallbackHeaderKey)) {
            fallbackHeaderValue = map.get(fallbackHeaderKey);
            map.remove(fallbackHeaderKey);
        } else {
            fallbackHeaderValue = YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{61401});
        }

        // Whatever remains in map after the removals becomes the value of the single top-level
        // body field, so the body carries ordinary parameters only.
        bizContentMap.put(decrypt_string.decrypt(new int[]{37249, 243, 228, 240}), map);
        JSONObject bizObj = new JSONObject(bizContentMap);
        String jsonStr = bizObj.toString();
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{34432, 245, 242, 236, 160, 186, 160}) + url);
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{15843, 143, 140, 132, 138, 141, 181, 209, 172, 168, 171, 151, 151, 147, 179, 140, 144, 151, 195, 217, 195, 135, 130, 151, 130, 195, 222, 233}) + jsonStr);
        OkHttpClient okHttpClient = OkHttpService.service().singleClient();
        // setJsonStr hands back the body object itself, which is what lets it be assigned directly
        // here.
        OkHttpJsonRequestBody requestBody = OkHttpService.service().newJsonRequestBody().setJsonStr(jsonStr);
        // Headers come from three sources: values taken from map above, device details from
        // PhoneInfoUtil, and constants or YDSDK values. The MAC passes through
        // YDUtils.getEncodeValue before it is sent, unlike the other device values.
        Request request = new Request.Builder().url(url).post(requestBody)
                .addHeader(decrypt_string.decrypt(new int[]{17986, 3, 55, 54, 42, 45, 48, 43, 56, 35, 54, 43, 45, 44}), headerSourceValue)
                .addHeader(decrypt_string.decrypt(new int[]{18698, 99, 103, 111, 99}), PhoneInfoUtil.getOaid())
                .addHeader(decrypt_string.decrypt(new int[]{36010, 199, 197, 206, 207, 198}), PhoneInfoUtil.getPhoneModel())
                .addHeader(decrypt_string.decrypt(new int[]{54832, 69, 84, 89, 84}), PhoneInfoUtil.getDeviceId(YDSDK.getInstance().getApplication()))
                .addHeader(decrypt_string.decrypt(new int[]{11164, 241, 253, 255}), YDUtils.getEncodeValue(PhoneInfoUtil.getMAC(YDSDK.getInstance().getApplication())))
                .addHeader(decrypt_string.decrypt(new int[]{31778, 84, 71, 80, 81, 75, 77, 76, 108, 67, 79, 71}), PhoneInfoUtil.getVersionName(YDSDK.getInstance().getApplication()))
                .addHeader(decrypt_string.decrypt(new int[]{47752, 248, 228, 233, 252, 238, 231, 250, 229}), decrypt_string.decrypt(new int[]{33975, 214, 217, 211, 197, 216, 222, 211}))
                .addHeader(decrypt_string.decrypt(new int[]{9959, 138, 177, 130, 149, 148, 142, 136, 137}), decrypt_string.decrypt(new int[]{9030, 119, 118, 118}))
                .addHeader(passedHeaderKey, passedHeaderValue).addHeader(fallbackHeaderKey, fallbackHeaderValue)
                .addHeader(extraHeaderKey, extraHeaderValue)
                .addHeader(decrypt_string.decrypt(new int[]{37322, 184, 175, 190, 184, 179, 149, 169, 166, 165, 185, 175}), decrypt_string.decrypt(new int[]{61367, 212, 219, 216, 196, 210}))
                .addHeader(decrypt_string.decrypt(new int[]{54051, 64, 75, 70, 64, 72, 111, 70, 77, 68, 87, 75, 102, 81, 81, 76, 81}), decrypt_string.decrypt(new int[]{51078, 233, 246, 227, 232}))
                .addHeader(decrypt_string.decrypt(new int[]{19191, 149, 130, 132, 158, 178, 143, 131}), YDSDK.getInstance().getExtensionParams())
                .addHeader(decrypt_string.decrypt(new int[]{8973, 108, 125, 100, 68, 105}), PhoneInfoUtil.getYDApiId())
                .build();
        // The full header set is logged at debug level before sending, which makes the device
        // values actually sent visible in logs.
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{50007, 37, 50, 38, 34, 50, 36, 35, 84128, 110357, 105059, 109}) + request.headers());
        Response response = null;
        try {
            // execute() blocks until the response headers arrive. A network failure throws
            // IOException here, and the catch below logs it and rethrows it unchanged.
            response = okHttpClient.newCall(request).execute();
            // isSuccessful covers codes 200 to 299. body().string() reads the whole body into
            // memory, and the finally block still closes the response after this return.
            if (response.isSuccessful()) {
                String respData = response.body().string();
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{62236, 112, 115, 123, 117, 114, 83, 87, 84, 104, 104, 108, 76, 115, 111, 104, 60, 49, 49, 34, 60, 110, 121, 111, 108, 115, 114, 111, 121, 78, 121, 111, 105, 112, 104, 60, 38, 60, 22}) + respData);
                return respData;
            } else {
                int code = response.code();
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{24327, 117, 98, 116, 119, 104, 105, 116, 98, 39, 110, 116, 39, 97, 102, 110, 107, 41, 98, 117, 117, 104, 117, 68, 104, 99, 98, 39, 61, 39}) + code);
                // 401 gets a fixed message of its own. Every other failing code gets a message
                // ending in the numeric code, e.g. a 500 yields the fixed text followed by 500.
                if (code == 401) {
                    throw new IOException(decrypt_string.decrypt(new int[]{21312, 73082, 73158, 68944, 65719, 67785, 66088, 109644, 121015, 80768, 79013, 77755, 77215, 79542, 116404, 72861, 77889, 73038, 65623, 73196, 79542, 116404, 73024, 119476}));
                } else {
                    throw new IOException(decrypt_string.decrypt(new int[]{24337, 99, 116, 98, 97, 126, 127, 98, 116, 49, 120, 98, 49, 119, 112, 120, 125, 63, 116, 99, 99, 126, 99, 82, 126, 117, 116, 43}) + code);
                }
            }
        } catch (Exception e) {
            // This also catches the IOExceptions thrown just above, so status errors and transport
            // errors are each logged once here and then rethrown to the caller.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{8865, 228, 217, 194, 196, 209, 213, 200, 206, 207, 143}) + e.getMessage());
            throw e;
        } finally {
            YDLogger.getInstance().e(finishLog);
            // response stays null when execute() itself threw, so only a response that was
            // actually received is closed. Closing releases its connection back to OkHttp.
            if (response != null) {
                YDLogger.getInstance().e(closeLog);
                response.close();
            }
        }
    }

    /**
     * Blocking POST of the caller's map as JSON over HttpURLConnection, returning the response
     * text. A 200 returns the body, while 401 and other codes return fixed texts. Exceptions are
     * caught and returned as an error text with the exception message, so callers must inspect the
     * string to tell success from failure. The map is mutated as in loginV2OKHttpPost, but with
     * two required reserved header entries instead of three.
     */
    public static String authRealNameV2OKHttpPost(String url, TreeMap<String, String> map) {
        Map<String, Object> bizContentMap = new HashMap<>();
        //http header 参数
        String headerSourceKey = decrypt_string.decrypt(new int[]{1167, 252, 230, 232, 225});
        String headerSourceValue = map.get(headerSourceKey);
        String passedHeaderKey = decrypt_string.decrypt(new int[]{51394, 182, 171, 175, 167, 177, 182, 163, 175, 178});
        String passedHeaderValue = map.get(passedHeaderKey);
        //移除参数
        map.remove(headerSourceKey);
        map.remove(passedHeaderKey);
        String fallbackHeaderKey = decrypt_string.decrypt(new int[]{54793, 125, 108, 103, 108, 100, 108, 103, 125, 64, 109});
        String fallbackHeaderValue;
        // Same optional override as in loginV2OKHttpPost: a value from map is used and removed,
        // otherwise the app ID plus a fixed suffix is sent.
        if (map.containsKey(fallbackHeaderKey)) {
            fallbackHeaderValue = map.get(fallbackHeaderKey);
            map.remove(fallbackHeaderKey);
        } else {
            fallbackHeaderValue = YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{35028});
        }
        // Declared outside the try so the finally block can release them on every path, including
        // when an exception is thrown partway through.
        InputStreamReader isr = null;
        HttpURLConnection conn = null;
        String bodyKey = decrypt_string.decrypt(new int[]{2323, 97, 118, 98});
        try {
            bizContentMap.put(bodyKey, map);
            JSONObject bizObj = new JSONObject(bizContentMap);
            String jsonStr = bizObj.toString();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{47754, 255, 248, 230, 170, 176, 170}) + url);
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{62338, 227, 247, 246, 234, 208, 231, 227, 238, 204, 227, 239, 231, 212, 176, 205, 201, 202, 246, 246, 242, 210, 237, 241, 246, 162, 184, 162, 230, 227, 246, 227, 162, 191, 136}) + jsonStr);
            URL URL = new java.net.URL(url);
            // Both branches yield the same connection type. The HTTPS case only adds a cast to
            // HttpsURLConnection, and no TLS settings are changed.
            if (URL.getProtocol().toUpperCase().equals(decrypt_string.decrypt(new int[]{59892, 188, 160, 160, 164, 167}))) {
                HttpsURLConnection https = (HttpsURLConnection) URL.openConnection();
                conn = https;
            } else {
                conn = (HttpURLConnection) URL.openConnection();
            }
            // setDoOutput(true) must be set before getOutputStream is used to write the body
            // further down.
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{47014, 229, 201, 200, 210, 195, 200, 210, 139, 242, 223, 214, 195}), decrypt_string.decrypt(new int[]{59031, 246, 231, 231, 251, 254, 244, 246, 227, 254, 248, 249, 184, 253, 228, 248, 249}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{12435, 208, 251, 242, 225, 224, 246, 231}), decrypt_string.decrypt(new int[]{4591, 154, 155, 137, 194, 215}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{15624, 75, 103, 102, 102, 109, 107, 124, 97, 103, 102}), decrypt_string.decrypt(new int[]{38407, 100, 107, 104, 116, 98}));
            conn.setUseCaches(false);
            // Both timeouts are 20 seconds (20 * 1000 ms). Exceeding either throws, and the catch
            // turns that into the returned error text.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{6016, 193, 245, 244, 232, 239, 242, 233, 250, 225, 244, 233, 239, 238}), headerSourceValue);
            conn.setRequestProperty(fallbackHeaderKey, fallbackHeaderValue);
            conn.setRequestProperty(passedHeaderKey, passedHeaderValue);
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{12116, 57, 2, 49, 38, 39, 61, 59, 58}), decrypt_string.decrypt(new int[]{57232, 161, 160, 160}));
            //加入扩展参数
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{33784, 154, 141, 139, 145, 189, 128, 140}), YDSDK.getInstance().getExtensionParams());

            // Logging and every setRequestProperty call must come before getOutputStream, because
            // that call connects, and afterwards HttpURLConnection rejects header reads and
            // changes with IllegalStateException.
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{45595, 83, 126, 122, 127, 126, 105, 59, 33, 59}) + conn.getRequestProperties().toString());
            //写入输出流
            conn.getOutputStream().write(jsonStr.getBytes());
            // getResponseCode waits for the server's reply. The later calls below reuse the stored
            // code rather than sending the request again.
            YDLogger.getInstance().i(url + decrypt_string.decrypt(new int[]{64860, 124, 63, 51, 50, 50, 57, 63, 40, 53, 51, 50, 97, 98}) + conn.getResponseCode());
            String respStr;
            // Only exactly 200 counts as success here, so a 201 or 204 falls to the last branch
            // and returns the error text with the code appended.
            if (conn.getResponseCode() == 200) {
                isr = new java.io.InputStreamReader(conn.getInputStream());
                BufferedReader br = new java.io.BufferedReader(isr);
                StringBuffer getsb = new StringBuffer();
                String gets;
                // readLine drops line breaks, so a multi-line body comes back joined on one line.
                while ((gets = br.readLine()) != null) {
                    getsb.append(gets);
                }
                respStr = getsb.toString();
            } else if (conn.getResponseCode() == 401) {
                // For 401 a fixed text is returned instead of the server's body, and the caller
                // gets it as an ordinary return value.
                respStr = decrypt_string.decrypt(new int[]{17661, 68295, 68219, 72429, 71434, 73588, 71061, 113649, 118538, 76861, 74520, 79878, 80418, 73995, 119049, 68384, 75772, 68339, 71658, 68177, 73995, 119049, 68349, 115977});
            } else {
                respStr = decrypt_string.decrypt(new int[]{541, 120, 111, 111, 114, 111, 79, 120, 110, 109, 114, 115, 110, 120, 94, 114, 121, 120, 39}) + conn.getResponseCode();
            }

            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{27437, 116, 105, 69, 89, 89, 93, 125, 66, 94, 89, 13, 93, 66, 94, 89, 123098, 67439, 95, 72, 94, 88, 65, 89, 103479}) + respStr);
            return respStr;
        } catch (Exception e) {
            // Any exception, from URL parsing to reading the reply, is printed, logged and
            // returned as a fixed prefix plus the exception message. A null message appends the
            // word null.
            e.printStackTrace();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{24632, 119, 79, 86, 123, 80, 89, 86, 86, 93, 84, 112, 76, 76, 72, 104, 87, 75, 76, 24, 125903, 68730, 106274, 93, 74, 74, 87, 74, 24, 81, 86, 94, 87, 2}) + e.getMessage());
            return decrypt_string.decrypt(new int[]{21691, 222, 195, 216, 222, 203, 207, 210, 212, 213, 109473}) + e.getMessage();
        } finally {
            // The connection is disconnected first, then the reader is closed. A failure to close
            // is only printed, so it cannot replace the value already chosen for return.
            if (null != conn) {
                conn.disconnect();
            }
            if (null != isr) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows the same HttpURLConnection flow as authRealNameV2OKHttpPost, but every reserved map
     * entry is optional and the header set is larger. won_channel, device details, app version
     * code, YDSDK's channel and the API id all go out as headers. Failures likewise come back as
     * text rather than as an exception.
     */
    public static String OwnChannelHttpPost(String url, TreeMap<String, String> map, String won_channel) {
        Map<String, Object> bizContentMap = new HashMap<>();
        String passedHeaderKey = decrypt_string.decrypt(new int[]{30261, 65, 93, 92, 71, 81, 118, 93, 84, 91, 91, 80, 89, 124, 81});
        String passedHeaderValue;
        // Each of the three optional entries falls back to the same fixed default when missing,
        // and is removed from map only when present.
        if (map.containsKey(passedHeaderKey)) {
            passedHeaderValue = map.get(passedHeaderKey);
            map.remove(passedHeaderKey);
        } else {
            passedHeaderValue = decrypt_string.decrypt(new int[]{60944});
        }
        String fallbackHeaderKey = decrypt_string.decrypt(new int[]{5704, 60, 33, 37, 45, 59, 60, 41, 37, 56});
        String fallbackHeaderValue;
        if (map.containsKey(fallbackHeaderKey)) {
            fallbackHeaderValue = map.get(fallbackHeaderKey);
            map.remove(fallbackHeaderKey);
        } else {
            fallbackHeaderValue = decrypt_string.decrypt(new int[]{60944});
        }
        String conditionalHeaderKey = decrypt_string.decrypt(new int[]{54412, 239, 227, 225, 252, 227, 226, 233, 226, 248, 197, 232});
        String conditionalHeaderValue;
        if (map.containsKey(conditionalHeaderKey)) {
            conditionalHeaderValue = map.get(conditionalHeaderKey);
            map.remove(conditionalHeaderKey);
        } else {
            conditionalHeaderValue = decrypt_string.decrypt(new int[]{60944});
        }
        InputStreamReader isr = null;
        HttpURLConnection conn = null;
        String bodyKey = decrypt_string.decrypt(new int[]{44061, 111, 120, 108});
        try {
            bizContentMap.put(bodyKey, map);
            JSONObject bizObj = new JSONObject(bizContentMap);
            String jsonStr = bizObj.toString();
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{28831, 208, 232, 241, 220, 247, 254, 241, 241, 250, 243, 215, 235, 235, 239, 207, 240, 236, 235, 191, 239, 240, 236, 235, 129896, 72925, 165, 191, 251, 254, 235, 254, 191, 162, 191}) + jsonStr);
            URL URL = new java.net.URL(url);
            if (URL.getProtocol().toUpperCase().equals(decrypt_string.decrypt(new int[]{1473, 137, 149, 149, 145, 146}))) {
                HttpsURLConnection https = (HttpsURLConnection) URL.openConnection();
                conn = https;
            } else {
                conn = (HttpURLConnection) URL.openConnection();
            }
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{62583, 52, 24, 25, 3, 18, 25, 3, 90, 35, 14, 7, 18}), decrypt_string.decrypt(new int[]{40845, 236, 253, 253, 225, 228, 238, 236, 249, 228, 226, 227, 162, 231, 254, 226, 227}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{32632, 59, 16, 25, 10, 11, 29, 12}), decrypt_string.decrypt(new int[]{18542, 27, 26, 8, 67, 86}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{33182, 221, 241, 240, 240, 251, 253, 234, 247, 241, 240}), decrypt_string.decrypt(new int[]{4633, 122, 117, 118, 106, 124}));
            conn.setUseCaches(false);
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            // won_channel is the only header value taken from its own argument rather than from
            // map or from the SDK.
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{3746, 227, 215, 214, 202, 205, 208, 203, 216, 195, 214, 203, 205, 204}), won_channel);
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{32366, 7, 3, 11, 7}), PhoneInfoUtil.getOaid());
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{49947, 118, 116, 127, 126, 119}), PhoneInfoUtil.getPhoneModel());
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{27155, 102, 119, 122, 119}), PhoneInfoUtil.getDeviceId(YDSDK.getInstance().getApplication()));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{55221, 216, 212, 214}), YDUtils.getEncodeValue(PhoneInfoUtil.getMAC(YDSDK.getInstance().getApplication())));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{50780, 42, 57, 46, 47, 53, 51, 50, 18, 61, 49, 57}), PhoneInfoUtil.getVersionName(YDSDK.getInstance().getApplication()));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{31750, 107, 80, 99, 116, 117, 111, 105, 104}), decrypt_string.decrypt(new int[]{12169, 184, 185, 185}));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{40372, 196, 216, 213, 192, 210, 219, 198, 217}), decrypt_string.decrypt(new int[]{48615, 134, 137, 131, 149, 136, 142, 131}));
            conn.setRequestProperty(passedHeaderKey, passedHeaderValue);
            // Here the app ID plus suffix is always sent, with no override from map, while
            // fallbackHeaderKey on the next line carries the value read from map or its default.
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{3053, 153, 136, 131, 136, 128, 136, 131, 153, 164, 137}), YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{60944}));
            conn.setRequestProperty(fallbackHeaderKey, fallbackHeaderValue);
            //加入扩展参数
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{40645, 167, 176, 182, 172, 128, 189, 177}), YDSDK.getInstance().getExtensionParams());
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{6174, 127, 110, 119, 87, 122}), PhoneInfoUtil.getYDApiId());
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{49766, 5, 10, 18, 48, 3, 20, 21, 15, 9, 8}), PhoneInfoUtil.getVersionCode(YDSDK.getInstance().getContext()));
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{22012, 140, 151, 155, 191, 148, 157, 146, 146, 153, 144, 181, 152}), YDSDK.getInstance().getChannel());
            // Unlike the other two optional headers, which are always set, this one is added only
            // when its value is neither null nor empty.
            if (!TextUtils.isEmpty(conditionalHeaderValue)) {
                conn.setRequestProperty(conditionalHeaderKey, conditionalHeaderValue);
            }


            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{20573, 21, 56, 60, 57, 56, 47, 125, 103, 125}) + conn.getRequestProperties().toString());
            //写入输出流
            conn.getOutputStream().write(jsonStr.getBytes());
            YDLogger.getInstance().i(url + decrypt_string.decrypt(new int[]{27431, 7, 68, 72, 73, 73, 66, 68, 83, 78, 72, 73, 26, 25}) + conn.getResponseCode());
            String respStr;
            // Status handling matches authRealNameV2OKHttpPost: the body on exactly 200, a fixed
            // text on 401, and a code-suffixed text otherwise.
            if (conn.getResponseCode() == 200) {
                isr = new java.io.InputStreamReader(conn.getInputStream());
                BufferedReader br = new java.io.BufferedReader(isr);
                StringBuffer getsb = new StringBuffer();
                String gets;
                while ((gets = br.readLine()) != null) {
                    getsb.append(gets);
                }
                respStr = getsb.toString();
            } else if (conn.getResponseCode() == 401) {
                respStr = decrypt_string.decrypt(new int[]{43209, 124659, 124495, 128729, 129854, 127808, 129441, 88005, 74558, 114697, 118572, 119858, 120342, 118079, 81213, 124692, 117704, 124615, 130014, 124517, 118079, 81213, 124617, 76093});
            } else {
                respStr = decrypt_string.decrypt(new int[]{53470, 187, 172, 172, 177, 172, 140, 187, 173, 174, 177, 176, 173, 187, 157, 177, 186, 187, 228}) + conn.getResponseCode();
            }
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{40017, 8, 21, 57, 37, 37, 33, 1, 62, 34, 37, 113, 33, 62, 34, 37, 71590, 126995, 35, 52, 34, 36, 61, 37, 90955}) + respStr);
            return respStr;
        } catch (Exception e) {
            e.printStackTrace();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{11254, 185, 129, 152, 181, 158, 151, 152, 152, 147, 154, 190, 130, 130, 134, 166, 153, 133, 130, 214, 106497, 83892, 120044, 147, 132, 132, 153, 132, 214, 159, 152, 144, 153, 204}) + e.getMessage());
            return decrypt_string.decrypt(new int[]{32107, 14, 19, 8, 14, 27, 31, 2, 4, 5, 98929}) + e.getMessage();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
            if (null != isr) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a signed JSON request and hands it to OkHttpUtil.asyncPost. The method itself sends
     * nothing and returns at once, and the outcome reaches responseHandle. The signature is the
     * MD5 of ct, cu, the current time and token joined with fixed separators. The body carries ct,
     * cu and the same timestamp, while token goes only into the hash.
     */
    public static void checkSign(final String url, int ct, int cu, String token, MiniNetResponse responseHandle) {
        // The clock is read once and this value is used in both the signature and the body, so the
        // two always agree.
        long timestamp = System.currentTimeMillis();
        // Trace: with ct 1, cu 2, timestamp 1000 and token t, the MD5 input is the first fixed
        // text, then 1, the second text, 2, the third text, 1000, the fourth text and t, each text
        // coming from its own decrypt_string call.
        String sign = EncryptUtil.md5(decrypt_string.decrypt(new int[]{32809, 74, 70, 68, 89, 70, 71, 76, 71, 93, 96, 77, 20}) + ct + decrypt_string.decrypt(new int[]{57469, 91, 9, 24, 19, 24, 16, 24, 19, 9, 52, 25, 64}) + cu + decrypt_string.decrypt(new int[]{21666, 132, 214, 203, 207, 199, 209, 214, 195, 207, 210, 159}) + timestamp + decrypt_string.decrypt(new int[]{20286, 24}) + token);
        JSONObject param = new JSONObject();
        try {
            // A JSONException is only printed, so a failed put would leave a field out while the
            // request still goes out with the signature already computed.
            param.put(decrypt_string.decrypt(new int[]{44020, 151, 155, 153, 132, 155, 154, 145, 154, 128, 189, 144}), ct);
            param.put(decrypt_string.decrypt(new int[]{27612, 168, 185, 178, 185, 177, 185, 178, 168, 149, 184}), cu);
            param.put(decrypt_string.decrypt(new int[]{2490, 206, 211, 215, 223, 201, 206, 219, 215, 202}), timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // param is nested under a single top-level key, the same wrapping the synchronous methods
        // apply to their map.
        JSONObject body = new JSONObject();
        try {
            body.put(decrypt_string.decrypt(new int[]{29950, 140, 155, 143}), param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature is the only header added here, so none of the device details sent by the
        // other methods go with this request.
        Map<String, String> headers = new HashMap<>();
        headers.put(decrypt_string.decrypt(new int[]{46612, 85, 97, 96, 124, 123, 102, 125, 110, 117, 96, 125, 123, 122}), sign);
        OkHttpUtil.asyncPost(url, body.toString(), headers, responseHandle);
    }
}
