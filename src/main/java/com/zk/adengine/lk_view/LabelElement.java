package com.zk.adengine.lk_view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zk.adengine.lk_expression.ExpressionNode;
import com.zk.adengine.lk_expression.TemplateExpression;
import com.zk.adengine.lk_sdk.LockScreenController;

import org.xmlpull.v1.XmlPullParser;

/**
 * A text element. Its text is a format with arguments ("format" and "paras", as a variable
 * definition takes them) or a text expression ("text"), kept up to date as the variables they read
 * change; "color" and "size" (in design units) style it.
 */
public class LabelElement extends BaseElementView implements ExpressionNode.ResultListener {

    private final TextView label;

    public LabelElement(LockScreenController engine) {
        super(engine);
        label = new TextView(engine.context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        try {
            String color = parser.getAttributeValue(null, "color");
            if (color != null) {
                label.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String size = parser.getAttributeValue(null, "size");
            if (size != null) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(size) * engine.scale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String format = parser.getAttributeValue(null, "format");
            String text = parser.getAttributeValue(null, "text");
            if (format != null) {
                new TemplateExpression(engine, format, parser.getAttributeValue(null, "paras"), this);
            } else if (text != null) {
                new ExpressionNode(engine, text, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseUntilTag(parser, endTag);
    }

    @Override
    public void onResult(final String value) {
        if (Thread.currentThread() == engine.mainThread) {
            label.setText(value);
        } else {
            engine.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    label.setText(value);
                }
            });
        }
    }
}
