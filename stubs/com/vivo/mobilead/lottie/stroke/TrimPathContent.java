package com.vivo.mobilead.lottie.stroke;

import com.vivo.mobilead.lottie.animation.animator.BaseKeyframeAnimation;
import com.vivo.mobilead.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): a trim of the paths before it: start and end in percent, offset in degrees. */
public class TrimPathContent implements Content, BaseKeyframeAnimation.AnimationListener {

    private final ShapeTrimPath.Type type;
    private final BaseKeyframeAnimation<?, Float> start;
    private final BaseKeyframeAnimation<?, Float> end;
    private final BaseKeyframeAnimation<?, Float> offset;
    private final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

    public TrimPathContent(ShapeTrimPath.Type type, BaseKeyframeAnimation<?, Float> start,
                           BaseKeyframeAnimation<?, Float> end, BaseKeyframeAnimation<?, Float> offset) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
        start.addUpdateListener(this);
        end.addUpdateListener(this);
        offset.addUpdateListener(this);
    }

    @Override
    public void onInvalidate() {
        for (BaseKeyframeAnimation.AnimationListener l : listeners) l.onInvalidate();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // a trim has no contents of its own
    }

    public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        listeners.add(listener);
    }

    public ShapeTrimPath.Type getType() {
        return type;
    }

    public BaseKeyframeAnimation<?, Float> getStart() {
        return start;
    }

    public BaseKeyframeAnimation<?, Float> getEnd() {
        return end;
    }

    public BaseKeyframeAnimation<?, Float> getOffset() {
        return offset;
    }
}
