package com.bytedance.adsdk.ugeno;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.animation.DataModel;
import com.bytedance.adsdk.ugeno.expression.ExpressionParser;
import com.bytedance.adsdk.ugeno.it.trigger.SliderProvider;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The template engine's shared services: the expression parser, the image loader and the slide
 * gesture provider. The host may replace the loader and set a slide provider; without one, slide
 * actions are not watched.
 */
public class Engine {

    private static final Engine INSTANCE = new Engine();

    private ExpressionParser expressionParser = new ExpressionParser();
    private ImageLoader imageLoader = new UrlImageLoader();
    private SliderProvider sliderProvider;

    public static Engine getInstance() {
        return INSTANCE;
    }

    public ExpressionParser getExpressionParser() {
        return expressionParser;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        if (imageLoader != null) {
            this.imageLoader = imageLoader;
        }
    }

    public SliderProvider getSliderProvider() {
        return sliderProvider;
    }

    public void setSliderProvider(SliderProvider sliderProvider) {
        this.sliderProvider = sliderProvider;
    }

    /**
     * Fetches images over HTTP on a background thread.
     */
    static class UrlImageLoader implements ImageLoader {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        @Override
        public void loadBitmap(DataModel model, final String url, final BitmapCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = fetch(url);
                    if (callback != null) {
                        callback.onBitmapLoaded(bitmap);
                    }
                }
            });
        }

        @Override
        public void loadImage(DataModel model, String url, final ImageView imageView, int width, int height) {
            loadBitmap(model, url, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    if (bitmap != null && imageView != null) {
                        BitmapUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
        }

        private static Bitmap fetch(String url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
