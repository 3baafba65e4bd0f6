/*
 * Parses one XML container element into a node of a view tree and keeps that node's position,
 * alpha, scale and visibility in step with expressions, animations and events. parseElement reads
 * the element's attributes into Expression objects, then walks its child tags. It hands each tag
 * name to a handler in childParsers that builds a ContainerElement, LabelElement, SliderElement,
 * NumberLayer, UnlockElement, Widget, nested ContainerView or animation, and registers it with the
 * shared LockScreenController. Nested containers link back through setParent, and the getComputed
 * and getAbsolute methods climb that parent chain recursively. After parsing, attachExpressions
 * routes expression changes to onValueChanged, which pushes property names down to children and
 * may show or hide the node.
 */
package com.zk.adengine.lk_view;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.AlphaAnimation2;
import com.zk.adengine.lk_animation.Animation2;
import com.zk.adengine.lk_animation.RotationAnimation;
import com.zk.adengine.lk_animation.TranslationAnimation;
import com.zk.adengine.lk_command.Widget;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.Expression.ExpressionListener;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.ActionTarget;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;
import com.zk.adengine.lk_sdk.interfaces.TagHandler;
import com.zk.adengine.lk_unlock.UnlockElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as both the target of its own animations and the receiver of expression changes, so the
 * same instance is passed to the animation constructors and to each Expression listener list.
 */
