/*
 * Decodes raw image bytes into an ImageView, choosing a decoder from the data. display is the
 * entry point, and a GifView takes the bytes as they are. Otherwise, the header type and then a
 * signature at fixed offsets decide between setWebpOrBitmap, loadImage and decodeBitmap. loadImage
 * uses the platform ImageDecoder from API 28 and starts animated results, while decodeBitmap
 * decodes at the requested size in RGB_565. A null bitmap or an IOException leaves the view's
 * current image in place, and any Throwable inside display is caught and logged.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.adsdk.image.decoder.DrawableDecoder;
import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ImageLoader2 {



    public static boolean isWebp(byte[] byteArray)
    {
        // Null or empty input is not treated as WebP.
        if (byteArray == null || byteArray.length <= 0)
            return false;
        // Bytes are read in the platform default charset, and only the text before the first
        // occurrence of one marker is searched. If that marker is absent, indexOf gives -1 and
        // substring throws, which display catches.
        String str_b = new String(byteArray);// 将byte数组转换为字符串
        String text = str_b.substring(0,str_b.indexOf(decrypt_string.decrypt(new int[]{23679, 54, 59, 62, 43})));// 取标记之前的部分
        int index = text.indexOf(decrypt_string.decrypt(new int[]{57982, 31, 29, 42, 50}));
        // The second marker must appear after position 0; a match at the very start counts as not
        // found.
        if (index > 0) {
            return true;
        }
        else
            return false;
    }

    private static void setWebpOrBitmap(ImageView imgView, byte[] data, int w, int h) {
        if (isWebp(data))
        {
            Drawable drawable = DrawableDecoder.decode(ByteBuffer.wrap(data));
            imgView.setImageDrawable(drawable);
        }else {
            decodeBitmap(imgView,data,w,h);
        }
    }



    public static void loadImage(ImageView imageView,byte[] data,int w,int h) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // ImageDecoder reads the wrapped buffer directly. An AnimatedImageDrawable does not
            // animate until start is called.
            ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(source);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                imageView.setImageDrawable(drawable);
            } catch (IOException e) {
                // On IOException the view keeps its current image.
                e.printStackTrace();
            }
        } else {
            decodeBitmap(imageView,data,w,h);
        }
    }

    private static void decodeBitmap(ImageView imageView,byte[] bitmapByte,int w,int h) {
        // RGB_565 stores two bytes per pixel and has no alpha channel. The requested width and
        // height are each passed twice.
        BitmapDecoder decoder = new BitmapDecoder(w, h, imageView.getScaleType(), Bitmap.Config.RGB_565, w, h);
        Bitmap bitmap = decoder.decode(bitmapByte);
        // A null result leaves the view unchanged.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }


    public static void display(ImageView imageView, byte[] imageData, int expectWidth, int expectHeight) {
        try {
            if (imageView instanceof GifView) {
                ((GifView) imageView).setImageData(imageData, false);
                return;
            }
            // Only the first getHeaderLength bytes are inspected. copyOfRange pads with zeros when
            // the data is shorter, and a null array throws into the catch below.
            String magic = com.bytedance.sdk.component.utils.ImageHeaderUtils.getType(Arrays.copyOfRange(imageData, 0, com.bytedance.sdk.component.utils.ImageHeaderUtils.getHeaderLength()));
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{54388, 4, 26, 19}), magic)) {
                setWebpOrBitmap(imageView, imageData, expectWidth, expectHeight);
            } else if (isSignatureAt(imageData, 0)) {
                loadImage(imageView, imageData, expectWidth, expectHeight);
            } else {
                decodeBitmap(imageView, imageData, expectWidth, expectHeight);
            }

        } catch (Throwable e) {
            Logger2.log(decrypt_string.decrypt(new int[]{52888, 209, 245, 249, 255, 253, 212, 247, 249, 252, 205, 236, 241, 244, 235}), e.getMessage());
        }
    }

    /**
     * Built once when the class initializes, then compared byte by byte by matchesBytes.
     */
    private static final byte[] signatureBytes = toBytes(decrypt_string.decrypt(new int[]{46509, 251, 253, 149, 245}));

    /**
     * Matches signatureBytes starting at offset + 12 and requires bit 0x02 of the byte at
     * offset + 20. For offset 0 that means offset 12 and byte 20, so the length must be over 20.
     */
    public static boolean isSignatureAt(byte[] data, int offset) {
        try {
            return matchesBytes(data, offset + 12, signatureBytes) && data.length > offset + 20 && (data[offset + 20] & 2) == 2;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean matchesBytes(byte[] data, int start, byte[] pattern) {
        // Returns false instead of reading past the end when the pattern would not fit after
        // start.
        if (pattern == null || data == null || pattern.length + start > data.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (data[i + start] != pattern[i]) {
                return false;
            }
        }
        return true;
    }
    private static byte[] toBytes(String text) {
        try {
            return text.getBytes(decrypt_string.decrypt(new int[]{60197, 100, 118, 102, 108, 108}));
        } catch (UnsupportedEncodingException e) {
            // An unsupported encoding yields a one-byte array instead of an exception during class
            // initialization.
            return new byte[1];
        }
    }

}
