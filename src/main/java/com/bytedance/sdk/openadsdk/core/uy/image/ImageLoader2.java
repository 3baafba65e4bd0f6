/*
 * Loads images through ImageRequestBuilder and hands the outcome to a LoadCallback. Overloads
 * without a scale type default to CENTER_INSIDE and forward to the matching overload that takes
 * one. Those build a request decoded as RGB_565, set hasTag when the tag is non-empty, issue it,
 * and call the finishRequest hook once load returns, whether or not the callback has run yet.
 * Success goes through deliverResult, which wraps the result in an AdResult, and failure goes
 * through deliverError; no state is kept between calls.
 */
package com.bytedance.sdk.openadsdk.core.uy.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.net.ImageInfo;
import com.bytedance.sdk.openadsdk.network.ImageRequestBuilder;
import com.common.decrypt_string;

import java.util.Map;

public class ImageLoader2 {

    public void loadImage(ImageInfo imageInfo, final LoadCallback loadCallback, int width, int height, String tag) {
        loadImage(imageInfo, loadCallback, width, height, ImageView.ScaleType.CENTER_INSIDE, tag);
    }

    public void loadImage(ImageInfo imageInfo, final LoadCallback loadCallback, int width, int height, String tag, int priority, CacheConfig option, boolean flag) {
        loadImage(imageInfo, loadCallback, width, height, ImageView.ScaleType.CENTER_INSIDE, tag, priority, option, flag);
    }

    public void loadImage(ImageInfo imageInfo, final LoadCallback loadCallback, int width, int height, ImageView.ScaleType scaleType, String tag) {
        // imageInfo must be non-null because its url and key are read directly; a null or empty
        // tag gives hasTag(false).
        ImageRequestBuilder.from(imageInfo.url).key(imageInfo.key).width(width).height(height).tag(tag).config(Bitmap.Config.RGB_565).scaleType(scaleType).hasTag(!TextUtils.isEmpty(tag)).load(new ImageCallback() {
            @Override
            @ATSMethod(1)
            public void onSuccess(ImageResponse imageResponse) {
                ImageLoader2.this.deliverResult(imageResponse, loadCallback);
            }

            @Override
            @ATSMethod(2)
            public void onFailed(int code, String message, Throwable throwable) {
                ImageLoader2.this.deliverError(code, message, throwable, loadCallback);
            }
        });
        finishRequest();
    }

    public void loadImage(ImageInfo imageInfo, final LoadCallback loadCallback, int width, int height, ImageView.ScaleType scaleType, String tag, int priority, CacheConfig option, boolean flag) {
        // Same request as the six-argument overload, plus option and flag on the builder and
        // priority passed to load.
        ImageRequestBuilder.from(imageInfo.url).key(imageInfo.key).width(width).height(height).tag(tag).config(Bitmap.Config.RGB_565).scaleType(scaleType).option(option).flag(flag).hasTag(!TextUtils.isEmpty(tag)).load(new ImageCallback() {
            @Override
            @ATSMethod(1)
            public void onSuccess(ImageResponse imageResponse) {
                ImageLoader2.this.deliverResult(imageResponse, loadCallback);
            }

            @Override
            @ATSMethod(2)
            public void onFailed(int code, String message, Throwable throwable) {
                ImageLoader2.this.deliverError(code, message, throwable, loadCallback);
            }
        }, priority);
        finishRequest();
    }

    /**
     * A null callback gets nothing, not even onFinish. Otherwise onFinish follows onSuccess or
     * onError in every branch here, so success and unusable-result paths both end with it.
     */
    protected void deliverResult(ImageResponse imageResponse, LoadCallback loadCallback) {
        if (loadCallback != null) {
            Object result = imageResponse.getResult();
            int readIntExtra = readIntExtra(imageResponse);
            // The extra integer from readIntExtra travels with either a byte array or a Bitmap
            // result.
            if (result instanceof byte[]) {
                loadCallback.onSuccess(imageResponse, new AdResult((byte[]) result, readIntExtra));
            } else if (result instanceof Bitmap) {
                loadCallback.onSuccess(imageResponse, new AdResult((Bitmap) result, readIntExtra));
            } else {
                // Any other result type, including null, is reported as error code 0 with a fixed
                // message from decrypt_string and no throwable.
                loadCallback.onError(0, decrypt_string.decrypt(new int[]{16838, 168, 169, 178, 230, 164, 175, 178, 171, 167, 182, 230, 169, 180, 230, 161, 175, 160, 230, 180, 163, 181, 179, 170, 178, 231}), null);
            }
        }
        if (loadCallback != null) {
            loadCallback.onFinish();
        }
    }

    /**
     * Returns 0 when extras are null, the value under the key is missing or not a String, or
     * parsing throws; for example "12" yields 12 and "abc" yields 0.
     */
    private int readIntExtra(ImageResponse imageResponse) {
        Map extras = imageResponse.getExtras();
        int value = 0;
        if (extras == null) {
            return 0;
        }
        String key = decrypt_string.decrypt(new int[]{44620, 37, 33, 45, 43, 41, 19, 63, 37, 54, 41});
        try {
            Object raw = extras.get(key);
            if (raw != null && (raw instanceof String)) {
                value = Integer.parseInt((String) raw);
            }
            return value;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Unlike deliverResult, this path never calls onFinish, so callers relying on onFinish see it
     * only after a delivered result.
     */
    protected void deliverError(int code, String message, Throwable throwable, LoadCallback loadCallback) {
        if (loadCallback != null) {
            loadCallback.onError(code, message, throwable);
        }
    }

    // Hook called after a load request has been issued.
    protected void finishRequest() {
    }

    /**
     * The NoOpCallback constructor is package-private, so code outside this package obtains
     * instances through this factory.
     */
    public static NoOpCallback newNoOpCallback() {
        return new NoOpCallback();
    }

    /**
     * Ignores every event, for callers that need a non-null callback but no results.
     */
    public static class NoOpCallback implements LoadCallback {
        NoOpCallback() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onError(int code, String message, Throwable throwable) {
        }

        @Override
        public void onSuccess(ImageResponse imageResponse, AdResult adResult) {
        }
    }

    public interface LoadCallback {
        void onFinish();

        void onError(int code, String message, Throwable throwable);

        void onSuccess(ImageResponse imageResponse, AdResult adResult);
    }
}
