/*
 * Counts one activity's frames into five speed buckets and ties counting to that activity's
 * lifecycle. The constructor registers for application-wide lifecycle callbacks, and each handler
 * ignores every activity but the tracked one. Resuming calls start when the running flag is clear,
 * pausing clears the flag and calls the subclass's detach, and destroying unregisters the
 * callbacks. stop also unregisters, but calls detach only if it is the call that flips the flag
 * from true to false, so a pause followed by stop detaches once. Subclasses supply tag and detach
 * and feed frame sizes into countFrame; snapshot copies the five counters into a Counts.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

/** 监听 Activity 生命周期并维护帧计数的公共基类。 */
abstract class ActivityFrameTracker implements FrameTracker, Application.ActivityLifecycleCallbacks {
    protected final Activity activity;
    /**
     * Length of one frame in nanoseconds; subclasses divide frame durations by it to get the frame
     * multiple passed to countFrame.
     */
    protected final long frameIntervalNanos;
    /**
     * True between start and the next pause or stop; guards against starting twice and detaching
     * twice.
     */
    protected final AtomicBoolean running;

    /**
     * Plain int counters with no locking; snapshot reads whatever values they hold at that moment.
     */
    protected int fast;
    protected int medium;
    protected int slow;
    protected int jank;
    protected int frozen;

    public ActivityFrameTracker(Activity activity, long nanos) {
        this.activity = activity;
        this.frameIntervalNanos = nanos;
        this.running = new AtomicBoolean();
        // Because registration happens here, a later resume of the tracked activity calls start
        // even if no caller ever does.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public Counts snapshot() {
        return new Counts(this.fast, this.medium, this.slow, this.jank, this.frozen);
    }

    /** 根据一次渲染耗时并将其归类为对应的档位。 */
    protected void countFrame(int frameTime) {
        // Thresholds are in frame multiples: below 3 is fast, 3 to 8 medium, 9 to 23 slow, 24 to
        // 41 jank, 42 and above frozen; for example 10 goes to slow, and a negative value counts
        // as fast.
        if (frameTime < 3) {
            this.fast++;
        } else if (frameTime < 9) {
            this.medium++;
        } else if (frameTime < 24) {
            this.slow++;
        } else if (frameTime < 42) {
            this.jank++;
        } else {
            this.frozen++;
        }
    }

    abstract String tag();

    protected abstract void detach();

    @Override
    public void onActivityCreated(Activity ac, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity ac) {
    }

    @Override
    public final void onActivityPaused(Activity ac) {
        if (ac != this.activity) {
            return;
        }
        Logger2.log(tag(), decrypt_string.decrypt(new int[]{4165, 42, 43, 4, 38, 49, 44, 51, 44, 49, 60, 21, 36, 48,
                54, 32, 33, 127, 101, 35, 53, 54, 101, 53, 36, 48, 54, 32}));
        this.running.set(false);
        detach();
    }

    @Override
    public final void onActivityResumed(Activity ac) {
        if (ac != this.activity) {
            return;
        }
        // Only starts when not already running, so a resume does not attach the subclass's
        // listener a second time.
        if (!this.running.get()) {
            Logger2.log(tag(), decrypt_string.decrypt(new int[]{30273, 46, 47, 0, 34, 53, 40, 55, 40, 53, 56, 19, 36,
                    50, 52, 44, 36, 37, 123, 97, 39, 49, 50, 97, 50, 53, 32, 51, 53}));
            start();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity ac, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity ac) {
    }

    @Override
    public void onActivityDestroyed(Activity ac) {
        if (ac != this.activity) {
            return;
        }
        Logger2.log(tag(), decrypt_string.decrypt(new int[]{28338, 221, 220, 243, 209, 198, 219, 196, 219, 198, 203,
                246, 215, 193, 198, 192, 221, 203, 215, 214, 136, 146, 212, 194, 193, 146, 214, 215, 193, 198, 192, 221,
                203}));
        // After this, no further lifecycle callbacks reach the tracker; the running flag is left
        // as it is.
        ac.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void start() {
        this.running.set(true);
    }

    @Override
    public final void stop() {
        this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        // compareAndSet makes detach run at most once per running period, even when stop comes
        // after a pause has already detached.
        if (this.running.compareAndSet(true, false)) {
            detach();
        }
    }
}
