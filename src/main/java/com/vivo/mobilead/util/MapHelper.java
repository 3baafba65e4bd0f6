package com.vivo.mobilead.util;

import java.util.HashMap;

/**
 * The test values of a style ad, by key; empty until a debug build puts some in.
 */
public final class MapHelper {

    private MapHelper() {
    }

    public static HashMap<Integer, String> createTestMap() {
        return new HashMap<>();
    }
}
