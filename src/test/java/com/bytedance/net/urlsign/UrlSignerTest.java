package com.bytedance.net.urlsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UrlSignerTest {

    @Test
    public void withoutSignerOptionsAUrlAndItsHeadersStayAsTheyAre() {
        List<Pair<String, String>> headers = new ArrayList<>();
        String url = "http://127.0.0.1:8080/api?b=2&a=1#top";
        assertEquals(url, UrlSigner.signUrl(url, headers));
        assertTrue(headers.isEmpty());
        assertEquals("", UrlSigner.signUrl("", headers));
    }

    @Test
    public void parsingAMissingUriFailsAndOneWithoutAQueryGivesNoParameters() throws Exception {
        Map<String, List<String>> params = new LinkedHashMap<>();
        UrlSigner.parseQuery(Uri.parse("http://127.0.0.1/api"), params);
        assertTrue(params.isEmpty());
        try {
            UrlSigner.parseQuery(null, params);
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
        }
    }
}
