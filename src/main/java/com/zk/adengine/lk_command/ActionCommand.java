/*
 * Reads one action from XML attributes and later runs it against a target looked up by id in the
 * controller. parse splits a target attribute of the form id.action and builds two expressions:
 * one decides whether execute fires at all, the other chooses a delayed or an immediate run.
 * parseCommon reads shared attributes into the protected fields. execute runs pendingAction either
 * at once or through a Handler after duration milliseconds. parse must succeed before execute,
 * because execute dereferences valueExpr and startExpr.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;

import com.common.decrypt_string;

import org.xmlpull.v1.XmlPullParser;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.ExpressionNode;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.ActionTarget;
import com.zk.adengine.lk_view.BaseElementView;

public class ActionCommand {

    protected LockScreenController sdk;

    protected ExpressionNode expr;

    protected String tag;
    protected String id;

    private String targetId;
    private String action;
    private String value;
    protected Expression valueExpr;
    protected Expression startExpr;

    protected int duration;

    /**
     * Stays -1 when no order attribute is given or when it fails to parse.
     */
    protected int order = -1;

    public ActionCommand(LockScreenController sdk) {
        this.sdk = sdk;
    }

    /**
     * Three action names map to ActionTarget methods that receive the raw value string. Any other
     * name is treated as a property: the value is parsed as a float and passed to onValueChanged,
     * which needs the target to be a BaseElementView. A parse or cast failure is printed and the
     * action is dropped.
     */
    private Runnable pendingAction = new Runnable() {

        @Override
        public void run() {
            // The target is looked up when the action runs, not when it is parsed; an unknown id
            // does nothing.
            ActionTarget element = sdk.namedViews.get(targetId);
            if (element != null) {
                if (action.equals(decrypt_string.decrypt(new int[] { 8018, 36, 59, 33, 59, 48, 59, 62, 59, 38, 43 }))) {
                    element.handleEvent(value);
                } else if (action.equals(decrypt_string.decrypt(new int[] { 13460, 245, 250, 253, 249, 245, 224, 253, 251, 250 }))) {
                    element.onStart(value);
                } else if (action.equals(decrypt_string.decrypt(new int[] { 13785, 186, 181, 176, 186, 178, 184, 187, 181, 188 }))) {
                    element.forwardEvent(value);
                } else {
                    try {
                        float final_value = Float.parseFloat(value);

                        BaseElementView ev = (BaseElementView) element;
                        ev.onValueChanged(action, final_value);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    };

    public void execute() {
        this.valueExpr.onVariableChanged((String) null, (String) null);
        // Any non-zero result fires the action and zero skips it. A start value of exactly 1 with
        // a non-zero duration delays the run: start 1 with duration 500 posts the action 500 ms
        // later, while start 2 runs it now. A no-argument Handler binds to the calling thread's
        // Looper.
        if (this.valueExpr.getValue() != 0) {
            if (this.startExpr.getValue() == 1 && duration != 0) {
                new Handler().postDelayed(pendingAction, duration);
            } else {
                pendingAction.run();
            }
        }
    }

    protected void parseCommon(XmlPullParser parser) {
        // parse the common values; stop at the first failure
        try {
            String os = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 552, 91, 75, 77, 70, 77, 92, 81, 88, 77 }));
            if (os != null)
                order = Integer.parseInt(os);
        } catch (Throwable t) {
            return;
        }

        try {
            String exprStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 63108, 225, 252, 240, 225, 234, 224 }));
            if (exprStr != null) {
                // expr stays null when the attribute is absent.
                expr = new ExpressionNode(sdk, exprStr, null);
            }
        } catch (Throwable t) {
            return;
        }

        try {
            this.id = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 47153, 67, 84, 65, 94, 67, 69 }));
        } catch (Throwable t) {
            return;
        }
        try {
            // A failure here is ignored, since tag is the last value read.
            tag = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 55201, 210, 194, 196, 207, 196 }));
        } catch (Throwable t) {}
    }

    public boolean parse(XmlPullParser parser, String tag) {
        try {
            String tstr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 23510, 162, 183, 164, 177, 179, 162 }));
            // The split happens at the first dot, so "a.b.c" gives target "a" and action "b.c". A
            // null or dotless attribute throws, which is caught below so parse returns false.
            int dot = tstr.indexOf('.');
            this.targetId = tstr.substring(0, dot);
            this.action = tstr.substring(dot + 1);
            this.value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 62642, 196, 211, 222, 199, 215 }));

            this.valueExpr = new Expression(sdk, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 41444, 135, 139, 138, 128, 141, 144, 141, 139, 138 })), 1, null, false);

            String durStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 23441, 245, 244, 253, 240, 232 }));
            // Without the attribute, duration stays 0 and execute always runs the action
            // immediately. A non-numeric value throws, leaving the fields already set in place and
            // making parse return false.
            if (durStr != null)
                duration = Integer.parseInt(durStr);
            this.startExpr = new Expression(sdk, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 52876, 232, 233, 224, 237, 245, 207, 227, 226, 232, 229, 248, 229, 227, 226 })), 1, null, false);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

}
