/*
 * A TypedClickLayout used as an S3View that sends each click to the inherited clickListener as an
 * AdClickInfo. The record holds the stored press and release coordinates, false as the create
 * flag, and jump and area values that NativeManager derives from the view.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class g0 extends com.vivo.ad.privacy.TypedClickLayout implements S3View {
    private String c_3 = decrypt_string.decrypt(new int[]{17633, 210});
    private String d = decrypt_string.decrypt(new int[]{5678, 26});
    private String e = decrypt_string.decrypt(new int[]{977, 228});

    public g0(Context context, int adType) {
        super(context, adType);
    }

    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        // Throwable is caught, not only Exception, so even an Error from create or NativeManager
        // leaves the empty record in place and the listener is still called.
        try {
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) {
        }
        com.vivo.mobilead.unified.base.bridge.AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }
}
