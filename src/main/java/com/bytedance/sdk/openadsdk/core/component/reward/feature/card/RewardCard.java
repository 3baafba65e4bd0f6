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

    boolean isEnabled();

    /** The card's countdown badge has run its course. */
    boolean isCompleted();

    /**
     * One tick of the page's countdown: the text the page shows, the seconds played and left, and
     * whether the page may be skipped now.
     */
    void onCountdownTick(String text, int playedSeconds, int remainingSeconds, boolean skippable);

    /** What the card reads of the reward ad that shows it. */
    interface RewardDialogContract {
        AdModel getAdModel();

        Activity getActivity();

        int getPlayCount();

        int getRewardCountdown();
    }
}
