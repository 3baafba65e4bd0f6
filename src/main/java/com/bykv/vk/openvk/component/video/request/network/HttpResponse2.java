/*
 * Adapts a client HttpResponse to AbstractResponse by copying its headers once at construction and
 * passing status, body and URL queries on to the wrapped response.
 */
package com.bykv.vk.openvk.component.video.request.network;

import com.bykv.vk.openvk.component.video.proxy.ProxyPlaylist;
import com.bytedance.sdk.component.f.http.Headers2;
import com.bytedance.sdk.component.network.http.HttpResponse;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HttpResponse2 extends AbstractResponse {

    private HttpResponse response;

    public HttpResponse2(HttpResponse response, RequestData request) {
        this.response = response;
        this.headers = new ArrayList<>();
        // Headers are copied by index into PlaylistEntry pairs, keeping their order and any
        // repeats; a null response or null header set leaves the list empty.
        if (response != null) {
            Headers2 headers2 = response.headers();
            if (headers2 != null) {
                for (int i = 0; i < headers2.size(); i++) {
                    this.headers.add(new ProxyPlaylist.PlaylistEntry(headers2.name(i), headers2.value(i)));
                }
            }
        }
        this.request = request;
    }

    @Override
    public int getStatusCode() {
        return response.code();
    }

    @Override
    public boolean isSuccessful() {
        // Any code from 200 to 299 counts, so a 206 reply to a range request is a success.
        return response.code() >= 200 && response.code() < 300;
    }

    @Override
    public String getHeader(String name, String defaultValue) {
        if (findHeader(name) != null) {
            // findHeader runs twice here; both calls scan the same unchanged list and so return
            // the same entry.
            return findHeader(name).value;
        }
        return defaultValue;
    }

    @Override
    public List<ProxyPlaylist.PlaylistEntry> getHeaders() {
        return this.headers;
    }

    @Override
    public InputStream getStream() {
        return response.body().byteStream();
    }

    @Override
    public String getUrl() {
        // Falls back to a fixed decoded string when the response or its underlying request is
        // missing; otherwise returns the URL of that underlying request.
        if (response == null || response.unwrap().request() == null) {
            return decrypt_string.decrypt(new int[]{55180, 228, 248, 248, 252, 163, 189, 162, 189});
        }
        return response.unwrap().request().url().toString();
    }

    @Override
    public String getStatusMessage() {
        return describeStatus(response.code());
    }
}
