package com.qq.e.comm.plugin.dynamic;

/**
 * The default templates for phones, which ConfigDefaults reads when the tablet feature is off.
 * Each ad type's set is a JSON object from template id to template; this build ships no built-in
 * templates, so every set is empty and a template is only found once it has been fetched.
 */
class RemoteConfigSource implements ConfigDefaults.ConfigSource {
    private static final String NO_TEMPLATES = "{}";

    @Override
    public String getInterstitialConfig() {
        return NO_TEMPLATES;
    }

    @Override
    public String getContentConfig() {
        return NO_TEMPLATES;
    }

    @Override
    public String getNativeConfig() {
        return NO_TEMPLATES;
    }

    @Override
    public String getUnifiedBannerConfig() {
        return NO_TEMPLATES;
    }

    @Override
    public String getUnifiedInterstitialConfig() {
        return NO_TEMPLATES;
    }

    @Override
    public String getRewardVideoConfig() {
        return NO_TEMPLATES;
    }

    @Override
    public String getSplashConfig() {
        return NO_TEMPLATES;
    }
}
