package com.vivo.ic.webview;

/**
 * The JSON readers under the name the web-view classes use; they are the ones of
 * com.vivo.ic.jsonparser.
 */
public class JsonParserUtil extends com.vivo.ic.jsonparser.JsonParserUtil {
}
