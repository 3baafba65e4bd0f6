/*
 * Gets one colour for an image key and hands it to a callback. The key is matched against
 * COLOR_PATTERN: group 2 gives an integer size, and group 3 without its first character is the
 * address passed to LayoutLoader.load. The loaded Bitmap goes to BitmapColors.extract with that
 * size, and the colour is cached under the full key. A cache hit calls the callback at once on the
 * calling thread, while a fresh result is delivered through ThreadUtil.post. Failed or bitmap-less
 * loads are only logged or dropped, and the callback is not called.
 */
package com.qq.e.dl.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.LayoutLoader;
import com.qq.e.lib.palette.BitmapColors;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorLoader {

    private static final String TAG = "b";
    /**
     * Keyed by the whole key, so the same image asked for with different sizes gets separate
     * entries.
     */
    private static final ConcurrentHashMap<String, Integer> COLOR_CACHE = new ConcurrentHashMap(); // 颜色缓存
    private static final Pattern COLOR_PATTERN = Pattern.compile(decrypt_string.decrypt(new int[]{24929, 73, 14, 7, 18, 62, 72, 73, 76, 94, 58, 81, 76, 88, 60, 26, 80, 77, 83, 28, 72, 73, 62, 79, 75, 72}));

    public static void loadColor(LayoutLoader LayoutLoader, String key, final ColorLoader.ColorCallback callback) {
        Integer color = (Integer)COLOR_CACHE.get(key);
        if (color != null) {
            callback.onColorLoaded(color);
        } else {
            Matcher matcher = COLOR_PATTERN.matcher(key);
            int size = 0;
            String scheme = key;

            // With no match, size stays 0 and the whole key is used as the address. If a later
            // step throws, any value parsed before it is kept.
            parsing: {
                try {
                    if (!matcher.find()) {
                        break parsing;
                    }

                    String styleValue = matcher.group(2);
                    // getClass() on a missing group throws NullPointerException, which the catch
                    // below turns into a log line.
                    styleValue.getClass();
                    size = Integer.parseInt(styleValue);
                    String schemeValue = matcher.group(3);
                    schemeValue.getClass();
                    // Drops the group's first character, e.g. "Xabc" becomes "abc".
                    scheme = schemeValue.substring(1);
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{28280, 23, 30, 30, 11, 29, 12, 88, 69, 88, 93, 11, 88, 88, 17, 21, 25, 31, 29, 45, 10, 20, 88, 69, 88, 93, 11}), new Object[]{size, scheme});
                } catch (Throwable e) {
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{3721, 202, 230, 229, 230, 251, 220, 251, 229, 169, 236, 241, 234, 236, 249, 253, 224, 230, 231}), e);
                }
            }

            if (TextUtils.isEmpty(scheme)) {
                Logger2.warn(TAG, decrypt_string.decrypt(new int[]{4854, 214, 191, 152, 128, 151, 154, 159, 146, 214, 159, 155, 151, 145, 147, 163, 132, 154}));
            } else {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{8139, 135, 164, 170, 175, 235, 162, 166, 170, 172, 174, 235, 231, 235, 190, 185, 167, 235, 246, 235, 238, 184}), new Object[]{scheme});
                // Copied into a local so the anonymous callback can capture it.
                int finalSize = size;
                LayoutLoader.load(scheme, new LayoutLoader.LoadCallback() {
                    @Override
                    public void onLoaded(String url, Object data) {
                        // Checks again because another request for the same key may have filled
                        // the cache while this load ran.
                        Integer color = (Integer)ColorLoader.COLOR_CACHE.get(key);
                        if (color == null) {
                            Bitmap bitmap = null;
                            if (data instanceof Bitmap) {
                                bitmap = (Bitmap) data;
                            }

                            // A load that gave no bitmap ends the request silently.
                            if (bitmap == null) {
                                return;
                            }

                            color = BitmapColors.extract(bitmap, finalSize);
                            // Cached before delivery, so later calls with this key skip loading.
                            ColorLoader.COLOR_CACHE.put(key, color);
                        } else {
                            Logger2.log(ColorLoader.TAG, decrypt_string.decrypt(new int[]{42683, 206, 200, 222, 155, 216, 218, 216, 211, 222, 155, 216, 212, 215, 212, 201}));
                        }
                        Integer result = color;
                        ThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onColorLoaded(result);
                            }
                        });
                    }

                    @Override
                    public void onFailed(Object data, int errorCode, Exception exception) {
                        Logger2.log(ColorLoader.TAG, decrypt_string.decrypt(new int[]{25710, 1, 0, 40, 15, 7, 2, 11, 10, 78, 11, 28, 28, 1, 28, 45, 1, 10, 11, 78, 83, 78, 75, 29}), new Object[]{errorCode});
                    }
                });
            }
        }

    }

    public interface ColorCallback {
        void onColorLoaded(int color);
    }
}
