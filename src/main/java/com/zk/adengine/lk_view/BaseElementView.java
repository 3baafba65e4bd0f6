/*
 * Builds one XML-driven element of an engine-drawn scene as a FrameLayout whose position, size,
 * rotation, alpha and visibility come from Expression objects read from the element's attributes.
 * parseAttributes creates those expressions with this view as their listener, and onValueChanged
 * routes each changed tag through tagHandlers to a setter that updates the View and publishes
 * values back to the engine with setVariableAsync. parseUntilTag then reads child tags into
 * Animation2 objects, which are registered both with the engine and in the local animations list
 * that show, hide and reset walk together. The overridden View setters combine the raw value with
 * animation offsets, extra offsets, the drag position and values from the parent group. Visibility
 * changes run on the engine's main thread, and calls from other threads are posted to it.
 */
package com.zk.adengine.lk_view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.AlphaAnimation2;
import com.zk.adengine.lk_animation.Animation2;
import com.zk.adengine.lk_animation.RotationAnimation;
import com.zk.adengine.lk_animation.ScaleAnimation;
import com.zk.adengine.lk_animation.SourceAnimation;
import com.zk.adengine.lk_animation.TranslationAnimation;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.Action;
import com.zk.adengine.lk_sdk.interfaces.ActionTarget;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;
import com.zk.adengine.lk_sdk.interfaces.TagHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as a listener for its own expressions, as a target for its animations and as a target for
 * engine actions, so one instance takes part in all three paths.
 */
public class BaseElementView extends FrameLayout implements Expression.ExpressionListener, AnimationTarget, ActionTarget {
    /**
     * Built by parseDragging only when its enabling expression is nonzero; null otherwise, which
     * updateTouchRegistration checks before re-adding it.
     */
    protected Action dragListener;
    /**
     * True only when a four-part range attribute was present; without it onMove moves the element
     * without clamping.
     */
    protected boolean draggable;
    protected float dragMaxX;
    protected float dragMaxY;
    protected float dragMinX;
    protected float dragMinY;
    /**
     * Element position captured in onDown, so each move is measured from where the drag began
     * rather than from the last move.
     */
    protected float dragOriginX;
    protected float dragOriginY;
    /**
     * Maps a property tag to the setter that onValueChanged calls; filled once in the constructor.
     */
    private HashMap<String, TagHandler<Float, Void>> tagHandlers;
    /**
     * Maps a child tag name to a factory for the matching animation; parseAnimation treats names
     * not in this map as non-animation tags.
     */
    private HashMap<String, TagHandler<String, Animation2>> animationFactories;
    protected String elementName;
    protected Expression xExpression;
    protected Expression xAnimExpression;
    protected Expression rotationExpression;
    protected Expression rotationXExpression;
    protected Expression rotationYExpression;
    protected Expression widthExpression;
    protected Expression heightExpression;
    protected Expression yExpression;
    protected Expression yAnimExpression;
    protected Expression alphaExpression;
    protected Expression visibilityExpression;
    /**
     * Multiplier used by setVisibility. Its default is 0, and parseAttributes sets it to 1 only
     * when a certain attribute is missing; a 0 here keeps the product at zero and the view
     * invisible.
     */
    protected int baseVisibility;
    protected LockScreenController engine;
    protected boolean measured;
    /**
     * Extra translation from setExtraTranslation, added in setTranslationX/Y on top of the
     * expression value.
     */
    protected float offsetX;
    protected float offsetY;
    /**
     * Subtracted from the expression value in setTranslationX; derived from the animation value
     * and xAnimType in applyXAnimation.
     */
    protected float xAnimOffset;
    /**
     * Drag position written by setPosition and added to the translation; reset to 0 when drag
     * registration is turned off.
     */
    protected float positionX;
    protected float positionY;
    protected float yAnimOffset;
    protected String xAnimType;
    protected String yAnimType;
    protected float extraRotationX;
    protected float extraRotationY;
    protected float touchDownX;
    protected float touchDownY;
    protected float visibilityValue;
    protected ContainerView parentGroup;
    protected ArrayList<Animation2> animations;
    /**
     * Reset to (0, 0, width, height) whenever an animation value is applied.
     */
    protected Rect bounds;
    /**
     * Alpha as a fraction from 0 to 1, because applyAlpha divides the clamped 0..255 value by 255.
     */
    protected float baseAlpha;
    /**
     * Multiplier in setVisibility, 1 unless the active attribute or setActive changes it.
     */
    protected float activeValue;
    /**
     * Kept on a 0..255 scale; 255 leaves baseAlpha unchanged because setAlpha divides by 255
     * again.
     */
    protected float extraAlpha;
    protected float extraRotation;

