/*
 * Builds a single Button in code. The button spans the parent's width and is 48 dp tall, with a
 * solid GradientDrawable background, a label fetched through ResourceStringUtils with a decoded
 * key, and 16 sp text in a decoded colour. Every call to createView returns a new button with no
 * parent.
 */
package com.bytedance.sdk.openadsdk.res.layout.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.layout.LayoutFactory;
import com.common.decrypt_string;

public class ActionButtonLayout implements LayoutFactory {
    @Override
    public View createView(Context context) {
        Button buttonUitl_tt_landing_playable_widget_bottom_button = new Button(context);
        buttonUitl_tt_landing_playable_widget_bottom_button.setId(2114387734);
        // -1 is MATCH_PARENT, so the button spans its parent's width, and its height is 48 dp
        // passed through DisplayUtils.dpToPx.
        buttonUitl_tt_landing_playable_widget_bottom_button.setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtils.dpToPx(context, 48.0f)));
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A GradientDrawable given only a colour draws a filled rectangle with square corners,
        // which replaces the button's themed background.
        gradientDrawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{30750, 61, 44, 95, 39, 46, 90, 41})));
        buttonUitl_tt_landing_playable_widget_bottom_button.setBackground(gradientDrawable);
        buttonUitl_tt_landing_playable_widget_bottom_button.setText(ResourceStringUtils.getString(context, decrypt_string.decrypt(new int[]{35479, 227, 227, 200, 243, 248, 224, 249, 251, 248, 246, 243})));
        buttonUitl_tt_landing_playable_widget_bottom_button.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{2419, 80, 21, 21, 21, 21, 21, 21})));
        buttonUitl_tt_landing_playable_widget_bottom_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        return buttonUitl_tt_landing_playable_widget_bottom_button;
    }
}
