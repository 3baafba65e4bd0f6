package com.bytedance.anr.monitor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnrInfoCollectorTest.ErrorStates.class)
public class AnrInfoCollectorTest {
    /** The system's list of processes in an error state, as the test sets it. */
    @Implements(ActivityManager.class)
    public static class ErrorStates extends ShadowActivityManager {
        static volatile List<ActivityManager.ProcessErrorStateInfo> states = Collections.emptyList();

        @Implementation
        protected List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
            return states;
        }
    }

    private static ActivityManager.ProcessErrorStateInfo anr(int pid, String message) {
        ActivityManager.ProcessErrorStateInfo info = new ActivityManager.ProcessErrorStateInfo();
        info.pid = pid;
        info.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
        info.processName = "com.tz.yjh.vivo";
        info.shortMsg = message;
        info.longMsg = null;
        return info;
    }

    @Test
    public void describesOnlyAnAnrOfThisProcess() {
        Application app = RuntimeEnvironment.getApplication();
        ErrorStates.states = Collections.singletonList(anr(Process.myPid() + 1, "other"));
        assertNull(AnrInfoCollector.describeProcessError(app, 1));

        ErrorStates.states = Collections.singletonList(anr(Process.myPid(), "Input dispatching timed out"));
        String text = AnrInfoCollector.describeProcessError(app, 1);
        assertNotNull(text);
        assertTrue(text.contains("Input dispatching timed out"));
        assertTrue(text.contains(String.valueOf(Process.myPid())));
        assertTrue(text.contains("null"));
    }

    @Test
    public void mainThreadStackIsTaken() throws Exception {
        String json = AnrInfoCollector.mainThreadStackJson(true).toString();
        assertTrue(json.contains("AnrInfoCollectorTest"));
    }
}
