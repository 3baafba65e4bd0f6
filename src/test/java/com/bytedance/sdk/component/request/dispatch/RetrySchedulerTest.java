package com.bytedance.sdk.component.request.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.request2.impl.dispatch.ReportKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RetrySchedulerTest {

    /** The dispatch thread's handler, as far as the scheduler posts to it: what, after how long. */
    static class Posted extends Handler {
        final List<String> messages = new ArrayList<>();

        Posted() {
            super(Looper.getMainLooper());
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            messages.add(msg.what + "@" + (uptimeMillis - SystemClock.uptimeMillis()));
            return true;
        }
    }

    @Test
    public void retryDelaysGrowWithEachAttemptAndStartOverAfterFourOrAReset() {
        RequestInfo config = new RequestInfo.Builder().build();
        ReportKeys manager = new ReportKeys(config);
        RetryScheduler scheduler = new RetryScheduler(config, manager);
        Posted handler = new Posted();

        for (int i = 0; i < 5; i++) {
            scheduler.sendDelayedMessage(2, 30000L, handler);
        }
        scheduler.sendDelayedMessage(3, 15000L, handler);
        scheduler.sendDelayedMessage(3, 15000L, handler);
        scheduler.sendDelayedMessage(7, 15000L, handler);
        scheduler.sendDelayedMessage(2, 30000L, null);
        manager.backingOff = true;
        scheduler.reset();
        scheduler.sendDelayedMessage(3, 15000L, handler);
        manager.getThread().quit();

        assertEquals("[2@30000, 2@60000, 2@90000, 2@120000, 2@30000, 3@15000, 3@30000, 3@15000]",
                handler.messages.toString());
        assertFalse(manager.backingOff);
    }
}
