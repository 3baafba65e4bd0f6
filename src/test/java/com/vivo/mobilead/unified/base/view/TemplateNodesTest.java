package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateNodesTest {
    private VafContext vafContext;

    @Before
    public void setUp() {
        vafContext = new VafContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void ratingNodePushesItsDefaultRatingToTheStars() {
        RatingView rating = (RatingView) new RatingView.RatingViewBuilder().build(vafContext, new ViewCache());
        rating.onParseValueFinished(1f);
        NativeRatingView stars = (NativeRatingView) rating.getNativeView();
        assertEquals(1f, stars.fillOf(3), 0f);
        assertEquals(0f, stars.fillOf(4), 0f);
    }

    @Test
    public void onlyModeOneFillsAStarPartly() {
        NativeRatingView stars = new NativeRatingView(RuntimeEnvironment.getApplication());
        stars.setRating(2.5f);
        stars.setRatingMode(1);
        assertEquals(1f, stars.fillOf(1), 0f);
        assertEquals(0.5f, stars.fillOf(2), 0f);
        stars.setRatingMode(2);
        assertEquals(0f, stars.fillOf(2), 0f);
    }

    @Test
    public void toggleNodeSwitchesBetweenItsTwoBitmaps() {
        ToggleImageView toggle = (ToggleImageView) new ToggleImageView.ToggleImageViewBuilder().build(vafContext, new ViewCache());
        Bitmap first = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        toggle.setBitmaps(new Bitmap[]{first, second});
        // An array that is not a pair is refused and the pair stays.
        toggle.setBitmaps(new Bitmap[]{first});
        ImageView image = (ImageView) toggle.getNativeView();

        toggle.showSecondState();
        assertSame(second, ((BitmapDrawable) image.getDrawable()).getBitmap());
        toggle.showFirstState();
        assertSame(first, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
