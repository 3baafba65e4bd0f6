/*
 * Holds the shared state of an HTTP request (client, URL, headers, request id, a local extras map
 * and a charset flag) that subclasses turn into a Request2 and run through execute(). The
 * constructor gives every request a random UUID as its id, which subclasses pass to the builder as
 * the request tag. applyHeaders copies the collected headers into a builder, so headers must be
 * added before the subclass builds and sends the request.
 */
package com.bytedance.sdk.component.download;

import android.text.TextUtils;

import com.bytedance.sdk.component.f.http.Request2;
import com.bytedance.sdk.component.f.http.HttpClient;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseRequest {
    protected HttpClient httpClient;
    protected String requestId = null;
    //本地的元数据
    private Map<String, Object> extras = null;

    /**
     * HashMap storage means adding the same key again replaces the earlier value, and the order in
     * which headers reach the builder is not fixed.
     */
    protected final Map<String, String> headers = new HashMap<>();
    protected String url = null;
    protected boolean useResponseCharset = false;

    public BaseRequest(HttpClient client) {
        this.httpClient = client;
        // A fresh UUID is assigned per instance, so two requests never share an id unless
        // setRequestId overwrites it.
        setRequestId(UUID.randomUUID().toString());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * A null map is ignored; entries whose keys already exist overwrite the earlier values.
     */
    public void addHeaders(Map<String, String> headerParams) {
        if (headerParams != null) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void setRequestId(String rId) {
        requestId = rId;
    }

    public String getRequestId() {
        return requestId;
    }


    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    // 将已设置的header写入builder，跳过空key，值为null时使用默认值
    protected void applyHeaders(Request2.RequestBuilder requestBuilder) {
        if (requestBuilder == null) {
            return;
        }
        if (headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                // Null or empty keys are dropped here rather than passed to the builder.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = entry.getValue();
                if (value == null) {
                    // A null value is replaced by a fixed fallback string from
                    // decrypt_string.decrypt, so the builder never receives a null value.
                    value = new String(decrypt_string.decrypt(new int[]{34841}));
                }
                requestBuilder.addHeader(key, value);
            }
        }
    }

    /**
     * Subclasses run the request synchronously and report every outcome as a DownloadResponse.
     */
    public abstract DownloadResponse execute();


    public void setUseResponseCharset(boolean useResponseCharset) {
        this.useResponseCharset = useResponseCharset;
    }

}
