package com.bytedance.sdk.openadsdk.core.network;

import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.HttpCall;
import com.bytedance.sdk.component.eventlog.api.net.NetClient;
import com.bytedance.sdk.component.eventlog.api.net.NetResponse;
import com.bytedance.sdk.component.eventlog.api.net.ResponseListener;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.NetworkClient;
import com.bytedance.sdk.component.net.callback.Callback2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One upload of the event log, made as a POST call of the network's shared client. Answers come
 * back through RequestAdapter when sent now, and LegacyRequestAdapter when sent in the background.
 */
class NetClientAdapter implements NetClient {
    private final HttpCall call;

    NetClientAdapter(NetworkClient client) {
        this.call = client.newCall();
    }

    @Override
    public void setUrl(String url) {
        call.setUrl(url);
    }

    @Override
    public void addHeader(String name, String value) {
        call.addHeader(name, value);
    }

    @Override
    public void setBody(String contentType, byte[] data) {
        call.setBinaryBody(contentType, data);
    }

    @Override
    public void setJsonBody(String json) {
        try {
            call.setJsonBody(new JSONObject(json));
        } catch (JSONException e) {
            call.setTextBody(json);
        }
    }

    @Override
    public NetResponse execute() {
        return new RequestAdapter(call.execute());
    }

    @Override
    public void enqueue(final ResponseListener listener) {
        call.enqueue(new Callback2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                listener.onResponse(NetClientAdapter.this, new LegacyRequestAdapter(response));
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                listener.onFailure(NetClientAdapter.this, e);
            }
        });
    }
}
