package com.bytedance.sdk.openadsdk.core.widget.webchrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.track.PlayTimeTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdWebClientsTest {

    @Test
    public void theChromeClientPassesProgressOnAndCallsThePageLoadedPast90() {
        final List<String> heard = new ArrayList<>();
        AdWebChromeClient chrome = new AdWebChromeClient(new AdHost(new AdModel()), new PlayTimeTracker() {
            @Override
            public void onProgressUpdate(WebView webView, int progress) {
                heard.add("progress " + progress);
            }

            @Override
            public void onLoadComplete(WebView webView) {
                heard.add("loaded");
            }
        });
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        chrome.onProgressChanged(view, 90);
        chrome.onProgressChanged(view, 91);
        assertEquals(List.of("progress 90", "progress 91", "loaded"), heard);
    }

    @Test
    public void theViewClientHandsAnAppLinkToTheSystemAndKeepsAnUnreadableOneWhenAsked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdHost host = new AdHost(new AdModel(new JSONObject()));
        AdWebViewClient client = new AdWebViewClient(app, host, "embeded_ad");
        WebView view = new WebView(app);

        assertTrue(client.shouldOverrideUrlLoading(view, "shopapp://item/42"));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("shopapp://item/42", started.getDataString());

        // A link without a scheme cannot be read: the page keeps it only when its host says so.
        assertFalse(client.shouldOverrideUrlLoading(view, "no scheme here"));
        host.setInterceptUrl(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "no scheme here"));
    }
}
