package com.bytedance.sdk.component.adexpress.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.core.config.AdConfigManager;
import com.bytedance.sdk.component.adexpress.dynamic.animation.animators.AnimationFactory;
import com.bytedance.sdk.component.adexpress.dynamic.animation.animators.BaseAnimator;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.TemplateBundle;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.TemplateNode;
import com.bytedance.sdk.component.adexpress.dynamic.config.DynamicConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRoot;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTextView;
import com.bytedance.sdk.component.adexpress.dynamic.engine.DynamicEngine;
import com.bytedance.sdk.component.adexpress.dynamic.factory.DynamicRenderer;
import com.bytedance.sdk.component.adexpress.dynamic.json.RenderListener;
import com.bytedance.sdk.component.adexpress.dynamic.json.TemplateMerger;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.adexpress.render.ExpressErrorCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderResult;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DynamicRenderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> outcome = new ArrayList<>();
    private View renderedView;

    /** Hands the renderer an already laid out template, as the template parser does. */
    private static class LaidOutTemplate implements RenderListener {
        private final LayoutNode2 layout;
        private DynamicConfig config;

        LaidOutTemplate(LayoutNode2 layout) {
            this.layout = layout;
        }

        @Override
        public void setConfig(DynamicConfig dynamicConfig) {
            config = dynamicConfig;
        }

        @Override
        public void renderResult(ExpressAdModel model) {
            config.onLayoutParsed(layout);
        }
    }

    /** Render data holding the field that the renderer checks for a template. */
    private static JSONObject templateData() throws Exception {
        return new JSONObject().put(decrypt_string.decrypt(new int[]{13948, 8, 25, 17, 12, 16, 29, 8, 25, 35, 44, 16, 9, 27, 21, 18}), "t");
    }

    private static String typeOf(int code) {
        for (Map.Entry<String, Integer> entry : TemplateNode.TYPE_CODES.entrySet()) {
            if (entry.getValue() == code) {
                return entry.getKey();
            }
        }
        throw new AssertionError();
    }

    private static LayoutNode2 node(int typeCode, String value, float top, float height) {
        TemplateNode style = new TemplateNode();
        style.setType(typeOf(typeCode));
        style.setName(value);
        LayoutNode2 node = new LayoutNode2();
        node.setStyleInfo(style);
        node.setPaddingTop(top);
        node.setMarginBottom(5);
        node.setPaddingBottom(100);
        node.setBorderWidth(height);
        node.setChildren(new ArrayList<LayoutNode2>());
        return node;
    }

    private DynamicRenderer render(JSONObject renderData, LayoutNode2 layout) {
        ExpressAdModel model = new ExpressAdModel().setRenderTimeout(5000).setRenderData(renderData)
                .setRenderMonitor(new ExpressAdModel.RenderMonitor() {
                    @Override
                    public void onRenderError(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onRenderStart(int renderType) {
                        outcome.add("start " + renderType);
                    }

                    @Override
                    public void onParseEnd(int renderType) {
                        outcome.add("parsed");
                    }

                    @Override
                    public void onViewRenderStart(int renderType) {
                        outcome.add("views");
                    }
                });
        DynamicRenderer renderer = new DynamicRenderer(context, new ThemeStatusBroadcastReceiver(), false,
                new LaidOutTemplate(layout), model, new DynamicEngine());
        renderer.startRender(new ExpressErrorCallback() {
            @Override
            public void onRenderSuccess(View view, ExpressRenderResult result) {
                renderedView = view;
                outcome.add("success " + result.getWidth() + "x" + result.getHeight());
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                outcome.add("fail " + errorCode);
            }
        });
        return renderer;
    }

    @Test
    public void laidOutTemplateBecomesWidgetsPlacedInTheirParents() throws Exception {
        LayoutNode2 root = node(8, null, 10, 80);
        LayoutNode2 title = node(0, "Title", 30, 20);
        title.setParent(root);
        root.getChildren().add(title);
        JSONObject data = templateData();

        DynamicRenderer renderer = render(data, root);

        assertEquals(Arrays.asList("start 2", "parsed", "views", "success 100.0x80.0"), outcome);
        assertEquals(renderer.getRootView(), renderedView);
        DynamicRoot rootWidget = (DynamicRoot) renderer.getRootView().getChildAt(0);
        DynamicTextView titleWidget = (DynamicTextView) rootWidget.getChildAt(0);
        assertEquals("Title", titleWidget.getTextView().getText().toString());
        // The title sits 20 dp below its parent's top and at its parent's left, not at 30 and 5.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleWidget.getLayoutParams();
        assertEquals((int) DisplayUtils.dpToPx(context, 20), params.topMargin);
        assertEquals(0, params.leftMargin);
    }

    @Test
    public void aTypeThatTheNodesNameDecidesKeepsItsCodeWhenAskedAgain() {
        TemplateNode style = new TemplateNode();
        String type = decrypt_string.decrypt(new int[]{28480, 44, 47, 39, 47});
        style.setType(type);
        style.setName("x" + decrypt_string.decrypt(new int[]{32929, 205, 206, 198, 206, 212, 207, 200, 206, 207}));

        // The widget's attributes ask once and the widget factory again.
        assertEquals(5, style.getTypeCode());
        assertEquals(5, style.getTypeCode());
        assertEquals(type, style.getType());
    }

    @Test
    public void templateDataWithoutEitherNestedObjectIsNotMerged() throws Exception {
        TemplateBundle.TemplateItem item = new TemplateBundle.TemplateItem();
        item.index = 3;
        item.dataObject = new JSONObject().put(decrypt_string.decrypt(new int[]{65380, 7, 17, 23, 16, 11, 9, 39, 11, 9,
                20, 11, 10, 1, 10, 16, 32, 1, 2, 5, 17, 8, 16, 50, 5, 8, 17, 1, 23}), new JSONObject());
        assertNull(new TemplateMerger().selectMerged(Collections.singletonList(item), 3, new JSONObject()));

        item.dataObject = new JSONObject().put(decrypt_string.decrypt(new int[]{1527, 129, 150, 155, 130, 146, 132}),
                new JSONObject());
        assertNull(new TemplateMerger().selectMerged(Collections.singletonList(item), 3, new JSONObject()));
    }

    @Test
    public void dataWithoutTheTemplateFieldOrWithoutWidgetsFails() throws Exception {
        render(new JSONObject(), node(8, null, 0, 50));
        assertEquals(Arrays.asList("start 2", "fail 113"), outcome);

        outcome.clear();
        JSONObject data = templateData();
        // Without a rewarded or full-screen video the animation type has no widget.
        FeatureFlags.setRewardOrFullVideo(false);
        LayoutNode2 noWidget = node(8, null, 0, 50);
        noWidget.getStyleInfo().setType(typeOf(28));
        render(data, noWidget);
        assertEquals(Arrays.asList("start 2", "parsed", "views", "fail 118"), outcome);
        assertNull(renderedView);
    }

    @Test
    public void aMergeLeavesTheStoredTemplateForTheNextParserData() throws Exception {
        String base = decrypt_string.decrypt(new int[]{65380, 7, 17, 23, 16, 11, 9, 39, 11, 9, 20, 11, 10, 1, 10, 16, 32,
                1, 2, 5, 17, 8, 16, 50, 5, 8, 17, 1, 23});
        String overlay = decrypt_string.decrypt(new int[]{1527, 129, 150, 155, 130, 146, 132});
        TemplateBundle.TemplateItem item = new TemplateBundle.TemplateItem();
        item.index = 3;
        item.dataObject = new JSONObject().put(base, new JSONObject().put("color", "red"))
                .put(overlay, new JSONObject().put("size", 12));
        List<TemplateBundle.TemplateItem> items = Collections.singletonList(item);

        new TemplateMerger().selectMerged(items, 3, new JSONObject().put(overlay, new JSONObject().put("text", "Buy")));
        JSONObject second = new TemplateMerger().selectMerged(items, 3, new JSONObject().put(overlay, new JSONObject()));

        JSONObject merged = second.getJSONObject(overlay);
        assertEquals("red", merged.getString("color"));
        assertEquals(12, merged.getInt("size"));
        assertFalse(merged.has("text"));
    }

    @Test
    public void aBounceSlideBouncesAfterTheSharedSettingsAreApplied() {
        AdConfigManager.getInstance().setAdapter(new AdConfigManager.Adapter() {
            @Override
            public Context getContext() {
                return context;
            }
        });
        AnimationConfig config = new AnimationConfig();
        config.setType(decrypt_string.decrypt(new int[]{34099, 81, 92, 70, 93, 80, 86}));
        config.setFillMode("x");
        config.setDuration(1);

        BaseAnimator animator = AnimationFactory.getInstance().createAnimation(new View(context), config);
        AdConfigManager.getInstance().setAdapter(null);

        assertTrue(animator.animators.get(0).getInterpolator() instanceof BounceInterpolator);
    }
}
