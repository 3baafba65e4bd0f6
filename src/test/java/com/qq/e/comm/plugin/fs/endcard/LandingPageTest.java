package com.qq.e.comm.plugin.fs.endcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.RewardVideoInfo;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A reward video whose ad type has a landing page ends on that page rather than on the end card:
 * the page loads its URL when the video ends, is ready once loaded, and hands the first touch on
 * it to the ad's action.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
    // the ad's keys, as the parser reads them: the landing page's URL, the ad type and the deep link
    static final String URL = decrypt_string.decrypt(new int[]{7008, 12, 1, 14, 4, 9, 14, 7, 63, 16, 1, 7, 5});
    static final String AD_TYPE = decrypt_string.decrypt(new int[]{61187, 115, 113, 108, 103, 118, 96, 119, 119, 122, 115, 102});
    static final String DEEP_LINK = decrypt_string.decrypt(new int[]{37138, 123, 127, 117, 32});

    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private final List<AdLoadInfo> actions = new ArrayList<>();

    private final EndCardListener listener = new EndCardListener() {
        @Override
        public void onLoaded() {
            events.add("loaded");
        }

        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onHide() {
            events.add("hide");
        }

        @Override
        public void onReplay() {
            events.add("replay");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public void onAction(AdLoadInfo info, boolean fromPage) {
            actions.add(info);
        }
    };

    @Before
    public void start() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static RewardVideoInfo ad(int type, String deepLink) throws Exception {
        return new RewardVideoInfo("app", "slot", "pos", "trace", new JSONObject()
                .put(URL, "https://127.0.0.1/landing.html").put(AD_TYPE, type).put(DEEP_LINK, deepLink),
                LoadPolicy.DEFAULT);
    }

    @Test
    public void theLandingPageLoadsWhenTheVideoEndsAndHandsOnTheFirstTouch() throws Exception {
        AdPageView page = FullScreenViewFactory.create(activity, ad(12, ""), "", 0, null);
        assertTrue(page instanceof LandingPageView);
        assertTrue(page.isAvailable());
        page.setListener(listener);
        assertTrue(page.onVideoEvent(PlayEvent.COMPLETED, 0, 0));
        assertEquals(List.of("show"), events);

        LandingPageView landing = (LandingPageView) page;
        WebView web = null;
        for (int i = 0; i < landing.getChildCount(); i++) {
            if (landing.getChildAt(i) instanceof WebView) {
                web = (WebView) landing.getChildAt(i);
            }
        }
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://127.0.0.1/landing.html"));
        assertFalse(page.isReady());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://127.0.0.1/landing.html");
        assertTrue(page.isReady());

        View.OnTouchListener touches = shadowOf(web).getOnTouchListener();
        touches.onTouch(web, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touches.onTouch(web, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        touches.onTouch(web, MotionEvent.obtain(0, 60, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touches.onTouch(web, MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1, actions.size());
        assertEquals(4, actions.get(0).type);
        page.onDestroy();
    }

    @Test
    public void anAdWithADeepLinkOrAnotherTypeEndsOnTheEndCard() throws Exception {
        assertFalse(FullScreenViewFactory.create(activity, ad(12, "game://open"), "", 0, null) instanceof LandingPageView);
        assertFalse(FullScreenViewFactory.create(activity, ad(7, ""), "", 0, null) instanceof LandingPageView);
    }
}
