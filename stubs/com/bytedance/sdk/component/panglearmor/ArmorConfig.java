package com.bytedance.sdk.component.panglearmor;

import android.content.Context;

/**
 * Stand-in for the armor module's start settings (the armor is a native library that is not in
 * the tree): the app, the module's version, debug mode and the callback, as the network hands them
 * to SdkContext.init.
 */
public class ArmorConfig {
    final Context context;
    final String appId;
    final String version;
    final boolean debug;
    final ArmorCallback callback;

    private ArmorConfig(Builder builder) {
        context = builder.context;
        appId = builder.appId;
        version = builder.version;
        debug = builder.debug;
        callback = builder.callback;
    }

    public static class Builder {
        private final Context context;
        private final String appId;
        private final String version;
        private boolean debug;
        private ArmorCallback callback;

        public Builder(Context context, String appId, String version) {
            this.context = context;
            this.appId = appId;
            this.version = version;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCallback(ArmorCallback callback) {
            this.callback = callback;
            return this;
        }

        public ArmorConfig build() {
            return new ArmorConfig(this);
        }
    }
}
