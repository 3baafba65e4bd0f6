package com.valtevio.rhsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valtevio.rhsdk.ChannelPlugins;
import com.valtevio.rhsdk.RecordingListener;
import com.valtevio.rhsdk.VIVOPay;
import com.valtevio.rhsdk.VIVOUser;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YDUserTest {
    private RecordingListener game;

    @Before
    public void setUp() throws Exception {
        UConfigs.state = 0;
        UConfigs.loginErrorNum = 0;
        ChannelPlugins.install(VIVOUser.class, VIVOPay.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loads the user plugin, whose creation starts the vivo init.
        YDSDK.getInstance().init(activity);
        game = RecordingListener.register();
    }

    @Test
    public void loginReachesTheChannelOnceItsInitIsDone() {
        assertEquals(2, UConfigs.state);
        YDUser.getInstance().login();
        // The channel is not ready yet: the game hears so and the init starts over.
        assertTrue(game.has("result 5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Init done, then the vivo login runs.
        assertTrue(game.has("result 1"));
        assertEquals(5, UConfigs.state);
    }

    @Test
    public void aFourthFailedLoginBlocksTheChannelLogin() {
        UConfigs.loginErrorNum = 4;
        YDUser.getInstance().login();
        assertEquals(2, UConfigs.state);
        assertFalse(game.has("result 5"));
    }

    @Test
    public void logoutAndAccountSwitchAreAnsweredByTheSdk() {
        UConfigs.state = 6;
        YDUser.getInstance().logout();
        assertEquals(4, UConfigs.state);
        assertTrue(game.events.containsAll(java.util.Arrays.asList("result 8", "logout")));
        game.events.clear();
        UConfigs.state = 6;
        YDUser.getInstance().switchLogin();
        assertEquals(4, UConfigs.state);
        assertEquals(java.util.Arrays.asList("switch", "result 8"), game.events);
    }

    @Test
    public void exitGoesToTheChannelWhichAsksTheUser() {
        YDUser.getInstance().exit();
        shadowOf(Looper.getMainLooper()).idle();
        // The vivo SDK owns the exit dialog; the game is not told to quit until the user confirms.
        assertFalse(game.has("quit"));
        assertFalse(YDSDK.getInstance().getContext().isFinishing());
    }
}
