package com.vivo.ad.nativeimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdButton;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native ad's button (its size limits and the colours it accepts) and the listener wrapper
 * that keeps the host's exceptions from the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theButtonKeepsItsSizeBetweenItsLimits() {
        NativeAdButton button = new NativeAdButton(context);
        button.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(DensityUtils.dip2px(context, 36.67f), button.getMeasuredWidth());
        assertEquals(DensityUtils.dip2px(context, 33.33f), button.getMeasuredHeight());

        NativeAdButtonDrawer drawer = new NativeAdButtonDrawer(button, context);
        drawer.setTextSizeRaw(10000);
        assertEquals(DensityUtils.dip2px(context, 46.67f), drawer.getTextSize(), 0);
        drawer.setTextSizeRaw(0);
        assertEquals(DensityUtils.dip2px(context, 6.67f), drawer.getTextSize(), 0);
    }

    @Test
    public void colorsAreMadeVisibleAndRefusedWhenTooCloseToTheOther() {
        NativeAdButtonDrawer drawer = new NativeAdButtonDrawer(new NativeAdButton(context), context);
        drawer.setBackgroundColor(Color.BLUE);
        assertEquals(Color.BLUE, drawer.getBgColor());

        // A nearly transparent text colour gets at least alpha 77.
        drawer.setTextColorRaw(Color.argb(10, 255, 255, 255));
        assertEquals(Color.argb(77, 255, 255, 255), drawer.getTextColor());

        // A background hardly different from the text is refused.
        drawer.setTextColorRaw(Color.WHITE);
        drawer.setBackgroundColor(Color.rgb(254, 254, 254));
        assertEquals(Color.BLUE, drawer.getBgColor());
        drawer.setTextColorRaw(Color.rgb(1, 1, 254));
        assertEquals(Color.WHITE, drawer.getTextColor());
    }

    @Test
    public void drawingClearsABackgroundSetOnTheButton() {
        NativeAdButton button = new NativeAdButton(context);
        button.setBackground(new ColorDrawable(Color.RED));
        button.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertNull(button.getBackground());
    }

    @Test
    public void theWrapperPassesEachCallbackOnAndSwallowsTheHostsExceptions() {
        final List<String> heard = new ArrayList<>();
        SafeNativeAdListener safe = new SafeNativeAdListener(new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> adList) {
                heard.add("loaded " + adList.size());
                throw new IllegalStateException("host bug");
            }

            @Override
            public void onNoAD(AdError error) {
                heard.add("none " + error.getErrorCode());
            }

            @Override
            public void onAdShow(NativeResponse response) {
                heard.add("show");
            }

            @Override
            public void onClick(NativeResponse response) {
                heard.add("click");
            }

            @Override
            public void onAdClose() {
                heard.add("close");
                throw new RuntimeException("host bug");
            }
        });

        safe.onADLoaded(new ArrayList<NativeResponse>());
        safe.onNoAD(new AdError(402, "no ad", null, null));
        safe.onAdShow(null);
        safe.onClick(null);
        safe.onAdClose();
        new SafeNativeAdListener(null).onAdClose();

        assertEquals("[loaded 0, none 402, show, click, close]", heard.toString());
    }
}
