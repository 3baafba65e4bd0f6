/*
 * Caches small decoded images keyed by a long id and hands each one to a waiting callback. A
 * caller parks a callback with requestBitmap, and loadBitmap either serves an already cached
 * bitmap at once or starts a chained task. That task downloads the image, decodes it scaled down
 * toward a 60dp square, logs its sizes and stores it, and a follow-up step then removes the parked
 * callback for that id and delivers the result. The callback map and the bitmap storage inherited
 * from BoundedMap are shared by both paths, and a parked callback is removed when it is delivered,
 * so it fires at most once.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.downloadlib.util.TaskChain;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.query.BoundedMap;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.errorreport.ErrorReporter;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton store of downloaded bitmaps, where get and put come from BoundedMap with the size
 * arguments passed in the private constructor.
 */
public class BitmapCache extends BoundedMap<Long, Bitmap> {
    private BitmapCache() {
        super(8, 8);
    }

    public static BitmapCache getInstance() {
        return BitmapCache.InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created by class initialization the first time getInstance
     * touches this class.
     */
    private static class InstanceHolder {
        private static BitmapCache instance = new BitmapCache();
    }

    /**
     * At most one pending callback per id, since a later requestBitmap for the same id replaces
     * the earlier one. The soft reference lets the garbage collector drop a callback, in which
     * case delivery is silently skipped.
     */
    private final Map<Long, SoftReference<BitmapCallback>> bitmapRefs = new HashMap<>();

    /**
     * Answers synchronously when the bitmap is cached; otherwise the callback waits here until
     * loadBitmap finishes for the same sendId.
     */
    public void requestBitmap(final long sendId, BitmapCallback callback) {
        if (get(sendId) != null) {
            callback.onBitmapLoaded(get(sendId));
        } else {
            bitmapRefs.put(sendId, new SoftReference<>(callback));
        }
    }

    /**
     * sendId keys both the cache and the pending callback, while modelId is used only to tag the
     * events sent.
     */
    public void loadBitmap(final long sendId, final long modelId, final String url) {
        // Already cached: flush any pending callback and skip the download entirely.
        if (get(sendId) != null) {
            SoftReference<BitmapCallback> bitmapRef = bitmapRefs.remove(sendId);
            if (bitmapRef != null && bitmapRef.get() != null) {
                bitmapRef.get().onBitmapLoaded(get(sendId));
            }
            return;
        }
        // With no URL a status event 12 is sent and any parked callback stays in the map
        // undelivered.
        if (TextUtils.isEmpty(url)) {
            ComplianceEvents.sendStatusEventById(12, modelId);
            return;
        }

        // The first task fetches, decodes and stores the bitmap; the task chained with then
        // delivers it to the pending callback.
        TaskChain.create(new TaskChain.Task<Object, Object>() {
            @Override
            public Object run(Object input) {
                InputStream is = null;
                try {
                    DownloadConnection conn = DownloaderManager.downloadWithConnection(true, 0, url, null);
                    // No connection means nothing is stored, and the chained delivery step still
                    // runs.
                    if (conn == null) {
                        return null;
                    }
                    is = new BufferedInputStream(conn.getInputStream());
                    // Marks the start so the bounds-only pass can be rewound; the
                    // Integer.MAX_VALUE limit keeps every byte the first pass reads available for
                    // reset.
                    is.mark(Integer.MAX_VALUE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First pass fills only outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options);
                    final int realWidth = options.outWidth;
                    final int realHeight = options.outHeight;
                    // The target is a 60dp square in pixels for the current density, for example
                    // 150 by 150 at density 2.5.
                    int targetWidth = DownloadUtils.dpToPx(DownloadConfig2.getContext(), 60);
                    int targetHeight = targetWidth;
                    options.inSampleSize = calculateInSampleSize(targetWidth, targetHeight, options);
                    options.inJustDecodeBounds = false;
                    // Rewinds to the marked start so the real decode reads the whole image without
                    // a second request.
                    is.reset();
                    Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

                    // The event payload records the original dimensions and the decoded byte
                    // count, or -1 when decoding returned null; failures while building it are
                    // only printed.
                    JSONObject extra = new JSONObject();
                    try {
                        String blank = decrypt_string.decrypt(new int[]{26488, 12, 12, 28, 23, 15, 22, 20, 23, 25, 28, 29, 10, 39, 12, 1, 8, 29});
                        String blank1 = decrypt_string.decrypt(new int[]{54786, 110, 109, 99, 102, 93, 96, 107, 118, 111, 99, 114});
                        extra.putOpt(blank, blank1);
                        blank = decrypt_string.decrypt(new int[]{56387, 33, 46, 28, 44, 49, 42, 36, 42, 45, 34, 47, 28, 52});
                        extra.putOpt(blank, realWidth);
                        blank = decrypt_string.decrypt(new int[]{3665, 51, 60, 14, 62, 35, 56, 54, 56, 63, 48, 61, 14, 57});
                        extra.putOpt(blank, realHeight);
                        blank = decrypt_string.decrypt(new int[]{41575, 5, 10, 56, 5, 30, 19, 2, 20});
                        extra.putOpt(blank, bitmap == null ? -1 : bitmap.getByteCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String blank2 = decrypt_string.decrypt(new int[]{17801, 253, 253, 237, 214, 249, 251, 236, 239, 214, 228, 230, 231, 224, 253, 230, 251});
                    DownloadEventSender.getInstance().sendEventById(blank2, extra, modelId);
                    // Stores the result even when decoding produced null.
                    put(sendId, bitmap);
                } catch (Exception e) {
                    ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{14228, 214, 253, 224, 249, 245, 228, 215, 245, 247, 252, 241, 180, 248, 251, 245, 240, 214, 253, 224, 249, 245, 228}));
                } finally {
                    com.ss.android.socialbase.downloader.query.DownloadUtils.closeQuietly(is);
                }

                return null;
            }
        }, null).then(new TaskChain.Task<Object, Object>() {
            @Override
            public Object run(Object input) {
                // Removing the callback before calling it ensures it fires once; it receives
                // whatever is cached for sendId at this point.
                SoftReference<BitmapCallback> bitmapRef = bitmapRefs.remove(sendId);
                if (bitmapRef != null && bitmapRef.get() != null) {
                    bitmapRef.get().onBitmapLoaded(get(sendId));
                }
                return null;
            }
        }).start();
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Picks the smaller of the rounded height and width ratios, or 1 when the image already fits.
     * Example: 600x300 against 150x150 gives round(300/150)=2 and round(600/150)=4, so 2; a 160px
     * side against 150 rounds to 1.
     */
    private static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        final int realHeight = options.outHeight;
        final int realWidth = options.outWidth;
        int inSampleSize = 1;

        if (realHeight > reqHeight || realWidth > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) realHeight / reqHeight);
            final int widthRatio = Math.round((float) realWidth / reqWidth);

            // Choose the smaller ratio as inSampleSize value.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        return inSampleSize;
    }
}
