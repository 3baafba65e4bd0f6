/*
 * Provides the abstract base for a layout-tree component that owns one View, built by
 * `createView`, and one `NodeContent` for measuring, layout and binding, built by `createContent`.
 * `bind` first sends a node's literal values through `dispatchAction`, which tries `handleAction`,
 * then the action cache, then the handler cache. It then keeps the node's expressions, so that
 * each `updateWithJson` call can evaluate them against new JSON and dispatch only the results that
 * changed. `initialize` creates the view and content and then marks the `StateHolder` ready;
 * `initLayer` and `initHandler` do nothing before that point. Visibility state is combined with
 * the presenter chain into a level that is reported to observers.
 */
package com.qq.e.dl.factory;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.ViewParser;
import com.qq.e.dl.component.Padding;
import com.qq.e.dl.component.binding.BindingSet;
import com.qq.e.dl.trail.TouchCallback;
import com.qq.e.dl.gesture.GestureConfig;
import com.qq.e.dl.component.gesture.GestureTracker;
import com.qq.e.dl.component.node.NodeContent;
import com.qq.e.dl.factory.view.ParentNode;
import com.qq.e.dl.component.render.DataCallback;
import com.qq.e.dl.component.render.Renderer;
import com.qq.e.dl.event.EventDispatcher;
import com.qq.e.dl.event.ValuesBuilder;
import com.qq.e.dl.expr.AnimationUtils;
import com.qq.e.dl.expr.ArrayValue;
import com.qq.e.dl.expr.DataBinding;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.expr.Expression;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.config.ElementConfig;
import com.qq.e.dl.config.NodeConfig;
import com.qq.e.dl.config.NodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * `V` is both the rendered View and an `Attachable`, so `initialize` can attach the new view back
 * to this component.
 */
public abstract class BaseComponent<T extends NodeContent<V>, V extends View & Attachable> implements DataCallback {
    /**
     * Supplies the `ViewParser` used by `dispatchViewEvent` and the loader used by every
     * `AnimationUtils.observe` call here.
     */
    private final AnimationContext context;
    /**
     * Second stage of the `dispatchAction` chain; its parent width and height are also the bounds
     * that `processAction` passes to `handleAction`.
     */
    protected final NodeBox actionCache = new NodeBox();
    /**
     * Last stage of the `dispatchAction` chain; its answer is final.
     */
    protected final Padding handlerCache = new Padding();
    /**
     * Holds the last literal dispatched for each attribute key. While it is empty,
     * `updateWithJson` treats a call as a first pass and `bind` binds content itself.
     */
    private final Map<String, ArrayValue> values;
    protected final BindingSet bindings;
    /**
     * Rebuilt from `NodeInfo.configs`, fed each JSON update, and handed to the `GestureTracker`
     * that `initLayer` creates.
     */
    private final List<GestureConfig> layers;
    private final StateHolder stateHolder;
    protected int level;
    protected T content;
    protected Renderer renderer;
    protected Parent parent;
    /**
     * Visibility code: 0 visible, 1 invisible, 2 gone, as `setVisibilityState` maps it.
     */
    protected int state = 0;
    /**
     * Created lazily as a concurrent map, so iterating in `notifyJsonChanged` does not throw if
     * `addDataSource` adds an entry meanwhile.
     */
    private Map<AnimationParams, DataBinding> dataHandlers;
    private Listener listener;
    /**
     * Starts as an empty list so the loop in `updateWithJson` works before `initHandlers` has run.
     */
    private List<ValuesBuilder> handlers = Collections.emptyList();
    private EventDispatcher handlerHelper;
    private GestureTracker layerHelper;
    private Map<String, Expression> attrProviders;
    private Map<String, ArrayValue> dataProviders;
    protected ParentNode presenter;
    private List<Observer> observers;
    /**
     * Starts at -1, so the first level that `dispatchVisibility` resolves is reported with -1 as
     * the old level.
     */
    private int lastLevel = -1;
    /**
     * Set once the camera distance has been enlarged, so `ensureCameraDistance` scales it only
     * once.
     */
    private boolean initialized = false;

