package com.tencent.turingfd.sdk.ams.au;

/** Holds the host's settings for the client; extra collection is off until the host turns it on. */
public class Herbaceous {
    public static final Herbaceous INSTANCE = new Herbaceous();

    public static class Config {
        public volatile boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }
}
