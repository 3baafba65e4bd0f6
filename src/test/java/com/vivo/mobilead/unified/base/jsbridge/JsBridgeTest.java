package com.vivo.mobilead.unified.base.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsBridgeTest {

    private static class Calls implements JsBridge.BridgeListener {
        final List<String> calls = new ArrayList<>();

        public void closeWebview2(BridgeMessage message) { calls.add("close"); }
        public void getAdsData2(BridgeMessage message) { calls.add("data"); }
        public void adsConvert2(BridgeMessage message) { calls.add("convert"); }
        public void registerVideoStateChange2(BridgeMessage message) { calls.add("video"); }
        public void registerVisibilityStateChange2(BridgeMessage message) { calls.add("visibility"); }
        public void setVideoState2(BridgeMessage message) { calls.add("state"); }
        public void closeWobbleObserver2(BridgeMessage message) { calls.add("wobbleoff"); }
        public void sendTrack2(BridgeMessage message) { calls.add("track"); }
        public void startWobbleObserver2(BridgeMessage message) { calls.add("wobbleon"); }
        public void reducePlayTime2(BridgeMessage message) { calls.add("reduce"); }
        public void requestVideoCallback2(BridgeMessage message) { calls.add("callback"); }
    }

    @Test
    public void pageCallsReachTheirListenerMethod() {
        JsBridge bridge = new JsBridge();
        Calls listener = new Calls();
        // Without a listener a call is dropped.
        bridge.getAdsData("{}");
        bridge.setListener(listener);
        bridge.getAdsData("{}");
        bridge.closeWebview("{}");
        bridge.registerVideoStateChange("{}");
        assertEquals("[data, close, video]", listener.calls.toString());
    }

    @Test
    public void badPageJsonIsDroppedButOnlySomeCallsSwallowListenerFailures() {
        JsBridge bridge = new JsBridge();
        Calls listener = new Calls();
        bridge.setListener(listener);
        bridge.closeWebview("not json");
        bridge.getAdsData("not json");
        assertEquals(0, listener.calls.size());

        bridge.setListener(new Calls() {
            @Override
            public void getAdsData2(BridgeMessage message) {
                throw new IllegalStateException("listener failed");
            }

            @Override
            public void closeWebview2(BridgeMessage message) {
                throw new IllegalStateException("listener failed");
            }
        });
        bridge.getAdsData("{}");
        try {
            bridge.closeWebview("{}");
            fail("closeWebview catches only bad JSON");
        } catch (IllegalStateException expected) {
        }
    }
}
