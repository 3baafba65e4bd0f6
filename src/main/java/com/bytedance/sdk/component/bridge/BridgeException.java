package com.bytedance.sdk.component.bridge;

/**
 * A failed bridge call; its code is what the page receives.
 */
public class BridgeException extends IllegalStateException {
  final int code;

  public BridgeException(int code) {
    this.code = code;
  }

  public BridgeException(int code, String message) {
    super(message);
    this.code = code;
  }
}