    protected V view;
    /**
     * Stays -1 until `setMode` is called.
     */
    private int mode = -1;

    public BaseComponent(AnimationContext context) {
        this.context = context;
        values = new HashMap<>();
        // Capacity of 2 only pre-sizes the list; `initGestureConfigs` may add more.
        layers = new ArrayList<>(2);
        bindings = new BindingSet();
        stateHolder = new StateHolder(this);
    }

    /**
     * Forwards a visibility code to the context's `ViewParser`; does nothing if either the view or
     * the parser is missing.
     */
    private final void dispatchViewEvent(int paramInt) {
        V view = getView();
        if (view == null) {
            return;
        }
        ViewParser parser = context.getViewParser();
        if (parser == null) {
            return;
        }
        parser.notifyVisibility(view, paramInt);
    }

    public boolean isReady() {
        return this.stateHolder.isReady();
    }

    /**
     * Only state 0 counts as visible; 1 and 2 both return false.
     */
    public final boolean isVisible() {
        return this.state == 0;
    }

    protected void bindContent() {
        content.bind();
    }

    protected abstract V createView(AnimationContext context);

    public final AnimationContext getAdContext() {
        return context;
    }

    public final void setAlpha(float alpha) {
        View v = getView();
        if (v == null) {
            return;
        }
        v.setAlpha(alpha);
    }

    public final void setSize(int width, int height) {
        layoutSize(width, height);
    }

    public final void draw(Canvas paramCanvas) {
        onDraw(paramCanvas);
    }

    /**
     * Observers are told only when the resolved level differs from the last one reported. For
     * example, with own state 0, `paramInt` `View.INVISIBLE` and no presenter, the level is 1; if
     * `lastLevel` was 0, each observer gets (0, 1) and `lastLevel` becomes 1. The level comes from
     * `paramInt`, not from the view argument.
     */
    public final void dispatchVisibility(View paramView, int paramInt) {
        if ((this.observers == null) || (this.observers.size() <= 0)) {
            return;
        }
        int i = resolveLayerLevel(paramInt);
        if (i == this.lastLevel) {
            return;
        }
        for (Observer observer : this.observers) {
            observer.onLevelChanged(this, this.lastLevel, i);
        }
        this.lastLevel = i;
    }

    // The highest state along the presenter chain wins; 2 is the highest.
    private int resolveLayerLevel(int paramInt) {
        if (paramInt != View.GONE) {
            int j = this.state;
            if (j != 2) {
                if (paramInt == View.INVISIBLE) {
                    j = 1;
                }
                BaseComponent localObject = this;
                do {
                    localObject = localObject.getPresenter();
                    if (localObject == null) {
                        return j;
                    }
                    int k = localObject.getState();
                    if (k > j) {
                        j = k;
                    }
                } while (j != 2);
                return j;
            }
        }
        return 2;
    }

    /**
     * Expressions that fail to parse are not registered, so `getDataArray` falls back to the
     * defaults for them. Adding the same params again replaces the earlier binding.
     */
    public void addDataSource(AnimationParams paramAnimationParams) {
        if (this.dataHandlers == null) {
            this.dataHandlers = new ConcurrentHashMap();
        }
        Expression localExpression = ExpressionParser.asExpression(paramAnimationParams.getExpression());
        if (localExpression != null) {
            this.dataHandlers.put(paramAnimationParams, new DataBinding(localExpression));
        }
    }

    /**
     * The renderer must already be set through `setRenderer`; the node info goes to the
     * `StateHolder` before the binder sees it.
     */
    public void bindNode(NodeInfo paramNodeInfo, ViewFactory paramViewFactory) {
        String namespace = paramNodeInfo.name;
        stateHolder.bindInfo(paramNodeInfo);
        renderer.getBinder().bind(paramNodeInfo, this);
    }

