package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

/**
 * The interactive part of an ad's view that the page's web view sits in; it is told when the page
 * shows or hides the web view.
 */
public interface InteractComponent {
    void onWebViewShown();

    void onWebViewHidden();
}
