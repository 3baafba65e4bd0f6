package com.vivo.mobilead.parser;

import static com.vivo.mobilead.parser.ParsersTest.assertError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.net.RequestException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The ad list parser reads its fields under the keys it computes; the tests use the same keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdListParserTest {

    private static final String LIST_CODE = decrypt_string.decrypt(new int[]{60715, 72, 68, 79, 78});
    private static final String LIST_MESSAGE = decrypt_string.decrypt(new int[]{50997, 88, 80, 70, 70, 84, 82, 80});
    private static final String LIST_DATA = decrypt_string.decrypt(new int[]{58502, 226, 231, 242, 231});

    @Test
    public void adListParserMakesOneAdPerElement() throws Exception {
        JSONObject response = new JSONObject().put(LIST_CODE, 1)
                .put(LIST_DATA, new JSONArray().put(new JSONObject()).put(new JSONObject()));
        List<?> ads = (List<?>) new AdListParser(2, 0).parse(response);
        assertEquals(2, ads.size());
        assertTrue(ads.get(0) instanceof AdData);

        JSONObject empty = new JSONObject().put(LIST_CODE, 1).put(LIST_DATA, new JSONArray());
        assertTrue(((List<?>) new AdListParser(2, 0).parse(empty)).isEmpty());
    }

    @Test
    public void adListParserTurnsOtherCodesAndMissingDataIntoErrors() throws Exception {
        assertError(402121, new AdListParser(2, 0), new JSONObject().put(LIST_CODE, 1));
        RequestException e = assertError(40225, new AdListParser(2, 0),
                new JSONObject().put(LIST_CODE, 40225).put(LIST_MESSAGE, "no fill"));
        assertEquals("no fill", e.getErrorMessage());
        assertError(402123, new AdListParser(2, 0), null);
    }

}
