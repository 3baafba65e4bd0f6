package com.vivo.unionsdk.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rules of the pay entry points: an order pushed by the SDK needs a CP order number and a
 * withholding needs an agreement number, otherwise the order fails at once with -1; a result code
 * that is not a number is reported as -100, and each order is answered once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayRulesTest {

    private final List<String> results = new ArrayList<>();

    private VivoPayCallback recorder() {
        return new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo info) {
                results.add(code + " " + info.getCpOrderNumber());
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void incompleteOrdersFailAtOnceAndResultsAreDeliveredOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager manager = SdkManager.getInstance();
        manager.pay3(activity, new VivoPayInfo.Builder().setOrderAmount("1").build(), recorder());
        manager.withholdPay(activity, new VivoPayInfo.Builder().setCpOrderNo("cp-w").build(), recorder());
        assertEquals("[-1 null, -1 cp-w]", results.toString());

        Field field = SdkManager.class.getDeclaredField("payCallbacks");
        field.setAccessible(true);
        HashMap<String, VivoPayCallback> callbacks = (HashMap<String, VivoPayCallback>) field.get(manager);
        callbacks.put("cp-x", recorder());
        OrderResultInfo info = new OrderResultInfo.Builder().cpOrderNumber("cp-x").build();
        manager.onPayResultWithCode(info, "not a number", true);
        manager.onPayResultWithCode(info, "5", true);
        assertEquals("-100 cp-x", results.get(2));
        assertEquals(3, results.size());
    }
}
