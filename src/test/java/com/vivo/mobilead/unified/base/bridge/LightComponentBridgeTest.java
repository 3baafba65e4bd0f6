package com.vivo.mobilead.unified.base.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.lightcomponent.LightComponentWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LightComponentBridgeTest {

    @Test
    public void theComponentPageReportsLoadClicksAndCloseWithItsWebView() {
        LightComponentWebView page = new LightComponentWebView(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        final AdClickInfo[] click = new AdClickInfo[1];
        JsBridge bridge = new JsBridge(RuntimeEnvironment.getApplication(), page, new LightComponentListener() {
            @Override
            public void onLoadFinish() {
                events.add("loaded");
            }

            @Override
            public void onCommonClick(int clickArea, AdClickInfo info) {
                events.add("click " + clickArea);
                click[0] = info;
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        });
        bridge.onLoadFinish();
        bridge.commonClick(3);
        bridge.onClose();
        assertEquals("[loaded, click 3, close]", events.toString());
        assertSame(page, click[0].getView());
    }
}
