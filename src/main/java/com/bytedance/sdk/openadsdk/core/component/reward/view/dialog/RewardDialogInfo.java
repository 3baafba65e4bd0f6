package com.bytedance.sdk.openadsdk.core.component.reward.view.dialog;

/**
 * What a load started from the reward-again dialog carries into the ad request: the dialog's
 * template (the request's event name) and the reward round (its report count). A load with no
 * template is an ordinary one.
 */
public class RewardDialogInfo {
    private String rit;
    private int biddingType;

    public void setRit(String rit) {
        this.rit = rit;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public boolean isEnabled() {
        return rit != null && !rit.isEmpty();
    }

    public String getEventName() {
        return rit;
    }

    public int getReportCount() {
        return biddingType;
    }
}
