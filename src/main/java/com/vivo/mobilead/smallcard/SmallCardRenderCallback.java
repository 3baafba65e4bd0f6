package com.vivo.mobilead.smallcard;

/** Hears whether a small card could be rendered for display. */
public interface SmallCardRenderCallback {
    void onRenderResult(boolean display);
}
