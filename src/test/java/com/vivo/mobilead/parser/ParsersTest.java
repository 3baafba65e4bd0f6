package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdSwitchConfig;
import com.vivo.mobilead.net.RequestException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The response parsers read their fields under the keys they compute themselves; the tests build
 * responses under the same computed keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParsersTest {

    private static final String MODEL_CODE = decrypt_string.decrypt(new int[]{8225, 66, 78, 69, 68});
    private static final String MODEL_DATA = decrypt_string.decrypt(new int[]{16845, 169, 172, 185, 172});
    private static final String RAW_CODE = decrypt_string.decrypt(new int[]{36435, 48, 60, 55, 54});
    private static final String RAW_MESSAGE = decrypt_string.decrypt(new int[]{51097, 244, 252, 234, 234, 248, 254, 252});

    @Test
    public void adModelParserReadsTheSwitchConfig() throws Exception {
        JSONObject response = new JSONObject().put(MODEL_CODE, 1)
                .put(MODEL_DATA, new JSONObject().put("closeButton", 0).put("cacheMinutes", 5));
        AdSwitchConfig config = (AdSwitchConfig) new AdModelParser().parse(response);
        assertFalse(config.isCloseButtonEnabled());
        assertTrue(config.isPreloadEnabled());
        assertEquals(5, config.getCacheMinutes());

        // Without a data object the defaults apply.
        AdSwitchConfig defaults = (AdSwitchConfig) new AdModelParser().parse(new JSONObject().put(MODEL_CODE, 1));
        assertTrue(defaults.isCloseButtonEnabled());
        assertError(2, new AdModelParser(), new JSONObject().put(MODEL_CODE, 2));
    }

    @Test
    public void rawJsonParserReturnsTheWholeResponse() throws Exception {
        JSONObject response = new JSONObject().put(RAW_CODE, 1).put("extra", "kept");
        assertEquals(response.toString(), new RawJsonParser().parse(response));
        RequestException e = assertError(7, new RawJsonParser(), new JSONObject().put(RAW_CODE, 7).put(RAW_MESSAGE, "busy"));
        assertEquals("busy", e.getErrorMessage());
    }

    static RequestException assertError(int code, BaseResponseParser parser, JSONObject response) throws Exception {
        try {
            parser.parse(response);
            fail("expected a RequestException");
            return null;
        } catch (RequestException e) {
            assertEquals(code, e.getErrorCode());
            return e;
        }
    }
}
