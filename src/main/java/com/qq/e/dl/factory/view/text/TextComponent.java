package com.qq.e.dl.factory.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.widget.TextView;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.factory.Attachable;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;

/**
 * A text: "text" gives the words, "textSize" their size (a dimension); the text color is the
 * component's flag color.
 */
public class TextComponent extends ViewComponent<TextComponent.TextHolder> {
    public static final String TEXT = "text";
    public static final String TEXT_SIZE = "textSize";

    public TextComponent(AnimationContext context) {
        super(context);
    }

    @Override
    public boolean processAction(String action, Evaluable value) {
        if (TEXT.equals(action)) {
            view.setText(value.evaluateText());
        } else if (TEXT_SIZE.equals(action)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toIntResult().getFloatValue());
        } else {
            return super.processAction(action, value);
        }
        return true;
    }

    @Override
    protected TextHolder createView(AnimationContext context) {
        return new TextHolder(context.getContext());
    }

    @Override
    public void onFlagChanged(int color) {
        super.onFlagChanged(color);
        view.setTextColor(color);
    }

    public static class TextBuilder implements Factory {
        @Override
        public BaseComponent create(AnimationContext adContext) {
            return new TextComponent(adContext);
        }
    }

    public static class TextHolder extends TextView implements Attachable {
        private BaseComponent component;

        public TextHolder(Context context) {
            super(context);
        }

        @Override
        public void attachTo(BaseComponent component) {
            this.component = component;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            component.getBindings().drawBackground(canvas, getWidth(), getHeight());
            super.onDraw(canvas);
            component.getBindings().draw(canvas, getWidth(), getHeight());
        }
    }
}
