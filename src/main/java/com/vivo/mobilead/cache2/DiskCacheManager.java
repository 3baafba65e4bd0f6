/*
 * Keeps three size-bounded disk caches and an in-memory index of unpacked files, and reads, writes
 * and probes them by a hashed key. init must run first: it creates each directory under the app
 * cache dir and opens the caches, and until then the cache fields stay null, so most methods log
 * and return a default instead of working. Every public key goes through hashKey before it touches
 * storage, so callers always pass raw keys such as urls. The primary cache feeds the bitmap
 * helpers: calculateSampleSize reads only the image header, and its result goes to
 * getSampledBitmap for a downscaled decode.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.common.decrypt_string;
import com.vivo.mobilead.unified.base.bridge.LoadCallback;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LoadTask;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class DiskCacheManager {

    /**
     * Tag passed to every VADLog call in this class.
     */
    private static final String TAG = "c";

    /**
     * Each DiskLruCache is opened with one value per entry, so every read and write here uses
     * value index 0.
     */
    private DiskLruCache primaryCache;
    private DiskLruCache secondaryCache;
    private DiskLruCache tertiaryCache;

    /**
     * Maps a hashed key to the absolute path of its unpacked file; capacity counts entries, not
     * bytes.
     */
    private LruCache<String, String> filePaths;
    /**
     * Directory that holds the unpacked files; putFile and getFilePath build paths under it, so
     * init must have run first.
     */
    private File cacheDir;

    /**
     * Lazy holder idiom: INSTANCE is built when getInstance first touches InstanceHolder, and JVM
     * class initialization makes that creation happen once across threads.
     */
    public static DiskCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DiskCacheManager() {
    }

    private static class InstanceHolder {
        private static final DiskCacheManager INSTANCE = new DiskCacheManager();
    }

    /**
     * Opens all four stores. The disk caches are capped at 20 MiB (20 * 1024 * 1024 = 20971520
     * bytes), 10 MiB and 10 MiB, while type 4 gets 50, which LruCache treats as an entry count
     * because sizeOf is not overridden.
     */
    public void init(Context context) {
        openCache(1, context,
                decrypt_string.decrypt(new int[]{19688, 199, 135, 152, 141, 134, 183, 137, 140, 155, 140, 131}),
                1, 1, 20 * 1024 * 1024);
        openCache(2, context,
                decrypt_string.decrypt(new int[]{49119, 240, 176, 175, 186, 177, 128, 190, 187, 172, 187, 180, 128, 190, 188, 171, 182, 176, 177}),
                1, 1, 10 * 1024 * 1024);
        openCache(3, context,
                decrypt_string.decrypt(new int[]{41361, 190, 254, 225, 244, 255, 206, 240, 245, 226, 245, 250, 206, 226, 229, 232, 253, 244}),
                1, 1, 10 * 1024 * 1024);
        openCache(4, context,
                decrypt_string.decrypt(new int[]{59791, 160, 224, 255, 234, 225, 208, 238, 235, 252, 235, 228, 208, 245, 228, 208, 238, 236, 251, 230, 224, 225}),
                1, 1, 50);
    }

    /**
     * cacheType: 1 主级缓存, 2 次级缓存, 3 第三级缓存, 4 文件路径缓存
     */
    private void openCache(int cacheType, Context context, String cachePath, int appVersion, int valueCount, long maxSize) {
        // The decoded name is appended straight to the cache dir path with no separator added
        // here.
        String cacheDirPath = context.getCacheDir().getAbsolutePath() + cachePath;
        File file = new File(cacheDirPath);
        // If mkdir fails, the second exists check skips opening, so that cache field stays null
        // and its callers fall back to their null handling.
        if (!file.exists()) {
            file.mkdir();
        }
        if (file.exists()) {
            try {
                if (cacheType == 1) {
                    primaryCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (cacheType == 2) {
                    secondaryCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (cacheType == 3) {
                    tertiaryCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (cacheType == 4) {
                    cacheDir = file;
                    // LruCache calls entryRemoved both when an entry is evicted for space and when
                    // put replaces a key; only eviction hands the old path to
                    // ZipUtils.deleteAsync, so a replaced path is left alone.
                    filePaths = new LruCache<String, String>((int) maxSize) {
                        @Override
                        protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            VADLog.e(TAG, key + decrypt_string.decrypt(new int[]{23245, 237, 224, 224, 224, 224, 224, 224, 224, 237, 162, 161, 169, 155, 172, 161, 184, 168, 237, 240, 237}) + oldValue + decrypt_string.decrypt(new int[]{41822, 126, 48, 59, 41, 8, 63, 50, 43, 59, 126, 99, 126}) + newValue);
                            if (evicted) {
                                ZipUtils.deleteAsync(oldValue);
                            }
                        }
                    };
                    // Rebuilds the index from what is on disk, using the file name as key, which
                    // matches the hashed names putFile writes. With more than 50 files, the
                    // earliest-inserted entries are evicted during this loop, and their paths go
                    // to deleteAsync.
                    for (File f : file.listFiles()) {
                        filePaths.put(f.getName(), f.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                // Both catch blocks log the same message; a failure leaves the target field unset
                // instead of stopping init.
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{25010, 219, 220, 219, 198, 146, 214, 219, 193, 217, 222, 192, 199, 209, 211, 209, 218, 215, 146, 212, 211, 219, 222, 215, 214, 147}) + e.getMessage());
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{25010, 219, 220, 219, 198, 146, 214, 219, 193, 217, 222, 192, 199, 209, 211, 209, 218, 215, 146, 212, 211, 219, 222, 215, 214, 147}) + e.getMessage());
            }
        }
    }

    /**
     * 将输入流保存到次级缓存
     */
    public boolean putToSecondary(String key, InputStream is) {
        // These three wrappers differ only in the target cache; writeEntry hashes the key and
        // returns false when that cache was never opened.
        return writeEntry(secondaryCache, key, is);
    }

    /**
     * 将输入流保存到主级缓存
     */
    public boolean putToPrimary(String key, InputStream is) {
        return writeEntry(primaryCache, key, is);
    }

    /**
     * 将输入流保存到第三级缓存
     */
    public boolean putToTertiary(String key, InputStream is) {
        return writeEntry(tertiaryCache, key, is);
    }

    /**
     * 将字节流存到文件缓存
     */
    public boolean putFile(String key, InputStream is) {
        try {
            // Hashing first keeps the file name consistent with what openCache indexes from disk
            // and what getFilePath looks up.
            key = hashKey(key);
            String filePath = filePaths.get(key);
            // An already indexed key returns true without reading the stream at all.
            if (!TextUtils.isEmpty(filePath)) {
                return true;
            }
            filePath = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
            // The stream is unpacked into cacheDir/<hash>, and the path is recorded only when
            // ZipUtils reports success; any exception, including a null filePaths before init,
            // ends in false.
            boolean unzipSuccess = ZipUtils.unzip(filePath, is);
            if (unzipSuccess) {
                filePaths.put(key, filePath);
                return true;
            }
        } catch (Exception e) {
            // 失败时返回 false
        }
        return false;
    }

    /**
     * 获取主级缓存文件
     */
    public File getPrimaryFile(String key) {
        DiskLruCache.Snapshot snapshot = null;
        File file = null;
        try {
            key = hashKey(key);
            // Asks the primary cache for the file behind value index 0 of the hashed key; any
            // exception is logged and null is returned.
            file = primaryCache.getFile(key, 0);

        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{58973, 58, 56, 41, 31, 36, 41, 56, 46, 125, 59, 60, 52, 49, 56, 57, 103, 125}) + e.getMessage());
        } finally {
            DiskLruCache.releaseSnapshot(snapshot);
        }
        return file;
    }

    /**
     * 获取文件缓存路径，不存在时返回默认值
     */
    public String getFilePath(String key) {
        // Looks up the in-memory index first, then the disk, and caches a disk hit back into the
        // index so the next call skips the file check.
        key = hashKey(key);
        String filePath = filePaths.get(key);
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        filePath = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
        File file = new File(filePath);
        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            filePaths.put(key, absolutePath);
            return absolutePath;
        }
        // Returned when the file is neither indexed nor present on disk; callers should compare
        // against this value instead of assuming a path.
        return decrypt_string.decrypt(new int[]{56211});
    }

    /**
     * 通过key构建第三级缓存文件路径
     */
    public String buildTertiaryPath(Context context, String key) {
        // A path is built only when the tertiary cache holds the key; containsTertiary hashes the
        // raw key itself, and hashKey below hashes it again the same way, so both use the same
        // name.
        if (containsTertiary(key)) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(context.getCacheDir().getAbsolutePath())
                        .append(decrypt_string.decrypt(new int[]{24572, 211, 147, 140, 153, 146, 163, 157, 152, 143, 152, 151, 163, 143, 136, 133, 144, 153}))
                        .append(decrypt_string.decrypt(new int[]{52362, 165}))
                        .append(hashKey(key))
                        .append(decrypt_string.decrypt(new int[]{45181, 83, 77}));
                return sb.toString();
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{35546, 189, 191, 174, 250, 170, 187, 174, 178, 250, 191, 168, 168, 181, 168, 224, 250}) + e.getMessage());
            }
        }
        // Fallback when the key is absent, the cache is closed, or building the path threw.
        return decrypt_string.decrypt(new int[]{47011});
    }

    /**
     * 判断第三级缓存中是否保存了这个key的数据
     */
    public boolean containsTertiary(String key) {
        // These three probes share containsEntry, which returns false for an empty key or an
        // unopened cache.
        return containsEntry(tertiaryCache, key);
    }

    /**
     * 判定主级缓存内是否有此key的数据
     */
    public boolean containsPrimary(String key) {
        return containsEntry(primaryCache, key);
    }

    /**
     * 判定次级缓存内是否有此key的数据
     */
    public boolean containsSecondary(String key) {
        return containsEntry(secondaryCache, key);
    }

    /**
     * 获取主级缓存图片的宽高
     *
     * @return 宽高
     */
    public int[] getImageBounds(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{35112, 76, 65, 91, 67, 68, 90, 93, 75, 73, 75, 64, 77, 8, 65, 91, 8, 70, 93, 68, 68}));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            // get returns null for a missing key, which maps to a null result instead of an error.
            key = hashKey(key);
            snapshot = primaryCache.get(key);
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeStream reads only the header and fills outWidth and
            // outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{25979, 28, 30, 15, 91, 25, 18, 15, 22, 26, 11, 91, 30, 9, 9, 20, 9, 87, 91}) + e.getMessage());
        } finally {
            // Stream and snapshot are closed separately so that a failure closing one still lets
            // the other close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{30075, 28, 30, 15, 57, 18, 15, 22, 26, 11, 91, 29, 26, 18, 23, 30, 31, 65, 91}) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{30075, 28, 30, 15, 57, 18, 15, 22, 26, 11, 91, 29, 26, 18, 23, 30, 31, 65, 91}) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 获取主级缓存中此key数据的可读字节数
     */
    public int getCachedSize(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(key)) {
                return -1;
            }
            if (primaryCache == null) {
                return -1;
            }
            key = hashKey(key);
            snapshot = primaryCache.get(key);
            if (snapshot == null) {
                return -1;
            }
            inputStream = snapshot.getInputStream(0);
            if (inputStream == null) {
                return -1;
            }
            // available() reports bytes readable without blocking from the fresh stream; that is
            // the byte count this method returns.
            return inputStream.available();
        } catch (Exception e) {
            VADLog.w(TAG, decrypt_string.decrypt(new int[]{45840, 119, 117, 100, 83, 113, 115, 120, 117, 93, 113, 100, 117, 98, 121, 113, 124, 67, 121, 106, 117, 42, 48, 118, 113, 121, 124, 117, 116, 60, 48}) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(inputStream, snapshot);
            } catch (Exception e) {
                VADLog.w(TAG, decrypt_string.decrypt(new int[]{59712, 39, 37, 52, 3, 33, 35, 40, 37, 13, 33, 52, 37, 50, 41, 33, 44, 19, 41, 58, 37, 122, 96, 35, 44, 47, 51, 37, 96, 51, 52, 50, 37, 33, 45, 96, 38, 33, 41, 44, 37, 36, 108, 96}) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * 根据key从主级缓存读取文件字节流
     */
    public byte[] readPrimaryBytes(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream os = null;
        try {
            key = hashKey(key);
            snapshot = primaryCache.get(key);
            inputStream = snapshot.getInputStream(0);
            if (inputStream == null) {
                return null;
            }
            os = new ByteArrayOutputStream();
            // The buffer is sized to the stored length, e.g. a 3000-byte entry gets a 3000-byte
            // buffer; the loop still reads until -1, so short reads are handled.
            final int size = (int) snapshot.getLength(0);
            // 长度为 0 时使用默认缓冲区，避免读取不前进
            byte[] buffer = new byte[size > 0 ? size : 1024];
            inputStream.mark(size);
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                os.write(buffer, 0, read);
            }
            os.flush();
            return os.toByteArray();
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{42634, 237, 239, 254, 200, 243, 254, 239, 249, 170, 236, 235, 227, 230, 239, 238, 176, 170}) + e.getMessage());
        } finally {
            // Cleanup runs in order snapshot, output buffer, input stream, each with its own catch
            // so one failure does not skip the rest.
            DiskLruCache.releaseSnapshot(snapshot);
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{7930, 157, 159, 142, 184, 131, 142, 159, 137, 218, 152, 155, 149, 137, 218, 153, 150, 149, 137, 159, 218, 156, 155, 147, 150, 159, 158, 192, 218}) + e.getMessage());
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{29244, 91, 89, 72, 126, 69, 72, 89, 79, 28, 85, 82, 76, 73, 72, 111, 72, 78, 89, 93, 81, 28, 95, 80, 83, 79, 89, 28, 90, 93, 85, 80, 89, 88, 6, 28}) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取主级缓存中的Bitmap
     */
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{7575, 243, 254, 228, 252, 251, 229, 226, 244, 246, 244, 255, 242, 183, 254, 228, 183, 249, 226, 251, 251}));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            key = hashKey(key);
            snapshot = primaryCache.get(key);
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            // BitmapFactory returns null when the bytes cannot be decoded, so a present but
            // unreadable entry also gives null.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{7448, 127, 125, 108, 56, 122, 113, 108, 117, 121, 104, 56, 125, 106, 106, 119, 106, 52, 56}) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{2845, 122, 120, 105, 95, 116, 105, 112, 124, 109, 61, 123, 124, 116, 113, 120, 121, 39, 61}) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{2845, 122, 120, 105, 95, 116, 105, 112, 124, 109, 61, 123, 124, 116, 113, 120, 121, 39, 61}) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取 BitmapFactory.Options#inSampleSize
     * 计算出指定宽高需要的采样率
     */
    public int calculateSampleSize(String key, float targetWidth, float targetHeight) {
        if (TextUtils.isEmpty(key)) {
            return 1;
        }
        if (targetWidth == 0 && targetHeight == 0) {
            return 1;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{13467, 255, 242, 232, 240, 247, 233, 238, 248, 250, 248, 243, 254, 187, 242, 232, 187, 245, 238, 247, 247}));
            return 1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            key = hashKey(key);
            snapshot = primaryCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);

                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options2);

                // Worked case: a 1000x600 image with target 300x200 gives floor(3.33)=3 and
                // floor(3.0)=3, so 3 is returned. A zero target makes its factor 1, which forces
                // the minimum to 1, and an image smaller than the target floors to 0, so both
                // cases end in 1.
                int wSampleSize = targetWidth == 0 ? 1 : (int) (Math.floor(options2.outWidth / targetWidth));
                int hSampleSize = targetHeight == 0 ? 1 : (int) (Math.floor(options2.outHeight / targetHeight));
                int inSampleSize = Math.min(wSampleSize, hSampleSize);
                if (inSampleSize > 1) {
                    return inSampleSize;
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{30964, 147, 145, 128, 212, 150, 157, 128, 153, 149, 132, 212, 145, 134, 134, 155, 134, 216, 212}) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{61453, 106, 104, 121, 79, 100, 121, 96, 108, 125, 45, 107, 108, 100, 97, 104, 105, 55, 45}) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{61453, 106, 104, 121, 79, 100, 121, 96, 108, 125, 45, 107, 108, 100, 97, 104, 105, 55, 45}) + e.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * 根据 BitmapFactory.Options#inSampleSize 获取压缩的Bitmap
     */
    public Bitmap getSampledBitmap(String key, int sampleSize) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{63915, 207, 194, 216, 192, 199, 217, 222, 200, 202, 200, 195, 206, 139, 194, 216, 139, 197, 222, 199, 199}));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            key = hashKey(key);
            snapshot = primaryCache.get(key);
            if (snapshot != null) {
                // Both branches open value index 0; only the options differ.
                if (sampleSize > 1) {
                    inputStream = snapshot.getInputStream(0);

                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inJustDecodeBounds = false;
                    options2.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options2);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{64075, 44, 46, 63, 107, 41, 34, 63, 38, 42, 59, 107, 46, 57, 57, 36, 57, 103, 107}) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{52017, 86, 84, 69, 115, 88, 69, 92, 80, 65, 17, 87, 80, 88, 93, 84, 85, 11, 17}) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{52017, 86, 84, 69, 115, 88, 69, 92, 80, 65, 17, 87, 80, 88, 93, 84, 85, 11, 17}) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * url为空或主缓存未初始化时先回调空结果，随后仍提交加载任务
     */
    public void fetchBitmap(String url, int width, LoadCallback callback) {
        if (TextUtils.isEmpty(url) || primaryCache == null) {
            if (callback != null) {
                callback.onResult(url, null);
            }
        }
        LoadTask loadTask = new LoadTask(url, width, callback);
        TaskExecutor.execute(loadTask);
    }

    /**
     * url为空或主缓存未初始化时直接回调空结果，否则提交加载任务
     */
    public void fetchImage(String url, int width, LoadCallback callback) {
        // Because && binds tighter than ||, the task runs when the url is non-empty and the cache
        // is open, or when callback is null; otherwise, and only then, the callback gets (url,
        // null) instead of a task.
        if (!TextUtils.isEmpty(url) && primaryCache != null || callback == null) {
            LoadTask loadTask = new LoadTask(url, width, callback);
            TaskExecutor.execute(loadTask);
        } else {
            callback.onResult(url, null);
        }
    }

    /**
     * 判定指定缓存内是否有此key的数据
     */
    public boolean containsEntry(DiskLruCache cache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (cache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{37920, 68, 73, 83, 75, 76, 82, 85, 67, 65, 67, 72, 69, 0, 73, 83, 0, 78, 85, 76, 76}));
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            // Reports true only when get returns a snapshot; that snapshot is closed in finally,
            // so probing leaves no open handle behind.
            String hashedKey = hashKey(key);
            if (TextUtils.isEmpty(hashedKey)) {
                return false;
            }
            snapshot = cache.get(hashedKey);
            if (snapshot != null) {
                return true;
            }
        } catch (IOException e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{31718, 143, 149, 162, 137, 145, 136, 138, 137, 135, 130, 220, 198}) + e.getMessage());
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{31718, 143, 149, 162, 137, 145, 136, 138, 137, 135, 130, 220, 198}) + e.getMessage());
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    VADLog.e(TAG, decrypt_string.decrypt(new int[]{36313, 170, 183, 184, 169, 170, 177, 182, 173, 249, 188, 161, 186, 188, 169, 173, 176, 182, 183, 227, 249}) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * 过滤已经缓存的 url
     */
    public ArrayList<String> filterNotCached(ArrayList<String> source) {
        // A null or empty input gives null rather than an empty list, so callers must check for
        // null.
        if (source == null || source.isEmpty()) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();

        // Keeps input order and duplicates; e.g. [a, b, a] with only b cached gives [a, a]. Each
        // url costs one primary-cache lookup.
        for (int i = 0; i < source.size(); i++) {
            String url = source.get(i);
            if (!containsPrimary(url)) {
                list.add(url);
            }
        }
        return list;
    }

    /**
     * 落入缓存中
     */
    public boolean writeEntry(DiskLruCache cache, String key, InputStream is) {
        if (cache == null) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{18523, 63, 50, 40, 48, 55, 41, 46, 56, 58, 56, 51, 62, 123, 50, 40, 123, 53, 46, 55, 55}));
            return false;
        }
        // The raw key is hashed here, so the entry name matches what the contains* and read
        // methods look up.
        key = hashKey(key);
        DiskLruCache.Editor editor = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        boolean result = false;
        try {
            // When edit yields no editor, nothing is written and result stays false, but the cache
            // is still flushed below.
            editor = cache.edit(key);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                result = false;
                bos = new BufferedOutputStream(outputStream, 8192);
                // Bytes are copied one at a time through 8 KiB buffers on both sides, which keeps
                // the per-byte read and write calls cheap.
                bis = new BufferedInputStream(is, 8192);
                int c;
                while ((c = bis.read()) != -1) {
                    bos.write(c);
                }
                editor.commit();
                // result becomes true only after commit returns without throwing.
                result = true;
            }
            cache.flush();
        } catch (IOException e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{22180, 195, 193, 208, 132, 193, 192, 205, 208, 132, 194, 197, 205, 200, 193, 192, 158, 132}) + e.getMessage());
            try {
                // Only an IOException aborts the editor; other exceptions are logged with the
                // editor left as is.
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception e1) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{57702, 3, 2, 15, 18, 70, 3, 2, 15, 18, 9, 20, 70, 0, 7, 15, 10, 3, 2, 92, 70}) + e.getMessage());
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{22180, 195, 193, 208, 132, 193, 192, 205, 208, 132, 194, 197, 205, 200, 193, 192, 158, 132}) + e.getMessage());
        } finally {
            try {
                // Closing bis also closes the caller's stream it wraps, so the caller cannot reuse
                // that stream after a write attempt that got an editor.
                IoUtils.closeQuietly(bos);
                IoUtils.closeQuietly(bis);
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{3295, 182, 177, 255, 176, 173, 255, 176, 170, 171, 255, 188, 179, 176, 172, 186, 255, 185, 190, 182, 179, 186, 187, 229, 255}) + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 通过key构建第二级缓存文件路径
     */
    public String buildSecondaryPath(Context context, String key) {
        if (containsSecondary(key)) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(context.getCacheDir().getAbsolutePath())
                        .append(decrypt_string.decrypt(new int[]{12341, 26, 90, 69, 80, 91, 106, 84, 81, 70, 81, 94, 106, 84, 86, 65, 92, 90, 91}))
                        .append(decrypt_string.decrypt(new int[]{25176, 119}))
                        .append(hashKey(key))
                        .append(decrypt_string.decrypt(new int[]{33916, 82, 76}));
                return sb.toString();
            } catch (Exception e) {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{10923, 204, 206, 223, 139, 219, 202, 223, 195, 139, 206, 217, 217, 196, 217, 145, 139}) + e.getMessage());
            }
        }
        return decrypt_string.decrypt(new int[]{61072});
    }

    /**
     * 对传入的key做摘要并返回其十六进制字符串，失败时返回其hashCode。
     */
    public String hashKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return decrypt_string.decrypt(new int[]{59920});
        }
        String algorithm = decrypt_string.decrypt(new int[]{19609, 212, 221, 172});
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance(algorithm);
            mDigest.update(key.getBytes());
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Turns each byte into exactly two lowercase hex characters: 0xFF & b makes the value
     * unsigned, so -1 becomes 255 and gives "ff", while 10 gives "a", which is padded to "0a".
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            // A null array maps to a fixed decoded value instead of throwing.
            return decrypt_string.decrypt(new int[]{4906});
        }
        StringBuilder sb = new StringBuilder();
        String tmp;
        for (int i = 0; i < bytes.length; i++) {
            tmp = Integer.toHexString(0xFF & bytes[i]);
            if (tmp.length() == 1) {
                sb.append('0');
            }
            sb.append(tmp);
        }
        return sb.toString();
    }
}
