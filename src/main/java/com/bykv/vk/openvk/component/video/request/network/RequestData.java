package com.bykv.vk.openvk.component.video.request.network;

import java.util.Map;

/**
 * One HTTP request for video data: the URL, the method (0 GET, 4 HEAD), the headers and the local
 * paths the request may be served through.
 */
public class RequestData {
    public String url;
    public int method;
    public Map<String, String> headers;
    public String primaryPath;
    public String secondaryPath;
}
