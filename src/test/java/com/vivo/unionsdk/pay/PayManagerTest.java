package com.vivo.unionsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The local pay: when the pay page closes without a result the order ends unpaid (-1); only a
 * result the page (here the test) reports makes it paid. A page that is opened again is not
 * finished by the first close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayManagerTest {

    private final List<String> results = new ArrayList<>();

    private VivoPayCallback recorder() {
        return new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo info) {
                results.add(code + " " + info.getCpOrderNumber() + " " + info.getProductPrice());
            }
        };
    }

    private static VivoPayInfo order(String cpOrderNo) {
        return new VivoPayInfo.Builder().setCpOrderNo(cpOrderNo).setOrderAmount("600").setProductName("gems").build();
    }

    @Test
    public void aClosedPayPageEndsUnpaidUnlessAResultWasReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        PayManager pay = PayManager.getInstance();

        pay.startPay(activity, order("cp-1"), recorder());
        assertTrue(pay.isPaying());
        pay.finishPay(app);
        assertEquals("[-1 cp-1 600]", results.toString());
        assertFalse(pay.isPaying());

        pay.startPay(activity, order("cp-2"), recorder());
        pay.setPayResult(0, "cp-2", "trans-2");
        pay.finishPay(app);
        assertEquals("0 cp-2 600", results.get(1));
    }

    @Test
    public void aReopenedPayPageNeedsOneMoreClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        PayManager pay = PayManager.getInstance();
        pay.startPay(activity, order("cp-3"), recorder());
        pay.resumePay(activity);
        pay.finishPay(app);
        assertEquals(0, results.size());
        pay.finishPay(app);
        assertEquals("[-1 cp-3 600]", results.toString());
    }
}
