package com.qq.e.comm.plugin.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.config2.AdResult;
import com.qq.e.comm.plugin.config2.DefaultConfigCodec;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.source.ViewAdSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The report of a click on an ad view: the view's tracker keeps the touches, and the click's
 * report adds the view's size and place, the touch in dp and its timing, the device's state and
 * the timeout; a value left unset is left out when the report is written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ClickReportTest {

    @Test
    public void aClickReportCarriesTheTouchTheViewAndTheDevice() throws Exception {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View adView = new View(activity);
        root.addView(adView, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 400);

        AdInfo ad = new AdInfo("placement", "slot", "pos", "trace", AdType.NATIVE, null, null);
        TouchTracker.getInstance().attach(adView, ad);
        ViewTracker tracker = ExposureManager.getInstance().getTracker(adView);
        assertNotNull(tracker);
        tracker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0), false, 10, 20);
        tracker.onTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 42, 62, 0), false, 10, 20);

        AdResult click = new ViewAdSource(tracker, adView) {
            AdResult click() {
                return createSource(2);
            }
        }.click();

        // the touch, shifted by the caller's offset, in dp at density 2
        assertEquals("25", click.touchDownX);
        assertEquals("40", click.touchDownY);
        assertEquals("26", click.touchUpX);
        assertEquals("41", click.touchUpY);
        assertNotNull(click.sinceUp);
        assertNotNull(click.pressDuration);
        assertEquals("100", click.viewWidth);
        assertEquals("50", click.viewHeight);
        // a click records its time on the ad
        assertEquals(1, ad.getClickTimes().size());
        assertEquals(0, ad.getShowTime());
        assertNotNull(click.model);
        // no timeout is set for the slot
        assertEquals("-999", click.timeoutText);

        // a view that is no longer tracked has no tracker
        ExposureManager.getInstance().unregister(adView);
        assertNull(ExposureManager.getInstance().getTracker(adView));
    }

    @Test
    public void anUnsetValueIsLeftOutOfTheWrittenReport() throws Exception {
        AdResult report = new AdResult();
        report.a = "1";
        JSONObject written = new JSONObject(new DefaultConfigCodec().toJson(report, 7));
        assertEquals(1, written.length());
        assertEquals("1", written.getString(written.keys().next()));
    }
}