    /**
     * Order matters: literal arrays are dispatched first, then the expressions are stored, and
     * gesture and element configs are built before `updateWithJson` so they receive the same JSON.
     * Content is bound here only when no expression produced a stored value; otherwise
     * `updateWithJson` already bound it on change.
     */
    public void bind(NodeInfo nodeInfo, JSONObject paramJSONObject) {
        applyProviders(nodeInfo);
        attrProviders = nodeInfo.expressions;
        dataProviders = nodeInfo.arrays;
        initGestureConfigs(nodeInfo);
        initHandlers(nodeInfo.elements);
        updateWithJson(paramJSONObject);
        if (values.size() == 0) {
            bindContent();
        }
    }

    /**
     * A gesture tracker is created here only if the component is already ready and has gesture
     * configs.
     */
    public void setParent(Parent parent) {
        this.parent = parent;
        initLayer();
    }

    /**
     * An event dispatcher is created here only if the component is already ready and has element
     * configs.
     */
    public void setListener(Listener listener1) {
        this.listener = listener1;
        initHandler();
    }

    public void addObserver(BaseComponent.Observer observer) {
        if (observer == null) {
            return;
        }

        if (observers == null) {
            observers = new ArrayList();
        }
        observers.add(observer);
    }

    /**
     * Null callbacks are ignored; others join the shared `BindingSet`.
     */
    public void addDataHandler(TouchCallback paramTouchCallback) {
        if (paramTouchCallback == null) {
            return;
        }
        bindings.addCallback(paramTouchCallback);
    }

    /**
     * Null is ignored, keeping any earlier presenter, which `initHandler` and `resolveLayerLevel`
     * later read.
     */
    public final void setPresenter(ParentNode presenter) {
        if (presenter == null) {
            return;
        }
        this.presenter = presenter;
        stateHolder.attach(presenter);
    }

    public void setRenderer(Renderer renderer1) {
        renderer = renderer1;
    }

    public final void setScale(Float x, Float y) {
        View v = getView();
        if (v == null) {
            return;
        }
        if (x != null) {
            v.setScaleX(x);
        }
        if (y != null) {
            v.setScaleY(y);
        }
    }

    @Override
    public void onEvent(String paramString, JSONObject paramJSONObject) {
    }

    public final void layout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    /**
     * The view is invalidated only when the `BindingSet` reports that the ints actually changed.
     */
    public void onIntsChanged(int[] paramArrayOfInt) {
        if (bindings.updateInts(paramArrayOfInt)) {
            invalidateView();
        }
    }

    /**
     * Uses `refreshView` rather than a plain invalidate, so a view marked not to draw is switched
     * back to drawing.
     */
    public void onArrayChanged(Object[] array) {
        if (bindings.updateArray(array)) {
            refreshView();
        }
    }

    /**
     * Subclasses may override this to claim their own keys; returning false lets `dispatchAction`
     * try the caches next.
     */
    protected boolean processAction(String paramString, Evaluable value) {
        return handleAction(paramString, value, this.actionCache.getParentWidth(), this.actionCache.getParentHeight());
    }

    /**
     * Returns null for null params. Otherwise it prefers the array last parsed by
     * `notifyJsonChanged` and falls back to the params' defaults when nothing has been parsed yet.
     */
    public JSONArray getDataArray(AnimationParams paramAnimationParams) {
        if (paramAnimationParams == null) {
            return null;
        }
        DataBinding binding = this.dataHandlers == null ? null : this.dataHandlers.get(paramAnimationParams);
        if (binding != null) {
            JSONArray array = binding.getArray();
            if (array != null) {
                return array;
            }
        }
        return paramAnimationParams.defaults;
    }

    public final void setRotation(float rotation) {
        View v = getView();
        if (v == null) {
            return;
        }
        v.setRotation(rotation);
    }

    /**
     * Needs `content`, so it must not run before `initialize`.
     */
    protected void layoutSize(int width, int height) {
        content.measure(width, height);
    }

    protected void onDraw(Canvas canvas) {
    }

