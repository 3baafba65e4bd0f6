package com.bytedance.sdk.openadsdk.core.dislike;

/**
 * Told what the user does with an ad's dislike dialog.
 */
public interface DislikeInteractionCallback {
    void onShow();

    /** A reason was chosen: its place in the list and its text. */
    void onSelected(int position, String reason);

    void onCancel();
}
