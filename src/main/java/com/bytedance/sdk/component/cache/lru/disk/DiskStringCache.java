/*
 * Stores byte arrays under string keys in a DiskLruCache that holds one value per entry, at index
 * 0, and exposes them through CacheReader. The constructor opens the cache. If opening fails, the
 * cache field stays null and getInputStream, put and getBytes return null or false. A write runs
 * edit, newOutputStream(0), write, commit and then flush. Reads either hand out the snapshot
 * stream or copy it fully into memory.
 */
package com.bytedance.sdk.component.cache.lru.disk;

import android.util.Log;

import com.bytedance.sdk.component.cache.CacheReader;
import com.bytedance.appinit.util.StreamUtils;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

public class DiskStringCache implements CacheReader {
    private long maxSize;
    private DiskLruCache journal;

    public DiskStringCache(File dir, long maxSize, ExecutorService executor) {
        this.maxSize = maxSize;
        try {
            // A value count of 1 means each entry has exactly one value, which every read and
            // write here addresses as index 0.
            journal = DiskLruCache.open(dir, 20210302, 1, maxSize, executor);
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{109,33,31,24,46,2,24,3,25,41,4,30,6,46,12,14,5,8}), e.toString());
        }
    }

    @Override
    public boolean containsKey(Object o) {
        // Keys are cast to String, so a key of any other type throws ClassCastException.
        return contains((String) o);
    }

    @Override
    public Object get(Object o) {
        return getBytes((String) o);
    }

    @Override
    public InputStream getInputStream(String key) {
        if (journal == null) {
            return null;
        }

        try {
            DiskLruCache.Snapshot snapshot = journal.get(key);
            if (snapshot != null) {
                // The caller receives the open stream and is responsible for closing it.
                return snapshot.getInputStream(0);
            }
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{1003,167,153,158,168,132,158,133,159,175,130,152,128,168,138,136,131,142}), e.getMessage());
        }
        return null;
    }

   @Override
   public boolean put(String key, byte[] value) {
        String TAG = decrypt_string.decrypt(new int[]{64276,88,102,97,87,123,97,122,96,80,125,103,127,87,117,119,124,113});
        if (journal == null || value == null || key == null) {
            return false;
        }
        DiskLruCache.Editor editor = null;
        OutputStream os = null;
        try {
            editor = journal.edit(key);
            // Without an editor nothing can be written, so the put reports failure.
            if (editor == null) {
                Log.w(TAG, decrypt_string.decrypt(new int[]{49272,11,25,14,29,88}) + key + decrypt_string.decrypt(new int[]{22929,177,247,240,248,253,244,245,177,247,254,227,177,244,245,248,229,177,255,228,253,253}));
                return false;
            }

            os = editor.newOutputStream(0);
            // The sentinel stream means no file could be opened for the value, so nothing is
            // written or committed.
            if (os != DiskLruCache.NULL_OUTPUT_STREAM) {
                os.write(value);
                editor.commit();
                // Flushing right after commit writes the journal record for this entry to disk.
                journal.flush();
                return true;
            } else {
                Log.w(TAG, new StringBuilder().append(decrypt_string.decrypt(new int[]{49272,11,25,14,29,88})).append(key).append(decrypt_string.decrypt(new int[]{15099,219,157,154,146,151,158,159,219,157,148,137,219,149,142,151,151,219,180,142,143,139,142,143,168,143,137,158,154,150})).toString());
            }
            return false;
        } catch (IOException e) {
            Log.w(TAG, e.toString());
            try {
                if (editor != null) {
                    // Aborting discards the partly written entry so a later read never sees it.
                    editor.abort();
                }
            } catch (IOException ignore) {

            }
            return false;
        } finally {
            StreamUtils.close(os);
        }
    }

    public byte[] getBytes(String key) {
        if (journal == null || key == null) {
            return null;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            DiskLruCache.Snapshot snapshot = journal.get(key);
            if (snapshot == null) {
                return null;
            }

            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                baos = new ByteArrayOutputStream();
                // The value is copied in 1 KB chunks until the stream reports -1.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
            }
            return baos.toByteArray();
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{6448,124,66,69,115,95,69,94,68,116,89,67,91,115,81,83,88,85}), e.toString());
            return null;
        } finally {
            StreamUtils.close(inputStream);
            StreamUtils.close(baos);
        }
    }

    public boolean contains(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = journal.get(key);
            return snapshot != null;
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{58307,143,177,182,128,172,182,173,183,135,170,176,168,128,162,160,171,166}), e.getMessage());
            return false;
        } finally {
            // Only existence matters here, so the snapshot is closed right away.
            StreamUtils.close(snapshot);
        }
    }

    @Override
    public void scaleMaxSize(double value) {
        // Scaling always starts from the size given at construction, so repeated calls do not
        // compound. With a 40 MiB base, 0.5 gives 20 MiB, and a later call with 1.0 restores 40
        // MiB.
        journal.setMaxSize((long) (maxSize * value));
    }
}
