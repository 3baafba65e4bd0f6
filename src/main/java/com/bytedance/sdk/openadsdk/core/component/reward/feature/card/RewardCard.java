package com.bytedance.sdk.openadsdk.core.component.reward.feature.card;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The end card of a reward ad: whether one may show, showing the next ad of the list as the end
 * card, and the countdown badge while the reward still counts down.
 */
public interface RewardCard {
    boolean showEndCard(CardInfo cardInfo);

    void setCard(CardInfo card);

    int getCardIndex();

    void setEnabled(boolean enabled);

    boolean isEndCardAvailable();

    void attachTo(FrameLayout container);

    boolean hasCard();

    /** What the card reads of the reward ad that shows it. */
    interface RewardDialogContract {
        AdModel getAdModel();

        Activity getActivity();

        int getPlayCount();

        int getRewardCountdown();
    }
}
