package com.bytedance.sdk.component.x.f.dispatch;

import java.util.List;
import java.util.Map;

/**
 * Sends track urls: new ones now, and those still stored on a flush.
 */
public interface ReportSink {
    void send(String data, List<String> urls, boolean isRecord, Map<String, String> headers);

    void flush(String data);

    void release();
}
