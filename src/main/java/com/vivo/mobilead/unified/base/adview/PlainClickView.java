/*
 * Reports clicks on a PlainClickLayout as an AdClickInfo whose view-dependent fields come from
 * applyView rather than NativeManager. The record goes to clickListener when one is set.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.PlainClickLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;

public class PlainClickView extends PlainClickLayout implements S1View {
    private String firstText = decrypt_string.decrypt(new int[]{46030, 255});
    private String secondText = decrypt_string.decrypt(new int[]{47091, 193});
    private String thirdText = decrypt_string.decrypt(new int[]{1426, 166});

    public PlainClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // There is no try block here, so anything thrown while building the record leaves onClick
        // before the listener is reached. The flag is false.
        AdClickInfo clickInfo = AdClickInfo.create(downX, downY, upX, upY,
                        false, ((AdModelInfo) null).adParams)
                .applyView(view);
        AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }

}
