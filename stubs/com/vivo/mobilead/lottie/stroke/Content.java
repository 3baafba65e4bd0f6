package com.vivo.mobilead.lottie.stroke;

import java.util.List;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): one piece of a shape layer's contents. */
public interface Content {
    void setContents(List<Content> contentsBefore, List<Content> contentsAfter);
}
