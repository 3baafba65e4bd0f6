/*
 * Sets up one bridge from a BridgeBuilder and exposes it. The constructor picks the BaseBridge,
 * attaches it with optional DomainRules and applies the builder's debug flags. put and register
 * then forward to that bridge until close releases it and notifies the builder's session. Calls
 * made after close are rejected only when Logger2 is enabled; otherwise they still reach the
 * bridge.
 */
package com.bytedance.sdk.component.bridge;

import com.bytedance.sdk.component.webview.Serializer;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RequestController {
  static BridgeRegistry scheduler;
  private final List<Session> tasks = new ArrayList<>();
  private Interceptor2 listener;
  private volatile boolean cancelled = false;
  private final BridgeBuilder config;
  private final BaseBridge callback;
  private final Serializer serializer;

  RequestController(BridgeBuilder config) {
    this.config = config;
    DomainRules path = null;
    // The static registry is looked up only when config.flag is set; otherwise attach receives
    // null rules.
    if (config.flag && scheduler != null) {
      path = scheduler.get(config.namespace);
    }
    // With a web view, the builder's handler takes precedence and WebViewBridge is the default;
    // without a web view, the handler is used as it is.
    if (config.webView != null) {
      if (config.handler == null) {
        callback = new WebViewBridge();
      } else {
        callback = config.handler;
      }
    } else {
      callback = config.handler;
    }
    callback.attach(config, path);
    this.serializer = config.webView;
    tasks.add(config.session);
    // Logger2's flag is process-wide, so the last controller built overrides the logging choice of
    // earlier ones.
    Logger2.setEnabled(config.debug);
    BridgeUtils.setDebug(config.async);
  }

  public static BridgeBuilder newBuilder(Serializer webView) {
    return new BridgeBuilder(webView);
  }

  public <T> void put(String attrName, T value) {
    checkNotClosed();
    callback.dispatchEvent(attrName, value);
  }

  public RequestController register(String name, Handler2<?, ?> func) {
    return register(name, null, func);
  }

  public RequestController register(String name, String group, Handler2<?, ?> func) {
    checkNotClosed();
    callback.defaultChannel.addHandler(name, func);
    Interceptor2 il = listener;
    if (il != null) {
      il.onRegister(name);
    }
    return this;
  }

  public RequestController register(String name, ResultTask.Factory ifc) {
    return register(name, null, ifc);
  }

  public RequestController register(String name, String group, ResultTask.Factory ifc) {
    checkNotClosed();
    callback.defaultChannel.addFactory(name, ifc);
    Interceptor2 il = listener;
    if (il != null) {
      il.onRegister(name);
    }
    return this;
  }

  public void close() {
    // A second close returns at once. The bridge is released before the flag is set, and then the
    // sessions are notified, with null sessions skipped.
    if (cancelled) return;
    callback.release();
    cancelled = true;
    for (Session e : tasks) {
      if(e == null) continue;
      e.onClose();
    }
  }

  private void checkNotClosed() {
    if (cancelled) Logger2.rethrowIfEnabled(new IllegalStateException(decrypt_string.decrypt(new int[]{3578, 176, 137, 184, 136, 147, 158, 157, 159, 200, 218, 147, 137, 218, 155, 150, 136, 159, 155, 158, 131, 218, 136, 159, 150, 159, 155, 137, 159, 158, 219, 219, 219})));
  }
}
