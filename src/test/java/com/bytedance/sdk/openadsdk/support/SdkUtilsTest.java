package com.bytedance.sdk.openadsdk.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.bytedance.appinit.AppDispatcher;
import com.bytedance.appinit.CrashInterceptor;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Test
    public void startingTheNetworkStartsTheCrashReporterWhichLeavesOtherCrashesToTheHost() {
        AdSdkManager.InitConfig config = new AdSdkManager.InitConfig();
        config.appId = "5001";
        AdSdkManager.getInstance().initCore(RuntimeEnvironment.getApplication(), config);

        assertNotNull(AppDispatcher.getConfig());
        CrashInterceptor interceptor = AppDispatcher.getInstance().getInterceptor();
        assertNotNull(interceptor);
        // Thrown here, in the test, the trace holds no frame of the network's code.
        assertFalse(interceptor.intercept(new IllegalStateException("host"), Thread.currentThread()));
    }
}
