package com.bytedance.sdk.component.bridge;

/**
 * Something that lives as long as a bridge and is told when the bridge closes.
 */
public interface Session {
  void onClose();
}
