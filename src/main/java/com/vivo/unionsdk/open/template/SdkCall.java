package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client.SdkClientManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A named call with string parameters and a map-shaped reply, handed to the client's doCall.
 */
public class SdkCall {

    private final String call;
    private Context context;
    private SdkCallback callback;
    private final Map<String, String> callParams = new HashMap<>();

    private SdkCall(String call) {
        this.call = call;
    }

    public static Builder newCall(String call) {
        return new Builder(call);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }

    public Map<String, String> getCallParams() {
        return callParams;
    }

    public static class Builder {
        private final SdkCall sdkCall;

        Builder(String call) {
            sdkCall = new SdkCall(call);
        }

        public Builder withContext(Context context) {
            sdkCall.context = context;
            return this;
        }

        public Builder setCallback(SdkCallback callback) {
            sdkCall.callback = callback;
            return this;
        }

        public Builder addParam(String key, String value) {
            sdkCall.callParams.put(key, value);
            return this;
        }

        /**
         * Hands the call to the current client; it is queued while no client is loaded.
         */
        public void call() {
            SdkClientManager.getInstance().getClient().doCall(sdkCall);
        }
    }
}