    /**
     * Content is laid out again only when the bounds changed.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            content.layout(left, top, right, bottom);
        }
    }

    /**
     * The camera distance is enlarged before the first 3D rotation.
     */
    public final void setRotationX(float x) {
        View v = getView();
        if (v == null) {
            return;
        }
        ensureCameraDistance();
        v.setRotationX(x);
    }

    /**
     * Empty or null JSON is ignored. If the `StateHolder` consumes the JSON, nothing else sees it.
     * Otherwise gestures, element builders and data sources get it before the attribute
     * expressions are evaluated.
     */
    public void updateWithJson(JSONObject paramJSONObject) {
        if ((paramJSONObject == null) || (paramJSONObject.length() <= 0)) {
            return;
        }
        if (this.stateHolder.updateJson(paramJSONObject)) {
            return;
        }
        for (GestureConfig layer : this.layers) {
            layer.apply(paramJSONObject);
        }
        for (ValuesBuilder handler : this.handlers) {
            handler.apply(paramJSONObject);
        }
        notifyJsonChanged(paramJSONObject);
        if ((this.attrProviders == null) || (this.attrProviders.size() == 0)) {
            return;
        }
        // `i` marks a first pass: `values` is empty, each expression's inner evaluable is used,
        // and every non-null result is dispatched even if unchanged.
        int i = 0;
        if (this.values.size() == 0) {
            i = 1;
        }
        boolean update = false;
        for (Map.Entry<String, Expression> entry : this.attrProviders.entrySet()) {
            Object evaluable = entry.getValue();
            if (i != 0) {
                evaluable = ((Expression) evaluable).getEvaluable();
            }
            // A null result skips the key and keeps its stored value. If every result is null on a
            // first pass, `values` stays empty and the next call is again a first pass.
            Object childValue = ((Evaluable) evaluable).evaluate(paramJSONObject);
            if (childValue == null) {
                continue;
            }
            ArrayValue value = ExpressionParser.literal(childValue);
            String key = entry.getKey();
            // On later passes only changed literals are dispatched. For example, if 1 is stored, a
            // new result of 1 is skipped, while 2 is stored and dispatched, and the content is
            // bound once after the loop.
            if ((i != 0) || (!value.equals(this.values.get(key)))) {
                values.put(key, value);
                dispatchAction(key, value);
                update = true;
            }
        }
        if (update) {
            bindContent();
        }
    }

    /**
     * Re-sends the literal values kept from `bind` through the dispatch chain without recording
     * them in `values`.
     */
    public void applyDefaults() {
        if ((this.dataProviders == null) || (this.dataProviders.size() <= 0)) {
            return;
        }
        for (Map.Entry<String, ArrayValue> localEntry : this.dataProviders.entrySet()) {
            dispatchAction(localEntry.getKey(), localEntry.getValue());
        }
    }

    public final void setRotationY(float y) {
        View v = getView();
        if (v == null) {
            return;
        }
        ensureCameraDistance();
        v.setRotationY(y);
    }

    /**
     * Creates the tracker at most once, and only when the component is ready, has a parent and has
     * at least one gesture config.
     */
    protected void initLayer() {
        if (!isReady()) {
            return;
        }
        if ((parent == null) || (layerHelper != null) || (layers.size() <= 0)) {
            return;
        }
        layerHelper = new GestureTracker(this, parent);
        layerHelper.setConfigs(layers);
    }

    public void onIndexChanged(int paramInt) {
        if (this.bindings.updateIndex(paramInt)) {
            invalidateView();
        }
    }

    /**
     * Creates the dispatcher at most once, and only when the component is ready, has a listener
     * and has element builders. The presenter must then be set, since its readiness is checked. If
     * it is not ready, the dispatcher keeps no builders, and later calls return early because
     * `handlerHelper` is already set.
     */
    protected final void initHandler() {
        if (!isReady()) {
            return;
        }
        if ((this.listener == null) || (this.handlerHelper != null)) {
            return;
        }
        if ((this.handlers != null) && (this.handlers.size() > 0)) {
            this.handlerHelper = new EventDispatcher(this, this.listener);
            if (this.presenter.isReady()) {
                this.handlerHelper.setBuilders(this.handlers);
            }
        }
    }

