package com.bykv.vk.openvk.component.video.request.network;

import com.bykv.vk.openvk.component.video.proxy.ProxyPlaylist;
import com.bytedance.sdk.component.f.http.ln;
import com.bytedance.sdk.component.f.http.m;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the client response to AbstractResponse. Headers are copied once, at construction, into a
 * list of name/value entries.
 */
public class HttpResponse2 extends AbstractResponse {

    private m response;

    public HttpResponse2(m response, RequestData request) {
        this.response = response;
        this.headers = new ArrayList<>();
        // A null response or header set leaves an empty list, so header lookups return their
        // defaults.
        if (response != null) {
            ln headers2 = response.x();
            if (headers2 != null) {
                for (int i = 0; i < headers2.u(); i++) {
                    this.headers.add(new ProxyPlaylist.PlaylistEntry(headers2.u(i), headers2.f(i)));
                }
            }
        }
        this.request = request;
    }

    @Override
    public int getStatusCode() {
        return response.z();
    }

    @Override
    public boolean isSuccessful() {
        // Success means a 2xx code: 200 through 299.
        return response.z() >= 200 && response.z() < 300;
    }

    @Override
    public String getHeader(String name, String defaultValue) {
        // The lookup is exact and case-sensitive and returns the first match. A second call reads
        // the same entry.
        if (findHeader(name) != null) {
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
        return response.ln().z();
    }

    @Override
    public String getUrl() {
        // Without a response or its URL, a fixed string is returned instead of null.
        if (response == null || response.lb() == null) {
            return decrypt_string.decrypt(new int[]{55180, 228, 248, 248, 252, 163, 189, 162, 189});
        }
        return response.lb().toString();
    }

    @Override
    public String getStatusMessage() {
        return describeStatus(response.z());
    }
}
