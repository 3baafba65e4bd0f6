/*
 * Text widget that displays prefix + middle + suffix, centred. applyAttribute stores the prefix
 * and suffix values. initView then normalises both and shows them around a fixed middle string,
 * and setText later replaces that middle with the given text. A value that is empty or equals a
 * fixed marker becomes a fixed fallback, and the normalised prefix and suffix are written back to
 * their fields.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.textparts;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.text.BaseTextWidget;
import com.common.decrypt_string;

public class TextPartsComponent extends  BaseTextWidget {

    private String prefix;
    private String suffix;

    public TextPartsComponent(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        if (TextUtils.isEmpty(suffix) || TextUtils.equals(suffix,decrypt_string.decrypt(new int[]{3130, 84, 79, 86, 86}))){
            suffix = decrypt_string.decrypt(new int[]{18453});
        }
        if (TextUtils.isEmpty(prefix) || TextUtils.equals(prefix,decrypt_string.decrypt(new int[]{3130, 84, 79, 86, 86}))){
            prefix = decrypt_string.decrypt(new int[]{18453});
        }
        // Before setText is called, the middle part is a fixed string rather than the configured
        // text.
        text = prefix + decrypt_string.decrypt(new int[]{53356, 122988, 122988}) + suffix;
        ((TextView)view).setText(text);
        ((TextView)view).setGravity(Gravity.CENTER);
        ((TextView)view).requestLayout();
    }

    @Override
    public void setText(String text) {
        // The parameter is replaced rather than the field, so an empty argument still yields
        // prefix + fallback + suffix.
        if (TextUtils.isEmpty(text)|| TextUtils.equals(text,decrypt_string.decrypt(new int[]{61876, 218, 193, 216, 216}))){
            text = decrypt_string.decrypt(new int[]{60946});
        }
        if (TextUtils.isEmpty(suffix) || TextUtils.equals(suffix,decrypt_string.decrypt(new int[]{61876, 218, 193, 216, 216}))){
            suffix = decrypt_string.decrypt(new int[]{60946});
        }
        if (TextUtils.isEmpty(prefix) || TextUtils.equals(prefix,decrypt_string.decrypt(new int[]{61876, 218, 193, 216, 216}))){
            prefix = decrypt_string.decrypt(new int[]{60946});
        }
        // For example, prefix "(", text "5" and suffix ")" give "(5)". The composed string, not
        // the raw argument, is kept in text.
        this.text = prefix + text + suffix;
        ((TextView)view).setText(this.text);
        ((TextView)view).requestLayout();
    }

    @Override
    public void applyAttribute(String name, String value) {
        super.applyAttribute(name, value);
        // name is dereferenced without a null check. super.applyAttribute has already seen the
        // pair, so prefix and suffix also pass through the base widget.
        if (name.equals(decrypt_string.decrypt(new int[]{20552, 42, 45, 46, 39, 58, 45}))) {
            prefix = value;
        } else if (name.equals(decrypt_string.decrypt(new int[]{11346, 51, 52, 38, 55, 32}))) {
            suffix = value;
        }
    }
}
