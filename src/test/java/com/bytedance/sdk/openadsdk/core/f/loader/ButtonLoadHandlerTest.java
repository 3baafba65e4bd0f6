package com.bytedance.sdk.openadsdk.core.f.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.ad.AdContainerView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.events.AdLoadCallback;
import com.bytedance.sdk.openadsdk.core.net.NetRequest;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ButtonLoadHandlerTest {

    /** The network's start against the server, and the ad that it serves for the slot. */
    private static AdModel loadAd(TestAdServer server, String ad) throws Exception {
        server.answers.put("/api/ads", "{\"code\":0,\"ads\":[" + ad + "]}");
        final AtomicReference<List<AdModel>> loaded = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        NetRequest.loadAd(new AdModel(new JSONObject("{\"ad_id\":\"seed\"}")), null, new AdLoadCallback() {
            @Override
            public void onLoaded(boolean ok, List<AdModel> ads, boolean fromCache) {
                loaded.set(ads);
                done.countDown();
            }
        }, new AdSlot.Builder().setCodeId("slot-5").setAdCount(1).setAdType(5).build());
        assertTrue(TestAdServer.await(done));
        return loaded.get().get(0);
    }

    /** The ad bound to its view and its button clicked: what the click starts. */
    private static Intent click(AdModel ad) {
        Application app = RuntimeEnvironment.getApplication();
        AdContainerView container = new AdContainerView(app, ad, "slot-5", 5);
        Button button = new Button(app);
        container.bindView(button, null);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aClickOnTheAdsButtonOpensItsLandingPageOnTheAdsUrl() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            String land = server.url() + "/land";
            Intent page = click(loadAd(server, "{\"ad_id\":\"b1\",\"target_url\":\"" + land + "\"}"));

            assertEquals(TTWebPageActivity.class.getName(), page.getComponent().getClassName());
            boolean carriesUrl = false;
            for (String key : page.getExtras().keySet()) {
                carriesUrl |= land.equals(page.getExtras().get(key));
            }
            assertTrue(carriesUrl);
            // The page takes the ad's URL from its intent and stays open on it.
            TTWebPageActivity activity = Robolectric.buildActivity(TTWebPageActivity.class, page).setup().get();
            assertFalse(activity.isFinishing());
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(land, shadowOf(((SSWebView) content.getChildAt(0)).getWebView()).getLastLoadedUrl());

            // An ad with no page and no link opens nothing.
            assertNull(click(loadAd(server, "{\"ad_id\":\"b2\"}")));
        }
    }

    @Test
    public void everyClickThatTheAdsViewIsHandedRunsTheClickFlowAndBindsNothing() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            AdModel ad = loadAd(server, "{\"ad_id\":\"c1\",\"target_url\":\"" + server.url() + "/land\"}");
            Application app = RuntimeEnvironment.getApplication();
            AdContainerView container = new AdContainerView(app, ad, "slot-5", 5);
            Button button = new Button(app);
            for (int click = 0; click < 2; click++) {
                container.onClick(button);
                shadowOf(Looper.getMainLooper()).idle();
                assertNotNull(shadowOf(app).getNextStartedActivity());
            }
            assertFalse(button.hasOnClickListeners());
        }
    }

    @Test
    public void aClickOnADeepLinkAdWhoseAppIsInstalledOpensTheAppAndNotThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Open");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("examplegame");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
        try (TestAdServer server = new TestAdServer().start()) {
            Intent opened = click(loadAd(server, "{\"ad_id\":\"d1\",\"target_url\":\"" + server.url()
                    + "/land\",\"deep_link\":{\"deeplink_url\":\"examplegame://open?level=2\"}}"));

            // The app's link is started. Its action is a hidden name (DeepLinkHandler2.openUrl), so
            // the intent is known by its link rather than resolved to the app's activity.
            assertNotNull(opened);
            assertEquals(Uri.parse("examplegame://open?level=2"), opened.getData());
            assertNull(opened.getComponent());
            // Only the app's link is started: no landing page follows it.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
