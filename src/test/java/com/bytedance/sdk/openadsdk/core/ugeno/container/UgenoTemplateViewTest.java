package com.bytedance.sdk.openadsdk.core.ugeno.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.bytedance.adsdk.ugeno.yoga.YogaLayout;
import com.bytedance.sdk.component.adexpress.render.ExpressErrorCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderResult;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.core.ugeno.component.timer.TimerComponent;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.ExpressAdInteractionListener;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class UgenoTemplateViewTest {
    // A layout node as the template parser reads it: its tag, name and children.
    private static JSONObject node(String tag, String name, JSONObject... children) throws Exception {
        JSONObject node = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{16967, 51, 62, 55, 34}), tag)
                .put(decrypt_string.decrypt(new int[]{11353, 48, 61}), name);
        if (children.length > 0) {
            node.put(decrypt_string.decrypt(new int[]{20167, 164, 175, 174, 171, 163, 181, 162, 169}), new JSONArray(children));
        }
        return node;
    }

    // Serves the layout as an express ad's template and renders it; the listener's results go
    // to heard, and each counts done down.
    private static NativeExpressView render(Activity activity, TestAdServer server, JSONObject layout,
            final List<String> heard, final CountDownLatch done) throws Exception {
        // The template is at the server's root: UrlLoader names a path's separator by a
        // hidden string.
        server.answers.put("/", layout.toString());
        AdModel ad = new AdModel(new JSONObject().put("ad_id", "t1").put("render_type", 2)
                .put("template", new JSONObject().put("name", "feed_tpl").put("version", "1")
                        .put("url", server.url())));
        AdSlot slot = new AdSlot.Builder().setCodeId("feed-t").setExpressViewSize(300, 200).build();
        NativeExpressView view = new NativeExpressView(false, activity, ad, slot, "feed-t", false);
        view.setExpressInteractionListener(new ExpressAdInteractionListener(null) {
            @Override
            public void onRenderSuccess(View rendered, float width, float height) {
                heard.add("ok " + width + "x" + height);
                done.countDown();
            }

            @Override
            public void onRenderFail(View rendered, String message, int code) {
                heard.add("fail " + code);
                done.countDown();
            }
        });
        view.render();
        return view;
    }

    @Test
    public void aTemplateThatBuildsNoViewFailsOnceAndItsTimeoutStaysSilent() throws Exception {
        // Resumed before the network's start, whose activity tracker parses a hidden number.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (TestAdServer server = new TestAdServer().start()) {
            JSONObject layout = new JSONObject().put(decrypt_string.decrypt(new int[]{54693, 199, 202, 193, 220}),
                    node("NoSuchWidget", "unknown"));
            final List<String> heard = new ArrayList<>();
            final CountDownLatch done = new CountDownLatch(1);
            render(activity, server, layout, heard, done);
            assertTrue(TestAdServer.await(done));
            // Past the express view's 3 s render timeout.
            for (int i = 0; i < 80; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of("fail 138"), heard);
        }
    }

    @Test
    public void aTemplateWithAFrameLaysOutAndItsViewsFindTheTimerAndTitle() throws Exception {
        // Resumed before the network's start, whose activity tracker parses a hidden number.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (TestAdServer server = new TestAdServer().start()) {
            // The title and timer tags are those by which the template views look them up; the
            // timer's name is the one the base view asks for.
            String titleTag = decrypt_string.decrypt(new int[]{36674, 4, 20, 1, 45, 55, 44, 54, 38, 45, 53, 44});
            String timerTag = decrypt_string.decrypt(new int[]{43740, 138, 181, 184, 185, 179, 138, 239});
            String timerName = decrypt_string.decrypt(new int[]{25121, 119, 72, 69, 68, 78, 113, 77, 64, 66, 68, 73, 78, 77, 69, 68, 83});
            JSONObject title = node(titleTag, "title");
            JSONObject frame = node("AbstractFrameWidget", "frame",
                    node("DrawableTextView", "label").put("text", "Install"), node("BaseImageWidget", "badge"));
            JSONObject timer = node(timerTag, timerName, node("BaseTextWidget", "tick").put("text", "Play now"));
            String rootKey = decrypt_string.decrypt(new int[]{54693, 199, 202, 193, 220});
            JSONObject layout = new JSONObject().put(rootKey, node("YogaImageView", "root", title,
                    node("BaseImageWidget", "icon"), frame, timer, node("RecyclerLayout", "list"),
                    node("NoSuchWidget", "unknown")));
            final List<String> heard = new ArrayList<>();
            final CountDownLatch done = new CountDownLatch(1);
            NativeExpressView view = render(activity, server, layout, heard, done);
            assertTrue(TestAdServer.await(done));
            assertEquals(List.of("ok 300.0x200.0"), heard);

            // Shown and laid out: the frame's children take frame params.
            activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
            shadowOf(Looper.getMainLooper()).idle();
            YogaLayout flex = (YogaLayout) ((ViewGroup) view.getVideoContainer().getChildAt(0)).getChildAt(0);
            assertEquals(5, flex.getChildCount());
            assertTrue(flex.getChildAt(0) instanceof TextView);
            assertTrue(flex.getChildAt(1) instanceof ImageView);
            UGFrameLayout frameView = (UGFrameLayout) flex.getChildAt(2);
            View label = frameView.getChildAt(0);
            assertTrue(label.getLayoutParams() instanceof FrameLayout.LayoutParams);
            assertTrue(label.getWidth() > 0);
            assertTrue(frameView.getChildAt(1) instanceof ImageView);
            assertEquals("Play now", ((TextView) ((UGFrameLayout) flex.getChildAt(3)).getChildAt(0)).getText().toString());
            assertTrue(flex.getChildAt(4) instanceof RecyclerView);

            // The template view builds the title, frame and timer (a recycler there gets no
            // params), finds the timer and the title by their ids; a countdown tick reaches the title.
            UgenoBridge bridge = new UgenoBridge();
            bridge.setMeta(new JSONObject().put(decrypt_string.decrypt(new int[]{24457, 241, 221, 236, 228, 249, 229, 232, 253, 236}),
                    new JSONObject().put(rootKey, node("YogaImageView", "root", title, frame, timer))));
            bridge.setRenderer(new UgenoBridge.Renderer() {
                @Override
                public void start() {
                }

                @Override
                public void stop() {
                }
            });
            bridge.setRenderMonitor(view);
            UgenoTemplateView templateView = new UgenoTemplateView(activity, view.getAdModel(), bridge, null);
            final List<String> rendered = new ArrayList<>();
            templateView.startRender(new ExpressErrorCallback() {
                @Override
                public void onRenderSuccess(View shown, ExpressRenderResult result) {
                    rendered.add("ok");
                }

                @Override
                public void onRenderFail(int errorCode, String errorMsg) {
                    rendered.add("fail " + errorCode);
                }
            });
            assertEquals(List.of("ok"), rendered);
            assertTrue(templateView.findComponentView() instanceof TimerComponent);
            templateView.updateCountdown("3", 3, 1, false);
            YogaLayout built = (YogaLayout) templateView.rootView.getView();
            assertEquals("3", ((TextView) built.getChildAt(0)).getText().toString());
        }
    }
}
