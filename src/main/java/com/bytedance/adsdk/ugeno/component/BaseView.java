/*
 * Turns a JSON attribute object into state for one Android view of type T and then applies that
 * state to the view. setData evaluates each attribute expression against the bound data and passes
 * the result to applyAttribute, which stores it in fields or in the actions map. The same result
 * also goes to the parent's layout-params holder. initView then pushes the stored fields onto the
 * view: background, padding, transforms, click and touch wiring, and content description.
 * Lifecycle callbacks (attach, measure, layout, draw, appear) forward to an optional
 * LifecycleListener and start or cancel the animators. setProperties and setEventDispatcher must
 * come before setData, and setData must come before initView.
 */
package com.bytedance.adsdk.ugeno.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.Engine;
import com.bytedance.adsdk.ugeno.ImageLoader;
import com.bytedance.adsdk.ugeno.ViewCallback;
import com.bytedance.adsdk.ugeno.animation2.AnimationParams;
import com.bytedance.adsdk.ugeno.animation2.AnimationParser;
import com.bytedance.adsdk.ugeno.animation2.AnimatorHolder;
import com.bytedance.adsdk.ugeno.animation2.RippleView;
import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.ActionTypeResolver;
import com.bytedance.adsdk.ugeno.animation.AnimationPlayer;
import com.bytedance.adsdk.ugeno.animation.ClickCallback;
import com.bytedance.adsdk.ugeno.animation.DataModel;
import com.bytedance.adsdk.ugeno.animation.EventHandler;
import com.bytedance.adsdk.ugeno.animation.LayoutParser;
import com.bytedance.adsdk.ugeno.animation.LifecycleListener;
import com.bytedance.adsdk.ugeno.animation.RippleTarget;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.animation.ViewNode;
import com.bytedance.adsdk.ugeno.it.dispatch.RequestDispatcher;
import com.bytedance.adsdk.ugeno.it.trigger.DelayedActionHandler;
import com.bytedance.adsdk.ugeno.it.trigger.RefreshTimer;
import com.bytedance.adsdk.ugeno.it.trigger.SliderProvider;
import com.bytedance.adsdk.ugeno.it.trigger.TapHandler;
import com.bytedance.adsdk.ugeno.it.trigger.TouchActionHandler;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.touch.TouchDispatcher;
import com.bytedance.adsdk.ugeno.ln.trigger.StateVariable;
import com.bytedance.adsdk.ugeno.util.AttributeParser;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.bytedance.adsdk.ugeno.util.JsonMerger;
import com.bytedance.adsdk.ugeno.util.ResourceIds;
import com.bytedance.adsdk.ugeno.util.StyleParser;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件基类
 * 定义通用属性和生命周期管理
 *
 * @param <T> 具体的 View 类型
 */
