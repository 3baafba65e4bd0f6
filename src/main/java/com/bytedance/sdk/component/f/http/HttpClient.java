package com.bytedance.sdk.component.f.http;

import android.os.Bundle;

import com.bytedance.sdk.component.network.http.Chain;
import com.bytedance.sdk.component.network.http.HttpResponse;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The SDK's HTTP client, on OkHttp. Its extras ride along on every response it returns; hosts
 * names the hosts the client is set up for.
 */
public final class HttpClient {
    final OkHttpClient client;
    final Bundle extras;
    final Set<String> hosts;

    private HttpClient(Builder builder) {
        this.client = builder.builder.build();
        this.extras = builder.extras;
        this.hosts = builder.hosts;
    }

    public Chain newCall(Request2 request) {
        return new Chain(client.newCall(request.request), extras);
    }

    public Set<String> getHosts() {
        return hosts;
    }

    public static final class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        private Bundle extras;
        private Set<String> hosts;

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder addInterceptor(final Interceptor2 interceptor) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(final Interceptor.Chain chain) throws IOException {
                    HttpResponse response = interceptor.intercept(new Interceptor2.Chain() {
                        @Override
                        public Request2 request() {
                            return new Request2(chain.request());
                        }

                        @Override
                        public HttpResponse proceed(Request2 request) throws IOException {
                            return new HttpResponse(chain.proceed(request.request), extras);
                        }
                    });
                    return response.unwrap();
                }
            });
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setHosts(Set<String> hosts) {
            this.hosts = hosts;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
