package com.bytedance.sdk.openadsdk.core.ugeno.component.textparts;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextPartsComponentTest {

    @Test
    public void aTitleIsShownBetweenTheTemplatesPrefixAndSuffix() {
        TextPartsComponent title = new TextPartsComponent(RuntimeEnvironment.getApplication());
        // The two attribute names the template gives the parts under.
        title.applyAttribute(decrypt_string.decrypt(new int[]{20552, 42, 45, 46, 39, 58, 45}), "[");
        title.applyAttribute(decrypt_string.decrypt(new int[]{11346, 51, 52, 38, 55, 32}), "]");
        title.initView();

        title.setText("Shoes");
        assertEquals("[Shoes]", ((TextView) title.getView()).getText().toString());
        title.setText("Hats");
        assertEquals("[Hats]", ((TextView) title.getView()).getText().toString());
    }
}
