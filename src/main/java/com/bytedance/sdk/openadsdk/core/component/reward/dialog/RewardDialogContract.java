package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The reward-again dialog of a reward video: whether and how it shows (as the prompt dialog or by
 * loading the next ad at once), the reward round it stands at, and its state kept across a
 * restart of the page (toJson and fromJson).
 */
public interface RewardDialogContract {
    void setVerified(boolean verified);

    void setRewardCount(int rewardCount);

    void setPreloaded(boolean preloaded);

    void setRewardAmount(int rewardAmount);

    boolean isVerified();

    /** 1 and 3 load the next ad at once, 2 shows the prompt dialog first. */
    boolean showByType(int type);

    boolean isShown();

    void dismissDialog();

    void fetchRewardInfo();

    boolean isLoadingShowing();

    void setSessionId(String sessionId);

    void setExtraInfo(String extraInfo);

    String getExtraInfo();

    String getSessionId();

    String toJson();

    void fromJson(String json);

    /** The page that shows the dialog: its ad and slot, and the loading views it owns. */
    interface RewardHost {
        Activity getActivity();

        AdModel getModel();

        String getSlotId();

        /** Shows (View.VISIBLE) or hides the loading view, with the progress view to show in it. */
        void setLoadingView(int visibility, View progress);

        void showLoading(boolean show, String rewardId, String rewardName);

        /** The next ad is shown. */
        void onAdReady();

        /** The prompt dialog is about to show. */
        void onDialogPrepare();

        void close();
    }
}
