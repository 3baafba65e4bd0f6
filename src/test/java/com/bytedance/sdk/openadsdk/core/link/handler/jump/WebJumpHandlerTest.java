package com.bytedance.sdk.openadsdk.core.link.handler.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebJumpHandlerTest {

    private static Intent click(boolean playable) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdModel model = new AdModel(new JSONObject("{\"ad_id\":\"w1\",\"target_url\":\"http://127.0.0.1/land\"}"));
        WebJumpHandler page = new WebJumpHandler(model, app, "slot-9", 5);
        Map<String, Object> extras = new HashMap<>();
        extras.put("click_x", 12);
        page.setExtras(extras);
        page.setPlayable(playable);
        assertTrue(page.handle(extras));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anAdsClickOpensItsLandingPageWithTheClicksExtras() throws Exception {
        Intent page = click(false);
        assertEquals(TTWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("12", page.getStringExtra("click_x"));
        // Started from the application, the page gets a task of its own.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertEquals(TTPlayableWebPageActivity.class.getName(), click(true).getComponent().getClassName());
    }
}
