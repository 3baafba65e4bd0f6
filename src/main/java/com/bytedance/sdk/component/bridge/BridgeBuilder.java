/*
 * Collects bridge configuration through chained setters, and in build checks that a target and a
 * serializer are present before creating a RequestController from it. Both constructors preset
 * bridgeName and namespace from fixed constants, and the one that takes a Serializer also records
 * it as the web view.
 */
package com.bytedance.sdk.component.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.webview.Serializer;
import com.common.decrypt_string;

import java.util.LinkedHashSet;
import java.util.Set;

public class BridgeBuilder {

    String bridgeName;
    String namespace;

    boolean debug;
    boolean async;
    boolean force;
    boolean flag;
    boolean hasView;

    Context context;
    JsonConverter serializer;
    Session session;
    Monitor stats;
    Factory.Listener logger;
    BaseBridge handler;
    Serializer webView;

    /**
     * Keeps insertion order and drops duplicates.
     */
    final Set<String> whitelist = new LinkedHashSet<>();
    final Set<String> blacklist = new LinkedHashSet<>();


    BridgeBuilder() {
        bridgeName = decrypt_string.decrypt(new int[]{
                55827, 90, 86, 64, 89, 64, 81, 97, 122, 119, 116, 118
        });
        namespace = decrypt_string.decrypt(new int[]{
                7513, 49, 54, 42, 45
        });
    }

    BridgeBuilder(Serializer webView) {
        bridgeName = decrypt_string.decrypt(new int[]{
                57568, 169, 165, 179, 170, 179, 162, 146, 137, 132, 135, 133
        });
        namespace = decrypt_string.decrypt(new int[]{
                20324, 12, 11, 23, 16
        });
        // Stored so that validate accepts the builder without a handler, and so that WebViewBridge
        // can take its context and URL from it.
        this.webView = webView;
    }

    public BridgeBuilder setHandler(BaseBridge handler) {
        this.handler = handler;
        return this;
    }

    public BridgeBuilder setBridgeName(String bridgeName) {
        this.bridgeName = bridgeName;
        return this;
    }

    /**
     * The raw source is wrapped once here with JsonConverter.of; validate rejects a build without
     * this call.
     */
    public BridgeBuilder setSerializer(Source2 serializer) {
        this.serializer = JsonConverter.of(serializer);
        return this;
    }

    public BridgeBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public BridgeBuilder setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public BridgeBuilder setForce() {
        this.force = true;
        return this;
    }

    public RequestController build() {
        validate();
        return new RequestController(this);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * && binds tighter than ||, so this throws in three cases: there is no web view, no hasView
     * flag and no handler; a web view is set but bridgeName is empty; or serializer is null. For
     * example, a web view with bridgeName "" fails even when a serializer is set.
     */
    private void validate() {
        if (webView == null && !hasView && handler == null
                || TextUtils.isEmpty(bridgeName) && webView != null
                || serializer == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{
                    57738, 216, 239, 251, 255, 239, 249, 254, 239, 238, 170, 235, 248, 237, 255, 231, 239,
                    228, 254, 249, 170, 235, 248, 239, 228, 173, 254, 170, 249, 239, 254, 170, 250, 248,
                    229, 250, 239, 248, 230, 243, 170, 253, 226, 239, 228, 170, 232, 255, 227, 230, 238,
                    227, 228, 237, 170, 192, 249, 200, 248, 227, 238, 237, 239, 164
            }));
        }
    }
}
