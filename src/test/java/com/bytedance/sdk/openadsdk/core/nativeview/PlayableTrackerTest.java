package com.bytedance.sdk.openadsdk.core.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.openadsdk.bridge.playable.feed.listener.AdTouchListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractController;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayableTrackerTest {

    private static final class Listener implements AdTouchListener {
        final List<Object> heard = new ArrayList<>();

        @Override
        public void reportStatus(JSONObject status) {
            heard.add(status);
        }

        @Override
        public JSONObject getPlayableInfo() {
            throw new IllegalStateException("page gone");
        }

        @Override
        public void onVisible(JSONObject interactionInfo) {
            heard.add("visible");
            heard.add(interactionInfo);
        }

        @Override
        public void onInvisible(JSONObject interactionInfo) {
            heard.add("invisible");
        }

        @Override
        public void onStop() {
            heard.add("stop");
        }
    }

    @Test
    public void theInteractiveAdsTrackerReportsItsModeVisibilityAndStop() throws Exception {
        // The ad's playable mode, under the key the ad's config reads it from.
        JSONObject json = new JSONObject().put(decrypt_string.decrypt(new int[]{63319, 36, 35, 46, 59, 50, 8, 52, 54, 35, 50, 48, 56, 37, 46}), 3);
        AdModel ad = new AdModel(json);
        InteractController controller = new InteractController(ad, null);
        Listener listener = new Listener();
        controller.setTouchListener(listener);
        PlayableTracker tracker = controller.getEventSender();

        tracker.reportPlayableStatus(ad);
        JSONObject status = (JSONObject) listener.heard.get(0);
        assertEquals(1, status.length());
        assertEquals("3", status.getString(status.keys().next()));

        // A listener that fails to give its info leaves an empty object, never null.
        assertEquals(0, tracker.fetchPlayableInfo().length());

        // With no page attached the visibility event cannot be built, but the listener still hears it.
        JSONObject info = new JSONObject();
        tracker.reportVisibility(true, info);
        tracker.onPlayableStop();
        assertEquals("visible", listener.heard.get(1));
        assertSame(info, listener.heard.get(2));
        assertEquals("stop", listener.heard.get(3));
    }
}
