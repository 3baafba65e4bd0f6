package com.bytedance.sdk.openadsdk.core.f.loader;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.ad.AdContainerView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ButtonLoadHandlerTest {

    private static Intent click(String ad) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdContainerView container = new AdContainerView(app, new AdModel(new JSONObject(ad)), "slot-5", 5);
        Button button = new Button(app);
        container.bindView(button, null);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aClickOnTheAdsButtonOpensItsLandingPage() throws Exception {
        Intent page = click("{\"ad_id\":\"b1\",\"target_url\":\"http://127.0.0.1/land\"}");
        // The web page or its playable form, as AdOpener picks it.
        assertTrue(page.getComponent().getClassName().startsWith(TTWebPageActivity.class.getPackage().getName()));

        // An ad with no page and no link opens nothing.
        assertNull(click("{\"ad_id\":\"b2\"}"));
    }
}
