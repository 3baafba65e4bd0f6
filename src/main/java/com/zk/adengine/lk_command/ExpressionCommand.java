/*
 * Assigns the result of an expression to a named variable when executed. parse reads the variable
 * name, the expression, a condition, an optional delay and a start expression, and returns false
 * at the first step that throws; execute gates task on the condition and may delay it.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenController;

import org.xmlpull.v1.XmlPullParser;

public class ExpressionCommand extends ActionCommand {

    private String name, text;
    private Expression expression;
    public ExpressionCommand(LockScreenController sdk) {
        super(sdk);
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{25368, 118, 121, 117, 125}));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            text = parser.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{42971, 190, 163, 171, 169, 190, 168, 168, 178, 180, 181}));
            expression = new Expression(sdk, null, text, 0, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            String valStr = parser.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{5769, 234, 230, 231, 237, 224, 253, 224, 230, 231}));
            valueExpr = new Expression(sdk, null, valStr, 1, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            String durationStr = parser.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{56666, 62, 63, 54, 59, 35}));
            if(durationStr != null)
                duration = Integer.parseInt(durationStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            String startStr = parser.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{29703, 99, 98, 107, 102, 126, 68, 104, 105, 99, 110, 115, 110,
                            104, 105}));
            startExpr = new Expression(sdk, null, startStr, 1, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void execute() {
        valueExpr.onVariableChanged((String)null, (String)null);
        // Handler() binds to the calling thread's Looper, so a delayed run needs execute to be
        // called on a thread that has one. Example: condition 2, start 1 and duration 500 assign
        // 500 ms later; any start value other than 1 assigns at once.
        if(valueExpr.getValue() != 0) {
            if(startExpr.getValue() == 1 && duration != 0)
                new Handler().postDelayed(task, duration);
            else
                task.run();
        }
    }

    private Runnable task = new Runnable() {

        @Override
        public void run() {
            // The expression is re-evaluated at run time, so a delayed assignment uses the
            // variables as they are when it fires.
            expression.onVariableChanged((String)null, (String)null);
            // The numeric value becomes a string by being appended to a fixed prefix before it
            // goes to setVariableAsync.
            String v = decrypt_string.decrypt(new int[]{50525}) + expression.getValue();
            sdk.setVariableAsync(name, v);
        }

    };
}
