/*
 * An Android view type built on PlainView and implementing S1View; it adds only three string
 * fields, each set by decrypt_string.decrypt at construction.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.ad.privacy.PlainView;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class SimpleAdView extends PlainView implements S1View {
    private String firstText = decrypt_string.decrypt(new int[]{15893, 36});
    private String secondText = decrypt_string.decrypt(new int[]{62639, 157});
    private String thirdText = decrypt_string.decrypt(new int[]{4502, 162});

    public SimpleAdView(Context context) {
        super(context);
    }

}
