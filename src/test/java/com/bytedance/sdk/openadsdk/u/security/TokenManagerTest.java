package com.bytedance.sdk.openadsdk.u.security;

import static org.junit.Assert.assertNotNull;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import device.probe.TokenRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    @Test
    public void startingTheNetworkRegistersItsAccessKeyWithTheSecurityLibrary() {
        AdSdkManager.InitConfig config = new AdSdkManager.InitConfig();
        config.appId = "5001";
        AdSdkManager.getInstance().initCore(RuntimeEnvironment.getApplication(), config);

        assertNotNull(TokenManager.peekInstance());
        // The access key is a hidden name: the same call as TokenManager's gives the same text.
        assertNotNull(TokenRegistry.lookup(decrypt_string.decrypt(new int[]{15789, 156, 158, 154, 156})));
    }
}
