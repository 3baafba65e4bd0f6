package com.vivo.ad.appinfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad views' backgrounds: the radius is given in dp and drawn in px, in the given colour.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawableFactoryTest {

    @Test
    public void roundedBackgroundsUseDpRadiiAndTheGivenColours() {
        Context context = RuntimeEnvironment.getApplication();
        GradientDrawable plain = DrawableFactory.createRoundedDrawable(context, 16f, "#80FF0000");
        assertEquals(DensityUtils.dip2px(context, 16f), plain.getCornerRadius(), 0);
        assertEquals(0x80FF0000, plain.getColor().getDefaultColor());

        GradientDrawable outlined = DrawableFactory.createBackground(context, 20, "#000000", "#FFFFFF", 1f);
        assertEquals(DensityUtils.dip2px(context, 20f), outlined.getCornerRadius(), 0);
        assertEquals(0xFF000000, outlined.getColor().getDefaultColor());
    }
}
