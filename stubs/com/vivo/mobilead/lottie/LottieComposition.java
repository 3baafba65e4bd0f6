package com.vivo.mobilead.lottie;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): an animation's frame range. */
public class LottieComposition {

    private final float startFrame;
    private final float endFrame;

    public LottieComposition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }
}
