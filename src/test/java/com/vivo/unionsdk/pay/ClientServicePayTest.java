package com.vivo.unionsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.common.decrypt_string;
import com.vivo.plugin.aidl.ClientServiceStandIn;
import com.vivo.unionsdk.auth.PluginConnector;
import com.vivo.unionsdk.auth.Session;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Pay through the client service: the connector binds the service and registers, a pay jump goes
 * out over the command channel, and the pay service's answer comes back to the order's callback:
 * unpaid unless the test marks the service paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientServicePayTest {

    @Test
    @SuppressWarnings("unchecked")
    public void thePayServiceAnswersUnpaidUntilTheTestMarksItPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClientServiceStandIn service = new ClientServiceStandIn();
        // The connector binds the client service by its own (hidden) package and class names.
        ComponentName component = new ComponentName(
                decrypt_string.decrypt(new int[]{13134, 45, 33, 35, 96, 56, 39, 56, 33, 96, 61, 42, 37, 62, 34, 59, 41, 39, 32}),
                decrypt_string.decrypt(new int[]{55367, 36, 40, 42, 105, 49, 46, 49, 40, 105, 55, 43, 50, 32, 46, 41, 105, 38, 46,
                        35, 43, 105, 11, 40, 32, 46, 41, 6, 36, 36, 14, 41, 33, 40, 20, 34, 53, 49, 46, 36, 34}));
        shadowOf(app).setComponentNameAndServiceForBindService(component, service);

        final List<Integer> connect = new ArrayList<>();
        PluginConnector connector = new PluginConnector(app, "app", 1, 700, new Session.ErrorCallback() {
            @Override
            public void onError(int code) {
                connect.add(code);
            }
        });
        connector.startConnection();
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals("[0]", connect.toString());

        final List<String> results = new ArrayList<>();
        VivoPayCallback callback = new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo info) {
                results.add(code + " " + info.getCpOrderNumber());
            }
        };
        Field field = SdkManager.class.getDeclaredField("payCallbacks");
        field.setAccessible(true);
        HashMap<String, VivoPayCallback> callbacks = (HashMap<String, VivoPayCallback>) field.get(SdkManager.getInstance());

        CommandClient.getInstance().init(app);
        CommandClient.getInstance().onInvokerChanged(connector);
        VivoPayInfo info = new VivoPayInfo.Builder().setCpOrderNo("cp-9").setOrderAmount("100").build();
        callbacks.put(info.getCallbackKey(), callback);
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new JumpCommand(activity, 3, info.toMapParams()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-1 cp-9]", results.toString());

        service.setPaid(true);
        callbacks.put(info.getCallbackKey(), callback);
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new JumpCommand(activity, 3, info.toMapParams()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-1 cp-9, 0 cp-9]", results.toString());
        assertEquals(2, service.getCommands().size());
    }
}
