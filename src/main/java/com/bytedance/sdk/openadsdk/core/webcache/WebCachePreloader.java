/*
 * Downloads a URL taken from the app's JSON configuration on a background task and keeps the
 * response body in static fields so later calls can reuse it. preload compares the configured URL
 * with currentUrl; when they match and a cached body exists, in memory or in a disk cache keyed by
 * the URL hash, it only runs the callback. Otherwise it fetches the URL, stores the body and URL,
 * runs the callback and writes the body to the disk cache. WeakRunnable wraps the callback so this
 * class holds it only weakly.
 */
package com.bytedance.sdk.openadsdk.core.webcache;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.UrlLoader;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.JsonWrapper;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.common.decrypt_string;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 预下载Web资源
 */
public class WebCachePreloader {


    /**
     * Shared by all preload calls: currentUrl starts as the first configured URL and changes after
     * each successful download, and cachePath holds the last body.
     */
    public static String currentUrl = "";
    public static String cachePath = "";


    public static void preload(final WeakRunnable callback) {
        JsonWrapper wrapper = AppContext.getInstance().getJsonWrapper();
        String redirectUrl = wrapper == null ? null : wrapper.getSummary();

        if (TextUtils.isEmpty(redirectUrl)) {
            return;
        }
        // The first call seeds currentUrl, so the check in run can take the cached branch on that
        // call when the disk cache already has an entry.
        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = redirectUrl;
        }

        final String requestUrl = redirectUrl;
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{42264, 116, 119, 121, 124, 72, 126, 82, 107})) {
            @Override
            public void run() {
                // The cached branch applies only when the configured URL equals currentUrl
                // ignoring case. If the body is still empty after the disk lookup, or no callback
                // was given, control falls through to a fresh download.
                if (requestUrl != null && requestUrl.equalsIgnoreCase(currentUrl)) {
                    if (TextUtils.isEmpty(cachePath)) {
                        // The disk lookup uses the hash of the URL as its key.
                        cachePath = CacheFactory.get(decrypt_string.decrypt(new int[]{31869, 23, 14, 34, 13, 27, 18, 15, 16}))
                                .get(HashUtils.hash(requestUrl), decrypt_string.decrypt(new int[]{24807}));
                    }
                    if (!TextUtils.isEmpty(cachePath) && callback != null) {
                        callback.run();
                        return;
                    }
                }
                UrlLoader loader = ConfigHolder.getInstance().getNetClient().createLoader();
                loader.setUrl(requestUrl);
                Map<String, String> headers = new HashMap<>();
                headers.put(decrypt_string.decrypt(new int[]{17402, 153, 149, 148, 142, 159, 148, 142, 215, 142, 131, 138, 159}), decrypt_string.decrypt(new int[]{18493, 92, 77, 77, 81, 84, 94, 92, 73, 84, 82, 83, 18, 87, 78, 82, 83, 6, 29, 94, 85, 92, 79, 78, 88, 73, 0, 72, 73, 91, 16, 5}));
                loader.addHeaders(headers);
                loader.enqueue(new Callback2() {
                    @Override
                    public void onResponse(BaseRequest baseRequest, DownloadResponse response) {
                        String cacheName = decrypt_string.decrypt(new int[]{45249, 171, 178, 158, 177, 167, 174, 179, 172});
                        try {
                            // The body and URL are stored before the callback runs, so the
                            // callback can read both. The named cache is flushed before the new
                            // entry is put under the URL hash. Any throw is logged and ends the
                            // handler.
                            cachePath = response.getBody();
                            currentUrl = requestUrl;
                            if (callback != null) {
                                callback.run();
                            }

                            CacheFactory.get(cacheName).flush();
                            CacheFactory.get(cacheName).put(HashUtils.hash(requestUrl), cachePath);
                        } catch (Throwable e) {
                            Logger2.error(decrypt_string.decrypt(new int[]{19498, 90, 79, 88, 76, 69, 88, 71, 75, 68, 73, 79, 98, 31}), decrypt_string.decrypt(new int[]{60187, 79, 79, 76, 126, 121, 77, 114, 126, 108, 88, 119, 114, 126, 117, 111, 59, 33, 59, 116, 117, 75, 122, 124, 126, 93, 114, 117, 114, 104, 115, 126, 127}), e);
                        }
                    }

                    @Override
                    public void onFailure(BaseRequest baseRequest, IOException e) {
                        String errorMsg = decrypt_string.decrypt(new int[]{34985, 218, 204, 199, 205, 137, 197, 200, 199, 205, 192, 199, 206, 137, 217, 200, 206, 204, 137, 195, 218, 137, 204, 219, 219, 198, 219, 147, 137}) + e.toString();
                        Logger2.log(decrypt_string.decrypt(new int[]{27746, 18, 7, 16, 4, 13, 16, 15, 3, 12, 1, 7, 42, 87}), errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Replaces only the first occurrence found by indexOf. No match (-1) leaves sb unchanged, and
     * so does a match starting at index 0, because the check requires an index greater than 0.
     */
    public static void replaceSubstring(StringBuilder sb, String substring, String newSubstring) {
        if (sb != null && !TextUtils.isEmpty(substring)) {
            int startIndex = sb.indexOf(substring);
            if (startIndex > 0) {
                sb.replace(startIndex, startIndex + substring.length(), newSubstring);
            }
        }
    }

    /**
     * Once the wrapped runnable has been collected, or when null was passed in, run logs that and
     * does nothing else.
     */
    public static class WeakRunnable implements Runnable {
        private WeakReference<Runnable> runnableRef;

        public WeakRunnable(Runnable runnable) {
            if (runnable != null) {
                runnableRef = new WeakReference<Runnable>(runnable);
            }
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef != null ? runnableRef.get() : null;
            Logger2.log(decrypt_string.decrypt(new int[]{33999, 163, 190, 162, 187}), decrypt_string.decrypt(new int[]{9195, 153, 158, 133, 133, 138, 137, 135, 142, 203, 214, 214, 203, 133, 158, 135, 135, 209, 203}) + (runnable == null));
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
