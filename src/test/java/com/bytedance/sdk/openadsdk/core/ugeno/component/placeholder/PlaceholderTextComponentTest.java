package com.bytedance.sdk.openadsdk.core.ugeno.component.placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderTextComponentTest {

    private static String shown(String text) {
        PlaceholderTextComponent skip = new PlaceholderTextComponent(RuntimeEnvironment.getApplication());
        skip.applyAttribute("text", text);
        skip.initView();
        return ((TextView) skip.getView()).getText().toString();
    }

    @Test
    public void anEmptyTextShowsThePlaceholderAndAGivenOneStays() {
        assertNotEquals("", shown(""));
        assertEquals("Skip", shown("Skip"));
    }
}
