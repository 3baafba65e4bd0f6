package com.bytedance.sdk.openadsdk.core.nativeexpress.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.openadsdk.core.bridge.handler.NativeExpressHandler;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdJsonBuilderTest {

    /** The list of wanted fields, under the key the payload reads it from. */
    private static JSONObject wanting(String... names) throws Exception {
        return new JSONObject().put(decrypt_string.decrypt(new int[]{16464, 59, 53, 41, 35}), new JSONArray(names));
    }

    @Test
    public void theTemplatesPayloadKeepsOnlyTheFieldsItAsksFor() throws Exception {
        JSONObject ad = new JSONObject().put("title", "Shoes").put("price", 12).put("secret", "x");
        NativeExpressHandler handler = new NativeExpressHandler(ad);

        JSONObject out = handler.handle(wanting("title", "price", "absent"), null);
        assertEquals("Shoes", out.getString("title"));
        assertEquals(12, out.getInt("price"));
        assertFalse(out.has("secret"));
        assertFalse(out.has("absent"));

        // No request, or one that names no field, gets the whole payload.
        assertSame(ad, handler.handle(null, null));
        assertSame(ad, handler.handle(wanting(), null));
    }
}
