package com.vivo.mobilead.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.manager.TextReplacer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkChangeReceiverTest {

    @Test
    public void theFirstBroadcastWithANetworkSendsThePendingReportsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdHelper.from().applicationInit(app, new VAdConfig.Builder().setMediaId("m").setServerUrl("http://127.0.0.1:9").build(), null);
        TextReplacer replacer = TextReplacer.getInstance();
        // Background requests may report signing failures too: they wait on the replacer while this counts.
        synchronized (replacer) {
            check(app, replacer);
        }
    }

    private static void check(Application app, TextReplacer replacer) {
        replacer.reportException(new IllegalStateException("sign"), true, "a", "b", "c");
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(0, replacer.pendingCount());

        replacer.reportException(new IllegalStateException("sign"), true, "a", "b", "c");
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, replacer.pendingCount());
    }
}
