/*
 * Touch listener for the landing page web view. Every event first goes to the web view's exposure
 * tracker and then to the web view itself, and onTouch returns the web view's result. A down
 * records the raw start point. An up or cancel calls onCancel, turns tracking on and sets the
 * tracker's button index to 4. On the first such end only, it builds an AdLoadInfo with type 4 and
 * the exposure trace id and passes it to onReport.
 */
package com.qq.e.comm.plugin.fs.endcard;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.touch.ViewTracker;
import com.qq.ads.comm.plugin.util.Logger2;

public class TouchTracker implements View.OnTouchListener {

    private final AdInfo adData;
    private final ActionContext webView;
    private float downX, downY;
    private TouchCallback callback;
    private int touchSlop;
    private boolean reported;

    public void setCallback(TouchCallback callback) {
        this.callback = callback;
    }

    /**
     * Registration and the touch slop need an existing web view and view. Without them touchSlop
     * stays 0 and onTouch returns false for every event.
     */
    public TouchTracker(AdInfo adInfo, ActionContext webAction) {
        this.adData = adInfo;
        this.webView = webAction;
        if(this.webView != null && this.webView.getView() != null) {
            ExposureManager.getInstance().register(this.webView.getView(), adInfo);
            touchSlop = ViewConfiguration.get(webView.getView().getContext()).getScaledTouchSlop();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (webView == null || webView.getView() == null) {
            return false;
        }
        ViewTracker viewTracker = ExposureManager.getInstance().findTracker(webView.getView());
        if (viewTracker != null) {
            viewTracker.onTouch(ev, true);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleTouchEnd(ev);
                break;
        }
        // The event is handed to the web view by hand, so it still scrolls and clicks while this
        // listener sees every event.
        return webView.getView().onTouchEvent(ev);
    }

    private void handleTouchEnd(MotionEvent ev) {
        if(callback != null) {
            callback.onCancel();
        }
        // Distances use raw screen coordinates, matching the values stored on the down event.
        float diffX = Math.abs(ev.getRawX() - downX);
        float diffY = Math.abs(ev.getRawY() - downY);

        if (diffX > touchSlop || diffY > touchSlop) {
            // 移动的距离比较大
        } else {
            // TouchSlop 是 ViewConfiguration 中定义的值，它是系统认为用户想要移动的最短距离

        }
        // Turns tracking on at every touch end, even when the page was built with it off.
        webView.setTrackingEnabled(true);
        ViewTracker viewTracker = ExposureManager.getInstance().findTracker(webView.getView());
        if (viewTracker != null) {
            viewTracker.setBtnIndex(4);
        }
        // reported is set even when no callback is set, so a tracker whose callback is set late
        // never reports that first touch.
        if (reported == false) {
            Logger2.log(decrypt_string.decrypt(new int[]{56960,204,225,238,228,233,238,231,208,225,231,229,212,239,245,227,232,200,225,238,228,236,229,242}), decrypt_string.decrypt(new int[]{34176,204,225,238,228,233,238,231,208,225,231,229,214,233,229,247,160,245,243,229,242,160,227,236,233,227,235}));
            reported = true;
            if (callback != null) {
                String traceId = ExposureManager.getInstance().getTraceId(webView.getView());
                AdLoadInfo adLoadInfo = new AdLoadInfo(adData);
                adLoadInfo.type = 4;
                adLoadInfo.clickInfo = traceId;
                callback.onReport(adLoadInfo);
            }
        }

    }

    public interface TouchCallback {
        void onReport(AdLoadInfo adLoadInfo);

        void onCancel();
    }
}
