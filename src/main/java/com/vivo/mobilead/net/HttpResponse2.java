package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/**
 * A response as a request hands it to its parser: the body stream and the first value of each
 * header.
 */
public class HttpResponse2 {

    public final InputStream content;
    public final Map<String, String> headers;

    public HttpResponse2(InputStream content, Map<String, String> headers) {
        this.content = content;
        this.headers = headers;
    }
}
