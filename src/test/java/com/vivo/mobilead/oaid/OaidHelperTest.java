package com.vivo.mobilead.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.vivo.mobilead.oaid.request.OaidListener;
import com.vivo.mobilead.oaid.request.OaidRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The test device has no id service, so the OAID request fails and the helper keeps no id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OaidHelperTest {

    @Test
    public void withoutAnIdServiceTheRequestFailsAndNoIdIsKept() throws Exception {
        final List<Object> results = new ArrayList<>();
        OaidRequester.request(RuntimeEnvironment.getApplication(), new OaidListener() {
            @Override
            public void onSuccess(String oaid) {
                results.add(oaid);
            }

            @Override
            public void onFailure(Exception e) {
                results.add(e);
            }
        });
        long end = SystemClock.uptimeMillis() + 5000;
        while (results.isEmpty() && SystemClock.uptimeMillis() < end) Thread.sleep(20);
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof Exception);

        OaidHelper helper = OaidHelper.getInstance();
        helper.setContext(RuntimeEnvironment.getApplication());
        assertNull(helper.getOaid());
        // The kind is read only on the target manufacturer's phones.
        assertEquals(-1, helper.getKind());
    }
}
