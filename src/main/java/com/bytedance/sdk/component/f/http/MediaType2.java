package com.bytedance.sdk.component.f.http;

import java.nio.charset.Charset;

import okhttp3.MediaType;

/**
 * A content type such as text/plain; charset=utf-8.
 */
public final class MediaType2 {
    final MediaType mediaType;

    public MediaType2(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Null when the text is not a well-formed content type.
     */
    public static MediaType2 parse(String contentType) {
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        return mediaType == null ? null : new MediaType2(mediaType);
    }

    /**
     * The charset the type names, or defaultCharset when it names none.
     */
    public Charset charsetOrDefault(Charset defaultCharset) {
        return mediaType.charset(defaultCharset);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
