package com.galbetec.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.decrypt_string;
import com.galbetec.PluginLoader;
import com.galbetec.PluginSupport;
import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * init3 through the built-in SDK (success and failure), through a plugin that cannot start it
 * (fallback to the built-in SDK), and initCore's update check. The ad server is a stand-in on
 * this machine, reached through the config's server url.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {
    private final List<String> heard = new ArrayList<>();
    private Application application;
    private HttpServer server;

    private VInitCallback callback() {
        return new VInitCallback() {
            @Override
            public void suceess() {
                heard.add("success");
            }

            @Override
            public void failed(VivoAdError error) {
                heard.add("failed " + error.getCode());
            }
        };
    }

    private VAdConfig config(String mediaId) {
        return new VAdConfig.Builder().setMediaId(mediaId)
                .setServerUrl("http://127.0.0.1:" + server.getAddress().getPort()).build();
    }

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        PluginSupport.reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void init(String mediaId) {
        AdSdkManager.getInstance().init3(application, config(mediaId), "app", true, callback());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successIsReportedOnceAndLaterCallsAnswerAtOnce() {
        init("media");
        assertEquals("[success]", heard.toString());
        assertSame(application, AdSdkManager.getInstance().getApplication2());

        AdSdkManager.getInstance().init3(application, config("media"), "app", true, callback());
        assertEquals("[success, success]", heard.toString());
    }

    @Test
    public void aFailureReachesTheCallerAndInitCanBeTriedAgain() {
        init("");
        assertEquals("[failed 402101]", heard.toString());

        init("media");
        assertEquals("[failed 402101, success]", heard.toString());
    }

    @Test
    public void aPluginThatCannotStartTheSdkFallsBackToTheBuiltInOne() throws Exception {
        PluginSupport.pluginOn();
        init("media");
        assertEquals("[success]", heard.toString());
        assertFalse(PluginLoader.isPluginEnabled());

        // A plugin without the SDK class is turned off before the fallback too.
        PluginSupport.reset();
        PluginSupport.pluginOn();
        PluginSupport.missingClasses.add(decrypt_string.decrypt(new int[]{6376, 139, 135, 133, 198, 158, 129, 158, 135, 198, 133, 135, 138, 129, 132, 141, 137, 140, 198, 133, 137, 134, 137, 143, 141, 154, 198, 190, 129, 158, 135, 169, 140, 165, 137, 134, 137, 143, 141, 154, 184, 132, 157, 143, 129, 134}));
        init("media");
        assertEquals("[success, success]", heard.toString());
        assertFalse(PluginLoader.isPluginEnabled());
    }

    @Test
    public void initCoreMakesOneCoreAndChecksForUpdatesOnEachCall() throws Exception {
        init("media");
        PluginSupport.pluginOn();
        AdSdkManager manager = AdSdkManager.getInstance();

        manager.initCore();
        PluginSupport.RecordingPlugin.queries.get(0).onSuccess("{\"updateTime\":42}");
        manager.initCore();

        assertEquals(2, PluginSupport.RecordingPlugin.queries.size());
        // Both checks went through the same core, which kept the first answer's time.
        assertEquals(42, manager.getCoreTime());
    }
}
