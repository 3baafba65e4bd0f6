package com.bytedance.sdk.component.bridge;

/**
 * A bridge method that takes the raw call and answers later through its StreamContext.
 */
public abstract class StreamHandler<P, R> extends AsyncTask2<P, R> {

  public abstract void handle(ResourceInfo info, StreamContext context) throws Exception;
}
