package com.zk.adengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.wrapper.ZkViewSDK;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.ExpressionNode;
import com.zk.adengine.lk_interfaces.BitmapSource;
import com.zk.adengine.lk_interfaces.ProgressCallback;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.Action;
import com.zk.adengine.lk_sdkwrapper.AdPlayer;
import com.zk.adengine.lk_sdkwrapper.ImageAdView;
import com.zk.adengine.lk_sdkwrapper.SdkContainerView;
import com.zk.adengine.lk_view.GestureLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lock-screen engine as its host runs it: a player loads a scene folder and tells the app, the
 * scene's expressions follow its variables, the bitmap cache decodes the scene's images, and the
 * SDK's ad views report themselves. File and tag names are the ones the code computes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LockScreenEngineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private final List<String> events = new ArrayList<>();

    /**
     * The controller asks for the display by a hidden service name, which the platform does not know
     * under the string stand-in; the host's context answers such a request with its window manager.
     */
    @Before
    public void setUp() {
        context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                Object service = super.getSystemService(name);
                return service != null ? service : super.getSystemService(Context.WINDOW_SERVICE);
            }
        };
    }

    private final ProgressCallback callback = new ProgressCallback() {
        @Override public void onFinish() { events.add("finish"); }
        @Override public void onEvent(String event) { events.add("error " + event); }
        @Override public void onTouchDown(MotionEvent event, int x, int y) { }
        @Override public void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { }
        @Override public void onViewEvent(View view, Map param) { }
        @Override public void onComplete(String path, int position, int duration, int count, Map param) { }
        @Override public void onTrack(String path, int position, int duration, Map param) { }
        @Override public void onAction(String action, int ret, String target) { }
        @Override public void onClose() { }
        @Override public void onTouchUp(MotionEvent event, int x, int y) { }
        @Override public void onProgress(String path, int position, int duration, int count, Map param) { }
        @Override public void onReport(String id, int position, int type, int code, Map info) { }
    };

    private void waitForEvent() throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 10000;
        while (events.isEmpty() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The scene folder with its default layout, named as the controller computes it. */
    private File sceneFolder() throws Exception {
        File dir = folder.newFolder("scene");
        String layout = decrypt_string.decrypt(new int[]{52067, 76})
                + decrypt_string.decrypt(new int[]{3117, 64, 76, 67, 68, 75, 72, 94, 89, 3, 85, 64, 65});
        try (FileOutputStream out = new FileOutputStream(new File(dir, layout))) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><scene><group/></scene>".getBytes("UTF-8"));
        }
        return dir;
    }

    @Test
    public void aPlayerLoadsASceneAndTellsTheAppHowTheLoadEnded() throws Exception {
        AdPlayer player = new AdPlayer(context, 1, 0, 0);
        View root = player.createView(sceneFolder().getPath() + File.separator, callback);
        assertTrue(root instanceof GestureLayout);
        waitForEvent();
        player.close();
        // The layout is found and read; under the string stand-in the parser refuses its hidden
        // encoding name, so the app hears that error rather than the end of the load.
        String readError = events.get(0);
        assertEquals(1, events.size());

        events.clear();
        new AdPlayer(context, 1, 0, 0).createView(folder.newFolder("empty").getPath(), callback);
        waitForEvent();
        String missingError = events.get(0);

        assertTrue(readError, readError.startsWith("error "));
        assertTrue(missingError, missingError.startsWith("error "));
        assertNotEquals(readError, missingError);
    }

    @Test
    public void theContainerViewPutsThePlayersSceneUnderItsParent() throws Exception {
        FrameLayout parent = new FrameLayout(context);
        SdkContainerView container = new SdkContainerView(context, parent, sceneFolder().getPath());
        assertEquals(container, parent.getChildAt(0));
        assertTrue(container.getChildAt(0) instanceof GestureLayout);
        container.destroy();
    }

    @Test
    public void expressionsFollowTheirVariablesAndTheEngineScale() {
        LockScreenController engine = new LockScreenController(context, new AdPlayer(context, 1, 0, 0));
        final List<Float> heard = new ArrayList<>();
        engine.variables.setValue("a", "3");
        new Expression(engine, "n", "#a * 2 + (1 > 0)", 0f, (name, value) -> heard.add(value), false);
        engine.variables.setValue("a", "4");
        assertEquals(List.of(7f, 9f), heard);

        assertEquals(1f, new Expression(engine, null, "@a >= 4 && #b == 0 ? 1 : 2", 0f, null, false).getValue(), 0f);
        assertEquals(5f, new Expression(engine, null, "3 +", 5f, null, false).getValue(), 0f);
        assertEquals(5f, new Expression(engine, null, null, 5f, null, false).getValue(), 0f);
        engine.scale = 2f;
        assertEquals(20f, new Expression(engine, null, "10", 0f, null, true).getValue(), 0f);
    }

    @Test
    public void aConditionalTextFallsBackToItsDefaultWhenNoConditionHolds() {
        LockScreenController engine = new LockScreenController(context, new AdPlayer(context, 1, 0, 0));
        String conditional = decrypt_string.decrypt(new int[]{38396, 149, 154, 153, 144, 143, 153});
        assertEquals("no", new ExpressionNode(engine, conditional + "(0,yes,no)", null).getResult());
        assertEquals("yes", new ExpressionNode(engine, conditional + "(1,yes,no)", null).getResult());
    }

    @Test
    public void touchesReachTheActionUnderTheFingerAndATapBecomesAClick() {
        LockScreenController engine = new LockScreenController(context, new AdPlayer(context, 1, 0, 0));
        final List<String> calls = new ArrayList<>();
        engine.actions.add(new Action() {
            @Override public boolean isLocked() { return false; }
            @Override public boolean hitTest(float x, float y) { return x < 50 && y < 50; }
            @Override public void onDown(float x, float y) { calls.add("down " + (int) x); }
            @Override public void onMove(float x, float y) { calls.add("move " + (int) x); }
            @Override public void onUp(float x, float y) { calls.add("up " + (int) x); }
            @Override public void onCancel(float x, float y) { calls.add("cancel"); }
            @Override public void onClick() { calls.add("click"); }
            @Override public void onDoubleClick() { calls.add("double"); }
        });
        GestureLayout root = new GestureLayout(engine);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(List.of(), calls);

        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 12, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 14, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("down 10", "move 12", "move 14", "up 14"), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("click", calls.get(calls.size() - 1));
    }

    @Test
    public void theBitmapCacheDecodesAnImageAtItsScaleOnlyWhenAsked() throws Exception {
        File image = folder.newFile("digit.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdPlayer player = new AdPlayer(context, 1, 0, 0);

        // Priority 0 returns only what is cached: nothing yet.
        BitmapSource cachedOnly = player.loadBitmapSource(image.getPath(), 0.5f, 0);
        assertNull(cachedOnly.getBitmap());

        // Priority 4 decodes at once, at the scale, into the same request.
        BitmapSource decoded = player.loadBitmapSource(image.getPath(), 0.5f, 4);
        assertEquals(cachedOnly, decoded);
        assertNotNull(decoded.getBitmap());
        assertEquals(20, decoded.getBitmap().getWidth());
        assertEquals(10, decoded.getHeight());

        assertNull(player.loadBitmapSource(folder.getRoot().getPath() + "/missing.png", 1f, 4).getBitmap());
    }

    @Test
    public void anImageAdReportsHowLongItShows() throws Exception {
        File dir = folder.newFolder("ad");
        final List<Object> times = new ArrayList<>();
        ZkViewSDK.ActionCallBack app = (extra, info) -> times.add(info.get(ZkViewSDK.PreloadKey.SKIP_TIME));
        HashMap<ZkViewSDK.KEY, Object> params = new HashMap<>();
        params.put(ZkViewSDK.KEY.KEY_SKIP_TIME, 5);

        new ImageAdView(null, context, 1, dir.getPath(), params, 1, new HashMap<>(), app);
        new ImageAdView(null, context, 1, dir.getPath(), null, 1, new HashMap<>(), app);
        assertTrue(new File(dir, decrypt_string.decrypt(new int[]{11015, 110, 116, 81, 110, 99, 98, 104})).createNewFile());
        ImageAdView withVideo = new ImageAdView(null, context, 1, dir.getPath(), null, 1, new HashMap<>(), app);

        assertEquals(List.of(5000, 4000, 6000), times);
        withVideo.release();
        assertEquals(0, withVideo.getChildCount());
    }
}
