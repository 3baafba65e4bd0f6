package com.vivo.sdkplugin.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The heartbeat ticks on its own thread at the interval, stops after its tick limit, and starting
 * the same task again replaces the running one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartbeatTest {

    /** Ticks are timed on the (test) clock, so the clock is moved on until the latch opens. */
    private static void advance(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 50 && latch.getCount() > 0; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            latch.await(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aTaskTicksUpToItsLimitAndARestartReplacesIt() throws Exception {
        final AtomicInteger ticks = new AtomicInteger();
        final CountDownLatch three = new CountDownLatch(3);
        TickListener listener = new TickListener() {
            @Override
            public void onTick(String taskName) {
                ticks.incrementAndGet();
                three.countDown();
            }
        };
        TickThreadManager.getInstance().startTask("beat", 20, 3, listener);
        advance(three);
        advance(new CountDownLatch(1));
        assertEquals(3, ticks.get());

        final CountDownLatch again = new CountDownLatch(1);
        TickThreadManager.getInstance().startTask("beat", 20, 1, new TickListener() {
            @Override
            public void onTick(String taskName) {
                again.countDown();
            }
        });
        advance(again);
        assertEquals(0, again.getCount());
        assertEquals(3, ticks.get());
        TickThreadManager.getInstance().stopTask("beat");
    }

    @Test
    public void aStoppedTaskComesBackWithItsSettings() throws Exception {
        final CountDownLatch first = new CountDownLatch(1);
        final CountDownLatch twice = new CountDownLatch(2);
        TickListener listener = new TickListener() {
            @Override
            public void onTick(String taskName) {
                first.countDown();
                twice.countDown();
            }
        };
        TickThreadManager.getInstance().startTask("poll", 20, 0, listener);
        advance(first);
        TickThreadManager.getInstance().stopTask("poll");
        TickThreadManager.getInstance().ensureStarted("poll");
        advance(twice);
        assertEquals(0, twice.getCount());
        TickThreadManager.getInstance().stopTask("poll");
    }
}
