package com.vivo.mobilead.nativead;

/**
 * What the app asks for in a native ad request: the ad position and how many ads.
 */
public class NativeAdParams {

    private final String positionId;
    private final int adCount;

    private NativeAdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.adCount = builder.adCount;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final String positionId;
        private int adCount = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = Math.max(1, adCount);
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
