package com.zk.adengine.lk_view;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One particle of a ParticleView: where it is drawn, with which paint, and how many updates it has
 * lived.
 */
class Particle {
    float x;
    float y;
    float width;
    float height;
    Rect bounds;
    Paint paint;
    int age;
}
