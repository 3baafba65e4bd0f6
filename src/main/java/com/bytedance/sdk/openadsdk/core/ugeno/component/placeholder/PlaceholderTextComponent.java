/*
 * Text widget that shows a fixed fallback string when its inherited text field is null or empty,
 * after the base widget has set up the view.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.placeholder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.text.BaseTextWidget;
import com.common.decrypt_string;

public class PlaceholderTextComponent extends BaseTextWidget {
    public PlaceholderTextComponent(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        if (TextUtils.isEmpty(text)){
            ((TextView)view).setText(decrypt_string.decrypt(new int[]{40014, 70077, 70537}));
        }
    }

}
