/*
 * Sends a node action either straight to a wrapped listener or through a network request first.
 * When isReady holds, onAction stores the node and listeners on a DispatchCallback shared by this
 * dispatcher. It then builds a request from a URL in the node's attributes and this.params. When
 * the request reports back, handleRequest swaps in a node rebuilt from route configs and registers
 * the callback as the request's starter, whose execute ends in dispatchDirect. Otherwise onAction
 * calls the delegate at once, and events are passed to the delegate whenever one is set.
 */
package com.bytedance.adsdk.ugeno.it.dispatch;

import android.util.Log;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.bytedance.sdk.component.network.callback.RequestCallback;
import com.bytedance.sdk.component.pipeline.node.RequestStarter;
import com.bytedance.sdk.component.pipeline.request.NetworkRequest;
import com.bytedance.sdk.component.network.request.RequestBuilder;
import com.bytedance.sdk.component.route.RouteConfig;
import com.bytedance.sdk.component.route.RouteGroup;
import com.bytedance.sdk.component.network.route.RouteLoader;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDispatcher implements ActionListener {
    /**
     * Starts as true, so the request path is on by default; isReady also needs a tag and params
     * before it is taken.
     */
    private boolean enabled = true;
    /**
     * When set, handleRequest returns before attaching a starter, so the request never runs the
     * action through execute.
     */
    private boolean cancelled = false;

    private JSONObject params;
    private String tag;
    private ActionListener delegate;

    public RequestDispatcher(ActionListener delegate) {
        this.delegate = delegate;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isReady() {
        // Every check must pass: enabled, a non-null tag, the tag sorting at or after a decrypted
        // reference string under String.compareTo (character order, not numeric), and params set.
        // The tag null check comes first because compareTo(null) would throw.
        return enabled && tag != null && decrypt_string.decrypt(new int[]{3937, 82}).compareTo(tag) <= 0 && this.params != null;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void onAction(TreeNode root, ActionListener.MeasureListener measureListener, ActionListener.DrawListener drawListener) {
        // The path is chosen on each call, so changing enabled, tag or params between actions
        // changes the path for the next one.
        if (isReady()) {
            dispatchRemote(root, measureListener, drawListener);
        } else {
            dispatchDirect(root, measureListener, drawListener);
        }
    }

    @Override
    public void onEvent(BaseView view, String event, EventConfig.EventAction action) {
        // Read into a local so the null check and the call use the same reference.
        ActionListener delegate = this.delegate;
        if (delegate == null) {
            return;
        }
        delegate.onEvent(view, event, action);
        // The log line is written only after the delegate ran; nothing is logged when there is no
        // delegate.
        Log.d(decrypt_string.decrypt(new int[]{49740, 25, 11, 41, 34, 9, 58, 41, 34, 56}), decrypt_string.decrypt(new int[]{4713, 6, 7, 60, 46, 12, 7, 44, 31, 12, 7, 29, 83, 73}));
    }

    /**
     * Last step of both paths; with no delegate the action is dropped without notice, and a null
     * root is passed through as is.
     */
    private void dispatchDirect(TreeNode root, ActionListener.MeasureListener measureListener, ActionListener.DrawListener drawListener) {
        ActionListener delegate = this.delegate;
        if (delegate == null) {
            return;
        }
        delegate.onAction(root, measureListener, drawListener);
    }

    private void dispatchRemote(TreeNode root, ActionListener.MeasureListener measureListener, ActionListener.DrawListener drawListener) {
        // The callback is shared by this dispatcher, so a second action started before the first
        // request returns replaces the stored node and listeners.
        if (this.callback == null) {
            this.callback = obtainCallback();
        }
        this.callback.setNode(root);
        this.callback.setMeasureListener(measureListener);
        this.callback.setDrawListener(drawListener);

        // The listeners are already stored at this point, so without attributes the callback keeps
        // them, but no request starts and nothing is dispatched.
        JSONObject attributes = root.getAttributes();
        if (attributes == null) {
            return;
        }
        // optString gives an empty string when the key is absent, and that empty URL is still
        // passed to the builder.
        String url = attributes.optString(decrypt_string.decrypt(new int[]{54746, 174, 163, 170, 191}));
        new RequestBuilder.Builder(url)
                .params(this.params)
                .callback(new RequestCallback() {
                    @Override
                    public void onRequest(NetworkRequest request) {
                        handleRequest(request);
                    }

                    @Override
                    public void onFailure(RequestBuilder builder) {

                    }
                })
                .build()
                .start();
    }

    /**
     * The shared callback still holds the node from dispatchRemote. That node is swapped for the
     * expanded one from buildNode before the callback is handed to the request, and the request
     * then decides when execute runs.
     */
    private void handleRequest(NetworkRequest request) {
        if (cancelled) {
            return;
        }
        RequestDispatcher.DispatchCallback starter = obtainCallback();
        TreeNode originalNode = starter.node;
        TreeNode node = buildNode(originalNode, request);
        starter.setNode(node);
        request.setStarter(starter);
    }

    /**
     * Builds a new node at the same depth with the same view and attributes from the request's
     * route config. It links at most one before-route node through setNext and one after-route
     * node through setParent. A null node, a null request or a node without a view returns the
     * original unchanged. Example: one before match and no after match gives node with next set
     * and no parent.
     */
    protected TreeNode buildNode(TreeNode originalNode, NetworkRequest request) {
        if (originalNode == null || request == null) {
            return originalNode;
        }
        TreeNode node = new TreeNode();
        BaseView view = originalNode.getView();
        if (view == null) {
            return originalNode;
        }
        node.setDepth(originalNode.getDepth());

        RouteConfig routeConfig = request.getRouteConfig();
        JSONObject centralJson = buildAttributes(view, node, routeConfig);

        // The route group is parsed from the request's tag, and both lookups use the view's data
        // with a fresh empty map each time.
        RouteGroup routeGroup = RouteLoader.Parser.parse(request.getTag());
        List<RouteConfig> before = routeGroup.matchBeforeRoutes(routeConfig, view.getData(), new HashMap<String, Object>());
        // 构建最顶部的节点
        node.setAttributes(centralJson);
        // 有前置节点
        if (!before.isEmpty()) {
            // Only the first match is used; later entries are ignored.
            RouteConfig beforeConfig = before.get(0);
            // A null first entry ends building here, so the after-route lookup is skipped as well.
            if (beforeConfig == null) {
                return node;
            }
            TreeNode beforeNode = new TreeNode();
            beforeNode.setAttributes(buildAttributes(view, beforeNode, beforeConfig));
            beforeNode.setView(view);
            node.setNext(beforeNode);
        }

        // 如果有后置节点
        List<RouteConfig> after = routeGroup.matchAfterRoutes(routeConfig, view.getData(), new HashMap<String, Object>());
        if (!after.isEmpty()) {
            RouteConfig afterConfig = after.get(0);
            // A null first after-match returns the node with only its before link, if any.
            if (afterConfig == null) {
                return node;
            }
            TreeNode afterNode = new TreeNode();
            afterNode.setAttributes(buildAttributes(view, afterNode, afterConfig));
            afterNode.setView(view);
            node.setParent(afterNode);
        }
        return node;
    }

    /**
     * Returns a JSON object with the route id under a decrypted key plus every route param, and
     * binds the view to the tree node as a side effect. A null config gives an empty object
     * without binding the view; a JSONException also gives an empty object.
     */
    private JSONObject buildAttributes(BaseView view, TreeNode treeNode, RouteConfig routeConfig) {
        try {
            JSONObject attributes = new JSONObject();
            if (routeConfig == null) {
                return attributes;
            }
            Map<String, String> extra = routeConfig.getParams();
            String name = routeConfig.getId();
            treeNode.setView(view);
            attributes.put(decrypt_string.decrypt(new int[]{1954, 214, 219, 210, 199}), name);
            if (extra != null && !extra.isEmpty()) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                     // Params are written after the id, so a param with the same key as the id
                     // replaces it.
                     attributes.put(entry.getKey(), entry.getValue());
                }
            }
            return attributes;
        } catch (JSONException ignored) {
        }
        return new JSONObject();
    }

    /**
     * Volatile so the unlocked first read in obtainCallback sees an instance fully built by
     * another thread.
     */
    private volatile DispatchCallback callback;
    private DispatchCallback obtainCallback() {
        if (this.callback != null) {
            return this.callback;
        }
        // Double-checked creation. The lock is the DispatchCallback class, shared by every
        // dispatcher, though each dispatcher still keeps its own callback.
        synchronized (DispatchCallback.class) {
            if (this.callback != null) {
                return this.callback;
            }
            this.callback = new DispatchCallback();
        }
        return this.callback;
    }

    /**
     * Starter whose execute() replays dispatchDirect with whatever node and listeners were stored
     * last.
     */
    class DispatchCallback implements RequestStarter {
        ActionListener.DrawListener drawListener;
        private ActionListener.MeasureListener measureListener;
        private TreeNode node;

        public void setNode(TreeNode node) {
            this.node = node;
        }

        public void setMeasureListener(ActionListener.MeasureListener measureListener) {
            this.measureListener = measureListener;
        }

        public void setDrawListener(ActionListener.DrawListener drawListener) {
            this.drawListener = drawListener;
        }

        @Override
        public void execute() {
            // Fields are read when execute runs, so the node dispatched is the one handleRequest
            // last set, not always the one dispatchRemote stored.
            dispatchDirect(this.node, this.measureListener, this.drawListener);
        }
    }
}
