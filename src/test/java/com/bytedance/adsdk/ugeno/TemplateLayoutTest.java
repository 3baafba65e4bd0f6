package com.bytedance.adsdk.ugeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.bytedance.adsdk.ugeno.yoga.YogaFlexWrap;
import com.bytedance.adsdk.ugeno.yoga.YogaJustifyContent;
import com.bytedance.adsdk.ugeno.yoga.YogaLayout;
import com.bytedance.adsdk.ugeno.yoga.YogaValueMode;
import com.bytedance.sdk.component.widget.recycler.LinearLayoutManager;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.ExpressAdInteractionListener;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TemplateLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private View child(YogaLayout parent, int width, int grow) {
        View view = new View(context);
        YogaLayout.YogaLayoutParams lp = new YogaLayout.YogaLayoutParams(width, 50);
        lp.setFlexGrow(grow);
        lp.setMarginLeft(10);
        parent.addView(view, lp);
        return view;
    }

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

    @Test
    public void anExpressAdBuildsItsTemplatesTagsIntoViews() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            JSONObject root = node("YogaImageView", "root",
                    node("BaseTextWidget", "title").put("text", "Play now"),
                    node("BaseImageWidget", "icon"),
                    node("AbstractFrameWidget", "frame", node("DrawableTextView", "label")),
                    node("RecyclerLayout", "list"),
                    node("NoSuchWidget", "unknown"));
            // The template is at the server's root: UrlLoader keeps a path's leading separator,
            // which it names by a hidden string, so a path would be asked for as "//tpl/...".
            server.answers.put("/", new JSONObject()
                    .put(decrypt_string.decrypt(new int[]{54693, 199, 202, 193, 220}), root).toString());
            AdModel ad = new AdModel(new JSONObject().put("ad_id", "t1").put("render_type", 2)
                    .put("template", new JSONObject().put("name", "feed_tpl").put("version", "1")
                            .put("url", server.url())));
            AdSlot slot = new AdSlot.Builder().setCodeId("feed-t").setExpressViewSize(300, 200).build();
            NativeExpressView view = new NativeExpressView(false, context, ad, slot, "feed-t", false);
            final List<String> heard = new ArrayList<>();
            final CountDownLatch done = new CountDownLatch(1);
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
            assertTrue(TestAdServer.await(done));
            assertEquals(List.of("ok 300.0x200.0"), heard);

            // The flex container holds a view for each known tag; the unknown tag builds none.
            ViewGroup template = (ViewGroup) view.getVideoContainer().getChildAt(0);
            YogaLayout flex = (YogaLayout) template.getChildAt(0);
            assertEquals(4, flex.getChildCount());
            assertEquals("Play now", ((TextView) flex.getChildAt(0)).getText().toString());
            assertTrue(flex.getChildAt(1) instanceof ImageView);
            ViewGroup frame = (ViewGroup) flex.getChildAt(2);
            assertTrue(frame instanceof UGFrameLayout);
            assertTrue(frame.getChildAt(0) instanceof TextView);
            assertTrue(flex.getChildAt(3) instanceof RecyclerView);
        }
    }

    @Test
    public void flexRowSharesFreeSpaceByGrowOrJustify() {
        YogaLayout layout = new YogaLayout(context);
        layout.getYogaNode().setFlexDirection(YogaFlexWrap.ROW);
        layout.getYogaNode().setJustifyContent(YogaJustifyContent.CENTER);
        View first = child(layout, 100, 0);
        View second = child(layout, 100, 0);
        View background = new View(context);
        YogaLayout.YogaLayoutParams absolute = new YogaLayout.YogaLayoutParams(-1, -1);
        absolute.setPositionType(YogaValueMode.ABSOLUTE.intValue());
        layout.addView(background, 0, absolute);

        layout(layout, 400, 100);
        assertEquals(100, first.getLeft());
        assertEquals(210, second.getLeft());
        assertEquals(400, background.getWidth());

        YogaLayout.YogaLayoutParams grown = (YogaLayout.YogaLayoutParams) second.getLayoutParams();
        grown.setFlexGrow(1);
        second.setLayoutParams(grown);
        layout(layout, 400, 100);
        assertEquals(10, first.getLeft());
        assertEquals(120, second.getLeft());
        assertEquals(280, second.getWidth());
        assertEquals(50, second.getHeight());
    }

    @Test
    public void recyclerBindsEveryItemAndRebindsAChangedOne() {
        final List<String> items = new ArrayList<>();
        items.add("a");
        items.add("b");
        RecyclerView list = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        list.setLayoutManager(manager);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        assertEquals(2, manager.getItemCount());
        assertEquals("b", ((TextView) manager.findViewByPosition(1)).getText().toString());
        assertEquals(1, list.getChildAdapterPosition(manager.findViewByPosition(1)));

        items.set(1, "c");
        adapter.notifyItemChanged(1);
        assertEquals("c", ((TextView) manager.findViewByPosition(1)).getText().toString());
        items.add("d");
        adapter.notifyItemRangeInserted(2, 1);
        assertEquals(3, manager.getItemCount());
    }

    @Test
    public void templateExpressionsGoThroughTheExpressionEngine() {
        Object value = Engine.getInstance().getExpressionParser().parse("2 * 3 > 5 ? 'yes' : 'no'")
                .evaluate(new JSONObject());
        assertEquals("yes", value);
    }
}
