package com.bytedance.sdk.openadsdk.core;

import org.json.JSONObject;

/** The ad server's answers that are read into objects of their own. */
public class AdResponse {

    /** The answer to a reward check (AppContext.loadAd): the reward the server holds for the ad's user. */
    public static class AdResponseData {
        /** Null when the answer names no reward. */
        public RewardInfo rewardInfo;

        public static AdResponseData parse(JSONObject json) {
            AdResponseData data = new AdResponseData();
            JSONObject reward = json == null ? null : json.optJSONObject("reward_info");
            if (reward != null) {
                data.rewardInfo = new RewardInfo(reward.optBoolean("rewarded", false));
            }
            return data;
        }
    }

    public static class RewardInfo {
        private final boolean rewarded;

        public RewardInfo(boolean rewarded) {
            this.rewarded = rewarded;
        }

        public boolean isRewarded() {
            return rewarded;
        }
    }
}
