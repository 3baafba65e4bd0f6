package com.qq.e.comm.plugin.diagnostics;

import android.app.Activity;
import android.view.Choreographer;

/**
 * Before API 24: measures the time between consecutive Choreographer frames of the tracked
 * activity while it is resumed.
 */
class LegacyFrameTracker extends ActivityFrameTracker implements Choreographer.FrameCallback {
    private static final String TAG = "c";
    private long lastFrameNanos;

    public LegacyFrameTracker(Activity activity, long nanos) {
        super(activity, nanos);
    }

    @Override
    String tag() {
        return TAG;
    }

    @Override
    protected void detach() {
        Choreographer.getInstance().removeFrameCallback(this);
        lastFrameNanos = 0;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running.get()) {
            return;
        }
        // The first frame after a start only sets the reference time.
        if (lastFrameNanos > 0) {
            countFrame((int) ((float) (frameTimeNanos - lastFrameNanos) / frameIntervalNanos));
        }
        lastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void start() {
        super.start();
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
