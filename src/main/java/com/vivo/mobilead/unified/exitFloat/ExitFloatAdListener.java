package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Callbacks of the exit float ad shown when the player leaves the game.
 */
public interface ExitFloatAdListener {
    void onAdFailed(VivoAdError error);
}
