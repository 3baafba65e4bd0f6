package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.EventHandler;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.animation.ViewTreeBuilder;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.bytedance.sdk.openadsdk.core.event.PlayTimer;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderCallback;

import org.json.JSONObject;

/**
 * Builds a page's component tree from its template and data on the template engine, tells the
 * load listener how long that took or that it failed, and hands each action of the tree to the
 * event listener.
 */
public class UgenTemplateRenderer implements ActionListener {

    public interface EventListener {
        void onEvent(TreeNode event);
    }

    private final Context context;
    private final PlayTimer loadListener;
    private EventListener eventListener;
    private EventHandler eventHandler;

    public UgenTemplateRenderer(Context context, PlayTimer loadListener, String tag, int adType) {
        this.context = context;
        this.loadListener = loadListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Sees the touches of the tree built by the next render. */
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void render(JSONObject template, JSONObject data, RenderCallback callback) {
        long start = System.currentTimeMillis();
        ViewTreeBuilder builder = new ViewTreeBuilder(context);
        builder.setRenderListener(this);
        if (eventHandler != null) {
            builder.setEventHandler(eventHandler);
        }
        BaseView<View> root = null;
        String error = "template builds no view";
        try {
            root = builder.createView(template, data, null);
        } catch (Throwable e) {
            error = String.valueOf(e.getMessage());
        }
        if (root == null) {
            if (loadListener != null) {
                loadListener.onError(-2, error);
            }
            callback.onFailure(-2, error);
            return;
        }
        if (loadListener != null) {
            loadListener.onSuccess(System.currentTimeMillis() - start);
        }
        callback.onSuccess(root);
    }

    /**
     * The action goes to the event listener, and the chain goes on with the node that follows it.
     */
    @Override
    public void onAction(TreeNode node, MeasureListener measureListener, DrawListener drawListener) {
        if (node == null) {
            return;
        }
        if (eventListener != null) {
            eventListener.onEvent(node);
        }
        if (measureListener != null && node.getNext() != null) {
            measureListener.onActionResult(node.getNext());
        }
    }

    @Override
    public void onEvent(BaseView view, String event, EventConfig.EventAction action) {
    }
}
