/*
 * Builds a tree of BaseView widgets from a layout JSON. It parses the layout with LayoutParser,
 * creates each view through the factory registered for its node tag, and recurses into containers.
 * Each prop value is evaluated against rootData, then given to the view and, under a container
 * parent, to a layout-params holder from that parent. The parser, rootData and rootView fields are
 * shared, so updateData and refreshViewData act on the tree built most recently. Callbacks reach
 * the views only when applyViewAttributes runs, which createView and updateData do.
 */
package com.bytedance.adsdk.ugeno.animation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.it.dispatch.RequestDispatcher;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.component.ContainerView;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 视图树构建器
 */
public class ViewTreeBuilder {
    private Context context;
    private BaseView<View> rootView;
    /**
     * Given to each created view through setModel; assigned only by setData.
     */
    private DataModel templateData;
    /**
     * Every prop and name expression is evaluated against this; replaced by setData, createView
     * and updateData.
     */
    private JSONObject rootData;
    private JSONObject dataJson;
    private String templateKey;
    private ClickCallback viewCallback;
    /**
     * Holds the RequestDispatcher built by setRenderListener; both entry points refresh its tag
     * with the new template name.
     */
    private ActionListener renderCallback;
    private LifecycleListener listener;
    private EventHandler eventHandler;
    /**
     * Parser of the last built layout; createChildView reads its wrapper flag, and both builders
     * read its template nodes, so it must exist before they run.
     */
    private LayoutParser parser;

    /**
     * Both flags are copied into the dispatcher made by setRenderListener.
     */
    private boolean autoDisplay = true;
    private boolean forceReload = false;

    public ViewTreeBuilder(Context context) {
        this.context = context;
    }

    /**
     * rootData is replaced only for a non-null model; a null model keeps the previous data.
     */
    public void setData(String name, DataModel data) {
        this.templateData = data;
        this.templateKey = name;
        if (data != null) {
            rootData = data.getData();
        }
    }

    /**
     * Order matters: the parser must exist before createChildView reads its wrapper flag and
     * template nodes, and the tree must be complete before applyViewAttributes walks it.
     */
    public BaseView<View> createView(JSONObject jsonObject, JSONObject dataJson, JSONObject cacheJson) {
        // Replaces any data set by setData; the same object feeds expression evaluation and the
        // parser.
        this.rootData = dataJson;

        if (listener != null) {
            listener.onCreateStart();
        }

        parser = new LayoutParser(jsonObject, dataJson, cacheJson);
        // instanceof also skips the case where no listener was set, since renderCallback is then
        // null.
        if (renderCallback instanceof RequestDispatcher) {
            RequestDispatcher dispatcher = (RequestDispatcher) renderCallback;
            dispatcher.setTag(parser.getTemplateName());
        }

        LayoutParser.LayoutNode rootNode = parser.getRootNode();
        rootView = createChildView(rootNode, null);

        if (listener != null) {
            listener.onCreateEnd();
            if (rootView != null) {
                rootView.setLifecycleListener(listener);
            }
        }

        // Walks the finished tree again: it re-evaluates props, attaches the click, event and
        // touch callbacks, and calls initView on each view.
        applyViewAttributes(rootView);

        return rootView;
    }

