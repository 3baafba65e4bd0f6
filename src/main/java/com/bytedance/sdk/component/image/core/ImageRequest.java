package com.bytedance.sdk.component.image.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.image.StepTracker;
import com.bytedance.sdk.component.image.handler.RequestHandler;
import com.bytedance.sdk.component.image.net.NetTiming;

import java.util.Map;

/**
 * One image load as it goes through the handlers: what is asked for (URL, size, result type),
 * the caches and keys it uses, and what it found. The result type is 1 for a Bitmap, or the bytes
 * of an animated image; 2 for a Bitmap; 3 for the bytes.
 */
public class ImageRequest {
    public static final int RESULT_AUTO = 1;
    public static final int RESULT_BITMAP = 2;
    public static final int RESULT_BYTES = 3;

    /** Memory and disk caches on, only this config's own caches searched. */
    public static final CacheConfig DEFAULT_CACHE = new CacheConfig() {
        @Override
        public boolean isMemoryCacheEnabled() {
            return true;
        }

        @Override
        public boolean isDiskCacheEnabled() {
            return true;
        }

        @Override
        public boolean searchAllCaches() {
            return false;
        }
    };

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ImageEngine engine;
    private final String url;
    private final int resultType;
    private final CacheConfig cacheConfig;
    private final ImageCallback callback;
    private int width;
    private int height;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private boolean searchAllCaches;
    private StepTracker tracker;
    private Map<String, String> requestHeaders;
    private Map<String, Object> requestOptions;
    private String memoryCacheKey;
    private String diskCacheKey;
    private int dataSize;
    private boolean fromCache = true;
    private NetTiming extraInfo;
    private volatile ImageFailure failure;

    public ImageRequest(ImageEngine engine, String url, int resultType, CacheConfig cacheConfig,
            ImageCallback callback) {
        this.engine = engine;
        this.url = url;
        this.resultType = resultType;
        this.cacheConfig = cacheConfig == null ? DEFAULT_CACHE : cacheConfig;
        this.callback = callback;
    }

    /**
     * Runs the next step.
     */
    public void proceed(RequestHandler handler) {
        if (handler != null) {
            handler.handle(this);
        }
    }

    public ImageEngine getEngine() {
        return engine;
    }

    public String getUrl() {
        return url;
    }

    public int getResultType() {
        return resultType;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    /**
     * Loads that share this key are answered together by one fetch.
     */
    public String getRequestKey() {
        return memoryCacheKey + "#" + resultType;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setSearchAllCaches(boolean searchAllCaches) {
        this.searchAllCaches = searchAllCaches;
    }

    public boolean isSearchAllCaches() {
        return searchAllCaches;
    }

    public void setTracker(StepTracker tracker) {
        this.tracker = tracker;
    }

    public StepTracker getTracker() {
        return tracker;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestOptions(Map<String, Object> requestOptions) {
        this.requestOptions = requestOptions;
    }

    public Map<String, Object> getRequestOptions() {
        return requestOptions;
    }

    public String getMemoryCacheKey() {
        return memoryCacheKey;
    }

    public void setMemoryCacheKey(String memoryCacheKey) {
        this.memoryCacheKey = memoryCacheKey;
    }

    public String getDiskCacheKey() {
        return diskCacheKey;
    }

    public void setDiskCacheKey(String diskCacheKey) {
        this.diskCacheKey = diskCacheKey;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setExtraInfo(NetTiming extraInfo) {
        this.extraInfo = extraInfo;
    }

    public NetTiming getExtraInfo() {
        return extraInfo;
    }

    public void setFailure(ImageFailure failure) {
        this.failure = failure;
    }

    public ImageFailure getFailure() {
        return failure;
    }

    /**
     * The caller's callback, answered on the main thread; null when there is none.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ImageCallback getCallback() {
        final ImageCallback target = callback;
        if (target == null) {
            return null;
        }
        return new ImageCallback() {
            @Override
            public void onSuccess(final ImageResponse response) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onSuccess(response);
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String message, final Throwable throwable) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onFailed(code, message, throwable);
                    }
                });
            }
        };
    }
}
