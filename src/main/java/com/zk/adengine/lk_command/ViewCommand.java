/*
 * Controls a named media element from XML: it either sets its sound level or sets its source and
 * playback state. parse builds value, size and visible expressions and reads an optional source
 * path; execute picks one of three branches from those at each call.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenController;

import org.xmlpull.v1.XmlPullParser;

public class ViewCommand extends ActionCommand {

    private String name, text;
    private Expression valueExpression, visibleExpression, sizeExpression;

    public ViewCommand(LockScreenController sdk) {
        super(sdk);
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{48244, 26, 21, 25, 17}));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            text = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{54015, 140, 141, 156}));
            String exprStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{48186, 74, 86, 91, 67}));

            // -1 is passed here and for size; execute compares the size result with that same -1
            // to choose its branch.
            valueExpression = new Expression(sdk, decrypt_string.decrypt(new int[]{57982, 14, 18, 31, 7}), exprStr,
                    -1, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            sizeExpression = new Expression(sdk, decrypt_string.decrypt(new int[]{23975, 212, 200, 210, 201, 195}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{49001, 26, 6, 28, 7, 13})), -1,
                    null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            visibleExpression = new Expression(sdk, decrypt_string.decrypt(new int[]{61857, 211, 196, 210, 196, 213}),
                    parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{3782, 180, 163, 181, 163, 178})), 1,
                    null, false);

            parseCommon(parser);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void execute() {
        // Example: size 0.5 sets and plays at 0.5 and ignores text; size -1 with text set loads
        // the source under the ad path and starts playback; size -1 without text plays only when
        // the value expression equals exactly 1.
        if(sizeExpression.getValue() != -1) {
            float volume = sizeExpression.getValue();
            sdk.setMediaSound(name, volume);
            sdk.playSound(name, volume);
        }
        else {
            if(text != null) {
                // When no expression is set, a fixed string is passed in place of its result.
                sdk.setMediaSource(name, sdk.adPath + text, tag,
                        order, expr != null ? expr.getResult() : decrypt_string.decrypt(new int[]{7955}), id);
                // Visibility is true only for a result of exactly 1, so a result of 2 counts as
                // false.
                sdk.setMediaPlayback(name, true, visibleExpression.getValue() == 1);
            }
            else
                sdk.setMediaPlayback(name, valueExpression.getValue() == 1, visibleExpression.getValue() == 1);
        }
    }
}
