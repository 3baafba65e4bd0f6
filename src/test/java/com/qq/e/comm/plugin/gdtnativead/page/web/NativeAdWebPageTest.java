package com.qq.e.comm.plugin.gdtnativead.page.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native ad's web page stays hidden until its page has finished loading; a page that failed
 * reloads the failing URL once and is not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdWebPageTest {
    private Activity activity;
    private AdInfo ad;

    @Before
    public void start() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new AdInfo("placement", "slot", "pos", "trace", AdType.NATIVE, null, null);
    }

    @Test
    public void aFinishedPageCanBeShown() {
        WebPageImpl page = new WebPageImpl(activity, ad);
        WebView web = (WebView) page.getView();
        assertEquals(View.INVISIBLE, web.getVisibility());
        // not loaded yet: nothing to show
        assertFalse(page.show());
        assertEquals(View.INVISIBLE, web.getVisibility());

        WebPageImpl loaded = new WebPageImpl(activity, ad);
        WebView loadedWeb = (WebView) loaded.getView();
        shadowOf(loadedWeb).getWebViewClient().onPageFinished(loadedWeb, "https://127.0.0.1/page.html");
        assertTrue(loaded.show());
        assertEquals(View.VISIBLE, loadedWeb.getVisibility());
        page.destroy();
        loaded.destroy();
    }

    @Test
    public void aFailedPageReloadsTheFailingUrlOnceAndIsNotShown() {
        WebPageImpl page = new WebPageImpl(activity, ad);
        WebView web = (WebView) page.getView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, -2, "unreachable", "https://127.0.0.1/first.html");
        assertEquals("https://127.0.0.1/first.html", shadowOf(web).getLastLoadedUrl());
        client.onReceivedError(web, -2, "unreachable", "https://127.0.0.1/second.html");
        assertEquals("https://127.0.0.1/first.html", shadowOf(web).getLastLoadedUrl());
        // even once it finishes, a page that failed is not shown
        client.onPageFinished(web, "https://127.0.0.1/first.html");
        assertFalse(page.show());
        assertEquals(View.INVISIBLE, web.getVisibility());
        page.destroy();
    }
}
