package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.net.TestAdServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void theDeviceInfoSentWithAnAdCarriesTheStartedAppsIdAndPackage() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            JSONObject info = DeviceInfo.getDeviceInfoJson(5);

            // Its field names are hidden; what it holds is read by value.
            List<String> values = new ArrayList<>();
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                values.add(String.valueOf(info.get(keys.next())));
            }
            assertTrue(values.toString(), values.contains("5001"));
            assertTrue(values.toString(), values.contains(RuntimeEnvironment.getApplication().getPackageName()));
        }
    }
}
