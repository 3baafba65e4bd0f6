package com.vivo.mobilead.lottie.stroke;

import android.graphics.Path;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): content that is a path. */
public interface PathContent extends Content {
    Path getPath();
}
