package com.bytedance.sdk.component.bridge;

/**
 * A bridge method that answers at once: its result goes back to the page in the same call.
 */
public abstract class Handler2<P, R> extends AsyncTask2<P, R> {

  public abstract R handle(P params, CallContext context) throws Exception;
}
