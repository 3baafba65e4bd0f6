package com.vivo.mobilead.unified.base.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ForwardingMediaListenerTest {

    private static class Recorder implements MediaListener {
        final List<String> events = new ArrayList<>();
        VivoAdError error;

        public void onVideoCached() { events.add("cached"); }
        public void onVideoStart() { events.add("start"); }
        public void onVideoPause() { events.add("pause"); }
        public void onVideoPlay() { events.add("play"); }
        public void onVideoCompletion() { events.add("completion"); }
        public void onVideoError(VivoAdError error) { this.error = error; events.add("error"); }
    }

    @Test
    public void handsEveryPlaybackEventToTheHostButNotProgress() {
        ForwardingMediaListener forwarding = new ForwardingMediaListener();
        Recorder host = new Recorder();
        forwarding.setListener(host);
        VivoAdError error = new VivoAdError("broken", 7);

        forwarding.onVideoCached();
        forwarding.onVideoStart();
        forwarding.onProgress(500, 1000);
        forwarding.onVideoPause();
        forwarding.onVideoPlay();
        forwarding.onVideoCompletion();
        forwarding.onVideoError(error);

        assertEquals("[cached, start, pause, play, completion, error]", host.events.toString());
        assertSame(error, host.error);
    }

    @Test
    public void aFailingHostOrNoHostDoesNotReachThePlayer() {
        ForwardingMediaListener forwarding = new ForwardingMediaListener();
        forwarding.onVideoStart();
        forwarding.setListener(new Recorder() {
            @Override
            public void onVideoStart() {
                throw new IllegalStateException("host failed");
            }
        });
        forwarding.onVideoStart();
    }
}
