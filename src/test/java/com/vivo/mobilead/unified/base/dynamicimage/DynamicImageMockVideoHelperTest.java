package com.vivo.mobilead.unified.base.dynamicimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.mobilead.player.PlayerListener;
import com.vivo.mobilead.unified.base.dynamicimage.view.DynamicImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DynamicImageMockVideoHelperTest {

    private static class Recorder implements PlayerListener {
        final List<String> events = new ArrayList<>();

        public void onVideoPrepared() { events.add("prepared"); }
        public void onVideoStart() { events.add("start"); }
        public void onVideoPause() { events.add("pause"); }
        public void onVideoResume() { events.add("resume"); }
        public void onVideoProgress(int position, int duration) { }
        public void onVideoCompletion() { events.add("completion"); }
        public void onVideoError(int code, int extra, String message) { }
    }

    @Test
    public void focusLossPausesAndFocusGainResumesOnlyWhatItInterrupted() {
        // A slot without settings counts down the default 15 s, so the timer does not complete here.
        AdData ad = new AdData();
        ad.setAdParams(new AdSlotConfig(new JSONObject(), 0, false));
        DynamicImageView image = new DynamicImageView(RuntimeEnvironment.getApplication());
        DynamicImageMockVideoHelper helper = new DynamicImageMockVideoHelper(image);
        Recorder listener = new Recorder();
        helper.setPlayerListener(listener);

        helper.setAdInfo(ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isPlaying());
        assertTrue(image.getKeepScreenOn());

        image.onWindowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isPlaying());
        image.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isPlaying());
        assertEquals("[prepared, start, pause, resume]", listener.events.toString());

        // Paused by the host before the focus loss: the focus gain leaves it paused.
        helper.pause();
        shadowOf(Looper.getMainLooper()).idle();
        image.onWindowFocusChanged(false);
        image.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isPlaying());
        assertFalse(image.getKeepScreenOn());
        helper.reset();
    }

    @Test
    public void playbackWithoutAListenerStillCompletes() throws Exception {
        // A slot that counts down one second.
        AdData ad = new AdData();
        ad.setAdParams(new AdSlotConfig(new JSONObject().put(decrypt_string.decrypt(new int[]{12021, 156, 152, 146, 161,
                144, 141, 129, 184, 148, 129, 144, 135, 156, 148, 153, 161, 156, 152, 144}), 1), 0, false));
        DynamicImageMockVideoHelper helper = new DynamicImageMockVideoHelper(new DynamicImageView(RuntimeEnvironment.getApplication()));

        helper.setAdInfo(ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isPlaying());
        for (int i = 0; i < 50 && helper.isPlaying(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(helper.isPlaying());
    }
}
