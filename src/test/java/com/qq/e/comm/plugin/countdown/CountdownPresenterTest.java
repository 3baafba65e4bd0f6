package com.qq.e.comm.plugin.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The countdown bar of an app ad counts 10 s down while it is visible, holds while hidden, and is
 * torn down once when it runs out; an ad too short for its reward time is refused at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownPresenterTest {
    // the ad's keys, as the parser reads them: the app's package and the ad's length in seconds
    static final String PACKAGE = decrypt_string.decrypt(new int[]{10538, 94, 82, 94});
    static final String SIZE = decrypt_string.decrypt(new int[]{26283, 216, 222, 201, 244, 223, 210, 219, 206});

    private final List<String> titles = new ArrayList<>();
    private int ready;
    private int destroyed;

    private final CountdownView view = new CountdownView() {
        @Override
        public void markReady() {
            ready++;
        }

        @Override
        public void setTitle(String title) {
            titles.add(title);
        }

        @Override
        public void destroy() {
            destroyed++;
        }
    };

    @Before
    public void start() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private static AdInfo ad(int seconds) throws Exception {
        return new AdInfo("placement", "slot", "pos", "trace", AdType.REWARDVIDEOAD,
                new JSONObject().put(PACKAGE, "com.example.game").put(SIZE, seconds), LoadPolicy.DEFAULT);
    }

    @Test
    public void theBarCountsDownWhileVisibleAndIsTornDownOnceWhenItRunsOut() throws Exception {
        CountdownPresenterImpl presenter = new CountdownPresenterImpl(view);
        // a 45 s ad covers its 30 s reward time and the 10 s countdown
        presenter.setAd(ad(45));
        assertEquals(1, ready);
        assertEquals(1, titles.size());

        presenter.setPaused(true);
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        presenter.setPaused(false);
        int shown = titles.size();
        ShadowLooper.idleMainLooper(20000, TimeUnit.MILLISECONDS);
        // hidden: no tick and no end
        assertEquals(shown, titles.size());
        assertEquals(0, destroyed);

        presenter.setPaused(true);
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(0, destroyed);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(1, destroyed);
        // a torn-down bar stays down
        presenter.setPaused(true);
        presenter.onFinish();
        ShadowLooper.idleMainLooper(20000, TimeUnit.MILLISECONDS);
        assertEquals(1, destroyed);
    }

    @Test
    public void anAdShorterThanItsRewardTimeAndTheCountdownIsRefused() throws Exception {
        CountdownPresenterImpl presenter = new CountdownPresenterImpl(view);
        presenter.setAd(null);
        assertEquals(0, destroyed);
        // 35 s: its 30 s reward time and the 10 s countdown do not fit
        presenter.setAd(ad(35));
        assertEquals(0, ready);
        assertEquals(1, destroyed);
        assertTrue(presenter.isDestroyed());
        presenter.setPaused(true);
        ShadowLooper.idleMainLooper(20000, TimeUnit.MILLISECONDS);
        assertEquals(0, titles.size());
        assertEquals(1, destroyed);
    }
}
