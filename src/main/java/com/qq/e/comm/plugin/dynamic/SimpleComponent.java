/*
 * A layout component wrapping a draggable banner view. It seeds two action-cache entries with
 * literal numbers, accepts six actions as no-ops, sets up the view from an AdInfo on one action,
 * and passes all other actions to the superclass. Its view forwards visibility changes to
 * whichever component set itself as owner.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.fs.floatbar.DraggableBanner;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.ViewOwner;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.expr.ExpressionParser;

class SimpleComponent extends ViewComponent<SimpleComponent.SimpleComponentView> {

    private SimpleComponent(AnimationContext animationContext) {
        super(animationContext);
        // These entries are placed in the action cache at construction, so the literal values 124
        // and 40 are present before any action is processed.
        actionCache.put(decrypt_string.decrypt(new int[]{61560, 75}), ExpressionParser.literal(124));
        actionCache.put(decrypt_string.decrypt(new int[]{24523, 255}), ExpressionParser.literal(40));
    }

    @Override
    protected boolean processAction(String action, Evaluable evaluable) {
        // Returning true for these six actions keeps them from reaching the superclass, so its
        // handling of them is skipped.
        if (action.equals(decrypt_string.decrypt(new int[]{10283, 26, 27}))
                || action.equals(decrypt_string.decrypt(new int[]{62451, 194, 194}))
                || action.equals(decrypt_string.decrypt(new int[]{2777, 237}))
                || action.equals(decrypt_string.decrypt(new int[]{12584, 25, 26}))
                || action.equals(decrypt_string.decrypt(new int[]{11963, 130}))
                || action.equals(decrypt_string.decrypt(new int[]{13370, 9}))) {
            // accepted as handled without changing the view
        } else if (action.equals(decrypt_string.decrypt(new int[]{29652, 181, 176, 153, 187, 176, 177, 184}))) {
            // The expression must evaluate to an AdInfo for the cast to succeed. The view is set
            // up at once, unlike DynamicComponent, which defers binding to bindContent.
            AdInfo tt = (AdInfo) evaluable.evaluateRaw();
            view.setup(tt);
        } else {
            return super.processAction(action, evaluable);
        }
        return true;
    }

    @Override
    protected SimpleComponentView createView(AnimationContext animationContext) {
        return new SimpleComponentView(animationContext.getContext());
    }

    /**
     * The component constructor is private, so instances come only from this factory.
     */
    static class Factory implements BaseComponent.Factory {
        @Override
        public BaseComponent create(AnimationContext ctx) {
            return new SimpleComponent(ctx);
        }
    }

    /**
     * Implements the raw ViewOwner type, so setOwner accepts any BaseComponent as owner.
     */
    static class SimpleComponentView extends DraggableBanner implements ViewOwner {

        private BaseComponent listener;

        public SimpleComponentView(Context context) {
            super(context);
        }

        @Override
        public void setOwner(BaseComponent listener) {
            this.listener = listener;
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            // Visibility changes that arrive before an owner is set are dropped.
            if (listener != null) {
                listener.dispatchVisibility(changedView, visibility);
            }
        }
    }
}
