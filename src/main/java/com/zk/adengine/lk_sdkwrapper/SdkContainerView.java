/*
 * FrameLayout that hosts the view produced by an AdPlayer for a URL built from the given one, and
 * that can attach itself to a given parent ViewGroup. The constructor builds adUrl, then refresh
 * calls attachContent. attachContent creates the player once, asks it for a content view wired to
 * callback and adds that view. The callback ignores every event except one action, which runs and
 * clears the Runnable given to setAnimEndRunable. onMeasure and onLayout size the content and its
 * direct children with this view's own specs.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.ProgressCallback;

import java.util.Map;

public class SdkContainerView extends FrameLayout {
    protected AdPlayer sdk = null;
    protected View contentView = null;
    protected ProgressCallback callback = new ProgressCallback() {

        @Override
        public void onFinish() {

        }

        @Override
        public void onTouchDown(MotionEvent event, int motionX, int motionY) {

        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        }

        @Override
        public void onViewEvent(View view, Map param) {

        }

        @Override
        public void onEvent(String event) {

        }

        @Override
        public void onComplete(String path, int position, int duration, int count, Map param) {

        }

        @Override
        public void onTrack(String path, int position, int duration, Map param) {

        }

        @Override
        public void onAction(String action, int ret, String target) {
            // Only this one action is handled; the Runnable is cleared after it runs, so each
            // setAnimEndRunable call yields at most one run.
            if (action != null && action.equals(decrypt_string.decrypt(new int[]{47142, 71, 72, 79, 75, 121, 67, 72, 66}))) {
                if (animEndAction != null) {
                    animEndAction.run();
                    animEndAction = null;
                }
            }
        }

        @Override
        public void onClose() {

        }

        @Override
        public void onTouchUp(MotionEvent event,  int motionX, int motionY) {

        }

        @Override
        public void onProgress(String path, int position, int duration, int count, Map param) {

        }

        @Override
        public void onReport(String media_id, int position, int media_type, int err_code, Map media_dura_info) {

        }

    };
    protected Context context = null;
    protected String adUrl = null;
    private View parentView = null;
    private Runnable animEndAction;

    public SdkContainerView(Context context, View parent, String url) {
        super(context);
        this.context = context;

        try {
            // The suffix added to url depends on whether it ends with a fixed marker.
            if (url.endsWith(decrypt_string.decrypt(new int[]{3858, 61}))) {
                adUrl = url + decrypt_string.decrypt(new int[]{9854, 29, 18, 17, 13, 27, 81});
            } else {
                adUrl = url + decrypt_string.decrypt(new int[]{51014, 105, 37, 42, 41, 53, 35, 105});
            }

            this.parentView = parent;

            this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            refresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void refresh() {
        attachContent();

    }


    public synchronized void attachContent() {

        try {
        if (sdk == null) {
            // The player is created once and reused by later refresh calls.
            sdk = new AdPlayer(context, 1, 0, 0);
        }

        contentView = sdk.createView(adUrl, callback);
        // Android rejects adding a view that already has a parent, so a returned content view that
        // has one is skipped; afterwards the container attaches itself to parentView if one was
        // given.
        if (contentView != null && contentView.getParent() == null) {
            addView(contentView);
            invalidate();
        }

        //将自己切换到外部设置的父控件上
        if (parentView != null) {
            ((ViewGroup) parentView).addView(this);
        }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public synchronized void release() {
        // Calling release before any attachContent does nothing; sdk is not cleared, so close can
        // be called again later.
        if (sdk == null) return;
        sdk.close();
    }

    public void destroy() {
        release();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            // The content is placed at the top-left at its own measured size, whatever this
            // container's bounds are.
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if (contentView != null) {
                contentView.measure(widthMeasureSpec, heightMeasureSpec);
                // Direct children of the content view get this container's specs as well; a
                // content view that is not a ViewGroup makes the cast throw, which is caught and
                // printed after the content itself was measured.
                ViewGroup vg = (ViewGroup) contentView;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    vg.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 动画播放完毕的回调action
     */
    public void setAnimEndRunable(Runnable action) {
        // The action waits until the player reports the matching action through callback.onAction.
        animEndAction = action;
    }

}
