package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.LockScreenController;

import org.xmlpull.v1.XmlPullParser;

/**
 * A plain element of the scene: its position, size, alpha, rotation, visibility, dragging range
 * and animations, as every element reads them.
 */
public class SliderElement extends BaseElementView {

    public SliderElement(LockScreenController engine) {
        super(engine);
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        return parseUntilTag(parser, endTag);
    }
}
