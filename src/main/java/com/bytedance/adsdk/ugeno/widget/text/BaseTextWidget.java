package com.bytedance.adsdk.ugeno.widget.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.util.AttributeParser;
import com.bytedance.adsdk.ugeno.util.StyleParser;

/**
 * Text component: its text, size and colour, with a second colour and background while pressed
 * (the pressed* attributes).
 */
public class BaseTextWidget extends BaseView<TextView> {
    protected String text;
    protected int textColor = 0xFF000000;
    protected float textSize;
    protected int maxLines;
    protected int altTextColor;
    protected StyleParser.GradientInfo altGradient;
    protected int altBackgroundColor;
    protected boolean useGradient;
    protected boolean hasAltState;
    protected boolean hasAltTextColor;
    protected boolean hasAltBackground;

    public BaseTextWidget(Context context) {
        super(context);
    }

    @Override
    public TextView createView() {
        return new TextView(context);
    }

    @Override
    public void initView() {
        super.initView();
        view.setText(text);
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        if (maxLines > 0) {
            view.setMaxLines(maxLines);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        applyColorState();
    }

    public void setText(String text) {
        this.text = text;
        view.setText(text);
    }

    /** The normal look: text colour and the component's background. */
    protected void applyColorState() {
        view.setTextColor(textColor);
    }

    /** The pressed look, when the template gives one. */
    protected void applyAltState() {
        if (!hasAltState) {
            return;
        }
        if (hasAltTextColor) {
            view.setTextColor(altTextColor);
        }
        if (altGradient != null) {
            applyGradient(altGradient);
        } else if (hasAltBackground) {
            setBackgroundColor(altBackgroundColor);
        }
    }

    @Override
    protected void onPressDown() {
        applyAltState();
    }

    @Override
    protected void onPressUp() {
        if (hasAltState) {
            applyBackground();
        }
        applyColorState();
    }

    @Override
    public void applyAttribute(String key, String value) {
        super.applyAttribute(key, value);
        if (key == null) {
            return;
        }
        switch (key) {
            case "text":
                text = value;
                break;
            case "textColor":
                textColor = StyleParser.parseColor(value);
                break;
            case "textSize":
                textSize = AttributeParser.parseFloat(value, 0);
                break;
            case "lines":
                maxLines = AttributeParser.parseInt(value, 0);
                break;
            case "pressedTextColor":
                altTextColor = StyleParser.parseColor(value);
                hasAltTextColor = true;
                hasAltState = true;
                break;
            case "pressedBackground":
                if (StyleParser.hasGradientPrefix(value)) {
                    altGradient = StyleParser.parseGradient(value);
                } else {
                    altBackgroundColor = StyleParser.parseColor(value);
                }
                hasAltBackground = true;
                hasAltState = true;
                break;
            default:
                break;
        }
    }
}
