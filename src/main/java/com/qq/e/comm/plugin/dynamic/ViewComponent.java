/*
 * Wraps a progress button whose label is drawn by an inner TextComponent, collecting styling from
 * named actions into an Options object until both the ad and the id have arrived. commitPending
 * then pushes the options and labels to the view and sets flushed. After that, background and
 * progress updates go straight to the view instead of into the options. A commit is attempted from
 * bindContent when no state is pending, and from applyDefaults. ComponentController binds and pads
 * the inner text view, and ComponentView measures itself through that controller.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.ServerConfig;
import com.qq.e.comm.plugin.popup.ProgressButton;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.component.Padding;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewOwner;
import com.qq.e.dl.component.node.NodeContent;
import com.qq.e.dl.factory.view.text.TextComponent;
import com.qq.e.dl.image.ColorLoader;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.expr.AnimationUtils;

import org.json.JSONObject;

public class ViewComponent extends com.qq.e.dl.factory.ViewComponent<ViewComponent.ComponentView> {

    /**
     * Collects styling until commitPending passes it to the view.
     */
    private final ProgressButton.Options props = new ProgressButton.Options();
    /**
     * Labels handed to the options on commit: slot 0 holds the id text, and slots 1 to 4 come from
     * the ad's server config.
     */
    private final String[] values = new String[5];
    /**
     * Inner text component created in createView; cases 10 to 13, and actions the base class does
     * not take, are passed to it.
     */
    private TextComponent engine;
    /**
     * Set by the first commit; from then on background and progress updates go to the view
     * directly.
     */
    private boolean flushed;
    // Bit 1: ad set, bit 2: id set.
    private int loadedMask = 0;

    private ViewComponent(AnimationContext animationContext) {
        super(animationContext);
    }

    // Applies the collected options to the view once both the ad and the id are set.
    private void commitPending() {
        // The XOR is zero only when both bits are set (mask 3); a mask of 1 or 2 keeps waiting.
        // The reset means a new ad and id must both arrive before another commit.
        if ((loadedMask ^ 0x3) == 0) {
            props.setLabels(values);
            view.applyOptions(props);
            loadedMask = 0;
            flushed = true;
        }
    }

    @Override
    protected void bindContent() {
        // While the state holder still has pending work, the commit is left to applyDefaults.
        if (!getStateHolder().hasPending()) {
            commitPending();
        }
        super.bindContent();
    }

    @Override
    protected ComponentController createContent() {
        return new ComponentController(this, view);
    }

    @Override
    protected boolean processAction(String action, Evaluable value) {
        int index;
        // Resolves the action name to a case index: hash code first, then equals to confirm, with
        // -1 for anything unmatched.
        switch (action.hashCode()) {
            case -1487056351:
                index = action.equals(decrypt_string.decrypt(new int[]{17752, 49, 60, 52, 61, 8, 42, 55, 63, 42, 61, 43, 43})) ? 9 : -1;
                break;
            case -1169023802:
                index = action.equals(decrypt_string.decrypt(new int[]{32511, 158, 155, 178, 144, 155, 154, 147})) ? 0 : -1;
                break;
            case 57:
                index = action.equals(decrypt_string.decrypt(new int[]{51771, 2})) ? 10 : -1;
                break;
            case 1567:
                index = action.equals(decrypt_string.decrypt(new int[]{4081, 192, 193})) ? 11 : -1;
                break;
            case 1568:
                index = action.equals(decrypt_string.decrypt(new int[]{7036, 77, 77})) ? 12 : -1;
                break;
            case 1569:
                index = action.equals(decrypt_string.decrypt(new int[]{49772, 93, 94})) ? 13 : -1;
                break;
            case 1573:
                index = action.equals(decrypt_string.decrypt(new int[]{48751, 94, 89})) ? 5 : -1;
                break;
            case 1598:
                index = action.equals(decrypt_string.decrypt(new int[]{24977, 163, 161})) ? 4 : -1;
                break;
            case 1636:
                index = action.equals(decrypt_string.decrypt(new int[]{42394, 169, 173})) ? 6 : -1;
                break;
            case 1754:
                index = action.equals(decrypt_string.decrypt(new int[]{35327, 200, 206})) ? 1 : -1;
                break;
            case 1755:
                index = action.equals(decrypt_string.decrypt(new int[]{24898, 117, 112})) ? 3 : -1;
                break;
            case 1756:
                index = action.equals(decrypt_string.decrypt(new int[]{10749, 202, 206})) ? 2 : -1;
                break;
            case 3683:
                index = action.equals(decrypt_string.decrypt(new int[]{38194, 70, 101})) ? 8 : -1;
                break;
            case 1525876935:
                index = action.equals(decrypt_string.decrypt(new int[]{47570, 162, 160, 189, 144, 160, 144, 181, 145, 190, 160})) ? 7 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // evaluateRaw must yield an AdInfo for this cast; its server config fills label
                // slots 1 to 4 and sets bit 1.
                AdInfo adInfo = (AdInfo) value.evaluateRaw();
                ServerConfig policy = adInfo.getServerConfig();
                values[1] = policy.getPath();
                values[2] = policy.getScheme();
                values[3] = policy.getVersion();
                values[4] = policy.getAgent();
                props.setAd(adInfo);
                loadedMask |= 1;
                return true;
            case 1:
                // The id text goes to slot 0 and sets bit 2, which together with bit 1 lets the
                // next commit attempt succeed.
                values[0] = value.toString();
                loadedMask |= 2;
                return true;
            case 2:
                // One colour is used for both the normal text and the state text.
                int color = AnimationUtils.toColor(value);
                props.setTextColor(color);
                props.setStateTextColor(color);
                return true;
            case 3:
                props.setTextSizePx(value.toIntResult().toInt());
                return true;
            case 4:
                // The radius is resolved against the parent's width and height from actionCache,
                // so relative values depend on the parent's size.
                props.setCornerRadius(value.toIntResult().resolve(actionCache.getParentWidth(), actionCache.getParentHeight()));
                return true;
            case 5:
                // Before the commit the colour is stored in the options; after it, the view
                // changes at once.
                if (flushed) {
                    view.setBackgroundColor(AnimationUtils.toColor(value));
                } else {
                    props.setBackgroundColor2(AnimationUtils.toColor(value));
                }
                return true;
            case 6:
                // Format args in the options are refreshed each time the observed value changes.
                AnimationUtils.observe(value, getAdContext().getLoader(), new AnimationUtils.AnimationCallback() {
                    @Override
                    public void onValuesChanged(Object[] args) {
                        props.setFormatArgs(args);
                    }
                });
                return true;
            case 7:
                props.setProgressColor(AnimationUtils.toColor(value));
                return true;
            case 8:
                props.setWidth(value.toIntResult().toInt());
                return true;
            case 9:
                if (flushed) {
                    view.setProgress(value.toInt());
                } else {
                    props.setProgress(value.toInt());
                }
                return true;
            case 10:
            case 11:
            case 12:
            case 13:
                // These four actions go to the engine's handler cache, the same Padding object
                // that ComponentController.measure reads.
                engine.getHandlerCache().processAction(action, value);
                return true;
            default:
                // The engine is tried only when the base class returns false.
                return super.processAction(action, value) || engine.processAction(action, value);
        }
    }

    @Override
    protected ComponentView createView(AnimationContext animationContext) {
        // The engine must exist before the view, because ComponentView wraps the engine's own text
        // view.
        engine = new TextComponent(animationContext);
        engine.initialize();
        return new ComponentView(animationContext.getContext(), engine.getView());
    }

    @Override
    protected void observeText(String background) {
        // A null or empty string is ignored; otherwise the loaded colour follows the same
        // before-and-after-commit routing as action case 5.
        if (TextUtils.isEmpty(background)) {
            return;
        }
        ColorLoader.loadColor(getAdContext().getLoader(), background, new ColorLoader.ColorCallback() {
            @Override
            public void onColorLoaded(int color) {
                if (flushed) {
                    view.setBackgroundColor(color);
                } else {
                    props.setBackgroundColor2(color);
                }
            }
        });
    }

    @Override
    public void applyDefaults() {
        // Base defaults run first, then a commit is attempted, which succeeds only if both the ad
        // and the id are set.
        super.applyDefaults();
        commitPending();
    }

    @Override
    public void onIndexChanged(int color) {
        // Same routing as observeText: the options before the commit, the view after it.
        if (flushed) {
            view.setBackgroundColor(color);
        } else {
            props.setBackgroundColor2(color);
        }
    }

    /**
     * Links node layout to the button and to the component's engine, reading the engine on each
     * call so it sees the one built in createView.
     */
    static class ComponentController extends NodeContent<ComponentView> {
        private final ViewComponent component;

        public ComponentController(ViewComponent viewComponent, ComponentView componentView) {
            super(componentView, viewComponent.actionCache);
            component = viewComponent;
        }

        @Override
        public void bind() {
            // The inner text content is bound before this node's own bind.
            getEngine().getContent().bind();
            super.bind();
        }

        @Override
        public void measure(int parentWidth, int parentHeight) {
            super.measure(parentWidth, parentHeight);
            TextComponent engine = getEngine();
            View view = engine.getView();
            // If the engine has no view, only the base measure runs.
            if (view == null) {
                return;
            }

            Padding padding = engine.getHandlerCache();
            // The engine's padding, resolved against the parent's size, is copied onto the inner
            // view only when a side is set.
            if (padding.isValid(parentWidth, parentHeight)) {
                view.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
            }

        }

        TextComponent getEngine() {
            return component.engine;
        }
    }

    static class ComponentView extends ProgressButton implements ViewOwner<ViewComponent> {
        private ViewComponent owner;

        public ComponentView(Context context, TextView textView) {
            super(context, textView);
        }

        @Override
        public void setOwner(ViewComponent owner) {
            this.owner = owner;
        }

        @Override
        protected void applyOptions(Options options) {
            super.applyOptions(options);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            // The owner must already be set and its content must be a ComponentController, or this
            // cast and call fail. The controller's resolved specs drive the first measure pass.
            NodeContent<ComponentView> controller = (ComponentController) owner.getContent();
            Pair<Integer, Integer> measure = controller.measureSize(widthSpec, heightSpec);
            super.onMeasure(measure.first, measure.second);

            // When measureAlternate returns a size, a second measure pass replaces the first.
            measure = controller.measureAlternate(widthSpec, heightSpec);
            if (measure != null) {
                super.onMeasure(measure.first, measure.second);
            }
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            // As in ProgressComponent, visibility changes are dropped until setOwner has linked
            // the owner.
            BaseComponent owner = this.owner;
            if (owner != null) {
                owner.dispatchVisibility(changedView, visibility);
            }
        }
    }

    public static class ViewComponentFactory implements BaseComponent.Factory {

        @Override
        public ViewComponent create(AnimationContext context) {
            // Each call returns a new component for the given context.
            return new ViewComponent(context);
        }
    }
}
