package com.vivo.mobilead.lottie.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): a path of content names, which may end at a resolved element. */
public class KeyPath {

    private final List<String> keys;
    private Object resolvedElement;

    public KeyPath(String... keys) {
        this.keys = new ArrayList<>(Arrays.asList(keys));
    }

    public boolean fullyResolvesTo(String key, int depth) {
        return depth == keys.size() - 1 && (keys.get(depth).equals(key) || keys.get(depth).equals("**"));
    }

    public KeyPath resolve(Object element) {
        KeyPath copy = new KeyPath(keys.toArray(new String[0]));
        copy.resolvedElement = element;
        return copy;
    }

    public Object getResolvedElement() {
        return resolvedElement;
    }
}
