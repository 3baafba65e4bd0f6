package com.bytedance.sdk.component.adexpress.theme;

/**
 * Told when the system switches between light and dark theme (Configuration.UI_MODE_NIGHT_YES or
 * UI_MODE_NIGHT_NO).
 */
public interface ThemeStatusListener {
    void onThemeChanged(int nightMode);
}
