/*
 * A TypedClickLayout used as an S8View that sends clicks to the inherited clickListener as an
 * AdClickInfo. The record carries the stored coordinates plus jump and area values from
 * NativeManager. One constructor takes corner radii and the other an ad type. Each sets the three
 * string fields from its own inputs after the superclass call, so their values depend on which
 * constructor ran.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class i extends com.vivo.ad.privacy.TypedClickLayout implements S8View {
    private String a_5;
    private String c_3;
    private String e;

    /**
     * Passes radii straight to the superclass. The fields are assigned only after super returns.
     */
    public i(Context context, float[] radii) {
        super(context, radii);
        a_5 = decrypt_string.decrypt(new int[]{32555, 26});
        c_3 = decrypt_string.decrypt(new int[]{46702, 93});
        e = decrypt_string.decrypt(new int[]{37813, 128});
    }

    /**
     * Same field setup as the radii constructor, but from different inputs.
     */
    public i(Context context, int adType) {
        super(context, adType);
        a_5 = decrypt_string.decrypt(new int[]{2106, 11});
        c_3 = decrypt_string.decrypt(new int[]{56173, 94});
        e = decrypt_string.decrypt(new int[]{15432, 125});
    }

    @Override
    public void onClick(View view) {
        // A failure while building is swallowed, and an empty record is still sent to clickListener.
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        try {
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        // Only Exception is caught above, so an Error thrown while building escapes before this
        // point.
        com.vivo.mobilead.unified.base.bridge.AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }
}
