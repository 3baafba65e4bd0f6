/*
 * Builds a Lottie animation view whose texts are run through ExpressionEvaluator against the
 * component's data and whose click and animation callbacks become TreeNode actions sent to
 * eventDispatcher. applyTransform takes the view from the superclass, attaches a text override, a
 * click listener and a two-method animation listener, then returns it; createView simply delegates
 * to it. Each callback builds a TreeNode that points at this view, fills a JSONObject payload and
 * calls eventDispatcher.onAction. buildParams reshapes an animation callback's map into a nested
 * JSONObject, and setupHandlers calls u() on the view when it is visible.
 */
package com.bytedance.adsdk.lottieview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.adsdk.lottie.uy;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lottie 动画视图，将点击和动画事件转发给事件分发器。
 */
public class LottieAdView extends LottieComponentView {

    public LottieAdView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Delegates to applyTransform, so the view it returns already carries the text override
        // and both listeners installed there.
        return applyTransform();
    }

    @Override
    public LottieAnimationView applyTransform() {
        // The listeners below are attached after the superclass call, so they act on the view that
        // call returns.
        LottieAnimationView animationView = super.applyTransform();
        // Each text passed to u is replaced by the result of ExpressionEvaluator.evaluate with the
        // component's data, so layer texts can hold expressions.
        animationView.setTextDelegate(new uy(animationView) {
            @Override
            public String u(String text) {
                return ExpressionEvaluator.evaluate(text, data);
            }
        });
        animationView.setLottieClicklistener(new LottieAnimationView.f() {
            @Override
            public void u(String layerName) {
                // actionName is compared against the clicked layer name below and, on a match,
                // written into the payload.
                String actionName = com.common.decrypt_string.decrypt(new int[]{27047, 196, 203, 206, 196, 204, 226, 209, 194, 201, 211});

                android.util.Log.d(com.common.decrypt_string.decrypt(new int[]{1871, 27, 2, 42, 98, 98, 98, 98, 98, 98, 98}), com.common.decrypt_string.decrypt(new int[]{20392, 196, 199, 220, 220, 193, 205, 136, 196, 201, 209,
                        205, 218, 136, 203, 196, 193, 203, 195, 205, 204, 132, 136, 205, 196, 230, 201, 197, 205, 146,
                        136}) + layerName);

                // When there is no dispatcher, the click is logged and nothing else happens.
                if (eventDispatcher != null) {
                    // The click node uses depth 1, while the two animation callbacks use 19 and
                    // 20, so the three events reach onAction with different depths.
                    TreeNode action = new TreeNode();
                    action.setDepth(1);
                    action.setView(LottieAdView.this);
                    try {
                        JSONObject payload = new JSONObject();
                        // Every click payload carries this flag set to true, whatever layer was
                        // hit.
                        payload.put(com.common.decrypt_string.decrypt(new int[]{41958, 138, 137, 146, 146, 143, 131, 163, 144, 131,
                                136, 146}), true);
                        // Layer names are matched exactly: one fixed name stores a fixed value
                        // under the second key, a name equal to actionName stores actionName
                        // itself, and any other layer sends only the flag.
                        if (TextUtils.equals(com.common.decrypt_string.decrypt(new int[]{8115, 240, 224, 249, 240, 255, 252, 224, 246}), layerName)) {
                            payload.put(com.common.decrypt_string.decrypt(new int[]{12339, 71, 74, 67, 86}), com.common.decrypt_string.decrypt(new int[]{10521, 122, 117, 118, 106, 124}));
                        } else if (TextUtils.equals(actionName, layerName)) {
                            payload.put(com.common.decrypt_string.decrypt(new int[]{12339, 71, 74, 67, 86}), actionName);
                        }
                        action.setAttributes(payload);
                        // This view is passed as the node's view and as both further arguments.
                        eventDispatcher.onAction(action, LottieAdView.this, LottieAdView.this);

                    } catch (JSONException e) {
                        // A JSON failure is printed and the click is dropped without dispatch.
                        e.printStackTrace();
                    }
                }
            }
        });

        animationView.setLottieAnimListener(new LottieAnimationView.u() {
            @Override
            public void u(Map<String, Object> map) {
                android.util.Log.d(com.common.decrypt_string.decrypt(new int[]{16199, 19, 10, 34, 106, 106, 106, 106, 106, 106, 106}), com.common.decrypt_string.decrypt(new int[]{41936, 188, 191, 164, 164, 185, 181, 240, 160, 188, 177,
                        169, 240, 163, 164, 177, 162, 164, 252, 240, 189, 177, 160, 234, 240}) + map);

                // The node is built before the checks below, so it is simply discarded when
                // buildParams returns null or there is no dispatcher.
                TreeNode action = new TreeNode();
                action.setDepth(19);
                action.setView(LottieAdView.this);
                try {
                    JSONObject params = buildParams(map);
                    // Nothing is dispatched for a map that lacks the nested entry buildParams
                    // looks for, or when eventDispatcher is null.
                    if (params == null || eventDispatcher == null) {
                        return;
                    }
                    JSONObject payload = new JSONObject();
                    payload.put(com.common.decrypt_string.decrypt(new int[]{49978, 86, 85, 78, 78, 83, 95, 127, 76, 95, 84, 78}), true);
                    // The nested object from buildParams goes under its own key next to the flag,
                    // so the payload has two entries.
                    payload.put(com.common.decrypt_string.decrypt(new int[]{34406, 7, 8, 15, 11, 35, 16, 3, 8, 18}), params);
                    action.setAttributes(payload);
                    eventDispatcher.onAction(action, LottieAdView.this, LottieAdView.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void f(Map<String, Object> map) {
                android.util.Log.d(com.common.decrypt_string.decrypt(new int[]{7297, 213, 204, 228, 172, 172, 172, 172, 172, 172, 172}), com.common.decrypt_string.decrypt(new int[]{25603, 111, 108, 119, 119, 106, 102, 35, 115, 111, 98, 122,
                        35, 102, 109, 103, 47, 35, 110, 98, 115, 57, 35}) + map);

                TreeNode action = new TreeNode();
                // Same steps as the first callback, differing only in depth 20 instead of 19.
                action.setDepth(20);
                action.setView(LottieAdView.this);
                try {
                    JSONObject params = buildParams(map);
                    if (params == null || eventDispatcher == null) {
                        return;
                    }
                    JSONObject payload = new JSONObject();
                    payload.put(com.common.decrypt_string.decrypt(new int[]{49871, 163, 160, 187, 187, 166, 170, 138, 185, 170, 161,
                            187}), true);
                    payload.put(com.common.decrypt_string.decrypt(new int[]{58582, 183, 184, 191, 187, 147, 160, 179, 184, 162}), params);
                    action.setAttributes(payload);
                    eventDispatcher.onAction(action, LottieAdView.this, LottieAdView.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return animationView;
    }

    /**
     * Copies a single entry out of a nested map: for map {outerKey: {innerKey: 5, x: 7}} it
     * returns {outerKey: {innerKey: 5}}, dropping every other inner key. It returns null when map
     * is null or holds no non-null value under outerKey; if the inner map has no innerKey,
     * JSONObject.put with null leaves the inner object empty, giving {outerKey: {}}.
     */
    private JSONObject buildParams(Map<String, Object> map) {
        String innerKey = com.common.decrypt_string.decrypt(new int[]{16889, 145, 157});
        String outerKey = com.common.decrypt_string.decrypt(new int[]{33523, 159, 156, 135, 135, 154, 150, 172, 145, 146, 144, 152});
        try {
            if (map != null && map.get(outerKey) != null) {
                JSONObject param = null;
                // The value under outerKey is taken to be a Map; the cast is unchecked.
                Map<String, Object> innerMap = (Map<String, Object>) map.get(outerKey);
                if (innerMap != null) {
                    Object innerValue = innerMap.get(innerKey);
                    param = new JSONObject();
                    param.put(innerKey, innerValue);
                    JSONObject param_result = new JSONObject();
                    param_result.put(outerKey, param);
                    return param_result;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void setupHandlers() {
        // u() is called only when the view exists and is VISIBLE; the cast assumes view holds the
        // LottieAnimationView built by applyTransform.
        if (view != null && ((LottieAnimationView) view).getVisibility() == View.VISIBLE) {
            ((LottieAnimationView) view).u();
        }
    }
}
