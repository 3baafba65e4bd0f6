package com.bytedance.sdk.openadsdk.core.nf.abi;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.bytedance.sdk.openadsdk.core.net.TestAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbiResolverTest {

    @Test
    public void anAppWithoutPackagedLibrariesTakesTheDevicesFirstAbi() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            assertEquals(Build.SUPPORTED_ABIS[0], AbiResolver.getCpuAbi());
        }
    }
}
