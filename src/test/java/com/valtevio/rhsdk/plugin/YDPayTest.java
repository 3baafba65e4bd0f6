package com.valtevio.rhsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.valtevio.rhsdk.ChannelPlugins;
import com.valtevio.rhsdk.RecordingListener;
import com.valtevio.rhsdk.VIVOPay;
import com.valtevio.rhsdk.VIVOUser;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class YDPayTest {
    private Activity activity;
    private YDPayParams params;

    @Before
    public void setUp() {
        UConfigs.state = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        params = new YDPayParams();
        params.setOrderID("cp-1");
        params.setPrice(600);
    }

    @Test
    public void payGoesThroughTheOrderTaskToTheChannelAndStaysUnpaid() throws Exception {
        ChannelPlugins.install(VIVOUser.class, VIVOPay.class);
        YDSDK.getInstance().init(activity);
        RecordingListener game = RecordingListener.register();
        // Initialised but not logged in.
        UConfigs.state = 4;
        YDPay.getInstance().pay(params);
        assertEquals("cp-1", params.getCpOrderId());
        // The order task hands the payment to the channel on a network thread.
        for (int i = 0; i < 500 && !game.has("result 11"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The channel refuses to pay without a login and asks for one; nothing pays.
        assertTrue(game.has("result 11"));
        assertFalse(game.has("result 10"));
    }

    @Test
    public void withoutAPayPluginTheSdkAsksInADialog() throws Exception {
        ChannelPlugins.install(VIVOUser.class, null);
        YDSDK.getInstance().init(activity);
        RecordingListener game = RecordingListener.register();
        YDPay.getInstance().pay(params);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.has("result 11"));
        assertFalse(game.has("result 10"));
    }
}
