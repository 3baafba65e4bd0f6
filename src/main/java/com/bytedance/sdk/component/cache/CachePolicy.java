package com.bytedance.sdk.component.cache;

import java.io.File;

/**
 * How much a cache may hold in memory and on disk, and where on disk.
 */
public interface CachePolicy {
    long getMaxDiskSize();

    int getMaxMemorySize();

    boolean hasMemoryLimit();

    boolean hasDiskLimit();

    File getDirectory();

    boolean isEnabled();
}
