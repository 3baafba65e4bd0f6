package com.qq.e.comm.plugin.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An ad page's web view as NetworkUtil builds it: links that are no web pages leave the page for
 * an app, and a finished page's view goes back to the pool for the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPageTest {
    private Application app;

    @Before
    public void startPlugin() {
        app = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().initialize(app, new JSONObject());
    }

    private static WebViewClient clientOf(ActionContext page) {
        return shadowOf(page.getWebView()).getWebViewClient();
    }

    @Test
    public void anAppLinkLeavesThePageAndAWebLinkStays() {
        ActionContext page = new NetworkUtil(app).build();
        WebView view = page.getWebView();

        assertFalse(clientOf(page).shouldOverrideUrlLoading(view, "https://127.0.0.1/next.html"));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(clientOf(page).shouldOverrideUrlLoading(view, "market://details?id=com.example.game"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.game"), started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // with tracking off the link is still kept from the page, but no app is started
        page.setTrackingEnabled(false);
        assertTrue(clientOf(page).shouldOverrideUrlLoading(view, "market://details?id=com.example.game"));
        assertNull(shadowOf(app).getNextStartedActivity());
        page.destroy();
    }

    @Test
    public void aFinishedPagesViewServesTheNextPageUpToThePoolSize() {
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        ActionContext a = new NetworkUtil(first).build();
        ActionContext b = new NetworkUtil(first).build();
        ActionContext c = new NetworkUtil(first).build();
        AdWebView viewA = (AdWebView) a.getWebView();
        AdWebView viewB = (AdWebView) b.getWebView();
        AdWebView viewC = (AdWebView) c.getWebView();
        a.finish();
        b.finish();
        // the pool keeps two views; the third page's view is not kept
        c.finish();
        // while pooled a view holds the application context, not the page's activity
        assertSame(app, ((MutableContextWrapper) viewA.getContext()).getBaseContext());

        ActionContext next = new NetworkUtil(second).build();
        assertSame(viewA, next.getWebView());
        assertSame(second, ((MutableContextWrapper) viewA.getContext()).getBaseContext());
        assertSame(viewB, new NetworkUtil(second).build().getWebView());
        WebView fresh = new NetworkUtil(second).build().getWebView();
        assertNotSame(viewA, fresh);
        assertNotSame(viewC, fresh);
        assertNotSame(viewB, fresh);
    }
}
