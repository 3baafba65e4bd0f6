package com.efs.sdk.base.http;

import java.io.File;
import java.util.Map;

/**
 * The transport the reporter's requests go through; map holds the request headers.
 */
public interface IHttpUtil {
    HttpResponse get(String url, Map<String, String> map);

    HttpResponse post(String url, Map<String, String> map, byte[] body);

    /**
     * Sends the bytes as the file part of a multipart body.
     */
    HttpResponse postAsFile(String url, Map<String, String> map, byte[] body);

    HttpResponse post(String url, Map<String, String> map, File file);
}
