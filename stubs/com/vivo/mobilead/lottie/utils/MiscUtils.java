package com.vivo.mobilead.lottie.utils;

import com.vivo.mobilead.lottie.model.KeyPath;
import com.vivo.mobilead.lottie.stroke.KeyPathElementContent;

import java.util.List;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): small helpers. */
public final class MiscUtils {

    private MiscUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Adds the content to the accumulator when the key path ends at this depth. */
    public static void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
                                      KeyPath currentPartialKeyPath, KeyPathElementContent content) {
        if (keyPath.fullyResolvesTo(String.valueOf(content), depth)) {
            accumulator.add(currentPartialKeyPath.resolve(content));
        }
    }
}