    public BaseElementView(LockScreenController engine) {
        super(engine.context);
        this.engine = engine;
        // The tag maps must exist before parseAttributes builds expressions that can call
        // onValueChanged, so they are filled here in the constructor.
        animations = new ArrayList();
        bounds = new Rect();
        extraAlpha = 255f;
        activeValue = 1f;
        initPropertySetters();
        initAnimationFactories();
        // ViewGroups skip their own drawing by default; turning that off lets this view's draw
        // pass run.
        setWillNotDraw(false);
    }

    /**
     * Looks up a factory by tag name and lets the new animation read its own attributes. It
     * returns the instance even when parseXml fails, so a known tag is still treated as consumed,
     * but only one that parsed is registered.
     */
    private Animation2 parseAnimation(XmlPullParser parser) {
        String name = parser.getName();
        Animation2 instance = null;
        if (name != null && animationFactories.get(name) != null) {
            instance = animationFactories.get(name).handle(name);
        }
        if (instance != null && instance.parseXml(parser)) {
            // Locks the same monitor as show, hide and reset, so the list is not changed while
            // they iterate over it.
            synchronized (this) {
                engine.addAnimation(instance);
                animations.add(instance);
            }
        }
        return instance;
    }

    /**
     * Clamps to 0..255 before scaling. For example, 300 becomes 255 and baseAlpha 1; 127.5 with
     * extraAlpha 255 gives setAlpha(0.5), which is then scaled by the parent's alpha.
     */
    private void applyAlpha(float value) {
        if (value < 0f) {
            value = 0f;
        } else if (value > 255f) {
            value = 255f;
        }
        baseAlpha = value / 255f;
        setAlpha((baseAlpha * extraAlpha) / 255f);
    }

    /**
     * Zero removes the drag listener and snaps the drag position back to 0,0. Any other value adds
     * the listener once, if one was built, and the contains check keeps it from being added twice.
     */
    private void updateTouchRegistration(float value) {
        if (value == 0f) {
            engine.actions.remove(dragListener);
            // Clearing positionX/Y sends the translation back to the plain expression value plus
            // offsets.
            setPosition(0f, 0f);
        } else if (dragListener != null && !engine.actions.contains(dragListener)) {
            engine.actions.add(dragListener);
        }
    }

    /**
     * Turns the animation value into the offset subtracted from translationY. One type halves it,
     * another zeroes it, and any other type uses it whole; for a value of 100 the results are 50,
     * 0 and 100. With a null type the offset is left as it was.
     */
    private void applyYAnimation(float value) {
        if (yAnimType != null) {
            yAnimOffset = new TagHandler<Float, Float>() {

                @Override
                public Float handle(Float value) {
                    return yAnimType.equals(decrypt_string.decrypt(new int[]{ 48391,100,98,105,115,98,117 })) ? value / 2f : (yAnimType.equals(decrypt_string.decrypt(new int[]{ 3406,58,33,62 })) ? 0f : value);
                }
            }.handle(value);
            // Re-applies the expression so the overridden setter subtracts the new offset right
            // away.
            setTranslationY(yExpression.evaluate());
            if (yAnimExpression != null && yAnimExpression.listener == null) {
                // The offset is written into the animation expression only when that expression
                // has no listener of its own.
                yAnimExpression.setValue(yAnimOffset);
            }
        }
        if (elementName != null) {
            if (this instanceof ContainerElement || this instanceof NumberLayer) {
                // Published values are the raw value divided by engine.scale, kept as text.
                // Containers and number layers get an extra variable beyond the one every named
                // element gets.
                engine.setVariableAsync(elementName + decrypt_string.decrypt(new int[]{ 29208,54,122,117,104,71,112,125,113,127,112,108 }), decrypt_string.decrypt(new int[]{ 48505 }) + value / engine.scale);
            }
            engine.setVariableAsync(elementName + decrypt_string.decrypt(new int[]{ 15991,89,22,20,3,2,22,27,40,31 }), decrypt_string.decrypt(new int[]{ 48505 }) + value / engine.scale);
        }
        if (widthExpression != null && heightExpression != null) {
            // Sizes are truncated to int; remeasure does nothing until the first onMeasure has set
            // measured.
            bounds.set(0, 0, (int) widthExpression.evaluate(), (int) heightExpression.evaluate());
            remeasure();
            invalidate();
        }
    }

