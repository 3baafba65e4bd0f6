package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Background threads: tasks posted to a named thread run there in order, a replacing post keeps
 * only the latest task per id, and the shared executor runs tasks off the caller's thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundThreadsTest {

    @Test
    public void namedThreadsRunTasksInOrderAndReplacingPostsKeepTheLatest() throws Exception {
        final List<String> ran = new ArrayList<>();
        final List<String> threads = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Held so the replacing posts below are all queued before any of them runs.
        final CountDownLatch gate = new CountDownLatch(1);
        ThreadManager.getInstance().post2(new Runnable() {
            @Override
            public void run() {
                try {
                    gate.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                    // go on
                }
                ran.add("first");
                threads.add(Thread.currentThread().getName());
            }
        }, "worker-a");
        for (int i = 1; i <= 3; i++) {
            final int n = i;
            ThreadManager.getInstance().postWhat(new Runnable() {
                @Override
                public void run() {
                    ran.add("replacing " + n);
                }
            }, "worker-a", 7);
        }
        ThreadManager.getInstance().post2(new Runnable() {
            @Override
            public void run() {
                threads.add(Thread.currentThread().getName());
                done.countDown();
            }
        }, "worker-a");
        gate.countDown();
        assertTrue(done.await(3, TimeUnit.SECONDS));
        assertEquals("[first, replacing 3]", ran.toString());
        assertEquals(threads.get(0), threads.get(1));

        final String caller = Thread.currentThread().getName();
        final String[] runner = new String[1];
        final CountDownLatch executed = new CountDownLatch(1);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runner[0] = Thread.currentThread().getName();
                executed.countDown();
            }
        });
        assertTrue(executed.await(3, TimeUnit.SECONDS));
        assertTrue(!caller.equals(runner[0]));
    }
}
