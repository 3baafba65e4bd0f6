package com.vivo.mobilead.lottie.animation;

import android.graphics.Paint;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): the renderer's paint. */
public class LottiePaint extends Paint {
    public LottiePaint(int flags) {
        super(flags);
    }
}
