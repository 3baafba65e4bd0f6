package com.ralnevan.insight.anr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.os.Process;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnrTraceTest.ErrorStates.class)
public class AnrTraceTest {
    /** The system's list of processes in an error state, as the test sets it. */
    @Implements(ActivityManager.class)
    public static class ErrorStates extends ShadowActivityManager {
        static volatile List<ActivityManager.ProcessErrorStateInfo> states = Collections.emptyList();

        @Implementation
        protected List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
            return states;
        }
    }

    private static ActivityManager.ProcessErrorStateInfo anr(String message) {
        ActivityManager.ProcessErrorStateInfo info = new ActivityManager.ProcessErrorStateInfo();
        info.pid = Process.myPid();
        info.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
        info.processName = "com.tz.yjh.vivo";
        info.shortMsg = message;
        return info;
    }

    @Test
    public void anrOfThisProcessIsCapturedOncePerState() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        ErrorStates.states = Collections.singletonList(anr("Input dispatching timed out"));
        String trace = AnrMonitor2.captureAnrTrace(RuntimeEnvironment.getApplication(), 1);
        assertNotNull(trace);
        assertTrue(trace.contains("Input dispatching timed out"));
        assertTrue(trace.contains(String.valueOf(Process.myPid())));

        assertNull(AnrMonitor2.captureAnrTrace(RuntimeEnvironment.getApplication(), 1));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        assertNull(AnrMonitor2.captureAnrTrace(RuntimeEnvironment.getApplication(), 1));

        ErrorStates.states = Collections.singletonList(anr("Broadcast of Intent timed out"));
        assertTrue(AnrMonitor2.captureAnrTrace(RuntimeEnvironment.getApplication(), 1).contains("Broadcast"));
    }
}
