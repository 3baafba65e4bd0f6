/*
 * Supplies the default reward-video controller. It builds the root view by orientation and layout
 * type, creates the RewardLayout that later calls use, and moves the skip and sound controls from
 * that layout to the bar controller. During end-card play it runs a countdown that updates the bar
 * text, the shared CountdownState and, for reward style 7, the end-card helper. isEligible accepts
 * any non-null model that AdModel.isCustomStyle rejects.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.appinfo.CountdownState;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.CountdownConfig;
import com.bytedance.sdk.openadsdk.res.ResourceUtils2;
import com.common.decrypt_string;

public class RewardLayoutDefault extends BaseRewardController {
    public RewardLayoutDefault(TTBaseVideoActivity activity, AdModel adModel) {
        super(activity, adModel);
    }

    @Override
    public View createView() {
        int layoutType = this.adModel.getLayoutType();
        // Orientation 2 picks the landscape builders and any other value picks portrait. Within
        // each, layout types 3 and 33 have their own builders and every other type gets the
        // default. For example, orientation 2 with layout type 33 calls createLandscapeType33.
        return this.orientation == 2 ? layoutType != 3 ? layoutType != 33 ? ResourceUtils2.createLandscapeDefault(this.activity) : ResourceUtils2.createLandscapeType33(this.activity) : ResourceUtils2.createLandscapeType3(this.activity) : layoutType != 3 ? layoutType != 33 ? ResourceUtils2.createPortraitDefault(this.activity) : ResourceUtils2.createPortraitType33(this.activity) : ResourceUtils2.createPortraitType3(this.activity);
    }

    @Override
    public RewardLayout createLayout(boolean fullScreen) {
        // The instance is kept in rewardLayout because bindDefaultViews dereferences that field.
        this.rewardLayout = new RewardLayout(this.activity, this.adModel, fullScreen);
        return this.rewardLayout;
    }

    public static boolean isEligible(AdModel adModel) {
        // A null model is never eligible.
        if (adModel == null) {
            return false;
        }
        return !AdModel.isCustomStyle(adModel);
    }

    @Override
    protected boolean isSkipAllowed() {
        return true;
    }

    @Override
    public boolean isFinishable() {
        // The controller can finish when the end card is off, or when it is on and has completed.
        return !this.endCardHelper.isEnabled() || this.endCardHelper.isCompleted();
    }

    @Override
    public void bindDefaultViews() {
        // 8 is View.GONE, so the layout's own buttons stay hidden while the bar shows them
        // according to config and model.
        this.rewardLayout.setSkipButtonVisibility(8);
        this.rewardLayout.setSoundButtonVisibility(8);
        this.barController.setSkipVisible(AdControlConfig.isSkipEnabled(this.adModel));
        this.barController.setSoundVisible(this.adModel.isSoundButtonVisible());
    }

    @Override
    protected boolean isEndCardEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void playEndCard() {
        super.playEndCard();
        // All countdown work is skipped unless the countdown config is enabled. 0 below is
        // View.VISIBLE.
        if (CountdownConfig.isEnabled(this.adModel)) {
            this.activity.setCountdownVisibility(0);
            int playedSeconds = getPlayedSeconds();
            int totalSeconds = getTotalSeconds();
            // The fallback label is used whenever enabled is false.
            String fallbackText = decrypt_string.decrypt(new int[]{52203});
            // When the played time passes the total, or the controller is disabled, the countdown
            // ends at once. Seconds are set to 0, skip is allowed, and the activity is told the
            // countdown finished.
            if (playedSeconds > totalSeconds || this.disabled) {
                CountdownState.seconds = 0;
                this.barController.updateText(this.enabled, this.enabled ? decrypt_string.decrypt(new int[]{56401, 83159, 102279, 114241, 102094}) : fallbackText, null, true, true);
                this.activity.onCountdownFinished();
                // Only reward style 7 forwards the tick, and only if a helper exists.
                if (this.endCardHelper != null && getRewardStyle() == 7) {
                    this.endCardHelper.onCountdownTick(decrypt_string.decrypt(new int[]{54272, 48}), playedSeconds, 0, false);
                }
            } else {
                // The true variant is stored globally and drives updateCountdown, while the false
                // variant is what the text shows.
                int countdownSeconds = getRemainingAdjusted(true);
                int displaySeconds = getRemainingAdjusted(false);
                CountdownState.seconds = countdownSeconds;
                // For example, with countdownThreshold 5, 6 played seconds permits skipping
                // regardless of the activity. At exactly 5, the activity's canSkip decides.
                boolean canSkip = playedSeconds > this.countdownThreshold || this.activity.canSkip();
                // The text is displaySeconds followed by a separator string and a label; with
                // displaySeconds 12 it begins with "12".
                this.barController.updateText(this.enabled, new StringBuilder().append(displaySeconds).append(decrypt_string.decrypt(new int[]{50052, 247})).append(this.enabled ? decrypt_string.decrypt(new int[]{4418, 83276, 82605, 100804, 82580, 83988, 82931}) : fallbackText).toString(), null, canSkip, canSkip);
                updateCountdown(countdownSeconds);
                if (this.endCardHelper != null && getRewardStyle() == 7) {
                    this.endCardHelper.onCountdownTick(String.valueOf(displaySeconds), playedSeconds, 0, false);
                }
            }
        }
    }

    @Override
    public int getRewardType() {
        return getRewardType(this.adModel);
    }

    /**
     * The model is ignored, and the result is always 3.
     */
    public static int getRewardType(AdModel adModel) {
        return 3;
    }

    @Override
    public boolean isVideoOnly() {
        return true;
    }
}
