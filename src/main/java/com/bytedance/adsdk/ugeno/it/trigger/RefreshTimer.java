/*
 * Fires the listener once or repeatedly on the main thread at an interval taken from the node's
 * attributes. start evaluates the interval expression, with a default string when the key is
 * missing, reads the repeat flag, and posts message 1001. handleMessage calls the listener and,
 * when repeat is true, posts the next 1001.
 */
package com.bytedance.adsdk.ugeno.it.trigger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.util.WeakHandler;
import com.common.decrypt_string;

import org.json.JSONObject;

public class RefreshTimer implements WeakHandler.Callback2 {

    private Context context;
    private BaseView renderContext;
    private TreeNode data;
    /**
     * Milliseconds. It stays 0 until start parses a valid integer.
     */
    private int interval = 0;
    private boolean repeat;
    private Handler handler = new WeakHandler(Looper.getMainLooper(), this);
    private ActionListener listener;


    public RefreshTimer(Context context, TreeNode data, BaseView renderContext) {
        this.context = context;
        this.data = data;
        this.renderContext = renderContext;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (data == null) {
            return;
        }
        JSONObject jsonObject = data.getAttributes();
        String delayStr = ExpressionEvaluator.evaluate(jsonObject.optString(decrypt_string.decrypt(new int[]{17500, 53, 50, 40, 57, 46, 42, 61, 48}), decrypt_string.decrypt(new int[]{227, 219, 211, 211, 211})), renderContext.getData());
        try {
            interval = Integer.parseInt(delayStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // With an invalid interval, start returns before anything is posted, so the listener
            // is never called.
            return;
        }
        String repeatStr =decrypt_string.decrypt(new int[]{11451, 201, 222, 203, 222, 218, 207});
        try {
            // optBoolean yields false when the key is missing or not boolean-like, which makes the
            // timer fire once.
            repeat = jsonObject.optBoolean(repeatStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        handler.sendEmptyMessageDelayed(1001, interval);

    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            if (listener != null) {
                listener.onAction(data, renderContext, renderContext);
            }
            // Each firing schedules the next one, so with interval 1000 the listener runs about
            // 1000, 2000, 3000 ms after start, and so on.
            if (repeat) {
                handler.sendEmptyMessageDelayed(1001, interval);
            } else {
                handler.removeMessages(1001);
            }
        }
    }
}
