package com.bytedance.sdk.openadsdk.model.ad.slot;

/**
 * One ad request of the host: which slot (code id), how many ads, of which type and orientation,
 * and the reward it offers. The host builds it with Builder and hands it to a load.
 */
public class AdSlot {
    /** The screen orientation the ad is for. */
    public enum Orientation {
        UNSET, VERTICAL, HORIZONTAL
    }

    private final String codeId;
    private final int adCount;
    private final int adType;
    private final int slotType;
    private final Orientation orientation;
    private final String rewardId;
    private final float rewardRatio;
    private final boolean autoPlay;
    private final String adPayload;
    private final String adJson;
    /** The size, in dp, that the host gives a template (express) ad's view; 0 when unset. */
    private final float expressViewWidth;
    private final float expressViewHeight;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
        adType = builder.adType;
        slotType = builder.slotType;
        orientation = builder.orientation;
        rewardId = builder.rewardId;
        rewardRatio = builder.rewardRatio;
        autoPlay = builder.autoPlay;
        adPayload = builder.adPayload;
        adJson = builder.adJson;
        expressViewWidth = builder.expressViewWidth;
        expressViewHeight = builder.expressViewHeight;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getAdCount() {
        return String.valueOf(adCount);
    }

    public String getSlotId() {
        return codeId;
    }

    public int getAdType() {
        return adType;
    }

    public int getSlotType() {
        return slotType;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public String getRewardId() {
        return rewardId;
    }

    public float getRewardRatio() {
        return rewardRatio;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** A bid response the host got elsewhere: the ad is read from it instead of being requested. */
    public String getAdPayload() {
        return adPayload;
    }

    public String getAdJson() {
        return adJson;
    }

    /** Ads of one slot and type share their cache entries. */
    public String getCacheKey() {
        return codeId + "_" + adType;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private int adType;
        private int slotType;
        private Orientation orientation = Orientation.UNSET;
        private String rewardId;
        private float rewardRatio;
        private boolean autoPlay = true;
        private String adPayload;
        private String adJson;
        private float expressViewWidth;
        private float expressViewHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = Math.max(1, adCount);
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setSlotType(int slotType) {
            this.slotType = slotType;
            return this;
        }

        public Builder setOrientation(Orientation orientation) {
            this.orientation = orientation == null ? Orientation.UNSET : orientation;
            return this;
        }

        public Builder setRewardId(String rewardId) {
            this.rewardId = rewardId;
            return this;
        }

        public Builder setRewardRatio(float rewardRatio) {
            this.rewardRatio = rewardRatio;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder withBid(String adPayload) {
            this.adPayload = adPayload;
            return this;
        }

        public Builder setAdJson(String adJson) {
            this.adJson = adJson;
            return this;
        }

        public Builder setExpressViewSize(float width, float height) {
            this.expressViewWidth = width;
            this.expressViewHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
