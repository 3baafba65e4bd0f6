package com.bytedance.sdk.openadsdk.core.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.feed.nativead.BaseAdController;
import com.bytedance.sdk.openadsdk.feed.nativead.creative.AdCreativeInfo;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.AdRenderListener;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdViewTest {

    @Test
    public void aFeedAdWhoseTemplateCannotBeHadFailsAtTheSlotsSizeAndReplaysThatFailure() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            AdModel ad = new AdModel(new JSONObject().put("ad_id", "e1").put("render_type", 2)
                    .put("template", new JSONObject().put("name", "feed_tpl").put("version", "1")
                            .put("url", server.url() + "/tpl/feed.json")));
            AdSlot slot = new AdSlot.Builder().setCodeId("feed-1").setExpressViewSize(300, 200).build();
            NativeExpressAdView view = new NativeExpressAdView(RuntimeEnvironment.getApplication(), ad, 5, slot, false);
            final List<String> heard = new ArrayList<>();
            final CountDownLatch done = new CountDownLatch(1);
            view.setRenderListener(new AdRenderListener() {
                @Override
                public void onRenderResult(View rendered, float width, float height, boolean success) {
                    heard.add(success + " " + width + "x" + height);
                    done.countDown();
                }
            });

            view.render();
            assertTrue(TestAdServer.await(done));

            // A second render gives the same result at once, without loading the template again.
            view.render();
            assertEquals(List.of("false 300.0x200.0", "false 300.0x200.0"), heard);
        }
    }

    @Test
    public void aFeedAdTakesClickViewsWithoutCreativeViewsAndAClickOnOneIsTheAdsClick() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            AdModel ad = new AdModel(new JSONObject().put("ad_id", "e2"));
            AdSlot slot = new AdSlot.Builder().setCodeId("feed-2").build();
            BaseAdController controller = new BaseAdController(
                    new NativeExpressAdView(RuntimeEnvironment.getApplication(), ad, 5, slot, false));
            FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
            View button = new View(RuntimeEnvironment.getApplication());
            container.addView(button);
            final List<String> heard = new ArrayList<>();
            controller.registerViews(container, List.of(button), null, null, null, null,
                    new AdInteractionListener(null) {
                        @Override
                        public void onAdClicked(View view, AdCreativeInfo info) {
                            heard.add("click " + (view == button));
                        }

                        @Override
                        public void onAdCreativeClick(View view, AdCreativeInfo info) {
                            heard.add("creative click");
                        }
                    });

            button.performClick();
            assertEquals(List.of("click true"), heard);
        }
    }

    @Test
    public void aFeedAdWhoseContainerIsHiddenAtRegistrationReportsItsShowOnceTheContainerComesOnScreen() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            AdModel ad = new AdModel(new JSONObject().put("ad_id", "e3"));
            AdSlot slot = new AdSlot.Builder().setCodeId("feed-3").build();
            BaseAdController controller = new BaseAdController(
                    new NativeExpressAdView(RuntimeEnvironment.getApplication(), ad, 5, slot, false));
            Activity activity = Robolectric.buildActivity(Activity.class).create().visible().get();
            FrameLayout container = new FrameLayout(activity);
            container.addView(new View(activity));
            container.setVisibility(View.GONE);
            activity.setContentView(container);
            final List<String> heard = new ArrayList<>();
            controller.registerViews(container, List.of(container.getChildAt(0)), null, null, null, null,
                    new AdInteractionListener(null) {
                        @Override
                        public void onAdShow(AdCreativeInfo info) {
                            heard.add("show");
                        }
                    });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(List.of(), heard);

            container.setVisibility(View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(List.of("show"), heard);
        }
    }
}
