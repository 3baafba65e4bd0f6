/*
 * An S1View on top of AttributeBaseView that can be built from code or from an attribute set. It
 * adds only three decrypted string fields and the usual constructor chain.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util2.AttributeBaseView;

public class AttributeAdView extends AttributeBaseView implements S1View {
    private String firstText = decrypt_string.decrypt(new int[]{1774, 223});
    private String secondText = decrypt_string.decrypt(new int[]{22611, 97});
    private String thirdText = decrypt_string.decrypt(new int[]{20067, 87});

    /**
     * The shorter constructors chain down to the three-argument one with null attributes and
     * default style 0, so only that one reaches the superclass.
     */
    public AttributeAdView(Context context) {
        this(context, null);
    }

    public AttributeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttributeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
