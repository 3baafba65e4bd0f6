package com.galbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galbetec.adplugin.AdSdkManager;
import com.vivo.adloadsdk.LightApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plugin loader: when the plugin is used, where plugin objects come from, and the update
 * check it starts once per core time.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {
    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        PluginSupport.reset();
        LightApp.getInstance().init(application, null);
    }

    @Test
    public void thePluginIsUsedOnlyWhenEnabledPresentAndLoaded() throws Exception {
        // The adapter class is not in this build, so the cached check says no.
        assertFalse(PluginAvailability.isAvailable());
        assertFalse(PluginAvailability.isAvailable());
        assertFalse(PluginLoader.isPluginEnabled());

        PluginSupport.pluginOn();
        assertTrue(PluginLoader.isPluginEnabled());
        PluginLoader.setEnabled(false);
        assertFalse(PluginLoader.isPluginEnabled());
    }

    @Test
    public void pluginObjectsComeFromThePluginOnlyWhenItIsOn() throws Exception {
        // Without the plugin the local class is looked up by its hidden name, which this build
        // does not have, so there is no object.
        assertNull(PluginLoader.createPluginInstance(application));

        PluginSupport.pluginOn();
        assertTrue(PluginLoader.createPluginInstance(application) instanceof PluginSupport.RecordingPlugin);
    }

    @Test
    public void syncUpdateTimeChecksOncePerCoreTime() throws Exception {
        PluginSupport.pluginOn();

        PluginLoader.syncUpdateTime();
        PluginLoader.syncUpdateTime();
        assertEquals(1, PluginSupport.RecordingPlugin.queries.size());

        // A new core time that has passed starts the next check.
        PluginSupport.RecordingPlugin.queries.get(0).onSuccess("{\"updateTime\":1}");
        assertEquals(1, AdSdkManager.getInstance().getCoreTime());
        PluginLoader.syncUpdateTime();
        assertEquals(2, PluginSupport.RecordingPlugin.queries.size());
        // The update query always passes type 1.
        assertEquals(1, PluginSupport.RecordingPlugin.queriedType);
    }
}
