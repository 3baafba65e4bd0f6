package com.bytedance.sdk.component.image.impl;

import android.content.Context;

import com.bytedance.sdk.component.image.ImageLoader;
import com.bytedance.sdk.component.image.ImageLoaderConfig;
import com.bytedance.sdk.component.image.core.ImageEngine;

public class ImageLoaderFactory {

    public static ImageLoader create(Context context, ImageLoaderConfig config) {
        return new ImageLoader(new ImageEngine(context, config));
    }
}
