package com.bytedance.sdk.component.eventlog.api.net;

/**
 * One upload request made through the host's network client: set it up, then send it now or in
 * the background.
 */
public interface NetClient {
    void setUrl(String url);

    void addHeader(String name, String value);

    void setBody(String contentType, byte[] data);

    void setJsonBody(String json);

    NetResponse execute();

    void enqueue(ResponseListener listener);
}
