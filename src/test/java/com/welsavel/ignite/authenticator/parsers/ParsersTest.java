package com.welsavel.ignite.authenticator.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.ParsedToken;
import com.welsavel.ignite.authenticator.entities.EntityResult;
import com.welsavel.ignite.authenticator.events.EventCode;
import com.welsavel.ignite.authenticator.utils.events.EventErrorParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The token and entity parsers' rules, and the error parameters that events carry. Keys and
 * values are the hidden ones the code uses, from the same encoded values.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    private static final String DATA = decrypt_string.decrypt(new int[]{25303, 179, 182, 163, 182});
    private static final String TYPE = decrypt_string.decrypt(new int[]{39956, 100, 102, 123, 100, 113, 102, 96, 109, 90, 117, 121, 113});
    private static final String TOKEN_TYPE = decrypt_string.decrypt(new int[]{63531, 68, 69, 78, 79, 95, 66, 79});
    private static final String VALUE = decrypt_string.decrypt(new int[]{40741, 85, 87, 74, 85, 64, 87, 81, 92, 115, 68, 73, 80, 64});
    private static final String EXPIRY = decrypt_string.decrypt(new int[]{17062, 212, 195, 192, 212, 195, 213, 206, 242, 207, 203, 195});

    private static ParsedToken parse(String type, Object expiry) throws Exception {
        JSONObject field = new JSONObject().put(TYPE, type).put(VALUE, "abc").put(EXPIRY, expiry);
        return TokenParser.parseToken(new JSONObject().put(DATA, field).toString());
    }

    @Test
    public void tokenNeedsItsTypeAndGivesMinusOneOtherwise() throws Exception {
        ParsedToken token = parse(TOKEN_TYPE.toLowerCase(), "1700000000");
        assertEquals("abc", token.token);
        assertEquals(1700000000L, token.expiresAt);

        assertEquals(-1, parse(TOKEN_TYPE, "soon").expiresAt);
        assertEquals(-1, parse("other", 1700000000L).expiresAt);
        assertEquals(-1, TokenParser.parseToken("{not json").expiresAt);
        assertEquals(-1, TokenParser.parseToken(null).expiresAt);
    }

    @Test
    public void entityMatchesAnyDataElementOfTheFormat() throws Exception {
        String entity = decrypt_string.decrypt(new int[]{59527, 227, 230, 243, 230});
        String name = decrypt_string.decrypt(new int[]{22227, 186, 180, 189, 186, 167, 182, 133, 182, 161, 160, 186, 188, 189});
        String data = decrypt_string.decrypt(new int[]{29394, 180, 183, 179, 166, 167, 160, 183, 161});
        String type = decrypt_string.decrypt(new int[]{33735, 179, 190, 183, 162});
        String format = decrypt_string.decrypt(new int[]{42123, 204, 206, 223, 212, 219, 217, 196, 219, 206, 217, 223, 210});

        JSONArray elements = new JSONArray().put(new JSONObject().put(type, format)).put(new JSONObject().put(type, "other"));
        JSONObject parent = new JSONObject().put(entity, new JSONObject().put(name, "ent").put(data, elements));
        EntityResult result = EntityJsonParser.parseEntity(parent);
        assertTrue(result.found);
        assertEquals("ent", result.name);

        elements.remove(0);
        result = EntityJsonParser.parseEntity(parent);
        assertFalse(result.found);
        assertEquals("ent", result.name);

        assertFalse(EntityJsonParser.parseEntity(null).found);
    }

    @Test
    public void errorParamsAlternateKeysAndValues() {
        Object[] params = EventErrorParams.buildErrorParams(new IllegalStateException("broken"),
                EventCode.FAILED_STORE_ENCRYPTED_DATA);
        assertEquals(8, params.length);
        assertEquals("IllegalStateException", params[1]);
        assertEquals("broken", params[3]);
        assertTrue(((String) params[5]).contains("broken"));
        assertEquals(EventCode.FAILED_STORE_ENCRYPTED_DATA.getDescription(), params[7]);

        params = EventErrorParams.buildErrorParams(new RuntimeException(), null);
        assertEquals(6, params.length);
        assertEquals(null, params[3]);
    }
}
