package com.bytedance.sdk.openadsdk.core.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.proxy.bridge.listener.base.BridgeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainThreadEventBridgeTest {

    @Test
    public void callbacksFromAWorkerReachTheAppsBridgeOnTheMainThreadInOrder() throws Exception {
        final List<String> calls = new ArrayList<>();
        Bridge app = new Bridge() {
            public <T> T call(int type, ValueSet args, Class<T> valueType) {
                boolean main = Looper.myLooper() == Looper.getMainLooper();
                calls.add(type + (type == BridgeListener.TYPE_ERROR
                        ? " " + args.intValue(0) + " " + (args.stringValue(1) != null) : "") + " main=" + main);
                return null;
            }

            public ValueSet values() {
                return null;
            }
        };
        final MainThreadEventBridge listener = new MainThreadEventBridge(app);

        Thread worker = new Thread(() -> {
            listener.onError(40000, null);
            listener.onUpdate(null);
        });
        worker.start();
        worker.join();
        assertEquals(0, calls.size());
        // A call made on the main thread is delivered at once, ahead of the posted ones.
        listener.onClose();
        assertEquals(1, calls.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[" + BridgeListener.TYPE_CLOSE + " main=true, "
                + BridgeListener.TYPE_ERROR + " 40000 true main=true, "
                + BridgeListener.TYPE_UPDATE + " main=true]", calls.toString());
    }
}
