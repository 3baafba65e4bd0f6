/*
 * Adapts a rounded progress bar to the expression-driven component framework. The factory creates
 * the component, createView builds the bar with a maximum of 100 and default progress and
 * background colours, and processAction routes named actions to setters on it. Colours can also
 * arrive later through loader callbacks from observeText, bindProgress and the gradient observer,
 * all writing to the same view. The view reports visibility changes back to its owner once
 * setOwner has linked the two.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.popup.RoundProgressBar;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewOwner;
import com.qq.e.dl.image.ColorLoader;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.expr.AnimationUtils;
import com.qq.e.dl.expr.ExpressionParser;

/**
 * Handles six named actions itself and hands every other action to the superclass.
 */
class ProgressComponent extends ViewComponent<ProgressComponent.ProgressView> {

    private ProgressComponent(AnimationContext animationContext) {
        super(animationContext);
    }

    @Override
    protected boolean processAction(String action, Evaluable value) {
        int index;
        // Maps the action name to a case index: the hash code picks a candidate and equals
        // confirms it, so a name whose hash collides but whose text differs gets -1 and reaches
        // the superclass.
        switch (action.hashCode()) {
            case -1780721904:
                index = action.equals(decrypt_string.decrypt(new int[]{24402, 48, 51, 32, 17, 61, 62, 61, 32})) ? 2 : -1;
                break;
            case -1001078227:
                index = action.equals(decrypt_string.decrypt(new int[]{59933, 109, 111, 114, 122, 111, 120, 110, 110})) ? 0 : -1;
                break;
            case -968653863:
                index = action.equals(decrypt_string.decrypt(new int[]{3840, 112, 114, 111, 103, 114, 101, 115, 115, 102})) ? 1 : -1;
                break;
            case 632070269:
                index = action.equals(decrypt_string.decrypt(new int[]{58449, 33, 35, 62, 54, 35, 52, 34, 34, 22, 35, 48, 53, 56,
                        52, 63, 37})) ? 5 : -1;
                break;
            case 939293290:
                index = action.equals(decrypt_string.decrypt(new int[]{56547, 129, 130, 145, 161, 132, 177, 130, 135, 138, 150,
                        144})) ? 3 : -1;
                break;
            case 1823658654:
                index = action.equals(decrypt_string.decrypt(new int[]{21242, 152, 155, 136, 168, 149, 143, 148, 158, 191, 148,
                        155, 152, 150, 159})) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // The int form passes the value straight to the bar, while case 1 uses the float
                // overload, which scales by 100: 0.42 becomes 42 of the maximum 100.
                view.setProgress(value.toInt());
                break;
            case 4:
                // Any positive int turns rounded ends on; zero or negative turns them off.
                view.setRoundedProgress(value.toInt() > 0);
                break;
            case 5:
                // The gradient colours are reapplied each time the observed value changes, not
                // only once.
                AnimationUtils.observe(value, getAdContext().getLoader(), new AnimationUtils.AnimationCallback() {
                    @Override
                    public void onValuesChanged(Object[] colors) {
                        view.setGradientColors(colors);
                    }
                });
                break;
            case 1:
                view.setProgress(value.toFloat());
                break;
            case 3:
                view.setCornerRadius((float) value.toFloat());
                break;
            case 2:
                bindProgress(value);
                break;
            default:
                // Unknown actions return the superclass's answer; every handled one returns true.
                return super.processAction(action, value);
        }
        return true;
    }

    @Override
    protected ProgressView createView(AnimationContext animationContext) {
        ProgressView progressView = new ProgressView(animationContext.getContext());
        // With a maximum of 100, the float setProgress maps 0.0 to 1.0 onto the full bar.
        progressView.setMaxProgress(100);
        progressView.setProgressColor(AnimationUtils.toColor(ExpressionParser.literal(decrypt_string.decrypt(new int[]{50951, 36, 49, 49, 65, 65, 65, 65, 65,
                65}))));
        progressView.setBackgroundColor(AnimationUtils.toColor(ExpressionParser.literal(decrypt_string.decrypt(new int[]{19104, 131, 147, 147,
                230, 230, 230, 230, 230, 230}))));
        return progressView;
    }

    @Override
    protected void observeText(String background) {
        // A null or empty string leaves the current progress colour unchanged.
        if (TextUtils.isEmpty(background)) {
            return;
        }
        ColorLoader.loadColor(getAdContext().getLoader(), background, new ColorLoader.ColorCallback() {
            @Override
            public void onColorLoaded(int color) {
                // The background string sets the progress colour. onIndexChanged below sets
                // the view's background.
                view.setProgressColor(color);
            }
        });
    }

    /**
     * Observes the value and sets the progress colour each time its int result changes.
     */
    protected void bindProgress(Evaluable value) {
        AnimationUtils.observe(value, getAdContext().getLoader(), new AnimationUtils.IntCallback() {
            @Override
            public void onIntChanged(int value) {
                view.setProgressColor(value);
            }
        });
    }

    @Override
    public void onIndexChanged(int color) {
        // Sets the bar's background, while observeText and bindProgress set the progress colour.
        view.setBackgroundColor(color);
    }

    /**
     * Starts with rounded ends on; the superclass's int setProgress stays available alongside the
     * float overload below.
     */
    static class ProgressView extends RoundProgressBar implements ViewOwner<ProgressComponent> {
        private ProgressComponent owner;

        public ProgressView(Context context) {
            super(context);
            setRoundedProgress(true);
        }

        @Override
        public void setOwner(ProgressComponent owner) {
            this.owner = owner;
        }

        void setProgress(float progress) {
            // Multiplies by 100 and truncates toward zero: 0.555 gives 55.
            super.setProgress((int) (progress * 100.0F));
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            // Visibility changes are forwarded only after setOwner has run; before that they are
            // dropped.
            BaseComponent owner = this.owner;
            if (owner != null) {
                owner.dispatchVisibility(changedView, visibility);
            }
        }
    }

    static class ProgressComponentFactory implements BaseComponent.Factory {

        @Override
        public BaseComponent create(AnimationContext context) {
            // Each call returns a new component bound to the given context.
            return new ProgressComponent(context);
        }
    }
}
