package com.qq.e.comm.plugin.loading;

import static org.junit.Assert.assertEquals;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.plugin.loading.video.ScaleMode;
import com.qq.e.comm.plugin.loading.video.VideoCallback;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad video's view keeps the video's shape: by default the video fits inside the space it is
 * given, and the full-screen mode fills the width and stops at the screen's height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class VideoTextureViewTest {

    private static int[] measure(VideoTextureView view, int widthSpec, int heightSpec) {
        view.forceLayout();
        view.measure(widthSpec, heightSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static int atMost(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    @Test
    public void theVideoKeepsItsShapeInTheSpaceItIsGiven() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        VideoTextureView view = new VideoTextureView(RuntimeEnvironment.getApplication(), AdType.REWARDVIDEOAD);
        // before the video's size is known the view takes the space
        assertEquals(300, measure(view, exactly(300), exactly(300))[1]);

        view.setVideoSize(640, 480);
        // a box of another shape: the wider side shrinks
        int[] size = measure(view, exactly(400), exactly(400));
        assertEquals(400, size[0]);
        assertEquals(300, size[1]);
        size = measure(view, exactly(800), exactly(300));
        assertEquals(400, size[0]);
        assertEquals(300, size[1]);
        // a fixed width and a height that may not be passed
        size = measure(view, exactly(800), atMost(300));
        assertEquals(400, size[0]);
        assertEquals(300, size[1]);
        // nothing fixed: the video's own size, within the limits
        size = measure(view, atMost(1000), atMost(1000));
        assertEquals(640, size[0]);
        assertEquals(480, size[1]);
        // a size of nothing is ignored
        view.setVideoSize(0, 100);
        assertEquals(480, measure(view, atMost(1000), atMost(1000))[1]);

        view.setScaleMode(ScaleMode.FIT_SCREEN);
        // 640x480 over a width of 800 would be 600 high; a height of 300 given is not kept
        size = measure(view, exactly(800), exactly(300));
        assertEquals(600, size[1]);
        // but the screen's height is never passed
        size = measure(view, exactly(1200), exactly(300));
        assertEquals(700, size[1]);
    }

    /** Runs what the view's worker has queued, then what it posted back to the main thread. */
    private static void settle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals(VideoTextureView.class.getSimpleName())) {
                Shadows.shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Hears the start, pause, resume and error of the video, and its being ready. */
    private static VideoCallback recorder(final List<String> heard) {
        return new VideoCallback() {
            public void onVideoReady() { heard.add("ready"); }
            public void onVideoStart() { heard.add("start"); }
            public void onVideoPause() { heard.add("pause"); }
            public void onVideoResume() { heard.add("resume"); }
            public void onVideoStop() { }
            public void onVideoComplete() { }
            public void onVideoError(int code, Exception error) { heard.add("error"); }
            public void onBufferingStart() { }
            public void onBufferingEnd() { }
            public void onRelease() { }
        };
    }

    @Test
    public void aPlayerThatFailedIsNotStartedAgainByAPauseAndAPlay() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        String url = "http://127.0.0.1/failed.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoTextureView view = new VideoTextureView(RuntimeEnvironment.getApplication(), AdType.REWARDVIDEOAD);
        final List<String> heard = new ArrayList<>();
        view.setVideoCallback(recorder(heard));
        view.setDataSource(url);
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        view.play();
        settle();
        assertEquals(Arrays.asList("ready", "start"), heard);

        view.onError(null, 1, 0);
        view.pause();
        view.play();
        settle();
        assertEquals(Arrays.asList("ready", "start", "error"), heard);
    }

    @Test
    public void aNewSourceAfterASuspendIsPreparedAndPlayed() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        String url = "http://127.0.0.1/next.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoTextureView view = new VideoTextureView(RuntimeEnvironment.getApplication(), AdType.REWARDVIDEOAD);
        final List<String> heard = new ArrayList<>();
        view.setVideoCallback(recorder(heard));
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        view.suspendPlayer();
        view.setDataSource(url);
        view.play();
        settle();
        settle();
        assertEquals(Arrays.asList("ready", "start"), heard);
    }
}
