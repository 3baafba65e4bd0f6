package com.vivo.unionsdk.client.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.VivoExitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Exit: the local client asks with its own dialog and reports exactly the button pressed; through
 * the client service the confirm is delivered once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitTest {

    private final List<String> events = new ArrayList<>();

    private VivoExitCallback recorder() {
        return new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                events.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                events.add("confirm");
            }
        };
    }

    @Test
    public void theLocalExitDialogReportsTheButtonPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalSdk sdk = new LocalSdk();
        sdk.initSdk(activity.getApplicationContext(), "app", new HashMap<String, String>(), null, null);

        sdk.exit(activity, recorder());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        sdk.exit(activity, recorder());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel, confirm]", events.toString());
    }

    @Test
    public void aConfirmFromTheClientServiceIsDeliveredOnce() throws Exception {
        java.lang.reflect.Field field = SdkManager.class.getDeclaredField("exitCallback");
        field.setAccessible(true);
        field.set(SdkManager.getInstance(), recorder());
        SdkManager.getInstance().notifyExitCancel("x");
        SdkManager.getInstance().handleExitConfirm("x");
        assertEquals("[cancel]", events.toString());

        field.set(SdkManager.getInstance(), recorder());
        SdkManager.getInstance().handleExitConfirm("x");
        SdkManager.getInstance().handleExitConfirm("x");
        assertEquals("[cancel, confirm]", events.toString());
    }
}
