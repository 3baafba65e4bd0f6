package com.tz.yjh.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;
import com.valtevio.rhsdk.ActivityCallbackAdapter;
import com.valtevio.rhsdk.ChannelPlugins;
import com.valtevio.rhsdk.VIVOPay;
import com.valtevio.rhsdk.VIVOUser;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.YDPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void setUp() throws Exception {
        UConfigs.state = 0;
        ChannelPlugins.install(VIVOUser.class, VIVOPay.class);
    }

    @Test
    public void theGameActivityStartsYDSDKAndItsPlugins() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertSame(activity, YDSDK.getInstance().getContext());
        // YDUser's plugin is the channel's, whose creation starts the vivo init.
        assertEquals(2, UConfigs.state);
        // YDPay has its plugin: without one, preparing an order fails.
        assertNotNull(YDPay.getInstance().getPrepareOrder(new YDPayParams()));
        // YDAnalytics has started UMeng, as init grants the policy.
        assertTrue(UMConfigure.isInit());
    }

    @Test
    public void theGameActivityHandsItsLifecycleToYDSDK() {
        final List<String> calls = new ArrayList<>();
        YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override public void onCreate() { calls.add("create"); }
            @Override public void onStart() { calls.add("start"); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
            @Override public void onNewIntent(Intent intent) { calls.add("intent"); }
            @Override public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("permission " + requestCode); }
            @Override public void onBackPressed() { calls.add("back"); }
            @Override public void onConfigurationChanged(Configuration newConfig) { calls.add("configuration"); }
            @Override public void onSaveInstanceState(Bundle outState) { calls.add("save"); }
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onStop() { calls.add("stop"); }
            @Override public void onRestart() { calls.add("restart"); }
            @Override public void onDestroy() { calls.add("destroy"); }
        });
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(YDSDK.getInstance().isContinueGame());
        GameActivity activity = controller.get();
        activity.onActivityResult(7, 0, null);
        activity.onNewIntent(new Intent());
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        activity.onBackPressed();
        // Back stays with the SDK: the activity does not finish.
        assertFalse(activity.isFinishing());
        activity.onConfigurationChanged(new Configuration());
        controller.pause().saveInstanceState(new Bundle()).stop();
        assertFalse(YDSDK.getInstance().isContinueGame());
        controller.restart().destroy();
        assertEquals(Arrays.asList("create", "start", "resume", "result 7", "intent", "permission 9", "back",
                "configuration", "pause", "save", "stop", "restart", "start", "destroy"), calls);
    }
}
