/*
 * Builds an ad feed view tree from a JSON template on the main thread and hands the resulting
 * container to a FeedCallback. Up to three item payloads, the ad model and a fresh AdHost go into
 * a DataModel before the tree is created. The first item's data is then merged into the ad JSON
 * and pushed to the tree. A root view that is a RecyclerLayout has its scroll, bind and attach
 * callbacks forwarded to the ItemListener, and clicks go to TouchView. Template actions come back
 * through onAction, which hides or shows named views, forwards clicks and may submit a report.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.feed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.ClickCallback;
import com.bytedance.adsdk.ugeno.animation.DataModel;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.animation.ViewTreeBuilder;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.bytedance.adsdk.ugeno.u.recycler.RecyclerItem;
import com.bytedance.adsdk.ugeno.u.recycler.RecyclerLayout;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.PlayTimer;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressListener;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedRenderer implements ActionListener {

    private Context context;
    /**
     * Told the outcome of each render: onError(-1, ...) when no view or no data is available,
     * otherwise onSuccess(0L).
     */
    private PlayTimer adSlot;
    private AdModel adInfo;
    private String templateId;
    private int position;
    /**
     * Root of the built tree; it stays unset until a render has run. handleEvent looks up named
     * views here without a null check, which relies on the render listener only being registered
     * after this is known to be non-null.
     */
    private BaseView<View> containerView;
    private BaseView rootView;
    /**
     * Recreated on every render. onAction still null-checks it because an action can in principle
     * arrive before any render has run.
     */
    private AdHost listAdapter;
    private ItemListener itemListener;
    private EventListener eventListener;
    private NativeExpressListener adListener;
    private AdapterListener adapterListener;

    private TouchView touchView;

    public FeedRenderer(Context context, PlayTimer adSlot, AdModel adInfo, String templateId, int position) {
        this.context = context;
        this.adSlot = adSlot;
        this.adInfo = adInfo;
        this.templateId = templateId;
        this.position = position;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setTouchView(TouchView touchView) {
        this.touchView = touchView;
    }

    /**
     * Never builds views off the main thread. From another thread the work is posted to the main
     * handler, so the callbacks fire later and not before this method returns.
     */
    public void render(final JSONObject oriTemplate, final List<RecyclerItem> oriDatas, final FeedCallback loadCallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            renderInternal(oriTemplate, oriDatas, loadCallback);
        } else {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    renderInternal(oriTemplate, oriDatas, loadCallback);
                }
            });
        }
    }

    public void setAdListener(NativeExpressListener adListener) {
        this.adListener = adListener;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public BaseView getRootView() {
        return rootView;
    }

    /**
     * Steps run in a fixed order: fill the data model, create the root view, bail out on failure,
     * wire recycler and click callbacks, register this as render listener, then push the merged
     * data and report success.
     */
    private void renderInternal(JSONObject jsonObject, List<RecyclerItem> datas, final FeedCallback loadCallback) {
        // 构建容器
        final ViewTreeBuilder viewTreeBuilder = new ViewTreeBuilder(context);
        // 创建数据
        DataModel dataModel = new DataModel();
        dataModel.setContext(context);
        // 创建扩展接口
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(decrypt_string.decrypt(new int[]{53292, 71, 73, 85, 115, 65, 77, 88, 73, 94, 69, 77, 64}), adInfo);
        List<Object> extDatas = new ArrayList<Object>();
        // 最多取前三条数据
        for (int i = 0; datas != null && i < datas.size(); i++) {
            if (i > 2) {
                break;
            }
            extDatas.add(datas.get(i).getData());
        }
        // adListener and adapterListener are copied into the adapter at this moment, so setting
        // them after render does not reach this adapter.
        listAdapter = new AdHost(context);
        listAdapter.setAdListener(adListener);
        listAdapter.setAdapterListener(adapterListener);
        listAdapter.setTemplateId(templateId);
        listAdapter.setPosition(position);
        map.put(decrypt_string.decrypt(new int[]{25881, 114, 124, 96, 70, 125, 120, 109, 120, 70, 117, 112, 106, 109}), extDatas);
        map.put(decrypt_string.decrypt(new int[]{8975, 100, 106, 118, 80, 101, 124, 80, 96, 109, 101, 106, 108, 123}), listAdapter);

        dataModel.setValues(map);
        // The model, including the extension map, is attached before createRootView runs.
        viewTreeBuilder.setData(decrypt_string.decrypt(new int[]{37268, 245, 243, 243, 196, 245, 243, 241}), dataModel);
        // 创建View
        containerView = viewTreeBuilder.createRootView(jsonObject);
        // A null tree or a null or empty item list fails both callbacks with -1 and returns. In
        // that case rootView and the callbacks stay unset, even when containerView itself was
        // built.
        if (containerView == null || datas == null || datas.size() <= 0) {
            if (adSlot != null) {
                adSlot.onError(-1, decrypt_string.decrypt(new int[]{54800, 101, 119, 117, 126, 127,48, 98, 117, 126, 116, 117, 98, 48, 118, 113, 121, 124}));
            }
            if (loadCallback != null) {
                loadCallback.onError(-1, decrypt_string.decrypt(new int[]{59196}));
            }
            return;
        }

        // The named child is looked up in the tree. If it is missing or is not a RecyclerLayout,
        // the recycler wiring is skipped but the render still succeeds.
        rootView = containerView.findByName(decrypt_string.decrypt(new int[]{49861, 183, 160, 166, 188, 166, 169, 160, 183, 154, 169, 164, 188, 170, 176, 177}));
        // 设置数据
        if (rootView instanceof RecyclerLayout) {
            ((RecyclerLayout) rootView).setItems(datas);
            ((RecyclerLayout) rootView).addChild(new RecyclerLayout.ScrollCallback() {
                @Override
                public void onLastItemVisible() {
                    // Each forwarding callback reads itemListener when it fires, so a listener set
                    // after render still receives events.
                    if (itemListener != null) {
                        itemListener.onUpdated(rootView);
                    }
                }

                @Override
                public void onScrollOffset(int dx, int dy) {
                    if (itemListener != null) {
                        itemListener.onScrolled(dx, dy);
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (itemListener != null) {
                        itemListener.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onItemVisible(final int position, View view, RecyclerItem item) {
                    if (itemListener != null) {
                        itemListener.onBindItem(rootView, position, view, item);
                    }
                }
            });

            ((RecyclerLayout) rootView).setAdapterListener(new com.bytedance.adsdk.ugeno.u.recycler.AdapterListener() {
                @Override
                public void onViewAttached(BaseView<View> view) {
                    if (itemListener != null) {
                        itemListener.onViewAttached(view);
                    }
                }

                @Override
                public void onViewDetached(BaseView<View> view) {
                    if (itemListener != null) {
                        itemListener.onViewDetached(view);
                    }
                }
            });
        }
        // touchView is likewise read at click time, so a null TouchView simply drops the click.
        viewTreeBuilder.setViewCallback(new ClickCallback() {
            @Override
            public void onClick(BaseView baseView) {
                if (touchView != null) {
                    touchView.onViewClick(baseView);
                }
            }
        });
        // Registering this instance routes template actions to onAction. By this point
        // containerView is non-null, which handleEvent depends on.
        viewTreeBuilder.setRenderListener(this);
        // 更新数据
        JSONObject newData = adInfo.toJson();

        // Always true here, because the early return ruled out empty data. If the put throws, the
        // exception is only printed and the update proceeds without the first item's data.
        if (datas != null && datas.size() > 0) {
            RecyclerItem recyclerItem = datas.get(0);
            try {
                newData.put(decrypt_string.decrypt(new int[]{41290, 63, 45, 47, 36, 21, 57, 63, 40, 21, 39, 47, 62, 43}), recyclerItem.getData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The tree receives the ad's JSON plus the first item's payload.
        viewTreeBuilder.updateData(newData);
        // 回调渲染
        if (adSlot != null) {
            adSlot.onSuccess(0L);
        }
        // The caller gets the whole container, not the recycler root found by name.
        if (loadCallback != null) {
            loadCallback.onSuccess(containerView);
        }
    }


    /**
     * Dispatches on node depth. Depth 1 runs handleEvent with null listeners, so its step to the
     * next node never runs from here. Depth 10 notifies eventListener and then sends an adapter
     * event, but only when an eventListener is set. Other depths are ignored.
     */
    @Override
    public void onAction(TreeNode treeNode, ActionListener.MeasureListener measureListener, ActionListener.DrawListener drawListener) {
        if (treeNode == null) {
            return;
        }
        if (treeNode.getDepth() == 1) {
            handleEvent(treeNode, null, null);

        } else if (treeNode.getDepth() == 10) {
            if (eventListener != null) {
                eventListener.onViewEvent(treeNode.getView());
                if (listAdapter != null) {
                    listAdapter.sendEvent(decrypt_string.decrypt(new int[]{49124, 147, 129, 134, 146, 141, 129, 147, 178, 141, 151, 141, 134, 136, 129}), null);
                }
            }
        }
    }

    /**
     * Intentionally empty; events reach this class only through onAction.
     */
    public void onEvent(BaseView baseView, String args, EventConfig.EventAction action) {
    }

    /**
     * Reads an action type and a target view name from the node's attributes; optString yields an
     * empty string when a key is absent.
     */
    private void handleEvent(TreeNode treeNode, ActionListener.MeasureListener measureListener, ActionListener.DrawListener drawListener) {
        if (treeNode == null) {
            return;
        }
        if (treeNode.getView() == null) {
            return;
        }
        JSONObject attr = treeNode.getAttributes();
        final String type = attr.optString(decrypt_string.decrypt(new int[]{25212, 8, 5, 12, 25}));
        final String viewName = attr.optString(decrypt_string.decrypt(new int[]{33087, 81, 80, 91, 90, 118, 91}));

        // One type hides the named view and another shows it. When the name matches nothing,
        // findByName's null result is skipped silently.
        if (type.equals(decrypt_string.decrypt(new int[]{51559, 8, 9, 35, 14, 20, 10, 14, 20, 20}))) {
            BaseView view = containerView.findByName(viewName);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else if (type.equals(decrypt_string.decrypt(new int[]{25186, 13, 12, 49, 10, 13, 21}))) {
            BaseView view = containerView.findByName(viewName);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other type, including an empty one, is treated as a click on the node's own
            // view.
            if (touchView != null) {
                touchView.onViewClick(treeNode.getView());
            }
        }

        // Runs whatever the type was. A non-empty value is wrapped in JSON and submitted to
        // EventReporter2, and the callable builds the report later, when the reporter invokes it.
        final String url = attr.optString(decrypt_string.decrypt(new int[]{60695, 101, 114, 103, 120, 101, 99, 67, 110, 103, 114}));
        if (!TextUtils.isEmpty(url)) {
            EventReporter2.getInstance().submit(new ReportCallable() {
                @Override
                public JsonSerializable call() throws Exception {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{44443, 239, 226, 235, 254}), url);
                    return BaseReportInfo.create()
                            .setType(decrypt_string.decrypt(new int[]{51516, 93, 91, 91, 99, 95, 80, 85, 95, 87}))
                            .setNetwork(jsonObject.toString());
                }
            }, decrypt_string.decrypt(new int[]{43495, 134, 128, 128, 184, 132, 139, 142, 132, 140}));
        }

        // 遍历下一级
        if (measureListener != null && treeNode.getNext() != null) {
            // Only moves on to the next node when a measure listener was supplied, which onAction
            // never does.
            measureListener.onActionResult(treeNode.getNext());
        }
    }

}
