/*
 * A TypedClickLayout used as an S8View that turns a click into an AdClickInfo and passes it to the
 * inherited clickListener. The record carries the press and release coordinates kept by the
 * superclass, false as the create flag, and jump and area values that NativeManager derives from
 * the clicked view.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class d extends com.vivo.ad.privacy.TypedClickLayout implements S8View {
    private String a_5 = decrypt_string.decrypt(new int[]{51125, 132});
    private String c_3 = decrypt_string.decrypt(new int[]{20217, 202});
    private String e = decrypt_string.decrypt(new int[]{37233, 68});

    public d(Context context, int adType) {
        super(context, adType);
    }

    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        // Any Exception while building leaves the empty AdClickInfo from the line above, so the
        // listener still gets a record.
        try {
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        // Read once, so the null check and the call use the same reference.
        com.vivo.mobilead.unified.base.bridge.AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }
}
