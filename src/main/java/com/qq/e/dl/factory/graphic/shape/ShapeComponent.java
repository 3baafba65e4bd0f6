package com.qq.e.dl.factory.graphic.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.Attachable;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;

/**
 * A plain shape: the component's background, corners and border, and nothing else.
 */
public class ShapeComponent extends ViewComponent<ShapeComponent.ShapeView> {

    public ShapeComponent(AnimationContext context) {
        super(context);
    }

    @Override
    protected ShapeView createView(AnimationContext context) {
        return new ShapeView(context.getContext());
    }

    public static class ShapeBuilder implements Factory {
        @Override
        public BaseComponent create(AnimationContext adContext) {
            return new ShapeComponent(adContext);
        }
    }

    public static class ShapeView extends View implements Attachable {
        private BaseComponent component;

        public ShapeView(Context context) {
            super(context);
        }

        @Override
        public void attachTo(BaseComponent component) {
            this.component = component;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            component.getBindings().drawBackground(canvas, getWidth(), getHeight());
            component.getBindings().draw(canvas, getWidth(), getHeight());
        }
    }
}