    /**
     * Redraws only when the flag binding reports a change.
     */
    public void onFlagChanged(int paramInt) {
        if (bindings.updateFlag(paramInt)) {
            invalidateView();
        }
    }

    public void onStateChanged(int paramInt) {
        if (this.bindings.updateState(paramInt)) {
            invalidateView();
        }
    }

    protected abstract T createContent();

    public void setMode(int paramInt) {
        this.mode = paramInt;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * The state is stored even without a view. It maps 1 to `INVISIBLE`, 2 to `GONE`, and any
     * other value to `VISIBLE`.
     */
    public void setVisibilityState(int paramInt) {
        this.state = paramInt;
        View v = getView();
        if (v != null) {
            int current = this.state;
            v.setVisibility(current != 1 ? current != 2 ? View.VISIBLE : View.GONE : View.INVISIBLE);
        }
    }

    public TouchCallback getBindings() {
        return this.bindings;
    }

    public List<GestureConfig> getLayers() {
        return this.layers;
    }

    public int getMode() {
        return this.mode;
    }

    public T getContent() {
        return this.content;
    }

    public NodeBox getActionCache() {
        return this.actionCache;
    }

    /**
     * Empty text is ignored. Otherwise the parsed value is observed through the loader, and each
     * reported int updates the index binding and, on change, refreshes the view rather than only
     * invalidating it.
     */
    protected void observeText(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return;
        }
        Evaluable evaluable = ExpressionParser.fromValue(paramString);
        AnimationUtils.observe(evaluable, context.getLoader(), new AnimationUtils.IntCallback() {
            @Override
            public void onIntChanged(int value) {
                if (BaseComponent.this.bindings.updateIndex(value)) {
                    BaseComponent.this.refreshView();
                }
            }
        });
    }

