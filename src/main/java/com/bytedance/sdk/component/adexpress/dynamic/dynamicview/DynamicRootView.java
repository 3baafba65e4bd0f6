package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.dynamic.engine.DynamicEngine;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderResult;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;

import java.util.Map;

/**
 * The container a dynamically rendered ad's widgets are laid out in. It builds the widgets of a
 * laid out template through its engine, reports the render's result to its render listener, and
 * passes pause, resume and mute on to the video widgets in it.
 */
public class DynamicRootView extends FrameLayout {
    private final ExpressAdModel renderRequest;
    private final DynamicEngine engine;
    private ExpressRenderCallback renderListener;
    private Map<Integer, String> bgMaterialCenterCalcColor;

    public DynamicRootView(Context context) {
        this(context, null, false, null, new DynamicEngine());
    }

    public DynamicRootView(Context context, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver,
                           boolean isScreenOrientationDynamic, ExpressAdModel renderRequest, DynamicEngine engine) {
        super(context);
        this.renderRequest = renderRequest;
        this.engine = engine != null ? engine : new DynamicEngine();
    }

    public ExpressAdModel getRenderRequest() {
        return renderRequest;
    }

    public void setRenderListener(ExpressRenderCallback renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * Builds the widgets of the laid out template and reports success with the template's size,
     * or failure code 128 (render type 3) or 118 when its root element has no widget.
     */
    public void renderLayout(LayoutNode2 layoutNode, int renderType) {
        DynamicBaseWidget rootWidget = engine.buildWidget(getContext(), this, layoutNode);
        if (rootWidget == null) {
            notifyRenderFail(renderType == 3 ? 128 : 118, null);
            return;
        }
        removeAllViews();
        addView(rootWidget, rootWidget.getLayoutParams());
        ExpressRenderResult result = new ExpressRenderResult();
        result.setSuccess(true);
        result.setWidth(layoutNode.getPaddingBottom());
        result.setHeight(layoutNode.getBorderWidth());
        if (renderListener != null) {
            renderListener.onRenderResult(result);
        }
    }

    public void notifyRenderFail(int errorCode, String errorMessage) {
        ExpressRenderResult result = new ExpressRenderResult();
        result.setSuccess(false);
        result.setErrorCode(errorCode);
        result.setErrorMessage(errorMessage);
        if (renderListener != null) {
            renderListener.onRenderResult(result);
        }
    }

    /**
     * Fills the background with the given colour; a value that is not a colour leaves it as it is.
     */
    public void setBgColor(String color) {
        try {
            setBackgroundColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            // not a colour
        }
    }

    /**
     * The colours the template's tags give, by tag id.
     */
    public void setBgMaterialCenterCalcColor(Map<Integer, String> colors) {
        this.bgMaterialCenterCalcColor = colors;
    }

    public Map<Integer, String> getBgMaterialCenterCalcColor() {
        return bgMaterialCenterCalcColor;
    }

    public void pause() {
        for (DynamicVideoView videoView : findVideoViews(this, new java.util.ArrayList<DynamicVideoView>())) {
            videoView.pause();
        }
    }

    public void resume() {
        for (DynamicVideoView videoView : findVideoViews(this, new java.util.ArrayList<DynamicVideoView>())) {
            videoView.resume();
        }
    }

    public void setSoundMute(boolean soundMute) {
        for (DynamicVideoView videoView : findVideoViews(this, new java.util.ArrayList<DynamicVideoView>())) {
            videoView.setSoundMute(soundMute);
        }
    }

    private static java.util.List<DynamicVideoView> findVideoViews(View view, java.util.List<DynamicVideoView> found) {
        if (view instanceof DynamicVideoView) {
            found.add((DynamicVideoView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findVideoViews(group.getChildAt(i), found);
            }
        }
        return found;
    }
}
