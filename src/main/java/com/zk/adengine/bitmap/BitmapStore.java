/*
 * Decodes image bytes into bitmaps and remembers each result weakly per path-and-scale key, so
 * repeated requests reuse a live bitmap until it is collected or recycled. getEntry creates an
 * entry with its target size on first use and reuses it afterwards. BitmapEntry.decode then picks
 * between scaling by the factor and resizing to that target.
 */
package com.zk.adengine.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class BitmapStore {

    private HashMap<String, BitmapEntry> entries = new HashMap<String, BitmapEntry>();

    /**
     * The first caller's matchW and matchH stay with the entry, so a later call with a different
     * screen size still gets the old target.
     */
    private BitmapEntry getEntry(String path, float scale, int matchW, int matchH) {
        String key = cacheKey(path, scale);
        synchronized (this) {
            if (entries.get(key) == null) {
                entries.put(key, new BitmapEntry(path, scale, matchW, matchH));
            }
            return entries.get(key);
        }
    }

    public Bitmap getBitmap(String path, float scale, int matchW, int matchH, byte[] buffer) {
        return getEntry(path, scale, matchW, matchH).decode(buffer);
    }

    protected String cacheKey(String path, float scale) {
        return path + decrypt_string.decrypt(
                new int[]{35690, 53}) + scale;
    }

    class BitmapEntry {

        private String path;
        private float scale;
        private int width;
        private int height;
        private WeakReference<Bitmap> cachedBitmap;

        BitmapEntry(String path, float scale, int w, int h) {
            this.path = path;
            this.scale = scale;
            width = w;
            height = h;
        }

        /**
         * Locks the entry, so concurrent decodes of one key run one at a time and the second
         * caller gets the first caller's bitmap.
         */
        public synchronized Bitmap decode(byte[] buffer) {
            if (cachedBitmap != null) {
                Bitmap tmp = cachedBitmap.get();
                if (tmp != null && !tmp.isRecycled()) {
                    return tmp;
                }
            }

            // Null bytes return null, even though the failed-decode branch below could reload
            // them.
            if (buffer == null) {
                return null;
            }

            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

            // Bytes that fail to decode are retried once with a fresh AssetLoader read of the same
            // path.
            if (bitmap == null) {
                byte[] tmp = new AssetLoader().load(path);
                bitmap = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
            }

            if (bitmap == null) {
                return null;
            }

            // Explicit scales (where BitmapCache passes a 0x0 target) are multiplied by the factor
            // unless it is 1.0; scale -1, or any target of exactly 480x854, is resized to the
            // target instead, so screen 720x1280 with scale -1 gives 720x1280.
            if (scale != -1 && (width != 480 || height != 854)) {
                if (scale != 1.0f) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap scaled = Bitmap.createBitmap(
                            bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                    // The source is recycled once the scaled copy exists, so only one full bitmap
                    // is kept.
                    bitmap.recycle();
                    bitmap = scaled;
                }
            } else if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                bitmap.recycle();
                bitmap = scaled;
            }
            // A weak reference does not keep the bitmap alive by itself; once it is collected or
            // recycled, the next call decodes it again.
            cachedBitmap = new WeakReference<Bitmap>(bitmap);
            return bitmap;

        }
    }
}
