/*
 * A PlainClickLayout exposed as an S7View that turns each click into an AdClickInfo from the
 * stored press and release coordinates. The record is completed by applyView for the clicked view
 * and given to the inherited clickListener when one is set.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class m0 extends com.vivo.ad.privacy.PlainClickLayout implements S7View {
    private String a_5 = decrypt_string.decrypt(new int[]{13720, 169});
    private String d = decrypt_string.decrypt(new int[]{52078, 90});
    private String e = decrypt_string.decrypt(new int[]{20208, 197});

    public m0(Context context) {
        super(context);
    }

    /**
     * Reports through the inherited clickListener. A throw while building the record skips the listener.
     */
    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                .applyView(view);
        // The record is built before this check, so it is made even when no listener is set.
        com.vivo.mobilead.unified.base.bridge.AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }
}
