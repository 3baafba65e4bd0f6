package com.bytedance.sdk.component.bridge;

/**
 * What a StreamHandler gets with its call: the call's id, the access it was granted, and the
 * listener of the call.
 */
public class StreamContext {
  public final String id;
  public final Verdict verdict;
  public final Listener listener;

  public StreamContext(String id, Verdict verdict, Listener listener) {
    this.id = id;
    this.verdict = verdict;
    this.listener = listener;
  }

  public interface Listener {
  }
}
