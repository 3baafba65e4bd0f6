/*
 * Tracks touches on a native template, built on NativeTemplateController, and reports a single
 * click with its coordinates. When template data is ready it registers itself as the renderer's
 * event handler and adds two values to the JSON, one derived from material count and percentage.
 * After rendering it keeps a named view, which it hides on the first touch-down and on destroy. A
 * touch-up sends one click event with a DisplayConfig of down/up positions, times and display
 * metrics. After that the clicked flag makes all further touches ignored.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bytedance.adsdk.ugeno.animation.EventHandler;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.event.PlayTimer;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;
import com.common.decrypt_string;

import org.json.JSONObject;

public class TouchTracker extends NativeTemplateController implements EventHandler {

    /**
     * Stays null until onComponentRendered finds the named view; hideView tolerates the null.
     */
    private BaseView viewHolder;
    private float downX;
    private float downY;
    private long downTime;
    private float upY;
    private float upX;
    /**
     * Set after the first touch-up, so each instance reports at most one click.
     */
    private boolean clicked;

    public TouchTracker(Activity activity, ViewGroup frameLayout, PlayTimer contribution, AdModel model, String tag, int type, ProcessState processState) {
        super(activity, frameLayout, contribution, model, tag, type, processState);
    }

    @Override
    protected void onTemplateDataReady(JSONObject json) {
        // The handler is registered before the puts, so a failed first put still leaves it active
        // but skips the second put.
        renderer.setEventHandler(this);
        try {
            json.put(decrypt_string.decrypt(new int[]{7724, 69, 95, 124, 64, 77, 85, 77, 78, 64, 73}), decrypt_string.decrypt(new int[]{51677, 169, 175, 168, 184}));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{32311, 69, 82, 90, 86, 94, 89, 99, 94, 90, 82}), computeHeightPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int computeHeightPercent() {
        // The result is truncated toward zero. For example, a count of 3 and a percentage of 50
        // give 150 / 100.0 = 1.5, which becomes 1.
        double percent = AdTypeHelper.getMaterialCount(meta) * meta.getPercentage() / 100.0;
        return (int) percent;
    }

    @Override
    protected void onComponentRendered(BaseView<View> viewTree) {
        viewHolder = viewTree.findByName(decrypt_string.decrypt(new int[]{9322, 12, 6, 53, 9, 5, 31, 4, 30, 53, 14, 5, 29, 4}));
    }

    private void reportClick(MotionEvent event) {
        // Uses the down position and time stored by ACTION_DOWN. If no down was seen, those fields
        // are still 0.
        if (!clicked) {
            DisplayConfig displayConfig = new DisplayConfig.Builder()
                    .setDownX(downX)
                    .setDownY(downY)
                    .setUpX(upX)
                    .setUpY(upY)
                    .setDownTime(downTime)
                    .setUpTime(event.getEventTime())
                    .setToolType(event.getToolType(0))
                    .setDeviceId(event.getDeviceId())
                    .setSource(adType)
                    .f(AdSdkManager.getInstance().isEnabled() ? 1 : 2)
                    .u(DisplayUtils.getDensityDpi(AppContext.getContext()))
                    .setDensity(DisplayUtils.getDensity(AppContext.getContext()))
                    .setScaledDensity(DisplayUtils.getScaledDensity(AppContext.getContext()))
                    .build();
            AdEventReporter.reportEvent(decrypt_string.decrypt(new int[]{53678, 205, 194, 199, 205, 197}), meta, displayConfig, tag, true,null, -1,false);
        }
        // Set even when nothing was reported, which closes handleTouch for good.
        clicked = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The named view is hidden and its running animation cancelled after the parent's
        // teardown.
        hideView();
    }

    private void hideView() {
        if (viewHolder != null) {
            viewHolder.setVisibility(View.GONE);
            View view = viewHolder.getView();
            if (view != null) {
                Animation animation = view.getAnimation();
                if (animation != null) {
                    animation.cancel();
                }
            }
        }
    }

    @Override
    public void handleTouch(BaseView baseView, MotionEvent motionEvent) {
        // Stops at a null event or once a click has been recorded.
        if (motionEvent == null || clicked) {
            return;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = motionEvent.getDownTime();
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                // The first touch-down hides the named view straight away.
                hideView();
                break;
            case MotionEvent.ACTION_UP:
                upX = motionEvent.getRawX();
                upY = motionEvent.getRawY();
                // Reports on release only, so a gesture that never ends with ACTION_UP, such as a
                // cancel, sends nothing.
                reportClick(motionEvent);
                break;
        }
    }
}
