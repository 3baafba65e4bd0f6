package com.bytedance.sdk.component.image;

import java.util.Map;

/**
 * What the network fetch of an image needs: the URL, the headers, the load's options, and the
 * tracker told of each step.
 */
public class ImageRequest {
    /** Option key: true asks for the response headers to be read. */
    public static final String OPTION_PARSE_HEADERS = "parse_headers";

    private final String url;
    private final Map<String, String> headers;
    private final Map<String, Object> options;
    private final StepTracker tracker;

    public ImageRequest(String url, Map<String, String> headers, Map<String, Object> options, StepTracker tracker) {
        this.url = url;
        this.headers = headers;
        this.options = options;
        this.tracker = tracker;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public StepTracker getCallback() {
        return tracker;
    }

    /**
     * Timings are taken when the load has a tracker to report them to.
     */
    public boolean isNetMonitorEnabled() {
        return tracker != null;
    }

    /**
     * The response headers are read when the load asked for them (OPTION_PARSE_HEADERS true).
     */
    public boolean shouldParseHeaders() {
        return options != null && Boolean.TRUE.equals(options.get(OPTION_PARSE_HEADERS));
    }
}
