package com.bytedance.sdk.openadsdk.core.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentHelperTest {

    @Test
    public void theServersPrefixReplacesTheDefaultOne() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        AppContext.getSettings().update(new JSONObject());
        String byDefault = UserAgentHelper.withUserAgentPrefix(" tail");
        assertEquals(UserAgentHelper.withUserAgentPrefix("") + " tail", byDefault);

        AppContext.getSettings().update(new JSONObject().put("user_agent_prefix", "Host/2"));
        assertEquals("Host/2 tail", UserAgentHelper.withUserAgentPrefix(" tail"));
        assertNotEquals(byDefault, UserAgentHelper.withUserAgentPrefix(" tail"));
    }
}
