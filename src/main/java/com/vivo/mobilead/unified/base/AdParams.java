package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Request parameters of one ad slot, built by the host through {@link Builder}. Only the
 * position id is required; the other values keep their defaults when not set.
 */
public class AdParams {
    private final String positionId;
    private String sourceAppend;
    private String wxAppId;
    private int floorPrice = -1;
    private int adCount = 1;
    private BackUrlInfo backUrlInfo;
    private int nativeExpressWidth = -1;
    private Boolean audioFocus;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public int getAdCount() {
        return adCount;
    }

    public BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }

    /**
     * The width, in dp, that a native express ad is laid out for; -1 when not set.
     */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    /**
     * Whether a video ad takes audio focus; null leaves it to the player.
     */
    public Boolean getAudioFocus() {
        return audioFocus;
    }

    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        public Builder setSourceAppend(String sourceAppend) {
            params.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            params.wxAppId = wxAppId;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            params.floorPrice = floorPrice;
            return this;
        }

        public Builder setAdCount(int adCount) {
            params.adCount = adCount;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            params.backUrlInfo = backUrlInfo;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            params.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setAudioFocus(boolean audioFocus) {
            params.audioFocus = audioFocus;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
