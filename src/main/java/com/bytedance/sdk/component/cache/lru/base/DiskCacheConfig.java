/*
 * Holds memory and disk size limits with a cache directory, and keeps one process-wide policy in a
 * static field. init either stores the policy it is given or builds one with createCache under the
 * app cache directory. getInstance returns whatever init last stored, or null before init runs.
 * createCache sizes limits from the heap and free data-partition space while no policy is stored,
 * and from half of the stored policy's limits once one is, keeping memory within 25–30 MiB and
 * disk within 20–40 MiB.
 */
package com.bytedance.sdk.component.cache.lru.base;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bytedance.sdk.component.cache.CachePolicy;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

import java.io.File;

public class DiskCacheConfig implements CachePolicy, Cloneable {

    private long maxDiskSize;
    private int maxMemorySize;
    private boolean hasMemoryLimit;
    private boolean hasDiskLimit;
    private File directory;
    private static volatile CachePolicy instance;

    public DiskCacheConfig(int maxMemSize, long maxDiskSize, File dir) {
        // A zero size turns off the matching limit flag.
        this(maxMemSize, maxDiskSize,maxMemSize != 0, maxDiskSize != 0, dir);
    }

    public DiskCacheConfig(int maxMemSize, long maxDiskSize, boolean hasMemoryLimit, boolean hasDiskLimit, File dir) {
        this.maxDiskSize = maxDiskSize;
        this.maxMemorySize = maxMemSize;
        this.hasMemoryLimit = hasMemoryLimit;
        this.hasDiskLimit = hasDiskLimit;
        this.directory = dir;
    }

    @Override
    @ATSMethod(1)
    public long getMaxDiskSize() {
        return maxDiskSize;
    }

    @Override
    @ATSMethod(2)
    public int getMaxMemorySize() {
        return maxMemorySize;
    }

    @Override
    @ATSMethod(3)
    public boolean hasMemoryLimit() {
        return hasMemoryLimit;
    }

    @Override
    @ATSMethod(4)
    public boolean hasDiskLimit() {
        return hasDiskLimit;
    }

    @Override
    @ATSMethod(5)
    public File getDirectory() {
        return directory;
    }

    public static void init(Context context, CachePolicy cachePolicy) {
        if (cachePolicy != null) {
            instance = cachePolicy;
        } else {
            instance = createCache(new File(context.getCacheDir(), decrypt_string.decrypt(new int[]{47788,197,193,205,203,201})));
        }
    }

    public static CachePolicy createCache(File file) {
        file.mkdirs();
        long maxDiskSize;
        int maxMemSize;
        if (instance == null) {
            // Example: a 256 MiB heap gives 16 MiB here, which the floor below raises to 25 MiB;
            // only heaps of 480 MiB or more reach the 30 MiB cap.
            maxMemSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 16, 31457280L);
            maxDiskSize = Math.min(getAvailableDataBytes() / 16, 41943040L);
        } else {
            // Halving the stored policy shrinks the limits on a later null-policy init, but the
            // floors below still keep memory at 25 MiB or more and disk at 20 MiB or more.
            maxMemSize = Math.min(instance.getMaxMemorySize() / 2, 31457280);
            maxDiskSize = Math.min(instance.getMaxDiskSize() / 2, 41943040L);
        }
        // Lower bounds: disk at least 20 MB, memory at least 25 MB
        maxDiskSize = Math.max(maxDiskSize, 20971520L);
        maxMemSize = Math.max(maxMemSize, 26214400);
        return new DiskCacheConfig(maxMemSize, maxDiskSize, file);
    }

    public static CachePolicy getInstance() {
        return instance;
    }

    private static long getAvailableDataBytes() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = fs.getBlockSize();
        // Free bytes are available blocks times block size; the product is a long because
        // blockSize is a long.
        return fs.getAvailableBlocks() * blockSize;
    }

    @Override
    @ATSMethod(6)
    public boolean isEnabled() {
        // Always reports the policy as enabled.
        return true;
    }
}
