package com.qq.e.comm.plugin.nativeadunified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A unified native ad's touches: in swipe mode a release counts as a click only in the ad's
 * angle ranges; the bounded listener clicks only for a gesture that stays inside the view; and
 * the view-size report is sent only for views that can be measured.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTouchTest {
    // the ad's keys, as the parser reads them: its click mode, its current creative, the
    // creative's config, the config's play config and the play config's angle ranges
    static final String LAYOUT = decrypt_string.decrypt(new int[]{10141, 252, 249, 194, 244, 243, 249, 248, 229});
    static final String AD_DATA = decrypt_string.decrypt(new int[]{49481, 61, 57, 37, 22, 32, 39, 47, 38, 22, 39, 40, 61, 32, 63, 44});
    static final String DATA_CONFIG = decrypt_string.decrypt(new int[]{45709, 233, 254, 225, 210, 253, 255, 226});
    static final String PLAY_CONFIG = decrypt_string.decrypt(new int[]{65285, 96, 125, 113});
    static final String RANGES = decrypt_string.decrypt(new int[]{18847, 254, 236});

    private Activity activity;
    private View view;
    private int clicks;
    private int handled;

    @Before
    public void start() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new View(activity);
        view.setOnClickListener(v -> clicks++);
    }

    private static AdInfo ad(int mode, JSONArray ranges) throws Exception {
        JSONObject play = new JSONObject().put(RANGES, ranges);
        JSONObject config = new JSONObject().put(PLAY_CONFIG, play.toString());
        JSONObject data = new JSONObject().put(DATA_CONFIG, config.toString());
        return new AdInfo("placement", "slot", "pos", "trace", AdType.NATIVE,
                new JSONObject().put(LAYOUT, mode).put(AD_DATA, data), LoadPolicy.DEFAULT);
    }

    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** A press at (100, 100) released at (100 + dx, 100 + dy). */
    private void swipe(View.OnTouchListener listener, float dx, float dy) {
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 100, 100));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 100 + dx, 100 + dy));
    }

    @Test
    public void aSwipeClicksOnlyInTheAdsAngleRanges() throws Exception {
        NativeAdHost host = new NativeAdHost();
        host.listener = () -> handled++;
        AdInfo ad = ad(2, new JSONArray().put(60).put(120));
        AngleTouchListener listener = new AngleTouchListener(ad, 10, host);
        // straight down is 90 degrees: inside
        swipe(listener, 0, 80);
        assertEquals(1, clicks);
        // to the right is 0 degrees: outside
        swipe(listener, 80, 0);
        assertEquals(1, clicks);

        // once the ad's result is ready, a click ends the swipe mode and tells the host
        ad.setResultReady(true);
        swipe(listener, 0, 80);
        assertEquals(2, clicks);
        assertEquals(1, handled);
        swipe(listener, 80, 0);
        assertEquals(3, clicks);
    }

    @Test
    public void aRangeWhoseMinimumIsAboveItsMaximumWrapsPastZeroAndAnOpenRangeEndsAt360() throws Exception {
        AngleTouchListener wrapping = new AngleTouchListener(ad(2, new JSONArray().put(300).put(60)), 10, new NativeAdHost());
        swipe(wrapping, 80, 0);
        assertEquals(1, clicks);
        swipe(wrapping, 0, 80);
        assertEquals(1, clicks);

        AngleTouchListener open = new AngleTouchListener(ad(2, new JSONArray().put(200)), 10, new NativeAdHost());
        // straight up is 270 degrees
        swipe(open, 0, -80);
        assertEquals(2, clicks);
        swipe(open, 0, 80);
        assertEquals(2, clicks);
        // a disabled listener lets every touch through
        open.disable();
        assertFalse(open.onTouch(view, event(MotionEvent.ACTION_UP, 100, 20)));
        assertEquals(2, clicks);
    }

    @Test
    public void theBoundedListenerClicksOnlyForAGestureThatStaysInside() {
        FrameLayout main = new FrameLayout(activity);
        main.addView(view, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(main);
        main.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        main.layout(0, 0, 400, 400);
        BoundsTouchListener listener = new BoundsTouchListener(main);

        assertTrue(listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 50, 50)));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 200, 100));
        assertEquals(1, clicks);
        // leaving the view abandons the click, even when the finger comes back
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 50, 50));
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 250, 50));
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 60, 50));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 60, 50));
        assertEquals(1, clicks);
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 50, 50));
        listener.onTouch(view, event(MotionEvent.ACTION_CANCEL, 50, 50));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 50, 50));
        assertEquals(1, clicks);

        // the size report: only views that are shown or have a size
        assertTrue(AdReporter.collectViewSizes(new ReportParams(), view));
        View hidden = new View(activity);
        assertFalse(AdReporter.collectViewSizes(new ReportParams(), view, hidden));
    }
}
