package com.bytedance.sdk.component.transport.http.util;

import java.nio.charset.Charset;

/**
 * The charset text bodies are read with when their content type names none.
 */
public final class StringFormatter {
    public static final Charset defaultCharset = Charset.forName("UTF-8");

    private StringFormatter() {
    }
}
