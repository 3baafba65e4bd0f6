package com.bytedance.sdk.openadsdk.module.web.content;

/**
 * Content that is itself a web page: a jump to it always opens the plain web landing page.
 */
public interface WebContent {
}
