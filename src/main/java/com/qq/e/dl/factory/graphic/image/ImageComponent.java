package com.qq.e.dl.factory.graphic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.LayoutLoader;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.factory.Attachable;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.image.Handlers;

/**
 * An image: "src" names it, and the context's loader fetches it. A later source replaces an
 * earlier one that has not loaded yet.
 */
public class ImageComponent extends ViewComponent<ImageComponent.ImageHolder> {
    public static final String SOURCE = "src";
    private String source;

    public ImageComponent(AnimationContext context) {
        super(context);
    }

    @Override
    protected boolean processAction(String action, Evaluable value) {
        if (!SOURCE.equals(action)) {
            return super.processAction(action, value);
        }
        load(value.evaluateText());
        return true;
    }

    private void load(final String url) {
        LayoutLoader loader = getAdContext().getLoader();
        if (url == null || url.equals(source) || loader == null) {
            return;
        }
        source = url;
        loader.load(url, new LayoutLoader.LoadCallback() {
            @Override
            public void onLoaded(String loadedUrl, final Object data) {
                Handlers.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(source)) {
                            return;
                        }
                        if (data instanceof Bitmap) {
                            view.setImageBitmap((Bitmap) data);
                        } else if (data instanceof Drawable) {
                            view.setImageDrawable((Drawable) data);
                        }
                    }
                });
            }

            @Override
            public void onFailed(Object data, int errorCode, Exception exception) {
                Handlers.mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(source)) {
                            source = null;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected ImageHolder createView(AnimationContext context) {
        return new ImageHolder(context.getContext());
    }

    public static class ImageBuilder implements Factory {
        @Override
        public BaseComponent create(AnimationContext adContext) {
            return new ImageComponent(adContext);
        }
    }

    public static class ImageHolder extends ImageView implements Attachable {
        private BaseComponent component;

        public ImageHolder(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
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
