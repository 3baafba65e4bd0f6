package com.bytedance.sdk.component.network.client.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NetworkEnvTest {

    @Test
    public void theEnvCodeTellsWhetherTheActiveNetworkRunsThroughAVpn() {
        Context app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), caps);
        assertEquals("0", NetworkEnv.getEnvCode());

        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), caps);
        assertEquals("1", NetworkEnv.getEnvCode());

        shadowOf(manager).setDefaultNetworkActive(false);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("", NetworkEnv.getEnvCode());
    }
}