    /**
     * Maps an action key to an operation index; unmatched keys leave the index at -1 and return
     * false, so the caller tries the next handler. `start` and `end` carry the action cache's
     * parent width and height.
     */
    private boolean handleAction(String action, Evaluable expr, int start, int end) {
        boolean result = true;
        int index = -1;
        // Keys are compared by hash first, then by their decrypted value
        switch (action.hashCode()) {
            case 1572:
                if (action.equals(decrypt_string.decrypt(new int[]{40342, 167, 163}))) {
                    index = 3;
                }
                break;
            case 1573:
                if (action.equals(decrypt_string.decrypt(new int[]{14307, 210, 213}))) {
                    index = 4;
                }
                break;
            case 1574:
                if (action.equals(decrypt_string.decrypt(new int[]{4246, 167, 161}))) {
                    index = 6;
                }
                break;
            case 1575:
                if (action.equals(decrypt_string.decrypt(new int[]{11031, 38, 47}))) {
                    index = 0;
                }
                break;
            case 1576:
                if (action.equals(decrypt_string.decrypt(new int[]{31315, 98, 106}))) {
                    index = 1;
                }
                break;
            case 1598:
                if (action.equals(decrypt_string.decrypt(new int[]{25701, 87, 85}))) {
                    index = 2;
                }
                break;
            case 1604:
                if (action.equals(decrypt_string.decrypt(new int[]{7011, 81, 85}))) {
                    index = 9;
                }
                break;
            case 1636:
                if (action.equals(decrypt_string.decrypt(new int[]{23640, 107, 111}))) {
                    index = 5;
                }
                break;
            case 1660:
                if (action.equals(decrypt_string.decrypt(new int[]{60218, 14, 10}))) {
                    index = 7;
                }
                break;
            case 1661:
                if (action.equals(decrypt_string.decrypt(new int[]{64909, 185, 188}))) {
                    index = 8;
                }
                break;
            case 1662:
                if (action.equals(decrypt_string.decrypt(new int[]{4109, 57, 63}))) {
                    index = 10;
                }
                break;
            case 1665:
                if (action.equals(decrypt_string.decrypt(new int[]{56469, 161, 160}))) {
                    index = 13;
                }
                break;
            case 1667:
                if (action.equals(decrypt_string.decrypt(new int[]{19256, 12, 15}))) {
                    index = 14;
                }
                break;
            case 1668:
                if (action.equals(decrypt_string.decrypt(new int[]{49716, 0, 12}))) {
                    index = 15;
                }
                break;
            case 1669:
                if (action.equals(decrypt_string.decrypt(new int[]{1066, 30, 19}))) {
                    index = 16;
                }
                break;
            case 1727:
                if (action.equals(decrypt_string.decrypt(new int[]{1070, 24, 27}))) {
                    index = 11;
                }
                break;
            case 1728:
                if (action.equals(decrypt_string.decrypt(new int[]{28954, 44, 44}))) {
                    index = 12;
                }
                break;
            case 1729:
                if (action.equals(decrypt_string.decrypt(new int[]{28058, 172, 173}))) {
                    index = 18;
                }
                break;
            case 454217397:
                if (action.equals(decrypt_string.decrypt(new int[]{63522, 84, 75, 71, 85, 118, 67, 69}))) {
                    index = 17;
                }
                break;
            default:
                break;
        }
        // Indices 0, 2, 7, 8 and 18 resolve their value against the parent size. Indices 1, 5 and
        // 14 register loader observers whose callbacks update the bindings. The rest convert the
        // value and apply it directly.
        switch (index) {
            case 0:
                onStateChanged(expr.toIntResult().resolve(start, end));
                break;
            case 1:
                applyValues(expr);
                break;
            case 2:
                onIntsChanged(AnimationUtils.evaluateInts(expr, start, end));
                break;
            case 3:
                setVisibilityState(expr.toInt());
                break;
            case 4:
                onIndexChanged(AnimationUtils.evaluateInt(expr));
                break;
            case 5:
                observeValues(expr);
                break;
            case 6:
                setAlpha(expr.toFloat());
                break;
            case 7:
                setPivotX(expr.toIntResult().resolve(start, end));
                break;
            case 8:
                setPivotY(expr.toIntResult().resolve(start, end));
                break;
            case 9:
                dispatchViewEvent(expr.toInt());
                break;
            case 10:
                setRotation(expr.toFloat());
                break;
            case 11:
                setRotationX(expr.toFloat());
                break;
            case 12:
                setRotationY(expr.toFloat());
                break;
            case 13:
                // Sets `level` directly, without going through `dispatchVisibility` or the
                // observers.
                level = expr.toInt();
                break;
            case 14:
                observeText(expr.toString());
                break;
            case 15: {
                // Null pairs are skipped, and a null side inside a pair leaves that axis unchanged
                // in `setTranslation`.
                Pair translation = AnimationUtils.evaluateTranslation(expr);
                if (translation != null) {
                    setTranslation((Float) translation.first, (Float) translation.second);
                }
                break;
            }
            case 16: {
                Pair scale = AnimationUtils.evaluateScale(expr);
                if (scale != null) {
                    setScale((Float) scale.first, (Float) scale.second);
                }
                break;
            }
            case 17: {
                View v = getView();
                if (v != null) {
                    // Tags the view with the value's string form.
                    v.setTag(expr.toString());
                }
                break;
            }
            case 18:
                onIntsUpdated(AnimationUtils.evaluateRawInts(expr, start, end));
                break;
            default:
                result = false;
        }
        return result;
    }

    public StateHolder getStateHolder() {
        return this.stateHolder;
    }

    public int getWidth() {
        return this.content.getWidth();
    }

    public int getHeight() {
        return this.content.getHeight();
    }

    public V getView() {
        return this.view;
    }

    public Padding getHandlerCache() {
        return this.handlerCache;
    }

    public final ParentNode getPresenter() {
        return this.presenter;
    }

