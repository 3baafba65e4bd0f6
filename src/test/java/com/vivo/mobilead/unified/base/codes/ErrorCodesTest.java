package com.vivo.mobilead.unified.base.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorCodesTest {

    @Test
    public void unknownCodesFallBack() {
        assertEquals("caller's text", ErrorCodes.getMessageOr(123456, "caller's text"));
        assertNull(ErrorCodes.getMessageOr(123456, null));
        assertNotNull(ErrorCodes.getMessage(123456));
        assertEquals(ErrorCodes.getMessage(123456), ErrorCodes.getMessage(654321));
    }

    @Test
    public void decodingKeepsCodesThatCannotTakeAPrefix() {
        // A minus sign inside the joined text, or a number past int, makes the code come back as
        // it was.
        assertEquals(-5, ErrorCodes.decodeFirst(-5));
        assertEquals(-5, ErrorCodes.decodeFourth(-5));
        assertEquals(Integer.MAX_VALUE, ErrorCodes.decodeFifth(Integer.MAX_VALUE));
    }
}
