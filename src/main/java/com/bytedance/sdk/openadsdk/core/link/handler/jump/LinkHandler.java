package com.bytedance.sdk.openadsdk.core.link.handler.jump;

import java.util.Map;

/**
 * One way of acting on an ad's click (a deep link, a live room, a web page, a download). handle
 * returns true when this handler took the click; a chain passes it on otherwise.
 */
public interface LinkHandler {
    boolean handle(Map<String, Object> parameters);
}
