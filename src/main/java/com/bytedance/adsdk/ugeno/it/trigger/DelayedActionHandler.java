/*
 * Runs one action after a delay read from the action node's attributes. start evaluates the delay
 * expression against the render context's data and posts message 1001 to a WeakHandler on the main
 * looper. When that message arrives, handleMessage either builds a ViewNode from the attributes
 * and plays it on a view looked up by name, or hands the node to the listener. The listener is
 * read only when the message fires, so setListener may be called after start as long as it happens
 * before the delay ends.
 */
package com.bytedance.adsdk.ugeno.it.trigger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.AnimationPlayer;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.animation.ViewNode;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.util.WeakHandler;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DelayedActionHandler implements WeakHandler.Callback2 {

    private Context context;
    private BaseView renderContext;
    private TreeNode data;
    /**
     * Milliseconds, passed straight to sendEmptyMessageDelayed.
     */
    private int delay;
    private Handler handler = new WeakHandler(Looper.getMainLooper(), this);
    private ActionListener listener;

    public DelayedActionHandler(Context context, TreeNode actionData, BaseView renderContext) {
        this.context = context;
        this.data = actionData;
        this.renderContext = renderContext;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * If the evaluated delay is not an integer, the stack trace is printed and no message is
     * posted, so the action never runs.
     */
    public void start() {
        if (data == null) {
            return;
        }
        String delayStr = ExpressionEvaluator.evaluate(data.getAttributes().optString(decrypt_string.decrypt(new int[]{49085, 217, 216, 209, 220, 196})), renderContext.getData());
        try {
            delay = Integer.parseInt(delayStr);
            handler.sendEmptyMessageDelayed(1001, delay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            JSONObject jsonObject = data.getAttributes();
            // The type attribute chooses between playing an animation directly and delegating to
            // the listener; the listener is not called on the animation path.
            if (TextUtils.equals(jsonObject.optString(decrypt_string.decrypt(new int[]{59266, 246, 251, 242, 231})), decrypt_string.decrypt(new int[]{4369, 126, 127, 80, 127, 120, 124, 112, 101, 120, 126, 127}))) {
                String targetName = jsonObject.optString(decrypt_string.decrypt(new int[]{7777, 15, 14, 5, 4, 40, 5}));
                // The target is searched by name from the root container of renderContext, so it
                // can be any named view in the same tree.
                BaseView targetView = renderContext.findRootContainer(renderContext).findByName(targetName);
                // targetView is passed as the BaseView, so expressions in the animation resolve
                // against the target's data, not renderContext's data.
                ViewNode node = ViewNode.fromJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{51875, 194, 205, 202, 206, 194, 215, 204, 209, 240, 198, 215})), targetView);
                new AnimationPlayer(targetView.getView(), node).startAnimations();
            } else {
                if (listener != null) {
                    listener.onAction(data, renderContext, renderContext);
                }
            }
            // Clears any other pending 1001 messages. For example, if start was called twice, the
            // second queued message is removed when the first one is handled, and the action runs
            // once.
            handler.removeMessages(1001);
        }
    }
}
