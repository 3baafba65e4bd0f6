package com.bytedance.sdk.component.network.request;

import com.bytedance.sdk.component.network.callback.RequestCallback;
import com.bytedance.sdk.component.network.route.RouteLoader;
import com.bytedance.sdk.component.pipeline.request.NetworkRequest;
import com.bytedance.sdk.component.route.RouteConfig;
import com.bytedance.sdk.component.route.RouteGroup;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Makes a pipeline request for a route address, "group/route" (a group alone takes its default
 * route), with the request's JSON data, shows it to the callback and starts it.
 */
public class RequestBuilder {
    private final String url;
    private final JSONObject params;
    private final RequestCallback callback;

    private RequestBuilder(Builder builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.callback = builder.callback;
    }

    public String getUrl() {
        return url;
    }

    public void start() {
        String groupName = url == null ? "" : url;
        String routeId = null;
        int slash = groupName.lastIndexOf('/');
        if (slash >= 0) {
            routeId = groupName.substring(slash + 1);
            groupName = groupName.substring(0, slash);
        }
        RouteGroup group = RouteLoader.Parser.parse(groupName);
        RouteConfig config = routeId != null ? group.getRoute(routeId) : group.getDefaultRoute();
        if (config == null) {
            if (callback != null) callback.onFailure(this);
            return;
        }
        NetworkRequest request = new NetworkRequest(config, params, new HashMap<String, Object>());
        request.setTag(groupName);
        if (callback != null) callback.onRequest(request);
        request.start();
    }

    public static class Builder {
        private final String url;
        private JSONObject params;
        private RequestCallback callback;

        public Builder(String url) {
            this.url = url;
        }

        public Builder params(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder build() {
            return new RequestBuilder(this);
        }
    }
}
