package com.ralnevan.insight;

/**
 * The key events are filed under when the caller names none: the app's id.
 */
public final class KeyProvider {
    private KeyProvider() {
    }

    public static Object defaultKey() {
        return AppContext.getConfig().getAppId();
    }
}
