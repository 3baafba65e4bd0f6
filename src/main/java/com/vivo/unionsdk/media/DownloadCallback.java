package com.vivo.unionsdk.media;

import java.io.InputStream;

/**
 * A listener that takes the raw reply stream when the reply is not a parsable 200.
 */
public interface DownloadCallback extends DataLoadListener {
    void handleStream(InputStream stream);
}
