/*
 * An Android view type that extends BaseAdLayout and implements S1View; it adds only three string
 * fields, each filled by decrypt_string.decrypt when an instance is created.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util2.BaseAdLayout;

public class AdBaseView extends BaseAdLayout implements S1View {
    private String firstText = decrypt_string.decrypt(new int[]{17459, 2});
    private String secondText = decrypt_string.decrypt(new int[]{23328, 18});
    private String thirdText = decrypt_string.decrypt(new int[]{39159, 195});

    public AdBaseView(Context context) {
        super(context);
    }

}
