package com.bytedance.sdk.openadsdk.core.dislike;

/**
 * The dislike dialog of an ad as the app drives it.
 */
public interface AdDislike {
    void showDislikeDialog();

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    /** Lets the ad be disliked again after a choice. */
    void resetDislikeStatus();

    /** Where the dislike came from, sent with its report. */
    void setDislikeSource(String source);

    boolean isShow();
}
