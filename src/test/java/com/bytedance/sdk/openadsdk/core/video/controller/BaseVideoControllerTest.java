package com.bytedance.sdk.openadsdk.core.video.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.player.NormalPlayer;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;

import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseVideoControllerTest {

    /** Plays the ad's video at url in a reward player, as its page does, and returns what the player told. */
    private static List<String> play(String url) throws Exception {
        // The ad's video, under the keys its video material is read from.
        JSONObject video = new JSONObject().put(decrypt_string.decrypt(new int[]{61627, 205, 210, 223, 222, 212, 228, 206, 201, 215}), url);
        AdModel ad = new AdModel(new JSONObject().put("ad_id", "v1").put("ad_type", 7)
                .put(decrypt_string.decrypt(new int[]{31581, 43, 52, 57, 56, 50}), video));
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> heard = new ArrayList<>();
        NormalPlayer player = new NormalPlayer(activity, container, ad, null);
        player.setPlayCallback(new BaseVideoController.PlayCallback() {
            public void onStart() { heard.add("start"); }
            public void onComplete() { heard.add("complete"); }
            public void onError(int i, String msg) { heard.add("error"); }
            public void onProgress(long playPosition, long videoDuration) { }
            public void onPause() { heard.add("pause"); }
        });

        assertFalse(player.play(null));
        assertTrue(player.play(VideoMaterialHolder.createVideoTask(1, ad)));
        // The play waits for the player's surface; the view gives it once it is drawn.
        TextureView render = find(container, TextureView.class);
        render.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (heard.contains("complete")) {
            assertTrue(player.isCompleted());
        }
        return heard;
    }

    @Test
    public void anAdsVideoPlaysToItsEndOnceThePlayerHasASurfaceAndABrokenOneFails() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            String url = server.url() + "/v1.mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
            assertEquals(List.of("complete"), play(url));

            assertEquals(List.of("error"), play(server.url() + "/broken.mp4"));
        }
    }

    @Test
    public void theFirstFrameShownTellsTheHostThatPlayStarted() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            String url = server.url() + "/v2.mp4";
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
            info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
            assertEquals("start", play(url).get(0));
        }
    }

    @Test
    public void fullScreenHidesTheStatusBarAndLeavingItShowsItAgain() throws Exception {
        AdModel ad = new AdModel(new JSONObject().put("ad_id", "v3").put("ad_type", 7));
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        NormalPlayer player = new NormalPlayer(activity, container, ad, null);

        player.onFullScreenClick(null, null);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        player.onFullScreenClick(null, null);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
