package com.bytedance.sdk.openadsdk.core.activity.base;

/**
 * The video landing page that the user can scroll past the video (WebJumpHandler picks it when
 * enough of the video has played).
 */
public class TTVideoScrollWebPageActivity extends TTVideoWebPageActivity {
}
