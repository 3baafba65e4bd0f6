package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.runtime.RuntimeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The network's start as the plugin's init runs it: the runtime takes the context and config and
 * records the running plugin's version. (The init's next steps stop at the network's charset, a
 * hidden name that the platform refuses.)
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStartTest {
    // the config keys that the runtime reads: the app id, the version and its name
    static final String APP_ID = decrypt_string.decrypt(new int[]{59318, 215, 198, 198, 255, 210});
    static final String VERSION = decrypt_string.decrypt(new int[]{42055, 55, 49});
    static final String VERSION_NAME = decrypt_string.decrypt(new int[]{43654, 245, 239, 225});

    @Test
    public void theInitHandsTheRuntimeItsContextAndConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject config = new JSONObject().put(APP_ID, "app-1").put(VERSION, 1402).put(VERSION_NAME, "4.14");

        // the plugin's init hands the runtime its context and config first
        assertTrue(PluginManager.getInstance().initialize(context, config));
        assertSame(context, PluginManager.getInstance().getAppContext());
        assertEquals(1402, SDKStatus.getPluginVersion());
        assertEquals("4.14", RuntimeInfo.getSummary());
        assertEquals("app-1", PluginManager.getInstance().getPluginInfo().getAppId());
        assertEquals(1, RuntimeInfo.getState(false));
        assertNotNull(PluginManager.getInstance().getPluginSettings());
    }
}