    public Renderer getRenderer() {
        return this.renderer;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Returns null when the view is missing, not shown, or has no visible part.
     */
    public Rect getVisibleRect() {
        View v = getView();
        if ((v == null) || (!v.isShown())) {
            return null;
        }
        Rect localRect = new Rect();
        if (!v.getGlobalVisibleRect(localRect)) {
            return null;
        }
        int[] arrayOfInt1 = new int[2];
        v.getLocationOnScreen(arrayOfInt1);
        int[] arrayOfInt2 = new int[2];
        v.getLocationInWindow(arrayOfInt2);
        // The global visible rect is window-relative, so the difference between screen and window
        // position converts it to screen coordinates. For example, a window at screen y 100 with
        // the view at window top 50 gives an adjustment of 100 and a top of 150.
        int adjust = arrayOfInt1[0] - arrayOfInt2[0];
        if (adjust != 0) {
            localRect.right += adjust;
            localRect.left += adjust;
        }
        adjust = arrayOfInt1[1] - arrayOfInt2[1];
        if (adjust != 0) {
            localRect.bottom += adjust;
            localRect.top += adjust;
        }
        return localRect;
    }

    /**
     * Sends each literal array from the node once during `bind`; a node without arrays sends
     * nothing.
     */
    private void applyProviders(NodeInfo paramNodeInfo) {
        if ((paramNodeInfo == null) || (paramNodeInfo.arrays == null) || (paramNodeInfo.arrays.size() == 0)) {
            return;
        }
        for (Map.Entry<String, ArrayValue> localEntry : paramNodeInfo.arrays.entrySet()) {
            dispatchAction(localEntry.getKey(), localEntry.getValue());
        }
    }

    /**
     * Returns early while the view is null, so the scaling happens on the first call that has a
     * view. For example, a distance of 0 becomes 1920 × 2.56576 ≈ 4926.26. On API levels below
     * `JELLY_BEAN` the flag is still set and nothing is scaled.
     */
    private void ensureCameraDistance() {
        if (this.initialized || this.view == null) {
            return;
        }
        this.initialized = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            float z = this.view.getCameraDistance();
            if (z <= 0.0F) {
                z = 1920.0F;
            }
            this.view.setCameraDistance(z * 2.56576F);
        }
    }

    /**
     * Null configs keep the previous gesture configs; otherwise the list is replaced, not appended
     * to.
     */
    private void initGestureConfigs(NodeInfo paramNodeInfo) {
        if (paramNodeInfo.configs == null) {
            return;
        }
        if (this.layers.size() > 0) {
            this.layers.clear();
        }
        for (NodeConfig nodeConfig : paramNodeInfo.configs) {
            this.layers.add(new GestureConfig(nodeConfig));
        }
    }

    /**
     * The view is created and attached before the content. Readiness is set last, so readiness
     * checks never see a half-built component.
     */
    public void initialize() {
        view = createView(getAdContext());
        view.attachTo(this);
        onCreateHook();
        this.content = createContent();
        this.stateHolder.setReady(true);
    }

    /**
     * The first stage that accepts the action wins, so an override of `processAction` can shadow
     * keys that the caches also handle.
     */
    private boolean dispatchAction(String action, Evaluable paramEvaluable) {
        boolean result = processAction(action, paramEvaluable);
        if (result) {
            return result;
        }
        result = actionCache.process(action, paramEvaluable);
        if (result) {
            return result;
        }
        return handlerCache.processAction(action, paramEvaluable);
    }

    /**
     * Each array reported by the loader updates the array binding and, on change, refreshes the
     * view.
     */
    private void observeValues(Evaluable expression) {
        AnimationUtils.observe(expression, getAdContext().getLoader(), new AnimationUtils.AnimationCallback() {
            @Override
            public void onValuesChanged(Object[] array) {
                if (BaseComponent.this.bindings.updateArray(array)) {
                    BaseComponent.this.refreshView();
                }
            }
        });
    }

