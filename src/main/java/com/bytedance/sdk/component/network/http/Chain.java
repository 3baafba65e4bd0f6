package com.bytedance.sdk.component.network.http;

import android.os.Bundle;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One request ready to run, once: now on the calling thread, or later on the client's threads.
 */
public final class Chain {
    private final Call call;
    private final Bundle extras;

    public Chain(Call call, Bundle extras) {
        this.call = call;
        this.extras = extras;
    }

    public HttpResponse execute() throws IOException {
        return new HttpResponse(call.execute(), extras);
    }

    public void enqueue(final HttpCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(Chain.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.onResponse(Chain.this, new HttpResponse(response, extras));
            }
        });
    }

    public void cancel() {
        call.cancel();
    }
}
