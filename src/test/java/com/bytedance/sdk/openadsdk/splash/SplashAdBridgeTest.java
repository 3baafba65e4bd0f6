package com.bytedance.sdk.openadsdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.bridge.splash.model.SplashAdError;
import com.bytedance.sdk.openadsdk.bridge.splash.model.SplashAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdBridgeTest {

    private static Bridge part(final int version) {
        return new Bridge() {
            @Override
            public <T> T call(int type, ValueSet params, Class<T> retType) {
                return null;
            }

            @Override
            public ValueSet values() {
                return BridgeParamBuilder.create().put(1, version).build();
            }
        };
    }

    @Test
    public void eachCallReachesTheListenerWithTheBridgesItCarries() {
        final List<Object> seen = new ArrayList<>();
        SplashAdBridge bridge = new SplashAdBridge(new TTAdNative.CSJSplashAdListener() {
            public void onSplashLoadSuccess(SplashAdInfo ad) {
                seen.add(ad.getBridge());
            }

            public void onSplashLoadFail(SplashAdError error) {
                seen.add(error.getBridge());
            }

            public void onSplashRenderSuccess(SplashAdInfo ad) {
                seen.add(ad.getBridge());
            }

            public void onSplashRenderFail(SplashAdInfo ad, SplashAdError error) {
                seen.add(ad.getBridge());
                seen.add(error.getBridge());
            }
        });
        Bridge ad = part(5700);
        Bridge error = part(0);
        bridge.call(114102, BridgeParamBuilder.create().put(0, ad).build(), Void.class);
        bridge.call(114103, BridgeParamBuilder.create().put(0, error).build(), Void.class);
        assertNull(bridge.call(114105, BridgeParamBuilder.create().put(0, ad).put(1, error).build(), Object.class));
        // An ad below version 5700 is told through the listener's own method by name, which this
        // listener lacks: nothing is heard.
        bridge.call(114102, BridgeParamBuilder.create().put(0, part(5600)).build(), Void.class);

        assertEquals(4, seen.size());
        assertSame(ad, seen.get(0));
        assertSame(error, seen.get(1));
        assertSame(ad, seen.get(2));
        assertSame(error, seen.get(3));
    }
}
