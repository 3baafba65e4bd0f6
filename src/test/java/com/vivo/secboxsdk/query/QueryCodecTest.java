package com.vivo.secboxsdk.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The query codec reads "pairs after the separator" into an ordered map: a pair without a value
 * gets the default, a repeated key makes the whole result null, and text without the separator
 * gives an empty map.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryCodecTest {

    // The codec's own (hidden) separators.
    private static final String MARK = decrypt_string.decrypt(new int[]{7545, 70});
    private static final String SPLIT = decrypt_string.decrypt(new int[]{2805, 174, 202, 168});
    private static final String PAIR = decrypt_string.decrypt(new int[]{36138, 12});
    private static final String EQ = decrypt_string.decrypt(new int[]{6906, 199});

    @Test
    public void pairsAreReadInOrderAndARepeatedKeySpoilsTheResult() {
        String query = "page" + MARK + SPLIT + "b" + EQ + "2" + PAIR + "a" + EQ + "1" + PAIR + "c";
        Map<String, String> map = QueryCodec.parseQuery(query);
        assertEquals("[b, a, c]", map.keySet().toString());
        assertEquals("1", map.get("a"));
        assertEquals(decrypt_string.decrypt(new int[]{21446}), map.get("c"));

        assertNull(QueryCodec.parseQuery("page" + MARK + SPLIT + "a" + EQ + "1" + PAIR + "a" + EQ + "2"));
        assertTrue(QueryCodec.parseQuery("no separators here").isEmpty());
    }
}
