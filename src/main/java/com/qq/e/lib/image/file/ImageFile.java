package com.qq.e.lib.image.file;

import java.io.File;

/** An image file of the cache, with the key it is cached under. */
public final class ImageFile {
    private final File file;
    private final String cacheKey;

    private ImageFile(File file, String cacheKey) {
        this.file = file;
        this.cacheKey = cacheKey;
    }

    public static ImageFile open(File file, String cacheKey) {
        return new ImageFile(file, cacheKey);
    }
}
