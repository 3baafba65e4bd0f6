/*
 * A ListenerClickView acting as an S6View that reports each click to clickListener. It sends an
 * AdClickInfo built from the stored touch coordinates, with true passed to create, and completed
 * by applyView.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class d0 extends com.vivo.ad.privacy.ListenerClickView implements S6View {
    private String a_5 = decrypt_string.decrypt(new int[]{25281, 240});
    private String d = decrypt_string.decrypt(new int[]{17236, 96});
    private String e = decrypt_string.decrypt(new int[]{40426, 223});

    public d0(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // With no listener the record is never built. A throw from create or applyView is not
        // caught here and leaves onClick.
        if (clickListener != null) {
            clickListener.onClick(view, com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, true, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                    .applyView(view));
        }
    }
}