public abstract class BaseView<T extends View> implements View.OnTouchListener, ActionListener.MeasureListener,
        ActionListener.DrawListener, ViewCallback {

    /**
     * Returns the view built by createView in the constructor. It is null unless a subclass
     * overrides createView.
     */
    public T getView() {
        return view;
    }

    /**
     * Created once in the constructor and never replaced. Every apply method writes to it
     * directly, so a subclass whose createView returns null fails on the first call that touches
     * the view.
     */
    protected T view;
    private String extraValue;
    /**
     * Starts at -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT. applyAttribute can set it to
     * MATCH_PARENT (-1), to WRAP_CONTENT, or to a pixel size. height below follows the same rule.
     */
    protected float width = -2;
    protected float height = -2;
    /**
     * Fallback used by applyPadding for every side whose own has-flag is false. A side set
     * explicitly always wins over it.
     */
    protected float defaultPadding;
    protected float paddingLeft;
    protected float paddingRight;
    protected float paddingBottom;
    protected float offsetBottom;
    protected float paddingTop;
    /**
     * Each corner radius is used only when its matching hasRadius flag is set. Otherwise
     * updateCornerRadii substitutes cornerRadius for that corner.
     */
    protected float radiusTopLeft;
    protected float radiusTopRight;
    protected float radiusBottomRight;
    protected float radiusBottomLeft;
    /**
     * Chooses how a type-1 action is triggered. false means through a click listener in
     * setupHandlers. true means through a TapHandler that onTouch consults.
     */
    private boolean directTap;
    /**
     * Applied to the view by initView. It is separate from visible, which only isVisible reports
     * and which applyAttribute sets from a different key.
     */
    protected int visibility = View.VISIBLE;
    protected boolean visible = true;
    /**
     * Width-to-height ratio used by measure. Any value of 0 or below leaves the measure specs
     * untouched.
     */
    protected float aspectRatio;
    protected float pivotX = 0;
    protected float translationX = 0;
    protected float translationY = 0;
    protected float zoom = 1;
    protected float scaleX = 1;
    protected float scaleY = 1;
    /**
     * Both this and rotation end up in View.setRotation. applyTransform applies rotationZ first
     * and then rotation when rotation is non-zero, so a non-zero rotation always wins.
     */
    protected float rotationZ = 0;
    protected float rotationX = 0;
    protected float rotationY = 0;
    protected float rotation = 0;
    protected float alpha = 1;
    protected String backgroundUrl;
    protected int backgroundColor;
    /**
     * When true, applyBackground draws gradient instead of backgroundColor. It is only consulted
     * when backgroundUrl is empty.
     */
    protected boolean hasGradient;
    protected StyleParser.GradientInfo gradient;
    protected float cornerRadius;
    private boolean clipChildren = true;
    protected float borderWidth;
    protected float borderRadius;
    protected boolean hasBorderRadius;
    protected boolean hasMaxHeight;
    private boolean clipChildrenFlag;
    protected int strokeColor;
    protected float strokeWidth;
    protected float blurRadius;
    protected boolean hasBlur;
    protected DataModel model;

    /**
     * A single drawable shared by the solid-colour path and the gradient path. It is created in
     * the constructor before createView, so it exists for the view's whole lifetime.
     */
    private GradientDrawable backgroundDrawable;

    protected ImageView.ScaleType scaleType;
    protected boolean hasScaleType;
    protected boolean hasOffsetBottom;
    private boolean clickEnabled = true;
    protected boolean hasPaddingLeft;
    protected boolean hasPaddingRight;
    protected boolean hasPaddingBottom;
    protected boolean hasPaddingTop;
    protected boolean hasRadiusTopLeft;
    protected boolean hasRadiusTopRight;
    protected boolean hasRadiusBottomRight;
    protected boolean hasRadiusBottomLeft;
    private boolean hasWidthRatio = false;
    private boolean hasHeightRatio = false;
    protected float elevation;
    protected float shadowRadius;
    protected boolean hasShadowRadius;
    /**
     * The same object passed to setData, not a copy. setData and dispatchAction can add entries to
     * it.
     */
    protected JSONObject data;
    /**
     * Raw attributes whose values may still contain expressions. setData evaluates them against
     * data on every call and does not modify this object.
     */
    protected JSONObject properties;
    /**
     * Parsed from one attribute key. setData stores it back into data after the attribute loop.
     */
    private JSONObject extraProperties;
    protected Context context;
    /**
     * Interval handed to the slider controller. It defaults to 12, and addAction overwrites it
     * when a type-3 action is added.
     */
    private float maxDuration = 12;
    /**
     * Filled only by onActionResult, which sets it to the root container found by walking up from
     * this view.
     */
    protected ContainerView<ViewGroup> parentView;
    /**
     * The parent given to the constructor or to setParentNode. setData asks it for layout params,
     * and findRootContainer walks up through it.
     */
    protected ContainerView<ViewGroup> parentNode;
    protected ClickCallback clickListener;
    protected LayoutParser.LayoutNode animationConfig;
    private LifecycleListener lifecycleListener;
    protected String name;
    protected String id;
    private String tag;

    private TouchDispatcher touchHelper;
    /**
     * Built from one attribute key. onAttach uses it to create a fresh overlay AnimationPlayer on
     * every attach.
     */
    private ViewNode pageTransformer;
    /**
     * Exists only after onAttach has run with a pageTransformer. drawOverlay and onSizeChanged do
     * nothing until then.
     */
    private AnimationPlayer overlayHandler;

    @Deprecated
    private TouchActionHandler touchHandler;

    @Deprecated
    private RefreshTimer scrollHandler;

    @Deprecated
    private TapHandler tapHandler;

    @Deprecated
    private DelayedActionHandler gestureHandler;
    /**
     * Set to true only when both a type-4 and a type-1 action exist. It is then passed to the
     * TouchActionHandler together with both action nodes.
     */
    private boolean hasTimer;

    /**
     * Once-only guards. The matching listener callbacks fire at most once per instance, except
     * onDraw, which fires on every draw.
     */
    private boolean hasAppeared;
    private boolean hasDisappeared;
    private boolean hasMeasured;
    private boolean hasLaidOut;
    protected boolean enabled;

    private Map<String, StateVariable> variables;

    @Deprecated
    private SliderProvider.SliderController sliderController;

    /**
     * A transform attribute that was never set leaves its flag false. applyTransform then skips
     * that property and the view keeps its own default.
     */
    private boolean hasTranslationX;
    private boolean hasTranslationY;
    private boolean hasScaleX;
    private boolean hasScaleY;
    private boolean hasRotation;
    private boolean hasRotationX;
    private boolean hasRotationY;
    private boolean hasAlpha;

    /**
     * Builds a component with no parent. setData then gets no layout-params holder, so
     * setLayoutParams must be called separately.
     */
    public BaseView(Context context) {
        this(context, null);
    }

    /**
     * Field initializers such as width = -2 have already run when this body runs. actions and
     * backgroundDrawable are created before createView, so an overriding createView can use them.
     * variables is created only after it.
     */
    public BaseView(Context context, ContainerView<ViewGroup> parent) {
        this.context = context;
        this.parentNode = parent;

        actions = new HashMap<>();

        backgroundDrawable = new GradientDrawable();
        view = createView();
        variables = new HashMap<>();
    }

    /**
     * Maps an action type resolved by ActionTypeResolver to its node. Putting the same type again
     * replaces the earlier node. Types 1, 3, 4, 9, 10, 17 and 18 are read in this class.
     */
    protected Map<Integer, TreeNode> actions;

    /**
     * Binds data and replays every stored attribute through applyAttribute. Each value is first
     * evaluated against the new data, so calling this again with new data re-applies all
     * attributes. It changes fields only; initView must run afterwards to show the changes.
     */
    public void setData(JSONObject data) {
        this.data = data;

        JSONObject attributes = properties;
        // Without properties, only the data reference changes. No attribute is applied, no layout
        // params are set, and extraProperties is not merged.
        if (attributes == null) return;

        Iterator<String> keys = attributes.keys();

        ContainerView.LayoutParamsHolder holder = null;
        // parentNode is declared as a ContainerView, so this test fails only when parentNode is
        // null.
        if (this.parentNode instanceof ContainerView) {
            ContainerView parent = (ContainerView) parentNode;
            // The parent returns a holder that receives every evaluated attribute alongside this
            // view. The holder is turned into layout params once the loop ends.
            holder = parent.applyTransform();
        }

        while (keys.hasNext()) {
            String propName = keys.next();
            String val = attributes.optString(propName);
            // Both applyAttribute and the holder receive the evaluated text, never the raw
            // expression.
            val = ExpressionEvaluator.evaluate(val, data);
            applyAttribute(propName, val);
            if (holder != null) {
                holder.setAttribute(context, propName, val);
            }
        }

        if (holder != null) {
            // Runs once after all keys are seen, so layout params reflect every attribute together
            // rather than one at a time.
            setLayoutParams(holder.toLayoutParams());
        }
        // Placed after the loop because extraProperties is parsed inside it. The put writes into
        // the caller's own data object under a key produced by decrypt_string.decrypt.
        if (extraProperties != null && this.data != null) {
            String extraKey = decrypt_string.decrypt(new int[]{27584, 169, 241, 248, 174});
            try {
                this.data.put(extraKey, extraProperties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Applies the fields that setData collected. Background comes first, then padding, visibility,
     * transforms and handlers. The touch listener and content description follow, because
     * setupHandlers fills the actions and handlers they rely on.
     */
    public void initView() {
        applyBackground();
        applyPadding();

        view.setVisibility(visibility);
        applyTransform();
        setupHandlers();
        if (touchHelper != null) {
            touchHelper.onCancel();
            touchHelper.onPress();
            touchHelper.onRelease();
        }

        view.setOnTouchListener(this);
        updateContentDescription();
        // The parent is null while the view is not yet attached to a ViewGroup, and the clipping
        // setting is then skipped for this call.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.setClipChildren(!clipChildren);
        }
        // animatorHolder exists only if the animation attribute parsed successfully. The animator
        // is created here and started later in onAttach.
        if (animatorHolder != null) {
            animatorHolder.createAnimator();
        }
    }

    /**
     * Each side uses its own value when its has-flag is set and defaultPadding otherwise. Example:
     * defaultPadding 8 px and only paddingLeft 2 px gives left 2, top 8, right 8, bottom 8. The
     * int cast truncates, so 7.9 becomes 7.
     */
    protected void applyPadding() {
        float left = hasPaddingLeft ? paddingLeft : defaultPadding;
        float right = hasPaddingRight ? paddingRight : defaultPadding;
        float top = hasPaddingTop ? paddingTop : defaultPadding;
        float bottom = hasPaddingBottom ? paddingBottom : defaultPadding;
        view.setPadding((int) left, (int) top,
                (int) right, (int) bottom);
    }

    /**
     * Copies only the transforms whose has-flags are set. Values stay as applyAttribute stored
     * them: translations already converted from dp to px, rotations in degrees, alpha and scale as
     * plain factors.
     */
    private void applyTransform() {
        if (hasTranslationX) {
            view.setTranslationX(translationX);
        }
        if (hasTranslationY) {
            view.setTranslationY(translationY);
        }
        if (hasScaleX) {
            view.setScaleX(scaleX);
        }
        if (hasScaleY) {
            view.setScaleY(scaleY);
        }
        if (hasRotation) {
            view.setRotation(rotationZ);
        }
        if (hasRotationX) {
            view.setRotationX(rotationX);
        }
        if (hasRotationY) {
            view.setRotationY(rotationY);
        }

        if (hasAlpha) {
            view.setAlpha(alpha);
        }

        // Runs after rotationZ, so a non-zero rotation replaces any rotationZ. A rotation of
        // exactly 0 never resets the view.
        if (rotation != 0) {
            view.setRotation(rotation);
        }
    }

    /**
     * This getter and the others below return the stored attribute values, not the view's current
     * ones. Any change an animator makes to the view does not show up here.
     */
    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getRotation() {
        return rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Wires the legacy trigger handlers from the actions map. The branches are checked in order,
     * and the first two are exclusive: an animationConfig without a template name takes the click
     * listener over a type-1 action.
     */
    @Deprecated
    private void setupHandlers() {
        view.setVisibility(visibility);

        if (rotation != 0) {
            view.setRotation(rotation);
        }

        if (animationConfig != null && TextUtils.isEmpty(animationConfig.getTemplateName())) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clickEnabled is read at click time, so changing the attribute later takes
                    // effect without rebuilding the listener.
                    if (clickListener != null && clickEnabled) {
                        clickListener.onClick(BaseView.this);
                    }
                }
            });
        } else if (hasAction(1) && !directTap) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventDispatcher != null && clickEnabled) {
                        eventDispatcher.onAction(actions.get(1), BaseView.this, BaseView.this);
                    }
                }
            });
        }

        // A type-4 action gets a TouchActionHandler, which onTouch uses when no TapHandler
        // applies. If a type-1 action also exists, hasTimer becomes true and both nodes go to the
        // handler.
        if (eventDispatcher != null && hasAction(4)) {
            if (hasAction(1)) {
                hasTimer = true;
                touchHandler = new TouchActionHandler(context, this.actions.get(4), this.actions.get(1), hasTimer);
            } else {
                touchHandler = new TouchActionHandler(context, this.actions.get(4), hasTimer);
            }
        }
        // The directTap path. onTouch checks this TapHandler before any other touch handler.
        if (eventDispatcher != null && hasAction(1) && directTap) {
            tapHandler = new TapHandler(context, actions.get(1));
        }

        // Fires the type-18 action immediately, so it runs each time initView runs.
        dispatchAction();

        // A type-3 action starts a slider controller from the Engine with the interval
        // maxDuration. If the Engine provides no SliderProvider, the action is silently skipped.
        if (eventDispatcher != null && hasAction(3)) {
            SliderProvider sliderProvider = Engine.getInstance().getSliderProvider();
            if (sliderProvider != null) {
                sliderController = sliderProvider.createController(context);
                sliderController.setInterval(maxDuration);
                sliderController.start();
                sliderController.setListener(new SliderProvider.SliderListener() {
                    @Override
                    public void onSlide(int direction) {
                        // Stops before any check, so the first slide callback ends the controller
                        // even when it is ignored. Only direction 1 on a shown view dispatches
                        // type 3.
                        sliderController.stop();
                        if (!view.isShown()) {
                            return;
                        }
                        if (eventDispatcher == null) return;
                        if (direction == 1) {
                            eventDispatcher.onAction(actions.get(3), BaseView.this, BaseView.this);
                        }
                    }
                });
            }
        }

        // The RefreshTimer and the DelayedActionHandler below are only built here. onAttach starts
        // them.
        if (eventDispatcher != null && hasAction(9)) {
            scrollHandler = new RefreshTimer(context, actions.get(9), this);
            scrollHandler.setListener(eventDispatcher);
        }

        if (hasAction(10)) {
            gestureHandler = new DelayedActionHandler(context, actions.get(10), this);
            gestureHandler.setListener(eventDispatcher);
        }

    }

    /**
     * Dispatches the type-18 action once. One attribute of the node is evaluated against data and
     * written back into the node before dispatch, so a later call reads the already evaluated text
     * instead of the original expression.
     */
    private void dispatchAction() {
        if (eventDispatcher == null) return;
        if (!hasAction(18)) return;
        TreeNode action = actions.get(18);
        if (action == null) return;
        JSONObject object = action.getAttributes();
        if (object != null) {
            String extraKey = decrypt_string.decrypt(new int[]{57746, 224, 253, 230, 243, 230, 247, 200});
            String extras = object.optString(extraKey);
            try {
                object.put(extraKey, ExpressionEvaluator.evaluate(extras, data));
            } catch (JSONException ignored) {
            }
        }
        eventDispatcher.onAction(action, this, this);
    }

    /**
     * Builds the accessibility description from name, id and the type-1 action, with a separator
     * string after each part. A null name or id is written as the text null by StringBuilder.
     * Without a type-1 action, a fixed marker string takes the action part's place.
     */
    private void updateContentDescription() {
        StringBuilder sb = new StringBuilder();
        String separator = decrypt_string.decrypt(new int[]{1021, 199});
        sb.append(name).append(separator).append(id).append(separator);
        if (hasAction(1)) {
            sb.append(decrypt_string.decrypt(new int[]{48066, 243})).append(separator);
            TreeNode node = actions.get(1);
            if (node != null && node.getAttributes() != null) {
                JSONObject jsonObject = node.getAttributes();
                sb.append(jsonObject.optString(decrypt_string.decrypt(new int[]{28937, 125, 112, 121, 108})));
            }
        } else sb.append(decrypt_string.decrypt(new int[]{20173, 253}));
        view.setContentDescription(sb);
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * Starts everything that should run while attached: a new overlay player when pageTransformer
     * exists, the animator, the listener callback, and the timers for actions 10 and 9. The timers
     * exist only if initView ran first.
     */
    @Override
    public void onAttach() {
        boolean matched = pageTransformer != null;
        if (matched) {
            this.overlayHandler = new AnimationPlayer(view, pageTransformer);
            overlayHandler.startAnimations();
        }
        if (animatorHolder != null) {
            animatorHolder.start();
        }
        if (lifecycleListener != null) {
            lifecycleListener.onViewAttached();
        }
        if (hasAction(10) && gestureHandler != null) {
            gestureHandler.start();
        }
        if (hasAction(9) && scrollHandler != null) {
            scrollHandler.start();
        }
    }

    /**
     * Cancels the overlay player and the animator and notifies the listener. The objects are kept,
     * so the next onAttach can start them again.
     */
    @Override
    public void onDetach() {
        if (overlayHandler != null) {
            overlayHandler.cancelAnimations();
        }
        if (animatorHolder != null) {
            animatorHolder.cancel();
        }
        if (lifecycleListener != null) {
            lifecycleListener.onViewDetached();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LifecycleListener listener = this.lifecycleListener;
        if (listener != null) {
            listener.onWindowFocusChanged(hasFocus);
        }
    }

    public ActionListener getEventDispatcher() {
        return eventDispatcher;
    }

    public void setDirectTap(boolean direct) {
        this.directTap = direct;
    }

    /**
     * Tests only for the key, so a type mapped to a null node still counts. dispatchAction guards
     * against that case itself.
     */
    public boolean hasAction(int actionType) {
        return this.actions != null && this.actions.containsKey(actionType);
    }

    /**
     * Changes only the view, not the visibility field. A later initView therefore restores the
     * attribute value.
     */
    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    protected EventHandler touchCallback;

    public void setTouchCallback(EventHandler callback) {
        this.touchCallback = callback;
    }

    /**
     * Must be set before setData. addAction reads it to pick how actions are stored, and
     * setupHandlers skips most triggers while it is null.
     */
    public void setEventDispatcher(ActionListener eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getProperties() {
        return properties;
    }

    /**
     * Chooses the background source. An empty URL means a gradient or a solid colour. A URL
     * starting with one prefix is loaded as a local raw resource. Two other prefixes go to the
     * async image loader. Any other URL leaves the background unchanged.
     */
    protected void applyBackground() {
        if (TextUtils.isEmpty(this.backgroundUrl)) {
            if (hasGradient) {
                applyGradient(gradient);
            } else {
                // setBackgroundColor sets the colour again along with shape, corner radii and
                // stroke, and then installs the drawable.
                backgroundDrawable.setColor(backgroundColor);
                this.setBackgroundColor(this.backgroundColor);
            }
        } else {
            String scheme = decrypt_string.decrypt(new int[]{6885, 137, 138, 134, 132, 137, 223, 202, 202});
            if (this.backgroundUrl.startsWith(scheme)) {
                // Every occurrence of the prefix is replaced. The remaining text is looked up as a
                // raw resource name through ResourceIds.
                final String res = this.backgroundUrl.replace(scheme, decrypt_string.decrypt(new int[]{62800}));
                Bitmap bitmap;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The blurred path decodes as ARGB_4444, which keeps alpha. The plain path
                    // uses RGB_565, which has no alpha channel and uses half the memory of
                    // ARGB_8888.
                    options.inPreferredConfig = hasBlur ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    InputStream in = context.getResources().openRawResource(ResourceIds.getResId(context, res));
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        // The finally block closes the stream even when decoding throws.
                        in.close();
                    }
                    BitmapDrawable drawable;
                    if (hasBlur) {
                        // If blurring returns null, the plain bitmap is used instead, so a local
                        // background is still shown.
                        Bitmap blurred = BitmapUtil.blurBitmap(context, bitmap, (int) blurRadius);
                        if (blurred != null) {
                            drawable = new BitmapDrawable(context.getResources(), blurred);
                        } else {
                            drawable = new BitmapDrawable(context.getResources(), bitmap);
                        }
                    } else {
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    }
                    // The bitmap replaces the shared GradientDrawable, so corner radii and stroke
                    // do not apply to image backgrounds. Any failure above is caught and leaves
                    // the old background in place.
                    setBackgroundDrawable(drawable);
                } catch (Throwable e) {
                    // ignore
                }
            } else if (this.backgroundUrl.startsWith(decrypt_string.decrypt(new int[]{61373, 213, 201, 201, 205, 135, 146, 146}))
                    || this.backgroundUrl.startsWith(decrypt_string.decrypt(new int[]{6631, 143, 147, 147, 151, 148, 221, 200, 200}))) {
                loadImageBackground();
            }
        }
    }

    /**
     * Loads through the Engine's image loader for the current model. Blurring runs on the
     * callback's thread, and only setting the drawable is posted to the main thread. A null
     * bitmap, or a failed blur, leaves the background unchanged, unlike the local path.
     */
    protected void loadImageBackground() {
        Engine.getInstance().getImageLoader().loadBitmap(this.model, this.backgroundUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                if (bitmap != null) {
                    if (hasBlur) {
                        final Bitmap blurredBitmap = BitmapUtil.blurBitmap(context, bitmap, (int) blurRadius);
                        if (blurredBitmap != null) {
                            BitmapUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    setBackgroundDrawable(new BitmapDrawable(blurredBitmap));
                                }
                            });
                        }
                    } else {
                        BitmapUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * On API 29 (Q) and later, the colour stops use gradientInfo.positions. Earlier versions
     * spread the colours evenly because setColors with positions does not exist there. Radii and
     * stroke are applied the same way as for a solid colour.
     */
    protected void applyGradient(StyleParser.GradientInfo gradientInfo) {
        if (gradientInfo == null) return;
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);

        if (gradientInfo != null) {
            backgroundDrawable.setOrientation(gradientInfo.orientation);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                backgroundDrawable.setColors(gradientInfo.colors, gradientInfo.positions);
            } else {
                backgroundDrawable.setColors(gradientInfo.colors);
            }
        }

        updateCornerRadii();
        // The stroke width is cast to int, so 1.5 px becomes 1. A strokeWidth of 0 gives no
        // visible border.
        this.backgroundDrawable.setStroke((int) strokeWidth, strokeColor);
        view.setBackground(backgroundDrawable);
    }

    protected void setBackgroundColor(int backgroundColor) {
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(backgroundColor);

        updateCornerRadii();
        this.backgroundDrawable.setStroke((int) strokeWidth, strokeColor);
        view.setBackground(this.backgroundDrawable);
    }

    /**
     * setCornerRadii expects 8 values, an x and y pair per corner, in the order top-left,
     * top-right, bottom-right, bottom-left. Example: cornerRadius 10 with only top-left set to 4
     * gives [4,4,10,10,10,10,10,10].
     */
    private void updateCornerRadii() {
        float topLeft = hasRadiusTopLeft ? this.radiusTopLeft : this.cornerRadius;
        float topRight = hasRadiusTopRight ? this.radiusTopRight : this.cornerRadius;
        float bottomLeft = hasRadiusBottomLeft ? this.radiusBottomLeft : this.cornerRadius;
        float bottomRight = hasRadiusBottomRight ? this.radiusBottomRight : this.cornerRadius;

        float[] radii = new float[]{
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft
        };
        backgroundDrawable.setCornerRadii(radii);
    }

    protected void setBackgroundDrawable(Drawable drawable) {
        view.setBackground(drawable);
    }

    protected ViewGroup.LayoutParams layoutParams;

    /**
     * The value is stored even when view is null, so getLayoutParams always returns the last value
     * set.
     */
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (view != null) {
            view.setLayoutParams(layoutParams);
        }
        this.layoutParams = layoutParams;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Called from the BaseView constructor, before the subclass's own field initializers and
     * constructor body run. An override must not rely on subclass fields.
     */
    public T createView() {
        return null;
    }

    public void setAnimationConfig(LayoutParser.LayoutNode animationConfig) {
        this.animationConfig = animationConfig;
    }

    public LayoutParser.LayoutNode getAnimationConfig() {
        return animationConfig;
    }

    /**
     * Here only this node is checked. findSelfByName never matches when this node's own name is
     * empty, and the query must equal it exactly.
     */
    public BaseView<T> findByName(String name) {
        return findSelfByName(name);
    }

    protected BaseView<T> findSelfByName(String name) {
        boolean shouldReturnThis = !TextUtils.isEmpty(this.name) && TextUtils.equals(this.name, name);
        return shouldReturnThis ? this : null;
    }

    public BaseView<T> findById(String id) {
        return findSelfById(id);
    }

    /**
     * Same rule as findSelfByName, but compares id.
     */
    protected BaseView<T> findSelfById(String id) {
        boolean shouldReturnThis = !TextUtils.isEmpty(this.id) && TextUtils.equals(this.id, id);
        if (shouldReturnThis) {
            return this;
        }
        return null;
    }

    /**
     * Receives action nodes from click, touch, slider and timer triggers. Most triggers are
     * skipped while it is null.
     */
    protected ActionListener eventDispatcher;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ContainerView getParentNode() {
        return parentNode;
    }

    public void setParentNode(ContainerView parentNode) {
        this.parentNode = parentNode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Truncates toward zero. WRAP_CONTENT stays -2, MATCH_PARENT stays -1, and 12.7 px becomes 12.
     */
    public int getWidthValue() {
        return (int) width;
    }

    public int getHeightValue() {
        return (int) height;
    }

    public DataModel getModel() {
        return model;
    }

    public void setModel(DataModel model) {
        this.model = model;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    protected AnimatorHolder animatorHolder;

    /**
     * Stores one attribute into fields and has no effect on the view until initView runs. An empty
     * key returns immediately. Each case confirms the key with equals after matching its hash, so
     * a different key with the same hash stays at index -1 and is ignored.
     */
    public void applyAttribute(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        // 先按哈希值定位属性键，再按序号分发处理
        int index = -1;
        switch (key.hashCode()) {
            case -1964681502:
                if (key.equals(decrypt_string.decrypt(new int[]{33544, 107, 100, 97, 107, 99, 105, 106, 100, 109}))) {
                    index = 0;
                }
                break;
            case -1721943862:
                if (key.equals(decrypt_string.decrypt(new int[]{31770, 110, 104, 123, 116, 105, 118, 123, 110, 127, 66}))) {
                    index = 1;
                }
                break;
            case -1721943861:
                if (key.equals(decrypt_string.decrypt(new int[]{31466, 158, 152, 139, 132, 153, 134, 139, 158, 143, 179}))) {
                    index = 2;
                }
                break;
            case -1501175880:
                if (key.equals(decrypt_string.decrypt(new int[]{48105, 153, 136, 141, 141, 128, 135, 142, 165, 140, 143,
                        157}))) {
                    index = 3;
                }
                break;
            case -1351184668:
                if (key.equals(decrypt_string.decrypt(new int[]{13074, 125, 124, 86, 119, 126, 115, 107}))) {
                    index = 4;
                }
                break;
            case -1337252761:
                if (key.equals(decrypt_string.decrypt(new int[]{49462, 89, 88, 101, 94, 87, 93, 83}))) {
                    index = 5;
                }
                break;
            case -1337126126:
                if (key.equals(decrypt_string.decrypt(new int[]{26056, 167, 166, 155, 164, 161, 172, 173}))) {
                    index = 6;
                }
                break;
            case -1336288090:
                if (key.equals(decrypt_string.decrypt(new int[]{22998, 185, 184, 130, 191, 187, 179, 164}))) {
                    index = 7;
                }
                break;
            case -1335874424:
                if (key.equals(decrypt_string.decrypt(new int[]{22675, 252, 253, 199, 228, 250, 224, 231}))) {
                    index = 8;
                }
                break;
            case -1332194002:
                if (key.equals(decrypt_string.decrypt(new int[]{33113, 59, 56, 58, 50, 62, 43, 54, 44, 55, 61}))) {
                    index = 9;
                }
                break;
            case -1291329255:
                if (key.equals(decrypt_string.decrypt(new int[]{4927, 90, 73, 90, 81, 75, 76}))) {
                    index = 10;
                }
                break;
            case -1267206133:
                if (key.equals(decrypt_string.decrypt(new int[]{49989, 42, 53, 36, 38, 44, 49, 60}))) {
                    index = 11;
                }
                break;
            case -1228066334:
                if (key.equals(decrypt_string.decrypt(new int[]{23669, 23, 26, 7, 17, 16, 7, 33, 26, 5, 57, 16, 19, 1,
                        39, 20, 17, 28, 0, 6}))) {
                    index = 12;
                }
                break;
            case -1221029593:
                if (key.equals(decrypt_string.decrypt(new int[]{42898, 250, 247, 251, 245, 250, 230}))) {
                    index = 13;
                }
                break;
            case -1081309778:
                if (key.equals(decrypt_string.decrypt(new int[]{33818, 119, 123, 104, 125, 115, 116}))) {
                    index = 14;
                }
                break;
            case -1044792121:
                if (key.equals(decrypt_string.decrypt(new int[]{32188, 209, 221, 206, 219, 213, 210, 232, 211, 204}))) {
                    index = 15;
                }
                break;
            case -1013407967:
                if (key.equals(decrypt_string.decrypt(new int[]{53890, 237, 236, 198, 237, 245, 236}))) {
                    index = 16;
                }
                break;
            case -933876756:
                if (key.equals(decrypt_string.decrypt(new int[]{14946, 0, 3, 1, 9, 5, 16, 13, 23, 12, 6, 38, 16, 3, 21,
                        3, 0, 14, 7}))) {
                    index = 17;
                }
                break;
            case -925180581:
                if (key.equals(decrypt_string.decrypt(new int[]{10552, 74, 87, 76, 89, 76, 93}))) {
                    index = 18;
                }
                break;
            case -908189618:
                if (key.equals(decrypt_string.decrypt(new int[]{22364, 47, 63, 61, 48, 57, 4}))) {
                    index = 19;
                }
                break;
            case -908189617:
                if (key.equals(decrypt_string.decrypt(new int[]{41637, 214, 198, 196, 201, 192, 252}))) {
                    index = 20;
                }
                break;
            case -806339567:
                if (key.equals(decrypt_string.decrypt(new int[]{40206, 126, 111, 106, 106, 103, 96, 105}))) {
                    index = 21;
                }
                break;
            case -681357156:
                if (key.equals(decrypt_string.decrypt(new int[]{2746, 206, 200, 211, 221, 221, 223, 200, 252, 207, 212,
                        217}))) {
                    index = 22;
                }
                break;
            case -289173127:
                if (key.equals(decrypt_string.decrypt(new int[]{21642, 231, 235, 248, 237, 227, 228, 200, 229, 254, 254,
                        229, 231}))) {
                    index = 23;
                }
                break;
            case 3355:
                if (key.equals(decrypt_string.decrypt(new int[]{65442, 203, 198}))) {
                    index = 24;
                }
                break;
            case 3176990:
                if (key.equals(decrypt_string.decrypt(new int[]{4604, 149, 205, 196, 146}))) {
                    index = 25;
                }
                break;
            case 3373707:
                if (key.equals(decrypt_string.decrypt(new int[]{2456, 246, 249, 245, 253}))) {
                    index = 26;
                }
                break;
            case 87811796:
                if (key.equals(decrypt_string.decrypt(new int[]{22934, 244, 247, 245, 253, 241, 228, 249, 227, 248, 242,
                        223, 251, 247, 241, 243, 212, 250, 227, 228}))) {
                    index = 27;
                }
                break;
            case 90130308:
                if (key.equals(decrypt_string.decrypt(new int[]{41170, 162, 179, 182, 182, 187, 188, 181, 134, 189, 162}))) {
                    index = 28;
                }
                break;
            case 94750088:
                if (key.equals(decrypt_string.decrypt(new int[]{13761, 162, 173, 168, 162, 170}))) {
                    index = 29;
                }
                break;
            case 105871684:
                if (key.equals(decrypt_string.decrypt(new int[]{39119, 160, 161, 155, 174, 191}))) {
                    index = 30;
                }
                break;
            case 108285963:
                if (key.equals(decrypt_string.decrypt(new int[]{16009, 251, 232, 253, 224, 230}))) {
                    index = 31;
                }
                break;
            case 109250890:
                if (key.equals(decrypt_string.decrypt(new int[]{47255, 228, 244, 246, 251, 242}))) {
                    index = 32;
                }
                break;
            case 113126854:
                if (key.equals(decrypt_string.decrypt(new int[]{65528, 143, 145, 156, 140, 144}))) {
                    index = 33;
                }
                break;
            case 202355100:
                if (key.equals(decrypt_string.decrypt(new int[]{50313, 249, 232, 237, 237, 224, 231, 238, 203, 230, 253,
                        253, 230, 228}))) {
                    index = 34;
                }
                break;
            case 320386138:
                if (key.equals(decrypt_string.decrypt(new int[]{37424, 95, 94, 124, 95, 81, 84, 125, 95, 66, 85}))) {
                    index = 35;
                }
                break;
            case 333432965:
                if (key.equals(decrypt_string.decrypt(new int[]{33634, 0, 13, 16, 6, 7, 16, 54, 13, 18, 48, 11, 5, 10,
                        22, 48, 3, 6, 11, 23, 17}))) {
                    index = 36;
                }
                break;
            case 529642498:
                if (key.equals(decrypt_string.decrypt(new int[]{58620, 147, 138, 153, 142, 154, 144, 147, 139}))) {
                    index = 37;
                }
                break;
            case 581268560:
                if (key.equals(decrypt_string.decrypt(new int[]{21242, 152, 149, 136, 158, 159, 136, 184, 149, 142, 142,
                        149, 151, 182, 159, 156, 142, 168, 155, 158, 147, 143, 137}))) {
                    index = 38;
                }
                break;
            case 588239831:
                if (key.equals(decrypt_string.decrypt(new int[]{15417, 91, 86, 75, 93, 92, 75, 123, 86, 77, 77, 86, 84,
                        107, 80, 94, 81, 77, 107, 88, 93, 80, 76, 74}))) {
                    index = 39;
                }
                break;
            case 713848971:
                if (key.equals(decrypt_string.decrypt(new int[]{62664, 184, 169, 172, 172, 161, 166, 175, 154, 161, 175,
                        160, 188}))) {
                    index = 40;
                }
                break;
            case 722830999:
                if (key.equals(decrypt_string.decrypt(new int[]{49103, 173, 160, 189, 171, 170, 189, 140, 160, 163, 160,
                        189}))) {
                    index = 41;
                }
                break;
            case 741115130:
                if (key.equals(decrypt_string.decrypt(new int[]{36492, 238, 227, 254, 232, 233, 254, 219, 229, 232, 248,
                        228}))) {
                    index = 42;
                }
                break;
            case 843948038:
                if (key.equals(decrypt_string.decrypt(new int[]{27972, 43, 42, 1, 60, 52, 43, 55, 49, 54, 33}))) {
                    index = 43;
                }
                break;
            case 975087886:
                if (key.equals(decrypt_string.decrypt(new int[]{5625, 148, 152, 139, 158, 144, 151, 171, 144, 158, 145,
                        141}))) {
                    index = 44;
                }
                break;
            case 1052832078:
                if (key.equals(decrypt_string.decrypt(new int[]{51638, 194, 196, 215, 216, 197, 218, 215, 194, 211}))) {
                    index = 45;
                }
                break;
            case 1087723621:
                if (key.equals(decrypt_string.decrypt(new int[]{37003, 228, 229, 202, 229, 226, 230, 234, 255, 226, 228,
                        229}))) {
                    index = 46;
                }
                break;
            case 1118509956:
                if (key.equals(decrypt_string.decrypt(new int[]{6872, 185, 182, 177, 181, 185, 172, 177, 183, 182}))) {
                    index = 47;
                }
                break;
            case 1151851515:
                if (key.equals(decrypt_string.decrypt(new int[]{53068, 45, 34, 37, 33, 45, 56, 35, 62, 31, 41, 56}))) {
                    index = 48;
                }
                break;
            case 1158381436:
                if (key.equals(decrypt_string.decrypt(new int[]{46767, 192, 193, 255, 218, 195, 195, 251, 192, 253, 202,
                        201, 221, 202, 220, 199}))) {
                    index = 49;
                }
                break;
            case 1287124693:
                if (key.equals(decrypt_string.decrypt(new int[]{21888, 226, 225, 227, 235, 231, 242, 239, 245, 238, 228,
                        195, 239, 236, 239, 242}))) {
                    index = 50;
                }
                break;
            case 1292595405:
                if (key.equals(decrypt_string.decrypt(new int[]{58057, 171, 168, 170, 162, 174, 187, 166, 188, 167, 173,
                        128, 164, 168, 174, 172}))) {
                    index = 51;
                }
                break;
            case 1301532860:
                if (key.equals(decrypt_string.decrypt(new int[]{57726, 28, 31, 29, 21, 25, 12, 17, 11, 16, 26, 45, 29,
                        31, 18, 27}))) {
                    index = 52;
                }
                break;
            case 1349188574:
                if (key.equals(decrypt_string.decrypt(new int[]{12950, 244, 249, 228, 242, 243, 228, 196, 247, 242, 255,
                        227, 229}))) {
                    index = 53;
                }
                break;
            case 1384173149:
                if (key.equals(decrypt_string.decrypt(new int[]{15719, 21, 8, 19, 6, 19, 2, 63}))) {
                    index = 54;
                }
                break;
            case 1384173150:
                if (key.equals(decrypt_string.decrypt(new int[]{48531, 225, 252, 231, 242, 231, 246, 202}))) {
                    index = 55;
                }
                break;
            case 1384173151:
                if (key.equals(decrypt_string.decrypt(new int[]{37562, 200, 213, 206, 219, 206, 223, 224}))) {
                    index = 56;
                }
                break;
            case 1490730380:
                if (key.equals(decrypt_string.decrypt(new int[]{59815, 200, 201, 244, 196, 213, 200, 203, 203}))) {
                    index = 57;
                }
                break;
            case 1671308008:
                if (key.equals(decrypt_string.decrypt(new int[]{5603, 135, 138, 144, 130, 129, 143, 134}))) {
                    index = 58;
                }
                break;
            case 1685004456:
                if (key.equals(decrypt_string.decrypt(new int[]{17106, 189, 188, 158, 189, 188, 181, 134, 179, 162}))) {
                    index = 59;
                }
                break;
            case 1941332754:
                if (key.equals(decrypt_string.decrypt(new int[]{44200, 222, 193, 219, 193, 202, 193, 196, 193, 220, 209}))) {
                    index = 60;
                }
                break;
            case 1970934485:
                if (key.equals(decrypt_string.decrypt(new int[]{5462, 59, 55, 36, 49, 63, 56, 26, 51, 48, 34}))) {
                    index = 61;
                }
                break;
            case 1997542747:
                if (key.equals(decrypt_string.decrypt(new int[]{42102, 23, 0, 23, 31, 26, 23, 20, 31, 26, 31, 2, 15}))) {
                    index = 62;
                }
                break;
            default:
                break;
        }
        // The two strings that width and height are compared against. They are built on every
        // call, including calls for keys that never use them.
        String wrapContentValue = decrypt_string.decrypt(new int[]{54291, 100, 97, 114, 99, 76, 112, 124, 125, 103, 118, 125, 103});
        String matchParentValue = decrypt_string.decrypt(new int[]{17182, 115, 127, 106, 125, 118, 65, 110, 127, 108, 123, 112, 106});
        switch (index) {
            case 0:
                // An unparseable value falls back to true, so clicks stay enabled by default.
                clickEnabled = AttributeParser.parseBoolean(value, true);
                break;
            case 1:
                hasTranslationX = true;
                // The value is read in dp and stored in px. An unparseable value becomes 0.
                translationX = BitmapUtil.dpToPx(context, AttributeParser.parseFloat(value, 0));
                break;
            case 2:
                hasTranslationY = true;
                translationY = BitmapUtil.dpToPx(context, AttributeParser.parseFloat(value, 0));
                break;
            case 3:
                paddingLeft = BitmapUtil.parseDimension(context, value);
                hasPaddingLeft = true;
                break;
            // Thirteen different keys become action nodes. addAction turns the key into a type
            // through ActionTypeResolver and the value into the node's JSON.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 16:
            case 30:
            case 35:
            case 43:
            case 46:
            case 49:
            case 57:
            case 59:
                addAction(key, value);
                break;
            case 9:
            case 50:
                // Two keys share this handling. A value with the gradient prefix sets the
                // gradient. Any other value is parsed as a colour, with 0 (fully transparent) as
                // the fallback, and clears the gradient flag.
                if (StyleParser.hasGradientPrefix(value)) {
                    hasGradient = true;
                    gradient = StyleParser.parseGradient(value);
                } else {
                    backgroundColor = StyleParser.parseColorOr(value, 0);
                    hasGradient = false;
                }
                break;
            case 10:
                touchHelper = TouchDispatcher.create(this, value);
                break;
            case 11:
                hasAlpha = true;
                alpha = AttributeParser.parseFloat(value, 1);
                break;
            case 12:
                radiusTopLeft = BitmapUtil.parseDimension(context, value);
                hasRadiusTopLeft = true;
                break;
            case 13:
                // Matches the two layout constants first and otherwise parses a dimension.
                // hasHeightRatio then tells measure that the height was given, which it uses only
                // if no width was given.
                if (TextUtils.equals(value, matchParentValue)) {
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (TextUtils.equals(value, wrapContentValue)) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    height = BitmapUtil.parseDimension(context, value);
                }
                hasHeightRatio = true;
                break;
            case 14:
                elevation = BitmapUtil.parseDimension(context, value);
                break;
            case 15:
                borderWidth = BitmapUtil.parseDimension(context, value);
                hasMaxHeight = true;
                break;
            case 17:
            case 51:
                backgroundUrl = value;
                break;
            case 18:
                hasRotation = true;
                rotationZ = AttributeParser.parseFloat(value, 0);
                break;
            case 19:
                hasScaleX = true;
                // An unparseable value yields 0, not 1, so the view collapses along that axis.
                // scaleY below behaves the same way.
                scaleX = AttributeParser.parseFloat(value, 0);
                break;
            case 20:
                hasScaleY = true;
                scaleY = AttributeParser.parseFloat(value, 0);
                break;
            case 21:
                defaultPadding = BitmapUtil.parseDimension(context, value);
                break;
            case 22:
                extraValue = value;
                break;
            case 23:
                borderRadius = BitmapUtil.parseDimension(context, value);
                hasBorderRadius = true;
                break;
            case 24:
                name = value;
                break;
            case 25:
                // A value that is not a JSON object leaves extraProperties at whatever JsonMerger
                // returns for the null default.
                extraProperties = JsonMerger.parseObject(value, (JSONObject) null);
                break;
            case 26:
                id = value;
                break;
            case 27:
                blurRadius = AttributeParser.parseFloat(value, 0);
                // hasBlur is only ever switched on. A later value of 0 or below keeps an earlier
                // true.
                if (blurRadius > 0) {
                    hasBlur = true;
                }
                break;
            case 28:
                paddingTop = BitmapUtil.parseDimension(context, value);
                hasPaddingTop = true;
                break;
            case 29:
                tag = value;
                break;
            case 31:
                aspectRatio = AttributeParser.parseFloat(value, 0);
                break;
            case 32: {
                hasScaleX = true;
                hasScaleY = true;
                // parsePoint returns a pair: index 0 goes to x and index 1 to y. The translation
                // case further down uses the same order.
                float[] scale = AnimationParser.parsePoint(value);
                scaleX = scale[0];
                scaleY = scale[1];
                break;
            }
            case 33:
                if (TextUtils.equals(value, matchParentValue)) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (TextUtils.equals(value, wrapContentValue)) {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    width = BitmapUtil.parseDimension(context, value);
                }
                // Marks that the width was given. measure prefers this flag over hasHeightRatio
                // when both are set.
                hasWidthRatio = true;
                break;
            case 34:
                paddingBottom = BitmapUtil.parseDimension(context, value);
                hasPaddingBottom = true;
                break;
            case 36:
                radiusTopRight = BitmapUtil.parseDimension(context, value);
                hasRadiusTopRight = true;
                break;
            case 37:
                clipChildren = parseFlag(value);
                break;
            case 38:
                radiusBottomLeft = BitmapUtil.parseDimension(context, value);
                hasRadiusBottomLeft = true;
                break;
            case 39:
                radiusBottomRight = BitmapUtil.parseDimension(context, value);
                hasRadiusBottomRight = true;
                break;
            case 40:
                paddingRight = BitmapUtil.parseDimension(context, value);
                hasPaddingRight = true;
                break;
            case 41:
                strokeColor = StyleParser.parseColor(value);
                break;
            case 42:
                strokeWidth = BitmapUtil.parseDimension(context, value);
                break;
            case 44:
                offsetBottom = BitmapUtil.parseDimension(context, value);
                hasOffsetBottom = true;
                break;
            case 45: {
                hasTranslationX = true;
                hasTranslationY = true;
                float[] point = AnimationParser.parsePoint(value);
                // Both components are converted from dp to px, matching the single-axis
                // translation keys.
                translationX = BitmapUtil.dpToPx(context, point[0]);
                translationY = BitmapUtil.dpToPx(context, point[1]);
                break;
            }
            case 47:
                // A value that is not valid JSON is logged and keeps any earlier animatorHolder.
                try {
                    JSONObject json = new JSONObject(value);
                    AnimationParams params = AnimationParser.parseParams(json);
                    animatorHolder = new AnimatorHolder(context, this, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 48:
                pageTransformer = ViewNode.fromJsonString(value, this);
                break;
            case 52:
                hasScaleType = true;
                // parseScaleType also writes the scaleType field itself. Assigning its result here
                // changes nothing more.
                scaleType = parseScaleType(value);
                break;
            case 53:
                cornerRadius = BitmapUtil.parseDimension(context, value);
                break;
            case 54:
                hasRotationX = true;
                rotationX = AttributeParser.parseFloat(value, 0);
                break;
            case 55:
                hasRotationY = true;
                rotationY = AttributeParser.parseFloat(value, 0);
                break;
            case 56:
                rotation = AttributeParser.parseFloat(value, 0);
                break;
            case 58:
                clipChildrenFlag = AttributeParser.parseBoolean(value, false);
                break;
            case 60:
                // Three spellings are recognised, two of which map to GONE. Any other value keeps
                // the previous visibility.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{1419, 253, 226, 248, 226, 233, 231, 238}), value)) {
                    visibility = View.VISIBLE;
                } else if (TextUtils.equals(decrypt_string.decrypt(new int[]{48878, 135, 128, 152, 135, 157, 135, 140, 130, 139}), value)) {
                    visibility = View.INVISIBLE;
                } else if (TextUtils.equals(decrypt_string.decrypt(new int[]{10052, 35, 43, 42, 33}), value) || TextUtils.equals(decrypt_string.decrypt(new int[]{3679, 55, 54, 59, 59, 58, 49}), value)) {
                    visibility = View.GONE;
                }
                break;
            case 61:
                shadowRadius = BitmapUtil.parseDimension(context, value);
                hasShadowRadius = true;
                break;
            case 62:
                // visible becomes false only for one exact string. Any other value, including an
                // empty one, gives true.
                visible = !TextUtils.equals(value, decrypt_string.decrypt(new int[]{11911, 242, 233, 230, 241, 230, 238, 235, 230, 229, 235, 226}));
                break;
            default:
                break;
        }
    }

    /**
     * Only two values are recognised. Any other string falls back to FIT_XY.
     */
    private ImageView.ScaleType parseScaleType(String value) {
        if (value.equals(decrypt_string.decrypt(new int[]{63628, 234, 229, 248}))) {
            this.scaleType = ImageView.ScaleType.FIT_CENTER;
        } else if (value.equals(decrypt_string.decrypt(new int[]{26311, 164, 181, 168, 183}))) {
            this.scaleType = ImageView.ScaleType.CENTER_CROP;
        } else {
            this.scaleType = ImageView.ScaleType.FIT_XY;
        }
        return this.scaleType;
    }

    /**
     * Empty means true. The result is false only for one exact string, and any other text gives
     * true.
     */
    private boolean parseFlag(String value) {
        if (TextUtils.isEmpty(value)) return true;
        return !TextUtils.equals(value, decrypt_string.decrypt(new int[]{15631, 103, 102, 107, 107, 106, 97}));
    }

    /**
     * Parses the attribute as JSON and stores a node under the resolved type, replacing any
     * earlier node of that type. Empty text, or text that is not valid JSON, adds nothing. When
     * the dispatcher is a ready RequestDispatcher, the node keeps only its attributes. Otherwise
     * addActionInternal also links next and parent nodes.
     */
    protected void addAction(String name, String attribute) {
        try {
            if (TextUtils.isEmpty(attribute) || this.actions == null) {
                return;
            }
            int depth = ActionTypeResolver.resolve(name).getType();
            final TreeNode action = new TreeNode();
            action.setDepth(depth);
            action.setView(this);
            JSONObject jsonObject = new JSONObject(attribute);
            if (depth == 3) {
                String value = jsonObject.optString(decrypt_string.decrypt(new int[]{17698, 81, 74, 67, 73, 71, 99, 79, 82, 78, 75, 86, 87, 70, 71}));
                try {
                    // The field is evaluated against data, which setData has already assigned at
                    // this point. Example: evaluated text 5 gives 5.0, while non-numeric text
                    // resets the interval to 12.
                    maxDuration = Float.parseFloat(ExpressionEvaluator.evaluate(value, data));
                } catch (NumberFormatException e) {
                    maxDuration = 12;
                }
            }
            ActionListener listener = eventDispatcher;
            if (listener instanceof RequestDispatcher) {
                RequestDispatcher dispatcher = (RequestDispatcher) listener;
                if (!dispatcher.isReady()) {
                    addActionInternal(depth, jsonObject, action);
                } else {
                    action.setAttributes(jsonObject);
                    this.actions.put(depth, action);
                }
            } else {
                addActionInternal(depth, jsonObject, action);
            }
        } catch (JSONException e) {
            // ignore
        }
    }

    /**
     * Reads two optional nested objects. Each one becomes a TreeNode bound to this view and is
     * linked as the action's next node or parent node. The action's attributes are set last, just
     * before it is stored in actions.
     */
    @Deprecated
    protected void addActionInternal(int depth, JSONObject jsonObject, TreeNode action) {
        JSONObject next = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{65165, 254, 248, 238, 238, 232, 254,
                254}));
        if (next != null) {
            final TreeNode nextNode = new TreeNode();
            nextNode.setAttributes(next);
            nextNode.setView(this);
            action.setNext(nextNode);
        }

        JSONObject parent = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{40571, 29, 26, 18, 23}));
        if (parent != null) {
            final TreeNode parentNode = new TreeNode();
            parentNode.setAttributes(parent);
            parentNode.setView(this);
            action.setParent(parentNode);
        }

        action.setAttributes(jsonObject);
        this.actions.put(depth, action);
    }

    /**
     * The guard flag is set only when a listener exists. An appear event that arrives before
     * setLifecycleListener therefore does not use up the single notification. onDisappear works
     * the same way.
     */
    @Override
    public void onAppear() {
        if (lifecycleListener != null && !hasAppeared) {
            hasAppeared = true;
            lifecycleListener.onAppear();
        }
    }

    @Override
    public void onDisappear() {
        if (lifecycleListener != null && !hasDisappeared) {
            hasDisappeared = true;
            lifecycleListener.onDisappear();
        }
    }

    /**
     * Adjusts the measure specs from aspectRatio. A given width takes priority over a given
     * height. Example: ratio 2 with a width spec size of 300 gives an EXACTLY height of 150. With
     * only the height given, a size of 100 gives an EXACTLY width of 200. The caller uses the
     * returned pair.
     */
    @Override
    public int[] measure(int widthSpec, int heightSpec) {
        if (aspectRatio > 0) {
            if (hasWidthRatio) {
                int width = View.MeasureSpec.getSize(widthSpec);
                if (aspectRatio != 0) {
                    heightSpec = View.MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), View.MeasureSpec.EXACTLY);
                }
            } else if (hasHeightRatio) {
                int height = View.MeasureSpec.getSize(heightSpec);
                if (aspectRatio != 0) {
                    widthSpec = View.MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), View.MeasureSpec.EXACTLY);
                }
            }
        }
        if (lifecycleListener != null && !hasMeasured) {
            hasMeasured = true;
            lifecycleListener.onMeasure();
        }
        return new int[]{widthSpec, heightSpec};
    }

    /**
     * Only notifies the listener, once per instance. The bounds are not used.
     */
    @Override
    public void layout(int left, int top, int right, int bottom) {
        if (lifecycleListener != null && !hasLaidOut) {
            hasLaidOut = true;
            lifecycleListener.onLayout();
        }
    }

    /**
     * Unlike measure and layout, this notifies the listener on every draw.
     */
    @Override
    public void draw(Canvas canvas) {
        if (lifecycleListener != null) {
            lifecycleListener.onDraw();
        }
    }

    /**
     * Does nothing until onAttach has created overlayHandler from pageTransformer.
     */
    @Override
    public void drawOverlay(Canvas canvas, RippleTarget target) {
        if (overlayHandler != null) {
            overlayHandler.drawRipple(canvas, target);
        }
    }

    @Override
    public void drawForeground(Canvas canvas) {
        if (animatorHolder != null) {
            animatorHolder.draw(canvas);
        }
    }

    /**
     * Recentres the overlay and resizes the animator, so both follow the view's new size.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (overlayHandler != null) {
            overlayHandler.setCenter(w, h);
        }
        if (animatorHolder != null) {
            animatorHolder.onSizeChanged(w, h);
        }
    }

    /**
     * Any result with attributes stops the slider controller. When the node's type attribute
     * equals one fixed string, this view is hidden. The root container is then searched by name
     * for a target, and that target is hidden as well.
     */
    @Override
    public void onActionResult(TreeNode node) {
        if (node == null || node.getAttributes() == null) return;
        if (sliderController != null) {
            sliderController.stop();
        }
        String type = node.getAttributes()
                .optString(decrypt_string.decrypt(new int[]{49181, 105, 100, 109, 120}));
        if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{41370, 245, 244, 222, 243, 233, 247, 243, 233, 233}))) {
            String targetId = node.getAttributes()
                    .optString(decrypt_string.decrypt(new int[]{9938, 188, 189, 182, 183, 155, 182}));
            setVisibility(View.GONE);

            parentView = (ContainerView) findRootContainer(this);
            if (!TextUtils.isEmpty(targetId) && parentView != null) {
                BaseView removed = parentView.findByName(targetId);
                if (removed != null) {
                    removed.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Walks parentNode upward and returns the first node that has no parent and is a
     * ContainerView.
     */
    public BaseView findRootContainer(BaseView view) {
        if (view.getParentNode() == null && view instanceof ContainerView) {
            return view;
        } else {
            return findRootContainer(view.getParentNode());
        }
    }

    public void stopTouchHandler() {
        if (touchHandler != null) {
            touchHandler.resetTouch();
        }
    }

    /**
     * Calls the press hooks and the touch callback first, then dispatches type 17 on ACTION_DOWN.
     * The return value comes from the first handler present: TapHandler, then TouchActionHandler,
     * then touchHelper. When none exists it returns false, so the view's own click handling still
     * runs the listeners from setupHandlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onPressUp();
                break;
            case MotionEvent.ACTION_DOWN:
                onPressDown();
                break;
            default:
                break;
        }
        if (touchCallback != null) {
            touchCallback.handleTouch(this, event);
        }
        if (hasAction(17) && event.getAction() == MotionEvent.ACTION_DOWN) {
            eventDispatcher.onAction(this.actions.get(17), this, BaseView.this);
        }

        if (hasAction(1) && directTap && eventDispatcher != null && tapHandler != null) {
            return tapHandler.onTouch(eventDispatcher, this, event);
        }

        if (eventDispatcher != null && touchHandler != null) {
            return touchHandler.onTouch(eventDispatcher, this, event);
        }

        if (touchHelper != null) {
            return touchHelper.onTouchEvent(event);
        }

        return false;
    }

    /**
     * Returns 0 when the view is not a RippleView. getShine2 below follows the same rule.
     */
    public float getRipple2() {
        if (view instanceof RippleView) {
            RippleView rippleView = (RippleView) view;
            return rippleView.getRipple();
        }
        return 0f;
    }

    public float getShine2() {
        if (view instanceof RippleView) {
            RippleView rippleView = (RippleView) view;
            return rippleView.getShine();
        }
        return 0f;
    }

    /**
     * Empty hooks called from onTouch. ACTION_UP and ACTION_CANCEL both count as release, so
     * subclasses can show a pressed state.
     */
    protected void onPressDown() {
    }

    protected void onPressUp() {
    }

}
