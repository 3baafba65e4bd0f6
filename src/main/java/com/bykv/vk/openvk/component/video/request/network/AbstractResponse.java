/*
 * Defines what the video proxy reads from a finished request: status, headers, body stream and
 * URL, plus the RequestData that produced it. Subclasses fill the package-private headers list and
 * request field. The shared findHeader helper searches that list by name, and describeStatus turns
 * a numeric status code into readable text for debugging.
 */
package com.bykv.vk.openvk.component.video.request.network;

import com.bykv.vk.openvk.component.video.proxy.ProxyPlaylist;
import com.common.decrypt_string;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractResponse {
    /**
     * Filled by subclasses when they build the response; findHeader scans it in order, so when a
     * header repeats, the first entry wins.
     */
    List<ProxyPlaylist.PlaylistEntry> headers;
    /**
     * The RequestData that produced this response; HttpResponse2 stores the object it was given,
     * and getRequest returns that same object.
     */
    RequestData request;

    public RequestData getRequest() {
        return request;
    }

    /**
     * Subclasses decide what counts as success; HttpResponse2 accepts any 2xx code.
     */
    public abstract boolean isSuccessful();

    /**
     * 获取某个HTTP头部，注意可能为多个
     *
     * @param name         头部名字
     * @param defaultValue 默认值
     * @return 头部的值
     */
    public abstract String getHeader(String name, String defaultValue);

    /**
     * 获取所有头部
     *
     * @return 头部列表
     */
    public abstract List<ProxyPlaylist.PlaylistEntry> getHeaders();

    /**
     * Returns the response body; HttpResponse2 takes it from the wrapped response each time it is
     * called.
     */
    public abstract InputStream getStream();

    /**
     * 获取响应的地址
     *
     * @return {@link String} 地址
     */
    public abstract String getUrl();

    /**
     * 获取响应状态码
     *
     * @return 响应状态码
     */
    public abstract int getStatusCode();

    /**
     * 获取当前响应状态码的文本说明，用于调试
     *
     * @return 响应状态码的文本说明
     */
    public abstract String getStatusMessage();

    /**
     * 根据响应码获取文本描述
     *
     * @param statusCode 响应码
     * @return 该响应码的文本说明
     */
    protected String describeStatus(int statusCode) {
        // Every branch below assigns statusMsg, so this empty starting value is never returned.
        String statusMsg = "";
        // The cases are the HttpURLConnection constants, grouped as 2xx, 3xx, 4xx and 5xx. Each
        // maps one code to one fixed decoded message and then breaks, so no case falls through
        // into the next.
        switch (statusCode) {
            /* 2XX Success */
            case HttpURLConnection.HTTP_OK: {
                // 200 is what a server sends for a full body, for example when executeRequest adds
                // no range header.
                statusMsg = decrypt_string.decrypt(new int[]{32929, 238, 234});
                break;
            }
            case HttpURLConnection.HTTP_CREATED: {
                statusMsg = decrypt_string.decrypt(new int[]{63742, 189, 140, 155, 159, 138, 155, 154});
                break;
            }
            case HttpURLConnection.HTTP_ACCEPTED: {
                statusMsg = decrypt_string.decrypt(new int[]{63504, 81, 115, 115, 117, 96, 100, 117, 116});
                break;
            }
            case HttpURLConnection.HTTP_NOT_AUTHORITATIVE: {
                statusMsg = decrypt_string.decrypt(new int[]{56243, 253, 220, 221, 158, 242, 198, 199, 219, 220, 193, 218, 199, 210, 199, 218, 197, 214});
                break;
            }
            case HttpURLConnection.HTTP_NO_CONTENT: {
                statusMsg = decrypt_string.decrypt(new int[]{47194, 20, 53, 122, 25, 53, 52, 46, 63, 52, 46});
                break;
            }
            case HttpURLConnection.HTTP_RESET: {
                statusMsg = decrypt_string.decrypt(new int[]{30434, 176, 135, 145, 135, 150, 194, 161, 141, 140, 150, 135, 140, 150});
                break;
            }
            // 206 is the standard reply to a satisfied range request, the kind executeRequest
            // makes when buildRangeHeader returns a value.
            case HttpURLConnection.HTTP_PARTIAL: {
                statusMsg = decrypt_string.decrypt(new int[]{16999, 55, 6, 21, 19, 14, 6, 11, 71, 36, 8, 9, 19, 2, 9, 19});
                break;
            }
            /* 3xx Redirection */
            case HttpURLConnection.HTTP_MULT_CHOICE: {
                statusMsg = decrypt_string.decrypt(new int[]{25987, 206, 246, 239, 247, 234, 243, 239, 230, 163, 192, 235, 236, 234, 224, 230, 240});
                break;
            }
            case HttpURLConnection.HTTP_MOVED_PERM: {
                statusMsg = decrypt_string.decrypt(new int[]{12089, 116, 86, 79, 92, 93, 25, 105, 92, 75, 84, 88, 87, 92, 87, 77, 85, 64});
                break;
            }
            case HttpURLConnection.HTTP_MOVED_TEMP: {
                statusMsg = decrypt_string.decrypt(new int[]{20687, 155, 170, 162, 191, 160, 189, 174, 189, 182, 239, 157, 170, 171, 166, 189, 170, 172, 187});
                break;
            }
            case HttpURLConnection.HTTP_SEE_OTHER: {
                statusMsg = decrypt_string.decrypt(new int[]{35269, 150, 160, 160, 229, 138, 177, 173, 160, 183});
                break;
            }
            case HttpURLConnection.HTTP_NOT_MODIFIED: {
                statusMsg = decrypt_string.decrypt(new int[]{49753, 23, 54, 45, 121, 20, 54, 61, 48, 63, 48, 60, 61});
                break;
            }
            case HttpURLConnection.HTTP_USE_PROXY: {
                statusMsg = decrypt_string.decrypt(new int[]{46588, 169, 143, 153, 220, 172, 142, 147, 132, 133});
                break;
            }
            /* 4XX Client Error */
            case HttpURLConnection.HTTP_BAD_REQUEST: {
                statusMsg = decrypt_string.decrypt(new int[]{40864, 226, 193, 196, 128, 242, 197, 209, 213, 197, 211, 212});
                break;
            }
            case HttpURLConnection.HTTP_UNAUTHORIZED: {
                statusMsg = decrypt_string.decrypt(new int[]{22008, 173, 150, 153, 141, 140, 144, 151, 138, 145, 130, 157, 156});
                break;
            }
            case HttpURLConnection.HTTP_PAYMENT_REQUIRED: {
                statusMsg = decrypt_string.decrypt(new int[]{64585, 25, 40, 48, 36, 44, 39, 61, 105, 27, 44, 56, 60, 32, 59, 44, 45});
                break;
            }
            case HttpURLConnection.HTTP_FORBIDDEN: {
                statusMsg = decrypt_string.decrypt(new int[]{36768, 230, 207, 210, 194, 201, 196, 196, 197, 206});
                break;
            }
            case HttpURLConnection.HTTP_NOT_FOUND: {
                statusMsg = decrypt_string.decrypt(new int[]{16508, 50, 19, 8, 92, 58, 19, 9, 18, 24});
                break;
            }
            case HttpURLConnection.HTTP_BAD_METHOD: {
                statusMsg = decrypt_string.decrypt(new int[]{44630, 27, 51, 34, 62, 57, 50, 118, 24, 57, 34, 118, 23, 58, 58, 57, 33, 51, 50});
                break;
            }
            case HttpURLConnection.HTTP_NOT_ACCEPTABLE: {
                statusMsg = decrypt_string.decrypt(new int[]{64634, 52, 21, 14, 90, 59, 25, 25, 31, 10, 14, 27, 24, 22, 31});
                break;
            }
            case HttpURLConnection.HTTP_PROXY_AUTH: {
                statusMsg = decrypt_string.decrypt(new int[]{49452, 124, 94, 67, 84, 85, 12, 109, 89, 88, 68, 73, 66, 88, 69, 79, 77, 88, 69, 67, 66, 12, 126, 73, 93, 89, 69, 94, 73, 72});
                break;
            }
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT: {
                statusMsg = decrypt_string.decrypt(new int[]{59871, 141, 186, 174, 170, 186, 172, 171, 255, 139, 182, 178, 186, 242, 144, 170, 171});
                break;
            }
            case HttpURLConnection.HTTP_CONFLICT: {
                statusMsg = decrypt_string.decrypt(new int[]{20544, 3, 47, 46, 38, 44, 41, 35, 52});
                break;
            }
            case HttpURLConnection.HTTP_GONE: {
                statusMsg = decrypt_string.decrypt(new int[]{8892, 251, 211, 210, 217});
                break;
            }
            case HttpURLConnection.HTTP_LENGTH_REQUIRED: {
                statusMsg = decrypt_string.decrypt(new int[]{12662, 58, 19, 24, 17, 2, 30, 86, 36, 19, 7, 3, 31, 4, 19, 18});
                break;
            }
            case HttpURLConnection.HTTP_PRECON_FAILED: {
                statusMsg = decrypt_string.decrypt(new int[]{56996, 244, 214, 193, 199, 203, 202, 192, 205, 208, 205, 203, 202, 132, 226, 197, 205, 200, 193, 192});
                break;
            }
            case HttpURLConnection.HTTP_ENTITY_TOO_LARGE: {
                statusMsg = decrypt_string.decrypt(new int[]{33794, 80, 103, 115, 119, 103, 113, 118, 34, 71, 108, 118, 107, 118, 123, 34, 86, 109, 109, 34, 78, 99, 112, 101, 103});
                break;
            }
            case HttpURLConnection.HTTP_REQ_TOO_LONG: {
                statusMsg = decrypt_string.decrypt(new int[]{9351, 213, 226, 246, 242, 226, 244, 243, 170, 210, 213, 206, 167, 211, 232, 232, 167, 203, 230, 245, 224, 226});
                break;
            }
            case HttpURLConnection.HTTP_UNSUPPORTED_TYPE: {
                statusMsg = decrypt_string.decrypt(new int[]{32341, 0, 59, 38, 32, 37, 37, 58, 39, 33, 48, 49, 117, 24, 48, 49, 60, 52, 117, 1, 44, 37, 48});
                break;
            }
            /* 5XX Server Error */
            case HttpURLConnection.HTTP_INTERNAL_ERROR: {
                statusMsg = decrypt_string.decrypt(new int[]{46624, 105, 78, 84, 69, 82, 78, 65, 76, 0, 115, 69, 82, 86, 69, 82, 0, 101, 82, 82, 79, 82});
                break;
            }
            case HttpURLConnection.HTTP_NOT_IMPLEMENTED: {
                statusMsg = decrypt_string.decrypt(new int[]{7754, 4, 37, 62, 106, 3, 39, 58, 38, 47, 39, 47, 36, 62, 47, 46});
                break;
            }
            case HttpURLConnection.HTTP_BAD_GATEWAY: {
                statusMsg = decrypt_string.decrypt(new int[]{5107, 177, 146, 151, 211, 180, 146, 135, 150, 132, 146, 138});
                break;
            }
            case HttpURLConnection.HTTP_UNAVAILABLE: {
                statusMsg = decrypt_string.decrypt(new int[]{34210, 241, 199, 208, 212, 203, 193, 199, 130, 247, 204, 195, 212, 195, 203, 206, 195, 192, 206, 199});
                break;
            }
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT: {
                statusMsg = decrypt_string.decrypt(new int[]{8646, 129, 167, 178, 163, 177, 167, 191, 230, 146, 175, 171, 163, 169, 179, 178});
                break;
            }
            case HttpURLConnection.HTTP_VERSION: {
                statusMsg = decrypt_string.decrypt(new int[]{17681, 89, 69, 69, 65, 49, 71, 116, 99, 98, 120, 126, 127, 49, 95, 126, 101, 49, 66, 100, 97, 97, 126, 99, 101, 116, 117});
                break;
            }
            // Any code not listed, such as a 1xx code, 416 or 429, gets the same fixed fallback
            // message.
            default: {
                statusMsg = decrypt_string.decrypt(new int[]{13097});
            }
        }
        return statusMsg;
    }

    /**
     * 查找指定头部第一个
     * @param name 需要查找的头部字段
     * @return 目标头部
     */
    protected ProxyPlaylist.PlaylistEntry findHeader(String name) {
        ProxyPlaylist.PlaylistEntry header;
        // A null name returns null before the list is touched.
        if (name == null) return null;
        // A null or empty list also yields null.
        if (headers != null && headers.size() > 0) {
            Iterator<ProxyPlaylist.PlaylistEntry> iterator = headers.iterator();
            // Stops at the first entry whose name equals the given one exactly, so the lookup is
            // case-sensitive; running out of entries returns null.
            do {
                if (!iterator.hasNext()) return null;
                header = iterator.next();
            } while (!name.equals(header.name));
            return header;
        }
        return null;
    }
}
