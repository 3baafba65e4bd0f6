package com.efs.sdk.net.http.intercept;

import java.io.InputStream;

/**
 * The response stream a buffer was filled from.
 */
public final class StreamHolder {
    public InputStream stream;
}
