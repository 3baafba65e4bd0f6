package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The crash handler of the crash report: once the setting turns it on it is installed over the
 * handler that was there, a crash still reaches that handler, and a crash right after start is
 * counted as a start-up crash.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    // the switch, and the preferences and key of the start-up crash count
    static final String SWITCH = decrypt_string.decrypt(new int[]{61490, 64, 87, 81, 87});
    static final String PREFS = decrypt_string.decrypt(new int[]{65511, 148, 147, 134, 149, 147, 184, 132, 149, 134, 148, 143});
    static final String COUNT = decrypt_string.decrypt(new int[]{19097, 250, 235, 248, 234, 241, 198, 250, 246, 236, 247, 237});

    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void aCrashIsCountedAndStillReachesThePreviousHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().initialize(context, new JSONObject());
        List<Throwable> previous = new ArrayList<>();
        Thread.UncaughtExceptionHandler host = (thread, error) -> previous.add(error);
        Thread.setDefaultUncaughtExceptionHandler(host);

        CrashHandler.scheduleInstall();
        Thread.sleep(2500);
        // off by default: nothing is installed
        assertSame(host, Thread.getDefaultUncaughtExceptionHandler());

        PluginManager.getInstance().getPluginSettings().putValue(SWITCH, 1);
        CrashHandler.scheduleInstall();
        for (int i = 0; i < 50 && Thread.getDefaultUncaughtExceptionHandler() == host; i++) {
            Thread.sleep(50);
        }
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertNotSame(host, installed);

        RuntimeException crash = new IllegalStateException("boom");
        installed.uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), previous);
        assertEquals(1, context.getSharedPreferences(PREFS, 0).getInt(COUNT, 0));
    }
}
