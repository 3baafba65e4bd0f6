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
import com.valtevio.rhsdk.VIVOSDK;
import com.valtevio.rhsdk.VIVOUser;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.client.base.LocalSdk;
import com.vivo.unionsdk.module.client.queue.InitTaskQueue;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.pay.PayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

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
    public void aLoggedInPayGoesThroughTheUnionSdkAndStaysUnpaid() throws Exception {
        ChannelPlugins.install(VIVOUser.class, VIVOPay.class);
        YDSDK.getInstance().init(activity);
        RecordingListener game = RecordingListener.register();
        // Initialised and logged in, with a network.
        UConfigs.state = 6;
        YDPay.getInstance().pay(params);
        // The order task hands the payment to the channel on a network thread.
        for (int i = 0; i < 500 && VIVOSDK.getInstance().mVivoPayInfo == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        VivoPayInfo order = VIVOSDK.getInstance().mVivoPayInfo;
        assertEquals("cp-1", order.getCpOrderNo());
        assertEquals("600", order.getOrderAmount());
        // The union SDK keeps the call until a client is loaded; its init rests on hidden
        // interface names here, so the built-in client is handed to the call queue as the loader
        // would.
        Field field = SdkClientManager.class.getDeclaredField("registry");
        field.setAccessible(true);
        ((InitTaskQueue) field.get(SdkClientManager.getInstance())).init(new LocalSdk(), activity, "app",
                new HashMap<String, String>(), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PayManager.getInstance().isPaying());
        assertTrue(game.events.isEmpty());
        // The pay page closes without a result: the order ends unpaid and the game hears it.
        PayManager.getInstance().finishPay(activity);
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

    @Test
    public void closingThatDialogWithBackStillReportsUnpaid() throws Exception {
        ChannelPlugins.install(VIVOUser.class, null);
        YDSDK.getInstance().init(activity);
        RecordingListener game = RecordingListener.register();
        YDPay.getInstance().pay(params);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.has("result 11"));
    }
}
