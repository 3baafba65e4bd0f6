/*
 * Base for reward-task dialogs: subclasses supply the content data through buildJson and a gate
 * through canShow, and createResult returns a Result2 that callers can query and dismiss. In the
 * template flow, showTemplateDialog requests the template named by templateInfo and blocks up to
 * 500 ms for it. On a timely answer, renderDialog builds the view tree with createView, binds the
 * data from resolveJson and posts the attach, positioning and show to the UI thread. Node actions
 * then route to an app page, exit or continue through the RewardCallback. The tree builder lives
 * in viewTreeBuilder and is released when the dialog is dismissed.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.animation.ViewTreeBuilder;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.bytedance.sdk.component.router.core.request.RouteRequest;
import com.bytedance.sdk.component.router.data.cache.RouteDataCache;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.SubItem;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.net.NetRequest;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.TemplateBinder;
import com.bytedance.sdk.openadsdk.core.widget.CustomDialog;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRewardDialog {
    protected Activity activity;
    protected AdModel adModel;
    protected ViewTreeBuilder viewTreeBuilder;

    /**
     * Outcome of createResult: whether a dialog was produced, its reward type, a message, and
     * optionally the dialog itself, so callers can check or close it without keeping their own
     * reference.
     */
    public static class Result2 {

        public Result2(boolean success, int type, String message, Dialog dialog) {
            this.success = success;
            this.type = type;
            this.message = message;
            this.dialog = dialog;
        }

        private boolean success;
        private int type;
        private String message;
        private Dialog dialog;
        public Result2(boolean success, int type, String message) {
            this(success, type, message, null);
        }
        public int getType() {
            return type;
        }
        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }

        /**
         * False when no dialog is attached, as with every result made by the three-argument
         * constructor.
         */
        public boolean isShowing() {
            if (dialog == null) {
                return false;
            }
            return dialog.isShowing();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
    /**
     * Starting outcome, failed with type 0; showTemplateDialog replaces it only when the template
     * request answers before the wait ends.
     */
    protected Result2 lastResult = new Result2(false, 0, decrypt_string.decrypt(new int[]{3863}));

    /**
     * Set when showTemplateDialog stops waiting; from then on the request callback drops its
     * answer, so a late template is neither rendered nor recorded.
     */
    protected  AtomicBoolean resultReady = new AtomicBoolean(false);

    /**
     * Names the template to fetch, and its label becomes the success message; it is set only by
     * the three-argument constructor and must be present before showTemplateDialog runs.
     */
    protected SubItem templateInfo;

    protected String rewardValue;

    protected String rewardName;

    protected String description;

    protected Map<String, Object> extraParams;

    /**
     * When non-empty, bound into the template instead of the output of buildJson.
     */
    protected  String customJson;

    /** The task state a chain hands on to the task it delegates to. */
    protected boolean autoStart;
    protected int count;
    protected int progress;
    protected boolean interactive;
    protected JSONObject sharedConfig;
    protected JSONObject sharedState;
    protected boolean enabled;
    protected boolean extra;
    protected float scale;
    protected boolean drawStyle;
    private String titleText;

    public BaseRewardDialog(Activity context, AdModel adModel) {
        this.activity = context;
        this.adModel = adModel;
    }

    public BaseRewardDialog(Activity context, AdModel adModel, SubItem templateInfo) {
        this(context, adModel);
        this.templateInfo = templateInfo;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setSharedConfig(JSONObject sharedConfig) {
        this.sharedConfig = sharedConfig;
    }

    public void setSharedState(JSONObject sharedState) {
        this.sharedState = sharedState;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExtra(boolean extra) {
        this.extra = extra;
    }

    /** In the draw style the dialog stays until a button is used, so a touch beside it does not swipe the page. */
    public void setDrawStyle(boolean drawStyle) {
        this.drawStyle = drawStyle;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * Default for dialogs that show nothing: a failed result of type 0. Template subclasses
     * override this to call showTemplateDialog.
     */
    public Result2 createResult(RewardCallback callback) {
        return new Result2(false, 0, decrypt_string.decrypt(new int[]{1398}));
    }

    /**
     * Also a failed result of type 0; the callback is not used.
     */
    public Result2 createFallbackResult(RewardCallback callback) {
        return new Result2(false,0,decrypt_string.decrypt(new int[]{61321}));
    }

    /**
     * Type code placed in a successful template result; the template subclasses return 2, 5 or 6.
     */
    public int getRewardType() {
        return 0;
    }

    /**
     * Null input is ignored. The first map is stored by reference, not copied, so every later map
     * is merged into that same caller-owned map with putAll, later keys overwriting earlier ones.
     */
    public void addExtraParams(Map<String, Object> extraParams) {
        if (extraParams == null) {
            return;
        }
        if (this.extraParams == null) {
            this.extraParams = extraParams;
        } else {
            this.extraParams.putAll(extraParams);
        }
    }

    /**
     * Content data, as a JSON string, bound into the template view tree; resolveJson calls it only
     * when customJson is empty.
     */
    public abstract String buildJson();

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    protected String resolveJson() {
        if (!TextUtils.isEmpty(customJson)) {
            return customJson;
        } else {
            return buildJson();
        }
    }

    /**
     * Runs on the calling thread and may block it up to 500 ms. A failed canShow returns a failure
     * without sending any request. A template that arrives in time is rendered and yields success
     * with getRewardType and the template label; a failed request records a failure, and a timeout
     * returns whatever lastResult already held.
     */
    protected Result2  showTemplateDialog(RewardCallback callback) {
        if (!canShow()) {
            return new Result2(false, 0, decrypt_string.decrypt(new int[]{11342}));
        }
        CustomDialog dialog = new CustomDialog(activity);
        // The window background is cleared before any content is added, so only the template's own
        // shape is visible.
        setTransparentBackground(dialog);
        ViewGroup container = new FrameLayout(activity);

        // Whichever action closes the dialog, this releases the view tree and detaches the action
        // listener.
        dialog.setOnDismissListener(dialog1 -> {
            if (null != viewTreeBuilder) {
                viewTreeBuilder.release();
                viewTreeBuilder.setRenderListener(null);
            }
        });
        // The template label serves as both label and key of the request.
        TemplateBinder binder = new TemplateBinder();
        binder.setLabel(templateInfo.getLabel());
        binder.setValue(templateInfo.getValue());
        binder.setKey(templateInfo.getLabel());
        // Counted down once by the callback so the wait below can end before 500 ms.
        CountDownLatch latch = new CountDownLatch(1);
        NetRequest.sendRequest(binder, new NetRequest.JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                onResult(json);
            }

            @Override
            public void onFailure() {
                onResult(null);
            }

            // Shared by the success and failure paths; returns at once when the wait has already
            // ended, leaving lastResult untouched.
            private void onResult(JSONObject json) {
                if (resultReady.get()) {
                    return;
                }
                if (json == null) {
                    lastResult = new Result2(false, 0, decrypt_string.decrypt(new int[]{13434}));
                } else {
                    // Rendering happens before lastResult is built so the dialog can be stored in
                    // the result; the show itself is only posted, so it may follow the return.
                    renderDialog(dialog, container, callback, json);
                    lastResult = new Result2(true, getRewardType(), templateInfo.getLabel(), dialog);
                }
                latch.countDown();
            }
        });
        // Wait briefly for the template; a result arriving later is ignored
        try {
            // Ends on countdown or after 500 ms; an interrupt is printed and then handled like a
            // timeout.
            latch.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Marks the wait as over before returning, so any answer arriving later is ignored by
        // onResult.
        resultReady.set(true);
        return lastResult;
    }

    /**
     * Parses resolveJson, falling back to an empty object when it is not valid JSON, builds the
     * tree from the template json, and posts attaching, positioning and showing to the activity's
     * decor view so that view work runs on the UI thread.
     */
    public void renderDialog(CustomDialog dialog, ViewGroup container, RewardCallback callback, JSONObject json) {
        JSONObject customJson;
        try {
            customJson = new JSONObject(resolveJson());
        } catch (JSONException e) {
            customJson = new JSONObject();
        }
        View rootView =  createView(json, customJson, new ActionListener() {
            @Override
            public void onAction(TreeNode currentNode, MeasureListener measureListener, DrawListener drawListener) {
                // Handles node actions. A node whose attributes set the boolean flag, when the
                // template holds the app-info object and adModel allows opening an app, dismisses
                // the dialog, caches that object and navigates to the route named by the action,
                // passing the callback in the params. Otherwise one action value dismisses and
                // calls onExit, another dismisses and calls notifyDismissed, and any other value
                // does nothing.
                JSONObject attributes = currentNode.getAttributes();
                if (attributes == null){
                    return;
                }

                // optString returns an empty string for a missing key, so the equals checks below
                // never see null.
                String action = attributes.optString(decrypt_string.decrypt(new int[]{5635,119,122,115,102}));
                JSONObject openAppInfo = json.optJSONObject(decrypt_string.decrypt(new int[]{22576,85,70,85,94,68,111,68,85,93,64,92,81,68,85}));
                boolean openApk = attributes.optBoolean(decrypt_string.decrypt(new int[]{16463,58,44,39,46,38,33}),false);
                if (openAppInfo != null && openApk && adModel != null && adModel.canOpenApp()){
                    dialog.dismiss();
                    AdUtils2.schedulePendingUrls();
                    RouteDataCache.put(openAppInfo);
                    Map<String, Object> params = new HashMap<>();
                    params.put(decrypt_string.decrypt(new int[]{22364,46,57,43,61,46,56,3,56,53,61,48,51,59,3,63,61,48,48,62,61,63,55}),callback);
                    RouteRequest request = new RouteRequest(action);
                    request.withExtra(adModel.getRouteExtra()).withParams(params).build().navigate();
                    return;
                }
                if (action.equals(decrypt_string.decrypt(new int[]{35956, 17, 12, 29, 0, 43, 3, 21, 0, 23, 28}))) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onExit();
                    }
                } else if (action.equals(decrypt_string.decrypt(new int[]{26792, 203, 199, 198, 220, 193, 198, 221, 205, 247, 223, 201, 220, 203, 192}))) {
                    dialog.dismiss();
                    notifyDismissed(callback);
                }
            }

            @Override
            public void onEvent(BaseView sender, String type, EventConfig.EventAction data) {

            }
        });
        // Without a root view nothing is attached or shown.
        if (rootView == null) {
            return;
        }

        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                container.addView(rootView);
                applyPosition(dialog,rootView, getScale());
                dialog.setContentLayout(container);
                dialog.show();
            }
        });
    }

    protected void setTransparentBackground(CustomDialog dialog) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void notifyDismissed(RewardCallback callback) {
        if (callback != null) {
            callback.onContinue();
        }
    }

    /**
     * Makes a new builder on every call, replacing viewTreeBuilder; the listener and the bound
     * data are set before the null check, so the builder keeps them even when no root view
     * results.
     */
    public View createView(JSONObject json,JSONObject customJson,ActionListener listener) {
        //1. tree view
        viewTreeBuilder = new ViewTreeBuilder(activity);
        //2. convert view
        BaseView<View> baseView = viewTreeBuilder.createRootView(json);
        viewTreeBuilder.setRenderListener(listener);
        //3. update data
        viewTreeBuilder.updateData(customJson);
        if (baseView == null) return null;
        return baseView.getView();
    }




    /**
     * Mode 1 raises the dialog window by 20 dp; mode 2 scales the view and places it with margins;
     * any other mode leaves the layout unchanged.
     */
    public void applyPosition(Dialog dialog, View view, float scale) {
        if (dialog == null || view == null) {
            return;
        }

        if (adModel.getDialogLayoutMode() == 1) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.y = DisplayUtils.dpToPx(activity, -20.0F);
            dialog.getWindow().setAttributes(lp);
        }
        if (adModel.getDialogLayoutMode() == 2) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Pivot Y at 0 makes the scaled view shrink toward its top edge, while pivot X stays
            // at the default center.
            view.setPivotY(0);

            // 调整容器布局参数
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    view.getMeasuredHeight()
            );

            // Example: measured 1000 x 1000 px, scale 0.55, screen 2000 px, status bar 60 px gives
            // leftMargin 450 and topMargin max((2000 - 550) / 2 - 60, 60) = 665. A view taller
            // than the screen falls back to the status bar height.
            containerParams.leftMargin = (int) (view.getMeasuredWidth() * (1 - scale));
            float screenHeight = DisplayUtils.getScreenHeight((Context) activity);
            containerParams.topMargin = (int) Math.max((screenHeight - (view.getMeasuredHeight() * scale)) / 2f - DisplayUtils.getStatusBarHeight(activity), DisplayUtils.getStatusBarHeight(activity));
            view.setLayoutParams(containerParams);
        }

    }

    /**
     * Default scale used in mode 2; the price and reward-params dialogs override it with 0.6 and
     * 0.75.
     */
    protected float getScale() {
        return 0.55f;
    }

    /**
     * Default gate lets every dialog show; subclasses narrow it to require their data.
     */
    public boolean canShow() {
        return true;
    }

}
