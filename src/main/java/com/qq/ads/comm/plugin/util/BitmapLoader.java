/*
 * Decodes image files, resources and byte arrays into Bitmaps sized for a target ImageView, and
 * GIF files into Movie objects. loadImage reads the file header with isAvif and sends the file
 * either to decodeFromPath, which uses BitmapFactory, or to decodeAvif, which uses the libavif
 * decoder and can fall back to BitmapFactory. Both decode paths share one sizing pipeline:
 * computeTargetSize derives the wanted dimensions from the view or the screen, calculateSampleSize
 * picks an integer downsampling factor, and scaleBitmap stretches the result to an exact size when
 * TargetSize asks for it. Successful decodes report a clamped timing value when DecodeSettings
 * enables it.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.lib.image.file.ImageFile;
import com.qq.e.lib.image.file.format.FormatDetector;
import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * All members are static and the class has no fields; the only shared state it touches lives in
 * the DecodeSettings and PluginManager singletons it queries.
 */
public class BitmapLoader {

    /**
     * Returns 1 when the source already fits inside the target in both dimensions, otherwise the
     * larger of the rounded width and height ratios. Example: a 4000x3000 source for a 1080x1920
     * target gives round(3.70)=4 and round(1.56)=2, so 4. Because of rounding, a ratio between 1
     * and 1.5 in the tighter dimension yields 1, so the result can stay somewhat larger than the
     * target.
     */
    private static int calculateSampleSize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        if (sourceWidth <= targetWidth && sourceHeight <= targetHeight) {
            return 1;
        }
        return Math.max(
            Math.round(1.0f * sourceWidth / targetWidth),
            Math.round(1.0f * sourceHeight / targetHeight)
        );
    }

    /**
     * Reads the source size that a bounds-only BitmapFactory pass left in outWidth and outHeight,
     * so it is only meaningful after that pass has run on the same options.
     */
    private static int calculateOptionsSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        return calculateSampleSize(sourceWidth, sourceHeight, targetWidth, targetHeight);
    }

    /**
     * Non-positive ids return null without touching resources, and decode exceptions are logged
     * and also yield null, so callers only need a null check.
     */
    public static Bitmap decodeResource(Context context, int resourceId) {
        if (resourceId <= 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        } catch (Exception exception) {
            Logger2.log(exception.getMessage(), exception);
            return null;
        }
    }

    /**
     * Result of computeTargetSize, whose code is the only place the fields are written. needsCrop
     * stays false unless one side is WRAP_CONTENT and the source is larger along the fixed side;
     * when true, the decoders stretch the bitmap to exactly width by height with scaleBitmap
     * rather than cropping it.
     */
    public static class TargetSize {
        private int width;
        private int height;
        private boolean needsCrop;

        public final int getHeight() {
            return height;
        }

        public final int getWidth() {
            return width;
        }
    }

    /**
     * Opens the file through ImageFile only when it exists and FormatDetector accepts its format;
     * a null, missing or unsupported file gives null rather than an exception.
     */
    public static ImageFile openCacheEntry(File file, String cacheKey) {
        if (file != null && file.exists() && FormatDetector.isSupported(file)) {
            return ImageFile.open(file, cacheKey);
        }
        return null;
    }

    /**
     * Overload that lets the header check in isAvif choose the decoder.
     */
    public static Bitmap loadImage(File file, ImageView targetView) {
        return loadImage(file, targetView, false);
    }

    /**
     * Returns false, after logging, for a null, missing or too short file, a short read or any I/O
     * exception. Once the stream is opened, it is closed in finally on every exit.
     */
    public static boolean isGif(File file) {
        if (file == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{19333, 236, 232, 228, 226, 224, 165, 227, 236, 233, 224, 165, 236, 246, 165, 235, 240, 233, 233}));
            return false;
        }
        if (!file.exists()) {
            Logger2.log(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{49709, 13, 67, 66, 89, 13, 72, 85, 68, 94, 89}));
            return false;
        }
        if (file.length() < 6) {
            Logger2.log(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{21013, 53, 102, 124, 111, 112, 53, 97, 122, 122, 53, 102, 125, 122, 103, 97, 57, 53, 121, 112, 123, 53, 40, 53}) + file.length());
            return false;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] header = new byte[6];
            // A single read may legally return fewer bytes than asked; that case is treated as not
            // a GIF instead of reading again.
            int readBytes = fileInputStream.read(header);
            if (readBytes < 6) {
                Logger2.log(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{60332, 140, 195, 194, 192, 213, 140, 222, 201, 205, 200, 140}) + readBytes + decrypt_string.decrypt(new int[]{4170, 106, 40, 51, 62, 47, 57, 107}));
                return false;
            }
            // "GIF87a" or "GIF89a" signature
            boolean result = header[0] == 71
                && header[1] == 73
                && header[2] == 70
                && header[3] == 56
                && (header[4] == 55 || header[4] == 57)
                && header[5] == 97;
            return result;
        } catch (Exception exception) {
            Logger2.log(exception.getMessage(), exception);
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception exception) {
                    Logger2.log(exception.getMessage(), exception);
                }
            }
        }
    }

    /**
     * Same guard sequence as isGif but over the first 12 bytes. In an ISO base media file, bytes
     * 0-3 hold the box size, which is not checked; the box type and major brand follow it.
     */
    public static boolean isAvif(File file) {
        if (file == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{24764, 213, 209, 221, 219, 217, 156, 218, 213, 208, 217, 156, 213, 207, 156, 210, 201, 208, 208}));
            return false;
        }
        if (!file.exists()) {
            Logger2.log(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{3009, 225, 175, 174, 181, 225, 164, 185, 168, 178, 181}));
            return false;
        }
        if (file.length() < 12) {
            Logger2.log(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{13289, 201, 154, 128, 147, 140, 201, 157, 134, 134, 201, 154, 129, 134, 155, 157, 197, 201, 133, 140, 135, 201, 212, 201}) + file.length());
            return false;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] header = new byte[12];
            // As in isGif, a short first read is not retried and counts as not AVIF.
            int readBytes = fileInputStream.read(header);
            if (readBytes < 12) {
                Logger2.log(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{35087, 47, 96, 97, 99, 118, 47, 125, 106, 110, 107, 47}) + readBytes + decrypt_string.decrypt(new int[]{63093, 85, 23, 12, 1, 16, 6, 84}));
                return false;
            }
            // "ftyp" box followed by an AVIF brand
            boolean result = header[4] == 102
                && header[5] == 116
                && header[6] == 121
                && header[7] == 112
                && (header[8] == 97 || header[9] == 118)
                && header[10] == 105
                && header[11] == 102;
            return result;
        } catch (Exception exception) {
            Logger2.log(exception.getMessage(), exception);
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception exception) {
                    Logger2.log(exception.getMessage(), exception);
                }
            }
        }
    }

    /**
     * Without forceAvif, a file whose header is not AVIF goes straight to decodeFromPath.
     * Otherwise decodeAvif is tried first, and null from it covers disabled, blocked and failed
     * decodes alike. file must be non-null, because the non-AVIF branch calls getAbsolutePath on
     * it directly.
     */
    public static Bitmap loadImage(File file, ImageView targetView, boolean forceAvif) {
        Bitmap decoded;
        if (!forceAvif && !isAvif(file)) {
            decoded = decodeFromPath(file.getAbsolutePath(), targetView);
            return decoded;
        }

        Logger2.log(decrypt_string.decrypt(new int[]{59603, 180, 183, 167, 140, 167, 178, 180, 140, 178, 165, 186, 181}), decrypt_string.decrypt(new int[]{2969, 255, 240, 245, 252, 185, 240, 234, 185, 248, 239, 240, 255}));
        decoded = decodeAvif(file, targetView);
        if (decoded != null) {
            return decoded;
        }
        // On API 31+ a remote setting allows falling back to the platform decoder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{46914, 35, 55, 49, 46}), 0) != 0) {
            decoded = decodeFromPath(file.getAbsolutePath(), targetView);
            return decoded;
        }
        // Null here leaves the caller with no bitmap for an AVIF file on older platforms, or when
        // the setting reads 0.
        return null;
    }

    /**
     * Compresses to PNG, which is lossless, so Android ignores the quality argument of 100.
     * Recycling happens only after compress has written all data into the stream, so the returned
     * bytes stay valid even though the bitmap can no longer be used when recycleOnComplete is
     * true.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycleOnComplete) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        if (recycleOnComplete) {
            bitmap.recycle();
        }
        byte[] pngBytes = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception exception) {
            Logger2.log(exception.getMessage(), exception);
        }
        return pngBytes;
    }

    /**
     * Null or empty arrays return null before BitmapFactory is called. Decoding here is at full
     * size, with none of the sampling used by the file paths.
     */
    public static Bitmap decodeBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        int length = data.length;
        if (length <= 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, length);
        } catch (Exception exception) {
            Logger2.log(exception.getMessage(), exception);
            return null;
        }
    }

    /**
     * Starts from the view's measured size, which is 0 before layout, then falls back to positive
     * LayoutParams sizes. When one side is fixed and the other is WRAP_CONTENT (-2), the wrapped
     * side is derived from the source aspect ratio. Any side still non-positive, including every
     * side when targetView is null, becomes the screen size.
     */
    public static TargetSize computeTargetSize(ImageView targetView, int sourceWidth, int sourceHeight) {
        TargetSize targetSize = new TargetSize();
        int targetWidth = 0;
        int targetHeight = 0;
        if (targetView != null) {
            targetWidth = targetView.getWidth();
            targetHeight = targetView.getHeight();
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            if (layoutParams != null) {
                if (targetWidth <= 0 && layoutParams.width > 0) {
                    targetWidth = layoutParams.width;
                }
                if (targetHeight <= 0 && layoutParams.height > 0) {
                    targetHeight = layoutParams.height;
                }
                if (sourceWidth > 0 && sourceHeight > 0) {
                    if (targetWidth > 0 && layoutParams.width != -2 && layoutParams.height == -2) {
                        // Example: a 1200x800 source with a fixed width of 600 and a wrapped
                        // height gives height = round(800*600*1.0/1200) = 400, and needsCrop is
                        // true because 1200 > 600.
                        targetHeight = Math.round(sourceHeight * targetWidth * 1.0f / sourceWidth);
                        targetSize.needsCrop = sourceWidth > targetWidth;
                    } else if (targetHeight > 0 && layoutParams.height != -2 && layoutParams.width == -2) {
                        targetWidth = Math.round(sourceWidth * targetHeight * 1.0f / sourceHeight);
                        targetSize.needsCrop = sourceHeight > targetHeight;
                    }
                }
            }
        }
        Context context = PluginManager.getInstance().getAppContext();
        // The screen fallback keeps large images downsampled even when no laid-out view or layout
        // size is available.
        if (targetWidth <= 0) {
            targetWidth = DensityUtil2.getScreenWidth(context);
        }
        if (targetHeight <= 0) {
            targetHeight = DensityUtil2.getScreenHeight(context);
        }
        targetSize.width = targetWidth;
        targetSize.height = targetHeight;
        return targetSize;
    }

    /**
     * Reads the whole file into memory and hands the bytes to Movie; a file without a GIF header
     * returns null before any reading. Any Throwable during reading or decoding is logged and
     * leaves movie null. The elapsed time in the log includes the header check, because the clock
     * starts before it.
     */
    public static Movie decodeGif(File file) {
        long startTime = System.currentTimeMillis();
        if (!isGif(file)) {
            return null;
        }
        Movie movie = null;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int readBytes;
            // The loop stops on -1 at end of stream; FileInputStream.read with a non-empty buffer
            // blocks until it reads at least one byte, so a 0 return does not cut the file short.
            while ((readBytes = fileInputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, readBytes);
            }
            byteArrayOutputStream.flush();
            byte[] fileBytes = byteArrayOutputStream.toByteArray();
            movie = Movie.decodeByteArray(fileBytes, 0, fileBytes.length);
        } catch (Throwable throwable) {
            Logger2.log(decrypt_string.decrypt(new int[]{6072, 220, 221, 219, 215, 220, 221, 152, 213, 215, 206, 209, 221, 152, 222, 217, 209, 212, 221, 220, 130, 152}) + throwable.getMessage(), throwable);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception exception) {
                    Logger2.log(exception.getMessage(), exception);
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception exception) {
                    Logger2.log(exception.getMessage(), exception);
                }
            }
        }
        if (movie != null) {
            long endTime = System.currentTimeMillis();
            // Used only for the log: a 51200-byte file gives 50.0.
            float fileSizeKb = file.length() / 1024.0f;
            int width = movie.width();
            int height = movie.height();
            String logMessage = String.format(decrypt_string.decrypt(new int[]{55303, 38, 92, 34, 41, 53, 97, 76, 69, 43, 39, 34, 99, 45, 34, 99, 43, 39, 107, 98, 105, 58, 34, 99, 106, 116, 43, 39, 100, 104, 116, 115, 58, 34, 99, 106, 116, 90, 47, 34, 116, 46}), fileSizeKb, width, height, movie.duration(), (endTime - startTime), file.getAbsoluteFile());
            Logger2.log(logMessage, new Object[0]);
            // Checked after the log line, so zero-size decodes still appear in the log before
            // being rejected as null.
            if (width == 0 || height == 0) {
                Logger2.log(decrypt_string.decrypt(new int[]{20225, 104, 111, 119, 96, 109, 104, 101, 33, 102, 104, 103, 33, 118, 104, 101, 117, 105, 33, 110, 115, 33, 105, 100, 104, 102, 105, 117, 45, 33, 118, 33, 60, 33}) + width + decrypt_string.decrypt(new int[]{45447, 171, 167, 239, 167, 186, 167}) + height);
                return null;
            }
        }
        return movie;
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, fills only outWidth and
     * outHeight, so the target and sample size are chosen before any pixels are allocated; the
     * second decodes at that sample size. RGB_565 uses two bytes per pixel and drops alpha. If the
     * second decode returns null, that null passes through scaleBitmap and the stat check
     * unchanged.
     */
    private static Bitmap decodeFromPath(String path, ImageView imageView) {
        long startTime = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);
        TargetSize targetSize = computeTargetSize(imageView, options.outWidth, options.outHeight);
        options.inSampleSize = calculateOptionsSampleSize(options, targetSize.width, targetSize.height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Example: a 1200x800 file for a 600x400 target gets sample size max(2, 2) = 2 and decodes
        // to 600x400, so scaleBitmap returns it unchanged; other sizes are stretched to exactly
        // the target.
        if (targetSize.needsCrop) {
            bitmap = scaleBitmap(bitmap, targetSize.width, targetSize.height);
        }
        if (bitmap != null && DecodeSettings.getInstance().isDecodeStatEnabled()) {
            long decodeTimeMs = System.currentTimeMillis() - startTime;
            // The reported value is elapsed milliseconds capped at 1000 and divided by 10, so it
            // lies in 0..100: 57 ms reports 5 and 2345 ms reports 100. The third argument 2
            // differs from the 3 passed by decodeAvif, which keeps the two decoders apart in the
            // report.
            StatReporter.report(9130066, null, 2, Integer.valueOf((int) (Math.min(1000L, decodeTimeMs) / 10)), null);
        }
        return bitmap;
    }

    /**
     * Returns null without reading the file when DecodeSettings disables or blocks AVIF. Otherwise
     * it reads the whole file into memory and decodes the first image. Each failure path records
     * an AVIF failure and success records a success, and the decoder and image are released in
     * finally on all exits.
     */
    private static Bitmap decodeAvif(File file, ImageView imageView) {
        String logPrefix = decrypt_string.decrypt(new int[]{39914, 142, 143, 137, 133, 142, 143, 202, 140, 139, 131, 134, 143, 142, 202});
        if (!DecodeSettings.getInstance().isAvifEnabled() || DecodeSettings.getInstance().isAvifBlocked()) {
            return null;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{15711, 56, 59, 43, 0, 43, 62, 56, 0, 62, 41, 54, 57}), decrypt_string.decrypt(new int[]{9616, 227, 228, 241, 226, 228, 176, 244, 245, 243, 255, 244, 245}));
        long startTime = System.currentTimeMillis();
        AvifImage avifImage = null;
        AvifDecoder avifDecoder = null;
        try {
            // The outer try catches failures from reading the file or creating the decoder; the
            // inner one catches decode and scaling errors. Both record a failure the same way.
            avifDecoder = AvifDecoder.fromByteArray(readFileBytes(file));
            try {
                // A non-zero status means the first image could not be decoded, so the decoder's
                // diagnostic text is logged after the prefix.
                if (avifDecoder.nextImage() != 0) {
                    Logger2.log(decrypt_string.decrypt(new int[]{15711, 56, 59, 43, 0, 43, 62, 56, 0, 62, 41, 54, 57}), logPrefix + avifDecoder.getDiag());
                    DecodeSettings.getInstance().recordAvifFailure();
                    return null;
                }
                int width = avifDecoder.getWidth();
                int height = avifDecoder.getHeight();
                TargetSize targetSize = computeTargetSize(imageView, width, height);
                int sampleSize = calculateSampleSize(width, height, targetSize.width, targetSize.height);
                // The clamp keeps the divisor of the division below at least 1, whatever
                // calculateSampleSize returns.
                if (sampleSize < 1) {
                    sampleSize = 1;
                }
                // Here the reduced size is requested from the decoder directly rather than through
                // BitmapFactory options: 4000x3000 with sample size 4 asks for 1000x750.
                avifImage = avifDecoder.getScaledImage(width / sampleSize, height / sampleSize);
                Bitmap bitmap = avifImage.getBitmap(true);
                if (targetSize.needsCrop) {
                    bitmap = scaleBitmap(bitmap, targetSize.width, targetSize.height);
                }
                if (bitmap != null && DecodeSettings.getInstance().isAvifStatEnabled()) {
                    long decodeTimeMs = System.currentTimeMillis() - startTime;
                    StatReporter.report(9130066, null, 3, Integer.valueOf((int) (Math.min(1000L, decodeTimeMs) / 10)), null);
                }
                Logger2.log(decrypt_string.decrypt(new int[]{15711, 56, 59, 43, 0, 43, 62, 56, 0, 62, 41, 54, 57}), decrypt_string.decrypt(new int[]{59576, 220, 221, 219, 215, 220, 221, 152, 203, 205, 219, 219, 221, 203, 203}));
                DecodeSettings.getInstance().recordAvifSuccess();
                return bitmap;
            } catch (Exception exception) {
                Logger2.log(decrypt_string.decrypt(new int[]{15711, 56, 59, 43, 0, 43, 62, 56, 0, 62, 41, 54, 57}), logPrefix + exception);
                DecodeSettings.getInstance().recordAvifFailure();
                return null;
            }
        } catch (Exception exception) {
            Logger2.log(decrypt_string.decrypt(new int[]{15711, 56, 59, 43, 0, 43, 62, 56, 0, 62, 41, 54, 57}), logPrefix + exception);
            DecodeSettings.getInstance().recordAvifFailure();
            return null;
        } finally {
            // The decoder is reset and destroyed before the image is destroyed; either step is
            // skipped when creation failed and left the reference null.
            if (avifDecoder != null) {
                avifDecoder.reset();
                avifDecoder.destroy();
            }
            if (avifImage != null) {
                avifImage.destroy();
            }
        }
    }

    /**
     * Reads in 16 KB chunks until read returns -1. toByteArray still works after close, because
     * closing a ByteArrayOutputStream has no effect.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        while (true) {
            int readBytes = inputStream.read(buffer);
            if (readBytes == -1) {
                inputStream.close();
                outputStream.close();
                return outputStream.toByteArray();
            }
            outputStream.write(buffer, 0, readBytes);
        }
    }

    /**
     * Returns the input unchanged when it is null, when a target side is 0, or when it already has
     * the target size. Otherwise it creates a filtered copy scaled separately on each axis, so the
     * aspect ratio is not kept: 600x450 to 600x400 scales x by 1.0 and y by about 0.889.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null || targetWidth == 0 || targetHeight == 0) {
            return bitmap;
        }
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        if (sourceWidth == targetWidth && targetHeight == sourceHeight) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f * targetWidth / sourceWidth, 1.0f * targetHeight / sourceHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }
}
