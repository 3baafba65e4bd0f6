package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.tencent.turingfd.sdk.ams.au.Bennet;
import com.tencent.turingfd.sdk.ams.au.Damson;
import com.tencent.turingfd.sdk.ams.au.Ginkgo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;

/**
 * The ads utilities that the network's start registers and runs: the activity tracker that keeps
 * each task's activities and the top one, the cleaner that trims the caches once they pass their
 * limit, oldest expired files first, and the permission check that the risk-control client asks
 * before its own requests.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsUtilitiesTest {
    // the cleaner's settings: the limit in megabytes and the hours after which a file may go
    static final String MAX_SIZE = decrypt_string.decrypt(new int[]{59422, 104, 127, 115, 125, 109});
    static final String EXPIRE_HOURS = decrypt_string.decrypt(new int[]{45861, 83, 68, 70, 72, 81});
    // the network's switch for the risk-control client's own requests
    static final String RISK_CONTROL = decrypt_string.decrypt(new int[]{60509, 41, 60, 56, 46});

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void anActivityCreatedOverAStoppedOneBecomesTheTopUntilDestroyed() {
        ActivityStateTracker tracker = ActivityStateTracker.getInstance();
        int before = tracker.getTopActivityHash();
        Activity below = Robolectric.buildActivity(Activity.class).get();
        tracker.onActivityCreated(below, null);
        tracker.onActivityStarted(below);
        tracker.onActivityResumed(below);
        // a second activity created while the first is only paused is not the top yet
        Activity paused = Robolectric.buildActivity(Activity.class).get();
        tracker.onActivityPaused(below);
        tracker.onActivityCreated(paused, null);
        assertEquals(before, tracker.getTopActivityHash());

        tracker.onActivityStopped(paused);
        Activity top = Robolectric.buildActivity(Activity.class).get();
        tracker.onActivityCreated(top, null);
        assertEquals(top.hashCode(), tracker.getTopActivityHash());
        tracker.onActivityDestroyed(top);
        assertEquals(0, tracker.getTopActivityHash());
    }

    @Test
    public void cleanFreesTheExcessFromExpiredFilesOldestFirst() throws Exception {
        PluginManager.getInstance().getPluginSettings().putValue(MAX_SIZE, 1);
        PluginManager.getInstance().getPluginSettings().putValue(EXPIRE_HOURS, 1);
        long old = System.currentTimeMillis() - 3 * 3600_000L;
        File oldest = sized(new File(FileUtils2.getCacheFileDir(), "a"), 600 * 1024, old - 1000);
        File older = sized(new File(FileUtils2.getCacheFileDir(), "b"), 600 * 1024, old);
        File fresh = sized(new File(FileUtils2.getInnerTempDir(), "c"), 600 * 1024, System.currentTimeMillis());

        new CacheCleaner().clean();
        // 1800 KB against a 1024 KB limit: the oldest expired file alone frees too little
        assertFalse(oldest.exists());
        assertFalse(older.exists());
        assertTrue(fresh.exists());

        // under the limit nothing goes, however old
        File kept = sized(new File(FileUtils2.getCacheFileDir(), "d"), 100, old);
        new CacheCleaner().clean();
        assertTrue(kept.exists());
    }

    @Test
    public void aLaterCacheDirectoryFreesOnlyWhatTheEarlierOnesLeft() throws Exception {
        PluginManager.getInstance().getPluginSettings().putValue(MAX_SIZE, 1);
        PluginManager.getInstance().getPluginSettings().putValue(EXPIRE_HOURS, 1);
        long old = System.currentTimeMillis() - 3 * 3600_000L;
        File first = sized(new File(FileUtils2.getCacheFileDir(), "a"), 300 * 1024, old);
        File older = sized(new File(FileUtils2.getResourceDir(), "b"), 400 * 1024, old - 1000);
        File newer = sized(new File(FileUtils2.getResourceDir(), "c"), 400 * 1024, old);
        sized(new File(FileUtils2.getInnerTempDir(), "d"), 600 * 1024, System.currentTimeMillis());

        new CacheCleaner().clean();
        // 1700 KB against 1024 KB: 300 KB go from the first directory, 400 more cover the rest
        assertFalse(first.exists());
        assertFalse(older.exists());
        assertTrue(newer.exists());
    }

    @Test
    public void aThirtyDayExpiryKeepsAFileOfTenDays() throws Exception {
        PluginManager.getInstance().getPluginSettings().putValue(MAX_SIZE, 1);
        PluginManager.getInstance().getPluginSettings().putValue(EXPIRE_HOURS, 30 * 24);
        File recent = sized(new File(FileUtils2.getCacheFileDir(), "a"), 1200 * 1024,
                System.currentTimeMillis() - 10 * 24 * 3600_000L);

        new CacheCleaner().clean();
        assertTrue(recent.exists());
    }

    @Test
    public void theStartHandsTheRiskControlClientTheNetworksPermissionCheck() throws Exception {
        // startSdk runs this step on its pool thread (initModules); here the start stops before it
        // at hidden names, so the step is run alone
        Method step = SdkInitializer.class.getDeclaredMethod("initRiskControl", Context.class);
        step.setAccessible(true);
        step.invoke(null, RuntimeEnvironment.getApplication());
        try {
            // the refresh reads the same settings as the token request
            Damson settings = Ginkgo.INSTANCE.config;
            assertSame(Bennet.config, settings);
            assertTrue(settings.getPolicy().isAllowed());
            PluginManager.getInstance().getPluginSettings().putValue(RISK_CONTROL, 0);
            assertFalse(settings.getPolicy().isAllowed());
        } finally {
            Bennet.config = Ginkgo.INSTANCE.config = null;
        }
    }

    private static File sized(File file, int length, long modified) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
