package com.vivo.mobilead.unified.splash.pro;

import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

/**
 * Callbacks of a splash ad loaded with a plain Context; the same events as the unified splash.
 */
public interface ProVivoSplashAdListener extends UnifiedVivoSplashAdListener {
}