    /**
     * Null leaves the current builders in place; otherwise the list is replaced with one
     * `ValuesBuilder` per element config.
     */
    private void initHandlers(ElementConfig[] configs) {
        if (configs == null) {
            return;
        }
        this.handlers = new ArrayList(configs.length);
        for (ElementConfig config : configs) {
            this.handlers.add(new ValuesBuilder(config));
        }
    }

    public interface Parent extends Container {
    }

    public interface Factory {
        /**
         * Builds a component bound to the given context.
         */
        BaseComponent create(AnimationContext adContext);
    }

    public interface Observer {
        /**
         * `oldLevel` is -1 on the first notification.
         */
        void onLevelChanged(BaseComponent component, int oldLevel, int newLevel);
    }

    public static abstract interface Listener {
        /**
         * Receives events raised through the `EventDispatcher` for one of this component's
         * builders.
         */
        public abstract void onBuilderEvent(BaseComponent component, ValuesBuilder builder);
    }

    private void onCreateHook() {
    }

    /**
     * Does nothing until a view exists.
     */
    private void invalidateView() {
        View v = getView();
        if (v == null) {
            return;
        }
        v.invalidate();
    }

    /**
     * Goes through `onRefresh`, so subclasses can change how a refresh is shown.
     */
    private void refreshView() {
        onRefresh();
    }

    /**
     * Runs when the bound data has changed and the view is to be drawn again.
     */
    protected void onRefresh() {
        V view = getView();
        // Android skips `onDraw` for views flagged will-not-draw, so the flag is cleared before
        // invalidating for the new data to be drawn.
        if (view != null && view.willNotDraw()) {
            view.setWillNotDraw(false);
        }
        invalidateView();
    }

    /**
     * Shows the component anew: its content is measured and drawn again.
     */
    public void refresh() {
        // Unlike `bindContent`, this checks for null, so it may be called before `initialize`.
        if (content != null) {
            content.bind();
        }
    }

    public void onIntsUpdated(int[] flags) {
        // Updates the direct int binding and refreshes only when something changed.
        if (bindings.updateDirectInts(flags)) {
            refreshView();
        }
    }

    public void applyValues(Evaluable expression) {
        // Each int reported by the loader updates the flag binding and refreshes on change.
        AnimationUtils.observe(expression, getAdContext().getLoader(), new AnimationUtils.IntCallback() {
            @Override
            public void onIntChanged(int value) {
                if (BaseComponent.this.bindings.updateFlag(value)) {
                    refreshView();
                }
            }
        });

    }

    /**
     * A null axis is left untouched, so one axis can be moved alone.
     */
    public final void setTranslation(Float x, Float y) {
        View v = getView();
        if (v == null) {
            return;
        }
        if (x != null) {
            v.setTranslationX(x);
        }
        if (y != null) {
            v.setTranslationY(y);
        }
    }

    /**
     * Pivot values arrive already resolved against the parent size in `handleAction`.
     */
    private final void setPivotX(int x) {
        View v = getView();
        if (v == null) {
            return;
        }
        v.setPivotX(x);
    }

    private final void setPivotY(int y) {
        View v = getView();
        if (v == null) {
            return;
        }
        v.setPivotY(y);
    }

    /**
     * Each binding is evaluated with the JSON wrapped in a one-element array, and the string form
     * of the result is parsed as a `JSONArray`. A null result or a parse failure keeps the array
     * from before, so `getDataArray` keeps returning it or the defaults.
     */
    private void notifyJsonChanged(JSONObject paramJSONObject) {
        if ((this.dataHandlers == null) || (this.dataHandlers.size() <= 0)) {
            return;
        }
        for (Map.Entry<AnimationParams, DataBinding> entry : this.dataHandlers.entrySet()) {
            DataBinding binding = entry.getValue();
            if (binding == null) {
                continue;
            }
            Object result = binding.getEvaluable().evaluate(new JSONObject[]{paramJSONObject});
            if (result == null) {
                continue;
            }
            try {
                binding.setArray(new JSONArray(result.toString()));
            } catch (Throwable localThrowable) {
            }
        }
    }
}
