package com.bytedance.sdk.component.bridge;

import android.content.Context;

/**
 * Where a bridge call came from: the page URL, the bridge's context, the channel that routed it
 * and the access it was granted.
 */
public class CallContext {
  public String url;
  public Context context;
  RequestDispatcher channel;
  public Verdict verdict;

  public Context getContext() {
    return context;
  }
}
