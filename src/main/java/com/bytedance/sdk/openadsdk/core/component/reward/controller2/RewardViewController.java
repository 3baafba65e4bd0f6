package com.bytedance.sdk.openadsdk.core.component.reward.controller2;

/** The views of a reward page that follow the play state: the sound button and the end of the video. */
public interface RewardViewController {
    /** Shows the sound as on (true) or off. */
    void setSoundState(boolean soundOn);

    /** The video ended; finished tells whether the ad's end state was reached. */
    void onVideoEnd(boolean finished);
}
