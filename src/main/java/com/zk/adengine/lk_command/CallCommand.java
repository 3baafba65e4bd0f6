/*
 * Handles one call command read from XML: when its condition holds, it either forwards a named
 * call to the resource tracker or handles one of two reserved target names itself. execute gates
 * delayedRun on the condition and may post it to the main thread after a delay.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenController;

import org.xmlpull.v1.XmlPullParser;

public class CallCommand extends ActionCommand {

    private String target;
    /**
     * target is read when the runnable runs, not when it is posted. Both reserved names request a
     * frame with 50 as argument; only the first also runs the tracker's default action.
     */
    private Runnable delayedRun = new Runnable(){
        @Override
        public void run() {
            if (target == null)
                return;
            if (target.equals(decrypt_string.decrypt(new int[]{2514, 167, 188, 190, 189, 177, 185}))) {
                sdk.requestFrame(50L);
                sdk.resourceTracker.executeDefault();
            } else if (target.equals(decrypt_string.decrypt(new int[]{34116, 50, 45, 38, 54, 37, 48, 33}))) {
                sdk.requestFrame(50L);
            } else {
                // With no expression, invokeCall receives a null tag.
                String tag = null;
                if (null != expr)
                    tag = expr.getResult();

                sdk.resourceTracker.invokeCall(target, order, tag);
            }
        }
    };

    public CallCommand(LockScreenController sdk) {
        super(sdk);
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            target = parser.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{23207, 196, 200, 202, 202, 198, 201, 195}));

            try {
                String cond = parser.getAttributeValue(null,
                        decrypt_string.decrypt(new int[]{61631, 220, 208, 209, 219, 214, 203, 214, 208, 209}));
                valueExpr = new Expression(sdk, null, cond, 1, null, false);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            try {
                String durationStr = parser.getAttributeValue(null,
                        decrypt_string.decrypt(new int[]{26657, 69, 68, 77, 64, 88}));
                // An absent attribute leaves duration unchanged; a non-numeric one makes parse
                // return false before parseCommon runs.
                if(durationStr != null)
                    duration = Integer.parseInt(durationStr);

                String start = parser.getAttributeValue(null,
                        decrypt_string.decrypt(new int[]{13335, 115, 114, 123, 118, 110, 84, 120, 121, 115, 126, 99, 126,
                                120, 121}));
                startExpr = new Expression(sdk, null, start, 1, null, false);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            parseCommon(parser);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void execute() {
        // Refreshing the condition first makes getValue reflect current variables. Example:
        // condition 1, start 1 and duration 300 post delayedRun 300 ms later; start 0 or duration
        // 0 runs it at once on the calling thread; condition 0 does nothing.
        valueExpr.onVariableChanged((String)null, (String)null);

        if(valueExpr.getValue() != 0) {
            if(startExpr.getValue() == 1 && duration != 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(delayedRun, duration);
            }
            else
                delayedRun.run();
        }
    }
}
