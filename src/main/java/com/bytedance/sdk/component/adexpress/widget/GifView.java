package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bytedance.adsdk.image.decoder.DrawableDecoder;

import java.nio.ByteBuffer;

/**
 * An ImageView that shows an animated image (GIF or animated WebP) from its bytes, playing it.
 */
public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    /**
     * Shows the image; with paused true it stays on its first frame.
     */
    public void setImageData(byte[] data, boolean paused) {
        Drawable drawable = data == null ? null : DrawableDecoder.decode(ByteBuffer.wrap(data));
        if (paused && drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).stop();
        }
        setImageDrawable(drawable);
    }
}
