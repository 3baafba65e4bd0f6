package com.qq.e.comm.plugin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An ad's web page as its activity opens it: the page loads the ad's URL in its own web view and
 * counts as timed out once its time limit (500 ms by default) has passed, or at once after a load
 * error or an error on the target URL, which the page's finish does not undo.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWebPageTest {
    static final String TARGET = "https://127.0.0.1/target.html";
    // the intent's key for the page's target URL
    static final String URL = decrypt_string.decrypt(new int[]{15424, 53, 50, 44});

    private BaseWebPage page;

    @Before
    public void start() throws Exception {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra(URL, TARGET)).setup().get();
        AdInfo ad = new AdInfo("placement", "slot", "pos", "trace", AdType.NATIVE, new JSONObject(), LoadPolicy.DEFAULT);
        page = new BaseWebPage(activity) {
        };
        page.bindAdData(ad);
        page.webView = page.createWebView(activity, ad);
    }

    @After
    public void stop() {
        page.onDestroy();
    }

    @Test
    public void thePageLoadsItsUrlAndTimesOutAfterItsLimit() throws Exception {
        page.loadPage("https://127.0.0.1/page.html");
        assertEquals("https://127.0.0.1/page.html", shadowOf(page.webView.getWebView()).getLastLoadedUrl());
        assertFalse(page.isLoadTimeout());
        Thread.sleep(600);
        assertTrue(page.isLoadTimeout());
    }

    @Test
    public void anErrorOnTheTargetUrlOrALoadErrorStaysAfterThePageFinishes() {
        page.loadPage("https://127.0.0.1/page.html");
        page.onReceivedError(-2, "unreachable", "https://127.0.0.1/other.html");
        assertFalse(page.isLoadTimeout());
        page.onReceivedError(-2, "unreachable", TARGET);
        assertTrue(page.isLoadTimeout());
        page.onPageFinished("https://127.0.0.1/page.html");
        assertTrue(page.isLoadTimeout());

        page.onPageLoadError("failed");
        assertTrue(page.isLoadTimeout());
        page.onPageFinished("https://127.0.0.1/page.html");
        assertTrue(page.isLoadTimeout());
    }
}