    // 构建子布局/布局
    public BaseView<View> createChildView(LayoutParser.LayoutNode node, BaseView<View> parentView) {
        if (!LayoutParser.isValidNode(node)) return null;

        String TAG = decrypt_string.decrypt(new int[]{52419, 150, 132, 151, 166, 174, 179, 175, 162, 183, 166, 134, 173, 164, 170, 173, 166});
        String iid = node.getTag();

        // The tag, possibly suffixed by LayoutParser in wrapper layouts, selects the factory and
        // also becomes the view's id.
        ViewFactory viewFactory = ViewFactoryRegistry.getFactory(iid);
        if (viewFactory == null) {
            Log.d(TAG, decrypt_string.decrypt(new int[]{44177, 255, 254, 229, 177, 247, 254, 228, 255, 245, 177, 242, 254, 252, 225, 254, 255, 244, 255, 229, 177}) + iid);
            return null;
        }

        BaseView<View> childView = viewFactory.create(context);
        if (childView == null) {
            return null;
        }

        JSONObject props = node.getProps();
        // The node id may be an expression; its evaluated value becomes the view name.
        childView.setName(ExpressionEvaluator.evaluate(node.getNodeId(), rootData));
        childView.setId(iid);
        childView.setProperties(props);
        childView.setAnimationConfig(node);
        // The enabled flag mirrors the parser's wrapper flag; createNodeView leaves this step out.
        childView.setEnabled(parser.isWrapper());
        childView.setModel(templateData);
        Iterator<String> keys = props.keys();
        ContainerView.LayoutParamsHolder holder = null;

        // The parent container supplies a holder that collects the same props as layout params; a
        // root view or a view under a non-container gets no holder and keeps its current params.
        if (parentView instanceof ContainerView) {
            ContainerView group = (ContainerView) parentView;
            holder = group.applyTransform();
            childView.setParentNode((ContainerView) parentView);
        }
        // Each value is evaluated once and passed to both the view and the holder, so both see the
        // same string.
        while (keys.hasNext()) {
            String key = keys.next();
            String value = ExpressionEvaluator.evaluate(props.optString(key), rootData);
            childView.applyAttribute(key, value);
            if (holder != null) {
                holder.setAttribute(context, key, value);
            }
        }
        // Params are set before the children are built, and addChild below passes them along with
        // the child.
        if (holder != null) {
            ViewGroup.LayoutParams layoutParams = holder.toLayoutParams();
            childView.setLayoutParams(layoutParams);
        }

        // 递归处理子节点
        if (childView instanceof ContainerView) {
            List<LayoutParser.LayoutNode> childNodes = node.getChildren();
            if (childNodes != null && childNodes.size() > 0) {
                // For one container id, more than one child only logs an error; every child is
                // still built.
                if (TextUtils.equals(childView.getId(), decrypt_string.decrypt(new int[]{10786, 113, 85, 75, 82, 71, 80})) && childNodes.size() != 1) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{5731, 48, 20, 10, 19, 6, 17, 67, 14, 22, 16, 23, 67, 1, 6, 67, 12, 13, 15, 26, 67, 12, 13, 6, 67, 20, 10, 7, 4, 6, 23}));
                }
                for (LayoutParser.LayoutNode childNode : childNodes) {
                    BaseView<View> childNodeView = createChildView(childNode, childView);
                    // Children that are invisible after their attributes are applied are built but
                    // not attached.
                    if (childNodeView != null && childNodeView.isVisible()) {
                        ((ContainerView) childView).addChild(childNodeView, childNodeView.getLayoutParams());
                    }
                }
            } else {
                // A container with no child nodes is filled with all template nodes only when its
                // id matches one fixed value; those children are attached without layout params.
                if (TextUtils.equals(childView.getId(), decrypt_string.decrypt(new int[]{50702, 92, 107, 109, 119, 109, 98, 107, 124, 66, 111, 119, 97, 123, 122}))) {
                    List<LayoutParser.LayoutNode> templateNodes = parser.getTemplateNodes();
                    if (templateNodes != null && templateNodes.size() > 0) {
                        for (LayoutParser.LayoutNode childNode : templateNodes) {
                            BaseView<View> childNodeView = createChildView(childNode, childView);
                            if (childNodeView != null && childNodeView.isVisible()) {
                                ((ContainerView) childView).addChild(childNodeView);
                            }
                        }
                    }
                }
                // This early return skips the rootView assignment below.
                return childView;
            }
        }

        rootView = childView;

        return childView;
    }

    /**
     * 渲染完整视图树
     */
    public BaseView<View> createRootView(JSONObject layoutJson) {
        if (listener != null) {
            listener.onCreateStart();
        }

        // With no cache, LayoutParser's cached-entry merge returns at once.
        parser = new LayoutParser(layoutJson, rootData);
        if (renderCallback instanceof RequestDispatcher) {
            RequestDispatcher dispatcher = (RequestDispatcher) renderCallback;
            dispatcher.setTag(parser.getTemplateName());
        }

        LayoutParser.LayoutNode rootNode = parser.getRootNode();
        rootView = createNodeView(rootNode, null);

        if (listener != null) {
            listener.onCreateEnd();
            if (rootView != null) {
                rootView.setLifecycleListener(listener);
            }
        }

        return rootView;
    }

    /**
     * 渲染单节点
     */
    public BaseView<View> renderNode(LayoutParser.LayoutNode node) {
        rootView = createNodeView(node, null);
        return rootView;
    }

    /**
     * 创建节点视图
     */
    public BaseView<View> createNodeView(LayoutParser.LayoutNode node, BaseView<View> parentView) {
        // Works like createChildView, except that it does not set the enabled flag and attaches
        // children without their layout params. It applies its own layout params only after the
        // children. A container with no children sets its layout params before it returns.
        if (!LayoutParser.isValidNode(node)) return null;
        String iid = node.getTag();

        ViewFactory viewFactory = ViewFactoryRegistry.getFactory(iid);// 通过工厂类创建不同类型的节点实例
        String TAG = decrypt_string.decrypt(new int[]{51759, 122, 104, 123, 74, 66, 95, 67, 78, 91, 74, 106, 65, 72, 70, 65, 74});

        if (viewFactory == null) {
            Log.d(TAG, decrypt_string.decrypt(new int[]{43294, 112, 113, 106, 62, 120, 113, 107, 112, 122, 62, 125, 113, 115, 110, 113, 112, 123, 112, 106, 62}) + iid);
            return null;
        }

        BaseView<View> nodeView = viewFactory.create(context);
        if (nodeView == null) {
            return null;
        }

        JSONObject props = node.getProps();
        nodeView.setName(ExpressionEvaluator.evaluate(node.getNodeId(), rootData));
        nodeView.setId(iid);
        nodeView.setProperties(node.getProps());
        nodeView.setAnimationConfig(node);
        nodeView.setModel(templateData);
        ContainerView.LayoutParamsHolder holder = null;

        if (parentView instanceof ContainerView) {
            ContainerView group = (ContainerView) parentView;
            nodeView.setParentNode((ContainerView) parentView);
            holder = group.applyTransform();
        }
        Iterator<String> keys = props.keys();
        // 将数据填充到控件
        while (keys.hasNext()) {
            String key = keys.next();
            String value = ExpressionEvaluator.evaluate(props.optString(key), rootData);
            nodeView.applyAttribute(key, value);
            if (holder != null) {
                holder.setAttribute(context, key, value);
            }
        }

        // 递归处理子节点
        if (nodeView instanceof ContainerView) {
            List<LayoutParser.LayoutNode> childNodes = node.getChildren();
            if (childNodes != null && childNodes.size() > 0) {
                if (TextUtils.equals(nodeView.getId(), decrypt_string.decrypt(new int[]{20403, 224, 196, 218, 195, 214, 193})) && childNodes.size() != 1) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{16272, 195, 231, 249, 224, 245, 226, 176, 253, 229, 227, 228, 176, 242, 245, 176, 255, 254, 252, 233, 176, 255, 254, 245, 176, 231, 249, 244, 247, 245, 228}));
                }
                for (LayoutParser.LayoutNode childNode : childNodes) {
                    // Children are attached without params; each child sets its own params after
                    // its subtree is built.
                    BaseView<View> childNodeView = createNodeView(childNode, nodeView);
                    if (childNodeView != null && childNodeView.isVisible()) {
                        ((ContainerView) nodeView).addChild(childNodeView);
                    }
                }
            } else {
                if (TextUtils.equals(nodeView.getId(), decrypt_string.decrypt(new int[]{59650, 80, 103, 97, 123, 97, 110, 103, 112, 78, 99, 123, 109, 119, 118}))) {
                    List<LayoutParser.LayoutNode> templateNodes = parser.getTemplateNodes();
                    if (templateNodes != null && templateNodes.size() > 0) {
                        for (LayoutParser.LayoutNode childNode : templateNodes) {
                            BaseView<View> childNodeView = createNodeView(childNode, nodeView);
                            if (childNodeView != null && childNodeView.isVisible()) {
                                ((ContainerView) nodeView).addChild(childNodeView);
                            }
                        }
                    }
                }
                if (holder != null) {
                    nodeView.setLayoutParams(holder.toLayoutParams());
                }
                return nodeView;
            }
        }

        if (holder != null) {
            ViewGroup.LayoutParams layoutParams = holder.toLayoutParams();
            nodeView.setLayoutParams(layoutParams);
        }

        rootView = nodeView;
        return nodeView;
    }

    /**
     * 更新数据
     */
    public void updateData(JSONObject data) {
        if (listener != null) {
            listener.onUpdateStart();
        }

        this.rootData = data;
        propagateData(rootView, data);
        applyViewAttributes(rootView);
        if (listener != null) {
            RenderEvent renderEvent = new RenderEvent();
            renderEvent.setType(0);
            renderEvent.setView(rootView);
            listener.onEvent(renderEvent);
        }
    }

    /**
     * 更新指定视图的数据
     */
    public void refreshViewData(BaseView view) {
        if (view == null) return;

        ContainerView parentNode = view.getParentNode();
        if (parentNode != null) {
            ContainerView.LayoutParamsHolder holder = parentNode.applyTransform();
            Iterator<String> keys = view.getProperties().keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = ExpressionEvaluator.evaluate(view.getProperties().optString(key), rootData);
                view.applyAttribute(key, value);
                holder.setAttribute(context, key, value);
            }
            ViewGroup.LayoutParams layoutParams = holder.toLayoutParams();
            view.setLayoutParams(layoutParams);
        }
        if (view instanceof ContainerView) {
            List<BaseView<View>> childs = ((ContainerView) view).setupHandlers();
            if (childs != null && childs.size() > 0) {
                for (BaseView<View> childView : childs) {
                    refreshViewData(childView);
                }
            }
        }
    }

    /**
     * 传播数据到控件
     */
    public void propagateData(BaseView baseView, JSONObject data) {
        if (baseView == null) return;

        if (baseView instanceof ContainerView) {
            baseView.setData(data);
            List<BaseView<View>> childs = ((ContainerView) baseView).setupHandlers();
            if (childs != null && childs.size() > 0) {
                for (BaseView<View> childView : childs) {
                    propagateData(childView, data);
                }
            }
        } else {
            baseView.setData(data);
        }
    }

    /**
     * 填充控件属性数据
     */
    private void applyViewAttributes(BaseView<View> view) {
        if (view == null) return;

        JSONObject props = view.getProperties();// 获取保存的数据
        Iterator<String> keys = props.keys();
        ContainerView.LayoutParamsHolder holder = null;
        ContainerView parent = view.getParentNode();
        if (parent != null)
            holder = parent.applyTransform();

        while (keys.hasNext()) {
            String key = keys.next(); // 获取key
            String value = ExpressionEvaluator.evaluate(props.optString(key), rootData);// 获取value
            view.applyAttribute(key, value);

            if (holder != null) {
                holder.setAttribute(context, key, value);
            }
        }
        // Callbacks that were never set are passed on as null.
        view.setClickListener(viewCallback);
        view.setEventDispatcher(renderCallback);
        view.setTouchCallback(eventHandler);

        if (view instanceof ContainerView) {
            List<BaseView<View>> childs = ((ContainerView) view).setupHandlers();
            if (childs != null && childs.size() > 0) {
                for (BaseView<View> childView : childs) {
                    applyViewAttributes(childView);
                }
            }
        }
        if (holder != null) {
            ViewGroup.LayoutParams layoutParams = holder.toLayoutParams();
            view.setLayoutParams(layoutParams);
        }
        view.initView();
    }

    /**
     * 设置视图树点击回调
     */
    public void setViewCallback(ClickCallback callback) {
        this.viewCallback = callback;
    }

    /**
     * 设置渲染回调
     */
    public void setRenderListener(ActionListener callback) {
        RequestDispatcher dispatcher = new RequestDispatcher(callback);
        dispatcher.setParams(dataJson);
        dispatcher.setEnabled(autoDisplay);
        dispatcher.setCancelled(forceReload);
        if (parser != null) {
            dispatcher.setTag(parser.getTemplateName());
        }
        this.renderCallback = dispatcher;
    }

    /**
     * 设置事件处理器
     */
    public void setEventHandler(EventHandler touchCallback) {
        this.eventHandler = touchCallback;
    }

    /**
     * 释放资源
     */
    public void release() {}
}
