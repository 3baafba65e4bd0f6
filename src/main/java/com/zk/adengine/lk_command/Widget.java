/*
 * Defines a rectangular touch area from position, size and alpha expressions read from XML, which
 * runs child command blocks on gestures and flips two optional unlock scenes. parse reads the
 * attributes, passing itself as listener to the expressions, then consumes child tags up to the
 * given end tag: command blocks are collected, and two scene tags each build an UnlockScene given
 * the current parent. Gesture callbacks run the child blocks whose id matches the gesture, and
 * press, release and click also switch which scene is shown. setParent must come before parse,
 * because parse hands the parent to the scenes and registers with it.
 */
package com.zk.adengine.lk_command;

import android.graphics.RectF;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.Action;
import com.zk.adengine.lk_sdk.interfaces.ActionTarget;
import com.zk.adengine.lk_unlock.UnlockScene;
import com.zk.adengine.lk_view.ContainerView;

public class Widget implements Expression.ExpressionListener, Action, ActionTarget {

    protected LockScreenController sdk;
    protected String name;

    protected Expression left;
    protected Expression top;
    protected Expression width;
    protected Expression height;

    /**
     * After updateBounds these are offset by the parent's absolute position; the first values set
     * in parse carry no offset.
     */
    protected RectF bounds;

    protected Expression alpha;

    /**
     * Set through handleEvent or the alpha value, and makes isLocked return true.
     */
    protected boolean hidden;

    protected ContainerView parent;

    protected UnlockScene showUnlock;
    protected UnlockScene hideUnlock;

    /**
     * Blocks keep document order and run in that order.
     */
    protected ArrayList<CommandBlock> children;

    public Widget(LockScreenController sdk) {
        this.sdk = sdk;
        this.bounds = new RectF();

        this.children = new ArrayList<CommandBlock>();
    }

    private void parseChild(XmlPullParser parser) {
        String tag = parser.getName();

        // The tag name is passed as the block's end tag so that it stops at its own closing tag; a
        // block that fails to parse is dropped. A scene that fails to parse nulls its field so
        // callbacks skip it, and a repeated scene tag replaces the earlier scene.
        if (decrypt_string.decrypt(new int[] { 53334, 2, 36, 63, 49, 49, 51, 36 }).equals(tag)) {
            CommandBlock cb = new CommandBlock(this.sdk);
            if (cb.parse(parser, decrypt_string.decrypt(new int[] { 53334, 2, 36, 63, 49, 49, 51, 36 }))) {
                this.children.add(cb);
            }
        } else if (parser.getName().equals(decrypt_string.decrypt(new int[] { 61196, 66, 99, 126, 97, 109, 96 }))) {
            this.showUnlock = new UnlockScene(sdk);
            this.showUnlock.setParent(this.parent);
            if (!this.showUnlock.parseUntil(parser, decrypt_string.decrypt(new int[] { 61196, 66, 99, 126, 97, 109, 96 }))) {
                this.showUnlock = null;
            }
        } else if (parser.getName().equals(decrypt_string.decrypt(new int[] { 46362, 74, 104, 127, 105, 105, 127, 126 }))) {
            this.hideUnlock = new UnlockScene(sdk);
            this.hideUnlock.setParent(this.parent);
            if (!this.hideUnlock.parseUntil(parser, decrypt_string.decrypt(new int[] { 46362, 74, 104, 127, 105, 105, 127, 126 }))) {
                this.hideUnlock = null;
            }
        }

    }

    /**
     * Returns the expression's text field, not its evaluated value; onValueChanged uses it to
     * match a name.
     */
    public String valueOrDefault(Expression e, String def) {
        if (e != null)
            return e.text;
        return def;
    }

    /**
     * All four expressions are needed. Example: left 10, top 20, width 100 and height 50 inside a
     * parent at absolute (5, 5) give bounds 15, 25, 115, 75.
     */
    public void updateBounds() {
        if (left != null && top != null && width != null && height != null) {
            this.bounds.set(this.left.getValue(), this.top.getValue(), this.left.getValue() + this.width.getValue(), this.top.getValue() + this.height.getValue());
            if (parent != null) {
                this.bounds.offset(parent.getAbsoluteX(), parent.getAbsoluteY());
            }
        }
    }

    public void setParent(ContainerView parent) {
        this.parent = parent;
    }

    @Override
    public void forwardEvent(String type) {
        this.handleEvent(type);
    }

    @Override
    public void handleEvent(String type) {
        // One name clears hidden, one sets it and one flips it; any other name is ignored.
        if (type.equals(decrypt_string.decrypt(new int[] { 60738, 54, 48, 55, 39 }))) {
            this.hidden = false;
        } else if (type.equals(decrypt_string.decrypt(new int[] { 5248, 230, 225, 236, 243, 229 }))) {
            this.hidden = true;
        } else if (type.equals(decrypt_string.decrypt(new int[] { 22903, 3, 24, 16, 16, 27, 18 }))) {
            this.hidden = !this.hidden;
        }
    }