public class ContainerView implements ExpressionListener, AnimationTarget,
        ActionTarget {
    /**
     * Read from an attribute in parseElement and stays null when that attribute is absent; null
     * names are never put in namedViews and suppress the variable update in onValueChanged.
     */
    protected String name;
    private ContainerView parent;
    /**
     * Set only by setPosition and added into getAbsoluteX and getAbsoluteY.
     */
    private float translateX, translateY;
    /**
     * Together with scrollY, set only by setExtraTranslation and summed into the absolute position
     * after translateX and translateY.
     */
    private float scrollX;
    protected float scrollY;
    /**
     * extraAlpha works on a 0 to 255 scale like alphaExpr. The three rotation fields are added
     * into getComputedX, getComputedY and getComputedRotation, in that order.
     */
    private float extraAlpha, extraRotation, extraRotationX, extraRotationY;
    /**
     * Multiplier in getComputedScale; parseElement evaluates its attribute once into a plain
     * float, so afterwards only setActive changes it.
     */
    private float activeFactor;
    /**
     * Passed unchanged to every child that parseLabel, parseProgress, parseSlider, registerGroup
     * and parseContainer build.
     */
    protected Object tag;
    /**
     * All of these are null until parseElement runs, so the getters that read them must not be
     * called on an unparsed container.
     */
    protected Expression leftExpr, topExpr, widthExpr, heightExpr, alphaExpr,
            scaleYExpr, visibleExpr;
    private Expression xOffsetExpr, yOffsetExpr, scaleXExpr, rotationExpr;
    /**
     * Filled only by addToGroups, for images whose parseImage condition fails; registerGroup does
     * not add to this list.
     */
    protected ArrayList<ContainerElement> groups;
    protected LockScreenController engineUtil;
    /**
     * Receives syncProperty calls whenever this node's own properties change; nested containers
     * join it through setParent and any other target through addChild.
     */
    protected ArrayList<AnimationTarget> children;
    /**
     * Every animation parsed here, started by show, stopped by hide and reset by reset.
     */
    private ArrayList<Animation2> animations;
    /**
     * Unlock elements that onValueChanged notifies when the computed scale turns zero or non-zero.
     */
    private ArrayList<UnlockElement> unlocks;
    /**
     * Filled only through addCommand; parseCommand registers commands with the engine but not
     * here. Each entry gets updateBounds when position or translation changes.
     */
    private ArrayList<Widget> commands;
    /**
     * Maps a child tag name to the handler that parses it; filled once per instance by
     * initChildParsers.
     */
    protected HashMap<String, TagHandler<XmlPullParser, Void>> childParsers;


    /**
     * Builds an empty, unparsed container; parseElement must run before any layout getter or event
     * method that reads an expression.
     */
    public ContainerView(LockScreenController engineUtil) {
        super();
        this.engineUtil = engineUtil;
        children = new ArrayList<>();
        // Full alpha on the 0 to 255 scale, so getCombinedAlpha is not scaled down before
        // setExtraAlpha is ever called.
        extraAlpha = 255;
        animations = new ArrayList<>();
        unlocks = new ArrayList<>();
        commands = new ArrayList<>();
        groups = new ArrayList<>();
        // Runs last so the lists already exist. A subclass that overrides initChildParsers has its
        // version run here, before the subclass's own constructor body.
        initChildParsers();
    }

    /**
     * Links an image to this container and, when it has a name, indexes it in namedViews; a later
     * element with the same name replaces the earlier entry.
     */
    private void registerGroup(ContainerElement element) {
        element.setTag(tag);
        element.setParentGroup(this);

        // Unnamed elements are still parented but cannot be looked up by name.
        if (null != element.getName()) {

            engineUtil.namedViews.put(element.getName(), element);
        }
    }

    /**
     * Creates an AlphaAnimation2 aimed at this container. Only if parsing succeeds is it added to
     * both the engine and the local list, so a failed animation is never started by show.
     */
    private void parseAnimation(XmlPullParser parser) {
        AlphaAnimation2 animation = new AlphaAnimation2(this);
        if (animation.parseXml(parser)) {
            engineUtil.addAnimation(animation);
            animations.add(animation);
        }
    }

    private void addToGroups(ContainerElement element) {
        groups.add(element);
    }

    /**
     * The command gets this container as parent before parsing; on success it joins the engine's
     * actions and, if named, namedViews.
     */
    private void parseCommand(XmlPullParser parser) {
        Widget cmd = new Widget(
                engineUtil);
        cmd.setParent(this);
        if (cmd.parse(parser, decrypt_string.decrypt(new int[]{51306, 40, 31, 30, 30, 5, 4}))) {
            engineUtil.actions.add(cmd);
            // A name clash with any earlier view or action overwrites that entry in namedViews.
            if (cmd.getName() != null) {

                engineUtil.namedViews.put(cmd.getName(), cmd);
            }
        }
    }

    /**
     * On success the label gets this container's tag and parent group; a label that fails to parse
     * is dropped without being registered anywhere.
     */
    private void parseLabel(XmlPullParser parser) {
        LabelElement label = new LabelElement(engineUtil);
        if (label.parse(parser, decrypt_string.decrypt(new int[]{6133, 179, 135, 148, 152, 144}))) {
            label.setTag(tag);
            label.setParentGroup(this);

            if (label.getName() != null) {
                engineUtil.namedViews.put(label.getName(), label);
            }
        }
    }

    /**
     * Builds a nested container and recurses into parseElement, so a child's whole subtree is
     * parsed before the next sibling tag is read here.
     */
    private void parseContainer(XmlPullParser parser) {
        ContainerView container = new ContainerView(engineUtil);
        // The tag is set before parsing so that grandchildren built inside the nested parseElement
        // already see it.
        container.setTag(tag);
        if (container.parseElement(parser, decrypt_string.decrypt(new int[]{24094, 89, 108, 113, 107, 110}))) {
            // Linking happens only after a successful parse, so a failed nested container is never
            // added to children and receives no syncProperty calls.
            container.setParent(this);

            if (container.getName() != null) {
                engineUtil.namedViews.put(container.getName(), container);
            }
        }
    }

    /**
     * Runs only from within parseElement's child loop, after rotationExpr has been created, which
     * the condition below relies on.
     */
    private void parseImage(XmlPullParser parser) {
        ContainerElement element = new ContainerElement(engineUtil);
        if (element.parse(parser, decrypt_string.decrypt(new int[]{13144, 17, 53, 57, 63, 61}))) {
            // Images go to registerGroup when rotationExpr does not evaluate to exactly 1 or the
            // image has a non-empty xfermode; otherwise they only join groups. For example,
            // rotation 0 with no xfermode takes the registerGroup path, while rotation 1 with no
            // xfermode goes to groups.
            if (rotationExpr.getValue() != 1.0f || !TextUtils.isEmpty(element.getXfermode())) {
                registerGroup(element);
            } else {
                addToGroups(element);
            }
        }
    }

    /**
     * Builds a NumberLayer through parseDigits; on success it gets the tag, this container as
     * parent group and, if named, an entry in namedViews.
     */
    private void parseProgress(XmlPullParser partser) {
        NumberLayer progress = new NumberLayer(engineUtil);
        if (progress.parseDigits(partser, decrypt_string.decrypt(new int[]{23975, 238, 202, 198, 192, 194, 233, 210, 202, 197, 194, 213}))) {
            progress.setTag(tag);

            progress.setParentGroup(this);
            if (progress.getName() != null) {

                engineUtil.namedViews.put(progress.getName(), progress);
            }
        }
    }

    /**
     * Creates a TranslationAnimation aimed at this container and keeps it, on success, both in the
     * engine and in the local list used by show, hide and reset.
     */
    private void parseScaleAnimation(XmlPullParser parser) {
        TranslationAnimation animation = new TranslationAnimation(
                this);
        if (animation.parseXml(parser)) {
            engineUtil.addAnimation(animation);
            animations.add(animation);
        }
    }

    /**
     * Same pattern as the other animation parsers, with a RotationAnimation aimed at this
     * container.
     */
    private void parseRotateAnimation(XmlPullParser parser) {
        RotationAnimation animation = new RotationAnimation(this);
        if (animation.parseXml(parser)) {
            engineUtil.addAnimation(animation);
            animations.add(animation);
        }
    }

    /**
     * An unlock on success goes into three places: the engine's actions, the name index when
     * named, and this container's unlocks list, which onValueChanged drives.
     */
    private void parseUnlock(XmlPullParser parser) {
        UnlockElement unlock = new UnlockElement(
                engineUtil);
        if (unlock.parseUntilEnd(parser, decrypt_string.decrypt(new int[]{28440, 75, 116, 113, 124, 125, 106}))) {

            engineUtil.actions.add(unlock);
            if (unlock.getName() != null) {
                engineUtil.namedViews.put(unlock.getName(), unlock);
            }
            unlocks.add(unlock);
        }
    }

    /**
     * Builds a SliderElement; on success it is tagged, given this container as parent group and,
     * if named, indexed in namedViews.
     */
    private void parseSlider(XmlPullParser parser) {
        SliderElement unlock = new SliderElement(engineUtil);
        if (unlock.parse(parser, decrypt_string.decrypt(new int[]{49074, 230, 215, 202, 198}))) {
            unlock.setTag(tag);

            unlock.setParentGroup(this);
            if (unlock.getName() != null) {
                engineUtil.namedViews.put(unlock.getName(), unlock);
            }
        }
    }

    /**
     * Resets only the animations parsed into this container; nested containers are not reached
     * from here.
     */
    @Override
    public void reset() {
        Iterator<Animation2> i = animations.iterator();
        while (i.hasNext()) {
            i.next().reset();
        }
    }

    /**
     * Commands added here get updateBounds on position, translation and two specific
     * onValueChanged events.
     */
    public void addCommand(Widget command) {
        commands.add(command);
    }

    /**
     * No duplicate check, so adding the same target twice makes it receive every notification
     * twice.
     */
    public void addChild(AnimationTarget child) {
        children.add(child);
    }

    /**
     * Expects a non-null parent and adds this node to the parent's children. Calling it again with
     * the same parent adds a second entry.
     */
    public void setParent(ContainerView parent) {
        this.parent = parent;
        parent.addChild(this);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onStart(String change) {
        // Two fixed change names map to show and hide; any other value is ignored.
        if (change.equals(decrypt_string.decrypt(new int[]{30069, 5, 25, 20, 12}))) {
            show();
        } else if (change.equals(decrypt_string.decrypt(new int[]{55003, 168, 175, 180, 171}))) {
            hide();
        }
    }


    /**
     * The float argument is never read; only the event name decides what happens. Every event is
     * forwarded to all children first.
     */
    @Override
    public void onValueChanged(String event, float val) {
        // Children are synced before this node's own reactions, so they already hold updated
        // values when show or hide runs.
        Iterator<AnimationTarget> childrenIterator = children.iterator();
        while (childrenIterator.hasNext()) {
            AnimationTarget child = childrenIterator.next();
            child.syncProperty(event);
        }
        // Two specific event names update every command's bounds, the same work setPosition and
        // setExtraTranslation do.
        if (event.equals(decrypt_string.decrypt(new int[]{16772, 252}))
                || event.equals(decrypt_string.decrypt(new int[]{50086, 223}))) {
            Iterator<Widget> ii = commands
                    .iterator();
            while (ii.hasNext()) {
                ii.next().updateBounds();
            }
        }
        // For this event, the computed scale decides visibility. A non-zero scale starts the
        // animations and sends one event to every unlock; exactly zero stops them and sends
        // another.
        if (event.equals(decrypt_string.decrypt(new int[]{29645, 187, 164, 190, 164, 175, 164, 161, 164, 185, 180}))) {
            // Uses the scale multiplied up the parent chain. For example, a parent at 0.5 and this
            // node's scaleYExpr at 1 with activeFactor 1 gives 0.5 and takes the show branch;
            // scaleYExpr at 0 gives 0 and hides.
            if (getComputedScale() != 0) {
                show();
                Iterator<UnlockElement> unlockIterator = unlocks.iterator();
                while (unlockIterator.hasNext()) {
                    UnlockElement unlock = unlockIterator.next();
                    unlock.handleEvent(decrypt_string.decrypt(new int[]{64256, 116, 114, 117, 101}));
                }
            } else {
                hide();
                Iterator<UnlockElement> unlockIterator = unlocks.iterator();
                while (unlockIterator.hasNext()) {
                    UnlockElement unlock = unlockIterator.next();
                    unlock.handleEvent(decrypt_string.decrypt(new int[]{63807, 89, 94, 83, 76, 90}));
                }
            }
            // Only named containers publish their computed scale, as a string made from a fixed
            // prefix and the float, into an engine variable named after this container.
            if (null != name) {
                engineUtil.setVariableAsync(name + decrypt_string.decrypt(new int[]{35245, 131, 219, 196, 222, 196, 207, 196, 193, 196, 217, 212}),
                        decrypt_string.decrypt(new int[]{47284}) + getComputedScale());
            }
        }
    }

    /**
     * Returns true only if the closing tag named elementName is reached without an exception. On
     * false, some expressions may already be set while listeners are not attached.
     */
    public boolean parseElement(XmlPullParser parser, String elementName) {
        try {
            // The attribute name and every expression name are produced at runtime by
            // decrypt_string.decrypt.
            name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{47759, 225, 238, 226, 234}));
            leftExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{50055, 255}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{65058, 90})), 0, null, true);

            topExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{11647, 6}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{13804, 149})), 0, null, true);
            String width = parser.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{22967, 192}));
            // Width and height each fall back to a second attribute when the first is absent; if
            // both are missing, the Expression gets null with default 0.
            if (null == width) {
                width = parser.getAttributeValue(null,
                        decrypt_string.decrypt(new int[]{38639, 152, 134, 139, 155, 135}));
            }
            widthExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{47568, 167, 185, 180, 164, 184}), width, 0,
                    null, true);
            String height = parser.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{58802, 218}));
            if (null == height) {
                height = parser.getAttributeValue(null,
                        decrypt_string.decrypt(new int[]{16720, 56, 53, 57, 55, 56, 36}));
            }
            heightExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{37879, 159, 146, 158, 144, 159, 131}), height, 0,
                    null, true);
            // Alpha defaults to 255, fully opaque on the 0 to 255 scale that getCombinedAlpha
            // uses.
            alphaExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{61985, 64, 77, 81, 73, 64}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{43272, 105, 100, 120, 96, 105})), 255,
                    null, false);

            String xOffset = parser.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{6240, 18, 15, 20, 1, 20, 9, 15, 14}));
            if (null == xOffset) {
                xOffset = parser.getAttributeValue(null,
                        decrypt_string.decrypt(new int[]{2617, 88, 87, 94, 85, 92}));
            }
            xOffsetExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{16466, 32, 61, 38, 51, 38, 59, 61, 60}),
                    xOffset, 0, null, false);
            yOffsetExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{16930, 80, 77, 86, 67, 86, 75, 77, 76, 122}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{57479, 245, 232, 243, 230, 243, 238, 232, 233, 223})), 0,
                    null, false);
            scaleXExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{35013, 183, 170, 177, 164, 177, 172, 170, 171, 156}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{45538, 144, 141, 150, 131, 150, 139, 141, 140, 187})), 0,
                    null, false);
            // This Expression is evaluated once and discarded, so later changes to the variables
            // it depends on do not reach activeFactor; its default is 1.
            activeFactor = new Expression(engineUtil, decrypt_string.decrypt(new int[]{34442, 235, 233, 254, 227, 252, 239}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{49753, 56, 58, 45, 48, 47, 60})), 1,
                    null, false).getValue();
            // scaleYExpr defaults to 1 and acts as this node's visibility switch: handleEvent and
            // setVisibility write it, and onValueChanged hides the node when the computed scale
            // reaches 0.
            scaleYExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{11274, 124, 99, 121, 99, 104, 99, 102, 99, 126, 115}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{13779, 165, 186, 160, 186, 177, 186, 191, 186, 167, 170})), 1,
                    null, false);
            rotationExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{34086, 74, 71, 95, 67, 84, 67, 66}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{42970, 182, 187, 163, 191, 168, 191, 190})), 0,
                    null, false);
            visibleExpr = new Expression(engineUtil, decrypt_string.decrypt(new int[]{53907, 240, 255, 250, 227}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{33407, 28, 19, 22, 15})), 0,
                    null, false);
            // Reads events until the matching end tag. A nested container consumes its own end tag
            // inside its recursive parseElement, so the end tag this loop sees belongs to this
            // element.
            while (true) {
                int event = parser.next();
                // Reaching the end of the document before the closing tag counts as failure.
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                // Start tags with no registered handler are skipped, but the loop keeps going, so
                // known tags nested inside an unknown one are still dispatched here.
                if (event == XmlPullParser.START_TAG) {
                    TagHandler<XmlPullParser, Void> onTagHandler = childParsers
                            .get(parser.getName());
                    if (null != onTagHandler) {
                        onTagHandler.handle(parser);
                    }
                } else if (event == XmlPullParser.END_TAG
                        && parser.getName().equals(elementName)) {
                    break;
                }
            }
            // Listeners are attached only after all children exist, so expression changes during
            // parsing do not trigger onValueChanged.
            attachExpressions();
        } catch (Throwable e) {
            // Any failure, including runtime exceptions from child parsers, is printed and
            // reported as false rather than thrown.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Multiplies alpha down the parent chain and rounds to a whole value in 0 to 255. For example,
     * a parent whose combined alpha is 128 gives a factor of about 0.502; with alphaExpr 255 and
     * extraAlpha 255 this is 128.5 + 0.5, truncated to 128.
     */
    public float getCombinedAlpha() {
        float result;
        if (parent != null) {
            result = parent.getCombinedAlpha() / 255f;
        } else {
            result = 1;
        }
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative inputs; the
        // result is returned as a float.
        return (int) (alphaExpr.getValue() * result * extraAlpha / 255 + 0.5f);
    }

    /**
     * Only relays the property name to every child; this container keeps no cached property of its
     * own that needs refreshing.
     */
    @Override
    public void syncProperty(String event) {
        Iterator<AnimationTarget> childrenIterator = children.iterator();
        while (childrenIterator.hasNext()) {
            AnimationTarget child = childrenIterator.next();
            child.syncProperty(event);
        }
    }

    public ArrayList<AnimationTarget> getChildren() {
        return children;
    }

    /**
     * Relays the event only to children that also implement ActionTarget; other children are
     * skipped.
     */
    @Override
    public void forwardEvent(String event) {
        Iterator<AnimationTarget> childrenIterator = children.iterator();
        while (childrenIterator.hasNext()) {
            AnimationTarget child = childrenIterator.next();
            if (child instanceof ActionTarget)
                ((ActionTarget) child).forwardEvent(event);
        }
    }

    /**
     * Starts only this container's own animations; child containers are started through their own
     * show calls.
     */
    @Override
    public void show() {

        Iterator<Animation2> animationIterator = animations.iterator();
        while (animationIterator.hasNext()) {
            animationIterator.next().start();
        }
    }

    /**
     * Stores the translation, then tells each child that two position properties changed, so
     * children re-read getAbsoluteX and getAbsoluteY.
     */
    @Override
    public void setPosition(float x, float y) {
        this.translateX = x;
        this.translateY = y;
        Iterator<AnimationTarget> cc = children.iterator();
        while (cc.hasNext()) {
            AnimationTarget anim = cc.next();
            anim.syncProperty(decrypt_string.decrypt(new int[]{23717, 221}));
            anim.syncProperty(decrypt_string.decrypt(new int[]{57234, 235}));
        }
        // Commands recompute their bounds after the children are synced, using the new
        // translation.
        Iterator<Widget> i = commands
                .iterator();
        while (i.hasNext()) {
            i.next().updateBounds();
        }
    }

    /**
     * Stops this container's own animations without resetting them; use reset for that.
     */
    @Override
    public void hide() {
        Iterator<Animation2> i = animations.iterator();

        while (i.hasNext()) {
            i.next().stop();
        }
    }

    /**
     * Three fixed commands show, hide or toggle by writing scaleYExpr; any other value is ignored.
     */
    @Override
    public void handleEvent(String value) {
        if (value.equals(decrypt_string.decrypt(new int[]{6196, 64, 70, 65, 81}))) {
            scaleYExpr.setValue(1);
        } else if (value.equals(decrypt_string.decrypt(new int[]{61699, 101, 98, 111, 112, 102}))) {
            scaleYExpr.setValue(0);
        } else if (value.equals(decrypt_string.decrypt(new int[]{48927, 107, 112, 120, 120, 115, 122}))) {
            // The toggle compares with exactly 1, so any other value, such as 0.5, becomes 1
            // rather than 0.
            if (scaleYExpr.getValue() == 1) {
                scaleYExpr.setValue(0);
            } else {
                scaleYExpr.setValue(1);
            }
        }
    }

    /**
     * Same notification path as setPosition, but the values go into scrollX and scrollY, which are
     * added after the translation.
     */
    @Override
    public void setExtraTranslation(float scrollX, float scrollY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        Iterator<AnimationTarget> cc = children.iterator();
        while (cc.hasNext()) {
            AnimationTarget anim = cc.next();
            anim.syncProperty(decrypt_string.decrypt(new int[]{6326, 206}));
            anim.syncProperty(decrypt_string.decrypt(new int[]{61949, 132}));
        }
        Iterator<Widget> i = commands
                .iterator();
        while (i.hasNext()) {
            i.next().updateBounds();
        }
    }

    /**
     * True only when the visibility expression exists and evaluates to exactly 1; its default of 0
     * makes this false when the attribute is missing.
     */
    public boolean isFullyVisible() {
        return visibleExpr != null && visibleExpr.getValue() == 1;
    }

    public float getBaseHeight() {
        return heightExpr.getValue();
    }

    @Override
    public void setExtraScale(float left, float top) {

    }

    @Override
    public LockScreenController getEngineUtil() {
        return engineUtil;
    }

    @Override
    public String getName() {
        return name;
    }

    public ArrayList<ContainerElement> getGroups() {
        return groups;
    }

    /**
     * Sums the parent's computed X, this node's xOffsetExpr and extraRotation. For example, parent
     * 10, offset 5 and extraRotation 2 give 17.
     */
    public float getComputedX() {
        float px = parent != null ? parent.getComputedX() : 0;
        return px + xOffsetExpr.getValue() + extraRotation;
    }

    /**
     * Sums the parent's computed Y, yOffsetExpr and extraRotationX; the root starts from 0.
     */
    public float getComputedY() {
        float py = parent != null ? parent.getComputedY() : 0;

        return py + yOffsetExpr.getValue() + extraRotationX;
    }

    /**
     * Sums the parent's computed rotation, scaleXExpr and extraRotationY; the root starts from 0.
     */
    public float getComputedRotation() {
        float pr = parent != null ? parent.getComputedRotation() : 0;
        return pr + scaleXExpr.getValue() + extraRotationY;
    }

    /**
     * The root starts from 1, so a parent at 0 forces every descendant's computed scale to 0.
     */
    public float getComputedScale() {
        float ps = parent != null ? parent.getComputedScale() : 1;
        return ps * scaleYExpr.getValue() * activeFactor;
    }

    public float getBaseWidth() {
        return widthExpr.getValue();
    }

    /**
     * Adds the parent's absolute X, leftExpr, translateX and scrollX. For example, parent 100,
     * left 20, translate 5 and scroll -10 give 115.
     */
    public float getAbsoluteX() {
        return (parent != null ? parent.getAbsoluteX() : 0)
                + leftExpr.getValue() + translateX + scrollX;
    }

    /**
     * Same chain for Y, using topExpr, translateY and scrollY.
     */
    public float getAbsoluteY() {
        return (parent != null ? parent.getAbsoluteY() : 0) + topExpr.getValue()
                + translateY + scrollY;
    }

    /**
     * Overridable hook run from the constructor. Each tag name maps to one parse method, and a
     * repeated put with the same key would keep only the last handler.
     */
    protected void initChildParsers() {
        childParsers = new HashMap<String, TagHandler<XmlPullParser, Void>>();
        // Each handler returns null because the Void type parameter has no other value.
        childParsers.put(decrypt_string.decrypt(new int[]{46498, 235, 207, 195, 197, 199}), new TagHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser i) {
                parseImage(i);
                return null;
            }
        });
        childParsers.put(decrypt_string.decrypt(new int[]{43424, 230, 210, 193, 205, 197}), new TagHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser i) {
                parseLabel(i);
                return null;
            }
        });
        childParsers.put(decrypt_string.decrypt(new int[]{49058, 246, 199, 218, 214}), new TagHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser i) {
                parseSlider(i);
                return null;
            }
        });
        childParsers.put(decrypt_string.decrypt(new int[]{57825, 168, 140, 128, 134, 132, 175, 148, 140, 131, 132, 147}), new TagHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser i) {
                parseProgress(i);
                return null;
            }
        });
        childParsers.put(decrypt_string.decrypt(new int[]{47681, 18, 45, 40, 37, 36, 51}), new TagHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser i) {
                parseUnlock(i);
                return null;
            }
        });
        childParsers.put(decrypt_string.decrypt(new int[]{24105, 107, 92, 93, 93, 70, 71}), new TagHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser i) {
                parseCommand(i);
                return null;
            }
        });
        childParsers.put(decrypt_string.decrypt(new int[]{12567, 80, 101, 120, 98, 103}), new TagHandler<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser i) {
                parseContainer(i);
                return null;
            }
        });
        childParsers.put(decrypt_string.decrypt(new int[]{42453, 133, 186, 166, 188, 161, 188, 186, 187, 148, 187, 188, 184, 180, 161, 188, 186, 187}),
                new TagHandler<XmlPullParser, Void>() {
                    @Override
                    public Void handle(XmlPullParser i) {
                        parseScaleAnimation(i);
                        return null;
                    }
                });
        childParsers.put(decrypt_string.decrypt(new int[]{12697, 216, 245, 233, 241, 248, 216, 247, 240, 244, 248, 237, 240, 246, 247}),
                new TagHandler<XmlPullParser, Void>() {
                    @Override
                    public Void handle(XmlPullParser i) {
                        parseAnimation(i);
                        return null;
                    }
                });
        childParsers.put(decrypt_string.decrypt(new int[]{40398, 156, 161, 186, 175, 186, 167, 161, 160, 143, 160, 167, 163, 175, 186, 167, 161, 160}),
                new TagHandler<XmlPullParser, Void>() {
                    @Override
                    public Void handle(XmlPullParser i) {
                        parseRotateAnimation(i);
                        return null;
                    }
                });
    }

    /**
     * Registers this as listener on the layout, alpha, offset and scale expressions, so changes in
     * them reach onValueChanged.
     */
    public void attachExpressions() {
        leftExpr.addListener(this);
        topExpr.addListener(this);
        widthExpr.addListener(this);
        heightExpr.addListener(this);
        alphaExpr.addListener(this);
        xOffsetExpr.addListener(this);
        yOffsetExpr.addListener(this);
        scaleXExpr.addListener(this);
        scaleYExpr.addListener(this);
    }

    /**
     * Replaces the multiplier used by getComputedScale, then runs onValueChanged directly with a
     * fixed event name and an unused value of 0.
     */
    @Override
    public void setActive(float value) {
        activeFactor = value;
        // Calling onValueChanged directly is needed because activeFactor is a plain field with no
        // listeners.
        onValueChanged(decrypt_string.decrypt(new int[]{5997, 27, 4, 30, 4, 15, 4, 1, 4, 25, 20}), 0);
    }

    /**
     * Stores the new factor, which getCombinedAlpha reads on the 0 to 255 scale, then tells
     * children to re-read alpha.
     */
    @Override
    public void setExtraAlpha(float value) {
        extraAlpha = value;
        Iterator<AnimationTarget> c = children.iterator();
        while (c.hasNext()) {
            AnimationTarget child = c.next();
            child.syncProperty(decrypt_string.decrypt(new int[]{34220, 205, 192, 220, 196, 205}));
        }
    }

    /**
     * Each of these three setters stores its value and sends children one fixed property name, so
     * they recompute from the matching getComputed method.
     */
    @Override
    public void setExtraRotation(float value) {
        extraRotation = value;
        Iterator<AnimationTarget> c = children.iterator();
        while (c.hasNext()) {
            AnimationTarget child = c.next();
            child.syncProperty(decrypt_string.decrypt(new int[]{9851, 9, 20, 15, 26, 15, 18, 20, 21}));
        }
    }

    @Override
    public void setExtraRotationX(float value) {
        extraRotationX = value;
        Iterator<AnimationTarget> c = children.iterator();
        while (c.hasNext()) {
            AnimationTarget child = c.next();
            child.syncProperty(decrypt_string.decrypt(new int[]{26207, 45, 48, 43, 62, 43, 54, 48, 49, 7}));
        }
    }

    @Override
    public void setExtraRotationY(float value) {
        extraRotationY = value;
        Iterator<AnimationTarget> c = children.iterator();
        while (c.hasNext()) {
            AnimationTarget child = c.next();
            child.syncProperty(decrypt_string.decrypt(new int[]{63873, 243, 238, 245, 224, 245, 232, 238, 239, 216}));
        }
    }

    /**
     * Writes the same expression that handleEvent toggles, so a value of 0 here gives a computed
     * scale of 0 wherever getComputedScale is read.
     */
    @Override
    public void setVisibility(float value) {
        scaleYExpr.setValue(value);
    }
}
