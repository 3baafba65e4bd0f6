package com.qq.e.comm.plugin.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ActivityNameProvider;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.download.confirm.DownloadConfirmImpl;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A click on an ad, as the network's pages hand it to AdRequestDispatcher: the click request goes
 * to the ad server, and its answer decides the step that handles the click.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickFlowTest {
    private static final String PACKAGE = "com.example.game";
    private Application app;
    private HttpServer server;
    private final AtomicInteger clicks = new AtomicInteger();
    private volatile String answer = "{}";

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().initialize(app, new JSONObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/click", exchange -> {
            clicks.incrementAndGet();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // the response reads its text in the charset that this header names; its own default
            // is a hidden name
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String clickUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/click";
    }

    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private void click() {
        click(new AdInfo("placement", "slot", "pos", "trace", AdType.NATIVE, null, null));
    }

    private void click(AdInfo ad) {
        AdRequestDispatcher.dispatch(new AdRequestContext.RequestBuilder(ad).setUrl(clickUrl()).setType(2).build(),
                new DownloadConfirmImpl(app));
    }

    private ComponentName installGame() {
        ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        return main;
    }

    @Test
    public void anAnswerWithADeepLinkOpensTheInstalledApp() throws Exception {
        ComponentName main = installGame();
        answer = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{41547, 40, 39, 34, 40, 32, 34, 47}), PACKAGE)
                .put(decrypt_string.decrypt(new int[]{7613, 219, 208, 222, 205, 213, 210, 211, 216}), "game://open")
                .toString();

        click();
        Intent started = awaitStartedActivity();
        assertNotNull(started);
        assertEquals(main, started.getComponent());
        assertEquals(1, clicks.get());
    }

    @Test
    public void theAdsOwnAppOpensWhenInstalledThoughTheAnswerNamesNone() throws Exception {
        ComponentName main = installGame();
        answer = "not json";
        JSONObject json = new JSONObject().put(decrypt_string.decrypt(new int[]{10538, 94, 82, 94}), PACKAGE);

        click(new AdInfo("placement", "slot", "pos", "trace", AdType.NATIVE, json, null));
        Intent started = awaitStartedActivity();
        assertNotNull(started);
        assertEquals(main, started.getComponent());
        assertEquals(1, clicks.get());
    }

    @Test
    public void anAnswerWithoutATargetOpensTheClickInTheAdActivity() throws Exception {
        answer = "not json";

        click();
        Intent started = awaitStartedActivity();
        assertNotNull(started);
        assertEquals(ActivityNameProvider.getAdActivityName(), started.getComponent().getClassName());
        assertEquals(clickUrl(), started.getStringExtra(decrypt_string.decrypt(new int[]{49417, 124, 123, 101})));
        assertEquals(1, clicks.get());
    }

    @Test
    public void theUrlAnInstalledTaskKeepsForItsOpenIsRequestedOnlyOnce() throws Exception {
        ApkDownloadTask task = new ApkDownloadTask(PACKAGE);
        JSONObject urls = new JSONObject().put("4", clickUrl());
        task.putStringExtra(decrypt_string.decrypt(new int[]{9176, 180, 185, 173, 182, 187, 176, 136, 185, 170, 185, 181}),
                new JSONObject().put(decrypt_string.decrypt(new int[]{52668, 206, 217, 204, 211, 206, 200, 233, 206, 208}), urls).toString());

        assertTrue(ApkIntentHelper.removeStoredValue(task, 4));
        // a second install of the same task finds the entry gone
        assertFalse(ApkIntentHelper.removeStoredValue(task, 4));
    }
}
