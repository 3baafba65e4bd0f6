package com.bytedance.adsdk.ugeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.animation.LayoutParser;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.widget.text.BaseTextWidget;
import com.bytedance.adsdk.ugeno.yoga.YogaFlexWrap;
import com.bytedance.adsdk.ugeno.yoga.YogaJustifyContent;
import com.bytedance.adsdk.ugeno.yoga.YogaLayout;
import com.bytedance.adsdk.ugeno.yoga.YogaValueMode;
import com.bytedance.sdk.component.widget.recycler.LinearLayoutManager;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
        // A number from a template expression is shown as the number, not as the template text.
        String expression = decrypt_string.decrypt(new int[]{375, 83, 12}) + "2 * 3" + decrypt_string.decrypt(new int[]{18637, 176});
        assertEquals("6", ExpressionEvaluator.evaluate(expression, new JSONObject()));
    }

    @Test
    public void aLayoutParsesTheSameEachTimeAndSkipsChildrenThatAreNotObjects() throws Exception {
        String tag = decrypt_string.decrypt(new int[]{16967, 51, 62, 55, 34});
        JSONObject root = new JSONObject()
                .put(tag, decrypt_string.decrypt(new int[]{14382, 109, 91, 93, 90, 65, 67, 109, 65, 67, 94, 65, 64, 75, 64, 90}))
                .put(decrypt_string.decrypt(new int[]{48024, 236, 249, 234, 255, 253, 236, 209, 252}), "k")
                .put(decrypt_string.decrypt(new int[]{4163, 55, 34, 49, 36, 38, 55, 19, 49, 44, 51, 48}), new JSONObject().put("a", 1))
                .put(decrypt_string.decrypt(new int[]{20167, 164, 175, 174, 171, 163, 181, 162, 169}),
                        new JSONArray().put("x").put(new JSONObject().put(tag, "t")));
        JSONObject layout = new JSONObject().put(decrypt_string.decrypt(new int[]{54693, 199, 202, 193, 220}), root);
        LayoutParser parser = new LayoutParser(layout, new JSONObject(), new JSONObject().put("k", "{}"));

        LayoutParser.LayoutNode first = parser.getRootNode();
        LayoutParser.LayoutNode second = parser.getRootNode();
        assertEquals(1, first.getChildren().size());
        assertEquals(first.getProps().toString(), second.getProps().toString());
    }

    @Test
    public void pressingATextWithOnlyAPressedBackgroundKeepsItsTextColour() {
        BaseTextWidget text = new BaseTextWidget(context);
        text.applyAttribute("textColor", "#ff0000");
        text.applyAttribute("pressedBackground", "#00ff00");
        text.initView();
        text.onTouch(text.getView(), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0xFFFF0000, text.getView().getCurrentTextColor());
    }
}
