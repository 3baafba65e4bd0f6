package com.bytedance.sdk.component.bridge;

/**
 * Counts bridge calls by page URL and method: the ones that ran, and the ones refused with a code
 * (1 unreadable, 2 no such method or channel, 3 no page).
 */
public interface Monitor {
  void onSuccess(String url, String method);

  void onError(String url, String method, int code);

  /** Counts a call that the dispatcher stopped: 1 denied for the page, 2 no such method. */
  void record(String url, String method, int code);
}
