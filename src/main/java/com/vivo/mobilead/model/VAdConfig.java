package com.vivo.mobilead.model;

/**
 * What the app hands to the SDK's init: its media (app) id, whether to log for debugging, and
 * optionally the ad server to talk to.
 */
public class VAdConfig {

    private final String mediaId;
    private final boolean debug;
    private final String serverUrl;

    private VAdConfig(Builder builder) {
        this.mediaId = builder.mediaId;
        this.debug = builder.debug;
        this.serverUrl = builder.serverUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isDebug() {
        return debug;
    }

    /** The ad server's base url, or null for the one the app's resources name. */
    public String getServerUrl() {
        return serverUrl;
    }

    public static class Builder {
        private String mediaId;
        private boolean debug;
        private String serverUrl;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
