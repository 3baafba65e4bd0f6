package com.zk.adengine.lk_unlock;

import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_view.ContainerElement;

import org.xmlpull.v1.XmlPullParser;

/**
 * The image an unlock slider drags: placed on the scene's root once parsed, and moved by the
 * drag's offset from its anchor.
 */
public class Knob extends ContainerElement {

    public Knob(LockScreenController engine) {
        super(engine);
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        if (!super.parse(parser, endTag)) {
            return false;
        }
        engine.rootView.addComponent(this);
        return true;
    }

    /** Moves by the drag's offset; a played-back move lands the same way as a finger's. */
    public void moveTo(float x, float y, boolean animate) {
        setPosition(x, y);
    }
}