    /**
     * Drag support is enabled by an expression that defaults to 0, so a missing attribute leaves
     * dragging off. The range attribute is split into minX, minY, maxX, maxY in that order. Fewer
     * than four parts throws an index exception, and non-numeric parts throw
     * NumberFormatException.
     */
    private void parseDragging(XmlPullParser parser) {
        if (new Expression(engine, decrypt_string.decrypt(new int[]{ 61303,18,25,22,21,27,18,58,24,1,18 }), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 9095,226,233,230,229,235,226,202,232,241,226 })), 0f, this, false).evaluate() != 0f) {
            String value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 31551,82,80,73,90,109,90,92,75 }));
            if (value != null) {
                draggable = true;
                String[] parts = value.split(decrypt_string.decrypt(new int[]{ 44093,17 }));
                dragMinX = Float.parseFloat(parts[0]);
                dragMinY = Float.parseFloat(parts[1]);
                dragMaxX = Float.parseFloat(parts[2]);
                dragMaxY = Float.parseFloat(parts[3]);
            }
            dragListener = new Action() {

                @Override
                public void onClick() {
                }

                @Override
                public void onMove(float x, float y) {
                    // New position is origin plus finger movement. For example, origin 10, touch
                    // down at 100 and move to 130 give 40, which a maxX of 30 clamps to 30.
                    x = dragOriginX + x - touchDownX;
                    y = dragOriginY + y - touchDownY;
                    if (draggable) {
                        if (x < dragMinX) {
                            x = dragMinX;
                        }
                        if (x > dragMaxX) {
                            x = dragMaxX;
                        }
                        if (y < dragMinY) {
                            y = dragMinY;
                        }
                        if (y > dragMaxY) {
                            y = dragMaxY;
                        }
                    }
                    BaseElementView.this.setPosition(x, y);
                }

                @Override
                public void onDoubleClick() {
                }

                @Override
                public void onUp(float x, float y) {
                }

                @Override
                public void onCancel(float x, float y) {
                }

                @Override
                public boolean hitTest(float x, float y) {
                    // Strict comparisons, so a point exactly on an edge misses; the box is the
                    // current final translation plus the expression width and height.
                    return x > getTranslationX() && x < getTranslationX() + widthExpression.evaluate() && y > getTranslationY() && y < getTranslationY() + heightExpression.evaluate();
                }

                @Override
                public void onDown(float x, float y) {
                    dragOriginX = positionX;
                    dragOriginY = positionY;
                    touchDownX = x;
                    touchDownY = y;
                }

                @Override
                public boolean isLocked() {
                    return false;
                }
            };
            // Registered as soon as it is parsed; updateTouchRegistration later removes or
            // restores this same instance.
            engine.actions.add(dragListener);
        }
    }

    /**
     * Stores the value so setActive, syncProperty and handleEvent can re-apply it later.
     */
    private void applyVisibility(float value) {
        visibilityValue = value;
        setVisibility(value);
    }

    private void applyXAnimation(float value) {
        if (xAnimType != null) {
            xAnimOffset = new TagHandler<Float, Float>() {

                @Override
                public Float handle(Float value) {
                    return xAnimType.equals(decrypt_string.decrypt(new int[]{ 21316,39,33,42,48,33,54 })) ? value / 2f : (xAnimType.equals(decrypt_string.decrypt(new int[]{ 56143,35,42,41,59 })) ? 0f : value);
                }
            }.handle(value);
            setTranslationX(xExpression.evaluate());
            if (xAnimExpression != null && xAnimExpression.listener == null) {
                xAnimExpression.setValue(xAnimOffset);
            }
        }
        if (elementName != null) {
            if (this instanceof ContainerElement || (this instanceof NumberLayer)) {
                engine.setVariableAsync(elementName + decrypt_string.decrypt(new int[]{ 37476,74,6,9,20,59,19,13,0,16,12 }), decrypt_string.decrypt(new int[]{ 35181 }) + value / engine.scale);
            }
            engine.setVariableAsync(elementName + decrypt_string.decrypt(new int[]{ 33231,225,174,172,187,186,174,163,144,184 }), decrypt_string.decrypt(new int[]{ 35181 }) + value / engine.scale);
        }
        if (widthExpression != null && heightExpression != null) {
            bounds.set(0, 0, (int) widthExpression.evaluate(), (int) heightExpression.evaluate());
            remeasure();
            invalidate();
        }
    }

    private void applyTranslationX(float value) {
        setTranslationX(value);
        if (elementName != null) {
            // Unlike the animation setters, this publishes the final translation after offsets,
            // drag position and parent values, divided by engine.scale.
            engine.setVariableAsync(elementName + decrypt_string.decrypt(new int[]{ 36981,91,20,22,1,0,20,25,42,13 }), decrypt_string.decrypt(new int[]{ 55844 }) + getTranslationX() / engine.scale);
        }
    }

    private void applyTranslationY(float value) {
        setTranslationY(value);
        if (elementName != null) {
            engine.setVariableAsync(elementName + decrypt_string.decrypt(new int[]{ 49199,1,78,76,91,90,78,67,112,86 }), decrypt_string.decrypt(new int[]{ 52674 }) + getTranslationY() / engine.scale);
        }
    }

    /**
     * A parent counts only when it reports itself fully visible; measuring then takes the parent's
     * base size instead of this element's own.
     */
    private boolean hasActiveParentGroup() {
        return parentGroup != null && parentGroup.isFullyVisible();
    }

    /**
     * These map property tags to setters for onValueChanged. Rotation tags add the extra rotation set
     * through setExtraRotation*.
     */
    private void initPropertySetters() {
        this.tagHandlers = new HashMap();
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 29374,198 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                applyTranslationX(value);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 60022,15 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                applyTranslationY(value);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 6820,211,205,192,208,204 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                applyXAnimation(value);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 21434,210,223,211,221,210,206 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                applyYAnimation(value);
                return null;
            }
        });
        // Pivot values go to the View as they are, with no scaling or offsets.
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 45692,12,21,10,19,8,36 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                setPivotX(value);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 56295,151,142,145,136,147,190 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                setPivotY(value);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 16217,43,54,45,56,45,48,54,55 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                setRotation(value + extraRotation);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 61409,147,142,149,128,149,136,142,143,185 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                setRotationX(value + extraRotationX);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 62168,170,183,172,185,172,177,183,182,129 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                setRotationY(value + extraRotationY);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 19204,101,104,116,108,101 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                applyAlpha(value);
                return null;
            }
        });
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 5581,187,164,190,164,175,164,161,164,185,180 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                applyVisibility(value);
                return null;
            }
        });
        // This tag turns the drag listener's registration with the engine on or off.
        this.tagHandlers.put(decrypt_string.decrypt(new int[]{ 64977,180,191,176,179,189,180,156,190,167,180 }), new TagHandler<Float, Void>() {

            @Override
            public Void handle(Float value) {
                updateTouchRegistration(value);
                return null;
            }
        });
    }

    /**
     * Each factory ignores its string argument and returns a new animation bound to this view.
     */
    private void initAnimationFactories() {
        this.animationFactories = new HashMap();
        this.animationFactories.put(decrypt_string.decrypt(new int[]{ 52551,23,40,52,46,51,46,40,41,6,41,46,42,38,51,46,40,41 }), new TagHandler<String, Animation2>() {

            @Override
            public Animation2 handle(String value) {
                return new TranslationAnimation(BaseElementView.this);
            }
        });
        this.animationFactories.put(decrypt_string.decrypt(new int[]{ 42048,1,44,48,40,33,1,46,41,45,33,52,41,47,46 }), new TagHandler<String, Animation2>() {

            @Override
            public Animation2 handle(String value) {
                return new AlphaAnimation2(BaseElementView.this);
            }
        });
        this.animationFactories.put(decrypt_string.decrypt(new int[]{ 42035,96,90,73,86,114,93,90,94,82,71,90,92,93 }), new TagHandler<String, Animation2>() {

            @Override
            public Animation2 handle(String value) {
                return new ScaleAnimation(BaseElementView.this);
            }
        });
        this.animationFactories.put(decrypt_string.decrypt(new int[]{ 4846,188,129,154,143,154,135,129,128,175,128,135,131,143,154,135,129,128 }), new TagHandler<String, Animation2>() {

            @Override
            public Animation2 handle(String value) {
                return new RotationAnimation(BaseElementView.this);
            }
        });
        this.animationFactories.put(decrypt_string.decrypt(new int[]{ 15351,164,152,130,133,148,146,132,182,153,158,154,150,131,158,152,153 }), new TagHandler<String, Animation2>() {

            @Override
            public Animation2 handle(String value) {
                // This factory casts, so it is valid only when this view is a ContainerElement; on
                // any other view the cast throws ClassCastException.
                return new SourceAnimation((ContainerElement) BaseElementView.this);
            }
        });
    }

    /**
     * Lets syncProperty match a tag against an expression's source text when the expression
     * exists, and against a fixed name otherwise.
     */
    public String resolveExpressionString(Expression expression, String defaultValue) {
        return expression != null ? expression.text : defaultValue;
    }

    @Override
    public void reset() {
        synchronized (this) {
            Iterator it = animations.iterator();
            while (it.hasNext()) {
                ((Animation2) it.next()).reset();
            }
        }
    }

    /**
     * Writes straight into the size expressions; the values are not clamped or checked here.
     */
    public void setSize(int width, int height) {
        widthExpression.setValue((float) width);
        heightExpression.setValue((float) height);
    }

    @Override
    public void onStart(String action) {
        // Only two action strings are recognized, one starting and one stopping all animations;
        // any other string is ignored, and a null action throws.
        if (action.equals(decrypt_string.decrypt(new int[]{ 16996,20,8,5,29 }))) {
            show();
        } else if (action.equals(decrypt_string.decrypt(new int[]{ 5145,106,109,118,105 }))) {
            hide();
        }
    }

    @Override
    public void onValueChanged(String tag, float value) {
        // Null and unknown tags are dropped silently, so a new property needs an entry in
        // tagHandlers before it has any effect.
        if (tag == null) {
            return;
        }
        if (tagHandlers.get(tag) != null) {
            tagHandlers.get(tag).handle(value);
        }
    }

    /**
     * Reads events until the block ends. Animation tags are consumed, and the end of the document
     * returns false. Two specific start tag names end the block with true, and only one of them
     * starts the animations. Any other start tag is skipped, but the loop keeps going, so
     * animation tags nested inside it still attach to this view.
     */
    protected boolean parseUntilTag(XmlPullParser parser, String endTag) {
        try {
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (event == XmlPullParser.START_TAG) {
                    if (parseAnimation(parser) != null) {
                        continue;
                    }
                    // a start tag that is not an animation may end the element's animation block
                    if (parser.getName().equals(decrypt_string.decrypt(new int[]{ 43792,93,113,99,123 }))) {
                        if (getVisibility() == View.VISIBLE) {
                            show();
                        }
                        return true;
                    }
                    if (parser.getName().equals(decrypt_string.decrypt(new int[]{ 23530,186,139,131,132,158 }))) {
                        return true;
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    // Animations start only if the view is already visible; otherwise
                    // setVisibility starts them later when it turns visible.
                    if (getVisibility() == View.VISIBLE) {
                        show();
                    }
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This re-applies a property from its stored expression or value, and unknown tags are
     * ignored. Unlike onValueChanged, a null tag throws here.
     */
    @Override
    public void syncProperty(String tag) {
        if (tag.equals(decrypt_string.decrypt(new int[]{ 14462,6 }))) {
            setTranslationX(xExpression.evaluate());
        } else if (tag.equals(decrypt_string.decrypt(new int[]{ 17592,193 }))) {
            setTranslationY(yExpression.evaluate());
        } else if (tag.equals(resolveExpressionString(alphaExpression, decrypt_string.decrypt(new int[]{ 45374,95,82,78,86,95 })))) {
            // Re-uses the stored baseAlpha rather than evaluating alphaExpression again.
            setAlpha((baseAlpha * extraAlpha) / 255f);
        } else if (tag.equals(decrypt_string.decrypt(new int[]{ 24188,14,19,8,29,8,21,19,18 }))) {
            setRotation(rotationExpression.evaluate() + extraRotation);
        } else if (tag.equals(decrypt_string.decrypt(new int[]{ 47334,148,137,146,135,146,143,137,136,190 }))) {
            setRotationX(rotationXExpression.evaluate() + extraRotationX);
        } else if (tag.equals(decrypt_string.decrypt(new int[]{ 39192,106,119,108,121,108,113,119,118,65 }))) {
            setRotationY(rotationYExpression.evaluate() + extraRotationY);
        } else if (tag.equals(resolveExpressionString(visibilityExpression, decrypt_string.decrypt(new int[]{ 64464,166,185,163,185,178,185,188,185,164,169 })))) {
            setVisibility(visibilityValue);
        }
    }

    /**
     * Builds every property expression from attributes. Several properties read a primary
     * attribute and fall back to a second one when it is missing. Alpha defaults to 255 and
     * visibility to 1. The active value is evaluated once and gets no listener, so later changes
     * must come through setActive. The method always returns true.
     */
    protected boolean parseAttributes(XmlPullParser parser) {
        elementName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 63926,216,215,219,211 }));
        xExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 52504,96 }), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 28847,215 })), 0f, this, true);
        yExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 12564,109 }), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 58943,70 })), 0f, this, true);
        xAnimType = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 57692,61,48,53,59,50 }));
        yAnimType = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 24262,167,170,175,161,168,144 }));
        String widthString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 61896,191 }));
        if (widthString == null) {
            widthString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 11653,242,236,225,241,237 }));
        }
        // Created without a listener and then given this view through addListener, unlike the
        // other expressions, which get it in the constructor.
        widthExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 7636,163,189,176,160,188 }), widthString, 0f, null, true);
        widthExpression.addListener(this);
        String heightString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 12364,36 }));
        if (heightString == null) {
            heightString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 29042,26,23,27,21,26,6 }));
        }
        heightExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 17440,72,69,73,71,72,84 }), heightString, 0f, null, true);
        heightExpression.addListener(this);
        String xAnimString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 44437,229,252,227,250,225,205 }));
        if (xAnimString == null) {
            xAnimString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 43063,84,82,89,67,82,69,111 }));
        }
        xAnimExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 6945,81,72,87,78,85,121 }), xAnimString, 0f, this, true);
        String yAnimString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 46210,242,235,244,237,246,219 }));
        if (yAnimString == null) {
            yAnimString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 19361,194,196,207,213,196,211,248 }));
        }
        yAnimExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 28434,98,123,100,125,102,75 }), yAnimString, 0f, this, true);
        String rotationString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 42221,159,130,153,140,153,132,130,131 }));
        if (rotationString == null) {
            rotationString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 57877,116,123,114,121,112 }));
        }
        rotationExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 53532,110,115,104,125,104,117,115,114 }), rotationString, 0f, this, false);
        String rotationXString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 44120,42,55,44,57,44,49,55,54,0 }));
        if (rotationXString == null) {
            rotationXString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 56130,35,44,37,46,39,26 }));
        }
        rotationXExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 51036,46,51,40,61,40,53,51,50,4 }), rotationXString, 0f, this, false);
        String rotationYString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 50875,201,212,207,218,207,210,212,213,226 }));
        if (rotationYString == null) {
            rotationYString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 59215,46,33,40,35,42,22 }));
        }
        rotationYExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 41945,171,182,173,184,173,176,182,183,128 }), rotationYString, 0f, this, false);
        alphaExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 29082,251,246,234,242,251 }), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 30907,218,215,203,211,218 })), 255f, this, false);
        // The attribute's value is never read here; only whether it exists decides baseVisibility.
        if (parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 40571,24,26,15,30,28,20,9,2 })) == null) {
            baseVisibility = 1;
        }
        activeValue = new Expression(engine, decrypt_string.decrypt(new int[]{ 55819,106,104,127,98,125,110 }), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 29488,81,83,68,89,70,85 })), 1f, null, false).evaluate();
        visibilityExpression = new Expression(engine, decrypt_string.decrypt(new int[]{ 49179,109,114,104,114,121,114,119,114,111,98 }), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{ 45116,74,85,79,85,94,85,80,85,72,69 })), 1f, this, false);
        // Runs last, after the size expressions that the drag hit test evaluates exist.
        parseDragging(parser);
        return true;
    }

    @Override
    public void forwardEvent(String name) {
    }

    @Override
    public void show() {
        synchronized (this) {
            Iterator it = animations.iterator();
            while (it.hasNext()) {
                ((Animation2) it.next()).start();
            }
        }
    }

    /**
     * Translation is re-applied through the expressions so the overridden setters combine the new
     * offsets. For example, expression 100, offsetX 20, positionX 5 and parent absolute X 50 give
     * 175.
     */
    @Override
    public void setExtraTranslation(float x, float y) {
        offsetX = x;
        offsetY = y;
        setTranslationX(xExpression.evaluate());
        setTranslationY(yExpression.evaluate());
    }

    @Override
    public void hide() {
        synchronized (this) {
            Iterator it = animations.iterator();
            while (it.hasNext()) {
                ((Animation2) it.next()).stop();
            }
        }
    }

    @Override
    public void handleEvent(String visibility) {
        if (visibility.equals(decrypt_string.decrypt(new int[]{ 3851,127,121,126,110 }))) {
            visibilityValue = 1f;
        } else if (visibility.equals(decrypt_string.decrypt(new int[]{ 17363,181,178,191,160,182 }))) {
            visibilityValue = 0;
        } else if (visibility.equals(decrypt_string.decrypt(new int[]{ 32192,180,175,167,167,172,165 }))) {
            if (visibilityValue != 1f) {
                visibilityValue = 1f;
            } else {
                visibilityValue = 0f;
            }
        }
        setVisibility(visibilityValue);
    }

    /**
     * Called by the drag listener; the stored position is added to the translation, not used in
     * place of it.
     */
    @Override
    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
        setTranslationX(xExpression.evaluate());
        setTranslationY(yExpression.evaluate());
    }

    @Override
    public void setExtraScale(float x, float y) {
        try {
            setScaleX(x / widthExpression.evaluate());
            setScaleY(y / heightExpression.evaluate());
        } catch (Exception e) {
        }
    }

    @Override
    public LockScreenController getEngineUtil() {
        return engine;
    }

    /**
     * A missing expression gives 0, so these getters are safe to call before parseAttributes.
     */
    public float getHeightValue() {
        return heightExpression != null ? heightExpression.evaluate() : 0f;
    }

    @Override
    public String getName() {
        return elementName;
    }

    public ContainerView getParentGroup() {
        return parentGroup;
    }

    public float getWidthValue() {
        return widthExpression != null ? widthExpression.evaluate() : 0f;
    }

    public float getXValue() {
        return xExpression != null ? xExpression.evaluate() : 0f;
    }

    public float getYValue() {
        return yExpression != null ? yExpression.evaluate() : 0f;
    }

    /**
     * Returning true makes both measure paths use the parent group's base size even when the
     * parent is not fully visible.
     */
    protected boolean usesCustomMeasure() {
        return false;
    }

    /**
     * Measures again outside a normal layout pass and only after onMeasure has run once.
     * forceLayout stops the measure from being skipped for the same specs. Layout is placed at 0,0
     * because position comes only from translation.
     */
    protected void remeasure() {
        if (measured) {
            int parentWidthSpec;
            int parentHeightSpec;
            int parentHeight;
            if (usesCustomMeasure() || hasActiveParentGroup()) {
                parentWidthSpec = (int) parentGroup.getBaseWidth();
                parentHeight = (int) parentGroup.getBaseHeight();
            } else {
                parentWidthSpec = (int) widthExpression.evaluate();
                parentHeight = (int) heightExpression.evaluate();
            }
            parentWidthSpec = MeasureSpec.makeMeasureSpec(parentWidthSpec, MeasureSpec.EXACTLY);
            parentHeightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
            forceLayout();
            measure(parentWidthSpec, parentHeightSpec);
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidthSpec;
        int parentHeightSpec;
        int parentHeight;
        if (usesCustomMeasure() || hasActiveParentGroup()) {
            parentWidthSpec = (int) parentGroup.getBaseWidth();
            parentHeight = (int) parentGroup.getBaseHeight();
        } else {
            parentWidthSpec = (int) widthExpression.evaluate();
            parentHeight = (int) heightExpression.evaluate();
        }
        parentWidthSpec = MeasureSpec.makeMeasureSpec(parentWidthSpec, MeasureSpec.EXACTLY);
        parentHeightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
        super.onMeasure(parentWidthSpec, parentHeightSpec);
        measured = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setActive(float value) {
        activeValue = value;
        setVisibility(visibilityValue);
    }

    @Override
    public void setAlpha(float alpha) {
        // Takes a 0..1 value and scales it by the parent's alpha over 255; with no parent the
        // factor is 1. A parent alpha of 127.5 turns 1 into 0.5.
        super.setAlpha(((parentGroup != null ? parentGroup.getCombinedAlpha() : 255f) * alpha) / 255f);
    }

    @Override
    public void setExtraAlpha(float value) {
        extraAlpha = value;
        // For example, baseAlpha 0.8 and value 127.5 give setAlpha(0.4).
        setAlpha((baseAlpha * value) / 255f);
    }

    @Override
    public void setExtraRotation(float value) {
        extraRotation = value;
        setRotation(rotationExpression.evaluate() + value);
    }

    @Override
    public void setExtraRotationX(float value) {
        extraRotationX = value;
        setRotationX(rotationXExpression.evaluate() + value);
    }

    @Override
    public void setExtraRotationY(float value) {
        extraRotationY = value;
        setRotationY(rotationYExpression.evaluate() + value);
    }

    /**
     * Also adds this view to the parent's children; the parent must not be null.
     */
    public void setParentGroup(ContainerView parent) {
        parentGroup = parent;
        parentGroup.addChild(this);
    }

    @Override
    public void setRotation(float rotation) {
        // Adds a value from the parent group, or 0 when there is none, on top of the value the
        // caller passes in.
        super.setRotation(rotation + (parentGroup != null ? parentGroup.getComputedX() : 0f));
    }

    @Override
    public void setRotationX(float rotationX) {
        super.setRotationX(rotationX + (parentGroup != null ? parentGroup.getComputedY() : 0f));
    }

    @Override
    public void setRotationY(float rotationY) {
        super.setRotationY(rotationY + (parentGroup != null ? parentGroup.getComputedRotation() : 0f));
    }

    public void setSource(String source) {
    }

    @Override
    public void setTranslationX(float translationX) {
        // Final translation is the value minus the animation offset, plus the extra offset, the
        // drag position and the parent's absolute X. For example, 100 - 50 + 0 + 10 + 20 = 80.
        super.setTranslationX(((((translationX - xAnimOffset) + offsetX) + positionX) + (parentGroup != null ? parentGroup.getAbsoluteX() : 0f)));
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(((((translationY - yAnimOffset) + offsetY) + positionY) + (parentGroup != null ? parentGroup.getAbsoluteY() : 0f)));
    }

    @Override
    public void setVisibility(float visibility) {
        if (Thread.currentThread() == engine.mainThread) {
            float combinedAlpha = (visibility * ((float) baseVisibility)) * activeValue;
            if ((parentGroup != null ? combinedAlpha * parentGroup.getComputedScale() : combinedAlpha) == 0f) {
                super.setVisibility(View.INVISIBLE);
                hide();
                if (elementName == null) {
                    return;
                }
                engine.setVariableAsync(elementName + decrypt_string.decrypt(new int[]{ 26434,108,52,43,49,43,32,43,46,43,54,59 }), decrypt_string.decrypt(new int[]{ 37743,95 }));
                return;
            }
            super.setVisibility(View.VISIBLE);
            show();
            if (elementName == null) {
                return;
            }
            engine.setVariableAsync(elementName + decrypt_string.decrypt(new int[]{ 26434,108,52,43,49,43,32,43,46,43,54,59 }), decrypt_string.decrypt(new int[]{ 33465,136 }));
            return;
        }
        // Off the main thread the same logic is posted to the main handler. baseVisibility,
        // activeValue and the parent's values are read when the task runs, not when it is posted.
        engine.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                float combinedAlpha = (visibility * ((float) baseVisibility)) * activeValue;
                if ((parentGroup != null ? combinedAlpha * parentGroup.getComputedScale() : combinedAlpha) == 0f) {
                    BaseElementView.super.setVisibility(View.INVISIBLE);
                    hide();
                    if (elementName == null) {
                        return;
                    }
                    engine.setVariableAsync(elementName + decrypt_string.decrypt(new int[]{ 22903,89,1,30,4,30,21,30,27,30,3,14 }), decrypt_string.decrypt(new int[]{ 51090,162 }));
                    return;
                }
                BaseElementView.super.setVisibility(View.VISIBLE);
                show();
                if (elementName == null) {
                    return;
                }
                engine.setVariableAsync(elementName + decrypt_string.decrypt(new int[]{ 22903,89,1,30,4,30,21,30,27,30,3,14 }), decrypt_string.decrypt(new int[]{ 13197,188 }));
            }
        });
    }
}
