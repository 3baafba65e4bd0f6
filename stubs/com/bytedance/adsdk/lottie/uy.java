package com.bytedance.adsdk.lottie;

/**
 * Stand-in for the Lottie renderer's text delegate (outside code): gives the text a text layer
 * shows; by default the layer's own text.
 */
public class uy {
    private final LottieAnimationView view;

    public uy(LottieAnimationView view) {
        this.view = view;
    }

    public String u(String text) {
        return text;
    }
}
