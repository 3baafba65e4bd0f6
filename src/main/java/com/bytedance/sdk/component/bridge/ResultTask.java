/*
 * Base for bridge tasks that report one result asynchronously. start stores the context and the
 * Callback2 and then runs onRun, and the subclass later calls complete or fail. Only the first
 * delivery reaches Callback2, because delivery or release leaves the task inactive. Later
 * deliveries are then dropped, or thrown when Logger2 is enabled.
 */
package com.bytedance.sdk.component.bridge;

import com.common.decrypt_string;

public abstract class ResultTask<P, R> extends AsyncTask2<P, R> {

  private Callback2 callback;
  private CallContext listener;
  private boolean active = true;

  protected final void complete(R value) {
    if (isActive()) {
      callback.onResult(value);
      reset();
    }
  }

  protected final void fail(Throwable reason) {
    if (isActive()) {
      callback.onError(reason);
      reset();
    }
  }

  protected final void cancel() {
    // Cancellation is reported through onError with a null throwable.
    fail(null);
  }

  protected abstract void onStop();

  protected void reset() {
    active = false;
    listener = null;
  }

  protected abstract void onRun(P value, CallContext callback) throws Exception;

  void start(P value, CallContext callback, Callback2 callback2) throws Exception {
    listener = callback;
    this.callback = callback2;
    onRun(value, callback);
  }

  /**
   * release deactivates the task, so a complete or fail that arrives afterward is dropped.
   */
  void release() {
    onStop();
    reset();
  }

  private boolean isActive() {
    if (!active) {
      Logger2.rethrowIfEnabled(new IllegalStateException(decrypt_string.decrypt(new int[]{19687, 173, 148, 133, 199, 134, 148, 158, 137, 132, 199, 132, 134, 139, 139, 199, 134, 139, 149, 130, 134, 131, 158, 199, 129, 142, 137, 142, 148, 143, 130, 131, 221, 199}) + getName() + decrypt_string.decrypt(new int[]{3984, 188, 176, 248, 241, 227, 248, 243, 255, 244, 245, 170, 176}) + hashCode()));
      return false;
    }
    return true;
  }

  interface Callback2 {

    void onResult(Object result);

    void onError(Throwable error);
  }

  public interface Factory {

    ResultTask create();
  }
}
