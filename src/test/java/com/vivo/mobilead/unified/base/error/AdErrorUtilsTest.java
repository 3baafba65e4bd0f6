package com.vivo.mobilead.unified.base.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.codes.ErrorCodes;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdErrorUtilsTest {

    private static class Errors implements UnifiedVivoBannerAdListener, UnifiedVivoFloatIconAdListener {
        VivoAdError error;
        Thread thread;

        public void onAdReady(android.view.View adView) { }
        public void onAdReady() { }
        public void onAdFailed(VivoAdError error) { this.error = error; thread = Thread.currentThread(); }
        public void onAdShow() { }
        public void onAdClick() { }
        public void onAdClose() { }
    }

    @Test
    public void bannerErrorsArriveOnTheCallersThreadFloatIconErrorsOnTheMainThread() throws Exception {
        final VivoAdError error = new VivoAdError("no ad", 40218);
        final Errors banner = new Errors();
        final Errors icon = new Errors();
        final Errors none = new Errors();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                AdErrorUtils.dispatchBannerError(banner, error);
                AdErrorUtils.dispatchFloatIconError(icon, error);
                // A missing error is dropped.
                AdErrorUtils.dispatchBannerError(none, null);
                AdErrorUtils.dispatchFloatIconError(none, null);
            }
        });
        worker.start();
        worker.join();
        assertSame(error, banner.error);
        assertSame(worker, banner.thread);
        assertNull(icon.error);

        shadowOf(Looper.getMainLooper()).idle();
        assertSame(error, icon.error);
        assertSame(Looper.getMainLooper().getThread(), icon.thread);
        assertNull(none.error);
    }

    @Test
    public void onlyRawSubCodesTwoToFiveReplaceTheMainError() {
        AdError raw = new AdError(100, "server text", null, null);
        AdErrorUtils.applySubError(raw, 3);
        assertEquals(ErrorCodes.decodeFirst(3), raw.getErrorCode());
        assertEquals(ErrorCodes.getMessage(3), raw.getErrorMsg());

        AdError folded = new AdError(100, "server text", null, null);
        AdErrorUtils.applySubError(folded, 4013);
        assertEquals(100, folded.getErrorCode());
        assertEquals("server text", folded.getErrorMsg());

        AdErrorUtils.applySubError(null, 3);
    }
}
