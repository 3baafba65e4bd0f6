package com.bytedance.sdk.component.eventlog.api.net;

import java.io.IOException;

/**
 * Hears how a request sent in the background ended.
 */
public interface ResponseListener {
    void onResponse(NetClient call, NetResponse response);

    void onFailure(NetClient call, IOException e);
}
