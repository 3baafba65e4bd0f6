package com.vivo.ad.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rounded icon that shows image bytes or a file, the clickable icon that keeps where a tap
 * went down and up, and the shake detector's threshold and quiet time.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Reports each click with the positions the icon kept. */
    private static class RecordingIcon extends TypedClickLayout {
        RecordingIcon(Context context) {
            super(context, 8);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                AdClickInfo info = new AdClickInfo();
                info.downX = downX;
                info.downY = downY;
                info.upX = upX;
                info.upY = upY;
                clickListener.onClick(view, info);
            }
        }
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void iconShowsItsBytesOrElseItsFile() throws Exception {
        AdIconView icon = new AdIconView(context, 12);
        icon.setImageData(null, null);
        assertNull(icon.getDrawable());

        icon.setImageData(png(), null);
        assertEquals(4, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        File file = new File(context.getFilesDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        AdIconView fromFile = new AdIconView(context, 12);
        fromFile.setGifData(null, file);
        assertNotNull(fromFile.getDrawable());
    }

    @Test
    public void aTapIsReportedWithWhereItWentDownAndUp() {
        RecordingIcon icon = new RecordingIcon(context);
        final List<AdClickInfo> clicks = new ArrayList<>();
        icon.setOnADWidgetClickListener(new AWClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                clicks.add(clickInfo);
            }
        });

        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 3, 4));
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 6));
        // Detached from a window, the view leaves the click of ACTION_UP queued; do it here.
        icon.performClick();

        assertEquals(1, clicks.size());
        assertEquals(3, clicks.get(0).downX);
        assertEquals(4, clicks.get(0).downY);
        assertEquals(5, clicks.get(0).upX);
        assertEquals(6, clicks.get(0).upY);
    }

    @Test
    public void aShakeCountsPastTheThresholdAndOnceInTheQuietTime() {
        ShakeDetector detector = new ShakeDetector(context);
        final int[] shakes = {0};
        detector.start(new Runnable() {
            @Override
            public void run() {
                shakes[0]++;
            }
        });
        detector.onAcceleration(0, 0, 9.8f, 10_000);
        detector.onAcceleration(30, 0, 0, 20_000);
        detector.onAcceleration(30, 0, 0, 20_500);
        detector.onAcceleration(30, 0, 0, 21_000);
        assertEquals(2, shakes[0]);

        detector.stop();
        detector.onAcceleration(30, 0, 0, 30_000);
        assertEquals(2, shakes[0]);
        assertTrue(ShakeDetector.THRESHOLD > 0);
    }
}
