/*
 * An Android view type that extends BaseContainerView and implements S2View; it adds only three
 * string fields, each filled by decrypt_string.decrypt when an instance is constructed.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util2.BaseContainerView;

public class AdContainerView extends BaseContainerView implements S2View {
    private String firstText = decrypt_string.decrypt(new int[]{16401, 32});
    private String secondText = decrypt_string.decrypt(new int[]{54884, 80});
    private String thirdText = decrypt_string.decrypt(new int[]{34375, 114});

    public AdContainerView(Context context) {
        super(context);
    }

}
