/*
 * A TypedClickLayout exposed as an S7View whose click builds an AdClickInfo from the stored press
 * and release coordinates, with false passed to create. It completes the record with applyView for
 * the clicked view and hands it to the inherited clickListener.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class l0 extends com.vivo.ad.privacy.TypedClickLayout implements S7View {
    private String a_5 = decrypt_string.decrypt(new int[]{42874, 75});
    private String d = decrypt_string.decrypt(new int[]{51027, 103});
    private String e = decrypt_string.decrypt(new int[]{6497, 84});

    /**
     * Passes the Context and adType straight to the superclass.
     */
    public l0(Context context, int adType) {
        super(context, adType);
    }

    /**
     * The record is built outside any try, so a throw skips the listener. A null clickListener just drops the
     * click.
     */
    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                .applyView(view);
        com.vivo.mobilead.unified.base.bridge.AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }
}
