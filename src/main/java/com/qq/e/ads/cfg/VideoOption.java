package com.qq.e.ads.cfg;

/** The host's options for an ad's video: whether it starts muted. Built with Builder. */
public class VideoOption {
    private final boolean autoPlayMuted;

    private VideoOption(Builder builder) {
        this.autoPlayMuted = builder.autoPlayMuted;
    }

    public boolean getAutoPlayMuted() {
        return autoPlayMuted;
    }

    public static final class Builder {
        private boolean autoPlayMuted = true;

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