    @Override
    public boolean isLocked() {
        // Hidden widgets are locked, and so is any widget whose parent's computed scale is not
        // exactly 1.0, such as 0.99. A visible widget without a parent is never locked.
        if (hidden) {
            return true;
        }
        if (parent != null) {
            return parent.getComputedScale() != 1.0f;
        }
        return false;
    }

    @Override
    public boolean hitTest(float x, float y) {
        // RectF.contains includes the left and top edges, excludes the right and bottom ones, and
        // is false for an empty rectangle.
        return bounds.contains(x, y);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void onStart(String data) {

    }

    /**
     * Leaves the scenes the opposite way to onClick and onUp: hideUnlock shown, showUnlock
     * hidden.
     */
    @Override
    public void onDown(float downX, float downY) {
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            CommandBlock cb = this.children.get(i);
            // Blocks with a null id never run from gestures.
            if (cb.id != null && cb.id.equals(decrypt_string.decrypt(new int[] { 4080, 148, 159, 135, 158 }))) {
                cb.execute();
            }
        }
        // The blocks run before the scenes are switched.
        if (this.hideUnlock != null)
            this.hideUnlock.show();
        if (this.showUnlock != null)
            this.showUnlock.hide(true);
    }

    @Override
    public void onCancel(float downX, float downY) {

    }

    @Override
    public void onDoubleClick() {
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            CommandBlock cb = this.children.get(i);
            // A double click runs its blocks but leaves both scenes as they are.
            if (cb.id != null && cb.id.equals(decrypt_string.decrypt(new int[] { 3694, 10, 1, 27, 12, 2, 11 }))) {
                cb.execute();
            }
        }
    }

    @Override
    public void onMove(float dragDeltaX, float dragDeltaY) {
    }

    @Override
    public void onUp(float dragDeltaX, float dragDeltaY) {
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            CommandBlock cb = this.children.get(i);
            // Release ends in the same scene state as a click, undoing what onDown did.
            if (cb.id != null && cb.id.equals(decrypt_string.decrypt(new int[] { 46944, 21, 16 }))) {
                cb.execute();
            }
        }
        if (this.hideUnlock != null)
            this.hideUnlock.hide(true);
        if (this.showUnlock != null)
            this.showUnlock.show();
    }

    @Override
    public void onValueChanged(String name, float value) {
        // The name is matched against alpha's text, or against a default name when alpha is null.
        // Values 0 and NaN hide the widget and 0.5 shows it. Any other name recomputes the bounds.
        if (name != null && name.equals(valueOrDefault(this.alpha, decrypt_string.decrypt(new int[] { 14137, 79, 80, 74, 80, 91, 80, 85, 80, 77, 64 })))) {
            this.hidden = !(value > 0);
        } else {
            this.updateBounds();
        }
    }


    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            this.name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 35956, 26, 21, 25, 17 }));
            this.left = new Expression(this.sdk, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 19682, 154 })), 0, this, true);
            this.top = new Expression(this.sdk, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 53498, 131 })), 0, this, true);
            this.width = new Expression(this.sdk, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 46207, 8 })), 0, this, true);
            this.height = new Expression(this.sdk, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 22672, 248 })), 0, this, true);
            this.alpha = new Expression(this.sdk, decrypt_string.decrypt(new int[] { 9199, 153, 134, 156, 134, 141, 134, 131, 134, 155, 150 }), parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 11430, 208, 207, 213, 207, 196, 207, 202, 207, 210, 223 })), 1, this, false);

            // These first bounds have no parent offset; the offset is added once a listener change
            // calls updateBounds.
            this.bounds.set(this.left.getValue(), this.top.getValue(), this.left.getValue() + this.width.getValue(), this.top.getValue() + this.height.getValue());

            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (event == XmlPullParser.START_TAG) {
                    parseChild(parser);
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals(endTag)) {
                        break;
                    }
                }
            }
            // The starting scene state matches onClick: showUnlock shown, hideUnlock hidden.
            if (this.showUnlock != null) {
                this.showUnlock.show();
            }
            if (this.hideUnlock != null) {
                this.hideUnlock.hide(true);
            }
            // The widget is registered with the parent only after parsing succeeds. Any Throwable
            // returns false earlier, and the children already parsed stay in the list.
            if (this.parent != null)
                this.parent.addCommand(this);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick() {
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            CommandBlock cb = this.children.get(i);
            // Blocks whose id matches the click name run, then hideUnlock is hidden and showUnlock
            // shown, the same state parse leaves.
            if (cb.id != null && cb.id.equals(decrypt_string.decrypt(new int[] { 54362, 57, 54, 51, 57, 49 }))) {
                cb.execute();
            }
        }
        if (this.hideUnlock != null)
            this.hideUnlock.hide(true);
        if (this.showUnlock != null)
            this.showUnlock.show();
    }

}
