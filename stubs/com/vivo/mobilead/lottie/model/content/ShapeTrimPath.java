package com.vivo.mobilead.lottie.model.content;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): how a trim applies to several paths. */
public class ShapeTrimPath {
    public enum Type {
        SIMULTANEOUSLY,
        INDIVIDUALLY
    }
}
