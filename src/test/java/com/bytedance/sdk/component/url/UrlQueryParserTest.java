package com.bytedance.sdk.component.url;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlQueryParserTest {

    @Test
    public void aUrlWithoutAQueryOrWithABadEscapeGivesAnEmptyObject() {
        assertEquals(0, UrlQueryParser.parse("http://127.0.0.1/path").length());
        assertEquals(0, UrlQueryParser.parse("http://127.0.0.1/path%zz?a=1").length());
        assertEquals(0, UrlQueryParser.parse(null).length());
    }
}
