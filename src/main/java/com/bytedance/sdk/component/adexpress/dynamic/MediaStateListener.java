package com.bytedance.sdk.component.adexpress.dynamic;

/**
 * Told of the media state a rendered template shows: the countdown and whether the sound is muted.
 */
public interface MediaStateListener {
    void updateCountdown(CharSequence countdown, int countDownTime, int adType, boolean isComplete);

    void setSoundMute(boolean mute);
}
