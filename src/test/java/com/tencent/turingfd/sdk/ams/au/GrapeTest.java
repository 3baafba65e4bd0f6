package com.tencent.turingfd.sdk.ams.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings cache: what save writes, a fresh cache loads from its file. */
@RunWith(RobolectricTestRunner.class)
public class GrapeTest {
    @Before
    public void setUp() {
        synchronized (AppContextHolder.class) {
            AppContextHolder.context = RuntimeEnvironment.getApplication();
        }
    }

    @Test
    public void savedSettingsAreLoadedByANewCache() {
        CacheData data = new CacheData();
        data.name = "cfg";
        data.actions.put("on", "3");
        data.actions.put("off", "-2");
        data.actions.put("text", "x");
        new Grape().save(data, true);

        Grape fresh = new Grape();
        assertTrue(fresh.isLoaded());
        assertEquals("cfg", fresh.load().name);
        assertTrue(fresh.getBoolean("on", false));
        assertFalse(fresh.getBoolean("off", true));
        assertTrue(fresh.getBoolean("text", true));
        assertFalse(fresh.getBoolean("missing", false));
    }

    @Test
    public void withoutAFileNothingLoadsAndDefaultsApply() {
        Grape grape = new Grape();
        assertFalse(grape.isLoaded());
        assertNull(grape.lookup("on"));
        assertNull(grape.getIdSet());
        assertTrue(grape.getBoolean("on", true));
    }
}
