package com.vivo.ad.privacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * A rounded icon that shows an image from its bytes, or from its file when no bytes are given.
 * An overlay colour, when set, paints the corners outside the rounding, so the icon also looks
 * round where clipping is not applied.
 */
public class AdIconView extends RoundImageView2 {
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path overlayPath = new Path();
    private boolean overlay;

    public AdIconView(Context context, int radius) {
        super(context, radius);
    }

    public AdIconView(Context context, float[] radii) {
        super(context, radii);
    }

    /**
     * Shows the image in data, or in file when data is empty. An image that cannot be decoded
     * leaves the view as it was.
     */
    public void setImageData(byte[] data, File file) {
        byte[] bytes = data;
        if ((bytes == null || bytes.length == 0) && file != null && file.isFile()) {
            bytes = readFile(file);
        }
        if (bytes == null || bytes.length == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    public void setGifData(byte[] data, File file) {
        setImageData(data, file);
    }

    public void setGifRoundWithOverlayColor(int color) {
        overlayPaint.setColor(color);
        overlay = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay && radius > 0) {
            overlayPath.reset();
            overlayPath.setFillType(Path.FillType.EVEN_ODD);
            overlayPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            overlayPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.drawPath(overlayPath, overlayPaint);
        }
    }

    private static byte[] readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }
}
