package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.fs.countdown.BaseCountdownPresenter;
import com.qq.e.comm.plugin.fs.countdown.BaseCountdownView;
import com.qq.e.comm.plugin.fs.countdown.ClosingCountdownPresenter;
import com.qq.e.comm.plugin.fs.countdown.CountdownPresenter;
import com.qq.e.comm.plugin.fs.countdown.LabelCountdownPresenter;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.popup.IconLabelBar;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.expr.AnimationUtils;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.ViewOwner;

import org.json.JSONObject;

/**
 * Wraps an IconLabelBar that shows a countdown controller and a label. processAction maps incoming
 * keys onto container setters or controller updates. createView hides the view and zeroes its
 * corner radius and stroke until actions set them. Label size is buffered in the container until
 * progress display is enabled. onEvent hides the view when one of two actions arrives.
 */
class VideoComponent2 extends ViewComponent<VideoComponent2.ComponentContainer> {
    /**
     * Instances are built only through this factory, because the constructor is private.
     */
    static class ComponentFactory implements BaseComponent.Factory {

        @Override
        public BaseComponent create(AnimationContext context) {
            return new VideoComponent2(context);
        }
    }

    static class ComponentContainer extends IconLabelBar implements ViewOwner<VideoComponent2> {

        /**
         * Set at most once; createController returns early once a controller exists.
         */
        private BaseCountdownView controller;
        private VideoComponent2 component;
        /**
         * -1 means no size received yet. setProgressEnabled replays only values above 0, so a
         * stored 0 is never replayed.
         */
        private int pendingProgress = -1;
        private boolean progressEnabled = false;

        public ComponentContainer(Context context) {
            super(context);
        }

        @Override
        public void setOwner(VideoComponent2 component) {
            this.component = component;
        }

        /**
         * Selection order: a loader with a label countdown gets the closing or the label
         * presenter, depending on the close config. Otherwise a countdown-style ad gets
         * CountdownPresenter, and a loader with a plain countdown gets the base presenter. A null
         * info, a null loader or none of these cases leaves controller null, so seekTo does
         * nothing.
         */
        void createController(AdInfo info) {
            if (controller != null || info == null) {
                return;
            }
            AdType type = info.getLoader();
            if (type == null) {
                return;
            }
            BaseCountdownView countdownView;
            if (type.hasLabelCountdown()) {
                if (info.getCloseConfig() != null && info.getCloseConfig().isClosing()) {
                    countdownView = new ClosingCountdownPresenter(this, info);
                } else {
                    countdownView = new LabelCountdownPresenter(this, info);
                }
            } else if (info.isCountdownStyle()) {
                countdownView = new CountdownPresenter(this, info);
            } else if (type.hasCountdown()) {
                countdownView = new BaseCountdownPresenter(this, info);
            } else {
                return;
            }
            controller = countdownView;
        }

        // Applies the last pending value once enabled
        public void setProgressEnabled(boolean enabled) {
            // Example: setLabelSize(12) while disabled stores 12, and a later
            // setProgressEnabled(true) applies 12. Disabling does not undo a size already applied.
            progressEnabled = enabled;
            if (enabled && pendingProgress > 0) {
                super.setLabelSize(pendingProgress);
            }
        }

        @Override
        public void setLabelSize(int size) {
            // The size is recorded even when applied right away, so re-enabling replays the latest
            // value.
            pendingProgress = size;
            if (progressEnabled) {
                super.setLabelSize(size);
            }
        }

        void seekTo(int position) {
            // Progress is forwarded only while a controller exists and has not finished.
            if (controller != null && !controller.isFinished()) {
                controller.updateProgress(position);
            }
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            if (component != null) {
                component.dispatchVisibility(changedView, visibility);
            }
        }

    }

    private VideoComponent2(AnimationContext ctx) {
        super(ctx);
    }

    @Override
    protected boolean processAction(String key, Evaluable val) {
        // Every recognised key returns true to mark it consumed; unknown keys fall through to the
        // base class. These branches use view, so createView must already have run.
        if (key.equals(decrypt_string.decrypt(new int[]{6339, 181, 170, 167, 166, 172, 147, 175, 162, 186, 151,
                170, 174, 166}))) {
            view.seekTo(val.toInt());
            return true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{37488, 17, 20, 61, 31, 20, 21, 28}))) {
            // The raw value is cast to AdInfo, so any other type throws ClassCastException; a null
            // value is ignored by createController.
            view.createController((AdInfo) val.evaluateRaw());
            return true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{57098, 59, 60}))) {
            view.setBackgroundColor(AnimationUtils.toColor(val));
            return true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{1441, 144, 152}))) {
            view.setStrokeColor(AnimationUtils.toColor(val));
            return true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{36601, 200, 193}))) {
            // The radius is resolved against the parent width and height held in actionCache, as
            // is the stroke width below.
            view.setCornerRadius(val.toIntResult().resolve(actionCache.getParentWidth(), actionCache.getParentHeight()));
            return true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{39302, 180, 182}))) {
            view.setStrokeWidth(val.toIntResult().resolve(actionCache.getParentWidth(), actionCache.getParentHeight()));
            return true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{36438, 97, 100}))) {
            // Unlike radius and stroke width, this takes the IntResult value directly, without
            // resolving it against the parent size.
            view.setLabelStyle(0, val.toIntResult().getValue());
            return true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{37115, 204, 200}))) {
            // Goes through the overridden setLabelSize, so the value is buffered until progress is
            // enabled.
            view.setLabelSize(AnimationUtils.toColor(val));
            return true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{6575, 220, 218, 223, 223, 192, 221, 219, 251, 202, 215,
                219, 236, 192, 195, 192, 221}))) {
            // Any value above 0 enables progress; 0 or a negative value disables it.
            view.setProgressEnabled(val.toInt() > 0);
            return true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{60587, 152}))
                || key.equals(decrypt_string.decrypt(new int[]{25236, 173}))
                || key.equals(decrypt_string.decrypt(new int[]{65005, 220, 221}))
                || key.equals(decrypt_string.decrypt(new int[]{28595, 130, 130}))
                || key.equals(decrypt_string.decrypt(new int[]{7577, 168, 171}))) {
            // Accepted but not applied
            return true;
        }
        return super.processAction(key, val);
    }

    @Override
    protected ComponentContainer createView(AnimationContext ctx) {
        // Starts GONE with no radius or stroke; later actions and events decide visibility and
        // styling.
        ComponentContainer view = new ComponentContainer(ctx.getContext());
        view.setVisibility(View.GONE);
        view.setCornerRadius(0);
        view.setStrokeWidth(0);
        // Seeds actionCache with a literal -2 under this key before any action is processed.
        actionCache.put(decrypt_string.decrypt(new int[]{21470, 237}), ExpressionParser.literal(-2));
        return view;
    }

    @Override
    public void onEvent(String action, JSONObject data) {
        // The base class handles the event first; this override only adds hiding the view for two
        // specific actions, with a null check on the view.
        super.onEvent(action, data);
        if (action.equals(decrypt_string.decrypt(new int[]{9840, 19, 28, 31, 3, 21, 38, 25, 20, 21, 31, 49, 5, 4, 31}))
                || action.equals(decrypt_string.decrypt(new int[]{47635, 112, 127, 124, 96, 118, 69, 122, 119, 118, 124}))) {
            if (getView() != null) {
                getView().setVisibility(View.GONE);
            }
        }
    }
}
