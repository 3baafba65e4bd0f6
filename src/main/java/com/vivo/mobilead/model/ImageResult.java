package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/** What an image load task produced: the bitmap or the bytes and file, or the error. */
public class ImageResult {
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}
