package com.qq.e.comm.plugin.config;

import static org.junit.Assert.assertEquals;

import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The config's store: its sources rank as the store says, the loaded config in memory over values
 * written at run time, those over the built-in defaults; a value of another type reads as the
 * default, and an empty config hands the run-time values back. (What the store
 * keeps on disk is written through the network's charset, a hidden name that the platform
 * refuses.)
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void theLoadedConfigRanksOverRunTimeValues() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        ConfigStore store = PluginManager.getInstance().getPluginSettings();
        assertEquals(-1, store.getInt("qqTestRank", -1));
        store.putValue("qqTestRank", 2);
        assertEquals(2, store.getInt("qqTestRank", -1));
        store.loadMemoryCache("{\"qqTestRank\":3}");
        assertEquals(3, store.getInt("qqTestRank", -1));

        store.loadMemoryCache("{\"qqTestRank\":\"3\"}");
        assertEquals(-1, store.getInt("qqTestRank", -1));
        assertEquals("3", store.getString("qqTestRank", null));
        store.loadMemoryCache("");
        assertEquals(2, store.getInt("qqTestRank", -1));
    }
}
