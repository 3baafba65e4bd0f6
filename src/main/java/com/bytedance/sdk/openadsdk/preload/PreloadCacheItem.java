/*
 * Holds one preload cache record parsed from a JSON object: creation time, source URL, local file
 * name, last-used time and expiry time. toJson writes the same five fields back out.
 * getLastModified and deleteFile resolve the file name against a directory the caller passes in.
 * Both first check isInsideDir, so a name that resolves outside that directory is never read or
 * deleted. Expiry compares the wall clock against the stored millisecond value.
 */
package com.bytedance.sdk.openadsdk.preload;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class PreloadCacheItem {

    private long createTime;
    private String url;
    private String fileName;
    private long lastUsedTime;
    private long expireTime;

    /**
     * optLong and optString turn missing fields into 0 and the empty string. A record with no
     * expiry value therefore reads as already expired, because the current time is always at least
     * 0.
     */
    public PreloadCacheItem(JSONObject param) {
        createTime = param.optLong(decrypt_string.decrypt(new int[]{65351, 36, 46, 35}));
        url = param.optString(decrypt_string.decrypt(new int[]{53706, 191, 184, 166}));
        fileName = param.optString(decrypt_string.decrypt(new int[]{35480, 254, 241, 244, 253, 199, 240, 249, 235,
                240}));
        lastUsedTime = param.optLong(decrypt_string.decrypt(new int[]{29784, 61, 62, 62, 61, 59, 44, 49, 46, 61, 7,
                44, 49, 53, 61}), 0);
        expireTime = param.optLong(decrypt_string.decrypt(new int[]{7710, 123, 102, 110, 119, 108, 127, 106, 119, 113,
                112, 65, 106, 119, 115, 123}), 0);
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }

    /**
     * Returns the file's modification time, or the current time when the file is absent or
     * resolves outside dirPath. In a sort by this value, such records therefore rank as the
     * newest.
     */
    public long getLastModified(String dirPath) {
        File file = new File(dirPath, fileName);
        if (isInsideDir(file, dirPath) && file.exists()) {
            return file.lastModified();
        }
        return System.currentTimeMillis();
    }

    // Stops at the first failing field and returns what was written so far
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put(decrypt_string.decrypt(new int[]{32268, 111, 101, 104}), createTime);
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{512, 66, 114, 97, 110, 100, 86, 105, 100, 101, 111}),
                    e.getMessage());
            return ret;
        }
        try {
            ret.put(decrypt_string.decrypt(new int[]{25061, 144, 151, 137}), url);
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{512, 66, 114, 97, 110, 100, 86, 105, 100, 101, 111}),
                    e.getMessage());
            return ret;
        }
        try {
            ret.put(decrypt_string.decrypt(new int[]{5986, 4, 11, 14, 7, 61, 10, 3, 17, 10}), fileName);
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{512, 66, 114, 97, 110, 100, 86, 105, 100, 101, 111}),
                    e.getMessage());
            return ret;
        }
        try {
            ret.put(decrypt_string.decrypt(new int[]{12808, 109, 110, 110, 109, 107, 124, 97, 126, 109, 87, 124, 97,
                    101, 109}), lastUsedTime);
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{512, 66, 114, 97, 110, 100, 86, 105, 100, 101, 111}),
                    e.getMessage());
            return ret;
        }
        try {
            ret.put(decrypt_string.decrypt(new int[]{10935, 210, 207, 199, 222, 197, 214, 195, 222, 216, 217, 232, 195,
                    222, 218, 210}), expireTime);
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{512, 66, 114, 97, 110, 100, 86, 105, 100, 101, 111}),
                    e.getMessage());
        }
        return ret;
    }

    /**
     * Returns true only when the file lies inside dir, exists, and File.delete succeeds. A path
     * outside dir, a missing file, or an exception during deletion all give false.
     */
    public boolean deleteFile(String dir) {
        File file = new File(dir, fileName);
        if (!isInsideDir(file, dir)) {
            return false;
        }
        if (file.exists()) {
            try {
                return file.delete();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check. A
     * separator is appended to the base so that a sibling such as /data/cache2/x does not pass for
     * /data/cache. For dir /data/cache and name ../x, the file resolves to /data/x and fails. An
     * empty name resolves to the directory itself, which lacks the trailing separator, and also
     * fails. An IOException while resolving yields false.
     */
    private static boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir, "").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
