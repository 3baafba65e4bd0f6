/*
 * Picks which ordered list of ad steps handles a request, either from fixed chains defined here or
 * from an AdHandlerChain built from a class array. createFor tests the context in a set order and
 * the first match wins. For example, a clickable ad that is also a template gets the clickable
 * chain, and a fullscreen ad with an extended config gets a fullscreen chain.
 */
package com.qq.e.comm.plugin.flow;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

class HandlerFactory {
    /**
     * Used by createDefault; unlike the other chains here, it does not start with PrimaryAdStep.
     */
    private static class LightChain extends HandlerChain {
        public LightChain() {
            handlers.add(BackupAdStep.class);
            handlers.add(ReportAdStep.class);
        }
    }

    private static class BasicChain extends HandlerChain {
        public BasicChain() {
            handlers.add(PrimaryAdStep.class);
            handlers.add(PreloadAdStep.class);
            handlers.add(DownloadAdStep.class);
            handlers.add(FallbackAdStep.class);
        }
    }

    private static class ExtendedChain extends HandlerChain {
        public ExtendedChain() {
            handlers.add(PrimaryAdStep.class);
            handlers.add(PreloadAdStep.class);
            handlers.add(ExposureAdStep.class);
            handlers.add(RewardAdStep.class);
            handlers.add(FallbackAdStep.class);
        }
    }

    private static class SimpleChain extends HandlerChain {
        public SimpleChain() {
            handlers.add(PrimaryAdStep.class);
            handlers.add(LandingPageAdStep.class);
        }
    }

    private static class FullChain extends HandlerChain {
        public FullChain() {
            handlers.add(PrimaryAdStep.class);
            handlers.add(PreloadAdStep.class);
            handlers.add(VideoAdStep.class);
            handlers.add(LandingAdStep.class);
            handlers.add(TemplateAdStep.class);
            handlers.add(FallbackAdStep.class);
            handlers.add(ImageAdStep.class);
        }
    }

    private static class MinimalChain extends HandlerChain {
        public MinimalChain() {
            handlers.add(PrimaryAdStep.class);
            handlers.add(CacheAdStep.class);
            handlers.add(FallbackAdStep.class);
        }
    }

    /**
     * Read once when the class is initialized, so later changes to the setting are not seen by
     * createFor.
     */
    private static final boolean moduleEnabled;

    static {
        moduleEnabled = PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{38800, 244, 241, 255, 248}), 0) == 1;
    }

    public static AdHandler createDefault() {
        return new LightChain();
    }

    /**
     * adCtx.adInfo must be non-null, as it is read first.
     */
    public static AdHandler createFor(AdRequestContext adCtx) {
        if (adCtx.adInfo.isClickable()) {
            return new AdHandlerChain(new Class[]{PreloadAdStep.class,
                    ExposureAdStep.class, RewardAdStep.class});
        }

        if (adCtx.adInfo.isTemplate()) {
            return new SimpleChain();
        }
        if (adCtx.fullscreen) {
            // With the module enabled and preferred, the fullscreen case uses an AdHandlerChain
            // whose list leaves out PrimaryAdStep and FallbackAdStep; otherwise it uses FullChain.
            return moduleEnabled && adCtx.preferModule ? new AdHandlerChain(new Class[]{
                    PreloadAdStep.class, VideoAdStep.class,
                    LandingAdStep.class, TemplateAdStep.class,
                    ImageAdStep.class}) : new FullChain();
        }
        if (adCtx.extendedConfig != null) {
            return new ExtendedChain();
        }
        if (adCtx.adInfo.isLandingMode()) {
            return new MinimalChain();
        }
        // The same choice for all remaining ads: PreloadAdStep and DownloadAdStep only, or
        // BasicChain.
        return moduleEnabled && adCtx.preferModule ? new AdHandlerChain(new Class[]{
                PreloadAdStep.class, DownloadAdStep.class}) : new BasicChain();
    }
}
