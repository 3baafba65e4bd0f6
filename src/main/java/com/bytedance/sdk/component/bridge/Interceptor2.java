package com.bytedance.sdk.component.bridge;

/**
 * Told of each method name registered on a bridge.
 */
public interface Interceptor2 {
  void onRegister(String name);
}
