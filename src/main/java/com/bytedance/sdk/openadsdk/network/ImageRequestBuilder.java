package com.bytedance.sdk.openadsdk.network;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.ByteCache;
import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageLoader;
import com.bytedance.sdk.component.image.core.ImageRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets up one image load on the SDK's shared loader (RequestFactory's default configuration) and
 * starts it.
 */
public class ImageRequestBuilder {
    private static volatile ImageLoader loader;

    private final String url;
    private String key;
    private int width;
    private int height;
    private String tag;
    private boolean hasTag;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private CacheConfig option;
    private boolean flag;
    private int resultType = ImageRequest.RESULT_AUTO;

    private ImageRequestBuilder(String url) {
        this.url = url;
    }

    static ImageLoader getLoader() {
        if (loader == null) {
            synchronized (ImageRequestBuilder.class) {
                if (loader == null) {
                    loader = RequestFactory.createLoader(RequestFactory.getContext(), RequestFactory.createDefaultLoader());
                }
            }
        }
        return loader;
    }

    public static ImageRequestBuilder from(String url) {
        return new ImageRequestBuilder(url);
    }

    /** What the load hands back: ImageRequest.RESULT_AUTO, RESULT_BITMAP or RESULT_BYTES. */
    public ImageRequestBuilder type(int resultType) {
        this.resultType = resultType;
        return this;
    }

    public ImageRequestBuilder key(String key) {
        this.key = key;
        return this;
    }

    public ImageRequestBuilder width(int width) {
        this.width = width;
        return this;
    }

    public ImageRequestBuilder height(int height) {
        this.height = height;
        return this;
    }

    public ImageRequestBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public ImageRequestBuilder hasTag(boolean hasTag) {
        this.hasTag = hasTag;
        return this;
    }

    public ImageRequestBuilder config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public ImageRequestBuilder scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** Which caches the load may use. */
    public ImageRequestBuilder option(CacheConfig option) {
        this.option = option;
        return this;
    }

    /** True looks in every cache of the loader, not only the option's own. */
    public ImageRequestBuilder flag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public void load(ImageCallback callback) {
        ImageLoader imageLoader = getLoader();
        ImageRequest request = new ImageRequest(imageLoader.getEngine(), url, resultType, option, callback);
        request.setSize(width, height);
        request.setScaleType(scaleType);
        request.setBitmapConfig(config);
        request.setSearchAllCaches(flag);
        if (hasTag) {
            Map<String, Object> options = new HashMap<>();
            options.put("tag", tag);
            request.setRequestOptions(options);
        }
        if (!TextUtils.isEmpty(key)) {
            // A given key names the cached bytes; the memory key still tells decoded sizes apart.
            request.setMemoryCacheKey(imageLoader.getEngine().getKeyGenerator().generateMemoryKey(request));
            request.setDiskCacheKey(key);
        }
        imageLoader.load(request);
    }

    /** Loads the image and shows it in the view once it has come as a bitmap. */
    public void into(final ImageView imageView) {
        load(new ImageCallback<Object>() {
            @Override
            public void onSuccess(com.bytedance.sdk.component.image.ImageResponse<Object> response) {
                if (imageView != null && response.getResult() instanceof Bitmap) {
                    imageView.setImageBitmap((Bitmap) response.getResult());
                }
            }

            @Override
            public void onFailed(int code, String message, Throwable throwable) {
                // The view keeps what it showed before.
            }
        });
    }

    /** The loader runs its loads in order; priority does not reorder them. */
    public void load(ImageCallback callback, int priority) {
        load(callback);
    }

    /**
     * The cached bytes of url (under key, or the loader's own key for url) as a stream; null when
     * none are cached.
     */
    public static InputStream openStream(String url, String key) {
        ImageLoader imageLoader = getLoader();
        ByteCache cache = imageLoader.getEngine().getDiskCache(null);
        if (cache == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            key = imageLoader.getEngine().getKeyGenerator().generateDiskKey(new ImageRequest(imageLoader.getEngine(), url, ImageRequest.RESULT_BYTES, null, null));
        }
        byte[] data = cache.get(key);
        return data == null ? null : new ByteArrayInputStream(data);
    }
}
