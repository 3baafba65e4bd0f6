package com.bytedance.sdk.component.adexpress.cache;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.FeatureFlags;

import java.io.File;

/**
 * The folder the express renderer keeps its caches under: the app's cache folder.
 */
public class CacheDirProvider {

    public static File getRootDir() {
        Context context = FeatureFlags.getContext();
        if (context == null) {
            throw new IllegalStateException("no context for the express cache");
        }
        return context.getCacheDir();
    }
}
