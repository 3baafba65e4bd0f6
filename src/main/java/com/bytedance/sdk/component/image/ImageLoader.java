package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.core.ImageEngine;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.handler.KeyCheckHandler;

/**
 * Loads images through its engine: memory cache, disk cache, then the network, decoding as the
 * load asks.
 */
public class ImageLoader {
    private final ImageEngine engine;

    public ImageLoader(ImageEngine engine) {
        this.engine = engine;
    }

    public ImageEngine getEngine() {
        return engine;
    }

    /**
     * A load of url for callback, to be set up further and then started with load.
     */
    public ImageRequest newRequest(String url, int resultType, CacheConfig cacheConfig, ImageCallback callback) {
        return new ImageRequest(engine, url, resultType, cacheConfig, callback);
    }

    /**
     * Starts the load on the engine's executor; the callback is answered on the main thread.
     */
    public void load(final ImageRequest request) {
        engine.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                request.proceed(new KeyCheckHandler());
            }
        });
    }
}
