package com.vivo.mobilead.util.broadcast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastManagerTest {

    private final BroadcastListener listener = new BroadcastListener() {
        @Override
        public void onEvent(BroadcastEvent event) {
        }
    };

    @Test
    public void anAdIsListenedToUnderItsDataUrlUntilUnregistered() {
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(),
                new VAdConfig.Builder().setMediaId("m").setServerUrl("http://127.0.0.1:9").build(), null);
        AdData ad = new AdData();
        ad.setDataUrl("ad-msg-1");
        BroadcastManager.register(ad, listener);
        BroadcastManager.register(ad, listener);
        assertTrue(BroadcastManager.getInstance().hasListener("ad-msg-1", listener));

        BroadcastManager.unregister(ad);
        assertFalse(BroadcastManager.getInstance().hasListener("ad-msg-1", listener));

        // An ad without a data url takes no part in broadcasts.
        AdData plain = new AdData();
        BroadcastManager.register(plain, listener);
        assertFalse(BroadcastManager.getInstance().hasListener(null, listener));
    }
}
